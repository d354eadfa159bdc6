/*
 * Helpers shared by the community-side screen tests. They start activities the way the app does
 * and settle pending work. They lay the window out tall enough that every row is bound, and they
 * find views by exact shown text. `reset` must run first because it sets the login and the
 * preferences the screens read. `click` and `start` always settle and then lay out, so checks that
 * follow them see finished requests and bound rows. `rows` and `field` read the server's stored
 * records for assertions.
 */
package com.sz.beautyforever_doctor.ui.activity.seeNote;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sz.beautyforever_doctor.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stub.Robo;
import stub.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the diary, community, topic and live screen tests (not a test itself). */
public final class CommunityUi {
    private CommunityUi() {
    }

    /** Resets the stand-in server and logs in as doctor "1" (uid "" = a guest). */
    public static StubServer reset(String uid) {
        // `Robo.login` sets the user, and the "name" preferences file then gets 李明 before any
        // screen starts.
        StubServer s = Robo.login(uid);
        RuntimeEnvironment.getApplication().getSharedPreferences("name", 0).edit().putString("name", "李明").commit();
        return s;
    }

    /** Starts the app at MainActivity (which also builds the home page the feeds read the city from). */
    public static MainActivity main() {
        // `setup` runs the activity through create, start and resume. `settle` then lets the home
        // page's requests finish.
        MainActivity a = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        Robo.settle();
        return a;
    }

    /** Starts the screen the last click of `from` asked for, the way the app started it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        // `Robo.started` supplies the intent that `from` launched for `cls`, and `start` builds
        // that intent into a running activity.
        return start(cls, Robo.started(from, cls));
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // Settling before `layout` means rows filled by finished requests are present when the
        // window is measured.
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        Robo.settle();
        layout(a);
        return a;
    }

    public static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    /** Lays the window out tall, so every list row is bound. */
    public static void layout(Activity a) {
        // Idling the main looper first runs posted work. The exact 1080×60000 size makes a
        // RecyclerView bind every row instead of only those that fit a phone screen.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 60000);
    }

    /** Clicks a view, lets the requests finish and lays the screen out again. */
    public static void click(Activity a, View v) {
        // Any request the click starts is finished by `settle` before the relayout, so callers can
        // assert on the result at once.
        v.performClick();
        Robo.settle();
        layout(a);
    }

    /** Every shown TextView under root whose text is exactly this. */
    public static List<TextView> texts(View root, String text) {
        // Matches in depth-first view order, so `text` returns the first match in tree order.
        List<TextView> out = new ArrayList<>();
        collect(root, text, out);
        return out;
    }

    /** The first shown TextView under root with this exact text. */
    public static TextView text(View root, String text) {
        List<TextView> l = texts(root, text);
        // An `AssertionError` makes a missing text fail the test with that text in the message.
        if (l.isEmpty()) throw new AssertionError("no view shows \"" + text + "\"");
        return l.get(0);
    }

    public static boolean shows(Activity a, String text) {
        return !texts(a.getWindow().getDecorView(), text).isEmpty();
    }

    private static void collect(View v, String text, List<TextView> out) {
        // A view that is not VISIBLE stops the search of its whole subtree, so text under a hidden
        // parent never matches. Matching is by exact equality, not by substring.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) out.add((TextView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), text, out);
        }
    }

    /** The nearest ancestor of v that is a direct child of a list (one row). */
    public static View rowOf(View v) {
        View c = v;
        // Climbs until the parent is a RecyclerView. For a view outside any list, it climbs to the
        // top view, and `inRow` then searches the whole window.
        while (c.getParent() instanceof View && !(c.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            c = (View) c.getParent();
        }
        return c;
    }

    /** A view with this id inside the list row that shows text. */
    public static View inRow(Activity a, String text, int id) {
        // Throws through `text` when nothing shows the text, and returns null when the row has no
        // view with `id`.
        return rowOf(text(a.getWindow().getDecorView(), text)).findViewById(id);
    }

    /** Rows of a table whose fields equal the given field/value pairs. */
    public static List<JsonObject> rows(StubServer s, String table, String... kv) {
        List<JsonObject> out = new ArrayList<>();
        // `kv` holds field/value pairs. An odd length throws on `kv[i + 1]`, and an empty `kv`
        // returns every row.
        for (JsonElement e : s.table(table)) {
            JsonObject o = e.getAsJsonObject();
            boolean ok = true;
            for (int i = 0; i < kv.length; i += 2) {
                // A missing or JSON-null field fails the match. Values compare through
                // `getAsString`, so a stored number 101 matches "101".
                ok &= o.has(kv[i]) && !o.get(kv[i]).isJsonNull() && o.get(kv[i]).getAsString().equals(kv[i + 1]);
            }
            if (ok) out.add(o);
        }
        return out;
    }

    public static String field(StubServer s, String table, String key, String id, String field) {
        // Finds the record whose `key` equals `id` and returns one `field` of it as a string.
        return s.find(table, key, id).get(field).getAsString();
    }
}
