/*
 * Binds each cart entry of a CartBean to a row and routes every tap on that row to the owner
 * through the listener interfaces, passing the row position. The adapter and its owner share the
 * bean's info list: remove() and the check toggle change that list, and any refresh rebinds every
 * row. A tap on the check control writes the new flag into the entry before the choose listener
 * runs, so the owner sees the updated state. Add, decrease and long press only report the
 * position, so the owner must change the data and refresh the rows itself.
 */
package com.sz.beautyforever_doctor.ui.activity.cart;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.adapter.viewholder.XListOnItemClickListener;
import com.sz.beautyforever_doctor.net.NetTool;

public class CartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Must be set through setBean before the RecyclerView asks for a count, because getItemCount
     * and onBindViewHolder read it without a check.
     */
    private CartBean bean;
    private XListOnItemClickListener xListOnItemClickListener;
    private RecLongClickListener recLongClickListener;
    private CartChooseClickListener cartChooseClickListener;
    private CartAddClickListener cartAddClickListener;
    private CartDecreaseClickListener cartDecreaseClickListener;

    /**
     * Only the item click listener is checked for null at tap time; the long press, choose, add
     * and decrease listeners must be set before their controls are tapped.
     */
    public CartAdapter(Context context, XListOnItemClickListener xListOnItemClickListener, RecLongClickListener recLongClickListener, CartChooseClickListener cartChooseClickListener, CartAddClickListener cartAddClickListener, CartDecreaseClickListener cartDecreaseClickListener) {
        this.context = context;
        this.xListOnItemClickListener = xListOnItemClickListener;
        this.recLongClickListener = recLongClickListener;
        this.cartChooseClickListener = cartChooseClickListener;
        this.cartAddClickListener = cartAddClickListener;
        this.cartDecreaseClickListener = cartDecreaseClickListener;
    }

    /**
     * Replaces the whole data set and redraws every row; the adapter keeps the bean it is given
     * rather than a copy of it.
     */
    public void setBean(CartBean bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    /**
     * Removes the entry from the bean's own list, so the caller's bean changes too; a full refresh
     * rebinds every row so the positions captured by the row listeners move down to match the
     * shorter list.
     */
    public void remove(int position) {
        bean.getData().getInfo().remove(position);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the row with the parent for layout params but without attaching it, since the
        // RecyclerView attaches rows itself.
        return new CartViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_cart, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The adapter has one view type, so this check only guards the casts below.
        if (holder instanceof CartViewHolder) {
            new NetTool().getImgNet(bean.getData().getInfo().get(position).getLogo(), ((CartViewHolder) holder).iv, false);
            ((CartViewHolder) holder).name.setText(bean.getData().getInfo().get(position).getName());
            ((CartViewHolder) holder).price.setText("¥" + bean.getData().getInfo().get(position).getPrice());
            ((CartViewHolder) holder).count.setText(bean.getData().getInfo().get(position).getNumber());
            ((CartViewHolder) holder).checkBox.setChecked(bean.getData().getInfo().get(position).isCheck());
            // The listeners are set again on each bind and capture the position of that bind, so a
            // tap reports the position the row had when it was last bound.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    recLongClickListener.onItemLongClickListener(position);
                    // Returning true consumes the long press, so the plain click listener does not
                    // also fire.
                    return true;
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (xListOnItemClickListener != null) {
                        xListOnItemClickListener.onItemClick(position);
                    }
                }
            });
            ((CartViewHolder) holder).btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggle the item's check state
                    if (!bean.getData().getInfo().get(position).getCheck()) {
                        ((CartViewHolder) holder).checkBox.setChecked(true);
                    } else {
                        ((CartViewHolder) holder).checkBox.setChecked(false);
                    }
                    // The flag is read from the model, the checkbox is set to the opposite, and
                    // the checkbox state is then written back into the entry; a second tap on the
                    // same row flips it back.
                    bean.getData().getInfo().get(position).setCheck(((CartViewHolder) holder).checkBox.isChecked());
                    // Runs after the model update, so the owner reading the bean or this checkbox
                    // sees the new state.
                    cartChooseClickListener.cartChooseClickListener(position,((CartViewHolder) holder).checkBox);
                }
            });
            ((CartViewHolder) holder).add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the position is passed; the owner changes the count and refreshes the
                    // row.
                    cartAddClickListener.cartAddClickListener(position);
                }
            });
            ((CartViewHolder) holder).decrease.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cartDecreaseClickListener.cartDecreaseClickListener(position);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // Row count equals the size of the info list, so an empty list shows no rows.
        return bean.getData().getInfo().size();
    }

    /**
     * Replaces the listener given to the constructor; passing null turns row clicks off, since
     * only this listener is checked for null.
     */
    public void setxListOnItemClickListener(XListOnItemClickListener xListOnItemClickListener1) {
        this.xListOnItemClickListener = xListOnItemClickListener1;
    }

    public void setRecLongClickListener(RecLongClickListener recLongClickListener) {
        this.recLongClickListener = recLongClickListener;
    }

    public void setCartChooseClickListener(CartChooseClickListener cartChooseClickListener) {
        this.cartChooseClickListener = cartChooseClickListener;
    }

    public void setCartAddClickListener(CartAddClickListener cartAddClickListener) {
        this.cartAddClickListener = cartAddClickListener;
    }

    public void setCartDecreaseClickListener(CartDecreaseClickListener cartDecreaseClickListener) {
        this.cartDecreaseClickListener = cartDecreaseClickListener;
    }

    class MyItemClickListen implements View.OnClickListener {
        @Override
        public void onClick(View v) {

        }
    }
}
