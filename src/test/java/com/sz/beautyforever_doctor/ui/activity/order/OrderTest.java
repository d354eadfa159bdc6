/*
 * Robolectric tests of the doctor's orders: the list with its cancel and pay-again actions, the
 * order detail in its normal and earnings forms, and a goods refund. Screens are started with the
 * extras the app would send. The tests then check shown text, toasts, the requests StubServer
 * logged and the order rows it holds, whose status changes as orders are paid or refunded.
 */
package com.sz.beautyforever_doctor.ui.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.sz.beautyforever_doctor.PayActivity;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.ui.activity.cart.payOrder.PayBean;
import com.sz.beautyforever_doctor.ui.activity.cart.payOrder.PayOrderActivity;
import com.sz.beautyforever_doctor.ui.activity.myWorkbench.manager.SureComplete;
import com.sz.beautyforever_doctor.ui.activity.order.orderDetail.OrderDetailsActivity;
import com.sz.beautyforever_doctor.ui.activity.order.orderDetail.RefundDetailActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import stub.StubServer;

import static com.sz.beautyforever_doctor.ui.activity.myWorkbench.WorkbenchUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class OrderTest {
    /**
     * Server state replaced before each test by reset(), so a cancelled order or a changed status
     * never carries over to another test.
     */
    private StubServer s;

    @Before
    public void setUp() {
        s = reset();
    }

    /** The order card holding this order number. */
    private static View card(Activity a, String oid) {
        // The order number is found as exact text, so "1" matches the first view whose whole text
        // is "1".
        View cur = find(a, oid);
        assertNotNull("no order " + oid, cur);
        while (!(cur.getParent() instanceof RecyclerView) || cur.getParent() instanceof MyXrecyclerView) cur = (View) cur.getParent();
        // The climb passes every MyXrecyclerView ancestor and stops at the child of the first
        // other RecyclerView, which is returned as the order's card.
        return cur;
    }

    // My orders list their products; an order opens its detail, an unpaid one can be cancelled.
    @Test
    public void myOrdersOpenAndCancel() {
        MyOrderActivity a = start(MyOrderActivity.class);
        // The list is loaded for the logged-in user_id "1".
        assertEquals("1", s.last("/order/for-all").params.get("user_id"));
        assertNotNull(find(card(a, "1"), "面部吸脂"));
        assertNotNull(find(card(a, "1"), "¥2000"));
        assertNotNull(find(card(a, "2"), "×1"));
        click(a, find(card(a, "2"), "确认完成"));
        // This button on order 2 opens the detail; the intent is checked, then started so the
        // loaded detail can be read.
        Intent detailIntent = next(a, OrderDetailsActivity.class);
        OrderDetailsActivity detail = start(OrderDetailsActivity.class, detailIntent);
        assertEquals("2", s.last("/doctor/order-view").params.get("sid"));
        assertEquals("瓷贴面美牙", text(detail, R.id.tv_pay_name));
        assertEquals("5002", text(detail, R.id.order_detail_bh));

        click(a, find(card(a, "1"), "取消订单"));
        assertEquals("取消成功", toast());
        // After cancelling, the order row is gone from the server table, not just hidden.
        assertNull(s.find("orders", "oid", "1"));
    }

    // Paying an unpaid order again by WeChat; the stand-in answers unpaid, the order stays
    // unpaid until the payment side reports it paid.
    @Test
    public void payUnpaidOrderAgain() throws Exception {
        MyOrderActivity list = start(MyOrderActivity.class);
        click(list, find(card(list, "1"), "立即支付"));
        Intent i = next(list, PayOrderActivity.class);
        // Paying again opens the pay screen with type "1" and the order's oid.
        assertEquals("1", i.getStringExtra("type"));
        assertEquals("1", i.getStringExtra("oid"));
        PayOrderActivity a = start(PayOrderActivity.class, i);
        assertEquals("支付 ¥2000", text(a, R.id.tv_pay_all_money));
        click(a, R.id.pay_wx);
        click(a, R.id.rl_go_pay);
        // pay_way "1" is sent for the WeChat choice clicked above.
        assertEquals("1", s.last("/order/reset-code").params.get("pay_way"));
        // The prepay id of the last WeChat request is kept as the trade number the notify call
        // later names.
        String no = WXAPIFactory.lastReq().prepayId;
        start(PayActivity.class, next(a, PayActivity.class));
        // PayActivity reports that the user cancelled the payment, and the order keeps status "0".
        assertEquals("用户取消了支付", toast());
        assertEquals("0", str(s.find("orders", "oid", "1"), "status"));
        // The notify call then moves the order's status from "0" to "1".
        notifyPaid(s, "/wechat/order-notify", no);
        assertEquals("1", str(s.find("orders", "oid", "1"), "status"));
    }

    // A doctor's order detail shows its share and confirms a paid order through the code screen.
    @Test
    public void orderDetailForDoctor() {
        OrderDetailsActivity a = start(OrderDetailsActivity.class, new Intent().putExtra("sid", "5003").putExtra("status", "1"));
        assertEquals("韩式双眼皮", text(a, R.id.tv_pay_name));
        assertEquals("13900000003", text(a, R.id.order_detail_phone));
        // A paid order, status "1", shows the confirm button, which opens SureComplete with the
        // sid and type "0".
        assertEquals("确认完成", text(a, R.id.tv_order_details_right));
        click(a, R.id.tv_order_details_right);
        Intent sure = next(a, SureComplete.class);
        assertEquals("5003", sure.getStringExtra("sid"));
        assertEquals("0", sure.getStringExtra("type"));

        // Opened from an earnings row with the int type 1, the detail takes its figures from
        // extras: bind "0" reads as not bound, and fuwu 1350 as the net income.
        OrderDetailsActivity earning = start(OrderDetailsActivity.class, new Intent().putExtra("type", 1).putExtra("bind", "0")
                .putExtra("pingtai", "150").putExtra("shangjia", "0").putExtra("fuwu", "1350").putExtra("status", "2")
                .putExtra("sid", "5004").putExtra("didBang", "").putExtra("typeBang", ""));
        assertEquals("是否绑定：否", text(earning, R.id.bangding));
        assertEquals("净收入：¥1350", text(earning, R.id.fuwu));
        // With status "2" the button reads as done, the right-hand view is hidden, and a click
        // starts nothing.
        assertEquals("已完成", text(earning, R.id.tv_order_details_right));
        assertEquals(View.GONE, earning.findViewById(R.id.tv_right).getVisibility());
        click(earning, R.id.tv_order_details_right);
        assertNull(org.robolectric.Shadows.shadowOf(earning).getNextStartedActivity());
    }

    // A goods refund needs a reason, then the order waits for the refund review.
    @Test
    public void goodsRefund() {
        RefundDetailActivity a = start(RefundDetailActivity.class, new Intent().putExtra("sid", "5002").putExtra("name", "瓷贴面美牙")
                .putExtra("price", "2500").putExtra("count", "1").putExtra("image", "http://img.example/pro4.jpg"));
        assertEquals("¥2500", text(a, R.id.tv_refund_price));
        // Submitting with no reason gives a toast asking for one.
        click(a, R.id.tv_refund_submit);
        assertEquals("请填写退款原因", toast());
        ((EditText) a.findViewById(R.id.et_refund_message)).setText("买错了");
        click(a, R.id.tv_refund_submit);
        assertEquals("申请成功", toast());
        // A successful refund request sets order 2's status to "3"; the screen then opens the
        // order list and finishes.
        assertEquals("3", str(s.find("orders", "oid", "2"), "status"));
        next(a, MyOrderActivity.class);
        assertTrue(a.isFinishing());
    }
}
