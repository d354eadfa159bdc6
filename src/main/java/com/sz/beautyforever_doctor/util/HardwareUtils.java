/*
 * Holds the screen-density conversion that the row holders use to size their padding.
 */
package com.sz.beautyforever_doctor.util;

import android.content.Context;

public class HardwareUtils {

    /**
     * Converts dp to pixels for the screen of the given context.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 1.75 gives
        // 17.5 + 0.5 = 18, so the result is 18.
        return (int) (dpValue * scale + 0.5f);
    }
}
