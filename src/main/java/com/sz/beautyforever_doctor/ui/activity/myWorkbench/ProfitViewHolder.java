/*
 * Holds the title, price and time labels of a profit list row, looked up once from the item view
 * so binding code can set them without searching again.
 */
package com.sz.beautyforever_doctor.ui.activity.myWorkbench;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sz.beautyforever_doctor.R;

public class ProfitViewHolder extends RecyclerView.ViewHolder {

    TextView title, totalPrice, time;

    public ProfitViewHolder(View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.item_title);
        totalPrice = (TextView) itemView.findViewById(R.id.item_price);
        time = (TextView) itemView.findViewById(R.id.item_num);
    }
}
