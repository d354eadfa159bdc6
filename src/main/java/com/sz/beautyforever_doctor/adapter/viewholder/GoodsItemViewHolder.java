/*
 * Caches the views of one product row. The fields are public, so adapters in any package set them
 * directly once the holder is built.
 */
package com.sz.beautyforever_doctor.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sz.beautyforever_doctor.R;

/**
 * Holder for one product row (layout_item_goods): logo, name, price, struck-out old price,
 * views and purchases.
 */
public class GoodsItemViewHolder extends RecyclerView.ViewHolder {
    public ImageView iv;
    public TextView name, price, old, check_num, buy_num;

    /**
     * Each id is looked up once, in the row passed in. RecyclerView reuses the holder for later
     * rows, so binding only sets values on these fields.
     */
    public GoodsItemViewHolder(View itemView) {
        super(itemView);
        iv = (ImageView) itemView.findViewById(R.id.iv);
        name = (TextView) itemView.findViewById(R.id.name);
        price = (TextView) itemView.findViewById(R.id.price);
        old = (TextView) itemView.findViewById(R.id.old);
        check_num = (TextView) itemView.findViewById(R.id.check_num);
        buy_num = (TextView) itemView.findViewById(R.id.buy_num);
    }
}
