/*
 * Holds one order row's views, looked up once per holder: name, price, image, and the text view
 * bm, which the adapter fills with the order's sid.
 */
package com.sz.beautyforever_doctor.ui.myNote;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sz.beautyforever_doctor.R;

public class NoteOrder2ViewHolder extends RecyclerView.ViewHolder {
    ImageView imageView;
    TextView name, price,bm;
    public NoteOrder2ViewHolder(View itemView) {
        super(itemView);
        name= (TextView) itemView.findViewById(R.id.tv_pay_name);
        price= (TextView) itemView.findViewById(R.id.tv_pay_price);
        bm= (TextView) itemView.findViewById(R.id.tv_pay_dan);
        imageView= (ImageView) itemView.findViewById(R.id.iv_pay_img);
    }
}
