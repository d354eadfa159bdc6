/*
 * Shows message rows in a RecyclerView from a list it holds but does not copy, so the caller's
 * list and this adapter change together. Each row shows the message text and is coloured by its
 * is_read flag. Row taps and long presses are passed to the two listeners as the row's position.
 * addData and remove change that same list, then redraw every row.
 */
package com.sz.beautyforever_doctor.ui.fragment.message;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.adapter.viewholder.XListOnItemClickListener;
import com.sz.beautyforever_doctor.ui.activity.cart.RecLongClickListener;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageViewHolder> {

    private Context context ;
    /**
     * The list given to the constructor, kept as the same object; addData and remove change it in
     * place.
     */
    private List<MessageBean.DataBean.InfoBean> been ;
    private XListOnItemClickListener xListOnItemClickListener ;
    private RecLongClickListener recLongClickListener ;
    /**
     * The text colours the row layout starts with, read once from the first holder created; unread
     * rows are set back to these.
     */
    private ColorStateList defaultTextColors ;

    public MessageAdapter(Context context, List<MessageBean.DataBean.InfoBean> been , XListOnItemClickListener xListOnItemClickListener , RecLongClickListener recLongClickListener){
        this.context = context ;
        this.been = been ;
        this.xListOnItemClickListener = xListOnItemClickListener ;
        this.recLongClickListener = recLongClickListener ;
    }

    public void addData(List<MessageBean.DataBean.InfoBean> been){
        this.been.addAll(been);
        notifyDataSetChanged();
    }
    public void remove(int pos){
        this.been.remove(pos) ;
        notifyDataSetChanged();
    }
    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MessageViewHolder holder = new MessageViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_message_fragment_item,parent,false));
        // This runs before any bind has recoloured the view, so the captured colours are the
        // layout's own.
        if (defaultTextColors == null) {
            defaultTextColors = holder.textView.getTextColors();
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, final int position) {
        holder.textView.setText(been.get(position).getMessage());

            // Rows with is_read "1" get a fixed gray; all others get the saved default. Both
            // branches set a colour because a recycled holder keeps whatever colour its last row
            // had.
            if (been.get(position).getIs_read().equals("1")){
                holder.textView.setTextColor(Color.argb(255,82,82,82));
            } else {
                holder.textView.setTextColor(defaultTextColors);
            }

        // The listener gets the position as it was when this row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                xListOnItemClickListener.onItemClick(position);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                recLongClickListener.onItemLongClickListener(position);
                // Returning true consumes the long press, so a normal click is not also delivered.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return been.size();
    }
}
