/*
 * Tests the mine tab of MainActivity against the stub server. The checks cover the profile header
 * and its counts, the name and photo it saves to shared preferences, the entries that open other
 * screens, the stale-account toast, and following a salon from a scanned code. mine() resets the
 * stub to a user id and opens the tab. fragment(), view() and text() then read views only from the
 * MyFragment's own view, because other tabs reuse ids such as name and tx. scan() stands in for
 * the hidden scanner button by running the capture screen and handing its result to the fragment
 * directly.
 */
package com.sz.beautyforever_doctor.ui.fragment.mine;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.ui.MainActivity;
import com.sz.beautyforever_doctor.ui.activity.MySettingActivity;
import com.sz.beautyforever_doctor.ui.activity.myFocus.MyFocusActivity;
import com.sz.beautyforever_doctor.ui.activity.myIntegral.MyIntegralActivity;
import com.sz.beautyforever_doctor.ui.activity.myTopic.MyTopicActivity;
import com.sz.beautyforever_doctor.ui.fragment.HomeUi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stub.Robo;
import stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MyFragmentTest {

    /**
     * The reset must precede main() so the tab loads as that user.
     */
    private static MainActivity mine(String uid) {
        HomeUi.reset(uid);
        MainActivity a = HomeUi.main();
        HomeUi.tab(a, R.id.my);
        return a;
    }

    /** The mine tab's own view (the other tabs' lists reuse ids like name and tx). */
    private static MyFragment fragment(MainActivity a) {
        // Keeps the last MyFragment in the manager's list. If the tab was never opened this
        // returns null, and view() would then throw.
        MyFragment last = null;
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments())
            if (f instanceof MyFragment) last = (MyFragment) f;
        return last;
    }

    private static android.view.View view(MainActivity a, int id) {
        return fragment(a).getView().findViewById(id);
    }

    private static String text(MainActivity a, int id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    // The header shows my name and counts (my posts counted as they are now) and keeps name and photo for other screens.
    @Test
    public void headerShowsMyProfile() {
        MainActivity a = mine("1");
        JsonObject me = StubServer.start().find("users", "id", "1");
        assertEquals(me.get("nick_name").getAsString(), text(a, R.id.name));
        assertEquals(me.get("guanzhu").getAsString(), text(a, R.id.my_guanzhu_count));
        assertEquals(me.get("fensi").getAsString(), text(a, R.id.my_fans_count));
        // The post count comes from the topics table at load time. User 1 has two topics here, and
        // removing topic 210 drops the count to 1 on a freshly opened screen.
        assertEquals("2", text(a, R.id.my_tiezi_count));
        // Loading the header also writes the nickname and photo into the "name" and "photo"
        // preference files under the same keys.
        assertEquals(me.get("nick_name").getAsString(), RuntimeEnvironment.getApplication().getSharedPreferences("name", 0).getString("name", ""));
        assertEquals(me.get("photo").getAsString(), RuntimeEnvironment.getApplication().getSharedPreferences("photo", 0).getString("photo", ""));
        StubServer.start().table("topics").remove(StubServer.start().find("topics", "cid", "210"));
        MainActivity again = HomeUi.main();
        HomeUi.tab(again, R.id.my);
        assertEquals("1", text(again, R.id.my_tiezi_count));
    }

    // The entries open their screens; settings get the hotline; an unknown account is told to log in again.
    @Test
    public void entriesOpenTheirScreens() {
        MainActivity a = mine("1");
        ShadowActivity sa = shadowOf(a);
        view(a, R.id.ll_focus).performClick();
        assertEquals(MyFocusActivity.class.getName(), sa.getNextStartedActivity().getComponent().getClassName());
        view(a, R.id.tv_jifen).performClick();
        assertEquals(MyIntegralActivity.class.getName(), sa.getNextStartedActivity().getComponent().getClassName());
        view(a, R.id.ll_topic).performClick();
        assertEquals(MyTopicActivity.class.getName(), sa.getNextStartedActivity().getComponent().getClassName());
        view(a, R.id.setting).performClick();
        Intent setting = sa.getNextStartedActivity();
        assertEquals(MySettingActivity.class.getName(), setting.getComponent().getClassName());
        // The settings screen gets the user's serviceTel as its phone extra.
        assertEquals(StubServer.start().find("users", "id", "1").get("serviceTel").getAsString(), setting.getStringExtra("phone"));

        // User 999 is not in the stub, so the header lookup fails. The pop drains whatever opened
        // with the screen before the avatar tap is checked.
        MainActivity stale = mine("999");
        shadowOf(stale).getNextStartedActivity();
        view(stale, R.id.tx).performClick();
        assertEquals("登录失效，请退出重新进入。", ShadowToast.getTextOfLatestToast());
    }

    // The scanner hands back "id=X,type=Y" (its button is hidden, so the result is delivered as the
    // fragment manager would); the code follows that salon; an unknown code fails.
    @Test
    public void scannedCodeBindsAndFollows() {
        MainActivity a = mine("1");
        StubServer s = StubServer.start();
        // Code "id=2,type=3" must create a follow from user 1 to user 2 with to_type 3.
        scan(a, "id=2,type=3");
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertTrue(HomeUi.has(s, "follows", "from_user_id", "1", "to_user_id", "2", "to_type", "3"));

        // An id the stub does not know gives the failure toast, and no follow is stored.
        scan(a, "id=999,type=3");
        assertEquals("关注失败", ShadowToast.getTextOfLatestToast());
        assertFalse(HomeUi.has(s, "follows", "to_user_id", "999"));
    }

    private static void scan(MainActivity a, String code) {
        // The capture screen reads its result from the "scan" preferences, so the code is
        // committed before the activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("scan", 0).edit().putString("result", code).commit();
        MipcaActivityCapture capture = Robolectric.buildActivity(MipcaActivityCapture.class,
                new Intent(a, MipcaActivityCapture.class)).setup().get();
        // With a stored result the capture activity finishes at once with result code 888. The
        // same 888 is passed as the request code to the fragment's onActivityResult, and settle
        // lets the follow request complete.
        assertTrue(capture.isFinishing());
        assertEquals(888, shadowOf(capture).getResultCode());
        fragment(a).onActivityResult(888, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        Robo.settle();
    }
}
