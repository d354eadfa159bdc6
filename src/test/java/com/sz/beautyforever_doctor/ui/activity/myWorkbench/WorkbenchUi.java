/*
 * Shared Robolectric steps for screen tests. reset logs in and clears toasts, start and follow
 * open activities, click and settle drive them, and find, texts and row read the view tree. Every
 * action ends with settle, which lets queued work and server responses finish and lays the window
 * out, so an assertion right after a call sees the finished screen. The helpers that search views
 * skip anything not VISIBLE, so hidden or gone views never match.
 */
package com.sz.beautyforever_doctor.ui.activity.myWorkbench;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stub.Robo;
import stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the workbench, demand, order and points screen tests (not a test itself). */
public final class WorkbenchUi {
    private WorkbenchUi() {
    }

    /** Resets the stand-in server and logs in as doctor "1". */
    public static StubServer reset() {
        // Robo.login gives the server for doctor "1"; clearing toasts keeps a test from reading
        // the previous test's toast.
        StubServer s = Robo.login("1");
        ShadowToast.reset();
        return s;
    }

    /** Starts a screen with the intent the app sends, lets its requests finish and lays it out. */
    public static <T extends Activity> T start(Class<T> c, Intent i) {
        // setup() takes the activity through create, start, resume and becoming visible; settle
        // then lets its requests finish.
        T a = Robolectric.buildActivity(c, i).setup().get();
        settle(a);
        return a;
    }

    public static <T extends Activity> T start(Class<T> c) {
        return start(c, new Intent());
    }

    /** Starts the activity last asked for by from, after checking its class. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // The intent is checked first and then reused as it is, so the new screen gets the extras
        // the app put in.
        Intent next = next(from, expected);
        return start(expected, next);
    }

    /** The intent from last started, after checking it targets expected. */
    public static Intent next(Activity from, Class<?> expected) {
        return Robo.started(from, expected);
    }

    /**
     * Runs pending work and lays out twice. Rows that appear after the first round of responses
     * are then laid out and bound too, and any work their binding queues is run.
     */
    public static void settle(Activity a) {
        Robo.settle();
        layout(a.getWindow().getDecorView());
        Robo.settle();
        layout(a.getWindow().getDecorView());
    }

    /** Lays the view out tall, so every list row is bound. */
    public static void layout(View root) {
        Robo.layout(root);
    }

    public static void click(Activity a, View v) {
        // performClick runs the view's click listener directly, then settle lets whatever it
        // started finish.
        v.performClick();
        settle(a);
    }

    public static void click(Activity a, int id) {
        View v = a.findViewById(id);
        // Failing here names the missing id instead of throwing a NullPointerException inside
        // click.
        assertNotNull("no view " + id, v);
        click(a, v);
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The first shown TextView under root whose text equals text, or null. */
    public static TextView find(View root, String text) {
        // A null root or a view that is not VISIBLE ends the search of that branch, so text under
        // a gone parent is never found even if the child itself is visible.
        if (root == null || root.getVisibility() != View.VISIBLE) return null;
        // Text must be equal in full: "¥ 3000" does not match "¥3000".
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                // Children are searched depth-first in order, and the first match wins.
                TextView t = find(g.getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    public static TextView find(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text);
    }

    /** Every shown text under root, in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    public static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    private static void collect(View v, List<String> out) {
        // Same visibility rule as find: a hidden view drops its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** The list row (direct child of the list) holding a TextView with this text. */
    public static View row(ViewGroup list, String text) {
        // Only direct children are tried, so the returned view is the whole row, which is what a
        // click on the row needs; null when no row holds the text.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (find(child, text) != null) return child;
        }
        return null;
    }

    /** Clicks the TextView with this text in a shown dialog or pop-up window. */
    public static void clickInLatestDialog(Activity a, String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        View root = d.getWindow().getDecorView();
        // The dialog's window is laid out before the search, so rows of any list inside it are
        // bound.
        layout(root);
        TextView t = find(root, text);
        assertNotNull("no " + text + " in dialog", t);
        t.performClick();
        settle(a);
    }

    public static void clickInPopup(Activity a, PopupWindow p, String text) {
        View root = p.getContentView();
        layout(root);
        TextView t = find(root, text);
        assertNotNull("no " + text + " in pop-up", t);
        t.performClick();
        settle(a);
    }

    /** The latest PopupWindow the app showed. */
    public static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    public static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        // A missing key and a JSON null both give null; a number comes back in its string form, so
        // a stored 0 reads as "0".
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** Marks a pay trade paid the way the payment side does: its call to the notify address. */
    public static void notifyPaid(StubServer s, String path, String outTradeNo) throws Exception {
        java.net.URL u = new java.net.URL("http://api.example" + path);
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) u.openConnection();
        c.setDoOutput(true);
        // The body is form-encoded with the trade number and result_code SUCCESS; any response
        // other than 200 fails the test.
        c.getOutputStream().write(("out_trade_no=" + outTradeNo + "&result_code=SUCCESS").getBytes("UTF-8"));
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }
}
