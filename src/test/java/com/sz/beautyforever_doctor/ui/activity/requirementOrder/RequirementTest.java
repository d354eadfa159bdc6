/*
 * Tests the requirement-order screens (the list by status, the detail, refunds, bids, plans and
 * the trade code) and both payment paths. Payment runs through static hooks. A WeChat request is
 * recorded by WXAPIFactory and answered when PayActivity is started with the intent the app asked
 * for, while UPPayAssistEx.result sets the UnionPay plug-in's answer. Demands move between
 * statuses in the server's tables. The tests read those statuses with s.find, and one test edits a
 * row directly to change what the next request sees. tearDown puts both hooks back because they
 * outlive a test.
 */
package com.sz.beautyforever_doctor.ui.activity.requirementOrder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.sz.beautyforever_doctor.PayActivity;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.ui.activity.ReleaseRequirementActivity;
import com.sz.beautyforever_doctor.ui.activity.requirementOrder.beautyMethod.BeautyMethodActivity;
import com.sz.beautyforever_doctor.ui.activity.requirementOrder.jiedan.JieDanListActivity;
import com.sz.beautyforever_doctor.ui.activity.requirementOrder.refund.ReleaseRefundActivity;
import com.sz.beautyforever_doctor.ui.activity.requirementOrder.requDetail.RequirementDetailActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stub.StubServer;

