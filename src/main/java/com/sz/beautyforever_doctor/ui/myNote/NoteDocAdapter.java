/*
 * Binds each doctor entry of a NoteDocBean to a row showing name, hospital and photo. The bean
 * comes in through setBean, which also redraws the list. A tap on a row passes its position to the
 * listener given in the constructor.
 */
package com.sz.beautyforever_doctor.ui.myNote;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.adapter.viewholder.XListOnItemClickListener;
import com.sz.beautyforever_doctor.net.NetTool;

public class NoteDocAdapter extends RecyclerView.Adapter<NoteDocViewHolder> {

    private NoteDocBean bean;
    private XListOnItemClickListener xListOnItemClickListener;
    private Context context;

    public NoteDocAdapter(XListOnItemClickListener xListOnItemClickListener, Context context) {
        this.xListOnItemClickListener = xListOnItemClickListener;
        this.context = context;
    }

    /**
     * Must be called before the adapter is attached to a list, since getItemCount and
     * onBindViewHolder read the bean without a null check.
     */
    public void setBean(NoteDocBean bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    @Override
    public NoteDocViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NoteDocViewHolder(LayoutInflater.from(context).inflate(R.layout.item_note_doc, parent, false));

    }

    @Override
    public void onBindViewHolder(NoteDocViewHolder holder, int position) {
        holder.name.setText(bean.getData().getInfo().get(position).getName());
        holder.hos.setText(bean.getData().getInfo().get(position).getHospital());

        new NetTool().getImgNet(bean.getData().getInfo().get(position).getPhoto(), holder.imageView, true);

        // A fresh listener per bind keeps the position in step with the row's current data.
        holder.itemView.setOnClickListener(new ItemListen(position));
    }


    @Override
    public int getItemCount() {
        // The row count equals the size of the bean's info list, so an empty list shows no rows.
        return bean.getData().getInfo().size();
    }

    class ItemListen implements View.OnClickListener {
        int position;

        public ItemListen(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            xListOnItemClickListener.onItemClick(position);
        }
    }
}
