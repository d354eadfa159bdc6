/*
 * Caches the four views of a text-only favourite row, looked up once when the row is created. The
 * fields are package-private and visible only to this package.
 */
package com.sz.beautyforever_doctor.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sz.beautyforever_doctor.R;

/**
 * 收藏里的纯文字一行（layout_item_collection_text）。
 */
public class CollectionTextViewHolder extends RecyclerView.ViewHolder {
    TextView name, cancel, content;
    ImageView tx;

    /**
     * A row layout without one of these ids leaves that field null.
     */
    public CollectionTextViewHolder(View itemView) {
        super(itemView);
        name = (TextView) itemView.findViewById(R.id.name);
        cancel = (TextView) itemView.findViewById(R.id.cancel);
        content = (TextView) itemView.findViewById(R.id.content);
        tx = (ImageView) itemView.findViewById(R.id.tx);
    }
}
