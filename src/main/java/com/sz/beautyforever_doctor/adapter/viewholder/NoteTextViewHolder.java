/*
 * Holds the views of a text-only note row, looked up once by id in the constructor. NoteAdapter
 * binds nothing into them, so these rows show whatever the layout defines.
 */
package com.sz.beautyforever_doctor.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sz.beautyforever_doctor.R;

public class NoteTextViewHolder extends RecyclerView.ViewHolder {

    TextView content;
    TextView date;
    TextView zan_num;
    TextView coll_num;
    TextView read_num;
    TextView comment_num;

    /**
     * The fields are package-private, so only adapters in this package can fill them.
     */
    public NoteTextViewHolder(View itemView) {
        super(itemView);
        content = (TextView) itemView.findViewById(R.id.content);
        date = (TextView) itemView.findViewById(R.id.date);
        zan_num = (TextView) itemView.findViewById(R.id.zan_num);
        coll_num = (TextView) itemView.findViewById(R.id.coll_num);
        read_num = (TextView) itemView.findViewById(R.id.read_num);
        comment_num = (TextView) itemView.findViewById(R.id.comment_num);
    }
}
