/*
 * Exercises the live pages reached from the main screen's live entry, with reset("1") preparing
 * the stub server before each test. Helpers open the live list, a paid live's detail page and the
 * pay-channel pop-up. The tests cover browsing and following, and paying for a live through both
 * channels. They also cover unlocking the video after the server is told the order was paid, a
 * row's like and collection surviving a reload, and the video screen's orientation. Guest checks
 * come last in a test: clearing the stored did changes who every screen opened afterwards acts as.
 */
package com.sz.beautyforever_doctor.ui.activity.live;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.stx.xhb.xbanner.XBanner;
import com.sz.beautyforever_doctor.PayActivity;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.ui.MainActivity;
import com.sz.beautyforever_doctor.ui.activity.live.liveDetail.LiveDetailActivity;
import com.sz.beautyforever_doctor.ui.activity.live.liveDetail.VideoActivity;
import com.sz.beautyforever_doctor.ui.activity.searchDoctor.doctorMain.DoctorDetailActivity;
import com.sz.beautyforever_doctor.ui.activity.seeNote.NoteDetailActivity;
import com.sz.beautyforever_doctor.ui.activity.shopBeauty.shopDetail.GoodsDetailActivity;
import com.sz.beautyforever_doctor.ui.login.PhoneLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stub.Robo;
import stub.StubServer;

