/*
 * Caches, by id lookup in the constructor, the nested product list and the total, button,
 * order-number and time views of one order row, so binding code doesn't search the view tree again
 * for each bind.
 */
package com.sz.beautyforever_doctor.ui.activity.order;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sz.beautyforever_doctor.R;

public class OrderItemViewHolder extends RecyclerView.ViewHolder {
    TextView name,price;

    MyXrecyclerView xRecyclerView;
    TextView btn1,btn2,all,orderBh,orderTime;

    public OrderItemViewHolder(View itemView) {
        super(itemView);
        xRecyclerView = (MyXrecyclerView) itemView.findViewById(R.id.order_item_recy);
        all = (TextView) itemView.findViewById(R.id.all);
        btn1 = (TextView) itemView.findViewById(R.id.btn1);
        btn2 = (TextView) itemView.findViewById(R.id.btn2);
        orderBh = (TextView) itemView.findViewById(R.id.order_bh);
        orderTime = (TextView) itemView.findViewById(R.id.order_time);
    }
}
