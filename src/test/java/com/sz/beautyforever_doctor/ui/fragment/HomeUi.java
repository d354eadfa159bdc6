/*
 * Shared steps for the tab and list screen tests. It logs in through Robo and starts activities
 * with Robolectric. Every action that may send requests is followed by Robo.settle, so assertions
 * see finished responses. layout() stretches the window so lists bind all rows, and the tree
 * searches (row, rowIn, collect) skip hidden subtrees so inactive tabs never match. has() and
 * obj() read and build rows of StubServer's JSON tables.
 */
package com.sz.beautyforever_doctor.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sz.beautyforever_doctor.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stub.Robo;
import stub.StubServer;

/** Shared steps of the tab and personal list screen tests (not a test itself). */
public final class HomeUi {
    private HomeUi() {
    }

    /** Resets the stand-in server and logs in as doctor "1" (or as a guest for uid ""). */
    public static StubServer reset(String uid) {
        // Robo.login resets the server and stores uid; an empty uid is a guest.
        return Robo.login(uid);
    }

    /** Starts the app at MainActivity and lets the first requests finish. */
    public static MainActivity main() {
        // setup() runs create, start and resume, so fragment views exist before their requests are
        // settled.
        MainActivity a = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        Robo.settle();
        return a;
    }

    /** Clicks a main tab (R.id.home, find, message, my) and lets its requests finish. */
    public static void tab(Activity a, int id) {
        a.findViewById(id).performClick();
        Robo.settle();
        // Layout after settling, so rows bound from the responses become children the finders can
        // see.
        layout(a);
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // Same sequence as main() for any activity and intent; the caller gets a resumed, settled,
        // laid-out screen.
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        Robo.settle();
        layout(a);
        return a;
    }

    public static <T extends Activity> T start(Class<T> cls) {
        // Builds an explicit intent from the application context when the test needs no extras.
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** Lays the window out tall, so every list row is bound. */
    public static void layout(Activity a) {
        Robo.layout(a.getWindow().getDecorView());
    }

    /** Clicks a view and lets the requests finish. */
    public static void click(View v) {
        v.performClick();
        Robo.settle();
    }

    /** The shown list rows (direct children of the list) that hold a TextView with this text. */
    public static View row(RecyclerView rv, String text) {
        // Only attached children are scanned, so rows not yet bound are missed; call layout()
        // first. The direct child is returned because it is the row that carries the click.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            if (find(child, text) != null) return child;
        }
        return null;
    }

    /** The list row anywhere on the screen that shows this text. */
    public static View rowOf(Activity a, String text) {
        // Throws instead of returning null, so a missing row fails with the text in the message.
        View v = rowIn(a.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no list row shows " + text);
        return v;
    }

    private static View rowIn(View v, String text) {
        // Hidden subtrees are skipped, so lists on inactive tabs or pages never match.
        if (!v.isShown()) return null;
        // A list is tried row by row first; if none matches, the walk still descends into it to
        // reach nested lists.
        if (v instanceof RecyclerView) {
            View r = row((RecyclerView) v, text);
            if (r != null) return r;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View r = rowIn(g.getChildAt(i), text);
                if (r != null) return r;
            }
        }
        return null;
    }

    /** The text of the view with this id inside a row. */
    public static String text(View row, int id) {
        // The id must name a TextView inside the row; otherwise the cast or the null lookup
        // throws.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The first TextView under root whose text equals text. */
    public static TextView find(View root, String text) {
        return Robo.find(root, text);
    }

    /** The texts of every shown view with this id under root, in order. */
    public static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    private static void collect(View v, int id, List<String> out) {
        // Hidden views are skipped, as in rowIn, so only the visible screen is collected.
        if (!v.isShown()) return;
        if (v.getId() == id && v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), id, out);
        }
    }

    /** The number of adapter rows of a list, not counting XRecyclerView's own refresh header, added headers and footer. */
    public static int rows(RecyclerView rv) {
        int n = 0;
        // View types at or below Integer.MIN_VALUE + 1000 are left out as the list's own header,
        // refresh and footer types. For example, 10 items plus a refresh header and footer give
        // 10.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++)
            if (rv.getAdapter().getItemViewType(i) > Integer.MIN_VALUE + 1000) n++;
        return n;
    }

    /** Whether a table holds a row with all these field values. */
    public static boolean has(StubServer s, String table, String... kv) {
        // kv holds key and value pairs; an odd length throws ArrayIndexOutOfBoundsException.
        for (com.google.gson.JsonElement e : s.table(table)) {
            JsonObject o = e.getAsJsonObject();
            boolean all = true;
            for (int i = 0; i < kv.length; i += 2)
                all &= o.has(kv[i]) && o.get(kv[i]).getAsString().equals(kv[i + 1]);
            if (all) return true;
        }
        return false;
    }

    /** A made-up row for a shared table, from key/value pairs. */
    public static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        // Every value is stored as a JSON string.
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }
}
