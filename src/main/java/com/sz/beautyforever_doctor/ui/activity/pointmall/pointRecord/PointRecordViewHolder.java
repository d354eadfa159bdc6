/*
 * Holds the title, price, status and image views of one point-record row. They are looked up once
 * from the inflated item layout so that PointRecordAdapter can fill them on each bind.
 */
package com.sz.beautyforever_doctor.ui.activity.pointmall.pointRecord;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sz.beautyforever_doctor.R;

public class PointRecordViewHolder extends RecyclerView.ViewHolder {
    TextView name,price,status;
    ImageView imageView;
    public PointRecordViewHolder(View itemView) {

        super(itemView);
        name = (TextView) itemView.findViewById(R.id.item_title);
        price=(TextView)itemView.findViewById(R.id.item_price);
        imageView=(ImageView)itemView.findViewById(R.id.img);
        status=(TextView)itemView.findViewById(R.id.status);
    }
}
