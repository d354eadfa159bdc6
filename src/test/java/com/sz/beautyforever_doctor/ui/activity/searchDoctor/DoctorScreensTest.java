/*
 * Drives the doctor screens under Robolectric by tapping through the app the way a user would,
 * then checking both the widgets and the requests or records the server holds. `setUp` resets the
 * server and logs in before every test. The helpers chain so that each deeper screen is reached
 * through the real clicks: `doctorList` opens the list from `MainActivity`, `doctorPage` opens a
 * doctor from that list, and `profile` opens the doctor's profile from that page. Tests that cover
 * a guest do so at the end. They write an empty "did" preference and reopen the screen, then
 * expect "请先登录" in place of the server call.
 */
package com.sz.beautyforever_doctor.ui.activity.searchDoctor;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.ui.MainActivity;
import com.sz.beautyforever_doctor.ui.activity.searchDoctor.doctorMain.DocRenzhengMessageActivity;
import com.sz.beautyforever_doctor.ui.activity.searchDoctor.doctorMain.DoctorDetailActivity;
import com.sz.beautyforever_doctor.ui.activity.searchDoctor.doctorMain.doctorData.DoctorInfoActivity;
import com.sz.beautyforever_doctor.ui.activity.searchDoctor.doctorSpecial.DoctorSpecialActivity;
import com.sz.beautyforever_doctor.ui.activity.shopBeauty.shopDetail.GoodsDetailActivity;
import com.sz.beautyforever_doctor.ui.activity.SeeImgaActivity;
import com.sz.beautyforever_doctor.ui.login.PhoneLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import stub.Robo;
import stub.StubServer;