import static com.sz.beautyforever_doctor.ui.activity.myWorkbench.WorkbenchUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RequirementTest {
    /**
     * Server of this test, reassigned before each test; its tables and log back the assertions.
     */
    private StubServer s;

    @Before
    public void setUp() {
        s = reset();
    }

    @After
    public void tearDown() {
        // Both hooks are static, so a changed answer, such as the "fail" the UnionPay test sets,
        // would otherwise leak into later tests that expect a cancel.
        WXAPIFactory.answerPaid(false);
        UPPayAssistEx.result = "cancel";
    }

    /** The row of the requirement list holding this number. */
    private static View row(Activity a, String xid) {
        // Rows are found by the order-number label followed by the demand's xid, then climbed to
        // the RecyclerView's direct child so that buttons can be searched within that one row.
        View t = find(a, "订单编号：" + xid);
        assertNotNull("no row " + xid, t);
        View cur = t;
        while (!(cur.getParent() instanceof android.support.v7.widget.RecyclerView)) cur = (View) cur.getParent();
        return cur;
    }

    private static void tap(Activity a, View row, String button) {
        // Searching only inside the row keeps same-labelled buttons in other rows from matching.
        click(a, find(row, button));
    }

    /** Runs the WeChat answer the pay request got, the way WeChat starts the app with it. */
    private static PayActivity wechatAnswer(Activity from) {
        // Starts PayActivity with the next intent the screen started, which is how the pay answer
        // reaches the app.
        return start(PayActivity.class, next(from, PayActivity.class));
    }

    // My requirements list by status; an unpaid one can be cancelled.
    @Test
    public void myRequirementsAndCancel() {
        MyRequirementActivity a = start(MyRequirementActivity.class);
        // the first tab and the one beside it load together, so their requests may come in either order
        assertTrue(s.log.stream().anyMatch(r -> r.path.equals("/demand/for-all") && "0".equals(r.params.get("status"))));
        View unpaid = row(a, "1");
        assertNotNull(find(unpaid, "深圳市"));
        assertNotNull(find(unpaid, "立即支付"));
        assertNotNull(find(row(a, "4"), "修改需求"));
        // The edit button of demand 4 opens the form in edit mode, type 1.
        tap(a, row(a, "4"), "修改需求");
        Intent edit = next(a, ReleaseRequirementActivity.class);
        assertEquals(1, edit.getIntExtra("type", -1));
        // Cancelling removes demand 1 from the server and its row from the list.
        tap(a, unpaid, "取消订单");
        assertEquals("取消成功", toast());
        assertNull(s.find("demands", "xid", "1"));
        assertNull(find(a, "订单编号：1"));
    }

    // Paying an unpaid requirement by WeChat: the stand-in answers unpaid, the demand stays unpaid
    // until the payment side reports it paid.
    @Test
    public void payRequirementByWeChat() throws Exception {
        MyRequirementActivity a = start(MyRequirementActivity.class);
        tap(a, row(a, "1"), "立即支付");
        PopupWindow p = latestPopup();
        click(a, p.getContentView().findViewById(R.id.g_btn_pay_wx));
        PayReq req = WXAPIFactory.lastReq();
        // The trade number is read from the "releaseid" preference written during the payment
        // step, and it must equal the request's prepayId.
        String tradeNo = RuntimeEnvironment.getApplication().getSharedPreferences("releaseid", 0).getString("releaseid", "");
        assertEquals(tradeNo, req.prepayId);
        assertEquals("美丽需求托管金", req.extData);
        wechatAnswer(a);
        assertEquals("用户取消了支付", toast());
        // After the user cancels, the demand stays at status "0"; only the payment notice for that
        // trade number moves it to "1".
        assertEquals("0", str(s.find("demands", "xid", "1"), "status"));
        notifyPaid(s, "/wechat/demand-notify", tradeNo);
        assertEquals("1", str(s.find("demands", "xid", "1"), "status"));
    }

    // Paying an unpaid requirement by UnionPay, from the list and from the detail: the plug-in's
    // answer is shown and the demand stays unpaid; one paid meanwhile is refused.
    @Test
    public void payRequirementByUnionPay() {
        MyRequirementActivity a = start(MyRequirementActivity.class);
        tap(a, row(a, "1"), "立即支付");
        click(a, latestPopup().getContentView().findViewById(R.id.g_btn_pay_union));
        // UnionPay goes through /demand/reset-code with pay_way "2"; with the default cancel
        // answer the demand stays unpaid.
        assertEquals("2", s.last("/demand/reset-code").params.get("pay_way"));
        assertEquals("用户取消了支付", toast());
        assertEquals("0", str(s.find("demands", "xid", "1"), "status"));

        // With the plug-in set to fail, paying from the detail screen's btn2 shows the failure
        // toast instead.
        UPPayAssistEx.result = "fail";
        RequirementDetailActivity d = start(RequirementDetailActivity.class,
                new Intent().putExtra("xid", "1").putExtra("status", "0"));
        click(d, R.id.btn2);
        click(d, latestPopup().getContentView().findViewById(R.id.g_btn_pay_union));
        assertEquals("支付失败！", toast());
        // find returns the live row, so marking it paid here makes the next reset-code attempt
        // fail with the order-failed toast.
        s.find("demands", "xid", "1").addProperty("status", "1");
        click(d, R.id.btn2);
        click(d, latestPopup().getContentView().findViewById(R.id.g_btn_pay_union));
        assertEquals("下单失败", toast());
    }

    // A requirement under review is edited from its detail, as from the list.
    @Test
    public void editFromDetail() {
        RequirementDetailActivity a = start(RequirementDetailActivity.class,
                new Intent().putExtra("xid", "4").putExtra("status", "2"));
        // For status "2", btn2 reads as edit and opens the form with type 1 and the same xid.
        assertEquals("修改需求", text(a, R.id.btn2));
        click(a, R.id.btn2);
        Intent edit = next(a, ReleaseRequirementActivity.class);
        assertEquals(1, edit.getIntExtra("type", -1));
        assertEquals("4", edit.getStringExtra("xid"));
    }

    // The requirement detail shows the requirement, opens its trade code, and cancels an unpaid one.
    @Test
    public void requirementDetail() {
        RequirementDetailActivity a = start(RequirementDetailActivity.class,
                new Intent().putExtra("xid", "3").putExtra("status", "5"));
        // Demand 3 at status "5" shows its part, sex, payment kind and total; btn2 opens the
        // trade-code screen with xid "3" and type "0", passed as a string.
        assertEquals("祛斑", text(a, R.id.part));
        assertEquals("女", text(a, R.id.sex));
        assertEquals("支付全额", text(a, R.id.quane));
        assertEquals("¥800", text(a, R.id.total));
        click(a, R.id.btn2);
        Intent code = next(a, DuihuanActivity.class);
        assertEquals("3", code.getStringExtra("xid"));
        assertEquals("0", code.getStringExtra("type"));

        RequirementDetailActivity unpaid = start(RequirementDetailActivity.class,
                new Intent().putExtra("xid", "1").putExtra("status", "0"));
        // For an unpaid demand, btn1 cancels: the demand is removed, the list is started and this
        // screen finishes.
        click(unpaid, R.id.btn1);
        assertEquals("取消成功", toast());
        assertNull(s.find("demands", "xid", "1"));
        next(unpaid, MyRequirementActivity.class);
        assertTrue(unpaid.isFinishing());
    }

    // A refund needs a reason; then the demand waits for the refund review.
    @Test
    public void requestRefund() {
        MyRequirementActivity list = start(MyRequirementActivity.class);
        tap(list, row(list, "2"), "申请退款");
        // follow starts the refund screen from the intent the list sent; it shows the amount of
        // demand 2.
        ReleaseRefundActivity a = follow(list, ReleaseRefundActivity.class);
        assertEquals("¥2000", text(a, R.id.tv_refund_price));
        click(a, R.id.tv_refund_submit);
        // An empty reason is refused before any refund request goes out.
        assertEquals("请填写退款原因", toast());
        assertNull(s.last("/demand/for-refund"));
        ((EditText) a.findViewById(R.id.et_refund_message)).setText("不想做了");
        click(a, R.id.tv_refund_submit);
        assertEquals("申请成功", toast());
        // Once a reason is given, demand 2 moves to status "7" and keeps the reason text.
        assertEquals("7", str(s.find("demands", "xid", "2"), "status"));
        assertEquals("不想做了", str(s.find("demands", "xid", "2"), "refund_content"));
        next(a, MyRequirementActivity.class);
        assertTrue(a.isFinishing());
    }

    // The bids on a requirement list the doctors; a bid opens its plan.
    @Test
    public void bidsOpenPlans() {
        MyRequirementActivity list = start(MyRequirementActivity.class);
        tap(list, row(list, "2"), "接单情况");
        JieDanListActivity a = follow(list, JieDanListActivity.class);
        assertNotNull(find(a, "张伟"));
        assertNotNull(find(a, "深圳美丽人生医院"));
        View t = find(a, "张伟");
        while (!(t.getParent() instanceof android.support.v7.widget.RecyclerView)) t = (View) t.getParent();
        click(a, t);
        Intent plan = next(a, BeautyMethodActivity.class);
        // The plan opens with the bid's demandID "1" and the requirement's xid "2".
        assertEquals("1", plan.getStringExtra("demandID"));
        assertEquals("2", plan.getStringExtra("xid"));
    }

    // Accepting a plan of a fully paid requirement signs it at once; one with a balance asks for
    // the balance by WeChat, which stays unpaid.
    @Test
    public void acceptPlan() throws Exception {
        BeautyMethodActivity a = start(BeautyMethodActivity.class,
                new Intent().putExtra("demandID", "1").putExtra("xid", "2"));
        assertEquals("微创埋线", text(a, R.id.tv_cure_method));
        assertEquals("隆鼻", text(a, R.id.tv_jiedan_name));
        // Confirming order 1 of the fully paid demand 2 sets the order to "2" and the demand to
        // "5" at once, with no payment asked.
        click(a, R.id.tv_sure_method);
        clickInLatestDialog(a, "确认");
        assertEquals("2", str(s.find("demand_orders", "demandOrderId", "1"), "status"));
        assertEquals("5", str(s.find("demands", "xid", "2"), "status"));
        next(a, MyRequirementActivity.class);
        assertTrue(a.isFinishing());

        BeautyMethodActivity rest = start(BeautyMethodActivity.class,
                new Intent().putExtra("demandID", "6").putExtra("xid", "10"));
        // Demand 10 has a balance, so confirming order 6 sends a WeChat request for that balance
        // instead.
        click(rest, R.id.tv_sure_method);
        clickInLatestDialog(rest, "确认");
        PayReq req = WXAPIFactory.lastReq();
        assertEquals("美丽需求尾款", req.extData);
        wechatAnswer(rest);
        assertEquals("用户取消了支付", toast());
        // After the unpaid answer, order 6 stays at "1"; the notice carrying the request's
        // prepayId then sets demand 10 to "5".
        assertEquals("1", str(s.find("demand_orders", "demandOrderId", "6"), "status"));
        notifyPaid(s, "/wechat/demand-notify", req.prepayId);
        assertEquals("5", str(s.find("demands", "xid", "10"), "status"));
    }

    // The trade code of a signed requirement.
    @Test
    public void tradeCode() {
        DuihuanActivity a = start(DuihuanActivity.class, new Intent().putExtra("xid", "3").putExtra("type", "0"));
        // The code comes from /demand/find-code, which is sent with user_id "1".
        assertEquals("246810", text(a, R.id.tv_duihuan_code));
        assertEquals("1", s.last("/demand/find-code").params.get("user_id"));
    }
}
