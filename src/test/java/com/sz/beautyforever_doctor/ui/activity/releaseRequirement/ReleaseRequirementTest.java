/*
 * Drives the requirement-publishing screens under Robolectric the way a user would: each test
 * starts an activity, fills views, clicks, and then checks toasts, started intents, and the rows
 * and request log of the server returned by reset(). The chooser test runs ChooseDoctorsActivity
 * on its own. The publishing test starts the chooser from the form's real intent and hands its
 * result intent back to ReleaseRequirementActivity through receiveResult, so the two screens are
 * checked together. Picture adding answers the album pick and the crop by writing real PNG files
 * where the screen will read them. The demand ids 11 and 12 that the publishing test expects are
 * the first two demands it creates after setUp.
 */
package com.sz.beautyforever_doctor.ui.activity.releaseRequirement;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.google.gson.JsonObject;
import com.sz.beautyforever_doctor.PayActivity;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.ui.activity.ReleaseRequirementActivity;
import com.sz.beautyforever_doctor.ui.activity.SelectCityActivity;
import com.sz.beautyforever_doctor.ui.activity.requirementOrder.MyRequirementActivity;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;

import stub.StubServer;

import static com.sz.beautyforever_doctor.ui.activity.myWorkbench.WorkbenchUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ReleaseRequirementTest {
    /**
     * Server of the current test, reassigned in setUp before each test; its tables and request log
     * back the assertions.
     */
    private StubServer s;

    @Before
    public void setUp() {
        s = reset();
    }

    /**
     * Returns the list row holding the doctor's name by climbing from the text view to the direct
     * child of the RecyclerView. The text must lie inside a RecyclerView row; clicking that row is
     * what picks the doctor.
     */
    private static View docRow(Activity a, String name) {
        View cur = find(a, name);
        assertNotNull("no doctor " + name, cur);
        while (!(cur.getParent() instanceof RecyclerView)) cur = (View) cur.getParent();
        return cur;
    }

    /**
     * Clicks a button in the most recently shown pop-up, looked up by id in its content view; it
     * serves the sex, style, photo and payment pickers.
     */
    private static void popup(Activity a, int buttonId) {
        click(a, latestPopup().getContentView().findViewById(buttonId));
    }

    /**
     * Writes a real 40x40 PNG, creating missing folders first, so code that decodes the file finds
     * a valid image; PNG is lossless, so the quality argument 100 has no effect.
     */
    private static void writePng(File f) throws Exception {
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Waits until the screen has turned the requirement's pictures into upload data. */
    private static void waitForPictures(ReleaseRequirementActivity a, int n) throws Exception {
        // baseImgs is private, so it is read by reflection, and read again on every round to see
        // the list as the activity changes it.
        java.lang.reflect.Field f = ReleaseRequirementActivity.class.getDeclaredField("baseImgs");
        f.setAccessible(true);
        // Polls at most 100 times, 30 ms apart with a settle each round, so it gives up after
        // roughly 3 seconds. It stops as soon as n slots are filled, and the assertion also fails
        // if more than n arrived.
        for (int i = 0; i < 100 && loaded(f.get(a)) < n; i++) {
            Thread.sleep(30);
            settle(a);
        }
        assertEquals(n, loaded(f.get(a)));
    }

    /** The downloaded pictures: an edited requirement's slots hold null until their picture arrives. */
    private static long loaded(Object baseImgs) {
        // Counts the non-null entries; the cast requires baseImgs to be a List.
        return ((java.util.List<?>) baseImgs).stream().filter(java.util.Objects::nonNull).count();
    }

    /** Adds a picture the way the user does: add slot, photo album, crop. */
    private static void addPicture(ReleaseRequirementActivity a) throws Exception {
        RecyclerView imgs = a.findViewById(R.id.img_list);
        // The last child of the picture list is taken as the add slot, so the list must end with
        // it.
        View slot = imgs.getChildAt(imgs.getChildCount() - 1);
        ImageView iv = null;
        // Looks for an ImageView with a click listener inside the slot; if none is found, the slot
        // itself or its first child is clicked instead.
        for (int i = 0; i < ((ViewGroup) slot).getChildCount() && iv == null; i++) {
            if (((ViewGroup) slot).getChildAt(i) instanceof ImageView && ((ViewGroup) slot).getChildAt(i).hasOnClickListeners()) {
                iv = (ImageView) ((ViewGroup) slot).getChildAt(i);
            }
        }
        if (iv == null) iv = (ImageView) (slot instanceof ImageView ? slot : ((ViewGroup) slot).getChildAt(0));
        click(a, iv);
        popup(a, R.id.g_btn_photo);
        // Keeps the album screen's intent, because receiveResult needs it to route the answer back
        // to this activity.
        Intent pick = next(a, BoxingActivity.class);
        File photo = new File(a.getCacheDir(), "photo.png");
        writePng(photo);
        ArrayList<BaseMedia> picked = new ArrayList<>();
        picked.add(new ImageMedia(photo.getPath()));
        // Answers the album request with one picked image, as a list of media under the picker
        // library's result key.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(Boxing.EXTRA_RESULT, picked));
        settle(a);
        // The pick must lead straight to a crop request. Its output Uri names the file the screen
        // will read, so a PNG is written there before the crop answer arrives with an empty
        // intent.
        Intent crop = shadowOf(a).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePng(new File(out.getPath()));
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent());
        settle(a);
    }

    // Choosing doctors of the chosen city: at most three, at least one.
    @Test
    public void chooseUpToThreeDoctors() {
        // The city passed in is sent as the city parameter of the doctor-list request.
        ChooseDoctorsActivity a = start(ChooseDoctorsActivity.class, new Intent().putExtra("city", "深圳市"));
        assertEquals("深圳市", s.last("/demand/for-doctors").params.get("city"));
        // Confirming with nothing picked shows a hint and keeps the screen open.
        click(a, find(a, "确定"));
        assertEquals("请选择医生", toast());
        assertTrue(!a.isFinishing());
        click(a, docRow(a, "张伟"));
        click(a, docRow(a, "黄丽"));
        click(a, docRow(a, "孙悦"));
        // A fourth pick is refused with the limit hint; clicking a picked row again drops it,
        // which leaves two.
        click(a, docRow(a, "李明"));
        assertEquals("最多选择三个", toast());
        click(a, docRow(a, "孙悦"));
        click(a, find(a, "确定"));
        assertTrue(a.isFinishing());
        Intent result = shadowOf(a).getResultIntent();
        // Names are joined by commas with no trailing one, while every id carries a trailing
        // comma, e.g. ids 11 and 16 give "11,16,".
        assertEquals("张伟,黄丽", result.getStringExtra("content"));
        assertEquals("11,16,", result.getStringExtra("did"));
    }

    // The deadline starts a month ahead; publishing a requirement checks the form and the amount, then places it; both payments
    // answer unpaid and the requirement waits unpaid.
    @Test
    public void publishRequirement() throws Exception {
        ReleaseRequirementActivity a = start(ReleaseRequirementActivity.class, new Intent().putExtra("type", 0));
        Calendar deadline = Calendar.getInstance();
        deadline.add(Calendar.MONTH, 1);
        // Calendar months count from 0, hence the +1, and neither month nor day is zero-padded;
        // add(MONTH) clamps to the last day of a shorter month, so the screen must compute it the
        // same way.
        assertEquals(deadline.get(Calendar.YEAR) + "-" + (deadline.get(Calendar.MONTH) + 1) + "-" + deadline.get(Calendar.DAY_OF_MONTH),
                text(a, R.id.tv_jiezhi_date));
        // Pressing release on the empty form only shows the incomplete-form hint.
        click(a, R.id.release);
        assertEquals("请填写完整信息", toast());

        ((EditText) a.findViewById(R.id.et_name)).setText("李女士");
        ((EditText) a.findViewById(R.id.et_age)).setText("28");
        click(a, R.id.ll_choose_sex);
        popup(a, R.id.g_btn_woman);
        assertEquals("女", text(a, R.id.tv_choose_sex));
        // The doctor picker needs a city first; the city comes back from SelectCityActivity as the
        // "city" extra.
        click(a, R.id.ll_choose_doctor);
        assertEquals("请先选择城市", toast());
        click(a, R.id.ll_choose_city);
        Intent city = next(a, SelectCityActivity.class);
        shadowOf(a).receiveResult(city, Activity.RESULT_OK, new Intent().putExtra("city", "深圳市"));
        settle(a);
        click(a, R.id.ll_choose_doctor);
        Intent choose = next(a, ChooseDoctorsActivity.class);
        assertEquals("深圳市", choose.getStringExtra("city"));
        // The chooser is started from the very intent the form sent, and its result intent is fed
        // back, so the hand-off format between the two screens is exercised.
        ChooseDoctorsActivity chooser = start(ChooseDoctorsActivity.class, choose);
        click(chooser, docRow(chooser, "张伟"));
        click(chooser, find(chooser, "确定"));
        shadowOf(a).receiveResult(choose, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        settle(a);
        assertEquals("张伟", text(a, R.id.tv_choose_doctor));
        click(a, R.id.ll_choose_style);
        popup(a, R.id.g_btn_style_full);
        ((EditText) a.findViewById(R.id.et_zx_buwei)).setText("双眼皮");
        ((EditText) a.findViewById(R.id.et_buwei_desc)).setText("想要自然款");
        ((EditText) a.findViewById(R.id.et_tuoguan_price)).setText("50");
        // Every field but the picture is filled, and that alone still counts as incomplete.
        click(a, R.id.release);
        assertEquals("请填写完整信息", toast());
        addPicture(a);
        click(a, R.id.release);
        // 50 is refused for not exceeding 100, and no create request has been sent at that point.
        assertEquals("托管金额需大于100元", toast());
        assertNull(s.last("/demand/create"));

        ((EditText) a.findViewById(R.id.et_tuoguan_price)).setText("2000");
        click(a, R.id.release);
        // UnionPay answers cancelled, yet the create request has already gone out with pay_way
        // "2", the city and the doctor id each followed by a comma, and the first picture sent as
        // pic[0].
        popup(a, R.id.g_btn_pay_union);
        assertEquals("用户取消了支付", toast());
        StubServer.Req sent = s.last("/demand/create");
        assertEquals("2", sent.params.get("pay_way"));
        assertEquals("深圳市,", sent.params.get("city"));
        assertEquals("11,", sent.params.get("doctor"));
        assertTrue(sent.params.get("pic[0]").length() > 0);
        // The new demand 11 stays unpaid at status "0"; the woman choice is stored as sex "1".
        JsonObject d = s.find("demands", "xid", "11");
        assertEquals("0", str(d, "status"));
        assertEquals("张伟", str(d, "doctors"));
        assertEquals("1", str(d, "sex"));

        // Releasing again from the same form places a second demand, 12, this time with pay_way
        // "1".
        click(a, R.id.release);
        popup(a, R.id.g_btn_pay_wx);
        assertEquals("1", s.last("/demand/create").params.get("pay_way"));
        // The WeChat pay request's prepayId is the out_trade_no of the trade row whose ref is the
        // new demand, 12.
        assertEquals(str(s.find("b_trades", "ref", "12"), "out_trade_no"), WXAPIFactory.lastReq().prepayId);
        // Starting PayActivity with the intent the screen asked for delivers the unpaid answer, so
        // demand 12 also stays at status "0".
        start(PayActivity.class, next(a, PayActivity.class));
        assertEquals("用户取消了支付", toast());
        assertEquals("0", str(s.find("demands", "xid", "12"), "status"));
    }

    // Editing a published requirement loads it and saves the changes.
    @Test
    public void editRequirement() throws Exception {
        // Type 1 with an xid opens the form in edit mode, filled from demand 4.
        ReleaseRequirementActivity a = start(ReleaseRequirementActivity.class,
                new Intent().putExtra("type", 1).putExtra("xid", "4"));
        assertEquals("李先生", text(a, R.id.et_name));
        assertEquals("广州市", text(a, R.id.tv_choose_city));
        assertEquals("男", text(a, R.id.tv_choose_sex));
        // An edited requirement's pictures download after the form fills, so release is pressed
        // only once demand 4's one picture has arrived.
        waitForPictures(a, 1);
        ((EditText) a.findViewById(R.id.et_buwei_desc)).setText("眼袋和黑眼圈");
        ((EditText) a.findViewById(R.id.et_name)).setText("");
        click(a, R.id.release);
        assertEquals("请填写完整信息", toast());
        ((EditText) a.findViewById(R.id.et_name)).setText("李先生");
        click(a, R.id.release);
        // A successful save updates part_desc on demand 4 and sends sex "0" for the man. It then
        // starts MyRequirementActivity and finishes this screen.
        assertEquals("修改成功", toast());
        assertEquals("眼袋和黑眼圈", str(s.find("demands", "xid", "4"), "part_desc"));
        assertEquals("0", s.last("/demand/for-update").params.get("sex"));
        next(a, MyRequirementActivity.class);
        assertTrue(a.isFinishing());
    }
}
