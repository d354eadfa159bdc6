/*
 * Caches the name and hospital TextViews and the photo ImageView of a doctor row, found once when
 * the row is inflated so each bind can reuse them.
 */
package com.sz.beautyforever_doctor.ui.myNote;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sz.beautyforever_doctor.R;

public class NoteDocViewHolder extends RecyclerView.ViewHolder{

    TextView name, hos;
    ImageView imageView;

    public NoteDocViewHolder(View itemView) {
        super(itemView);
        name = (TextView) itemView.findViewById(R.id.name);
        hos = (TextView) itemView.findViewById(R.id.hos);
        imageView = (ImageView) itemView.findViewById(R.id.iv);
    }
}
