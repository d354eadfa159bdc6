/*
 * Exercises the points mall and its exchange screens through WorkbenchUi helpers (start, click,
 * next, text, find, toast) against a StubServer. The user holds 120 points. That value flows from
 * the mall to a goods detail as the "point" extra, where it is compared with the good's price
 * before the exchange screen opens. The record screens read and update the stub's point_records
 * rows, whose status field changes when receipt is confirmed.
 */
package com.sz.beautyforever_doctor.ui.activity.pointmall;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.stx.xhb.xbanner.XBanner;
import com.sz.beautyforever_doctor.App;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.ui.activity.myIntegral.payPoint.PayPointActivity;
import com.sz.beautyforever_doctor.ui.activity.pointmall.mallDetail.PointGoodsDetailActivity;
import com.sz.beautyforever_doctor.ui.activity.pointmall.pointRecord.DuihaunDetailActivity;
import com.sz.beautyforever_doctor.ui.activity.pointmall.pointRecord.PointRecordActivity;
import com.sz.beautyforever_doctor.ui.activity.searchDoctor.doctorMain.DoctorDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.StubServer;

import static com.sz.beautyforever_doctor.ui.activity.myWorkbench.WorkbenchUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PointMallTest {
    private StubServer s;

    @Before
    public void setUp() {
        s = reset();
    }

    /**
     * Climbs from a text view to the list item directly under a RecyclerView, so the whole row is
     * clicked. The view must sit inside a RecyclerView; otherwise the climb reaches the window
     * root, which is not a View, and the cast throws.
     */
    private static View rowOf(View t) {
        View cur = t;
        while (!(cur.getParent() instanceof RecyclerView)) cur = (View) cur.getParent();
        return cur;
    }

    // The points mall shows my points, the goods and the banners; goods open with my points.
    @Test
    public void pointsMall() {
        PointMallActivity a = start(PointMallActivity.class);
        assertEquals("120", text(a, R.id.my_point));
        assertNotNull(find(a, "保湿面膜一盒"));
        assertNotNull(find(a, "美容仪"));
        click(a, rowOf(find(a, "美容仪")));
        Intent detail = next(a, PointGoodsDetailActivity.class);
        assertEquals("2", detail.getStringExtra("jid"));
        // The user's 120 points ride along with the chosen good's jid.
        assertEquals("120", detail.getStringExtra("point"));
        click(a, R.id.tv_record);
        next(a, PointRecordActivity.class);

        XBanner banner = a.findViewById(R.id.banner_1);
        ViewPager pager = null;
        // XBanner holds its pages in a ViewPager child. That pager is laid out so its first page
        // exists as a child view and can be clicked, opening the doctor with did "11".
        for (int i = 0; i < banner.getChildCount(); i++) if (banner.getChildAt(i) instanceof ViewPager) pager = (ViewPager) banner.getChildAt(i);
        layout(pager);
        click(a, pager.getChildAt(0));
        assertEquals("11", next(a, DoctorDetailActivity.class).getStringExtra("did"));
    }

    // A good's detail; too few points refuse, enough points go to the exchange, which later
    // closes this detail.
    @Test
    public void goodsDetailExchange() {
        PointGoodsDetailActivity poor = start(PointGoodsDetailActivity.class, new Intent().putExtra("jid", "2").putExtra("point", "120"));
        assertEquals("美容仪", text(poor, R.id.name));
        assertEquals("商品总数：10", text(poor, R.id.tv_all));
        click(poor, R.id.buy);
        // Good 2 costs more than the 120 points passed in, so buying only shows "积分不足".
        assertEquals("积分不足", toast());

        PointGoodsDetailActivity a = start(PointGoodsDetailActivity.class, new Intent().putExtra("jid", "1").putExtra("point", "120"));
        click(a, R.id.buy);
        Intent pay = next(a, PayPointActivity.class);
        assertEquals("1", pay.getStringExtra("mid"));
        // Good 1 costs 100, within the 120 available, so PayPointActivity opens with mid "1" and
        // the price as point.
        assertEquals("100", pay.getStringExtra("point"));
        // Finishing everything registered under "myPoint" closes this detail, so it registered
        // itself there when it opened.
        App.destoryActivity("myPoint");
        assertTrue(a.isFinishing());
    }

    // Exchange records list my exchanges with their state and open their detail.
    @Test
    public void exchangeRecords() {
        PointRecordActivity a = start(PointRecordActivity.class);
        assertNotNull(find(a, "待收货"));
        assertNotNull(find(a, "已完成"));
        assertNotNull(find(a, "待发货"));
        click(a, rowOf(find(a, "护肤礼包")));
        Intent i = next(a, DuihaunDetailActivity.class);
        assertEquals("2", i.getStringExtra("jid"));
        // The record's jid and its cost in points are passed to the detail.
        assertEquals("300", i.getStringExtra("jifen"));
    }

    // A shipped exchange shows its parcel and can be confirmed once; others cannot.
    @Test
    public void confirmReceipt() {
        DuihaunDetailActivity a = start(DuihaunDetailActivity.class, new Intent().putExtra("jid", "1")
                .putExtra("img", "http://img.example/pg1.jpg").putExtra("title", "保湿面膜一盒").putExtra("jifen", "100"));
        assertEquals("快递单号：SF1234567890", text(a, R.id.order));
        assertEquals("兑换人：李明", text(a, R.id.person));
        assertEquals("确认完成", text(a, R.id.bottom));
        click(a, R.id.bottom);
        assertEquals("确认成功", toast());
        // Confirming sets this record's status to "3", shows "确认成功" and closes the screen.
        assertEquals("3", str(s.find("point_records", "jfid", "1"), "status"));
        assertTrue(a.isFinishing());

        DuihaunDetailActivity card = start(DuihaunDetailActivity.class, new Intent().putExtra("jid", "3")
                .putExtra("img", "http://img.example/pg2.jpg").putExtra("title", "美容仪").putExtra("jifen", "500"));
        // This record has no parcel, so the order field shows "卡密". The bottom reads "待发货" and
        // clicking it leaves status "1".
        assertEquals("卡密", text(card, R.id.order));
        assertEquals("待发货", text(card, R.id.bottom));
        click(card, R.id.bottom);
        assertEquals("1", str(s.find("point_records", "jfid", "3"), "status"));
    }
}
