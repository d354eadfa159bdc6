/*
 * Tests the user page, reached from a home diary row or started directly with a "user" extra. It
 * checks the header name and follow button, the four tabs and the requests their lists send, and a
 * fan row that opens a doctor's page. It also covers following from the header, both for a
 * logged-in user and for a guest. HomeUi resets and logs in, starts activities and waits for
 * requests. page() switches the ViewPager and returns the shown fragment's view.
 */
package com.sz.beautyforever_doctor.ui.activity.userMain;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.ui.MainActivity;
import com.sz.beautyforever_doctor.ui.activity.searchDoctor.doctorMain.DoctorDetailActivity;
import com.sz.beautyforever_doctor.ui.fragment.HomeUi;
import com.sz.beautyforever_doctor.ui.login.PhoneLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stub.Robo;
import stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A user's page (UserMainActivity): header, diaries, posts, follows and fans. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class UserMainTest {

    /** Home → a diary row's avatar, as the app opens the author's page. */
    private static UserMainActivity authorOfFirstDiary(String uid) {
        // Reseeds the server and logs in as uid; an empty uid makes a guest.
        HomeUi.reset(uid);
        MainActivity a = HomeUi.main();
        HomeUi.layout(a);
        // ll_jump is the avatar area of 小美's diary row; the intent it starts is captured, so the
        // user page gets the same extras the app sets.
        HomeUi.rowOf(a, "小美").findViewById(R.id.ll_jump).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(UserMainActivity.class.getName(), next.getComponent().getClassName());
        return HomeUi.start(UserMainActivity.class, next);
    }

    private static View page(UserMainActivity a, int index) {
        ViewPager pager = a.findViewById(R.id.order_viewpager);
        // false skips the smooth scroll so the switch is immediate. settle lets the fragment's
        // requests finish, and layout binds its rows.
        pager.setCurrentItem(index, false);
        Robo.settle();
        HomeUi.layout(a);
        // instantiateItem hands back the fragment for that position; after the switch and settle
        // it has a view to search.
        Fragment f = (Fragment) pager.getAdapter().instantiateItem(pager, index);
        return f.getView();
    }

    // The header names the user; the tabs list the user's diaries and posts.
    @Test
    public void headerAndTabsShowTheUser() {
        UserMainActivity a = authorOfFirstDiary("1");
        // Read after the page has opened; the asserted requests must already be in this server's
        // log.
        StubServer s = StubServer.start();
        assertEquals("小美", ((TextView) a.findViewById(R.id.user_name)).getText().toString());
        assertEquals("+ 关注", ((TextView) a.findViewById(R.id.guan)).getText().toString());
        TabLayout tabs = a.findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        assertEquals("帖子", tabs.getTabAt(1).getText().toString());
        RecyclerView diaries = page(a, 0).findViewById(R.id.find_note_recy);
        assertEquals(2, HomeUi.rows(diaries));
        // The diary request asks for uid 3, the author of 小美's diary, not the logged-in uid 1.
        assertEquals("3", s.last("/user/home-page-diary").params.get("uid"));
        RecyclerView posts = page(a, 1).findViewById(R.id.diary_recy);
        int mine = 0;
        // Counts the topics of uid 3; the post tab shows at most 10, one page, e.g. 14 topics give
        // 10 rows and 4 give 4.
        for (com.google.gson.JsonElement e : s.table("topics")) if (e.getAsJsonObject().get("uid").getAsString().equals("3")) mine++;
        assertEquals(Math.min(10, mine), HomeUi.rows(posts));
    }

    // The follows and fans tabs list whom the user follows and who follows them; a row opens it.
    @Test
    public void followsAndFansTabs() {
        HomeUi.reset("1");
        // Opens user 4's page directly through the "user" extra, without passing through home.
        UserMainActivity a = HomeUi.start(UserMainActivity.class, new Intent().setClassName("com.sz.beautyforever_doctor",
                UserMainActivity.class.getName()).putExtra("user", "4"));
        View follows = page(a, 2);
        assertEquals(View.GONE, follows.findViewById(R.id.focus_user_recy).getVisibility());
        assertEquals(View.GONE, follows.findViewById(R.id.focus_doc_recy).getVisibility());
        View fans = page(a, 3);
        // On the fans tab the doctor list is shown, and its 李明医生 row must open
        // DoctorDetailActivity with did "1".
        RecyclerView doctors = fans.findViewById(R.id.focus_doc_recy);
        assertEquals(View.VISIBLE, doctors.getVisibility());
        View row = HomeUi.row(doctors, "李明医生");
        assertNotNull(row);
        row.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DoctorDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("did"));
        // The fans request carries the viewed user 4, not the logged-in user 1.
        assertEquals("4", StubServer.start().last("/user/home-page-fan").params.get("uid"));
    }

    // Following from the header toggles on the server; a guest is sent to log in.
    @Test
    public void followFromHeader() {
        UserMainActivity a = authorOfFirstDiary("1");
        StubServer s = StubServer.start();
        HomeUi.click(a.findViewById(R.id.guan));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        // to_type "1" marks a user as the followed target; salon follows use "3".
        assertTrue(HomeUi.has(s, "follows", "from_user_id", "1", "to_user_id", "3", "to_type", "1"));
        assertEquals("已关注", ((TextView) a.findViewById(R.id.guan)).getText().toString());
        HomeUi.click(a.findViewById(R.id.guan));
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        // Unfollowing removes the row entirely, so the check leaves out to_type.
        assertFalse(HomeUi.has(s, "follows", "from_user_id", "1", "to_user_id", "3"));

        // An empty uid rebuilds the same author page as a guest.
        UserMainActivity guest = authorOfFirstDiary("");
        HomeUi.click(guest.findViewById(R.id.guan));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(PhoneLoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
        // The guest tap must write no follow of uid 3 of any kind.
        assertFalse(HomeUi.has(s, "follows", "to_user_id", "3"));
    }
}
