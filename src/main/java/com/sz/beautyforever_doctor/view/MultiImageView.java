/*
 * Stacks horizontal rows vertically and fills them with one ImageView per URL, three to a row,
 * handing each URL and view to NetTool to load. setList rebuilds everything on each call. The
 * listener is read only when a tap happens, so it may be set before or after setList.
 */
package com.sz.beautyforever_doctor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sz.beautyforever_doctor.net.NetTool;

import java.util.List;

/**
 * Shows a list of image URLs as a grid of square pictures, three to a row. A tap on a picture
 * reports its position in the list given to setList.
 */
public class MultiImageView extends LinearLayout {
    private static final int COLUMNS = 3;
    private OnItemClickListener onItemClickListener;

    public MultiImageView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setList(List<String> list) {
        removeAllViews();
        // The side comes from the screen width, not this view's own width, so the grid fits only
        // when the view spans the screen. At 1080 px wide, each picture is 360 px square.
        int side = getResources().getDisplayMetrics().widthPixels / COLUMNS;
        LinearLayout row = null;
        for (int i = 0; i < list.size(); i++) {
            // A new row starts at indices 0, 3, 6 and so on; because index 0 always opens one, row
            // is never null below.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                addView(row);
            }
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // This padding is in raw pixels, not dp.
            iv.setPadding(4, 4, 4, 4);
            row.addView(iv, new LayoutParams(side, side));
            new NetTool().getImgNet(list.get(i), iv, false);
            // A final copy of i is captured so that each listener reports its own index.
            final int position = i;
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, position);
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
