/*
 * Covers the doctor's workbench screens: the mall with its product orders, confirming an order
 * with the buyer's code, the demand center, taking a demand, managing taken demands, and the plan
 * form. Each test gets a fresh stub from reset in setUp and drives the screens through the static
 * WorkbenchUi helpers. The checks read the stub tables through line, which finds an order's
 * product line, and bid, which finds a doctor's entry for a demand. Flows that chain screens start
 * each next screen from the intent the previous one fired, so extras pass along as in the app.
 */
package com.sz.beautyforever_doctor.ui.activity.myWorkbench;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.ui.activity.myWorkbench.center.RequCenterActivity;
import com.sz.beautyforever_doctor.ui.activity.myWorkbench.center.detail.RequDetailActivity;
import com.sz.beautyforever_doctor.ui.activity.myWorkbench.center.detail.fangan.FanganActivity;
import com.sz.beautyforever_doctor.ui.activity.myWorkbench.mall.MyMallActivity;
import com.sz.beautyforever_doctor.ui.activity.myWorkbench.manager.RequManagerActivity;
import com.sz.beautyforever_doctor.ui.activity.myWorkbench.manager.SureComplete;
import com.sz.beautyforever_doctor.ui.activity.order.orderDetail.OrderDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stub.StubServer;

import static com.sz.beautyforever_doctor.ui.activity.myWorkbench.WorkbenchUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MallAndDemandTest {
    /**
     * Reassigned before every test, so changes one test makes to the stub tables never reach
     * another test.
     */
    private StubServer s;

    @Before
    public void setUp() {
        s = reset();
    }

    /**
     * Scans the products array of every order and returns the first product line with this sid, or
     * null when no order holds it.
     */
    private JsonObject line(String sid) {
        for (com.google.gson.JsonElement o : s.table("orders")) {
            for (com.google.gson.JsonElement l : o.getAsJsonObject().getAsJsonArray("products")) {
                if (str(l.getAsJsonObject(), "sid").equals(sid)) return l.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Narrows demand_orders to one demand, then picks the entry with the given doctor id. A null
     * result means that doctor has not taken the demand.
     */
    private JsonObject bid(String xid, String did) {
        for (com.google.gson.JsonElement e : s.filter("demand_orders", "xid", xid)) {
            if (str(e.getAsJsonObject(), "did").equals(did)) return e.getAsJsonObject();
        }
        return null;
    }

    // My mall lists the doctor's products and the paid orders of them; rows open product or order.
    @Test
    public void mallListsProductsAndOrders() {
        MyMallActivity a = start(MyMallActivity.class);
        // the first tab and the one beside it load together, so their requests may come in either order
        assertTrue(s.log.stream().anyMatch(r -> r.path.equals("/doctor/product-manage") && "0".equals(r.params.get("status"))));
        assertNotNull(find(a, "5003"));
        assertNotNull(find(a, "¥1000"));
        assertNotNull(find(a, "确认完成"));
        assertNotNull(find(a, "已完成"));
        assertNotNull(find(a, "退款申请中"));
        assertNotNull(find(a, "水光针"));
        // The click goes to the whole row found by parentRow, because the row and not its inner
        // text view carries the listener.
        click(a, parentRow(find(a, "5004")));
        Intent detail = next(a, OrderDetailsActivity.class);
        assertEquals("5004", detail.getStringExtra("sid"));
        // The order detail receives the product line's sid together with its status.
        assertEquals("2", detail.getStringExtra("status"));
    }

    /**
     * Walks up the parents until the view's direct parent is a RecyclerView. v must sit inside a
     * RecyclerView row.
     */
    private static View parentRow(View v) {
        View cur = v;
        while (!(cur.getParent() instanceof android.support.v7.widget.RecyclerView)) cur = (View) cur.getParent();
        return cur;
    }

    // Confirming an order needs the buyer's consumer code; the right one finishes the order.
    @Test
    public void confirmOrderWithBuyersCode() {
        MyMallActivity mall = start(MyMallActivity.class);
        click(mall, find(mall, "确认完成"));
        Intent i = next(mall, SureComplete.class);
        assertEquals("5003", i.getStringExtra("sid"));
        SureComplete a = start(SureComplete.class, i);
        // An empty code is refused locally first.
        click(a, R.id.tv_sure);
        assertEquals("请输入消费码", toast());
        ((EditText) a.findViewById(R.id.et_code)).setText("000000");
        click(a, R.id.tv_sure);
        assertEquals("消费码错误", toast());
        // A wrong code leaves the product line at status "1".
        assertEquals("1", str(line("5003"), "status"));
        ((EditText) a.findViewById(R.id.et_code)).setText("482913");
        click(a, R.id.tv_sure);
        assertEquals("完成", toast());
        assertEquals("2", str(line("5003"), "status"));
        // The right code moves both the product line and its order, oid 3, to status "2".
        assertEquals("2", str(s.find("orders", "oid", "3"), "status"));
        assertTrue(mall.isFinishing());
        assertTrue(a.isFinishing());
        // Besides closing both screens, confirming starts a new mall screen.
        next(a, MyMallActivity.class);
    }

    // The demand center lists open demands of others, sorts by price and filters by city.
    @Test
    public void demandCenterSortsAndFilters() {
        RequCenterActivity a = start(RequCenterActivity.class);
        assertNotNull(find(a, "小美"));
        assertNotNull(find(a, "阿强"));
        // The demand of a third requester must not appear in the center.
        assertNull(find(a, "李女士"));
        click(a, R.id.rl_moren_paixu);
        PopupWindow p = latestPopup();
        ListView lv = p.getContentView().findViewById(R.id.type_listView);
        // The popup's ListView must be laid out before getChildAt can return its rows.
        layout(p.getContentView());
        // Picking the third entry sorts by high price, which is sent as depositPrice "high" and
        // shown as the sort label.
        lv.performItemClick(lv.getChildAt(2), 2, 2);
        settle(a);
        assertEquals("high", s.last("/doctor/for-demand").params.get("depositPrice"));
        assertEquals("高价优先", text(a, R.id.tv_moren));
        android.support.v7.widget.RecyclerView list = a.findViewById(R.id.list);
        // After sorting, the second requester's demand must sit in the list's second row.
        assertNotNull(find(list.getChildAt(1), "阿强"));

        click(a, R.id.rl_all_location);
        PopupWindow loc = latestPopup();
        layout(loc.getContentView());
        ListView provinces = loc.getContentView().findViewById(R.id.province);
        // The province is found by its text, since its position in the list is not assumed.
        for (int i = 0; i < provinces.getChildCount(); i++) {
            if (find(provinces.getChildAt(i), "广东") != null) {
                provinces.performItemClick(provinces.getChildAt(i), i, i);
                break;
            }
        }
        // The list is laid out again so the chosen province's cities exist before one is clicked.
        layout(loc.getContentView());
        click(a, find(loc.getContentView(), "深圳"));
        assertEquals("深圳", s.last("/doctor/for-demand").params.get("city"));
        assertNotNull(find(a, "小美"));
        // Filtering by city keeps the first requester's demand and drops the second's.
        assertNull(find(a, "阿强"));
    }

    // Taking a demand from its detail opens the plan form; taking it twice is refused; a bound
    // requester's demand asks first.
    @Test
    public void takeDemandFromDetail() {
        RequCenterActivity center = start(RequCenterActivity.class);
        click(center, parentRow(find(center, "小美")));
        Intent i = next(center, RequDetailActivity.class);
        // An intent from the center marks the detail with type1 "0".
        assertEquals("0", i.getStringExtra("type1"));
        RequDetailActivity a = start(RequDetailActivity.class, i);
        assertEquals("瘦脸", text(a, R.id.tv_part));
        assertEquals("女", text(a, R.id.tv_sex));
        click(a, R.id.tv_jiedan);
        assertEquals("接单成功", toast());
        Intent plan = next(a, FanganActivity.class);
        assertEquals("5", plan.getStringExtra("xid"));
        assertEquals("0", str(bid("5", "1"), "status"));
        // Taking the demand adds the doctor's entry with status "0" and moves the demand itself to
        // status "3".
        assertEquals("3", str(s.find("demands", "xid", "5"), "status"));
        click(a, R.id.tv_jiedan);
        assertEquals("您已接过此单", toast());

        click(center, parentRow(find(center, "阿强")));
        Intent bound = next(center, RequDetailActivity.class);
        // This requester's demand is marked with didBang "2", and taking it must first show a
        // confirmation dialog.
        assertEquals("2", bound.getStringExtra("didBang"));
        RequDetailActivity b = start(RequDetailActivity.class, bound);
        click(b, R.id.tv_jiedan);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // Until the dialog is confirmed, no entry is created for this doctor.
        assertNull(bid("6", "1"));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The screen is settled after the positive button so the request's result and toast arrive
        // before the checks.
        settle(b);
        assertEquals("接单成功", toast());
        assertNotNull(bid("6", "1"));

        // a demand that is gone by the time its detail opens: 接单 has nothing to take
        RequDetailActivity gone = start(RequDetailActivity.class, new Intent(i).putExtra("xid", "999"));
        click(gone, R.id.tv_jiedan);
        assertNull(bid("999", "1"));
    }

    // Demand management shows the taken demands by stage; finishing one needs the trade password.
    @Test
    public void manageTakenDemandsAndFinish() {
        RequManagerActivity a = start(RequManagerActivity.class);
        assertNotNull(find(a, "投方案"));
        click(a, find(a, "投方案"));
        Intent plan = next(a, FanganActivity.class);
        assertEquals("7", plan.getStringExtra("xid"));
        // The stage button opens the plan form in type "0", the mode for a new plan, while the
        // editing test later passes "1".
        assertEquals("0", plan.getStringExtra("type"));
        click(a, find(a, "确认完成"));
        Intent i = next(a, SureComplete.class);
        assertEquals("8", i.getStringExtra("xid"));
        SureComplete sure = start(SureComplete.class, i);
        ((EditText) sure.findViewById(R.id.et_code)).setText("111111");
        click(sure, R.id.tv_sure);
        // Here the code field takes the trade password, and a wrong one is refused with its own
        // message.
        assertEquals("交易密码错误", toast());
        ((EditText) sure.findViewById(R.id.et_code)).setText("135790");
        click(sure, R.id.tv_sure);
        assertEquals("完成", toast());
        assertEquals("6", str(s.find("demands", "xid", "8"), "status"));
        // Finishing moves the demand to status "6" and the doctor's entry to status "3".
        assertEquals("3", str(bid("8", "1"), "status"));
        assertTrue(a.isFinishing());
        // The finished flow opens a new management screen, while the old one is closed.
        next(sure, RequManagerActivity.class);
    }

    // The plan form checks every field, then sends the plan; editing loads the sent plan.
    @Test
    public void writeAndEditPlan() {
        FanganActivity a = start(FanganActivity.class, new Intent().putExtra("xid", "7").putExtra("type", "0"));
        // Submitting before a time is chosen is refused first.
        click(a, R.id.et_sure_method);
        assertEquals("请选择时间", toast());
        click(a, R.id.et_yuyue_time);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so index 5 is shown as month 6. The field text keeps
        // a trailing space, but the stored cureTime has none.
        picker.updateDate(2030, 5, 8);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(a);
        assertEquals("2030-6-8 ", text(a, R.id.et_yuyue_time));
        int[] ids = {R.id.et_caozuo_doc, R.id.et_cure_method, R.id.et_cure_result, R.id.et_use_material, R.id.et_fuzhu_pro,
                R.id.et_before_ready, R.id.et_notice, R.id.et_cure_long, R.id.et_mazui_method, R.id.et_after_huli};
        // Every other required field is filled with distinct text, then the cure method is
        // overwritten with a value the test can check later.
        for (int id : ids) ((EditText) a.findViewById(id)).setText("内容" + id);
        ((EditText) a.findViewById(R.id.et_cure_method)).setText("玻尿酸注射");
        click(a, R.id.et_sure_method);
        assertEquals("请填写具体描述", toast());
        // When the description is missing, the form stops before sending, so no release-strategy
        // request is logged.
        assertNull(s.last("/doctor/release-strategy"));
        ((EditText) a.findViewById(R.id.et_spec_desc)).setText("注射丰唇");
        click(a, R.id.et_sure_method);
        assertEquals("提交成功", toast());
        assertTrue(a.isFinishing());
        JsonObject b = bid("7", "1");
        // The submitted plan moves the doctor's entry for demand 7 to status "1" and stores the
        // cure method and time.
        assertEquals("1", str(b, "status"));
        assertEquals("玻尿酸注射", str(b, "cureWay"));
        assertEquals("2030-6-8", str(b, "cureTime"));

        // Type "1" opens the form in edit mode, which fills its fields from the plan stored on the
        // server.
        FanganActivity edit = start(FanganActivity.class, new Intent().putExtra("xid", "7").putExtra("type", "1"));
        assertEquals("玻尿酸注射", text(edit, R.id.et_cure_method));
        assertEquals("注射丰唇", text(edit, R.id.et_spec_desc));
        assertFalse(edit.isFinishing());
    }
}
