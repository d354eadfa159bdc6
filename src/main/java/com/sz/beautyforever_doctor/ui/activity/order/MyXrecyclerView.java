/*
 * Measures with an effectively unlimited height, so the list lays out every item and reports its
 * full content height to the enclosing list; width is passed through unchanged.
 */
package com.sz.beautyforever_doctor.ui.activity.order;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The product list inside an order card. It sits in a scrolling list, so it measures itself at
 * its full height instead of scrolling on its own.
 */
public class MyXrecyclerView extends RecyclerView {

    public MyXrecyclerView(Context context) {
        super(context);
    }

    public MyXrecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // MeasureSpec keeps the mode in the top two bits, so the size must fit in 30 bits;
        // Integer.MAX_VALUE >> 2 is the largest such value.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
