/*
 * Wraps one list row view as a RecyclerView holder, with package-visible imageView and name
 * fields.
 */
package com.sz.beautyforever_doctor.ui.myNote;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class MyNoteViewHolder extends RecyclerView.ViewHolder {

    ImageView imageView;
    TextView name;
    public MyNoteViewHolder(View itemView) {
        super(itemView);
    }

}
