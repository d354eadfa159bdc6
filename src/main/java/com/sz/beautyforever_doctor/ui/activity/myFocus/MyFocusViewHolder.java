/*
 * Holds the name text, photo, right-side image and type label of a followed-entry row, looked up
 * once by id when the row view is created.
 */
package com.sz.beautyforever_doctor.ui.activity.myFocus;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sz.beautyforever_doctor.R;

public class MyFocusViewHolder extends RecyclerView.ViewHolder {
    TextView name,type;
    ImageView imageView,right;

    public MyFocusViewHolder(View itemView) {
        super(itemView);
        name = (TextView) itemView.findViewById(R.id.tv_focus_name);
        imageView = (ImageView) itemView.findViewById(R.id.iv_focus);
        right = (ImageView) itemView.findViewById(R.id.right);
        type = (TextView) itemView.findViewById(R.id.type);
    }
}
