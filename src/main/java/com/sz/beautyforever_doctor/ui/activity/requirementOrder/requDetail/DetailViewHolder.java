/*
 * Holds the ImageView with id iv from a RecyclerView item layout, looked up once in the
 * constructor so later binding can reuse it.
 */
package com.sz.beautyforever_doctor.ui.activity.requirementOrder.requDetail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.sz.beautyforever_doctor.R;

public class DetailViewHolder extends RecyclerView.ViewHolder {
    ImageView imageView;
    public DetailViewHolder(View itemView) {
        super(itemView);
        imageView = (ImageView) itemView.findViewById(R.id.iv);
    }
}
