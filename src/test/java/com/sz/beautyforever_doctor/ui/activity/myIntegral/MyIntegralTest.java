/*
 * Covers the points screen, reached from the mine tab's points entry: the balance and the goods
 * list, opening a goods page, the rules page, and the exchange flow through PayPointActivity. Each
 * test calls myPoints to reset the stub and open the screen, then calls StubServer.start() to read
 * the same tables the screen was filled from. Assertions compare the UI with those tables and with
 * their changes after an exchange. exchange taps a row's own exchange button and starts the pay
 * screen from the intent it fires.
 */
package com.sz.beautyforever_doctor.ui.activity.myIntegral;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.ui.MainActivity;
import com.sz.beautyforever_doctor.ui.activity.myIntegral.payPoint.PayPointActivity;
import com.sz.beautyforever_doctor.ui.activity.pointmall.mallDetail.PointGoodsDetailActivity;
import com.sz.beautyforever_doctor.ui.fragment.HomeUi;
import com.sz.beautyforever_doctor.ui.login.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My points, exchanging goods for points, and the rules page. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MyIntegralTest {

    /** Mine tab → 我的积分, as the app opens it. */
    private static MyIntegralActivity myPoints(String uid) {
        // The reset must come before MainActivity is created, so the mine tab loads its data for
        // this user.
        HomeUi.reset(uid);
        MainActivity a = HomeUi.main();
        HomeUi.tab(a, R.id.my);
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (f.getView() != null && f.getView().findViewById(R.id.tv_jifen) != null) f.getView().findViewById(R.id.tv_jifen).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MyIntegralActivity.class.getName(), next.getComponent().getClassName());
        return HomeUi.start(MyIntegralActivity.class, next);
    }

    // My balance heads the list of goods; a row opens the goods page; "积分规则" opens the rules page.
    @Test
    public void balanceAndGoodsListed() {
        MyIntegralActivity a = myPoints("1");
        StubServer s = StubServer.start();
        // The balance text must equal the user's score exactly, as a string, with no formatting
        // added.
        assertEquals(s.find("users", "id", "1").get("score").getAsString(), ((TextView) a.findViewById(R.id.integral_num)).getText().toString());
        XRecyclerView list = a.findViewById(R.id.duihuan_recy);
        // Each point_goods record must produce exactly one row.
        assertEquals(s.table("point_goods").size(), HomeUi.rows(list));
        JsonObject g = s.find("point_goods", "jid", "1");
        View row = HomeUi.row(list, g.get("name").getAsString());
        row.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PointGoodsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("jid"));
        ((LinearLayout) a.findViewById(R.id.right)).getChildAt(0).performClick();
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        // The link to the rules page travels as the "url" extra on the web screen's intent.
        assertEquals("http://app.example/sign/rule", next.getStringExtra("url"));
        WebActivity rules = HomeUi.start(WebActivity.class, next);
        // The web view is checked through loadDataWithBaseURL. The page shows the first
        // c_sign_rules record's content that was passed in as data, not a page loaded by URL.
        assertEquals(s.table("c_sign_rules").get(0).getAsJsonObject().get("content").getAsString(),
                shadowOf((WebView) rules.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data);
    }

    private static PayPointActivity exchange(MyIntegralActivity a, String goodsName) {
        XRecyclerView list = a.findViewById(R.id.duihuan_recy);
        // The exchange button inside the row is clicked, not the row itself, because a row click
        // opens the goods detail page instead.
        HomeUi.row(list, goodsName).findViewById(R.id.tv_item_duihuan).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PayPointActivity.class.getName(), next.getComponent().getClassName());
        return HomeUi.start(PayPointActivity.class, next);
    }

    // Exchanging sends the default address, takes the points and stock, records it and closes both screens.
    @Test
    public void exchangeGoodsForPoints() {
        MyIntegralActivity a = myPoints("1");
        StubServer s = StubServer.start();
        JsonObject g = s.find("point_goods", "jid", "1");
        // The score, stock, price and record count are captured before the exchange so the checks
        // can compare changes. For example, a score of 500 and a price of 200 must leave a score
        // of 300, and a stock of 8 must become 7.
        int score = Integer.parseInt(s.find("users", "id", "1").get("score").getAsString());
        int surplus = Integer.parseInt(g.get("surplus").getAsString());
        int price = Integer.parseInt(g.get("price").getAsString());
        int records = s.table("point_records").size();
        PayPointActivity pay = exchange(a, g.get("name").getAsString());
        assertEquals(g.get("price").getAsString(), ((TextView) pay.findViewById(R.id.tv_point_pay_num)).getText().toString());
        // The default-address block must be visible before paying, because the exchange sends that
        // address.
        assertEquals(View.VISIBLE, pay.findViewById(R.id.rl_have_address).getVisibility());
        HomeUi.click(pay.findViewById(R.id.ll_point_pay));
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        assertEquals(String.valueOf(score - price), s.find("users", "id", "1").get("score").getAsString());
        // g is the stub's own record object, so a change the server makes in place is visible here
        // without another lookup.
        assertEquals(String.valueOf(surplus - 1), g.get("surplus").getAsString());
        assertEquals(records + 1, s.table("point_records").size());
        // The new record is appended, so it sits at the index equal to the old table size.
        JsonObject rec = s.table("point_records").get(records).getAsJsonObject();
        // The address sent to the server must be the one the pay screen shows.
        assertEquals(((TextView) pay.findViewById(R.id.address)).getText().toString(), rec.get("buyerAddress").getAsString());
        assertTrue(pay.isFinishing());
        // A successful exchange closes the points screen too, not just the pay screen.
        assertTrue(a.isFinishing());
    }

    // Too few points is refused by the server; without an address nothing is sent.
    @Test
    public void exchangeRefusedWithoutPointsOrAddress() {
        MyIntegralActivity a = myPoints("1");
        StubServer s = StubServer.start();
        // The score is lowered directly in the stub table so the server refuses the exchange for
        // lack of points.
        s.find("users", "id", "1").addProperty("score", "10");
        JsonObject g = s.find("point_goods", "jid", "1");
        PayPointActivity pay = exchange(a, g.get("name").getAsString());
        HomeUi.click(pay.findViewById(R.id.ll_point_pay));
        assertEquals("兑换失败", ShadowToast.getTextOfLatestToast());
        assertEquals("10", s.find("users", "id", "1").get("score").getAsString());
        // After a refusal the pay screen stays open so the user can try again.
        assertFalse(pay.isFinishing());

        // With no address marked as selected there is no default address, so the next pay screen
        // must ask for one to be chosen.
        for (com.google.gson.JsonElement e : s.table("e_addresses")) e.getAsJsonObject().addProperty("selected", "0");
        // The same points screen is reused, since the failed exchange left it open.
        PayPointActivity noAddress = exchange(a, g.get("name").getAsString());
        assertEquals(View.VISIBLE, noAddress.findViewById(R.id.xuanze).getVisibility());
        // The last exchange request is remembered before the click. The identity check afterwards
        // proves that no new request was logged.
        StubServer.Req refused = s.last("/sign/for-mall-buy");
        HomeUi.click(noAddress.findViewById(R.id.ll_point_pay));
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        assertTrue(refused == s.last("/sign/for-mall-buy"));
    }

    // The rules page shows its title, or the one it is given.
    @Test
    public void rulesPageTitle() {
        HomeUi.reset("1");
        // Started without extras, the rules page shows its own default title.
        PointRuleActivity a = HomeUi.start(PointRuleActivity.class);
        assertEquals("积分规则", ((TextView) a.findViewById(R.id.title)).getText().toString());
        PointRuleActivity b = HomeUi.start(PointRuleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PointRuleActivity.class).putExtra("title", "签到积分规则"));
        assertEquals("签到积分规则", ((TextView) b.findViewById(R.id.title)).getText().toString());
        // The back area closes the page.
        b.findViewById(R.id.rl_back).performClick();
        assertTrue(b.isFinishing());
    }
}
