/*
 * Robolectric tests that open the global search from the home screen's search box, type a term and
 * press Enter. They check the request sent to the stub server and the product, salon and
 * encyclopedia result lists. Clicking a result row only records a start, which is checked for the
 * right detail screen and id extra. Shared state comes from HomeUi.reset("1") in open(), so each
 * test begins the same way.
 */
package com.sz.beautyforever_doctor.ui.search;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.ui.MainActivity;
import com.sz.beautyforever_doctor.ui.activity.searchBaike.BaiKeDetailActivity;
import com.sz.beautyforever_doctor.ui.activity.shopBeauty.shopDetail.GoodsDetailActivity;
import com.sz.beautyforever_doctor.ui.beautyHospital.beautyHosMain.BeautyHospitalActivity;
import com.sz.beautyforever_doctor.ui.fragment.HomeUi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.Robo;
import stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The global search (SearchActivity), opened from the home search box. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SearchActivityTest {

    private static SearchActivity open() {
        HomeUi.reset("1");
        MainActivity a = HomeUi.main();
        a.findViewById(R.id.search1).performClick();
        // The search screen is built from the intent the home screen recorded, because Robolectric
        // does not launch it.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        return HomeUi.start(SearchActivity.class, next);
    }

    private static void search(SearchActivity a, String text) {
        EditText box = a.findViewById(R.id.et_search);
        box.setText(text);
        // Only an Enter key-down is sent, and that alone starts the search. Rows are counted after
        // the answer settles and the screen is laid out.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Robo.settle();
        HomeUi.layout(a);
    }

    // A search lists matching products, salons and encyclopedia entries, each opening its page;
    // clearing the text hides the results; cancel closes the screen.
    @Test
    public void searchListsAndOpensResults() {
        SearchActivity a = open();
        assertEquals(View.GONE, a.findViewById(R.id.rl_search_content).getVisibility());
        search(a, "双眼皮");
        // The typed text reaches /tag/search as the name parameter.
        assertEquals("双眼皮", StubServer.start().last("/tag/search").params.get("name"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_search_content).getVisibility());
        // While results show, the ll_tuijian section is GONE.
        assertEquals(View.GONE, a.findViewById(R.id.ll_tuijian).getVisibility());
        XRecyclerView products = a.findViewById(R.id.search_pro_recy);
        assertEquals(1, HomeUi.rows(products));
        HomeUi.row(products, "韩式双眼皮").performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
        // Each row opens its page with the item's id: pid "1" for this product, and eid "2" for
        // the encyclopedia entry below.
        assertEquals("1", next.getStringExtra("pid"));
        XRecyclerView ency = a.findViewById(R.id.search_baike_recy);
        assertEquals(2, HomeUi.rows(ency));
        HomeUi.row(ency, "全切双眼皮").performClick();
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(BaiKeDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("eid"));

        search(a, "美甲");
        // A second search replaces the lists. 美甲 matches no product, so the product list empties
        // while a salon row appears.
        assertEquals(0, HomeUi.rows(products));
        XRecyclerView salons = a.findViewById(R.id.search_com_recy);
        HomeUi.row(salons, "北京美甲美睫馆").performClick();
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(BeautyHospitalActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4", next.getStringExtra("cid"));

        ((EditText) a.findViewById(R.id.et_search)).setText("");
        // Setting empty text, with no key event, is enough to hide the results.
        assertEquals(View.GONE, a.findViewById(R.id.rl_search_content).getVisibility());
        a.findViewById(R.id.tv_search_cancel).performClick();
        assertTrue(a.isFinishing());
    }

    // An empty search is sent and finds nothing.
    @Test
    public void emptySearchFindsNothing() {
        SearchActivity a = open();
        search(a, "");
        // Empty text is still sent, as name "", and every list stays empty.
        assertEquals("", StubServer.start().last("/tag/search").params.get("name"));
        assertEquals(0, HomeUi.rows((XRecyclerView) a.findViewById(R.id.search_pro_recy)));
        assertEquals(0, HomeUi.rows((XRecyclerView) a.findViewById(R.id.search_doc_recy)));
        assertEquals(0, HomeUi.rows((XRecyclerView) a.findViewById(R.id.search_baike_recy)));
    }
}
