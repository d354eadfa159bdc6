/*
 * Finds the row's TextView by id tv once, when the holder is built, so each bind reuses it; if the
 * row has no such id, textView is null.
 */
package com.sz.beautyforever_doctor.ui.fragment.message;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sz.beautyforever_doctor.R;

/**
 * 消息列表的一行（layout_message_fragment_item）：消息文字。
 */
public class MessageViewHolder extends RecyclerView.ViewHolder {
    TextView textView;

    public MessageViewHolder(View itemView) {
        super(itemView);
        textView = (TextView) itemView.findViewById(R.id.tv);
    }
}
