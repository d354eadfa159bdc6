/*
 * Gives Robolectric tests short calls for the usual steps: reset the server data and login prefs,
 * start an activity, act on views by id, and read back toasts, texts and the stored did. Each call
 * that starts an activity or clicks ends in Robo.settle, so assertions see the state after pending
 * replies.
 */
package com.sz.beautyforever_doctor.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sz.beautyforever_doctor.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.Robo;
import stub.StubServer;

/** Small helpers shared by the login, settings, profile and address tests. */
public final class AccountUi {
    private AccountUi() {
    }

    /** The stand-in server with its starting data, and the login prefs for did (null = guest). */
    public static StubServer start(String did) {
        StubServer s = StubServer.start();
        s.reset();
        // The prefs are cleared and rewritten with commit, which writes synchronously, so an
        // activity built right afterwards reads the new value. A guest is stored as an empty
        // string.
        RuntimeEnvironment.getApplication().getSharedPreferences("did", 0).edit().clear()
                .putString("did", did == null ? "" : did).commit();
        return s;
    }

    public static String did() {
        // Returns "" both for a guest and when nothing was stored, which is why tests compare with
        // "" to detect a logout.
        return RuntimeEnvironment.getApplication().getSharedPreferences("did", 0).getString("did", "");
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        Robo.settle();
    }

    public static void click(View v) {
        v.performClick();
        Robo.settle();
    }

    /** The word added to the title bar's right-hand slot ("保存", "提交" ...). */
    public static TextView right(Activity a) {
        // Assumes the title bar has already put a view into R.id.right; if there is none,
        // getChildAt returns null.
        return (TextView) ((LinearLayout) a.findViewById(R.id.right)).getChildAt(0);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The activity the given one started last, checked to be cls. */
    public static Intent started(Activity from, Class<? extends Activity> cls) {
        return Robo.started(from, cls);
    }

    /** Opens the activity the given one started last, as the system would, and lets it load. */
    public static <T extends Activity> T open(Activity from, Class<T> cls) {
        // Fails through started if from did not last start cls, because the intent is taken from
        // there.
        T a = Robolectric.buildActivity(cls, started(from, cls)).setup().get();
        Robo.settle();
        return a;
    }

    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        Robo.settle();
        return a;
    }

    public static Intent intent(Class<? extends Activity> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    /** The first visible view under root showing exactly this text, or null. */
    public static TextView findText(View root, String text) {
        return Robo.find(root, text);
    }

    public static JsonObject user(StubServer s, String id) {
        // Returns the row object the server keeps, so a change made to it, such as a status,
        // affects later replies.
        return s.find("users", "id", id);
    }
}
