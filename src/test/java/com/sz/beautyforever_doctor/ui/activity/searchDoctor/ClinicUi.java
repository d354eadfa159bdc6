/*
 * Helpers shared by the screen tests that wrap Robolectric, so a test can start MainActivity,
 * click views, follow the intents they start and read what the screens show. Each action ends with
 * Robo.settle, and steps that inspect list rows also lay the window out through Robo.layout, so
 * queued work and row binding are done before views are read. Lookup goes by text: textUnder, find
 * and row search the view tree depth first, and pick reaches pop-ups through a private field read
 * by reflection. follows, sent and str read the server's tables and request log.
 */
package com.sz.beautyforever_doctor.ui.activity.searchDoctor;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sz.beautyforever_doctor.ui.MainActivity;
import com.sz.beautyforever_doctor.ui.fragment.home.HomeFragment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import stub.Robo;
import stub.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the doctor, hospital, salon and product screen tests (not a test itself). */
public final class ClinicUi {
    private ClinicUi() {
    }

    /** Resets the stand-in server and logs in as doctor "1" (or as a guest for uid ""). */
    public static StubServer reset(String uid) {
        return Robo.login(uid);
    }

    /** Starts the app at MainActivity with the home area set to the given text. */
    public static MainActivity main(String area) {
        // setup drives the activity to resumed. The area is set only after settling, through the
        // fragment's static areatv field, which must be assigned by then.
        MainActivity a = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        Robo.settle();
        HomeFragment.areatv.setText(area);
        return a;
    }

    /** Clicks a view and starts the activity it asked for, the way the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Activity from, View v, Class<T> expected) {
        // Settling after the click lets a screen started by queued work still be caught by follow.
        v.performClick();
        Robo.settle();
        return follow(from, expected);
    }

    /** Starts the activity last asked for by from, after checking its class. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // Robo.started yields the intent from started for the expected class; the new screen is
        // set up, settled and laid out before it is returned.
        T a = Robolectric.buildActivity(expected, Robo.started(from, expected)).setup().get();
        Robo.settle();
        layout(a);
        return a;
    }

    public static Intent next(Activity from) {
        // Robolectric consumes started intents in order, so each call returns the next one and
        // removes it, or null when none is left.
        return shadowOf(from).getNextStartedActivity();
    }

    /** Lays the window out tall, so every list row is bound. */
    public static void layout(Activity a) {
        layout(a.getWindow().getDecorView());
    }

    public static void layout(View root) {
        Robo.layout(root);
    }

    public static void click(View v) {
        v.performClick();
        Robo.settle();
    }

    /** Opens a filter drop-down (clicking its bar cell), then picks the entry with this text from the pop-up's content. */
    public static void choose(Activity a, View bar, String popupField, String text) {
        bar.performClick();
        pick(a, popupField, text);
    }

    /** Picks the entry with this text from the open pop-up's content. */
    public static void pick(Activity a, String popupField, String text) {
        // The pop-up is the activity's private field named by popupField, read by reflection and
        // laid out so that its rows exist.
        View pop = (View) field(a, popupField);
        layout(pop);
        // A ListView holding the text is clicked through its item listener, with the position
        // offset by the first visible item; otherwise the matching TextView itself is clicked.
        ListView lv = find(pop, ListView.class, text);
        if (lv != null) {
            for (int i = 0; i < lv.getChildCount(); i++) {
                if (textUnder(lv.getChildAt(i), text) != null) {
                    lv.performItemClick(lv.getChildAt(i), lv.getFirstVisiblePosition() + i, i);
                    break;
                }
            }
        } else {
            TextView t = textUnder(pop, text);
            assertNotNull("no " + text + " in pop-up", t);
            t.performClick();
        }
        Robo.settle();
        layout(a);
    }

    /** Types into an EditText and presses Enter. */
    public static void enter(EditText et, String text) {
        et.setText(text);
        // Sends a whole Enter press, down then up, so that handlers keyed to either action run.
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        Robo.settle();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The first TextView under root (shown or not) whose text equals text. */
    public static TextView textUnder(View root, String text) {
        // Matches the whole text exactly. The walk is depth first and includes hidden views, so a
        // hidden match earlier in the tree wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = textUnder(g.getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** A shown row of a list that holds a TextView with this text, or null. */
    public static View row(RecyclerView rv, String text) {
        // On a miss, it tries once more after a settle and a full relayout, then returns null.
        View found = shownRow(rv, text);
        if (found == null) {
            // a reply may still be on its way or a rebind not laid out yet
            Robo.settle();
            layout(rv.getRootView());
            found = shownRow(rv, text);
        }
        return found;
    }

    private static View shownRow(RecyclerView rv, String text) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            // Only VISIBLE direct children of the list count, unlike in textUnder.
            if (child.getVisibility() == View.VISIBLE && textUnder(child, text) != null) return child;
        }
        return null;
    }

    /** The number of adapter rows of an XRecyclerView, not counting its refresh header, headers and footer. */
    public static int rows(RecyclerView rv, int headers) {
        // Example: an adapter count of 4 with 1 header gives 4 - 2 - 1 = 1 row, where the 2 covers
        // the refresh header and the footer.
        return rv.getAdapter().getItemCount() - 2 - headers;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, Class<T> cls, String text) {
        // The root is tested before its children, so the outermost view of the class whose subtree
        // holds the text is returned.
        if (cls.isInstance(root) && textUnder(root, text) != null) return (T) root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                T t = find(g.getChildAt(i), cls, text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The text of the first shown row's R.id.name. */
    public static String firstName(RecyclerView rv) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Skips rows without an R.id.name TextView and returns null if no shown row has one.
            View n = rv.getChildAt(i).findViewById(com.sz.beautyforever_doctor.R.id.name);
            if (n instanceof TextView) return ((TextView) n).getText().toString();
        }
        return null;
    }

    /** How many follows rows link the user (type "2") to the target. */
    public static int follows(StubServer s, String from, String to, String toType) {
        int n = 0;
        for (com.google.gson.JsonElement e : s.table("follows")) {
            JsonObject f = e.getAsJsonObject();
            // Matches exact strings on three fields; str fails if a row lacks one of them.
            if (str(f, "from_user_id").equals(from) && str(f, "to_user_id").equals(to) && str(f, "to_type").equals(toType)) n++;
        }
        return n;
    }

    /** How many requests the server got on this path. */
    public static int sent(StubServer s, String path) {
        int n = 0;
        // Counts while holding the log's monitor, so the count cannot interleave with code that
        // changes the list under the same lock.
        synchronized (s.log) {
            for (StubServer.Req r : s.log) if (r.path.equals(path)) n++;
        }
        return n;
    }

    public static Object field(Object o, String name) {
        try {
            // getDeclaredField finds only fields declared on the object's own class, not inherited
            // ones; a lookup failure is rethrown as IllegalStateException.
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String str(JsonObject o, String k) {
        // Gson returns null for a missing key, so a missing k ends in a NullPointerException; a
        // value that is an object or array also throws.
        return o.get(k).getAsString();
    }
}
