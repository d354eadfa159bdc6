/*
 * Caches the six views of one hospital row so binding needs no findViewById each time. The fields
 * are package-private, so only code in this package can fill them.
 */
package com.sz.beautyforever_doctor.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sz.beautyforever_doctor.R;

/**
 * 美容院列表的一行（layout_item_beauty_hospital）：照片、认证标志、名称、地址、浏览数和粉丝数。
 */
public class BeautyHospitalViewHolder extends RecyclerView.ViewHolder {
    ImageView iv, auth;
    TextView name, address, order, fans;

    /**
     * Every id must exist in the inflated row; a missing id leaves its field null, and the first
     * bind that uses it throws.
     */
    public BeautyHospitalViewHolder(View itemView) {
        super(itemView);
        iv = (ImageView) itemView.findViewById(R.id.iv);
        auth = (ImageView) itemView.findViewById(R.id.auth);
        name = (TextView) itemView.findViewById(R.id.name);
        address = (TextView) itemView.findViewById(R.id.address);
        order = (TextView) itemView.findViewById(R.id.order);
        fans = (TextView) itemView.findViewById(R.id.fans);
    }
}
