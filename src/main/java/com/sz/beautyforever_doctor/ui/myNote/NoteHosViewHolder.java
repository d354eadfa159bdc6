/*
 * Caches the row's name and address text views and its image view, found by ids name, address and
 * iv once at construction, so binds reuse them. An id missing from the row leaves that field null.
 */
package com.sz.beautyforever_doctor.ui.myNote;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sz.beautyforever_doctor.R;

/**
 * 选择医院的一行（item_note_hospital）：名称、地址和图片。
 */
public class NoteHosViewHolder extends RecyclerView.ViewHolder {
    TextView name, address;
    ImageView imageView;

    public NoteHosViewHolder(View itemView) {
        super(itemView);
        name = (TextView) itemView.findViewById(R.id.name);
        address = (TextView) itemView.findViewById(R.id.address);
        imageView = (ImageView) itemView.findViewById(R.id.iv);
    }
}
