/*
 * Holds the views of a post row with a single image, found by id once in the constructor so
 * binding can set the author, text, image, counters and the follow, collect and like views
 * directly.
 */
package com.sz.beautyforever_doctor.ui.activity.play;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sz.beautyforever_doctor.R;

/**
 * 图文
 */

public class PlayItemImgOneViewHolder extends RecyclerView.ViewHolder {
    public ImageView tx;
    public ImageView imageView;
    public TextView guan;
    public TextView content;
    public TextView name;
    public TextView coll;
    public TextView read_num;
    public TextView coll_num;
    public TextView zan_num;
    public TextView comment_num;
    public LinearLayout linearLayout;

    public PlayItemImgOneViewHolder(View itemView) {
        // Eleven ids are looked up; one missing from the inflated layout leaves its field null.
        super(itemView);
        tx = itemView.findViewById(R.id.tx);
        // The post image comes from the img id, separate from the tx view found above.
        imageView = itemView.findViewById(R.id.img);
        guan = itemView.findViewById(R.id.guanzhu);
        content = itemView.findViewById(R.id.content);
        name = itemView.findViewById(R.id.name);
        coll = itemView.findViewById(R.id.collection);
        read_num = itemView.findViewById(R.id.read_num);
        coll_num = itemView.findViewById(R.id.coll_num);
        zan_num = itemView.findViewById(R.id.zan_num);
        comment_num = itemView.findViewById(R.id.comment_num);
        linearLayout = itemView.findViewById(R.id.ll_jump);
    }
}
