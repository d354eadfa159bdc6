/*
 * Finds the five views of one product line once, when the holder is created, so the inner list's
 * adapter fills them on every bind without searching the row again; a view id absent from the
 * layout leaves its field null.
 */
package com.sz.beautyforever_doctor.ui.activity.order;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sz.beautyforever_doctor.R;

/**
 * Views of one product inside an order card: name, price, count, number and logo.
 */
public class OrderItemRecyItemViewHolder extends RecyclerView.ViewHolder {
    TextView name, price, num, bh;
    ImageView iv;

    public OrderItemRecyItemViewHolder(View itemView) {
        super(itemView);
        name = (TextView) itemView.findViewById(R.id.name);
        price = (TextView) itemView.findViewById(R.id.price);
        num = (TextView) itemView.findViewById(R.id.num);
        bh = (TextView) itemView.findViewById(R.id.bh);
        iv = (ImageView) itemView.findViewById(R.id.iv);
    }
}
