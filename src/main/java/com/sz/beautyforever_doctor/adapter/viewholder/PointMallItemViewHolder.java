/*
 * Caches the image and four text views of one points-mall item. The fields are package-private, so
 * only this package binds them.
 */
package com.sz.beautyforever_doctor.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sz.beautyforever_doctor.R;

/**
 * 积分商城的一件商品（lauout_item_point_mall）：图片、名称、所需积分、总数和剩余。
 */
public class PointMallItemViewHolder extends RecyclerView.ViewHolder {
    ImageView iv;
    TextView name, points, all_kc, now_kc;

    /**
     * The lookups run once per created row; later binds reuse these references.
     */
    public PointMallItemViewHolder(View itemView) {
        super(itemView);
        iv = (ImageView) itemView.findViewById(R.id.iv);
        name = (TextView) itemView.findViewById(R.id.name);
        points = (TextView) itemView.findViewById(R.id.points);
        all_kc = (TextView) itemView.findViewById(R.id.all_kc);
        now_kc = (TextView) itemView.findViewById(R.id.now_kc);
    }
}
