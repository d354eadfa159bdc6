/*
 * Binds each hospital entry of a NoteHosBean to a row showing name, address and picture. The bean
 * comes in through setBean, which redraws the list. A tap on a row passes its position to the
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

public class NoteHosAdapter extends RecyclerView.Adapter<NoteHosViewHolder> {

    private NoteHosBean bean;
    private Context context;
    private XListOnItemClickListener xListOnItemClickListener;

    public NoteHosAdapter(Context context, XListOnItemClickListener xListOnItemClickListener) {
        this.context = context;
        this.xListOnItemClickListener = xListOnItemClickListener;
    }

    /**
     * Must run before the adapter is attached, since every read of the bean below has no null
     * check.
     */
    public void setBean(NoteHosBean bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    @Override
    public NoteHosViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NoteHosViewHolder(LayoutInflater.from(context).inflate(R.layout.item_note_hospital, parent, false));
    }

    @Override
    public void onBindViewHolder(NoteHosViewHolder holder, int position) {
        holder.name.setText(bean.getData().getInfo().get(position).getName());
        holder.address.setText(bean.getData().getInfo().get(position).getAddress());

        new NetTool().getImgNet(bean.getData().getInfo().get(position).getPic(), holder.imageView, true);

        // Each bind makes a new listener holding this position, so a recycled row reports the
        // entry it now shows.
        holder.itemView.setOnClickListener(new itemListen(position));

    }

    @Override
    public int getItemCount() {
        // One row per hospital in the bean's info list; an empty list shows nothing.
        return bean.getData().getInfo().size();
    }

    class itemListen implements View.OnClickListener {
        int position;

        public itemListen(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            xListOnItemClickListener.onItemClick(position);
        }
    }
}
