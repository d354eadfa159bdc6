/*
 * Tests MyNoteActivity, started straight from an intent, against the stub server seeded with one
 * diary of user 1 and one entry of that diary. The first load must ask /diary/for-my-diary with
 * the signed-in user_id. The entry's row then opens NoteDetailActivity with the entry's cid, and
 * its like button records a like and raises the entry's stored liker count. A user with no diaries
 * sees the empty-note view instead of rows.
 */
package com.sz.beautyforever_doctor.ui.myNote;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.ui.activity.seeNote.NoteDetailActivity;
import com.sz.beautyforever_doctor.ui.fragment.HomeUi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My diary list (MyNoteActivity; nothing in the app starts it, so it runs from an intent). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MyNoteTest {

    private static void myDiary(StubServer s) {
        // Diary 150 belongs to uid 1, and its image and video fields are empty strings.
        JsonObject d = HomeUi.obj("jid", "150", "cid", "150", "uid", "1", "type", "2", "title", "医生自己的日记", "typeId", "2",
                "city", "深圳市", "time", "2024-07-01 09:00", "click", "3", "collections", "0", "liker", "0",
                "before_surgery_image", "", "after_surgery_image", "", "before_video_url", "", "before_video_image", "",
                "after_video_url", "", "after_video_image", "");
        s.table("diaries").add(d);
        // Entry 1500 hangs off diary 150 through jid and is the row the list shows.
        JsonObject e = HomeUi.obj("cid", "1500", "jid", "150", "content", "术后第一天，恢复顺利。", "time", "2024-07-01 10:00",
                "click", "3", "collections", "0", "liker", "0", "beforeVideo", "", "beforeVideoImage", "", "afterVideo", "",
                "afterVideoImage", "");
        // The image lists are added as empty JSON arrays because obj() only takes string pairs.
        e.add("beforeImage", new JsonArray());
        e.add("afterImage", new JsonArray());
        s.table("diary_entries").add(e);
    }

    // My diary entries are listed (the first load asks by user_id like the others), open, and can be liked;
    // without diaries the empty note shows.
    @Test
    public void myDiariesListedOpenedAndLiked() {
        StubServer s = HomeUi.reset("1");
        myDiary(s);
        MyNoteActivity a = HomeUi.start(MyNoteActivity.class);
        assertEquals("1", s.last("/diary/for-my-diary").params.get("user_id"));
        XRecyclerView list = a.findViewById(R.id.my_note_recy);
        assertEquals(1, HomeUi.rows(list));
        View row = HomeUi.row(list, "术后第一天，恢复顺利。");
        row.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(NoteDetailActivity.class.getName(), next.getComponent().getClassName());
        // The row opens the entry's cid 1500, not the diary's jid.
        assertEquals("1500", next.getStringExtra("cid"));
        HomeUi.click(row.findViewById(R.id.zan_num));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        // The like is stored with kind "diary" and the entry's cid as id, and the entry's liker
        // goes from 0 to 1.
        assertTrue(HomeUi.has(s, "likes", "user_id", "1", "kind", "diary", "id", "1500"));
        assertEquals("1", s.find("diary_entries", "cid", "1500").get("liker").getAsString());

        // User 2 owns no diaries in the stub, so the empty note shows.
        HomeUi.reset("2");
        MyNoteActivity none = HomeUi.start(MyNoteActivity.class);
        assertEquals(View.VISIBLE, none.findViewById(R.id.ll_no_note).getVisibility());
    }
}
