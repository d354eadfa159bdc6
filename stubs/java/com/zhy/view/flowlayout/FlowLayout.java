// Stand-in for com.zhy.view.flowlayout.FlowLayout (FlowLayout library, not served by any registry): a
// layout that wraps its children into rows, doing its work with the served org.apmem.tools FlowLayout.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

public class FlowLayout extends org.apmem.tools.layouts.FlowLayout {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
