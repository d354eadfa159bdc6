/*
 * Holds the views of the video collection card, found once by ID at construction.
 * CollectionAdapter reads these package-visible fields on each bind to load the avatar and the
 * video picture and to set the title.
 */
package com.sz.beautyforever_doctor.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sz.beautyforever_doctor.R;

public class CollectionVideoViewHolder extends RecyclerView.ViewHolder {
    ImageView tx, video, play;
    TextView name, content, cancel;

    public CollectionVideoViewHolder(View itemView) {
        super(itemView);
        tx = (ImageView) itemView.findViewById(R.id.tx);
        play = (ImageView) itemView.findViewById(R.id.play);
        video = (ImageView) itemView.findViewById(R.id.video);
        name = (TextView) itemView.findViewById(R.id.name);
        cancel = (TextView) itemView.findViewById(R.id.cancel);
        content = (TextView) itemView.findViewById(R.id.content);

    }
}
