/*
 * Covers HotTopicAcyivity as opened by three different community buttons. Each button sets which
 * list it fetches: hot topics from /card/for-all, Q&A lists from /hot/for-diary. The tests page
 * the list with loadMore and refresh, filter it by tag through a popup, and break the stub's table
 * to force server errors. Assertions compare row counts with the page, sift and tagCardId
 * parameters of the last logged request.
 */
package com.sz.beautyforever_doctor.ui.activity.play;

import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonElement;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.ui.activity.seeNote.CommunityUi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import stub.Robo;
import stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

/** Hot topics and the two Q&A lists opened from the community page's buttons, with the tag filter. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class HotTopicAcyivityTest {
    private StubServer s;

    @Before
    public void setUp() {
        s = CommunityUi.reset("1");
    }

    /**
     * Each call opens a fresh community page and returns the activity its button started, so one
     * test can open two lists in turn.
     */
    private static HotTopicAcyivity openVia(String button) {
        PlayCommunityActivity p = PlayCommunityActivityTest.open();
        CommunityUi.text(p.getWindow().getDecorView(), button).performClick();
        return CommunityUi.next(p, HotTopicAcyivity.class);
    }

    private static int rows(HotTopicAcyivity a) {
        return PlayCommunityActivityTest.rows((XRecyclerView) a.findViewById(R.id.diary_recy));
    }

    @Test
    public void hotTopicsFilteredByTag() {
        HotTopicAcyivity a = openVia("热门话题");
        // The first page holds 10 topics, and one loadMore appends the remaining 2, giving 12.
        assertEquals(10, rows(a));
        assertEquals("1", s.last("/card/for-all").params.get("sift"));
        assertTrue(CommunityUi.shows(a, "双眼皮术后怎么护理？\n术后一周需要注意什么，求有经验的姐妹分享。"));
        ((XRecyclerView) a.findViewById(R.id.diary_recy)).loadMore();
        Robo.settle();
        assertEquals(12, rows(a));

        // The right-hand header view opens the tag popup, with 8 entries in its list.
        a.findViewById(R.id.right).performClick();
        PopupWindow p = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView tags = p.getContentView().findViewById(R.id.type_listView);
        assertEquals(8, tags.getAdapter().getCount());
        // Picking position 1 refetches with tagCardId "1", replacing the 12 rows with the 2
        // matching ones.
        tags.performItemClick(null, 1, 1);
        Robo.settle();
        CommunityUi.layout(a);
        assertEquals("1", s.last("/card/for-all").params.get("tagCardId"));
        assertEquals(2, rows(a));
        ((XRecyclerView) a.findViewById(R.id.diary_recy)).loadMore();
        Robo.settle();
        // The filter restarts paging, so the first loadMore after it asks for page "1" rather than
        // continuing from the unfiltered pages.
        assertEquals("1", s.last("/card/for-all").params.get("page"));
    }

    // 整形问答 lists posts under medical tags; 美容问答 those under life tags, also after a refresh.
    @Test
    public void questionListsKeepTheirKind() {
        HotTopicAcyivity a = openVia("整形问答");
        assertEquals(7, rows(a));
        a = openVia("美容问答");
        assertEquals(5, rows(a));
        ((XRecyclerView) a.findViewById(R.id.diary_recy)).refresh();
        Robo.settle();
        CommunityUi.layout(a);
        // After a refresh the 美容问答 list still sends tagCardId "0" and keeps its 5 rows, so a
        // refresh does not drop the list's kind.
        assertEquals("0", s.last("/hot/for-diary").params.get("tagCardId"));
        assertEquals(5, rows(a));
        assertTrue(CommunityUi.shows(a, "每天的护肤步骤\n洁面、爽肤水、精华、面霜。"));
    }

    // A request that fails ends the refresh or load-more it belongs to, so the list can be pulled and
    // paged again, and the page that failed is the next one asked for.
    @Test
    public void failedRequestsLeaveTheListUsable() {
        HotTopicAcyivity a = openVia("美容问答");
        XRecyclerView list = a.findViewById(R.id.diary_recy);
        // Keeps the real table so it can be put back once the failures have been observed.
        JsonElement topics = s.db.get("topics");
        s.db.addProperty("topics", "x"); // the server answers 500 until the table is back
        list.refresh();
        Robo.settle();
        list.loadMore();
        Robo.settle();
        // Both the refresh and the loadMore failed, and the loadMore still asked for page "1".
        assertEquals("1", s.last("/hot/for-diary").params.get("page"));
        s.db.add("topics", topics);
        // Counts list requests before the retry. Exactly one more must follow, which shows the
        // failed loadMore did not leave the list stuck in loading. Page "1" again shows the failed
        // page was not counted as loaded.
        long sent = s.log.stream().filter(r -> r.path.equals("/hot/for-diary")).count();
        list.loadMore();
        Robo.settle();
        assertEquals(sent + 1, s.log.stream().filter(r -> r.path.equals("/hot/for-diary")).count());
        assertEquals("1", s.last("/hot/for-diary").params.get("page"));
    }
}
