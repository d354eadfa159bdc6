/* Test support for the stand-in server: idles the main looper until the app's requests are answered. */
package stub;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;

import static org.robolectric.Shadows.shadowOf;

public final class Robo {
    private Robo() {
    }

    /** Idles the main looper until xUtils' HTTP workers and the stub server are idle (10 s at most). */
    public static void settle() {
        StubServer s = StubServer.start();
        ThreadPoolExecutor http = httpExecutor();
        long start = System.currentTimeMillis();
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() - start < 10000) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean idle = http.getActiveCount() == 0 && http.getQueue().isEmpty() && !s.busy(0);
            quiet = idle ? quiet + 1 : 0;
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's tap on the view (down, then up), as a phone delivers it: a view that takes focus on it is not clicked. */
    public static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        settle();
    }

    /**
     * xUtils' HTTP worker pool, its core threads started: a request then waits in the pool's queue
     * until a worker takes it, so an idle pool means no request is on its way.
     */
    static ThreadPoolExecutor httpExecutor() {
        try {
            Field f = Class.forName("org.xutils.http.HttpTask").getDeclaredField("HTTP_EXECUTOR");
            f.setAccessible(true);
            ThreadPoolExecutor pool = ((org.xutils.common.task.PriorityExecutor) f.get(null)).getThreadPoolExecutor();
            pool.prestartAllCoreThreads();
            return pool;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
