/*
 * Tests the screen that lists all comments of diary "101". The screen is opened the way a user
 * reaches it: `NoteDetailActivity` is started with cid "101", `rl_allComm` is tapped, and the
 * requested activity is started. One test sends a comment on the diary. The other taps a comment
 * to reply, then checks whom the follow and the reply go to and that the following send is a plain
 * comment on the diary again.
 */
package com.sz.beautyforever_doctor.ui.activity.seeNote;

import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sz.beautyforever_doctor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stub.Robo;
import stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** All comments of a diary, reached from the diary overview's "查看全部评论". */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AllCommentActivityTest {
    /**
     * The server for the current test, queried for the last request to a path and, through
     * `CommunityUi.rows`, for stored records.
     */
    private StubServer s;

    @Before
    public void setUp() {
        // Before each test: fresh server data, logged in as user "1".
        s = CommunityUi.reset("1");
    }

    private AllCommentActivity open() {
        NoteDetailActivity d = CommunityUi.start(NoteDetailActivity.class, CommunityUi.intent(NoteDetailActivity.class).putExtra("cid", "101"));
        d.findViewById(R.id.rl_allComm).performClick();
        return CommunityUi.next(d, AllCommentActivity.class);
    }

    @Test
    public void listsCommentsAndCommentsOnTheDiary() {
        // The existing comment texts and the commenter name 小美 are all shown.
        AllCommentActivity a = open();
        assertTrue(CommunityUi.shows(a, "效果很自然"));
        assertTrue(CommunityUi.shows(a, "恢复得真好，求医院"));
        assertTrue(CommunityUi.shows(a, "小美"));
        EditText et = a.findViewById(R.id.et_send_comment);
        // Sending while the field is empty makes no /diary/for-comment-user request at all, so
        // `last` is null.
        Robo.tap(et);
        CommunityUi.click(a, a.findViewById(R.id.heart));
        assertEquals(null, s.last("/diary/for-comment-user"));
        et.setText("日记写得很详细");
        CommunityUi.click(a, a.findViewById(R.id.heart));
        // Exactly one record is stored with target "diary", target_id "101" and user "1", and its
        // text appears on screen.
        List<JsonObject> mine = CommunityUi.rows(s, "comments", "target", "diary", "target_id", "101", "user_id", "1");
        assertEquals(1, mine.size());
        assertTrue(CommunityUi.shows(a, "日记写得很详细"));
    }

    // Tapping a comment to reply to it keeps the diary's author as the one followed and commented to.
    @Test
    public void replyingKeepsTheAuthor() {
        AllCommentActivity a = open();
        // Tapping the comment "恢复得真好，求医院" selects it as the reply target. The follow button then
        // follows user "3", and one follow record from "1" to "3" is stored.
        CommunityUi.text(a.getWindow().getDecorView(), "恢复得真好，求医院").performClick();
        TextView guan = a.findViewById(R.id.guan);
        CommunityUi.click(a, guan);
        assertEquals("已关注", guan.getText().toString());
        assertEquals("3", s.last("/follow/for-create").params.get("to_user_id"));
        assertEquals(1, CommunityUi.rows(s, "follows", "from_user_id", "1", "to_user_id", "3").size());

        // No request is expected here, so a plain `performClick` without settling is enough for
        // the toast check.
        a.findViewById(R.id.heart).performClick();
        assertEquals("请填写评论", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_send_comment)).setText("在深圳");
        CommunityUi.click(a, a.findViewById(R.id.heart));
        // The reply request sends `user_id` "3". The stored reply has `parent` "5001", user "1"
        // and `to_user_id` "4".
        assertEquals("3", s.last("/diary/for-comment-user").params.get("user_id"));
        List<JsonObject> reply = CommunityUi.rows(s, "comments", "parent", "5001", "user_id", "1");
        assertEquals(1, reply.size());
        assertEquals("4", reply.get(0).get("to_user_id").getAsString());
        // after the reply, the next text is a comment on the diary again, not a reply to nobody
        ((EditText) a.findViewById(R.id.et_send_comment)).setText("谢谢分享");
        CommunityUi.click(a, a.findViewById(R.id.heart));
        assertEquals("0", s.last("/diary/for-comment-user").params.get("parent"));
    }
}
