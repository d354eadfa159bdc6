/*
 * Robolectric tests that drive the doctor's workbench screens against StubServer, whose tables and
 * request log back every check. Each test starts from the state reset() gives in setUp, logged in
 * as doctor "1". A test opens a screen with start, or reaches it by clicking through with follow.
 * It then reads shown text, the last request sent to a path, toasts and the intents the screen
 * started. Wallet and withdrawal rows are read, and sometimes edited, straight in the server
 * tables, so a test can set up a case the screens then act on.
 */
package com.sz.beautyforever_doctor.ui.activity.myWorkbench;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.ui.MainActivity;
import com.sz.beautyforever_doctor.ui.activity.myWorkbench.income.IncomeActivity;
import com.sz.beautyforever_doctor.ui.activity.myWorkbench.mall.MyMallActivity;
import com.sz.beautyforever_doctor.ui.activity.pointmall.PointMallActivity;
import com.sz.beautyforever_doctor.ui.activity.sign.SignInActivity;
import com.sz.beautyforever_doctor.ui.activity.myWorkbench.manager.RequManagerActivity;
import com.sz.beautyforever_doctor.ui.activity.order.orderDetail.OrderDetailsActivity;
import com.sz.beautyforever_doctor.ui.activity.searchDoctor.doctorMain.DoctorDetailActivity;
import com.sz.beautyforever_doctor.ui.activity.searchHospital.hospitalMain.HospitalDetailActivity;
import com.sz.beautyforever_doctor.ui.activity.userMain.UserMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stub.StubServer;

