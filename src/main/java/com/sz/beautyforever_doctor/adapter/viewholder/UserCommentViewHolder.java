/*
 * Caches the views of one comment row, including the LinearLayout under R.id.a_comment_items that
 * takes the reply views.
 */
package com.sz.beautyforever_doctor.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sz.beautyforever_doctor.R;

/**
 * Holder for one comment (layout_item_user_comment): avatar, name, time, text, like count and
 * the box its replies are added to.
 */
public class UserCommentViewHolder extends RecyclerView.ViewHolder {
    public ImageView tx;
    public TextView name, date, content, zan_num;
    public LinearLayout linearLayout;

    /**
     * Holders are recycled, so code that adds reply views to linearLayout must first remove the
     * old ones. Otherwise an earlier comment's replies stay in the row.
     */
    public UserCommentViewHolder(View itemView) {
        super(itemView);
        tx = (ImageView) itemView.findViewById(R.id.tx);
        name = (TextView) itemView.findViewById(R.id.name);
        date = (TextView) itemView.findViewById(R.id.date);
        content = (TextView) itemView.findViewById(R.id.content);
        zan_num = (TextView) itemView.findViewById(R.id.zan_num);
        linearLayout = (LinearLayout) itemView.findViewById(R.id.a_comment_items);
    }
}
