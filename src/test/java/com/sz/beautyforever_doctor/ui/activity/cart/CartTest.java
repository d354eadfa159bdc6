/*
 * Checks the cart and its order screen on SDK 35 against a stub server that reset() prepares
 * before each test. The cart test selects items, changes counts, deletes a row and goes to pay. It
 * finds each item's row by climbing from a shown text up to the RecyclerView child. The pay test
 * builds the same bean list the cart sends. It places orders through UnionPay and WeChat and
 * checks the orders table and cart removal. It also checks that nothing is sent without an
 * address.
 */
package com.sz.beautyforever_doctor.ui.activity.cart;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.sz.beautyforever_doctor.PayActivity;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.ui.activity.cart.payOrder.PayBean;
import com.sz.beautyforever_doctor.ui.activity.cart.payOrder.PayOrderActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import stub.StubServer;

import static com.sz.beautyforever_doctor.ui.activity.myWorkbench.WorkbenchUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CartTest {
    private StubServer s;

    @Before
    public void setUp() {
        s = reset();
    }

    /**
     * Finds the view showing the text and climbs parents to the direct child of a RecyclerView, so
     * that row's own buttons can be found by id. Fails if the text is not shown.
     */
    private static View item(Activity a, String name) {
        View cur = find(a, name);
        assertNotNull("no item " + name, cur);
        while (!(cur.getParent() instanceof RecyclerView)) cur = (View) cur.getParent();
        return cur;
    }

    /**
     * Returns user 1's cart row with the given pid, or null once it is deleted, so counts are
     * checked on the server side as well as on screen.
     */
    private JsonObject cartRow(String pid) {
        for (com.google.gson.JsonElement e : s.filter("cart", "user_id", "1")) {
            if (str(e.getAsJsonObject(), "pid").equals(pid)) return e.getAsJsonObject();
        }
        return null;
    }

    // The cart selects items, counts up and down, deletes, and only goes to pay with a selection.
    @Test
    public void cartSelectCountDeleteAndPay() {
        CartActivity a = start(CartActivity.class);
        assertNotNull(find(item(a, "韩式双眼皮"), "¥1000"));
        assertNotNull(find(item(a, "韩式双眼皮"), "2"));
        // With nothing selected the pay button cannot be clicked.
        assertFalse(a.findViewById(R.id.tv_go_pay).isClickable());

        click(a, item(a, "韩式双眼皮").findViewById(R.id.btn_check_frame));
        // Selecting the 1000 item with count 2 gives 2000. Adding one makes the count 3 and the
        // total 3000, and removing one goes back to 2 and 2000. Each change is also written to the
        // cart row's number.
        assertEquals("2000", text(a, R.id.tv_fianlPrice));
        assertTrue(a.findViewById(R.id.tv_go_pay).isClickable());
        click(a, item(a, "韩式双眼皮").findViewById(R.id.iv_cart_add));
        assertEquals("3", str(cartRow("1"), "number"));
        assertEquals("3000", text(a, R.id.tv_fianlPrice));
        click(a, item(a, "韩式双眼皮").findViewById(R.id.iv_cart_derease));
        assertEquals("2", str(cartRow("1"), "number"));
        assertEquals("2000", text(a, R.id.tv_fianlPrice));

        // Decreasing this item opens a confirmation dialog rather than lowering the count;
        // confirming 删除 removes cart row pid 3.
        click(a, item(a, "面部吸脂").findViewById(R.id.iv_cart_derease));
        clickInLatestDialog(a, "删除");
        assertEquals("删除成功", toast());
        assertNull(cartRow("3"));
        assertNull(find(a, "面部吸脂"));

        click(a, R.id.tv_go_pay);
        Intent pay = next(a, PayOrderActivity.class);
        // The order screen gets type 0, the total as all, and one PayBean per selected item
        // carrying its pid and count.
        assertEquals("0", pay.getStringExtra("type"));
        assertEquals("2000", pay.getStringExtra("all"));
        @SuppressWarnings("unchecked")
        ArrayList<PayBean> been = (ArrayList<PayBean>) pay.getSerializableExtra("bean");
        assertEquals(1, been.size());
        assertEquals("1", been.get(0).getPid());
        assertEquals("2", been.get(0).getNumber());
    }

    /**
     * Builds the extras the cart sends for one item: pid 1, two at 1000, total 2000, type 0.
     */
    private static Intent payIntent() {
        ArrayList<PayBean> been = new ArrayList<>();
        PayBean b = new PayBean();
        b.setName("韩式双眼皮");
        b.setPrice("1000");
        b.setNumber("2");
        b.setTx("http://img.example/pro1.jpg");
        b.setPid("1");
        been.add(b);
        return new Intent().putExtra("bean", been).putExtra("all", "2000").putExtra("type", "0");
    }

    // Paying the cart places the order at the default address; UnionPay and WeChat both answer
    // unpaid, so the order waits unpaid; without an address the screen asks for one.
    @Test
    public void payCartOrder() {
        PayOrderActivity a = start(PayOrderActivity.class, payIntent());
        // Name and address come from the current doctor's default address.
        assertEquals("李明", text(a, R.id.name));
        assertEquals("广东省深圳市南山区科技园路1号", text(a, R.id.address));
        click(a, R.id.rl_go_pay);
        assertEquals("用户取消了支付", toast());
        StubServer.Req sent = s.last("/order/pay-for");
        // UnionPay is sent as pay_way 2 and WeChat as 1.
        assertEquals("2", sent.params.get("pay_way"));
        assertEquals("1,2", sent.params.get("products"));
        // The new order is expected under oid 6 with status 0 (unpaid), and the ordered item
        // leaves the cart.
        JsonObject o = s.find("orders", "oid", "6");
        assertEquals("0", str(o, "status"));
        assertEquals("2000", str(o, "total"));
        assertNull(cartRow("1"));

        click(a, R.id.pay_wx);
        click(a, R.id.rl_go_pay);
        assertEquals("1", s.last("/order/pay-for").params.get("pay_way"));
        // The order id saved under the oid preferences is the one the WeChat request carries as
        // prepayId.
        assertEquals(RuntimeEnvironment.getApplication().getSharedPreferences("oid", 0).getString("oid", ""),
                WXAPIFactory.lastReq().prepayId);
        // The pay-result screen that follows is opened to deliver WeChat's answer, after which
        // order 7 is still at status 0.
        start(PayActivity.class, next(a, PayActivity.class));
        assertEquals("用户取消了支付", toast());
        assertEquals("0", str(s.find("orders", "oid", "7"), "status"));

        // did 4 is a doctor without an address, so the choose-address hint shows and the pay click
        // sends no request: the log size stays the same.
        RuntimeEnvironment.getApplication().getSharedPreferences("did", 0).edit().putString("did", "4").commit();
        PayOrderActivity none = start(PayOrderActivity.class, payIntent());
        assertEquals(View.VISIBLE, none.findViewById(R.id.xuanze).getVisibility());
        int before = s.log.size();
        click(none, R.id.rl_go_pay);
        assertEquals("请先选择收货地址", toast());
        assertEquals(before, s.log.size());
    }
}
