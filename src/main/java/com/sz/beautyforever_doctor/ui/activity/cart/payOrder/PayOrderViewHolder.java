/*
 * Holds the image view and three text views of one payment row, found once from the inflated item
 * so an adapter can refill them without searching the view tree again.
 */
package com.sz.beautyforever_doctor.ui.activity.cart.payOrder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sz.beautyforever_doctor.R;

public class PayOrderViewHolder extends RecyclerView.ViewHolder {
    ImageView iv;
    TextView name, price, num;

    public PayOrderViewHolder(View itemView) {
        super(itemView);
        iv = (ImageView) itemView.findViewById(R.id.iv_pay_img);
        name = (TextView) itemView.findViewById(R.id.tv_pay_name);
        num = (TextView) itemView.findViewById(R.id.tv_pay_num);
        price = (TextView) itemView.findViewById(R.id.tv_pay_price);
    }
}