import static com.sz.beautyforever_doctor.ui.activity.myWorkbench.WorkbenchUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WorkbenchTest {
    /**
     * Server state for the current test; setUp replaces it before each test, so no test sees
     * another's withdrawals or wallet edits.
     */
    private StubServer s;

    @Before
    public void setUp() {
        s = reset();
    }

    // The area's screens are reached from the app's start: the "my" tab of MainActivity.
    @Test
    public void appStartReachesAreaScreens() {
        MainActivity m = start(MainActivity.class);
        click(m, R.id.my);
        // Each pair is a tile on the "my" tab and the screen it must start. next only checks the
        // intent the tile fired and opens nothing, so the loop keeps clicking on the same
        // activity.
        Object[][] ways = {{R.id.workbench, MyWorkbenchActivity.class}, {R.id.sign, SignInActivity.class},
                {R.id.point_mall, PointMallActivity.class}, {R.id.my_order, MyMallActivity.class},
                {R.id.require, RequManagerActivity.class}};
        for (Object[] w : ways) {
            click(m, (Integer) w[0]);
            next(m, (Class<?>) w[1]);
        }
        // The tab is clicked again before the workbench tile, and this time follow opens the
        // workbench so its counter, loaded from the server, can be read.
        click(m, R.id.my);
        click(m, R.id.workbench);
        MyWorkbenchActivity a = follow(m, MyWorkbenchActivity.class);
        assertEquals("3", text(a, R.id.integral_num));
    }

    // The dashboard shows the doctor's counters and its tiles open their screens.
    @Test
    public void dashboardShowsCountersAndOpensTiles() {
        MyWorkbenchActivity a = start(MyWorkbenchActivity.class);
        // The dashboard asks for its counters with the logged-in doctor's id, "1", as did.
        assertEquals("1", s.last("/doctor/workbench").params.get("did"));
        assertEquals("3", text(a, R.id.integral_num));
        assertEquals("4", text(a, R.id.my_diary_count));
        assertEquals("3", text(a, R.id.my_tiezi_count));
        assertEquals("12", text(a, R.id.num));
        click(a, R.id.my_profit);
        // The profit and divide tiles open two screens with type "0" and "1"; the divide test
        // below relies on the "1" this tile sends.
        assertEquals("0", next(a, MyProfitActivity.class).getStringExtra("type"));
        click(a, R.id.my_fencheng);
        assertEquals("1", next(a, MyDivideActivity.class).getStringExtra("type"));
        click(a, R.id.workbench);
        next(a, IncomeActivity.class);
    }

    // Referred users page on and open the user's page.
    @Test
    public void promotionListPagesAndOpensUser() {
        MyExtension a = start(MyExtension.class);
        XRecyclerView list = a.findViewById(R.id.duihuan_recy);
        // The XRecyclerView adapter counts two items that are not rows, so subtracting 2 leaves
        // the first page's 10 users.
        assertEquals(10, list.getAdapter().getItemCount() - 2);
        list.loadMore();
        settle(a);
        // loadMore asks the server for page "1", after which the 11th user, absent from the first
        // page, is shown in the list.
        assertEquals("1", s.last("/cosmetology/generalize").params.get("page"));
        assertNotNull(row(list, "推广用户11"));
        click(a, row(list, "小美"));
        // The user's page receives the clicked user's id as the string extra user.
        assertEquals("3", next(a, UserMainActivity.class).getStringExtra("user"));
    }

    // Today's sales rows show name, count and price.
    @Test
    public void todaysSalesShowTheirRows() {
        TodaySales a = start(TodaySales.class);
        assertNotNull(find(a, "玻尿酸隆鼻"));
        assertNotNull(find(a, "数量：2"));
        assertNotNull(find(a, "¥ 3000"));
        // Each field is matched as whole text, so the labels and the currency sign are part of
        // what the row must show.
        assertNotNull(find(a, "时间：2024-05-20 09:30"));
    }

    // A visitor row opens the page of that kind of visitor.
    @Test
    public void visitorOpensItsPage() {
        TodayVisitors a = start(TodayVisitors.class);
        XRecyclerView list = a.findViewById(R.id.duihuan_recy);
        click(a, row(list, "张伟"));
        // Rows of different kinds open different screens: a doctor row passes its id as did, a
        // hospital row as hid.
        assertEquals("11", next(a, DoctorDetailActivity.class).getStringExtra("did"));
        click(a, row(list, "深圳美丽人生医院"));
        assertEquals("1", next(a, HospitalDetailActivity.class).getStringExtra("hid"));
    }

    // Earnings list and header; withdrawing applies for the whole amount, once; rows open their source.
    @Test
    public void earningsWithdrawOnceAndOpenSources() {
        MyProfitActivity a = start(MyProfitActivity.class, new Intent().putExtra("type", "0"));
        // With type "0" the profit screen loads from the source path.
        assertNotNull(s.last("/cosmetology/source"));
        XRecyclerView list = a.findViewById(R.id.duihuan_recy);
        assertNotNull(find(list, "800"));
        assertNotNull(find(list, "净收入：¥850"));
        assertNotNull(find(list, "是否绑定：是"));

        // Withdrawing sends the whole withdrawable amount, 800. The server moves it from keTiXian
        // to daiTiXian, leaving 0 to withdraw and 800 pending.
        click(a, find(list, "提现"));
        assertEquals("申请已发送", toast());
        assertEquals("800", s.last("/cosmetology/cash").params.get("totalPrice"));
        JsonObject w = s.table("b_wallets").get(0).getAsJsonObject();
        assertEquals("0", str(w, "keTiXian"));
        assertEquals("800", str(w, "daiTiXian"));
        // The doctor's withdrawal rows number 3 after this one application, so a second request
        // would show here as a 4th.
        assertEquals(3, s.filter("b_withdrawals", "did", "1").size());

        click(a, row(list, "韩式双眼皮"));
        Intent detail = next(a, OrderDetailsActivity.class);
        assertEquals("5003", detail.getStringExtra("sid"));
        // An earnings row opens the order detail with the order's sid and the int extra type set
        // to 1.
        assertEquals(1, detail.getIntExtra("type", 0));
        click(a, row(list, "需求：双眼皮修复"));
        next(a, RequManagerActivity.class);

        // Nothing left to withdraw now: the screen refuses without asking the server.
        MyProfitActivity again = start(MyProfitActivity.class, new Intent().putExtra("type", "0"));
        // A fresh screen reloads the wallet, now at 0. Comparing the request log's size before and
        // after the click shows that no request was sent.
        int before = s.log.size();
        click(again, find(again.findViewById(R.id.duihuan_recy), "提现"));
        assertEquals("可提现金额为 0，不可提现", toast());
        assertEquals(before, s.log.size());
    }

    // Opened from the workbench with type "1", the divide screen lists the merchant share.
    @Test
    public void divideListsMerchantShare() {
        MyWorkbenchActivity w = start(MyWorkbenchActivity.class);
        click(w, R.id.my_fencheng);
        MyDivideActivity a = follow(w, MyDivideActivity.class);
        // With type "1" the divide screen loads merchant-date and never source-date, the path the
        // profit screen uses.
        assertNotNull(s.last("/cosmetology/merchant-date"));
        assertNull(s.last("/cosmetology/source-date"));
        XRecyclerView list = a.findViewById(R.id.duihuan_recy);
        assertNotNull(find(list, "+120"));
        assertNotNull(find(list, "推广用户需求分成"));
        assertNotNull(find(list, "300"));
        click(a, find(list, "提现"));
        // The merchant wallet holds 0 to withdraw here, so the screen refuses and no cash request
        // reaches the server.
        assertEquals("可提现金额为 0，不可提现", toast());
        assertNull(s.last("/cosmetology/cash"));
        click(a, find(list, "申请记录"));
        next(a, ShengqingRecordActivity.class);
    }

    // The withdrawal history lists all the doctor's applications, of both wallets, whichever
    // screen opens it, telling paid-out and refused ones apart.
    @Test
    public void withdrawalHistory() {
        // Gives the merchant wallet 165 to withdraw. The divide screen's withdrawal then goes
        // through, and the history holds one application from each wallet, 800 and 165.
        for (JsonElement e : s.table("b_wallets"))
            if (str(e.getAsJsonObject(), "kind").equals("merchant")) e.getAsJsonObject().addProperty("keTiXian", "165");
        MyProfitActivity profit = start(MyProfitActivity.class, new Intent().putExtra("type", "0"));
        click(profit, find(profit.findViewById(R.id.duihuan_recy), "提现"));
        MyDivideActivity divide = start(MyDivideActivity.class, new Intent().putExtra("type", "1"));
        click(divide, find(divide.findViewById(R.id.duihuan_recy), "提现"));
        assertEquals("申请已发送", toast());

        // The history is opened from both screens and must list the same applications each time.
        // It is asked for by user_id "1" whichever wallet's screen opened it.
        for (Activity from : new Activity[]{profit, divide}) {
            click(from, find(from.findViewById(R.id.duihuan_recy), "申请记录"));
            ShengqingRecordActivity a = follow(from, ShengqingRecordActivity.class);
            assertEquals("1", s.last("/cosmetology/cash-history").params.get("user_id"));
            assertNotNull(find(a, "800"));
            assertNotNull(find(a, "165"));
            assertNotNull(find(a, "是否提现：已提现"));
            assertNotNull(find(a, "2024-04-03 10:00"));
            assertNotNull(find(a, "是否提现：审核未通过"));
        }
    }

    // The invite code is the doctor's id; closing the dialog closes the screen.
    @Test
    public void inviteCodeDialog() {
        ScanActivity a = start(ScanActivity.class);
        // The invite dialog is shown as soon as the screen starts, with no click.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("1", ((TextView) d.findViewById(R.id.b_invite_code)).getText().toString());
        d.dismiss();
        // settle lets the work that follows the dismiss run before isFinishing is read.
        settle(a);
        assertTrue(a.isFinishing());
    }

    // Income management lists the week's income and its total.
    @Test
    public void incomeByPeriod() {
        IncomeActivity a = start(IncomeActivity.class);
        // The page shows two totals, 11000 and 1500, and a listed product, each matched as exact
        // text.
        assertNotNull(find(a, "总收入：¥11000"));
        assertNotNull(find(a, "水光针"));
        assertNotNull(find(a, "总收入：¥1500"));
        // Income is loaded for the logged-in doctor, did "1".
        assertEquals("1", s.last("/doctor/total-manage").params.get("did"));
    }
}
