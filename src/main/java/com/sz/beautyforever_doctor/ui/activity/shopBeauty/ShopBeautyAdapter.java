/*
 * Binds a list of goods InfoBean items to RecyclerView rows built from layout_item_goods. Each row
 * shows a logo loaded through NetTool, the name, current price, a crossed-out cost price, a click
 * count and a purchase count. Clicking a row passes its position to the XListOnItemClickListener
 * given at construction. addData appends to the same list, so later pages are loaded by growing it
 * in place.
 */
package com.sz.beautyforever_doctor.ui.activity.shopBeauty;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.adapter.viewholder.GoodsItemViewHolder;
import com.sz.beautyforever_doctor.adapter.viewholder.XListOnItemClickListener;
import com.sz.beautyforever_doctor.net.NetTool;

import java.util.List;

public class ShopBeautyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list is kept by reference, and addData changes it directly.
     */
    private List<ShopBeautyBean.DataBean.InfoBean> bean;
    private Context context;
    private XListOnItemClickListener xListOnItemClickListener;

    public ShopBeautyAdapter(List<ShopBeautyBean.DataBean.InfoBean> bean, Context context, XListOnItemClickListener xListOnItemClickListener) {
        this.bean = bean;
        this.context = context;
        this.xListOnItemClickListener = xListOnItemClickListener;
    }

    public void addData(List<ShopBeautyBean.DataBean.InfoBean> newBeans) {
        bean.addAll(newBeans);
        // Redraws every row, not only the newly appended range.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = new GoodsItemViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_goods, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GoodsItemViewHolder) {
            // Every field is read from the item at this position. The cost price is shown as "¥
            // price 起", and its paint flags are set to strike-through so it appears crossed out.
            new NetTool().getImgNet(bean.get(position).getLogo(), ((GoodsItemViewHolder) holder).iv, false);
            ((GoodsItemViewHolder) holder).name.setText(bean.get(position).getName());
            ((GoodsItemViewHolder) holder).price.setText(bean.get(position).getCurrent_price());
            ((GoodsItemViewHolder) holder).old.setText("¥ " + bean.get(position).getCost_price() + " 起");
            ((GoodsItemViewHolder) holder).old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            ((GoodsItemViewHolder) holder).check_num.setText("浏览: " + bean.get(position).getClick());
            ((GoodsItemViewHolder) holder).buy_num.setText(bean.get(position).getPay() + "人已购买");
            // A new listener is made on each bind and records the position at that time, so the
            // callback gets the index the row showed when it was bound.
            holder.itemView.setOnClickListener(new ItemListen(position));
        }
    }

    @Override
    public int getItemCount() {
        return bean.size();
    }

    /**
     * Holds a fixed index and forwards that index, not the item, to the listener.
     */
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
