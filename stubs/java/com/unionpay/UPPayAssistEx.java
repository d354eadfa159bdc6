// Stand-in for com.unionpay.UPPayAssistEx (UnionPay payment plugin, not served by any registry): no
// payment happens; the caller's onActivityResult gets request code 10 with the extra "pay_result" =
// result ("cancel" unless a test's own call sets it).
package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class UPPayAssistEx {

    public static final int REQUEST_CODE = 10;

    /** What the next payment answers: "cancel", "fail" or (set only by a test) "success". */
    public static String result = "cancel";

    public static int startPayByJAR(final Activity activity, Class<?> payActivity, String spId,
                                    String sysProvider, String orderInfo, String mode) {
        final Intent data = new Intent().putExtra("pay_result", result);
        // Unlike the plugin, which opens its own pay screen, this calls the activity's
        // onActivityResult by reflection on a later main-looper turn.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    m.setAccessible(true);
                    m.invoke(activity, REQUEST_CODE, Activity.RESULT_OK, data);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        return 0;
    }
}
