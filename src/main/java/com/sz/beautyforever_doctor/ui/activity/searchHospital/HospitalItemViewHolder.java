/*
 * Keeps the eight child views of one hospital list row, found once in the constructor; the fields
 * have package access, so code in this package reads them directly.
 */
package com.sz.beautyforever_doctor.ui.activity.searchHospital;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sz.beautyforever_doctor.R;

/**
 * Caches the views of one layout_item_find_yiyuan row so binding does not look them up each time.
 */
public class HospitalItemViewHolder extends RecyclerView.ViewHolder {
    ImageView iv;
    ImageView auth;
    TextView name;
    TextView address;
    TextView type;
    TextView order;
    TextView anli;
    TextView fans;

    /**
     * Each lookup is cast to the declared widget type, so an id bound to another view kind throws
     * ClassCastException, and an id absent from the row leaves that field null.
     */
    public HospitalItemViewHolder(View itemView) {
        super(itemView);
        iv = (ImageView) itemView.findViewById(R.id.iv);
        auth = (ImageView) itemView.findViewById(R.id.auth);// 公立/民营图片
        name = (TextView) itemView.findViewById(R.id.name);
        address = (TextView) itemView.findViewById(R.id.address);
        type = (TextView) itemView.findViewById(R.id.type);
        order = (TextView) itemView.findViewById(R.id.order);
        anli = (TextView) itemView.findViewById(R.id.anli);
        fans = (TextView) itemView.findViewById(R.id.fans);
    }
}
