/*
 * Drives the mine tab in Robolectric to reach the follows and fans screens, then checks what those
 * screens list and where their rows lead. fromMine does the shared navigation: it opens the main
 * activity, switches to the mine tab, clicks an entry view, confirms the intent's target class and
 * starts that activity. Each test first resets the stub server and adds one follow record, so the
 * lists are built from that stub data.
 */
package com.sz.beautyforever_doctor.ui.activity.myFocus;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.ui.MainActivity;
import com.sz.beautyforever_doctor.ui.activity.myFans.MyFansActivity;
import com.sz.beautyforever_doctor.ui.activity.searchHospital.hospitalMain.HospitalDetailActivity;
import com.sz.beautyforever_doctor.ui.activity.userMain.UserMainActivity;
import com.sz.beautyforever_doctor.ui.fragment.HomeUi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** My follows (MyFocusActivity) and my fans (MyFansActivity), opened from the mine tab. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MyFocusTest {

    /**
     * Clicks the entry in every attached fragment whose view contains it, so more than one
     * matching fragment means more than one click. The assertion then checks only the first intent
     * that was started.
     */
    private static android.app.Activity fromMine(int entry, Class<? extends android.app.Activity> cls) {
        MainActivity a = HomeUi.main();
        HomeUi.tab(a, R.id.my);
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (f.getView() != null && f.getView().findViewById(entry) != null) f.getView().findViewById(entry).performClick();
        // Robolectric's getNextStartedActivity removes the intent it returns from the shadow's
        // queue, so a later call in a test sees only activities started after this one.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // The returned screen is the one started from the real intent, so extras the mine tab puts
        // on it reach the activity under test.
        return HomeUi.start(cls, next);
    }

    // My follows are listed by kind; empty kinds are hidden; rows open the user or hospital.
    @Test
    public void myFollowsListedByKind() {
        // The argument to reset is the signed-in user's id. The other tests pass a different id
        // for someone with no posts and an empty one for a guest.
        StubServer s = HomeUi.reset("1");
        s.table("follows").add(HomeUi.obj("from_user_id", "1", "from_type", "2", "to_user_id", "1", "to_type", "4"));
        android.app.Activity a = fromMine(R.id.ll_focus, MyFocusActivity.class);
        RecyclerView users = a.findViewById(R.id.focus_user_recy);
        // The row is found by the name it shows, not by its position, so the test does not depend
        // on list order.
        View row = HomeUi.row(users, "阿强");
        row.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(UserMainActivity.class.getName(), next.getComponent().getClassName());
        // The row passes the followed user's id as the "user" extra, which must match the stub's
        // user for that name.
        assertEquals("4", next.getStringExtra("user"));
        // The doctor kind has no follow here, so its list must be hidden and not shown empty.
        assertEquals(View.GONE, a.findViewById(R.id.focus_doc_recy).getVisibility());
        RecyclerView hospitals = a.findViewById(R.id.focus_hos_recy);
        // The hospital name is read from the stub table rather than hard-coded, so the row lookup
        // stays correct if the stub data changes.
        HomeUi.row(hospitals, s.find("hospitals", "hid", "1").get("name").getAsString()).performClick();
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(HospitalDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("hid"));
    }

    // My fans are listed; with no doctor fans that list is hidden, and there is no hospital list.
    @Test
    public void myFansListed() {
        StubServer s = HomeUi.reset("1");
        // A single follow is added whose target is the signed-in user "1", which makes its source
        // user "3" a fan.
        s.table("follows").add(HomeUi.obj("from_user_id", "3", "from_type", "1", "to_user_id", "1", "to_type", "2"));
        android.app.Activity a = fromMine(R.id.ll_my_fans, MyFansActivity.class);
        View row = HomeUi.row((RecyclerView) a.findViewById(R.id.focus_user_recy), "小美");
        assertNotNull(row);
        row.performClick();
        assertEquals("3", shadowOf(a).getNextStartedActivity().getStringExtra("user"));
        assertEquals(View.GONE, a.findViewById(R.id.focus_doc_recy).getVisibility());
        // The fans screen reuses the follows layout, but its hospital heading must stay hidden.
        assertEquals(View.GONE, a.findViewById(R.id.tv_hos).getVisibility());
        // Confirms that the fan list was requested for the signed-in user and not for the user the
        // follow came from.
        assertEquals("1", s.last("/user/for-fan").params.get("user_id"));
    }
}
