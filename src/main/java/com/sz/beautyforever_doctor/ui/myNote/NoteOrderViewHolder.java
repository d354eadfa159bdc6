/*
 * Holds one demand row's views, looked up once per holder: name, the buwei text view, and the
 * image view.
 */
package com.sz.beautyforever_doctor.ui.myNote;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sz.beautyforever_doctor.R;

public class NoteOrderViewHolder extends RecyclerView.ViewHolder {

    ImageView imageView;
    TextView name, buwei;

    public NoteOrderViewHolder(View itemView) {
        super(itemView);

        name= (TextView) itemView.findViewById(R.id.name);
        buwei= (TextView) itemView.findViewById(R.id.title);
        imageView= (ImageView) itemView.findViewById(R.id.iv);
    }
}
