/*
 * Exercises the salon screens reached from the main screen. These are the list with type, sort and
 * area popups and paging, and the name search. A salon's page is checked for pictures, address,
 * products and the certification badge, and for follow toggling. Helpers come from ClinicUi: open
 * taps a view and returns the started activity of the expected class, and rows, row, choose and
 * pick read or drive lists and popups. Each test resets the server with login "1", then asserts on
 * its tables and on the last request per path.
 */
package com.sz.beautyforever_doctor.ui.beautyHospital;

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
import com.sz.beautyforever_doctor.ui.activity.shopBeauty.shopDetail.GoodsDetailActivity;
import com.sz.beautyforever_doctor.ui.beautyHospital.beautyHosMain.BeautyHospitalActivity;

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
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SalonScreensTest {
    /**
     * Server from reset("1"); read for tables, the last request per path and request counts.
     */
    private StubServer s;

    @Before
    public void setUp() {
        s = reset("1");
    }

    private SearchBeautyHospitalActivity salonList() {
        MainActivity m = main("全部地区");
        return open(m, m.findViewById(R.id.find_beauty_hospital), SearchBeautyHospitalActivity.class);
    }

    private BeautyHospitalActivity salonPage(String name) {
        SearchBeautyHospitalActivity list = salonList();
        // Opens the list, then taps the row showing this salon name.
        return open(list, row((RecyclerView) list.findViewById(R.id.list), name), BeautyHospitalActivity.class);
    }

    // Salon list with type, sort and area filters, and paging to the end.
    @Test
    public void browseSalonsWithFilters() {
        SearchBeautyHospitalActivity a = salonList();
        XRecyclerView list = a.findViewById(R.id.list);
        // The first page shows 10 salons, and load-more adds the remaining 2 for 12.
        assertEquals(10, rows(list, 0));
        list.loadMore();
        Robo.settle();
        assertEquals(12, rows(list, 0));

        // choose taps the anchor, then picks the label in the popup held by the named field.
        choose(a, a.findViewById(R.id.rl_all_type), "typePopview", "美甲美睫");
        // The 美甲美睫 type is sent as style "4".
        assertEquals("4", s.last("/cosmetology/for-all").params.get("style"));
        assertEquals(2, rows(list, 0));
        choose(a, a.findViewById(R.id.rl_moren_paixu), "morenPopView", "浏览优先");
        // 浏览优先 sends sort "click", so the salon with the most views (成都美甲工坊, 浏览 330) comes first.
        assertEquals("click", s.last("/cosmetology/for-all").params.get("sort"));
        assertEquals("成都美甲工坊", firstName(list));
        assertEquals("浏览 330", ((TextView) row(list, "成都美甲工坊").findViewById(R.id.order)).getText().toString());

        // Type goes back to all first, so the city filter alone yields the 2 rows.
        choose(a, a.findViewById(R.id.rl_all_type), "typePopview", "全部类型");
        choose(a, a.findViewById(R.id.rl_all_location), "locationPopView", "四川省");
        // pick chooses the second level, a city, in the same popup after its province.
        pick(a, "locationPopView", "成都市");
        assertEquals("成都市", s.last("/cosmetology/for-all").params.get("city"));
        assertEquals(2, rows(list, 0));
        list.loadMore();
        Robo.settle();
        // A load-more past the last page adds nothing and shows this toast.
        assertEquals("没有数据啦", toast());
    }

    // The name search lists matching salons and opens the tapped one.
    @Test
    public void searchSalonsByName() {
        SearchBeautyHospitalActivity list = salonList();
        // The first child of the right-hand bar opens the name search.
        BeautySearchActivity a = open(list, ((LinearLayout) list.findViewById(R.id.right)).getChildAt(0), BeautySearchActivity.class);
        EditText et = a.findViewById(R.id.et_search);
        enter(et, "美甲");
        layout(a);
        // The search uses the same list endpoint, adding a "search" parameter.
        assertEquals("美甲", s.last("/cosmetology/for-all").params.get("search"));
        XRecyclerView rv = a.findViewById(R.id.doc_recy);
        assertEquals(2, rows(rv, 0));
        // A result opens the salon page with its id as extra "cid".
        assertEquals("11", open(a, row(rv, "成都美甲工坊"), BeautyHospitalActivity.class).getIntent().getStringExtra("cid"));
        click(a.findViewById(R.id.tv_search_cancel));
        // Cancel keeps the hint text on the field.
        assertEquals("请输入美容院名称", et.getHint().toString());
    }

    // A salon's page: header, certification, pictures, address and its products.
    @Test
    public void salonHomePage() {
        BeautyHospitalActivity a = salonPage("杭州秀美SPA会所");
        assertEquals("杭州秀美SPA会所", ((TextView) a.findViewById(R.id.beauty_name)).getText().toString());
        assertEquals("粉丝 46", ((TextView) a.findViewById(R.id.fans_count)).getText().toString());
        // An uncertified salon hides tv_style; the certified 深圳丽人美容院 shows it with "认证".
        assertEquals(View.GONE, a.findViewById(R.id.tv_style).getVisibility());
        LinearLayout pics = a.findViewById(R.id.img_list);
        assertEquals(2, pics.getChildCount());
        click(pics.getChildAt(1));
        Intent see = next(a);
        assertEquals(SeeImgaActivity.class.getName(), see.getComponent().getClassName());
        // pos is the zero-based index of the tapped picture, here the second of two.
        assertEquals(1, see.getIntExtra("pos", -1));
        // The address tap hands the salon's address text to SelectAddress.
        SelectAddress addr = open(a, a.findViewById(R.id.address), SelectAddress.class);
        assertEquals("杭州市西湖区文三路101号", addr.getIntent().getStringExtra("address"));
        XRecyclerView list = a.findViewById(R.id.list);
        assertEquals(2, rows(list, 1));
        // A product row opens GoodsDetailActivity with its product id as "pid".
        assertEquals("14", open(a, row(list, "全身精油SPA"), GoodsDetailActivity.class).getIntent().getStringExtra("pid"));

        BeautyHospitalActivity certified = salonPage("深圳丽人美容院");
        assertEquals(View.VISIBLE, certified.findViewById(R.id.tv_style).getVisibility());
        assertEquals("认证", ((TextView) certified.findViewById(R.id.tv_style)).getText().toString());
    }

    // Follow and unfollow a salon; a guest only gets a hint.
    @Test
    public void followAndUnfollowSalon() {
        BeautyHospitalActivity a = salonPage("广州纤体中心");
        TextView guan = a.findViewById(R.id.tv_beauty_guanzhu);
        assertEquals("+ 关注", guan.getText().toString());
        click(guan);
        assertEquals("已关注", guan.getText().toString());
        // to_type "3" marks a salon as the followed target.
        assertEquals("3", s.last("/follow/for-create").params.get("to_type"));
        // One follow row exists after the first tap and none after the second.
        assertEquals(1, follows(s, "1", "3", "3"));
        // The salon's fensi count on the server rises with the follow.
        assertEquals("53", str(s.find("salons", "cid", "3"), "fensi"));
        click(guan);
        assertEquals("+ 关注", guan.getText().toString());
        assertEquals(0, follows(s, "1", "3", "3"));

        // Blanking the stored "did" makes the next salon page act as a guest.
        RuntimeEnvironment.getApplication().getSharedPreferences("did", 0).edit().putString("did", "").commit();
        BeautyHospitalActivity guest = salonPage("广州纤体中心");
        // The send count is taken before the tap, to show the guest tap sends no follow request.
        int before = sent(s, "/follow/for-create");
        click(guest.findViewById(R.id.tv_beauty_guanzhu));
        assertEquals("请先登录", toast());
        assertEquals(before, sent(s, "/follow/for-create"));
        // Unlike the user page, a guest is given only the toast here and no login screen opens.
        assertNull(next(guest));
    }
}
