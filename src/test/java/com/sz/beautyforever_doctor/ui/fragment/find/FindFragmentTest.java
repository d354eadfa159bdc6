/*
 * Tests the find tab: each test logs in, or stays a guest for uid "", opens the main screen and
 * taps the find tab. Views are looked up under the parent of content111, which confines lookups to
 * the tab's own layout. The checks cover label switching, diary paging and row taps, and the video
 * list with following an author. They also cover post list taps with the guest login redirect and
 * like toggling against the server's counts.
 */
package com.sz.beautyforever_doctor.ui.fragment.find;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.ui.MainActivity;
import com.sz.beautyforever_doctor.ui.activity.myTopic.TopicDetailActivity;
import com.sz.beautyforever_doctor.ui.activity.seeNote.NoteDetailActivity;
import com.sz.beautyforever_doctor.ui.activity.userMain.UserMainActivity;
import com.sz.beautyforever_doctor.ui.fragment.HomeUi;
import com.sz.beautyforever_doctor.ui.login.PhoneLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stub.Robo;
import stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The find tab: its diary, video and post lists and their row actions. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FindFragmentTest {

    private static MainActivity find(String uid) {
        // An empty uid leaves the app as a guest.
        HomeUi.reset(uid);
        MainActivity a = HomeUi.main();
        HomeUi.tab(a, R.id.find);
        return a;
    }

    private static <T extends View> T inFind(MainActivity a, int id) {
        // Looks up ids from the parent of content111, so an id reused elsewhere on the main screen
        // is not returned.
        return ((View) a.findViewById(R.id.content111).getParent()).findViewById(id);
    }

    // The three labels switch the shown list and its indicator.
    @Test
    public void labelsSwitchTheLists() {
        MainActivity a = find("1");
        // view1 to view3 are the label indicators; only the selected label's is VISIBLE.
        assertEquals(View.VISIBLE, inFind(a, R.id.view1).getVisibility());
        // isShown checks every ancestor, so it tells which of the three lists is really on screen.
        assertTrue(inFind(a, R.id.find_note_recy).isShown());
        HomeUi.click(inFind(a, R.id.video));
        assertEquals(View.GONE, inFind(a, R.id.view1).getVisibility());
        assertEquals(View.VISIBLE, inFind(a, R.id.view2).getVisibility());
        assertTrue(inFind(a, R.id.list).isShown());
        assertFalse(inFind(a, R.id.find_note_recy).isShown());
        HomeUi.click(inFind(a, R.id.topic));
        assertEquals(View.VISIBLE, inFind(a, R.id.view3).getVisibility());
        assertTrue(inFind(a, R.id.diary_recy).isShown());
        assertFalse(inFind(a, R.id.list).isShown());
    }

    // The diary list pages through every entry once; a row opens it, the avatar the author.
    @Test
    public void diaryListPagesOnceThroughAllEntries() {
        MainActivity a = find("1");
        StubServer s = StubServer.start();
        XRecyclerView list = inFind(a, R.id.find_note_recy);
        // The first page holds 10 entries.
        assertEquals(10, HomeUi.rows(list));
        list.loadMore();
        Robo.settle();
        // After the second page the list holds as many rows as the diary_entries table, each entry
        // shown once.
        assertEquals(s.table("diary_entries").size(), HomeUi.rows(list));
        // The second page is requested as page "1", counting from 0.
        assertEquals("1", s.last("/diary/for-all").params.get("page"));
        list.loadMore();
        Robo.settle();
        // A further load-more finds no data: the toast shows and the row count stays put.
        assertEquals("没有数据啦", ShadowToast.getTextOfLatestToast());
        assertEquals(s.table("diary_entries").size(), HomeUi.rows(list));

        HomeUi.layout(a);
        // Child 0 is the list's refresh header, so child 1 is the first diary row.
        View row = list.getChildAt(1);
        row.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(NoteDetailActivity.class.getName(), next.getComponent().getClassName());
        // The row opens NoteDetailActivity with the entry's cid; diary cids in this data start
        // with "10", e.g. "1013".
        assertTrue(next.getStringExtra("cid").startsWith("10"));
        // ll_jump, the avatar in the same row, opens the author's user page instead.
        row.findViewById(R.id.ll_jump).performClick();
        assertEquals(UserMainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    // The video list shows the diary entries with a video (its progress dialog closes); following an author is toggled on the server.
    @Test
    public void videoListShowsLivesAndFollows() {
        MainActivity a = find("2");
        StubServer s = StubServer.start();
        HomeUi.click(inFind(a, R.id.video));
        HomeUi.layout(a);
        // The video tab shows a progress dialog while loading; after settling it must be closed.
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        RecyclerView list = inFind(a, R.id.list);
        // Only the 3 diary entries that have a video are listed.
        assertEquals(3, HomeUi.rows(list));
        View row = HomeUi.row(list, "阿强");
        HomeUi.click(row.findViewById(R.id.guanzhu));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        // Following 阿强 writes a user follow (to_type "1") from user 2 to user 4.
        assertTrue(HomeUi.has(s, "follows", "from_user_id", "2", "to_user_id", "4", "to_type", "1"));
        // The live list request carries the logged-in user id.
        assertEquals("2", s.last("/hot/for-live").params.get("user_id"));
        row.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(NoteDetailActivity.class.getName(), next.getComponent().getClassName());
        // Tapping the video row opens the diary note with its cid.
        assertEquals("1013", next.getStringExtra("cid"));
    }

    // The post list shows every post; a row opens the post; a guest must log in to collect.
    @Test
    public void postListOpensPostsAndGuestMustLogIn() {
        MainActivity a = find("");
        StubServer s = StubServer.start();
        HomeUi.click(inFind(a, R.id.topic));
        HomeUi.layout(a);
        RecyclerView list = inFind(a, R.id.diary_recy);
        // The post list shows its first page of 10.
        assertEquals(10, HomeUi.rows(list));
        View row = list.getChildAt(1);
        row.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), next.getComponent().getClassName());
        HomeUi.click(row.findViewById(R.id.collection));
        // A guest tap on collect gets the toast and the login screen, and the collections table
        // keeps its single row.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(PhoneLoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, s.table("collections").size());
    }

    // Liking a post from the post list counts on the server and on the row; again takes it back.
    @Test
    public void likePostToggles() {
        MainActivity a = find("1");
        StubServer s = StubServer.start();
        HomeUi.click(inFind(a, R.id.topic));
        HomeUi.layout(a);
        RecyclerView list = inFind(a, R.id.diary_recy);
        View row = list.getChildAt(1);
        // Finds the shown topic by matching a TextView whose text is title, a newline, then
        // content; the last match wins.
        String cid = null;
        for (com.google.gson.JsonElement e : s.table("topics")) {
            if (HomeUi.find(row, e.getAsJsonObject().get("title").getAsString() + "\n" + e.getAsJsonObject().get("content").getAsString()) != null)
                cid = e.getAsJsonObject().get("cid").getAsString();
        }
        // liker is stored as a string, so it is parsed to compare counts after each tap.
        int before = Integer.parseInt(s.find("topics", "cid", cid).get("liker").getAsString());
        HomeUi.click(row.findViewById(R.id.zan_num));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        assertEquals(String.valueOf(before + 1), s.find("topics", "cid", cid).get("liker").getAsString());
        // The like is recorded with kind "card" and the topic's cid as id.
        assertTrue(HomeUi.has(s, "likes", "user_id", "1", "kind", "card", "id", cid));
        HomeUi.click(row.findViewById(R.id.zan_num));
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        // The second tap removes the like and restores the count.
        assertEquals(String.valueOf(before), s.find("topics", "cid", cid).get("liker").getAsString());
    }
}