import static com.sz.beautyforever_doctor.ui.activity.searchDoctor.ClinicUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DoctorScreensTest {
    /**
     * The server returned by `reset` for the current test. `last(path)` gives the latest request
     * to that path, and `find` gives a stored record.
     */
    private StubServer s;

    @Before
    public void setUp() {
        // Runs before every test, so each test starts from fresh server data and logged in as user
        // "1". The `user_id` "1" checks in the tests depend on this.
        s = reset("1");
    }

    /**
     * The list is reached from the home page with "全部地区" through `find_doctor`, so its first
     * request, page "0", is always made before a test acts.
     */
    private SearchDoctorActivity doctorList() {
        MainActivity m = main("全部地区");
        return open(m, m.findViewById(R.id.find_doctor), SearchDoctorActivity.class);
    }

    private DoctorDetailActivity doctorPage(String name) {
        SearchDoctorActivity list = doctorList();
        return open(list, row((RecyclerView) list.findViewById(R.id.list), name), DoctorDetailActivity.class);
    }

    // The doctor list filters by sex, sort and area, pages on, and hides itself when nothing matches.
    @Test
    public void browseDoctorsWithFilters() {
        SearchDoctorActivity a = doctorList();
        XRecyclerView list = a.findViewById(R.id.list);
        // The unfiltered first page holds 10 rows and is requested as page "0".
        assertEquals(10, rows(list, 0));
        assertEquals("0", s.last("/doctor/for-all").params.get("page"));

        // Choosing "女" sends `sex` "1" and narrows the list to 6 rows, none of them 李明.
        choose(a, a.findViewById(R.id.rl_all_type), "typePopview", "女");
        assertEquals("1", s.last("/doctor/for-all").params.get("sex"));
        assertEquals(6, rows(list, 0));
        assertNull(row(list, "李明"));
        // The sort "粉丝优先" is sent as `sort` "fensi". After reloading, 黄丽 comes first and a row
        // shows the fan count "粉丝:500".
        choose(a, a.findViewById(R.id.rl_moren_paixu), "morenPopView", "粉丝优先");
        assertEquals("fensi", s.last("/doctor/for-all").params.get("sort"));
        assertEquals("黄丽", firstName(list));
        assertNotNull(row(list, "粉丝:500"));
        // `settle` lets the page-"1" request finish before the checks. An empty next page is
        // reported with the toast "没有数据啦".
        list.loadMore();
        Robo.settle();
        assertEquals("1", s.last("/doctor/for-all").params.get("page"));
        assertEquals("没有数据啦", toast());

        choose(a, a.findViewById(R.id.rl_all_type), "typePopview", "全部医生");
        choose(a, a.findViewById(R.id.rl_all_location), "locationPopView", "四川省");
        pick(a, "locationPopView", "成都市");
        assertEquals("成都市", ((TextView) a.findViewById(R.id.tv_location)).getText().toString());
        assertEquals("成都市", s.last("/doctor/for-all").params.get("city"));
        assertNull(s.last("/doctor/for-all").params.get("sex"));
        assertEquals("杨帆", firstName(list));

        // 宁波市 has no doctors in the server data, so the whole list view turns GONE instead of
        // showing zero rows.
        choose(a, a.findViewById(R.id.rl_all_location), "locationPopView", "浙江省");
        pick(a, "locationPopView", "宁波市");
        assertEquals(android.view.View.GONE, list.getVisibility());
    }

    // The title bar's 搜索 opens the name search, Enter sends the text, a row opens its doctor; cancel clears.
    @Test
    public void searchDoctorsByName() {
        SearchDoctorActivity list = doctorList();
        // The search entry is the first child of the title bar's `right` layout, so reordering
        // that bar's children breaks this lookup.
        LinearLayout right = list.findViewById(R.id.right);
        DoctorSearchActivity a = open(list, right.getChildAt(0), DoctorSearchActivity.class);
        EditText et = a.findViewById(R.id.et_search);
        // `enter` types the text and submits it. `layout` binds the rows before counting. The name
        // goes out as `search` on the same /doctor/for-all endpoint the list uses.
        enter(et, "王");
        layout(a);
        assertEquals("王", s.last("/doctor/for-all").params.get("search"));
        XRecyclerView rv = a.findViewById(R.id.doc_recy);
        assertEquals(1, rows(rv, 0));
        // The tapped row passes its doctor id as the "did" string extra. 王芳 is did "2".
        DoctorDetailActivity d = open(a, row(rv, "王芳"), DoctorDetailActivity.class);
        assertEquals("2", d.getIntent().getStringExtra("did"));

        // A name with no match leaves this recycler with zero rows, and the test checks only the
        // count.
        enter(et, "没有这个人");
        assertEquals(0, rows(rv, 0));
        // Cancel empties the field, and the hint still reads "请输入医生姓名".
        click(a.findViewById(R.id.tv_search_cancel));
        assertEquals("", et.getText().toString());
        assertEquals("请输入医生姓名", et.getHint().toString());
    }

    // A doctor's page shows the header and the doctor's products; a product opens its page.
    @Test
    public void doctorHomePage() {
        // 李明 is did "1". The detail request carries both `did` and `user_id`; both are "1" here
        // because the logged-in user is also "1".
        DoctorDetailActivity a = doctorPage("李明");
        assertEquals("1", s.last("/doctor/for-view").params.get("did"));
        assertEquals("1", s.last("/doctor/for-view").params.get("user_id"));
        // Name and title are joined by one space. The certification and licence lines carry their
        // label prefixes.
        assertEquals("李明 主任医师", ((TextView) a.findViewById(R.id.doctor_name)).getText().toString());
        assertEquals("深圳美丽人生医院", ((TextView) a.findViewById(R.id.doctor_hospital)).getText().toString());
        assertEquals("认证信息：已认证", ((TextView) a.findViewById(R.id.doctor_renzheng)).getText().toString());
        assertEquals("执业证编号：110440300000001", ((TextView) a.findViewById(R.id.doctor_num)).getText().toString());
        XRecyclerView list = a.findViewById(R.id.list);
        // Lists the doctor's 3 products. Tapping 玻尿酸隆鼻 opens its goods page with `pid` "2".
        assertEquals(3, rows(list, 1));
        GoodsDetailActivity g = open(a, row(list, "玻尿酸隆鼻"), GoodsDetailActivity.class);
        assertEquals("2", g.getIntent().getStringExtra("pid"));
    }

    // Follow and unfollow change the button, the fan count and the server's follows; a guest is asked to log in.
    @Test
    public void followAndUnfollowDoctor() {
        // 张伟 is did "11" and has 68 fans. A follow changes the button, shows 69, stores 69 in the
        // doctor's `fensi` and adds one follow record from user "1".
        DoctorDetailActivity a = doctorPage("张伟");
        TextView guan = a.findViewById(R.id.doctor_guan);
        TextView fans = a.findViewById(R.id.doctor_fans_count);
        assertEquals("+ 关注", guan.getText().toString());
        assertEquals("68", fans.getText().toString());
        click(guan);
        assertEquals("已关注", guan.getText().toString());
        assertEquals("69", fans.getText().toString());
        assertEquals(1, follows(s, "1", "11", "2"));
        assertEquals("69", str(s.find("doctors", "did", "11"), "fensi"));
        // A second tap reverses all three effects: the button reads "+ 关注" again, the count is
        // back to 68 and the follow record is gone.
        click(guan);
        assertEquals("+ 关注", guan.getText().toString());
        assertEquals("68", fans.getText().toString());
        assertEquals(0, follows(s, "1", "11", "2"));

        // From here the user is a guest. Comparing the /follow/for-create request count before and
        // after the tap shows that the tap sends nothing.
        RuntimeEnvironment.getApplication().getSharedPreferences("did", 0).edit().putString("did", "").commit();
        DoctorDetailActivity guest = doctorPage("张伟");
        int before = sent(s, "/follow/for-create");
        click(guest.findViewById(R.id.doctor_guan));
        assertEquals("请先登录", toast());
        assertEquals(before, sent(s, "/follow/for-create"));
    }

    // A certified doctor's certificates open full width; an uncertified one offers nothing.
    @Test
    public void doctorCertificates() {
        DoctorDetailActivity a = doctorPage("李明");
        // The certification line opens the certificate screen with the image URLs in the "imgs"
        // extra. One URL yields one image view in `ll_message_img`.
        DocRenzhengMessageActivity c = open(a, a.findViewById(R.id.doctor_renzheng), DocRenzhengMessageActivity.class);
        assertEquals("http://img.example/cert1.jpg", c.getIntent().getStringArrayListExtra("imgs").get(0));
        assertEquals(1, ((LinearLayout) c.findViewById(R.id.ll_message_img)).getChildCount());

        // For uncertified 刘洋 the tap starts no activity, so `next` returns null.
        DoctorDetailActivity u = doctorPage("刘洋");
        TextView rz = u.findViewById(R.id.doctor_renzheng);
        assertEquals("认证信息：未认证", rz.getText().toString());
        click(rz);
        assertNull(next(u));
    }

    /**
     * Reaches the profile through the doctor page's `doctor_info`, so the profile gets the intent
     * that page builds.
     */
    private DoctorInfoActivity profile(String name) {
        DoctorDetailActivity d = doctorPage(name);
        return open(d, d.findViewById(R.id.doctor_info), DoctorInfoActivity.class);
    }

    // The profile shows the doctor's details and pictures (a tap opens the tapped one) and the comments.
    @Test
    public void doctorProfileAndComments() {
        DoctorInfoActivity a = profile("李明");
        assertEquals("李明", ((TextView) a.findViewById(R.id.name)).getText().toString());
        assertEquals("主任医师", ((TextView) a.findViewById(R.id.zc)).getText().toString());
        assertEquals("双眼皮、隆鼻、面部轮廓", ((TextView) a.findViewById(R.id.scxm)).getText().toString());
        // `img_list` has 3 children, and the second one is GONE. The test checks only that
        // visibility.
        LinearLayout cases = a.findViewById(R.id.img_list);
        assertEquals(3, cases.getChildCount());
        assertEquals(android.view.View.GONE, cases.getChildAt(1).getVisibility());
        LinearLayout multi = a.findViewById(R.id.img_multi);
        // Taps the first image of the first row in `img_multi`. The URL is read at the intent's
        // "pos" rather than at index 0, so the check proves that the tapped image is the one
        // opened.
        click(((LinearLayout) multi.getChildAt(0)).getChildAt(0));
        Intent see = next(a);
        assertEquals(SeeImgaActivity.class.getName(), see.getComponent().getClassName());
        int pos = see.getIntExtra("pos", -1);
        assertEquals("http://img.example/docimg1_1.jpg", see.getStringArrayListExtra("imgUrls").get(pos));

        XRecyclerView list = a.findViewById(R.id.list);
        // Two existing comments are listed, with the commenter name 小美 shown in a row.
        assertEquals(2, rows(list, 1));
        assertNotNull(row(list, "李医生技术很好，非常满意！"));
        assertNotNull(row(list, "小美"));
    }

    // A top-level comment and a reply reach the server and show; an empty reply is refused; a guest goes to login.
    @Test
    public void postCommentAndReply() {
        DoctorInfoActivity a = profile("李明");
        EditText et = a.findViewById(R.id.et_send_comment);
        // Tapping the field first is the step before writing. Sending with the heart posts
        // `parent` "0" for a top-level comment and the logged-in `user_id`.
        Robo.tap(et);
        et.setText("手术很成功");
        click(a.findViewById(R.id.heart));
        StubServer.Req req = s.last("/doctor/for-comment");
        assertEquals("0", req.params.get("parent"));
        assertEquals("1", req.params.get("user_id"));
        // After `layout` there are 3 comment rows including the new one, and the field is emptied.
        layout(a);
        XRecyclerView list = a.findViewById(R.id.list);
        assertEquals(3, rows(list, 1));
        assertNotNull(row(list, "手术很成功"));
        assertEquals("", et.getText().toString());

        // Tapping a comment's content makes it the reply target. Sending while the field is empty
        // only toasts "请填写评论".
        click(row(list, "请问隆鼻恢复要多久？").findViewById(R.id.content));
        click(a.findViewById(R.id.heart));
        assertEquals("请填写评论", toast());
        et.setText("一般一周左右");
        click(a.findViewById(R.id.heart));
        // The reply is posted with `parent` "3" and `to_user_id` "4", and the server stores it as
        // the first item under comment 3.
        req = s.last("/doctor/for-comment");
        assertEquals("3", req.params.get("parent"));
        assertEquals("4", req.params.get("to_user_id"));
        JsonObject top = s.find("d_doctor_comments", "pid", "3");
        assertEquals("一般一周左右", str(top.getAsJsonArray("items").get(0).getAsJsonObject(), "commentString"));

        // As a guest, tapping the comment field toasts, starts `PhoneLoginActivity` and finishes
        // the profile.
        RuntimeEnvironment.getApplication().getSharedPreferences("did", 0).edit().putString("did", "").commit();
        DoctorInfoActivity guest = profile("李明");
        click(guest.findViewById(R.id.et_send_comment));
        assertEquals("请先登录", toast());
        assertEquals(PhoneLoginActivity.class.getName(), next(guest).getComponent().getClassName());
        assertTrue(guest.isFinishing());
    }

    // The thumb of a comment likes it, a second tap takes the like back.
    @Test
    public void likeAndUnlikeComment() {
        DoctorInfoActivity a = profile("李明");
        XRecyclerView list = a.findViewById(R.id.list);
        // `zan_num` is taken from the row of comment 3. A like toasts "点赞成功" and sets that
        // comment's `liker` to "1" on the server.
        TextView zan = row(list, "请问隆鼻恢复要多久？").findViewById(R.id.zan_num);
        click(zan);
        assertEquals("点赞成功", toast());
        assertEquals("1", str(s.find("d_doctor_comments", "pid", "3"), "liker"));
        layout(a);
        // The view is looked up again after `layout`, so the count is read from the row as bound
        // now. A second tap toasts "取消成功" and sets `liker` back to "0".
        zan = row(list, "请问隆鼻恢复要多久？").findViewById(R.id.zan_num);
        assertEquals("1", zan.getText().toString());
        click(zan);
        assertEquals("取消成功", toast());
        assertEquals("0", str(s.find("d_doctor_comments", "pid", "3"), "liker"));
    }

    // The special page (from the home page's doctor card) shows banner, bio, images, products; call and SMS.
    @Test
    public void doctorSpecialPage() {
        MainActivity m = main("全部地区");
        // The home page's `ll_two_doc` card opens the special page for did "2", 王芳.
        DoctorSpecialActivity a = open(m, m.findViewById(R.id.ll_two_doc), DoctorSpecialActivity.class);
        assertEquals("2", s.last("/doctor/for-special").params.get("did"));
        assertEquals("王芳", ((TextView) a.findViewById(R.id.name)).getText().toString());
        assertEquals("杭州西湖整形诊所", ((TextView) a.findViewById(R.id.hospital)).getText().toString());
        // `container` holds one child, and `doc_special_recy` lists 2 products.
        assertEquals(1, ((LinearLayout) a.findViewById(R.id.container)).getChildCount());
        XRecyclerView list = a.findViewById(R.id.doc_special_recy);
        assertEquals(2, rows(list, 1));

        // The message button starts `ACTION_SENDTO` to "smsto:" plus the doctor's phone number.
        click(a.findViewById(R.id.ll_message));
        Intent sms = next(a);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13800130002", sms.getDataString());
        // `CALL_PHONE` is granted before the phone tap. The tap then yields `ACTION_DIAL` to
        // "tel:" with the same number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(a.findViewById(R.id.ll_phone));
        Intent dial = next(a);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800130002", dial.getDataString());
        // `ll1` opens the same doctor's detail page with did "2".
        DoctorDetailActivity d = open(a, a.findViewById(R.id.ll1), DoctorDetailActivity.class);
        assertEquals("2", d.getIntent().getStringExtra("did"));
    }
}
