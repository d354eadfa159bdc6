/*
 * Caches the views of a points-goods row by id so MyIntegralAdapter can fill them without repeated
 * lookups when rows are rebound.
 */
package com.sz.beautyforever_doctor.ui.activity.myIntegral;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sz.beautyforever_doctor.R;

public class IntegralViewHolder extends RecyclerView.ViewHolder {
    /**
     * Per MyIntegralAdapter, all shows the total count, stock the remaining count, points the
     * price, and duihuan is the tappable exchange control.
     */
    TextView name,all,stock,points,duihuan;
    ImageView imageView;
    public IntegralViewHolder(View itemView) {
        super(itemView);
        name = (TextView) itemView.findViewById(R.id.item_title);
        all = (TextView) itemView.findViewById(R.id.item_num);
        stock = (TextView) itemView.findViewById(R.id.item_shengyu);
        points = (TextView) itemView.findViewById(R.id.item_price);
        duihuan = (TextView) itemView.findViewById(R.id.tv_item_duihuan);
        imageView = (ImageView) itemView.findViewById(R.id.img);
    }
}
