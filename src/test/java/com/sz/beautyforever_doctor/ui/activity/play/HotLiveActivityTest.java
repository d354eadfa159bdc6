/*
 * Drives the surgery-live screens under Robolectric against a StubServer that setUp resets for
 * user "1". openList reaches HotLiveActivity through the community page's "手术直播" entry, while the
 * detail screen is started directly from an intent. Each test acts on the UI and then checks both
 * what is shown and the rows or request parameters the stub recorded.
 */
package com.sz.beautyforever_doctor.ui.activity.play;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.ui.activity.play.hotLive.HotLiveActivity;
import com.sz.beautyforever_doctor.ui.activity.play.hotLive.HotLiveDetailActivity;
import com.sz.beautyforever_doctor.ui.activity.seeNote.CommunityUi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stub.Robo;
import stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The surgery lives "手术直播" and one live with its comments. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class HotLiveActivityTest {
    private StubServer s;

    @Before
    public void setUp() {
        s = CommunityUi.reset("1");
    }

    /**
     * Goes through PlayCommunityActivityTest.open, so the list is reached from the home page; next
     * returns the activity that the click started.
     */
    private static HotLiveActivity openList() {
        PlayCommunityActivity p = PlayCommunityActivityTest.open();
        CommunityUi.text(p.getWindow().getDecorView(), "手术直播").performClick();
        return CommunityUi.next(p, HotLiveActivity.class);
    }

    @Test
    public void listsLivesAndCollectsOne() {
        HotLiveActivity a = openList();
        assertEquals("手术直播", ((TextView) a.findViewById(R.id.title)).getText().toString());
        assertEquals(2, PlayCommunityActivityTest.rows((XRecyclerView) a.findViewById(R.id.note_order_recy)));
        assertTrue(CommunityUi.shows(a, "李明医生"));
        TextView coll = (TextView) CommunityUi.inRow(a, "双眼皮手术全程直播", R.id.collection);
        CommunityUi.click(a, coll);
        // Collecting live 301 leaves exactly one collection row for user 1 with passivity_type
        // "8". The live's own collections counter then reads "13".
        assertEquals(1, CommunityUi.rows(s, "collections", "user_id", "1", "passivity_id", "301", "passivity_type", "8").size());
        assertEquals("13", CommunityUi.field(s, "lives", "jid", "301", "collections"));
        // Clicking the row that holds the title opens the detail, which asks
        // /hot/for-free-live-view for lid 301 and lists that live's existing comment.
        CommunityUi.click(a, CommunityUi.rowOf(CommunityUi.text(a.getWindow().getDecorView(), "双眼皮手术全程直播")));
        HotLiveDetailActivity d = CommunityUi.next(a, HotLiveDetailActivity.class);
        assertEquals("301", s.last("/hot/for-free-live-view").params.get("lid"));
        assertTrue(CommunityUi.shows(d, "医生手法好熟练"));
    }

    // A comment sent with 发送 appears at the top and is kept; an empty reply is refused.
    @Test
    public void commentsOnALive() {
        HotLiveDetailActivity d = CommunityUi.start(HotLiveDetailActivity.class, CommunityUi.intent(HotLiveDetailActivity.class).putExtra("lid", "301"));
        // Opening the detail alone is counted, so live 301's click field reads "501" before
        // anything is tapped.
        assertEquals("501", CommunityUi.field(s, "lives", "jid", "301", "click"));
        EditText et = d.findViewById(R.id.et_send_comment);
        Robo.tap(et);
        et.setText("请问恢复期多久");
        // The view with id heart is what sends the typed text. The layout pass afterwards measures
        // the new comment's row before shows looks for it.
        CommunityUi.click(d, d.findViewById(R.id.heart));
        CommunityUi.layout(d);
        assertEquals(1, CommunityUi.rows(s, "comments", "target", "live", "target_id", "301", "user_id", "1").size());
        assertTrue(CommunityUi.shows(d, "请问恢复期多久"));

        // Tapping an existing comment makes the next send a reply to it. Only a key-down Enter is
        // dispatched, and with the field emptied the toast is the only outcome checked.
        CommunityUi.text(d.getWindow().getDecorView(), "医生手法好熟练").performClick();
        et.setText("");
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("请填写评论", ShadowToast.getTextOfLatestToast());
    }
}
