package com.sz.beautyforever_doctor.ui.activity.myWorkbench;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sz.beautyforever_doctor.R;

/**
 * Looks up the title text, exchange text and image of one list item once, so binding code can
 * reach them without repeated findViewById calls.
 */
public class visitorsViewHolder extends RecyclerView.ViewHolder {
    TextView name;
    TextView duihuan;
    ImageView imageView;


    public visitorsViewHolder( final View itemView) {
        super(itemView);
        name= (TextView)itemView.findViewById(R.id.item_title);
        duihuan= (TextView)itemView.findViewById(R.id.tv_item_duihuan);
        imageView= (ImageView)itemView.findViewById(R.id.img);
    }
}
