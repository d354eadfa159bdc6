/*
 * Wraps a row view for RecyclerView without binding or holding any child views.
 */
package com.sz.beautyforever_doctor.ui.activity.myTopic;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class MyTopicViewHolder extends RecyclerView.ViewHolder {
    public MyTopicViewHolder(View itemView) {
        super(itemView);
    }
}
