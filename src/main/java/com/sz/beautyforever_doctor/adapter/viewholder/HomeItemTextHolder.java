/*
 * Holds the views of a text-only row: the avatar, name, content, follow and collect labels, the
 * four counters and the jump layout. There are no content image slots. The adapter fills these
 * public fields directly, and an id missing from the inflated layout leaves its field null.
 */
package com.sz.beautyforever_doctor.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sz.beautyforever_doctor.R;

public class HomeItemTextHolder extends RecyclerView.ViewHolder {
    public ImageView tx;
    public TextView guan,content,name,coll,read_num,coll_num,zan_num,comment_num;
    public LinearLayout linearLayout;
    public HomeItemTextHolder(View itemView) {
        super(itemView);
        tx = (ImageView) itemView.findViewById(R.id.tx);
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
