/*
 * Caches the two ImageViews of a note image cell, iv for the picture and del for the delete icon,
 * found once when the cell is inflated.
 */
package com.sz.beautyforever_doctor.ui.myNote;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.sz.beautyforever_doctor.R;

public class NewNoteViewHolder extends RecyclerView.ViewHolder {

    ImageView iv, del;

    public NewNoteViewHolder(View itemView) {
        super(itemView);
        iv = (ImageView) itemView.findViewById(R.id.iv);
        del = (ImageView) itemView.findViewById(R.id.del);
    }
}
