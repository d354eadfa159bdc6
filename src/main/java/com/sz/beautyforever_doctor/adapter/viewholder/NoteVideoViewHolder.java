/*
 * Holds the views of a video note row: a preview image, a play overlay, and text fields for
 * content, date and counts. All of them are resolved once by id in the constructor.
 */
package com.sz.beautyforever_doctor.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sz.beautyforever_doctor.R;

public class NoteVideoViewHolder extends RecyclerView.ViewHolder {

    ImageView play;
    ImageView video;
    TextView date;
    TextView content;
    TextView read_num;
    TextView coll_num;
    TextView zan_num;
    TextView comment_num;

    public NoteVideoViewHolder(View itemView) {
        super(itemView);
        // NoteAdapter only loads a picture into video; play and the text views keep their layout
        // state.
        play = (ImageView) itemView.findViewById(R.id.play);
        video = (ImageView) itemView.findViewById(R.id.video);
        content = (TextView) itemView.findViewById(R.id.content);
        date = (TextView) itemView.findViewById(R.id.date);
        read_num = (TextView) itemView.findViewById(R.id.read_num);
        coll_num = (TextView) itemView.findViewById(R.id.coll_num);
        zan_num = (TextView) itemView.findViewById(R.id.zan_num);
        comment_num = (TextView) itemView.findViewById(R.id.comment_num);
    }
}
