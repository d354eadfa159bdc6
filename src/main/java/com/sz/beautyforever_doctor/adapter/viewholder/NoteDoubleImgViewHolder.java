/*
 * Holds the views of a note row with two images side by side, resolved once by id so NoteAdapter
 * can bind them. The fields are package-private, so only code in this package can reach them;
 * NoteAdapter fills just the two images.
 */
package com.sz.beautyforever_doctor.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sz.beautyforever_doctor.R;

public class NoteDoubleImgViewHolder extends RecyclerView.ViewHolder {

    ImageView img1;
    ImageView img2;
    TextView content;
    TextView read_num;
    TextView coll_num;
    TextView zan_num;
    TextView comment_num;
    TextView date;

    public NoteDoubleImgViewHolder(View itemView) {
        super(itemView);
        // img1 and img2 are bound to the left and right image ids, which is the order NoteAdapter
        // loads them in.
        img1 = (ImageView) itemView.findViewById(R.id.img_left);
        img2 = (ImageView) itemView.findViewById(R.id.img_right);
        content = (TextView) itemView.findViewById(R.id.content);
        read_num = (TextView) itemView.findViewById(R.id.read_num);
        coll_num = (TextView) itemView.findViewById(R.id.coll_num);
        zan_num = (TextView) itemView.findViewById(R.id.zan_num);
        comment_num = (TextView) itemView.findViewById(R.id.comment_num);
        date = (TextView) itemView.findViewById(R.id.date);
    }
}
