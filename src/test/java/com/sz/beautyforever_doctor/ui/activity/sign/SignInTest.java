/*
 * Drives the sign-in screen against the stub server, which is reset before each test. It checks
 * the toast, the user's stored score and today's calendar cell. A second tap must be refused
 * without adding points. The recommended goods list must load a second page and route each row to
 * its own product. All screen helpers (start, click, find, toast, settle, next, str, reset) come
 * from the statically imported WorkbenchUi.
 */
package com.sz.beautyforever_doctor.ui.activity.sign;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.ui.activity.shopBeauty.shopDetail.GoodsDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

import stub.StubServer;

import static com.sz.beautyforever_doctor.ui.activity.myWorkbench.WorkbenchUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SignInTest {
    /**
     * Server returned by reset(); assertions read its tables (such as "users") and its log of
     * requests.
     */
    private StubServer s;

    @Before
    public void setUp() {
        // Runs before every test so score and sign history start from the same seeded state, which
        // the fixed "130" score depends on.
        s = reset();
    }

    // Signing in marks today and adds points once a day; recommended goods page on and open.
    @Test
    public void signInOncePerDayAndRecommendations() {
        SignInActivity a = start(SignInActivity.class);
        click(a, find(a, "签到"));
        assertEquals("签到成功", toast());
        assertEquals("130", str(s.find("users", "id", "1"), "score"));
        RecyclerView days = a.findViewById(R.id.sign_date);
        // The calendar is read as starting at day 1 in position 0, so on the 15th the cell at
        // position 14 must show "15".
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        View cell = days.getLayoutManager().findViewByPosition(today - 1);
        assertEquals(String.valueOf(today), ((android.widget.TextView) cell.findViewById(R.id.tv)).getText().toString());
        // White text is how a signed day is marked in the calendar cell.
        assertEquals(android.graphics.Color.WHITE, ((android.widget.TextView) cell.findViewById(R.id.tv)).getCurrentTextColor());
        click(a, find(a, "签到"));
        assertEquals("今天已经签到过了", toast());
        // The score is unchanged after the refused tap, so points are added only once per day.
        assertEquals("130", str(s.find("users", "id", "1"), "score"));

        // A second screen shows today already signed, from the history.
        SignInActivity again = start(SignInActivity.class);
        // A fresh activity must rebuild today's mark from the server's sign history, not from the
        // first screen's views.
        View cell2 = ((RecyclerView) again.findViewById(R.id.sign_date)).getLayoutManager().findViewByPosition(today - 1);
        assertEquals(android.graphics.Color.WHITE, ((android.widget.TextView) cell2.findViewById(R.id.tv)).getCurrentTextColor());

        // Goods of the second page open the right product (the whole list, not the last page).
        XRecyclerView list = a.findViewById(R.id.list);
        // The second page is requested with page "1", so paging counts from 0.
        list.loadMore();
        settle(a);
        assertEquals("1", s.last("/sign/for-recommend").params.get("page"));
        // Climbs from the matching TextView to the direct child of the RecyclerView, the row that
        // takes the click.
        View row = find(a, "全身精油SPA");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        click(a, row);
        // pid 14 belongs to an item of the second page.
        assertEquals("14", next(a, GoodsDetailActivity.class).getStringExtra("pid"));
        // The first page's item must still open pid 1, so the click handler indexes the whole
        // merged list, not only the page loaded last.
        View first = find(a, "韩式双眼皮");
        while (!(first.getParent() instanceof RecyclerView)) first = (View) first.getParent();
        click(a, first);
        assertEquals("1", next(a, GoodsDetailActivity.class).getStringExtra("pid"));
    }
}
