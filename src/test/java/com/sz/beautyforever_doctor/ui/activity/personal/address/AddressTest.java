/*
 * Robolectric tests of the address screens: the list in its picking and managing modes, deleting
 * with a long press, the create and edit form with its region picker, and the place view. The mode
 * comes from the string extra type, and the modes end differently. Picking posts an
 * OrderAddressBusBean on the default EventBus and finishes, while saving from the form starts the
 * list again. Checks read shown text, toasts and the e_addresses rows StubServer holds.
 */
package com.sz.beautyforever_doctor.ui.activity.personal.address;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.ui.activity.cart.payOrder.OrderAddressBusBean;
import com.sz.beautyforever_doctor.ui.activity.personal.address.createAddress.CreateAddressActivity;
import com.sz.beautyforever_doctor.ui.activity.personal.address.createAddress.SelectAddress;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stub.Robo;
import stub.StubServer;

import static com.sz.beautyforever_doctor.ui.AccountUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    private StubServer s;
    /**
     * Catches the bus event the list posts when an address is picked. It is registered before each
     * test and unregistered after, because the default EventBus outlives a single test.
     */
    private final Catcher catcher = new Catcher();

    public static class Catcher {
        OrderAddressBusBean order;

        @Subscribe
        public void on(OrderAddressBusBean e) {
            // Keeps the latest event, so a test reads the most recent pick.
            order = e;
        }
    }

    @Before
    public void setUp() {
        // start("1") logs in as "1" and returns the server state the test checks.
        s = start("1");
        EventBus.getDefault().register(catcher);
    }

    @After
    public void tearDown() {
        // Without this, an earlier test's catcher would stay subscribed to the shared bus.
        EventBus.getDefault().unregister(catcher);
    }

    /** The row of the list showing this text (the list is laid out first). */
    private static View row(View list, String text) {
        RecyclerView rv = (RecyclerView) list;
        // The list is measured and laid out at a fixed 480 by 1600 on every call, so rows added
        // since the last call are bound before the search.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 1600);
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Only direct children of the RecyclerView are tried, so the returned view is the
            // clickable row.
            if (findText(rv.getChildAt(i), text) != null) return rv.getChildAt(i);
        }
        return null;
    }

    @Test
    public void pickAddressForOrder() {
        // as the order page opens it
        MyAddressActivity a = open(MyAddressActivity.class, intent(MyAddressActivity.class).putExtra("type", "0"));
        View list = a.findViewById(R.id.address_recy);
        // Two of the account's rows are found by their text, and a name not on the list has no
        // row.
        assertNotNull(row(list, "李明"));
        assertNotNull(row(list, "李明诊所"));
        assertNull(row(list, "小美"));
        click(row(list, "李明诊所"));
        // Picking sends the chosen row's address and phone through the bus and closes the list.
        assertEquals("广东省广州市天河区体育西路8号", catcher.order.address);
        assertEquals("13800000011", catcher.order.phone);
        assertTrue(a.isFinishing());
    }

    @Test
    public void deleteAddress() {
        MyAddressActivity a = open(MyAddressActivity.class, intent(MyAddressActivity.class).putExtra("type", "0"));
        View list = a.findViewById(R.id.address_recy);
        // A long press, not a click, opens the operation dialog.
        row(list, "李明").performLongClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("地址操作", ((android.widget.TextView) d.findViewById(R.id.tv_dialog_content)).getText().toString());
        click(d.findViewById(R.id.tv_delete));
        assertEquals("地址删除成功", toast());
        // The deleted row, did "1", is gone from the server, and the remaining row, did "2", now
        // has selected "1".
        assertNull(s.find("e_addresses", "did", "1"));
        // the remaining address becomes the default one, and the list shows it alone
        assertEquals("1", s.find("e_addresses", "did", "2").get("selected").getAsString());
        assertNull(row(list, "李明"));
        assertNotNull(row(list, "李明诊所"));

        // deleting it again fails on the server
        s.table("e_addresses").remove(s.find("e_addresses", "did", "2"));
        row(list, "李明诊所").performLongClick();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete));
        assertEquals("地址删除失败", toast());
    }

    /** From the list (type "1") "添加地址" opens the form in mode "2". */
    @Test
    public void addAddressWithRegionPicker() {
        MyAddressActivity list = open(MyAddressActivity.class, intent(MyAddressActivity.class).putExtra("type", "1"));
        // In mode "1" clicking right(list) opens the form with type "2".
        click(right(list));
        Intent form = started(list, CreateAddressActivity.class);
        assertEquals("2", form.getStringExtra("type"));
        CreateAddressActivity a = open(CreateAddressActivity.class, form);
        type(a, R.id.et_name, "张三");
        type(a, R.id.et_phone, "13711112222");
        type(a, R.id.et_menpai, "深南大道100号");

        click(right(a));
        // Without a region the form stops before any create request, even with name, phone and
        // door filled.
        assertEquals("请选择收获地址", toast());
        assertNull(s.last("/address/create"));

        click(a, R.id.rl_choose_address);
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        // The picker is started for a result with request code 111 and is then opened with that
        // same intent.
        assertEquals(111, req.requestCode);
        SelectAddress pick = open(SelectAddress.class, req.intent);
        ListView places = pick.findViewById(R.id.e_address_list);
        // Province, city and district are chosen in turn; after the district the picker finishes
        // with its result.
        choose(places, "广东省");
        choose(places, "深圳");
        choose(places, "南山区");
        assertTrue(pick.isFinishing());
        // Robolectric does not pass results between activities built separately, so the picker's
        // code and intent are handed to the form by hand.
        shadowOf(a).receiveResult(req.intent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        assertEquals("广东省深圳市南山区", text(a, R.id.address_tv));

        click(right(a));
        assertEquals("添加成功", toast());
        JsonObject made = s.find("e_addresses", "name", "张三");
        // The stored address is the region text followed by the door text, and a new address is
        // stored with selected "0".
        assertEquals("广东省深圳市南山区深南大道100号", made.get("address").getAsString());
        assertEquals("0", made.get("selected").getAsString());
        // After saving in mode "2", the form starts the list with type "1" and the old list
        // finishes.
        assertEquals("1", started(a, MyAddressActivity.class).getStringExtra("type"));
        assertTrue(list.isFinishing());
    }

    private static void choose(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are compared to the name with equals, so the adapter's items must be the plain
            // names.
            if (name.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
                Robo.settle();
                return;
            }
        }
        // A name that is not listed fails the test at once instead of clicking nothing.
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void editAddressKeepsRegion() {
        MyAddressActivity list = open(MyAddressActivity.class, intent(MyAddressActivity.class).putExtra("type", "1"));
        click(row(list.findViewById(R.id.address_recy), "李明诊所"));
        // In mode "1" a row click opens the form filled from that row; open follows the intent the
        // list started.
        CreateAddressActivity a = open(list, CreateAddressActivity.class);
        assertEquals("广东省广州市天河区", text(a, R.id.address_tv));
        assertEquals("体育西路8号", text(a, R.id.et_menpai));
        type(a, R.id.et_menpai, "体育西路9号");
        click(right(a));
        assertEquals("修改成功", toast());
        JsonObject row = s.find("e_addresses", "did", "2");
        // Editing keeps the stored region in city and rebuilds address from the region and the new
        // door text.
        assertEquals("广东省广州市天河区", row.get("city").getAsString());
        assertEquals("广东省广州市天河区体育西路9号", row.get("address").getAsString());
    }

    @Test
    public void formMistakes() {
        CreateAddressActivity a = open(CreateAddressActivity.class, intent(CreateAddressActivity.class).putExtra("type", "4"));
        type(a, R.id.et_phone, "123");
        // The form checks the phone format first, then the name, then the address, each stopping
        // at its toast with no create request.
        click(right(a));
        assertEquals("手机号码格式不正确", toast());
        type(a, R.id.et_phone, "13711112222");
        click(right(a));
        assertEquals("姓名不能为空", toast());
        type(a, R.id.et_name, "张三");
        click(right(a));
        assertEquals("地址不能为空", toast());
        assertNull(s.last("/address/create"));

        // mode "3" (order page, for result) leaving without saving answers blanks
        CreateAddressActivity order = open(CreateAddressActivity.class, intent(CreateAddressActivity.class).putExtra("type", "3"));
        click(order, R.id.rl_back);
        // In mode "3" going back sets result code 2 with an empty address extra.
        assertEquals(2, shadowOf(order).getResultCode());
        assertEquals("", shadowOf(order).getResultIntent().getStringExtra("address"));
    }

    @Test
    public void showPlace() {
        // as product / hospital pages open it
        SelectAddress a = open(SelectAddress.class, intent(SelectAddress.class).putExtra("type", "0").putExtra("address", "深圳市南山区科技园"));
        assertEquals("深圳市南山区科技园", text(a, R.id.e_address_current));
        // With type "0" the given address is shown and the region list is gone.
        assertEquals(View.GONE, a.findViewById(R.id.e_address_list).getVisibility());
    }
}
