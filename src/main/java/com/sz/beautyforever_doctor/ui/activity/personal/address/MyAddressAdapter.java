/*
 * Binds each address row of a MyAddressBean to a list item showing name, address and phone, with a
 * marker image chosen by the row's selected flag. Taps and long presses are forwarded to the two
 * listeners given at construction, each carrying the row position fixed at bind time. The bean
 * must be set before the adapter is attached to a list, because the item count is read from it.
 */
package com.sz.beautyforever_doctor.ui.activity.personal.address;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.adapter.viewholder.XListOnItemClickListener;
import com.sz.beautyforever_doctor.ui.activity.cart.RecLongClickListener;

public class MyAddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private MyAddressBean bean;
    private XListOnItemClickListener xListOnItemClickListener;
    private RecLongClickListener recLongClickListener;

    public MyAddressAdapter(Context context, XListOnItemClickListener listener, RecLongClickListener longClickListener) {
        this.context = context;
        this.xListOnItemClickListener = listener;
        this.recLongClickListener = longClickListener;
    }

    /**
     * Replaces the whole data set and redraws every row; the activity calls this once per
     * successful fetch.
     */
    public void setBean(MyAddressBean bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    /**
     * Removes from the bean's own list, so the caller's MyAddressBean changes too; later rows
     * shift down by one and are rebound with their new positions.
     */
    public void remove(int position) {//移除对应位置的item
        bean.getData().getInfo().remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Reads bean directly, so setBean must be called before the list asks for items.
        return bean.getData().getInfo().size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyAddressViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_my_address, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyAddressViewHolder) {
            ((MyAddressViewHolder) holder).name.setText(bean.getData().getInfo().get(position).getName());
            ((MyAddressViewHolder) holder).address.setText(bean.getData().getInfo().get(position).getAddress());
            ((MyAddressViewHolder) holder).phone.setText(bean.getData().getInfo().get(position).getPhone());
            // Only "0" shows the empty marker; any other value, not just "1", shows the default
            // marker.
            if (bean.getData().getInfo().get(position).getSelected().equals("0")) {
                ((MyAddressViewHolder) holder).moren.setBackgroundResource(R.mipmap.null_empty);
            } else {
                ((MyAddressViewHolder) holder).moren.setBackgroundResource(R.mipmap.address_moren);
            }
            // Fresh listeners are made on every bind, each holding the position at that moment;
            // notifyDataSetChanged rebinds all rows, which refreshes these positions.
            holder.itemView.setOnClickListener(new itemClickListen(position));
            holder.itemView.setOnLongClickListener(new itemLongClickListen(position));
        }
    }

    class itemClickListen implements View.OnClickListener {

        private int position;

        public itemClickListen(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            xListOnItemClickListener.onItemClick(position);
        }
    }

    class itemLongClickListen implements View.OnLongClickListener {

        private int position;

        public itemLongClickListen(int position) {
            this.position = position;
        }

        @Override
        public boolean onLongClick(View v) {
            recLongClickListener.onItemLongClickListener(position);
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        }
    }
}
