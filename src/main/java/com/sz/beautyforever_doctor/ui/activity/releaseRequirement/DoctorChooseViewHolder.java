/*
 * Caches the five views of one doctor row so a RecyclerView adapter can bind a
 * ChooseDocBean.InfoBean without looking them up on every bind.
 */
package com.sz.beautyforever_doctor.ui.activity.releaseRequirement;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.sz.beautyforever_doctor.R;

/**
 * Views of one doctor to choose: name, hospital, photo, the tappable frame and its tick.
 */
public class DoctorChooseViewHolder extends RecyclerView.ViewHolder {
    /**
     * Package-private, so code in this package reads these fields directly.
     */
    TextView name, hos;
    ImageView imageView;
    View frame;
    CheckBox checkBox;

    public DoctorChooseViewHolder(View itemView) {
        super(itemView);
        name = (TextView) itemView.findViewById(R.id.name);
        hos = (TextView) itemView.findViewById(R.id.hos);
        imageView = (ImageView) itemView.findViewById(R.id.iv);
        frame = itemView.findViewById(R.id.b_frame);
        // Each lookup runs once per holder. A missing id leaves the field null, and the failure
        // shows only when the field is used, not here.
        checkBox = (CheckBox) itemView.findViewById(R.id.check);
    }
}
