/*
 * Covers three shared screens: the full-screen image pager with its save button, the city picker
 * that allows at most three choices, and the large-image dialog. Each test first starts a stub
 * session for user 1. The city picker is driven through its province ListView and city
 * RecyclerView. cityChip forces a layout before every lookup so the recycler has child views to
 * search.
 */
package com.sz.beautyforever_doctor.ui.activity;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.tool.SeeLargeImg;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import stub.Robo;

import static com.sz.beautyforever_doctor.ui.AccountUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PickersAndImagesTest {

    @Before
    public void setUp() {
        start("1");
    }

    @Test
    public void imagePagerAndSave() throws Exception {
        // as the doctor / hospital pages open it
        SeeImgaActivity a = open(SeeImgaActivity.class, intent(SeeImgaActivity.class)
                .putStringArrayListExtra("imgUrls", new ArrayList<>(Arrays.asList("http://img.example/a.jpg", "http://img.example/b.png")))
                .putExtra("pos", 1));
        // pos 1 opens the second of two images. dangqian shows the 1-based current index and
        // yigong the total, so both read 2; moving to page 0 turns the index to 1.
        assertEquals("2", text(a, R.id.dangqian));
        assertEquals("2", text(a, R.id.yigong));
        ((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(0);
        Robo.settle();
        assertEquals("1", text(a, R.id.dangqian));

        // Saving finishes asynchronously, so the test polls up to 50 times with 50 ms sleeps
        // (about 2.5 s) until a toast appears.
        click(a, R.id.baocun);
        for (int i = 0; i < 50 && toast() == null; i++) {
            Thread.sleep(50);
            Robo.settle();
        }
        String t = toast();
        // The toast carries the saved file's path after the prefix. The file must end in .jpg and
        // must not be empty.
        assertTrue(t, t.startsWith("保存成功：") && t.endsWith(".jpg"));
        assertTrue(new File(t.substring("保存成功：".length())).length() > 0);

        click(a, R.id.fanhui);
        assertTrue(a.isFinishing());
    }

    /**
     * Lays the recycler out at 480×1600 before each lookup, because its children change whenever a
     * province is picked. Fails the test when no row holds the name.
     */
    private static View cityChip(RecyclerView rv, String name) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 1600);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = findText(rv.getChildAt(i), name);
            if (t != null) return t;
        }
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void pickUpToThreeCities() {
        // as the demand form opens it (for result)
        SelectCityActivity a = open(SelectCityActivity.class, intent(SelectCityActivity.class));
        ListView provinces = a.findViewById(R.id.province);
        // Five provinces are expected in the picker.
        assertEquals(5, provinces.getAdapter().getCount());
        RecyclerView cities = a.findViewById(R.id.city);

        // Confirming with nothing picked is refused.
        click(right(a));
        assertEquals("请选择城市", toast());

        // 北京 lists its districts, 广东 its cities (with the province first)
        click(cityChip(cities, "朝阳区"));
        // Finds the province by name rather than by position, so the test does not rely on
        // province order.
        int guangdong = -1;
        for (int i = 0; i < provinces.getAdapter().getCount(); i++) {
            if ("广东".equals(((com.sz.beautyforever_doctor.bean.SelectCityBean) provinces.getAdapter().getItem(i)).name)) guangdong = i;
        }
        provinces.performItemClick(null, guangdong, guangdong);
        Robo.settle();
        // Only checks that the province entry is listed among its cities.
        cityChip(cities, "广东");
        click(cityChip(cities, "广州"));
        click(cityChip(cities, "深圳"));
        click(cityChip(cities, "广东"));
        // The fourth pick is refused because 朝阳区, 广州 and 深圳 already fill the three slots.
        assertEquals("最多选择三个", toast());
        // Tapping a picked chip unpicks it, freeing a slot so 广东 can now be taken.
        click(cityChip(cities, "广州"));
        click(cityChip(cities, "广东"));

        click(right(a));
        assertTrue(a.isFinishing());
        String picked = shadowOf(a).getResultIntent().getStringExtra("city");
        // The result is one comma-separated city extra: 朝阳区, 深圳 and 广东, without the unpicked 广州.
        assertEquals(3, picked.split(",").length);
        assertTrue(picked, picked.contains("朝阳区") && picked.contains("深圳") && picked.contains("广东"));
        assertFalse(picked.contains("广州"));
    }

    @Test
    public void largeImageDialog() {
        SeeImgaActivity host = open(SeeImgaActivity.class, intent(SeeImgaActivity.class)
                .putStringArrayListExtra("imgUrls", new ArrayList<>(Arrays.asList("http://img.example/a.jpg"))));
        // seeLarge is given an activity to show its dialog on; tapping the image inside closes the
        // dialog.
        SeeLargeImg.seeLarge("http://img.example/big.jpg", host);
        Robo.settle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        click(d.findViewById(R.id.iv_see_large));
        assertFalse(d.isShowing());
    }
}
