/*
 * Keeps the single text view of a city cell, found by id once, for SelectCityAdapter to style and
 * bind.
 */
package com.sz.beautyforever_doctor.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sz.beautyforever_doctor.R;

public class SelectCityViewHolder extends RecyclerView.ViewHolder{
    TextView tv;


    public SelectCityViewHolder(View itemView) {
        super(itemView);
        tv = (TextView) itemView.findViewById(R.id.tv);

    }
}
