/*
 * Binds the order list to rows of item_note_order2_recy, each showing name, price, logo and sid,
 * and reports row taps by position to the listener supplied by the activity. The list is held by
 * reference, so changes the activity makes to it show up after a notify call.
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

public class NoteOrder2Adapter extends RecyclerView.Adapter<NoteOrder2ViewHolder> {

    private Context context;
    private XListOnItemClickListener xListOnItemClickListener;
    private List<NoteOrder2Bean.DataBean.InfoBean> been;

    public NoteOrder2Adapter(Context context, XListOnItemClickListener xListOnItemClickListener, List<NoteOrder2Bean.DataBean.InfoBean> been) {
        this.context = context;
        this.xListOnItemClickListener = xListOnItemClickListener;
        this.been = been;
    }

    /**
     * Appends to the list the activity also holds, then redraws every row rather than only the
     * inserted range.
     */
    public void addData(List<NoteOrder2Bean.DataBean.InfoBean> been1) {

        been.addAll(been1);
        notifyDataSetChanged();
    }

    @Override
    public NoteOrder2ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NoteOrder2ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_note_order2_recy, parent, false));
    }

    @Override
    public void onBindViewHolder(final NoteOrder2ViewHolder holder, final int position) {
        holder.name.setText(been.get(position).getName());
        holder.price.setText("\u00A5" + been.get(position).getTotal());
        // Loads the logo URL into the row's image view through NetTool.
        new NetTool().getImgNet(been.get(position).getLogo(), holder.imageView, false);
        holder.bm.setText(been.get(position).getSid());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured when the row was bound; the activity's listener uses
                // it as an index into its own list.
                xListOnItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return been.size();
    }
}
