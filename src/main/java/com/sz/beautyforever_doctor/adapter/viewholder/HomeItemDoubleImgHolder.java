/*
 * Holds the views of a two-image row, looked up by id once in the constructor so
 * HomeFragmentAdapter can fill them on every bind without searching again. Fields are public and
 * read directly by the adapter; findViewById leaves a field null if the inflated layout lacks that
 * id.
 */
package com.sz.beautyforever_doctor.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sz.beautyforever_doctor.R;

public class HomeItemDoubleImgHolder extends RecyclerView.ViewHolder {
    public ImageView tx,img1,img2;
    public TextView guan,content,name,coll,read_num,coll_num,zan_num,comment_num,before,after;
    public LinearLayout linearLayout;
    public HomeItemDoubleImgHolder(View itemView) {
        super(itemView);
        tx = (ImageView) itemView.findViewById(R.id.tx);
        // img1 and img2 come from img_left and img_right and receive images 0 and 1 of the item.
        img1 = (ImageView) itemView.findViewById(R.id.img_left);
        img2 = (ImageView) itemView.findViewById(R.id.img_right);
        guan = (TextView) itemView.findViewById(R.id.guanzhu);
        content = (TextView) itemView.findViewById(R.id.content);
        name = (TextView) itemView.findViewById(R.id.name);
        coll = (TextView) itemView.findViewById(R.id.collection);
        read_num = (TextView) itemView.findViewById(R.id.read_num);
        coll_num = (TextView) itemView.findViewById(R.id.coll_num);
        zan_num = (TextView) itemView.findViewById(R.id.zan_num);
        comment_num = (TextView) itemView.findViewById(R.id.comment_num);
        // before and after are found here, but the adapter sets both to GONE on each bind.
        before = (TextView) itemView.findViewById(R.id.before);
        after = (TextView) itemView.findViewById(R.id.after);
        linearLayout = (LinearLayout) itemView.findViewById(R.id.ll_jump);
    }
}
