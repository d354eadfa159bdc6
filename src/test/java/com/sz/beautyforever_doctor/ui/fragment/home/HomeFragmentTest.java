/*
 * Tests the home tab of the main screen after logging in as user 1. It covers banner routing by
 * pageId, one tag tab per server tag, and the three featured doctors with swipe refresh. It also
 * checks the unread badge across a pause and resume, the location fix with its device report, and
 * the shortcut buttons. Reflection is used twice: to fetch the SwipeRefreshLayout's private
 * listener and to set HomeFragment's static los field. Assertions compare screen text and started
 * intents with the server's tables and request log.
 */
package com.sz.beautyforever_doctor.ui.fragment.home;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.stx.xhb.xbanner.XBanner;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.ui.MainActivity;
import com.sz.beautyforever_doctor.ui.activity.live.LiveBeautifulActivity;
import com.sz.beautyforever_doctor.ui.activity.searchDoctor.doctorMain.DoctorDetailActivity;
import com.sz.beautyforever_doctor.ui.activity.searchDoctor.doctorSpecial.DoctorSpecialActivity;
import com.sz.beautyforever_doctor.ui.activity.searchHospital.SearchHospitalActivity;
import com.sz.beautyforever_doctor.ui.activity.selectArea.SearchCity;
import com.sz.beautyforever_doctor.ui.activity.seeNote.ReadDateNote2Activity;
import com.sz.beautyforever_doctor.ui.activity.shopBeauty.shopDetail.GoodsDetailActivity;
import com.sz.beautyforever_doctor.ui.fragment.HomeUi;
import com.sz.beautyforever_doctor.ui.search.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import stub.Robo;
import stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class HomeFragmentTest {
    /**
     * Server from HomeUi.reset("1"); its tables give the expected texts and ids.
     */
    private StubServer s;

    @Before
    public void setUp() {
        s = HomeUi.reset("1");
    }

    // The banner shows every banner picture; a tap routes on pageId, an empty pageId does nothing.
    @Test
    public void bannerRoutesOnPageId() {
        MainActivity a = HomeUi.main();
        // The XBanner's first child is taken as its ViewPager; the adapter holds 5 banner pages.
        ViewPager pager = (ViewPager) ((XBanner) a.findViewById(R.id.banner_1)).getChildAt(0);
        assertEquals(5, pager.getAdapter().getCount());
        // Before any scroll child 0 is the first page, whose boyId must reach DoctorDetailActivity
        // as "did".
        pager.getChildAt(0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DoctorDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(s.table("c_banners").get(0).getAsJsonObject().get("boyId").getAsString(), next.getStringExtra("did"));

        // Jumps without animation and lays out, so item 3's page sits at the pager's scroll
        // offset.
        pager.setCurrentItem(3, false);
        HomeUi.layout(a);
        currentPage(pager, 3).performClick();
        assertEquals(GoodsDetailActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        pager.setCurrentItem(4, false);
        HomeUi.layout(a);
        // Page 4 has an empty pageId, so its tap starts nothing.
        currentPage(pager, 4).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /**
     * Pager children are not kept in item order, so the one whose left edge equals scrollX is the
     * page on screen. For example, with 1080 px pages, item 3 gives scrollX 3240 and the child at
     * left 3240. item is used only in the failure message.
     */
    private static View currentPage(ViewPager pager, int item) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View c = pager.getChildAt(i);
            if (c.getLeft() - pager.getScrollX() == 0) return c;
        }
        throw new AssertionError("page " + item + " not laid out");
    }

    // One tab per tag, each holding that tag's diary list.
    @Test
    public void tagTabsFollowTheServersTags() {
        MainActivity a = HomeUi.main();
        TabLayout tabs = a.findViewById(R.id.tabs);
        // Three tags come from the server and keep its order, 双眼皮 first and 玻尿酸 last.
        assertEquals(3, tabs.getTabCount());
        assertEquals("双眼皮", tabs.getTabAt(0).getText().toString());
        assertEquals("玻尿酸", tabs.getTabAt(2).getText().toString());
        java.util.Set<String> asked = new java.util.HashSet<>();
        // Collects the "name" of every tag diary request; at least the first tab's tag must have
        // been asked for.
        for (StubServer.Req r : s.log) if (r.path.equals("/tag/for-diary")) asked.add(r.params.get("name"));
        assertEquals(true, asked.contains("双眼皮"));
    }

    // The three featured doctors are shown and open their special pages; a swipe reloads them.
    @Test
    public void threeDoctorsShownAndOpened() {
        MainActivity a = HomeUi.main();
        JsonArray doctors = s.table("doctors");
        // The name, level and desc slots 1 to 3 show the first three doctors rows in table order.
        assertEquals(field(doctors, 0, "name"), ((TextView) a.findViewById(R.id.name1)).getText().toString());
        assertEquals(field(doctors, 0, "level"), ((TextView) a.findViewById(R.id.level1)).getText().toString());
        assertEquals(field(doctors, 1, "product"), ((TextView) a.findViewById(R.id.desc2)).getText().toString());
        assertEquals(field(doctors, 2, "name"), ((TextView) a.findViewById(R.id.name3)).getText().toString());
        // ll_three_doc opens the special page of the third doctor, the row at index 2.
        a.findViewById(R.id.ll_three_doc).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DoctorSpecialActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(field(doctors, 2, "did"), next.getStringExtra("did"));

        // The table is edited in place, so the next doctors request returns the new name.
        s.table("doctors").get(0).getAsJsonObject().addProperty("name", "张主任");
        SwipeRefreshLayout swipe = a.findViewById(R.id.swipe);
        // Refreshing is set first so the test can see the reload turn it off.
        swipe.setRefreshing(true);
        // The listener is called directly instead of simulating the swipe gesture.
        refreshListener(swipe).onRefresh();
        Robo.settle();
        assertEquals("张主任", ((TextView) a.findViewById(R.id.name1)).getText().toString());
        assertEquals(false, swipe.isRefreshing());
    }

    private static String field(JsonArray rows, int i, String k) {
        return rows.get(i).getAsJsonObject().get(k).getAsString();
    }

    private static SwipeRefreshLayout.OnRefreshListener refreshListener(SwipeRefreshLayout swipe) {
        try {
            // mListener is the private listener field of the support SwipeRefreshLayout; if the
            // lookup fails the test stops with an AssertionError.
            java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            return (SwipeRefreshLayout.OnRefreshListener) f.get(swipe);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    // The unread badge follows the count of unread messages on every resume.
    @Test
    public void unreadBadgeFollowsUnreadCount() {
        // The controller is kept so the activity can later be paused and resumed.
        org.robolectric.android.controller.ActivityController<MainActivity> c =
                org.robolectric.Robolectric.buildActivity(MainActivity.class).setup();
        Robo.settle();
        // img01 is a static badge view on MainActivity; it is visible while user 1 has unread
        // messages.
        assertEquals(View.VISIBLE, MainActivity.img01.getVisibility());
        assertEquals("1", s.last("/message/for-counts").params.get("user_id"));

        // Marks every message read on the server, so the next count is zero.
        for (com.google.gson.JsonElement e : s.table("messages")) e.getAsJsonObject().addProperty("is_read", "1");
        // Pause then resume makes the screen ask for the count again and hide the badge.
        c.pause().resume();
        Robo.settle();
        assertEquals(View.GONE, MainActivity.img01.getVisibility());
    }

    // The location fix names the city and the device (its id read with the declared READ_PHONE_STATE) is reported once with it.
    @Test
    public void locationShownAndDeviceReported() throws Exception {
        // los is static, so it is set with a null receiver before the main screen is built.
        java.lang.reflect.Field los = HomeFragment.class.getDeclaredField("los");
        los.setAccessible(true);
        los.set(null, "0");
        Application app = RuntimeEnvironment.getApplication();
        // Checks the manifest declares READ_PHONE_STATE; the grant below alone would not show the
        // app asks for it.
        String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        assertTrue(java.util.Arrays.asList(asked).contains(Manifest.permission.READ_PHONE_STATE));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The shadowed TelephonyManager returns this id, which must reach the active request
        // unchanged.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        MainActivity a = HomeUi.main();
        assertEquals("深圳市", ((TextView) a.findViewById(R.id.textView1)).getText().toString());
        // The "dingwei" preference holds "true" once the location fix has arrived.
        assertEquals("true", app.getSharedPreferences("dingwei", 0).getString("dingwei", ""));
        StubServer.Req active = s.last("/common/active");
        // The device report carries the id together with the located city and province.
        assertEquals("860000000000001", active.params.get("deviceId"));
        assertEquals("深圳市", active.params.get("locality"));
        assertEquals("广东省", active.params.get("administrativeArea"));
        // The device is stored once: c_devices holds a single row.
        assertEquals(1, s.table("c_devices").size());
    }

    // The shortcuts open their screens; the city label opens the city search.
    @Test
    public void shortcutsOpenTheirScreens() {
        MainActivity a = HomeUi.main();
        ShadowActivity sa = shadowOf(a);
        a.findViewById(R.id.search1).performClick();
        assertEquals(SearchActivity.class.getName(), sa.getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.textView1).performClick();
        assertEquals(SearchCity.class.getName(), sa.getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.find_hospital).performClick();
        assertEquals(SearchHospitalActivity.class.getName(), sa.getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.live).performClick();
        assertEquals(LiveBeautifulActivity.class.getName(), sa.getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.read_date_note).performClick();
        Intent note = sa.getNextStartedActivity();
        assertEquals(ReadDateNote2Activity.class.getName(), note.getComponent().getClassName());
        // The diary shortcut passes the tag diary address as "url" and type "0" to
        // ReadDateNote2Activity.
        assertEquals("http://api.clinic.example/tag/for-look-diary", note.getStringExtra("url"));
        assertEquals("0", note.getStringExtra("type"));
    }
}
