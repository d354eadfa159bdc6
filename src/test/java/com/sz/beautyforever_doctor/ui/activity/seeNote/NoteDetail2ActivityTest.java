/*
 * Drives NoteDetail2Activity under Robolectric against a StubServer, and after each tap checks
 * both the screen and the server tables. setUp resets the stub as user "1" before every test.
 * open() starts the screen for entry 1001. header() finds the entry's own row by its text, because
 * the name, counts, follow and collect views are looked up inside that row rather than on the
 * activity. The guest cases call CommunityUi.reset("") and then open a fresh screen.
 */
package com.sz.beautyforever_doctor.ui.activity.seeNote;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.ui.login.PasswordLoginActivity;
import com.sz.beautyforever_doctor.ui.login.PhoneLoginActivity;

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
import static org.robolectric.Shadows.shadowOf;

/** Reading, commenting on, liking, following and collecting one diary entry (NoteDetail2Activity, opened from a diary's entry list with cid). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class NoteDetail2ActivityTest {
    /**
     * Entry 1001's text in the stub; header() finds the entry row by it, so it must match the stub
     * data exactly.
     */
    private static final String ENTRY = "术后第1天，消肿了一些，感觉越来越自然。";
    private StubServer s;

    @Before
    public void setUp() {
        // Every test starts from fresh stub tables, so the single top-level comment and the zero
        // like and collect counts hold at the start of each test.
        s = CommunityUi.reset("1");
    }

    /**
     * Here "cid" carries an entry id; the diary overview passes an entry row's id under the same
     * key.
     */
    private NoteDetail2Activity open() {
        return CommunityUi.start(NoteDetail2Activity.class, CommunityUi.intent(NoteDetail2Activity.class).putExtra("cid", "1001"));
    }

    /**
     * The header is a row of the screen's list, so its views are reached through the row holding
     * ENTRY and not through the activity.
     */
    private View header(NoteDetail2Activity a) {
        return CommunityUi.rowOf(CommunityUi.text(a.getWindow().getDecorView(), ENTRY));
    }

    // The entry, its author, counts, before/after pictures and its comments with replies.
    @Test
    public void showsEntryWithComments() {
        NoteDetail2Activity a = open();
        View h = header(a);
        assertEquals("小美", ((TextView) h.findViewById(R.id.name)).getText().toString());
        // The read count on screen and the entry's click field on the server must both read 11.
        assertEquals("11", ((TextView) h.findViewById(R.id.read_num)).getText().toString());
        assertEquals("11", CommunityUi.field(s, "diary_entries", "cid", "1001", "click"));
        // One child in ll_img and a hidden rl_after_video: this entry has pictures and no
        // after-video.
        assertEquals(1, ((android.view.ViewGroup) h.findViewById(R.id.ll_img)).getChildCount());
        assertEquals(View.GONE, h.findViewById(R.id.rl_after_video).getVisibility());
        assertTrue(CommunityUi.shows(a, "恢复得真好，求医院"));
        assertTrue(CommunityUi.shows(a, "深圳美丽医院，李明医生"));
        // The comment list request carries the viewer's id, so it must be sent as user "1".
        assertEquals("1", s.last("/diary/for-comments").params.get("user_id"));
    }

    // A new comment on the entry and a reply to a comment; an empty text is refused.
    @Test
    public void commentsAndReplies() {
        NoteDetail2Activity a = open();
        EditText et = a.findViewById(R.id.et_send_comment);
        // The input is tapped before sending; for a guest this same tap leads to login instead
        // (see guestMustLogInToComment).
        Robo.tap(et);
        a.findViewById(R.id.heart).performClick();
        // Sending an empty input adds nothing: the entry still has only the stub's one top-level
        // (parent "0") comment.
        assertEquals(1, CommunityUi.rows(s, "comments", "target_id", "1001", "parent", "0").size());

        et.setText("请问多久能消肿？");
        CommunityUi.click(a, a.findViewById(R.id.heart));
        // The new comment is top-level (parent "0"), targets the entry and belongs to the viewer,
        // so exactly one row matches.
        List<JsonObject> mine = CommunityUi.rows(s, "comments", "target", "entry", "target_id", "1001", "user_id", "1", "parent", "0");
        assertEquals(1, mine.size());
        assertEquals("请问多久能消肿？", mine.get(0).get("msgContent").getAsString());
        assertTrue(CommunityUi.shows(a, "请问多久能消肿？"));
        // A successful send clears the input for the next text.
        assertEquals("", et.getText().toString());

        // Tapping a comment's text switches the input to a reply to that comment's author, who is
        // shown as the hint.
        CommunityUi.text(a.getWindow().getDecorView(), "恢复得真好，求医院").performClick();
        assertEquals("@阿强", et.getHint().toString());
        a.findViewById(R.id.heart).performClick();
        // In reply mode an empty send is refused with a toast instead of being posted.
        assertEquals("请填写评论", ShadowToast.getTextOfLatestToast());
        et.setText("谢谢关注");
        CommunityUi.click(a, a.findViewById(R.id.heart));
        // The reply hangs under comment 5001 and is addressed to user 4, the author named in the
        // hint.
        List<JsonObject> reply = CommunityUi.rows(s, "comments", "parent", "5001", "user_id", "1");
        assertEquals(1, reply.size());
        assertEquals("4", reply.get(0).get("to_user_id").getAsString());
        assertTrue(CommunityUi.shows(a, "谢谢关注"));
    }

    // A guest who taps the input is sent to log in.
    @Test
    public void guestMustLogInToComment() {
        CommunityUi.reset("");
        NoteDetail2Activity a = open();
        a.findViewById(R.id.et_send_comment).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // A guest is sent to the phone login and the detail screen closes.
        assertEquals(PhoneLoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    // Liking a comment and taking the like back.
    @Test
    public void likesAndUnlikesAComment() {
        NoteDetail2Activity a = open();
        // The like count is taken from the row that holds the comment's text, and the stub starts
        // it at 2.
        TextView zan = (TextView) CommunityUi.inRow(a, "恢复得真好，求医院", R.id.zan_num);
        assertEquals("2", zan.getText().toString());
        CommunityUi.click(a, zan);
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, CommunityUi.rows(s, "likes", "kind", "comment", "id", "5001", "user_id", "1").size());
        // The comment's liker field on the server moves with the like: 2 becomes 3 here and goes
        // back to 2 on undo.
        assertEquals("3", CommunityUi.field(s, "comments", "pid", "5001", "liker"));
        // Looked up again after the tap, so the check reads the row as it is redrawn with the new
        // count.
        zan = (TextView) CommunityUi.inRow(a, "恢复得真好，求医院", R.id.zan_num);
        assertEquals("3", zan.getText().toString());
        // A second tap on a comment that is already liked takes the like back and deletes the
        // likes row.
        CommunityUi.click(a, zan);
        assertEquals(0, CommunityUi.rows(s, "likes", "kind", "comment", "id", "5001").size());
        assertEquals("2", CommunityUi.field(s, "comments", "pid", "5001", "liker"));
    }

    // Following the author and unfollowing again; the fan counts follow.
    @Test
    public void followsAndUnfollowsTheAuthor() {
        NoteDetail2Activity a = open();
        TextView guan = header(a).findViewById(R.id.guanzhu);
        // This screen's follow label has no space, unlike "+ 关注" on the diary overview.
        assertEquals("+关注", guan.getText().toString());
        CommunityUi.click(a, guan);
        assertEquals("已关注", guan.getText().toString());
        // Following the author creates one follows row from user 1 to user 3 with to_type 1, and
        // the viewer's guanzhu field on the server becomes 4.
        assertEquals(1, CommunityUi.rows(s, "follows", "from_user_id", "1", "to_user_id", "3", "to_type", "1").size());
        assertEquals("4", CommunityUi.field(s, "users", "id", "1", "guanzhu"));
        CommunityUi.click(a, guan);
        // A second tap on "已关注" unfollows and deletes that row.
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, CommunityUi.rows(s, "follows", "from_user_id", "1", "to_user_id", "3").size());
    }

    // Collecting the entry and taking it back; the count on the server follows.
    @Test
    public void collectsAndUncollects() {
        NoteDetail2Activity a = open();
        View h = header(a);
        TextView coll = h.findViewById(R.id.collection);
        CommunityUi.click(a, coll);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已收藏", coll.getText().toString());
        // The collect count goes from 0 to 1 on screen, and the server row records the entry as
        // passivity_id with passivity_type 1.
        assertEquals("1", ((TextView) h.findViewById(R.id.coll_num)).getText().toString());
        assertEquals(1, CommunityUi.rows(s, "collections", "user_id", "1", "passivity_id", "1001", "passivity_type", "1").size());
        CommunityUi.click(a, coll);
        assertEquals("收藏", coll.getText().toString());
        // Uncollecting restores the label and brings the entry's collections field back to 0.
        assertEquals("0", CommunityUi.field(s, "diary_entries", "cid", "1001", "collections"));
    }

    // Liking the entry and taking it back; a guest is sent to log in.
    @Test
    public void likesAndUnlikesTheEntry() {
        NoteDetail2Activity a = open();
        TextView zan = header(a).findViewById(R.id.zan_num);
        CommunityUi.click(a, zan);
        // The entry's like count goes 0 → 1 → 0 together with the server's liker field.
        assertEquals("1", zan.getText().toString());
        assertEquals(1, CommunityUi.rows(s, "likes", "kind", "diary", "id", "1001", "user_id", "1").size());
        CommunityUi.click(a, zan);
        assertEquals("0", zan.getText().toString());
        assertEquals("0", CommunityUi.field(s, "diary_entries", "cid", "1001", "liker"));

        CommunityUi.reset("");
        a = open();
        header(a).findViewById(R.id.zan_num).performClick();
        // Liking the entry as a guest opens PasswordLoginActivity, whereas tapping the comment
        // input opens PhoneLoginActivity.
        assertEquals(PasswordLoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
