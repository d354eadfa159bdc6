/*
 * Holds the four TextViews of an income row for IncomeAdapter. The field names, not the view ids,
 * tell which value each shows; for example, time is bound to tv_orser_bh.
 */
package com.sz.beautyforever_doctor.ui.activity.myWorkbench.income;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sz.beautyforever_doctor.R;

public class IncomeViewHolder extends RecyclerView.ViewHolder {
    TextView time,number,name,price;
    public IncomeViewHolder(View itemView) {
        super(itemView);
        time = itemView.findViewById(R.id.tv_orser_bh);
        number = itemView.findViewById(R.id.tv_order_time);
        name = itemView.findViewById(R.id.name);
        price = itemView.findViewById(R.id.check);
    }
}
