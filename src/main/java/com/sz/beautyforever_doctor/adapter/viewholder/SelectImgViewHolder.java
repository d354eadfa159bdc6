/*
 * Holds an image view and its delete button, both found once by id. It is shared by
 * SelectImgAdapter and SelectImgAdapter2, so both inflate a layout that has these ids.
 */
package com.sz.beautyforever_doctor.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.sz.beautyforever_doctor.R;

public class SelectImgViewHolder extends RecyclerView.ViewHolder {

    ImageView iv;
    ImageView del;

    public SelectImgViewHolder(View itemView) {
        super(itemView);
        iv = (ImageView) itemView.findViewById(R.id.iv);
        del = (ImageView) itemView.findViewById(R.id.del);
    }
}
