/*
 * Holds the views of one cart row. The constructor looks each view up once, so the adapter can
 * rebind the row without repeating those searches. The fields have package access, so CartAdapter
 * reads and writes them directly. Each cast must match the type of that id in the row layout, or
 * the constructor throws ClassCastException when the row is created.
 */
package com.sz.beautyforever_doctor.ui.activity.cart;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.sz.beautyforever_doctor.R;

public class CartViewHolder extends RecyclerView.ViewHolder {
    CheckBox checkBox;
    ImageView iv;
    TextView add, decrease, count, name, price;
    Button btn;

    public CartViewHolder(View itemView) {
        super(itemView);
        iv = (ImageView) itemView.findViewById(R.id.cart_img);
        add = (TextView) itemView.findViewById(R.id.iv_cart_add);
        decrease = (TextView) itemView.findViewById(R.id.iv_cart_derease);
        count = (TextView) itemView.findViewById(R.id.tv_cart_item_count);
        name = (TextView) itemView.findViewById(R.id.cart_name);
        price = (TextView) itemView.findViewById(R.id.cart_price);
        checkBox = (CheckBox) itemView.findViewById(R.id.cart_checkbox);
        btn = (Button) itemView.findViewById(R.id.btn_check_frame);
    }
}
