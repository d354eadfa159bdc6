/* Test support for the stand-in server: idles the main looper until the app's requests are answered, and the
 * login, layout, started-intent, text-search and countdown-ending steps that the tests' helpers share. */
package stub;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

    /** Resets the stand-in server to its data and logs in as this doctor ("" for a guest). */
    public static StubServer login(String uid) {
        StubServer s = StubServer.start();
        s.reset();
        RuntimeEnvironment.getApplication().getSharedPreferences("did", 0).edit().putString("did", uid).commit();
        return s;
    }

    /** Lays the view out tall (1080 x 30000), so every list row is bound. */
    public static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 30000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The intent that from started last, checked to target cls. */
    public static Intent started(Activity from, Class<?> cls) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", i);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    /** The first shown TextView under root whose text equals text, or null. */
    public static TextView find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) return (TextView) root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = find(g.getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /**
     * Ends the code countdown that a's textState() runs on a thread of its own (a tick a second for 60 s, each posted
     * to a's views). A tick that outlives the test lays out a's window again while the next test is being set up,
     * before Robolectric has made its application, and that test fails. So this clears a's flag, wakes the thread from
     * its sleep and waits for it to end.
     */
    public static void endCountdown(Activity a) {
        try {
            Field flag = a.getClass().getDeclaredField("flag");
            flag.setAccessible(true);
            flag.setBoolean(a, false);
            String inner = a.getClass().getName() + "$";
            for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
                if (t.getKey() != Thread.currentThread()
                        && Arrays.stream(t.getValue()).anyMatch(frame -> frame.getClassName().startsWith(inner))) {
                    t.getKey().interrupt();
                    t.getKey().join();
                }
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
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
