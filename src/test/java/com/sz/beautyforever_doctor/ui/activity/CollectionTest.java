/*
 * Checks the doctor's collection screen against a stub server. Two collection rows for user 1 are
 * added first, then the screen is opened and each tab's content is checked against what it asked
 * the server for. Every text search runs on a freshly measured and laid-out window, so list rows
 * exist before the view tree is searched.
 */
package com.sz.beautyforever_doctor.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.gson.JsonObject;
import com.sz.beautyforever_doctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.Robo;
import stub.StubServer;

import static com.sz.beautyforever_doctor.ui.AccountUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class CollectionTest {

    /**
     * Adds one row to the stub's collections table for user 1 with type 2. passivity_id names the
     * collected item and passivity_type its kind, so each call collects exactly one item.
     */
    private static void collect(StubServer s, String id, String kind) {
        JsonObject c = new JsonObject();
        c.addProperty("user_id", "1");
        c.addProperty("type", "2");
        c.addProperty("passivity_id", id);
        c.addProperty("passivity_type", kind);
        s.table("collections").add(c);
    }

    /**
     * Measures and lays out the whole window at a fixed 480×3000 size with EXACTLY specs, so
     * recycler views bind their rows. It is called again before each search because content
     * changes after loads and page switches.
     */
    private static View laidOut(MyCollectionActivity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 3000);
        return root;
    }

    @Test
    public void browseCollections() {
        StubServer s = start("1");
        collect(s, "1003", "1");
        collect(s, "301", "8");
        // as the my tab opens it
        MyCollectionActivity a = open(MyCollectionActivity.class, intent(MyCollectionActivity.class));
        TabLayout tabs = a.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("日记", tabs.getTabAt(0).getText().toString());
        assertEquals("1", s.last("/collection/for-diary").params.get("user_id"));
        assertNotNull(findText(laidOut(a), "术后第3天，消肿了一些，感觉越来越自然。"));
        // A similar entry that was not collected must stay absent, so the tab lists only user 1's
        // collections, not everything.
        assertNull(findText(laidOut(a), "术后第4天，消肿了一些，感觉越来越自然。"));

        ViewPager pager = a.findViewById(R.id.viewpager);
        // Index 2 is the third of the three tabs; its content is expected to come from
        // /collection/for-card once the page switch has settled.
        pager.setCurrentItem(2);
        Robo.settle();
        assertEquals("1", s.last("/collection/for-card").params.get("user_id"));
        assertNotNull(findText(laidOut(a), "隆鼻选假体还是自体软骨\n各有什么优缺点？"));
        assertNull(findText(laidOut(a), "双眼皮术后怎么护理？\n术后一周需要注意什么，求有经验的姐妹分享"));
    }
}
