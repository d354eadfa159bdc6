/*
 * Holds the views of a post row that shows two images, looked up once by id in the constructor so
 * binding code can set them without searching again. It carries the same author, text, follow,
 * collect, like and counter views as the single-image holder in this package, plus two image slots
 * and the before and after text views.
 */
package com.sz.beautyforever_doctor.ui.activity.play;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sz.beautyforever_doctor.R;

/**
 * 两图
 */

public class PlayItemDoubleImgTopicViewHolder extends RecyclerView.ViewHolder {
    public ImageView tx;
    public ImageView img1;
    public ImageView img2;
    public TextView guan;
    public TextView content;
    public TextView name;
    public TextView coll;
    public TextView read_num;
    public TextView coll_num;
    public TextView zan_num;
    public TextView comment_num;
    public TextView before;
    public TextView after;
    public LinearLayout linearLayout;

    public PlayItemDoubleImgTopicViewHolder(View itemView) {
        // Each of the fourteen ids must exist in the inflated layout; a missing one leaves its
        // field null.
        super(itemView);
        tx = itemView.findViewById(R.id.tx);
        // img_left and img_right become img1 and img2, the first and second image.
        img1 = itemView.findViewById(R.id.img_left);
        img2 = itemView.findViewById(R.id.img_right);
        guan = itemView.findViewById(R.id.guanzhu);
        content = itemView.findViewById(R.id.content);
        name = itemView.findViewById(R.id.name);
        coll = itemView.findViewById(R.id.collection);
        read_num = itemView.findViewById(R.id.read_num);
        coll_num = itemView.findViewById(R.id.coll_num);
        zan_num = itemView.findViewById(R.id.zan_num);
        comment_num = itemView.findViewById(R.id.comment_num);
        before = itemView.findViewById(R.id.before);
        after = itemView.findViewById(R.id.after);
        linearLayout = itemView.findViewById(R.id.ll_jump);
    }
}
