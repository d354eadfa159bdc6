/*
 * Holds the views of the three-image collection card, found once by ID at construction.
 * CollectionAdapter reads these package-visible fields directly on each bind to load the avatar
 * and three pictures and to set the title.
 */
package com.sz.beautyforever_doctor.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sz.beautyforever_doctor.R;

public class CollectionThreeImgViewHolder extends RecyclerView.ViewHolder {
    TextView name, cancel, content;
    ImageView tx, img1, img2, img3;

    public CollectionThreeImgViewHolder(View itemView) {
        super(itemView);
        name = (TextView) itemView.findViewById(R.id.name);
        cancel = (TextView) itemView.findViewById(R.id.cancel);
        content = (TextView) itemView.findViewById(R.id.content);
        tx = (ImageView) itemView.findViewById(R.id.tx);
        img1 = (ImageView) itemView.findViewById(R.id.img1);
        img2 = (ImageView) itemView.findViewById(R.id.img2);
        img3 = (ImageView) itemView.findViewById(R.id.img3);
    }
}
