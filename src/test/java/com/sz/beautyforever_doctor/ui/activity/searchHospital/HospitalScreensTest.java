/*
 * Drives the hospital screens under Robolectric by tapping through from the home page, checking
 * both the shown widgets and the server's requests and records. `setUp` resets the server and logs
 * in as user "1" before each test. `hospitalList` and `hospitalPage` chain so that a hospital's
 * page is opened from a row of the real list. The guest case comes last in its test: it writes an
 * empty "did" preference and reopens the page.
 */
package com.sz.beautyforever_doctor.ui.activity.searchHospital;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.ui.MainActivity;
import com.sz.beautyforever_doctor.ui.activity.SeeImgaActivity;
import com.sz.beautyforever_doctor.ui.activity.personal.address.createAddress.SelectAddress;
import com.sz.beautyforever_doctor.ui.activity.searchDoctor.doctorMain.DoctorDetailActivity;
import com.sz.beautyforever_doctor.ui.activity.searchHospital.hospitalMain.HospitalDetailActivity;
import com.sz.beautyforever_doctor.ui.activity.searchHospital.hospitalMain.hospitalData.HospitalInfoActivity;
import com.sz.beautyforever_doctor.ui.activity.shopBeauty.shopDetail.GoodsDetailActivity;
import com.sz.beautyforever_doctor.ui.login.PhoneLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stub.Robo;
import stub.StubServer;

