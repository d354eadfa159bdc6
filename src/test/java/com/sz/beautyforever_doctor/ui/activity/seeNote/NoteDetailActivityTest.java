/*
 * Drives NoteDetailActivity for a diary id and for an entry id, checking the header fields, the
 * sizes of its three lists and where taps lead. count() reads a RecyclerView's adapter size, so
 * lists are measured without scrolling. setUp resets the stub as user "1"; the second test resets
 * again with an empty id to act as a guest.
 */
package com.sz.beautyforever_doctor.ui.activity.seeNote;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.ui.login.PhoneLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The overview of a diary (NoteDetailActivity, opened with the diary id as "cid"). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class NoteDetailActivityTest {
    private StubServer s;

    @Before
    public void setUp() {
        s = CommunityUi.reset("1");
    }

    /**
     * Reads the adapter's item count rather than the visible children, so rows off screen count
     * too.
     */
    private static int count(NoteDetailActivity a, int id) {
        return ((RecyclerView) a.findViewById(id)).getAdapter().getItemCount();
    }

    @Test
    public void showsAuthorTreatmentEntriesCommentsAndProducts() {
        NoteDetailActivity a = CommunityUi.start(NoteDetailActivity.class, CommunityUi.intent(NoteDetailActivity.class).putExtra("cid", "101"));
        assertEquals("小美", ((TextView) a.findViewById(R.id.name)).getText().toString());
        assertEquals("+ 关注", ((TextView) a.findViewById(R.id.guan)).getText().toString());
        assertEquals("深圳美丽医院", ((TextView) a.findViewById(R.id.address)).getText().toString());
        assertEquals("李明", ((TextView) a.findViewById(R.id.doc)).getText().toString());
        assertEquals("A20240501001", ((TextView) a.findViewById(R.id.tv_bm)).getText().toString());
        assertEquals("韩式双眼皮", ((TextView) a.findViewById(R.id.goods_name)).getText().toString());
        // In the stub, diary 101 has 12 entries, 2 comments and 1 product.
        assertEquals(12, count(a, R.id.note_recy));
        assertEquals(2, count(a, R.id.comm_recy));
        assertEquals(1, count(a, R.id.pro_recy));
        assertTrue(CommunityUi.shows(a, "效果很自然"));
        // After the screen opens, the diary's click field on the server reads 121.
        assertEquals("121", CommunityUi.field(s, "diaries", "jid", "101", "click"));

        // An entry row opens that entry; "查看全部日记" opens all entries of this diary.
        CommunityUi.click(a, CommunityUi.rowOf(CommunityUi.text(a.getWindow().getDecorView(), "术后第12天，消肿了一些，感觉越来越自然。")));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(NoteDetail2Activity.class.getName(), next.getComponent().getClassName());
        // An entry row passes its own entry id (1012, the twelfth day's entry) under "cid" to the
        // entry screen.
        assertEquals("1012", next.getStringExtra("cid"));
        a.findViewById(R.id.tv_allNote).performClick();
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(ReadDateNoteActivity.class.getName(), next.getComponent().getClassName());
        // The all-entries link passes the diary id under "jid" rather than "cid".
        assertEquals("101", next.getStringExtra("jid"));

        // A diary that is gone: the author row has no author to open.
        NoteDetailActivity gone = CommunityUi.start(NoteDetailActivity.class, CommunityUi.intent(NoteDetailActivity.class).putExtra("cid", "999"));
        gone.findViewById(R.id.rl_jump).performClick();
        // With no diary 999 in the stub, tapping the author row starts nothing.
        assertNull(shadowOf(gone).getNextStartedActivity());
    }

    // The screen is also opened with an entry id (lists of entries put their id under "cid").
    @Test
    public void entryIdOpensItsDiaryAndGuestCannotFollow() {
        CommunityUi.reset("");
        // Entry 1014 resolves to its diary, whose author, hospital and 2 entries are shown.
        NoteDetailActivity a = CommunityUi.start(NoteDetailActivity.class, CommunityUi.intent(NoteDetailActivity.class).putExtra("cid", "1014"));
        assertEquals("阿强", ((TextView) a.findViewById(R.id.name)).getText().toString());
        assertEquals("杭州华美医院", ((TextView) a.findViewById(R.id.address)).getText().toString());
        assertEquals(2, count(a, R.id.note_recy));
        a.findViewById(R.id.guan).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(PhoneLoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The refused follow leaves no follows row with an empty from_user_id.
        assertEquals(0, CommunityUi.rows(s, "follows", "to_user_id", "4", "from_user_id", "").size());
    }
}
