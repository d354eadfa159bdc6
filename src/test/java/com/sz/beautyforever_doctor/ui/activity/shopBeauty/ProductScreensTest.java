/*
 * Drives the product screens under Robolectric against a StubServer. Each test reaches
 * ShopBeautyRoadActivity from MainActivity, and reaches a product page by clicking a named row
 * there. Assertions read both the screen and the server: filters are checked by the request
 * parameters they send, and actions by the table rows they change. The road and product helpers
 * chain these openings, so each test starts from the home screen.
 */
package com.sz.beautyforever_doctor.ui.activity.shopBeauty;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.stx.xhb.xbanner.XBanner;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.ui.MainActivity;
import com.sz.beautyforever_doctor.ui.activity.personal.address.createAddress.SelectAddress;
import com.sz.beautyforever_doctor.ui.activity.searchDoctor.doctorMain.DoctorDetailActivity;
import com.sz.beautyforever_doctor.ui.activity.shopBeauty.shopDetail.GoodsDetailActivity;
import com.sz.beautyforever_doctor.ui.login.PhoneLoginActivity;
import com.sz.beautyforever_doctor.ui.activity.cart.CartActivity;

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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ProductScreensTest {
    private StubServer s;

    @Before
    public void setUp() {
        // Runs before each test; every last, find and table call in that test queries the server
        // returned here.
        s = reset("1");
    }

    private ShopBeautyRoadActivity road() {
        MainActivity m = main("全部地区");
        // The road list is always opened through the home screen's road view, so each test also
        // covers that navigation.
        return open(m, m.findViewById(R.id.road), ShopBeautyRoadActivity.class);
    }

    private GoodsDetailActivity product(String name) {
        ShopBeautyRoadActivity a = road();
        // row finds the product by its visible name, so the name must be among the rows that the
        // default filter loads.
        return open(a, row((RecyclerView) a.findViewById(R.id.list), name), GoodsDetailActivity.class);
    }

    // Banner routing, project grid (each button its own project), life projects and the empty notice.
    @Test
    public void browseProductsWithFilters() {
        ShopBeautyRoadActivity a = road();
        XRecyclerView list = a.findViewById(R.id.list);
        // Before any filter is chosen, the first load sends classify 2 and fills ten rows.
        assertEquals("2", s.last("/product/for-all").params.get("classify"));
        assertEquals(10, rows(list, 0));
        // The banner's first child is taken as its ViewPager, which is expected to hold four
        // pages.
        ViewPager pager = (ViewPager) ((XBanner) a.findViewById(R.id.banner_1)).getChildAt(0);
        assertEquals(4, pager.getAdapter().getCount());
        // Layout gives the pager child views that can be clicked.
        layout(a);
        pager.getChildAt(0).performClick();
        // next returns the intent started by the click; the first banner page routes to a doctor
        // page with did 1.
        Intent banner = next(a);
        assertEquals(DoctorDetailActivity.class.getName(), banner.getComponent().getClassName());
        assertEquals("1", banner.getStringExtra("did"));

        // Each sort choice is checked by the name parameter it sends and by the first row that
        // comes back; for example, 鼻部 sends name 3 and the list then starts with 玻尿酸隆鼻.
        choose(a, a.findViewById(R.id.rl_moren_paixu), "morenPopView", "鼻部");
        assertEquals("3", s.last("/product/for-all").params.get("name"));
        assertEquals("玻尿酸隆鼻", firstName(list));
        choose(a, a.findViewById(R.id.rl_moren_paixu), "morenPopView", "韩式半永久");
        assertEquals("17", s.last("/product/for-all").params.get("name"));
        assertEquals("韩式半永久", firstName(list));
        choose(a, a.findViewById(R.id.rl_moren_paixu), "morenPopView", "其他");
        assertEquals("18", s.last("/product/for-all").params.get("name"));
        assertEquals("水光针", firstName(list));

        // Switching the type to 生活美容 sends classify 1 and resets name to 0, which gives four rows;
        // after that, the sort button opens shenghuoPopView instead of morenPopView.
        choose(a, a.findViewById(R.id.rl_all_beauty), "typePopview", "生活美容");
        assertEquals("1", s.last("/product/for-all").params.get("classify"));
        assertEquals("0", s.last("/product/for-all").params.get("name"));
        assertEquals(4, rows(list, 0));
        choose(a, a.findViewById(R.id.rl_moren_paixu), "shenghuoPopView", "眼部护理");
        assertEquals("2", s.last("/product/for-all").params.get("name"));
        assertEquals("眼部抗皱护理", firstName(list));
        // Choosing a province and then a city sends the city name; the result is empty, so the
        // list is hidden and textView7 is shown.
        choose(a, a.findViewById(R.id.rl_all_location), "locationPopView", "四川省");
        pick(a, "locationPopView", "成都市");
        assertEquals("成都市", s.last("/product/for-all").params.get("city"));
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.textView7).getVisibility());
    }

    // A product's page: details, the doctor card (call, address) and similar products; a product that is gone says so.
    @Test
    public void productPage() {
        GoodsDetailActivity a = product("玻尿酸隆鼻");
        // The detail request carries pid 2, and the view count on screen matches the click column
        // of that product's server row.
        assertEquals("2", s.last("/product/for-view").params.get("pid"));
        assertEquals("¥ 1500", ((TextView) a.findViewById(R.id.price)).getText().toString());
        assertEquals("浏览人数 111", ((TextView) a.findViewById(R.id.check_num)).getText().toString());
        assertEquals("111", str(s.find("products", "pid", "2"), "click"));
        assertEquals("李明", ((TextView) a.findViewById(R.id.tv_doc_name)).getText().toString());
        assertEquals("深圳美丽人生医院", ((TextView) a.findViewById(R.id.tv_doc_hos)).getText().toString());
        // The phone tap starts a dial intent with the doctor's number rather than placing a call.
        click(a.findViewById(R.id.tv_doc_phone));
        Intent dial = next(a);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800130001", dial.getDataString());
        SelectAddress addr = open(a, a.findViewById(R.id.tv_doc_address), SelectAddress.class);
        assertEquals("深圳市南山区科技园10号", addr.getIntent().getStringExtra("address"));
        XRecyclerView list = a.findViewById(R.id.list);
        // Nine similar products load, and 深层补水面部护理 is not among them.
        assertEquals(9, rows(list, 1));
        assertNull(row(list, "深层补水面部护理"));
        assertEquals("9", open(a, row(list, "水光针"), GoodsDetailActivity.class).getIntent().getStringExtra("pid"));
        // Loading another page returns nothing, which shows the toast 没有数据啦.
        list.loadMore();
        Robo.settle();
        assertEquals("没有数据啦", toast());
        // Once pid 9 is removed from the products table, opening 水光针 again fails with 加载失败.
        s.table("products").remove(s.find("products", "pid", "9"));
        open(a, row(list, "水光针"), GoodsDetailActivity.class);
        assertEquals("加载失败", toast());
    }

    // The buy bar is hidden; its handlers (as coded) add to the cart, buy opens the cart, a guest goes to login.
    @Test
    public void addToCartAndBuy() {
        GoodsDetailActivity a = product("水光针");
        // The bottom bar is GONE, so the handlers are invoked through onClick directly instead of
        // through a view click.
        assertEquals(View.GONE, a.findViewById(R.id.bottom).getVisibility());
        a.onClick(a.findViewById(R.id.add));
        Robo.settle();
        assertEquals("加入成功", toast());
        JsonObject row = s.find("cart", "pid", "9");
        assertNotNull(row);
        assertEquals("1", str(row, "user_id"));
        assertEquals("1", str(row, "number"));
        // Buy adds the same product again, which raises number from 1 to 2, and then opens
        // CartActivity.
        a.onClick(a.findViewById(R.id.buy));
        Robo.settle();
        assertEquals(CartActivity.class.getName(), next(a).getComponent().getClassName());
        assertEquals("2", str(s.find("cart", "pid", "9"), "number"));

        // After did is overwritten in the did preferences, add shows 请先登录 and starts
        // PhoneLoginActivity instead of writing a cart row.
        RuntimeEnvironment.getApplication().getSharedPreferences("did", 0).edit().putString("did", "").commit();
        GoodsDetailActivity guest = product("水光针");
        guest.onClick(guest.findViewById(R.id.add));
        Robo.settle();
        assertEquals("请先登录", toast());
        assertEquals(PhoneLoginActivity.class.getName(), next(guest).getComponent().getClassName());
    }
}