import static com.sz.beautyforever_doctor.ui.activity.searchDoctor.ClinicUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class HospitalScreensTest {
    /**
     * The server for the current test, queried through `last` for requests and through `follows`
     * for stored follow records.
     */
    private StubServer s;

    @Before
    public void setUp() {
        // Before every test: fresh server data, logged in as user "1".
        s = reset("1");
    }

    /**
     * Opens the list from the home page with "全部地区" through `find_hospital`.
     */
    private SearchHospitalActivity hospitalList() {
        MainActivity m = main("全部地区");
        return open(m, m.findViewById(R.id.find_hospital), SearchHospitalActivity.class);
    }

    /**
     * `name` must appear among the rows of the unfiltered first page, since the row is looked up
     * right after the list opens.
     */
    private HospitalDetailActivity hospitalPage(String name) {
        SearchHospitalActivity list = hospitalList();
        return open(list, row((RecyclerView) list.findViewById(R.id.list), name), HospitalDetailActivity.class);
    }

    // Type, sort and area filters; "全部类型" with a city and a sort sends no type; paging ends.
    @Test
    public void browseHospitalsWithFilters() {
        SearchHospitalActivity a = hospitalList();
        XRecyclerView list = a.findViewById(R.id.list);
        // The unfiltered first page holds 10 rows, one of them showing "预约 30".
        assertEquals(10, rows(list, 0));
        assertNotNull(row(list, "预约 30"));

        // The type "医院" is sent as `style` "3" and leaves 5 rows. The sort "粉丝优先" then puts
        // 成都春熙整形医院 first.
        choose(a, a.findViewById(R.id.rl_all_type), "typePopview", "医院");
        assertEquals("3", s.last("/hospital/for-all").params.get("style"));
        assertEquals(5, rows(list, 0));
        choose(a, a.findViewById(R.id.rl_moren_paixu), "morenPopView", "粉丝优先");
        assertEquals("fensi", s.last("/hospital/for-all").params.get("sort"));
        assertEquals("成都春熙整形医院", firstName(list));

        // After "全部类型" and 深圳市, the request keeps `sort` "fensi" from the earlier choice, while
        // `style` is absent rather than empty. The result is 2 rows, led by 深圳南山整形诊所.
        choose(a, a.findViewById(R.id.rl_all_type), "typePopview", "全部类型");
        choose(a, a.findViewById(R.id.rl_all_location), "locationPopView", "广东省");
        pick(a, "locationPopView", "深圳市");
        StubServer.Req req = s.last("/hospital/for-all");
        assertEquals("深圳市", req.params.get("city"));
        assertEquals("fensi", req.params.get("sort"));
        assertNull(req.params.get("style"));
        assertEquals(2, rows(list, 0));
        assertEquals("深圳南山整形诊所", firstName(list));
        // Page "1" still carries no `style`. The empty page toasts "没有数据啦" and appends nothing, so
        // the count stays at 2.
        list.loadMore();
        Robo.settle();
        req = s.last("/hospital/for-all");
        assertEquals("1", req.params.get("page"));
        assertNull(req.params.get("style"));
        assertEquals("没有数据啦", toast());
        assertEquals(2, rows(list, 0));
    }

    // The name search lists matching hospitals and opens the tapped one.
    @Test
    public void searchHospitalsByName() {
        SearchHospitalActivity list = hospitalList();
        // The search entry is the first child of the title bar's `right` layout.
        HosSearchActivity a = open(list, ((LinearLayout) list.findViewById(R.id.right)).getChildAt(0), HosSearchActivity.class);
        EditText et = a.findViewById(R.id.et_search);
        // "北京" is sent as `search` and matches 2 hospitals. 北京海淀美容医院 opens with `hid` "10".
        enter(et, "北京");
        layout(a);
        assertEquals("北京", s.last("/hospital/for-all").params.get("search"));
        XRecyclerView rv = a.findViewById(R.id.hos_recy);
        assertEquals(2, rows(rv, 0));
        HospitalDetailActivity d = open(a, row(rv, "北京海淀美容医院"), HospitalDetailActivity.class);
        assertEquals("10", d.getIntent().getStringExtra("hid"));
        // Cancel leaves the hint "请输入医院名称" on the field.
        click(a.findViewById(R.id.tv_search_cancel));
        assertEquals("请输入医院名称", et.getHint().toString());
    }

    // A hospital's page: header, its doctors, two product slots, address, all doctors / all products.
    @Test
    public void hospitalHomePage() {
        // 深圳美丽人生医院 is `hid` "1". Its header shows "公立" and 100 fans, and it lists 3 doctors.
        HospitalDetailActivity a = hospitalPage("深圳美丽人生医院");
        assertEquals("1", s.last("/hospital/for-view").params.get("hid"));
        assertEquals("公立", ((TextView) a.findViewById(R.id.tv_style)).getText().toString());
        assertEquals("100", ((TextView) a.findViewById(R.id.hospital_fans_count)).getText().toString());
        XRecyclerView list = a.findViewById(R.id.list);
        assertEquals(3, rows(list, 1));
        // The page has two fixed product slots. The second slot, `ll_pro2`, opens `pid` "2", and
        // the doctor row 黄丽 opens did "16".
        assertEquals("韩式双眼皮", ((TextView) a.findViewById(R.id.goods_name)).getText().toString());
        assertEquals("玻尿酸隆鼻", ((TextView) a.findViewById(R.id.goods_name1)).getText().toString());
        assertEquals("浏览: 100", ((TextView) a.findViewById(R.id.check_num)).getText().toString());
        assertEquals("2", open(a, a.findViewById(R.id.ll_pro2), GoodsDetailActivity.class).getIntent().getStringExtra("pid"));
        assertEquals("16", open(a, row(list, "黄丽"), DoctorDetailActivity.class).getIntent().getStringExtra("did"));
        // The address opens `SelectAddress` with `type` "0" and the address text as extras.
        SelectAddress addr = open(a, a.findViewById(R.id.hospital_address), SelectAddress.class);
        assertEquals("0", addr.getIntent().getStringExtra("type"));
        assertEquals("深圳市南山区科技园10号", addr.getIntent().getStringExtra("address"));

        // The all-doctors screen lists 3 doctors (张伟 is did "11"). The all-products screen lists 3
        // products (水光针 is `pid` "9"), and paging past them toasts "没有数据啦".
        HosAllDocActivity docs = open(a, a.findViewById(R.id.tv_see_all_doc), HosAllDocActivity.class);
        XRecyclerView docList = docs.findViewById(R.id.list);
        assertEquals(3, rows(docList, 0));
        assertEquals("11", open(docs, row(docList, "张伟"), DoctorDetailActivity.class).getIntent().getStringExtra("did"));
        HosAllProActivity pros = open(a, a.findViewById(R.id.tv_see_all_pro), HosAllProActivity.class);
        XRecyclerView proList = pros.findViewById(R.id.list);
        assertEquals(3, rows(proList, 0));
        assertEquals("9", open(pros, row(proList, "水光针"), GoodsDetailActivity.class).getIntent().getStringExtra("pid"));
        proList.loadMore();
        Robo.settle();
        assertEquals("没有数据啦", toast());

        // 广州天河美容门诊 is "民营" and has one product, so only the first slot is visible and `ll_pro2` is
        // GONE.
        HospitalDetailActivity one = hospitalPage("广州天河美容门诊");
        assertEquals("民营", ((TextView) one.findViewById(R.id.tv_style)).getText().toString());
        assertEquals(View.VISIBLE, one.findViewById(R.id.ll_pro1).getVisibility());
        assertEquals(View.GONE, one.findViewById(R.id.ll_pro2).getVisibility());
    }

    // Follow and unfollow a hospital; a guest is sent to login.
    @Test
    public void followAndUnfollowHospital() {
        // Following 杭州西湖整形诊所 shows 112 fans, and unfollowing shows 111. The request's `to_type`
        // "4" is the same value passed as the last argument of `follows`.
        HospitalDetailActivity a = hospitalPage("杭州西湖整形诊所");
        TextView guan = a.findViewById(R.id.hospital_guanzhu);
        assertEquals("+ 关注", guan.getText().toString());
        click(guan);
        assertEquals("已关注", guan.getText().toString());
        assertEquals("112", ((TextView) a.findViewById(R.id.hospital_fans_count)).getText().toString());
        assertEquals(1, follows(s, "1", "2", "4"));
        assertEquals("4", s.last("/follow/for-create").params.get("to_type"));
        click(guan);
        assertEquals("+ 关注", guan.getText().toString());
        assertEquals("111", ((TextView) a.findViewById(R.id.hospital_fans_count)).getText().toString());
        assertEquals(0, follows(s, "1", "2", "4"));

        // As a guest, the follow tap toasts "请先登录" and starts `PhoneLoginActivity`.
        RuntimeEnvironment.getApplication().getSharedPreferences("did", 0).edit().putString("did", "").commit();
        HospitalDetailActivity guest = hospitalPage("杭州西湖整形诊所");
        click(guest.findViewById(R.id.hospital_guanzhu));
        assertEquals("请先登录", toast());
        assertEquals(PhoneLoginActivity.class.getName(), next(guest).getComponent().getClassName());
    }

    // The hospital's details: name, type, doctors (tap opens one), pictures, product list with paging.
    @Test
    public void hospitalDetailsAndProducts() {
        HospitalDetailActivity d = hospitalPage("深圳美丽人生医院");
        // The info screen opens from the detail page's `hospital_info` and shows the name with the
        // type "医院".
        HospitalInfoActivity a = open(d, d.findViewById(R.id.hospital_info), HospitalInfoActivity.class);
        assertEquals("深圳美丽人生医院", ((TextView) a.findViewById(R.id.name)).getText().toString());
        assertEquals("医院", ((TextView) a.findViewById(R.id.type)).getText().toString());
        LinearLayout docs = a.findViewById(R.id.img_list);
        // `img_list` holds 3 doctor views, and the first one opens did "1".
        assertEquals(3, docs.getChildCount());
        assertEquals("1", open(a, docs.getChildAt(0), DoctorDetailActivity.class).getIntent().getStringExtra("did"));
        LinearLayout pics = a.findViewById(R.id.img_multi2);
        // The first picture of `img_multi2` opens `SeeImgaActivity`, whose URL list starts with
        // the hospital's environment image.
        click(((LinearLayout) pics.getChildAt(0)).getChildAt(0));
        Intent see = next(a);
        assertEquals(SeeImgaActivity.class.getName(), see.getComponent().getClassName());
        assertEquals("http://img.example/hos1_env.jpg", see.getStringArrayListExtra("imgUrls").get(0));
        XRecyclerView list = a.findViewById(R.id.list);
        assertEquals(3, rows(list, 1));
        // The product list uses /product/recommend. Page "1" is empty, so the toast shows and the
        // 3 rows stay.
        list.loadMore();
        Robo.settle();
        assertEquals("1", s.last("/product/recommend").params.get("page"));
        assertEquals("没有数据啦", toast());
        assertEquals(3, rows(list, 1));
    }
}
