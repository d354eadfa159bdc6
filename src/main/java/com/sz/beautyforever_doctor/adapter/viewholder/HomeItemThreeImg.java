/*
 * Holds the views of a three-image row, looked up once by id so HomeFragmentAdapter can fill them
 * on every bind. Besides the shared text fields, counters and jump layout, it has three content
 * image views. The fields are public and read directly; an id missing from the layout leaves its
 * field null.
 */
package com.sz.beautyforever_doctor.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sz.beautyforever_doctor.R;

public class HomeItemThreeImg extends RecyclerView.ViewHolder {
    public ImageView tx,img1,img2,img3;
    public TextView guan,content,name,coll,read_num,coll_num,zan_num,comment_num;
    public LinearLayout linearLayout;
    public HomeItemThreeImg(View itemView) {
        super(itemView);
        tx = (ImageView) itemView.findViewById(R.id.tx);
        // img1, img2 and img3 receive images 0, 1 and 2; the adapter only binds this holder for
        // items with exactly three images.
        img1 = (ImageView) itemView.findViewById(R.id.img1);
        img2 = (ImageView) itemView.findViewById(R.id.img2);
        img3 = (ImageView) itemView.findViewById(R.id.img3);
        guan = (TextView) itemView.findViewById(R.id.guanzhu);
        content = (TextView) itemView.findViewById(R.id.content);
        name = (TextView) itemView.findViewById(R.id.name);
        coll = (TextView) itemView.findViewById(R.id.collection);
        read_num = (TextView) itemView.findViewById(R.id.read_num);
        coll_num = (TextView) itemView.findViewById(R.id.coll_num);
        zan_num = (TextView) itemView.findViewById(R.id.zan_num);
        comment_num = (TextView) itemView.findViewById(R.id.comment_num);
        linearLayout = (LinearLayout) itemView.findViewById(R.id.ll_jump);
    }
}
