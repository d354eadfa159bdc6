/*
 * Drives the launcher activity, with StubServer answering the app's requests, through three flows:
 * a guest on the home tab, a logged-in user with an unread message, and a logout that sends the
 * user back to home. setUp resets the server data and login prefs; each test then builds
 * MainActivity through Robolectric, settles pending work, and inspects fragments and views with
 * the two search helpers.
 */
package com.sz.beautyforever_doctor.ui;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.stx.xhb.xbanner.XBanner;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.ui.activity.PostTopicActivity;
import com.sz.beautyforever_doctor.ui.activity.MySettingActivity;
import com.sz.beautyforever_doctor.ui.fragment.find.FindFragment;
import com.sz.beautyforever_doctor.ui.fragment.home.HomeFragment;
import com.sz.beautyforever_doctor.ui.fragment.mine.MyFragment;
import com.sz.beautyforever_doctor.ui.login.PhoneLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stub.Robo;
import stub.StubServer;

import static com.sz.beautyforever_doctor.ui.AccountUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private StubServer s;

    @Before
    public void setUp() {
        s = start(null);
        // flag is static, so a value left by one test would carry into the next; clearing it keeps
        // afterLogoutHomeShowsOnce independent of test order.
        MySettingActivity.flag = "";
    }

    /** Starts the app the way the start command does: the manifest's launcher activity. */
    private MainActivity launch() {
        android.content.Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Fails first if the manifest's launcher is not MainActivity, so the rest of the test
        // exercises what a real start opens.
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        MainActivity a = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        Robo.settle();
        return a;
    }

    private <T extends Fragment> T fragment(MainActivity a, Class<T> cls) {
        // Returns the first attached fragment of that type, or null when none is attached.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        return null;
    }

    private static <T extends View> T child(View root, Class<T> cls) {
        // Searches depth-first with the root included, so it finds the banner's inner ViewPager
        // however deeply XBanner nests it.
        if (cls.isInstance(root)) return cls.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T t = child(((ViewGroup) root).getChildAt(i), cls);
                if (t != null) return t;
            }
        }
        return null;
    }

    @Test
    public void guestStartsOnHomeWithServerData() {
        MainActivity a = launch();
        HomeFragment home = fragment(a, HomeFragment.class);
        assertNotNull(home);
        // isVisible is false for a fragment that is added but hidden, so this confirms home is the
        // tab on show.
        assertTrue(home.isVisible());
        assertTrue(a.findViewById(R.id.home).isSelected());
        View root = home.getView();

        // banner pictures, tag tabs and the three doctors come from the server
        XBanner banner = root.findViewById(R.id.banner_1);
        ViewPager pages = child(banner, ViewPager.class);
        assertTrue(pages.getAdapter().getCount() > 0);
        TabLayout tabs = root.findViewById(R.id.tabs);
        assertTrue(tabs.getTabCount() > 0);
        List<String> doctors = new ArrayList<>();
        // The names are read from the server's doctors table rather than written out, so the check
        // holds whatever starting data reset loads.
        for (JsonElement e : s.table("doctors")) doctors.add(((JsonObject) e).get("name").getAsString());
        String first = ((TextView) root.findViewById(R.id.name1)).getText().toString();
        assertTrue(first + " not in " + doctors, doctors.contains(first));
        assertNotNull(s.last("/banner/for-index"));
        assertNotNull(s.last("/tag/for-tags"));
        // the badge asks for the guest's count too
        assertEquals("", s.last("/message/for-counts").params.get("user_id"));
        assertEquals(View.GONE, a.findViewById(R.id.img01).getVisibility());

        // find needs no login
        click(a, R.id.find);
        assertTrue(fragment(a, FindFragment.class).isVisible());
        assertFalse(home.isVisible());

        // message, my and add send a guest to the SMS login
        click(a, R.id.message);
        // Each click gets its own check, since started looks only at the most recent start.
        started(a, PhoneLoginActivity.class);
        click(a, R.id.my);
        started(a, PhoneLoginActivity.class);
        click(a, R.id.add);
        // Unlike the other two tabs, add also shows a toast before redirecting.
        assertEquals("请先登录", toast());
        started(a, PhoneLoginActivity.class);
    }

    @Test
    public void loggedInTabsAndBadge() {
        // Called again to store did "1". The unread message is added after this call because start
        // resets the server's tables.
        start("1");
        JsonObject unread = new JsonObject();
        unread.addProperty("user_id", "1");
        unread.addProperty("is_read", "0");
        s.table("messages").add(unread);
        MainActivity a = launch();
        // The one unread message for user 1 makes the badge visible right after launch.
        assertEquals(View.VISIBLE, a.findViewById(R.id.img01).getVisibility());

        click(a, R.id.my);
        MyFragment my = fragment(a, MyFragment.class);
        assertTrue(my.isVisible());
        assertEquals("李明医生", ((TextView) my.getView().findViewById(R.id.name)).getText().toString());

        click(a, R.id.add);
        started(a, PostTopicActivity.class);

        // back once only warns
        a.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", toast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void afterLogoutHomeShowsOnce() {
        start("1");
        org.robolectric.android.controller.ActivityController<MainActivity> c =
                Robolectric.buildActivity(MainActivity.class, intent(MainActivity.class)).setup();
        MainActivity main = c.get();
        Robo.settle();
        click(main, R.id.my);
        // main is paused before settings opens, as when one activity covers another, so the later
        // resume runs the return path.
        c.pause();
        MySettingActivity setting = open(MySettingActivity.class, intent(MySettingActivity.class));
        click(setting, R.id.btn_exit);
        assertEquals("", did());
        assertTrue(setting.isFinishing());

        // coming back after the logout shows home; later returns keep the tab the user chose
        c.resume();
        Robo.settle();
        assertTrue(main.findViewById(R.id.home).isSelected());
        click(main, R.id.find);
        c.pause().resume();
        Robo.settle();
        assertTrue(main.findViewById(R.id.find).isSelected());
    }
}
