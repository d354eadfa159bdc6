/*
 * Holds the views of the two-image collection card, looked up once by ID when the holder is
 * created. CollectionAdapter can then fill the avatar, title and both images on each bind without
 * repeating findViewById.
 */
package com.sz.beautyforever_doctor.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sz.beautyforever_doctor.R;

public class CollectionDoubleImgViewHolder extends RecyclerView.ViewHolder {
    TextView name, cancel, content;
    ImageView tx, img_left, img_right;

    public CollectionDoubleImgViewHolder(View itemView) {
        super(itemView);
        name = (TextView) itemView.findViewById(R.id.name);
        cancel = (TextView) itemView.findViewById(R.id.cancel);
        content = (TextView) itemView.findViewById(R.id.content);
        tx = (ImageView) itemView.findViewById(R.id.tx);
        img_left = (ImageView) itemView.findViewById(R.id.img_left);
        img_right = (ImageView) itemView.findViewById(R.id.img_right);
    }
}
