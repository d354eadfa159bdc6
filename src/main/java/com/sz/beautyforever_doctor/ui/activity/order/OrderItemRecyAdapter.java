/*
 * Binds one order's product list to rows inflated from layout_item_order_item. Each row shows the
 * name, the price after ¥, the quantity after ×, sid as text, and the logo image loaded through
 * NetTool. The list is supplied later through setProductsBean, not through the constructor.
 */
package com.sz.beautyforever_doctor.ui.activity.order;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.net.NetTool;

import java.util.List;

public class OrderItemRecyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<OrderBean.DataBean.InfoBean.ProductsBean> productsBean;
    /**
     * Replaces the whole list and redraws. It has to be called before the RecyclerView asks for
     * the item count, because getItemCount reads productsBean.size().
     */
    public void setProductsBean(List<OrderBean.DataBean.InfoBean.ProductsBean> productsBean) {
        this.productsBean = productsBean;
        notifyDataSetChanged();
    }

    public OrderItemRecyAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrderItemRecyItemViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_order_item,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder always returns OrderItemRecyItemViewHolder, so this check holds for
        // every holder this adapter creates.
        if (holder instanceof OrderItemRecyItemViewHolder) {
            ((OrderItemRecyItemViewHolder) holder).name.setText(productsBean.get(position).getName());
            ((OrderItemRecyItemViewHolder) holder).price.setText("¥"+productsBean.get(position).getPrice());
            ((OrderItemRecyItemViewHolder) holder).num.setText("×"+productsBean.get(position).getNumber());
            ((OrderItemRecyItemViewHolder) holder).bh.setText(productsBean.get(position).getSid());
            NetTool netTool = new NetTool();
            netTool.getImgNet(productsBean.get(position).getLogo(), ((OrderItemRecyItemViewHolder) holder).iv, false);
        }
    }

    @Override
    public int getItemCount() {
        return productsBean.size();
    }
}