import static com.sz.beautyforever_doctor.ui.activity.searchDoctor.ClinicUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LiveScreensTest {
    /**
     * Read for request logs, the live orders table and follow counts.
     */
    private StubServer s;

    @Before
    public void setUp() {
        s = reset("1");
    }

    private LiveBeautifulActivity lives() {
        // Enters the live list through the main screen's live button, so the tests also cover that
        // entry.
        MainActivity m = main("全部地区");
        return open(m, m.findViewById(R.id.live), LiveBeautifulActivity.class);
    }

    private LiveDetailActivity paidLive() {
        LiveBeautifulActivity a = lives();
        // The first paid tile opens the detail page of the live the payment test uses.
        return open(a, a.findViewById(R.id.iv_fufei_one), LiveDetailActivity.class);
    }

    /** Taps 点击支付 and one button of the pay-channel pop-up. */
    private void pay(LiveDetailActivity a, int button) {
        // The pay button opens a pop-up with one button per channel; the newest pop-up on the
        // application shadow is that one.
        click(a.findViewById(R.id.tv_sure_pay));
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(w);
        click(w.getContentView().findViewById(button));
    }

    // Banner, the two paid tiles and the feed; rows open, the author is followed.
    @Test
    public void browseLives() {
        LiveBeautifulActivity a = lives();
        // The banner's first child is its ViewPager with two pages. layout gives the pages a size
        // before one is clicked, and a banner page opens a doctor's page.
        ViewPager pager = (ViewPager) ((XBanner) a.findViewById(R.id.banner_1)).getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
        layout(a);
        pager.getChildAt(0).performClick();
        assertEquals(DoctorDetailActivity.class.getName(), next(a).getComponent().getClassName());
        assertEquals("1", s.last("/hot/for-live").params.get("user_id"));
        XRecyclerView list = a.findViewById(R.id.list);
        // Three feed rows are expected. A row opens its note by cid, and its video button starts
        // VideoActivity.
        assertEquals(3, rows(list, 1));
        View row = row(list, "阿强");
        assertEquals("1013", open(a, row, NoteDetailActivity.class).getIntent().getStringExtra("cid"));
        click(row.findViewById(R.id.video));
        Intent video = next(a);
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        // The second paid tile carries lid 2.
        assertEquals("2", open(a, a.findViewById(R.id.iv_fufei_two), LiveDetailActivity.class).getIntent().getStringExtra("lid"));

        click(row(list, "小美").findViewById(R.id.guanzhu));
        assertEquals("关注成功", toast());
        // Following stores exactly one follow row and sends to_type 1.
        assertEquals(1, follows(s, "1", "3", "1"));
        assertEquals("1", s.last("/follow/for-create").params.get("to_type"));

        // With did empty the next list is a guest session: the feed goes out without user_id, and
        // following asks the user to log in.
        RuntimeEnvironment.getApplication().getSharedPreferences("did", 0).edit().putString("did", "").commit();
        LiveBeautifulActivity guest = lives();
        assertEquals(null, s.last("/hot/for-live").params.get("user_id"));
        click(row((RecyclerView) guest.findViewById(R.id.list), "小美").findViewById(R.id.guanzhu));
        assertEquals("请先登录", toast());
        assertEquals(PhoneLoginActivity.class.getName(), next(guest).getComponent().getClassName());
    }

    // Paying for a live through UnionPay and WeChat (both stand-ins answer unpaid, the app says so);
    // once the provider reports the order paid the page offers the video; a guest's order is refused.
    @Test
    public void payForPaidLive() throws Exception {
        LiveDetailActivity a = paidLive();
        assertEquals("双眼皮手术全程直播", ((TextView) a.findViewById(R.id.tv_zhibo_name)).getText().toString());
        assertEquals("李明", ((TextView) a.findViewById(R.id.name)).getText().toString());
        assertEquals("¥0.01", ((TextView) a.findViewById(R.id.tv_pay)).getText().toString());
        TextView payBtn = a.findViewById(R.id.tv_sure_pay);
        assertEquals("点击支付", payBtn.getText().toString());

        pay(a, R.id.g_btn_pay_union);
        // UnionPay goes to /hot/create-order as pay_way 2 and WeChat as 1; both end unpaid with
        // the cancel toast.
        assertEquals("2", s.last("/hot/create-order").params.get("pay_way"));
        assertEquals("用户取消了支付", toast());

        pay(a, R.id.g_btn_pay_wx);
        assertEquals("1", s.last("/hot/create-order").params.get("pay_way"));
        // The WeChat order is the second row of d_live_orders, after the UnionPay one. Its
        // out_trade_no is kept in the lid preferences and the live id 1 in lid2.
        JsonObject order = s.table("d_live_orders").get(1).getAsJsonObject();
        assertEquals(str(order, "out_trade_no"), RuntimeEnvironment.getApplication().getSharedPreferences("lid", 0).getString("lid", ""));
        assertEquals("1", RuntimeEnvironment.getApplication().getSharedPreferences("lid2", 0).getString("lid2", ""));
        // The WeChat result screen is reached from the detail page; afterwards paid is still 0.
        PayActivity wx = follow(a, PayActivity.class);
        assertEquals("用户取消了支付", toast());
        assertEquals("0", str(order, "paid"));

        // Only the notice to the server marks the order paid. A fresh detail page then shows 点击观看
        // and opens the live's video URL instead of paying.
        notifyPaid(str(order, "out_trade_no"));
        LiveDetailActivity again = paidLive();
        assertEquals("点击观看", ((TextView) again.findViewById(R.id.tv_sure_pay)).getText().toString());
        VideoActivity v = open(again, again.findViewById(R.id.tv_sure_pay), VideoActivity.class);
        assertEquals("http://video.example/paidlive1.mp4", v.getIntent().getStringExtra("url"));

        RuntimeEnvironment.getApplication().getSharedPreferences("did", 0).edit().putString("did", "").commit();
        // A guest still sees the pay button, but creating the order fails.
        LiveDetailActivity guest = paidLive();
        assertEquals("点击支付", ((TextView) guest.findViewById(R.id.tv_sure_pay)).getText().toString());
        pay(guest, R.id.g_btn_pay_union);
        assertEquals("下单失败", toast());
    }

    /** The payment provider's notice to the server (what WeChat would send after a real payment). */
    private static void notifyPaid(String outTradeNo) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.example/wechat/live-notify").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream os = c.getOutputStream()) {
            os.write(("out_trade_no=" + outTradeNo + "&result_code=SUCCESS").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }

    // From a live row: the row is a diary entry with a video; its like and collection are kept
    // over a reload, and it opens its diary.
    @Test
    public void liveRowIsADiaryEntry() {
        LiveBeautifulActivity a = lives();
        View row = row((RecyclerView) a.findViewById(R.id.list), "阿强");
        // Likes and collects the row. A freshly opened list must show the like count 6 and 已收藏, so
        // both were stored on the server and not only drawn on screen.
        click(row.findViewById(R.id.zan_num));
        click(row.findViewById(R.id.collection));
        View again = row((RecyclerView) lives().findViewById(R.id.list), "阿强");
        assertEquals("6", ((TextView) again.findViewById(R.id.zan_num)).getText().toString());
        assertEquals("已收藏", ((TextView) again.findViewById(R.id.collection)).getText().toString());
        // The row from the first list still opens its diary entry.
        NoteDetailActivity d = open(a, row, NoteDetailActivity.class);
        assertEquals("阿强", ((TextView) d.findViewById(R.id.name)).getText().toString());
    }

    // The video screen plays on the play button and turns to landscape on the full-screen button; it
    // handles the turn itself (full screen), and the button then turns it back to portrait.
    @Test
    public void playVideo() {
        LiveBeautifulActivity a = lives();
        click(row((RecyclerView) a.findViewById(R.id.list), "阿强").findViewById(R.id.video));
        // Built through an ActivityController so that a configuration change can be applied to
        // this same instance.
        ActivityController<VideoActivity> c = Robolectric.buildActivity(VideoActivity.class, next(a)).setup();
        VideoActivity v = c.get();
        assertEquals("http://video.example/e1013.mp4", v.getIntent().getStringExtra("url"));
        click(v.findViewById(R.id.iv_play));
        assertEquals(View.GONE, v.findViewById(R.id.iv_play).getVisibility());
        click(v.findViewById(R.id.all));
        // Robolectric does not rotate by itself, so after landscape is requested the landscape
        // configuration is pushed by hand.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, v.getRequestedOrientation());
        Configuration land = new Configuration(v.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        c.configurationChange(land);
        // Still the same instance after the change, so it was not recreated; the title bar is
        // hidden in full screen.
        assertTrue(v == c.get());
        assertEquals(View.GONE, v.findViewById(R.id.title1).getVisibility());
        click(v.findViewById(R.id.all));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, v.getRequestedOrientation());
    }
}
