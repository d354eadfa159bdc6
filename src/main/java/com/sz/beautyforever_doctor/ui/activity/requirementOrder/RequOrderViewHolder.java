/*
 * Looks up every view of one requirement row once, when the holder is made, so binding code can
 * set them later without repeated findViewById calls.
 */
package com.sz.beautyforever_doctor.ui.activity.requirementOrder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sz.beautyforever_doctor.R;

/**
 * Views of one requirement row: part, city, doctors, number, time, the review message line, two
 * action buttons and the "see detail" area.
 */
public class RequOrderViewHolder extends RecyclerView.ViewHolder {
    /**
     * Each cast assumes its id is a TextView in the row layout; any other widget under one of
     * these ids throws ClassCastException when the holder is built.
     */
    TextView name, city, doctor, bh, time, message, btn1, btn2;
    /**
     * Not cast, so any widget type works under these two ids.
     */
    View linearLayout, check;

    public RequOrderViewHolder(View itemView) {
        super(itemView);
        name = (TextView) itemView.findViewById(R.id.name);
        city = (TextView) itemView.findViewById(R.id.city);
        doctor = (TextView) itemView.findViewById(R.id.doctor);
        bh = (TextView) itemView.findViewById(R.id.bh);
        time = (TextView) itemView.findViewById(R.id.time);
        message = (TextView) itemView.findViewById(R.id.message);
        btn1 = (TextView) itemView.findViewById(R.id.btn1);
        btn2 = (TextView) itemView.findViewById(R.id.btn2);
        linearLayout = itemView.findViewById(R.id.ll_message);
        check = itemView.findViewById(R.id.check);
    }
}
