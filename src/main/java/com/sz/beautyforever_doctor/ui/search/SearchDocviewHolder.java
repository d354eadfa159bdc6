/*
 * Caches the views of one layout_item_doctor row, looked up by id once in the constructor, so
 * DocAdapter's binds only set images and text on these fields. The fields are package-private and
 * DocAdapter, in the same package, reads them directly.
 */
package com.sz.beautyforever_doctor.ui.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sz.beautyforever_doctor.R;

public class SearchDocviewHolder extends RecyclerView.ViewHolder{
    ImageView status;
    ImageView iv;
    ImageView auth;
    TextView name;
    TextView level;
    TextView address;
    TextView anli;
    TextView fans;
    TextView order;

    public SearchDocviewHolder(View itemView) {
        super(itemView);
        iv = (ImageView) itemView.findViewById(R.id.iv);
        auth = (ImageView) itemView.findViewById(R.id.auth);
        name = (TextView) itemView.findViewById(R.id.name);
        level = (TextView) itemView.findViewById(R.id.level);
        address = (TextView) itemView.findViewById(R.id.address);
        anli = (TextView) itemView.findViewById(R.id.anli);
        fans = (TextView) itemView.findViewById(R.id.fans);
        order = (TextView) itemView.findViewById(R.id.order);
    }
}
