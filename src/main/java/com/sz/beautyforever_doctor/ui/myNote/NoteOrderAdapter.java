/*
 * Binds the demand list to rows of item_note_order, each showing name, title and picture, and
 * reports taps by position to the activity's listener. The list is shared by reference with the
 * activity, so changes to it appear after a notify call.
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

import java.util.List;

public class NoteOrderAdapter extends RecyclerView.Adapter<NoteOrderViewHolder> {

    private Context context;
    private XListOnItemClickListener xListOnItemClickListener;
    private List<NoteorderBean.DataBean.InfoBean> been;

    /**
     * Appends to the shared list and redraws every row, so the new page appears below the rows
     * already shown.
     */
    public void addData(List<NoteorderBean.DataBean.InfoBean> been2) {
        been.addAll(been2);
        notifyDataSetChanged();

    }

    public NoteOrderAdapter(Context context, XListOnItemClickListener xListOnItemClickListener, List<NoteorderBean.DataBean.InfoBean> been) {
        this.context = context;
        this.xListOnItemClickListener = xListOnItemClickListener;
        this.been = been;
    }

    @Override
    public NoteOrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NoteOrderViewHolder(LayoutInflater.from(context).inflate(R.layout.item_note_order, parent, false));
    }

    @Override
    public void onBindViewHolder(NoteOrderViewHolder holder, int position) {

        holder.name.setText(been.get(position).getName());
        // The row's "buwei" text view shows the item's title.
        holder.buwei.setText(been.get(position).getTitle());
        // Loads the picture through NetTool with the flag true, while the order adapter passes
        // false.
        new NetTool().getImgNet(been.get(position).getPic(), holder.imageView, true);
        // A fresh ItermListen is created on each bind, capturing the position for that bind.
        holder.itemView.setOnClickListener(new ItermListen(position));
    }

    /**
     * Click listener that keeps the bound position and passes it to the activity's listener, which
     * indexes its own list with it.
     */
    class ItermListen implements View.OnClickListener {

        int position;

        public ItermListen(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            xListOnItemClickListener.onItemClick(position);
        }
    }

    @Override
    public int getItemCount() {
        return been.size();
    }
}
