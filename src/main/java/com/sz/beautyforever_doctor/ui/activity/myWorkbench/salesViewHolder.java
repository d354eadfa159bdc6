/*
 * Looks up the row's four text views and its image view once, at construction, so an adapter
 * binding the row reuses these references instead of searching the view tree on every bind; any id
 * missing from the row layout leaves that field null.
 */
package com.sz.beautyforever_doctor.ui.activity.myWorkbench;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sz.beautyforever_doctor.R;

/**
 * Holds a sales row's time, number, name and price texts and its picture.
 */
public class salesViewHolder extends RecyclerView.ViewHolder {
    TextView time, num, title, price;
    ImageView imageView;

    public salesViewHolder(View itemView) {
        super(itemView);
        time = (TextView) itemView.findViewById(R.id.time);
        num = (TextView) itemView.findViewById(R.id.num);
        title = (TextView) itemView.findViewById(R.id.title);
        price = (TextView) itemView.findViewById(R.id.price);
        imageView = (ImageView) itemView.findViewById(R.id.img);
    }
}
