/*
 * Checks the hot-diary list, started from an intent that carries its title, type and endpoint URL,
 * against a StubServer reset for user "1". The tests click rows and the follow and collect buttons
 * inside them. They then read the stub's tables (follows, collections) and its request log to see
 * what the screen sent.
 */
package com.sz.beautyforever_doctor.ui.activity.play;

import android.content.Intent;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.ui.activity.seeNote.CommunityUi;
import com.sz.beautyforever_doctor.ui.activity.seeNote.NoteDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Hot diaries (HotNoteActivity; nothing in the app starts it, so it runs from an intent). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class HotNoteActivityTest {
    private StubServer s;

    @Before
    public void setUp() {
        s = CommunityUi.reset("1");
    }

    /**
     * The title extra becomes the header text, and the url extra is the path the list is fetched
     * from, as the later s.last("/hot/for-diary") lookups show.
     */
    private static HotNoteActivity open() {
        return CommunityUi.start(HotNoteActivity.class, CommunityUi.intent(HotNoteActivity.class).putExtra("title", "热门日记")
                .putExtra("type", "0").putExtra("url", "http://app-server.example/hot/for-diary"));
    }

    @Test
    public void mostViewedDiariesFirst() {
        HotNoteActivity a = open();
        assertEquals("热门日记", ((TextView) a.findViewById(R.id.title)).getText().toString());
        assertEquals(3, PlayCommunityActivityTest.rows((XRecyclerView) a.findViewById(R.id.see_note_recy)));
        // The logged-in user id travels with the list request.
        assertEquals("1", s.last("/hot/for-diary").params.get("user_id"));
        CommunityUi.click(a, CommunityUi.rowOf(CommunityUi.text(a.getWindow().getDecorView(), "三个月了，鼻子很挺。")));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(NoteDetailActivity.class.getName(), next.getComponent().getClassName());
        // The diary row opens NoteDetailActivity with the diary's jid "102" as cid.
        assertEquals("102", next.getStringExtra("cid"));
        TextView guan = (TextView) CommunityUi.inRow(a, "三个月了，鼻子很挺。", R.id.guanzhu);
        // User 1 already follows this diary's author, so the button starts as "已关注". A click
        // removes the follows row from 1 to 4 and flips the label to "+ 关注".
        assertEquals("已关注", guan.getText().toString());
        CommunityUi.click(a, guan);
        assertEquals(0, CommunityUi.rows(s, "follows", "from_user_id", "1", "to_user_id", "4").size());
        assertEquals("+ 关注", ((TextView) CommunityUi.inRow(a, "三个月了，鼻子很挺。", R.id.guanzhu)).getText().toString());
    }

    // A doctor's diary is collected as a diary (passivity_type "1"), like every other diary.
    @Test
    public void collectsADoctorsDiary() {
        // Rewrites the stub's diary 102 in place before the screen loads, giving it uid "2" and
        // type "2".
        s.find("diaries", "jid", "102").addProperty("uid", "2");
        s.find("diaries", "jid", "102").addProperty("type", "2");
        HotNoteActivity a = open();
        CommunityUi.click(a, CommunityUi.inRow(a, "三个月了，鼻子很挺。", R.id.collection));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // Despite the changed type, the row is stored with passivity_type "1" for passivity_id
        // 102.
        assertEquals(1, CommunityUi.rows(s, "collections", "user_id", "1", "passivity_id", "102", "passivity_type", "1").size());
    }

    @Test
    public void guestCannotCollect() {
        // The test relies on this reset leaving nobody logged in.
        CommunityUi.reset("");
        HotNoteActivity a = open();
        CommunityUi.inRow(a, "三个月了，鼻子很挺。", R.id.collection).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // The refusal happens before any request, so the stub never logs /collection/create.
        assertNull(s.last("/collection/create"));
    }
}
