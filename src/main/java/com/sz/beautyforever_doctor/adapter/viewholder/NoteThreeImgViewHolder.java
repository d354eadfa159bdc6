/*
 * Caches the three images and six text views of a diary row with three pictures. The lookups run
 * once per created row; RecyclerView then reuses the holder for other rows of this kind, so the
 * binder only sets values.
 */
package com.sz.beautyforever_doctor.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sz.beautyforever_doctor.R;

/**
 * 三张图片的日记一行（layout_item_note_three_img）。
 */
public class NoteThreeImgViewHolder extends RecyclerView.ViewHolder {
    ImageView img1, img2, img3;
    TextView content, read_num, coll_num, zan_num, comment_num, date;

    /**
     * img1 to img3 are separate fields. A binder with fewer than three pictures must clear or hide
     * the unused ones, or they keep a recycled row's images.
     */
    public NoteThreeImgViewHolder(View itemView) {
        super(itemView);
        img1 = (ImageView) itemView.findViewById(R.id.img1);
        img2 = (ImageView) itemView.findViewById(R.id.img2);
        img3 = (ImageView) itemView.findViewById(R.id.img3);
        content = (TextView) itemView.findViewById(R.id.content);
        read_num = (TextView) itemView.findViewById(R.id.read_num);
        coll_num = (TextView) itemView.findViewById(R.id.coll_num);
        zan_num = (TextView) itemView.findViewById(R.id.zan_num);
        comment_num = (TextView) itemView.findViewById(R.id.comment_num);
        date = (TextView) itemView.findViewById(R.id.date);
    }
}
