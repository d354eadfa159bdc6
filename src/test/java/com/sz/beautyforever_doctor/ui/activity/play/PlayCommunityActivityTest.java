/*
 * Tests the community feed reached from MainActivity's play_community button, against a StubServer
 * reset for user "1". The feed is fetched for the city shown in tv_location. cityRows reads the
 * same stub tables to learn which topic and diary text should appear, so the tests need no fixed
 * ids. open and rows are package-level because the other community tests reuse them to reach their
 * screens and count list rows.
 */
package com.sz.beautyforever_doctor.ui.activity.play;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.ui.MainActivity;
import com.sz.beautyforever_doctor.ui.activity.myTopic.TopicDetailActivity;
import com.sz.beautyforever_doctor.ui.activity.seeNote.CommunityUi;
import com.sz.beautyforever_doctor.ui.activity.seeNote.NoteDetail2Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import stub.Robo;
import stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The community feed "玩社区" from the home page, with its sort popup, and its entry buttons. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PlayCommunityActivityTest {
    private StubServer s;

    @Before
    public void setUp() {
        s = CommunityUi.reset("1");
    }

    static PlayCommunityActivity open() {
        MainActivity m = CommunityUi.main();
        m.findViewById(R.id.play_community).performClick();
        return CommunityUi.next(m, PlayCommunityActivity.class);
    }

    /** The feed text of the first topic and the diary (its latest entry) of the city the feed shows, with their ids. */
    private String[] cityRows(PlayCommunityActivity a) {
        // Finds the first topic and first diary of the displayed city directly in the stub's
        // tables, so the expected rows follow whatever city the screen picked.
        String city = ((TextView) a.findViewById(R.id.tv_location)).getText().toString();
        com.google.gson.JsonObject t = CommunityUi.rows(s, "topics", "city", city).get(0);
        com.google.gson.JsonObject d = CommunityUi.rows(s, "diaries", "city", city).get(0);
        String jid = d.get("jid").getAsString(), last = "", text = "";
        // Keeps the entry with the greatest time string. Starting from "" means any entry beats
        // the first comparison, and the comparison is by text, so it orders correctly only while
        // all times share one format.
        for (com.google.gson.JsonObject e : CommunityUi.rows(s, "diary_entries", "jid", jid)) {
            if (e.get("time").getAsString().compareTo(last) > 0) {
                last = e.get("time").getAsString();
                text = e.get("content").getAsString();
            }
        }
        // Index 0 is the topic's feed text (title, newline, content) and 1 its cid. Index 2 is the
        // diary's latest entry text and 3 its jid.
        return new String[]{t.get("title").getAsString() + "\n" + t.get("content").getAsString(), t.get("cid").getAsString(), text, jid};
    }

    static int rows(XRecyclerView l) {
        // Subtracts the two non-data items counted by XRecyclerView's wrapping adapter, the
        // refresh header and load-more footer. An item count of 7 gives 5 rows.
        return l.getAdapter().getItemCount() - 2;
    }

    @Test
    public void feedOfTheCitySortedAndOpened() {
        PlayCommunityActivity a = open();
        String city = ((TextView) a.findViewById(R.id.tv_location)).getText().toString();
        assertEquals(city, s.last("/hot/for-community").params.get("city"));
        XRecyclerView list = a.findViewById(R.id.list);
        assertEquals(5, rows(list));
        assertTrue(CommunityUi.shows(a, "小美"));

        a.findViewById(R.id.rl_moren_paixu).performClick();
        PopupWindow p = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView sort = p.getContentView().findViewById(R.id.type_listView);
        // Choosing the second sort entry refetches with sort "click", relabels the header "浏览优先",
        // and keeps the same 5 rows.
        sort.performItemClick(null, 1, 1);
        Robo.settle();
        CommunityUi.layout(a);
        assertEquals("click", s.last("/hot/for-community").params.get("sort"));
        assertEquals("浏览优先", ((TextView) a.findViewById(R.id.tv_moren)).getText().toString());
        assertEquals(5, rows(list));

        // A topic opens the topic page; a diary opens its entry page.
        String[] r = cityRows(a);
        CommunityUi.click(a, CommunityUi.rowOf(CommunityUi.text(a.getWindow().getDecorView(), r[0])));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(r[1], next.getStringExtra("cid"));
        CommunityUi.click(a, CommunityUi.rowOf(CommunityUi.text(a.getWindow().getDecorView(), r[2])));
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(NoteDetail2Activity.class.getName(), next.getComponent().getClassName());
        // The diary's jid, not an entry id, is passed as cid to NoteDetail2Activity.
        assertEquals(r[3], next.getStringExtra("cid"));

        list.loadMore();
        Robo.settle();
        // The feed has no second page, so loadMore only shows "没有数据啦".
        assertEquals("没有数据啦", ShadowToast.getTextOfLatestToast());
    }

    // Likes on the feed go to the topic or to the diary, whichever the card is.
    @Test
    public void likesTopicsAndDiaries() {
        PlayCommunityActivity a = open();
        String[] r = cityRows(a);
        String liker = CommunityUi.field(s, "diaries", "jid", r[3], "liker");
        // The diary like is a toggle, so the expected outcome depends on whether user 1 already
        // liked it.
        boolean had = !CommunityUi.rows(s, "likes", "kind", "diary", "id", r[3], "user_id", "1").isEmpty();
        CommunityUi.click(a, CommunityUi.inRow(a, r[0], R.id.zan_num));
        assertEquals(1, CommunityUi.rows(s, "likes", "kind", "card", "id", r[1], "user_id", "1").size());
        CommunityUi.click(a, CommunityUi.inRow(a, r[2], R.id.zan_num));
        assertEquals(had ? 0 : 1, CommunityUi.rows(s, "likes", "kind", "diary", "id", r[3], "user_id", "1").size());
        // The liker counter moves with the toggle: from "7", a new like makes 8 and an existing
        // one makes 6.
        assertEquals(Integer.parseInt(liker) + (had ? -1 : 1), Integer.parseInt(CommunityUi.field(s, "diaries", "jid", r[3], "liker")));

        CommunityUi.reset("");
        a = open();
        CommunityUi.inRow(a, cityRows(a)[2], R.id.zan_num).performClick();
        Robo.settle();
        // With no user logged in, the diary like sends no /diary/for-like request.
        assertNull(s.last("/diary/for-like"));
    }
}
