/*
 * Drives the home screen's tag diary list in Robolectric against the stub server. The tests check
 * that rows show the stored counts, that a row opens its diary and the avatar opens the author's
 * page, and that the follow, collect and like buttons change server data and row text. Each test
 * resets the stub to a signed-in user id (or an empty one for a guest), opens MainActivity, lays
 * it out and finds the row by its author's name. After any tap that changes data, the activity is
 * laid out again and the row is looked up afresh before its text is read.
 */
package com.sz.beautyforever_doctor.ui.fragment.home;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.ui.MainActivity;
import com.sz.beautyforever_doctor.ui.activity.seeNote.NoteDetailActivity;
import com.sz.beautyforever_doctor.ui.activity.userMain.UserMainActivity;
import com.sz.beautyforever_doctor.ui.fragment.HomeUi;
import com.sz.beautyforever_doctor.ui.login.PasswordLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The diary list of a home tag (TagFragment) and its per-row actions. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class TagFragmentTest {

    // A tag tab lists that tag's diaries; a row opens the diary, the avatar the author's page.
    @Test
    public void tagListsItsDiariesAndOpensThem() {
        // reset("1") signs in as user 1 and returns the stub whose tables the assertions read.
        // Diary 101 is the one whose row carries this author.
        StubServer s = HomeUi.reset("1");
        MainActivity a = HomeUi.main();
        HomeUi.layout(a);
        View row = HomeUi.rowOf(a, "小美");
        JsonObject d = s.find("diaries", "jid", "101");
        // The row's read count must equal the stored click field, compared as text.
        assertEquals(d.get("click").getAsString(), HomeUi.text(row, R.id.read_num));
        row.performClick();
        // getNextStartedActivity pops Robolectric's queue of started intents, so each call sees
        // only what was started since the previous pop.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(NoteDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("cid"));
        // ll_jump is a view inside the row with its own click. It opens the author's page with "3"
        // as the user extra, apart from the row click.
        row.findViewById(R.id.ll_jump).performClick();
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(UserMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("user"));
        // The list request must carry the signed-in id as user_id.
        assertEquals("1", s.last("/tag/for-diary").params.get("user_id"));
    }

    // Following the author toggles on the server; a second tap takes it back; a guest is asked to log in.
    @Test
    public void followAuthorToggles() {
        StubServer s = HomeUi.reset("1");
        MainActivity a = HomeUi.main();
        HomeUi.layout(a);
        // The first tap follows, and the stub must then hold a follow from user 1 to user 3 with
        // to_type 1.
        HomeUi.click(HomeUi.rowOf(a, "小美").findViewById(R.id.guanzhu));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertEquals(true, HomeUi.has(s, "follows", "from_user_id", "1", "to_user_id", "3", "to_type", "1"));
        HomeUi.layout(a);
        assertEquals("已关注", HomeUi.text(HomeUi.rowOf(a, "小美"), R.id.guanzhu));
        // The same button on the re-fetched row now undoes the follow, and the stored record must
        // be gone.
        HomeUi.click(HomeUi.rowOf(a, "小美").findViewById(R.id.guanzhu));
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        assertEquals(false, HomeUi.has(s, "follows", "from_user_id", "1", "to_user_id", "3", "to_type", "1"));

        // With an empty uid the app runs as a guest, so the follow tap must only toast a login
        // prompt and write nothing.
        HomeUi.reset("");
        MainActivity guest = HomeUi.main();
        HomeUi.layout(guest);
        HomeUi.click(HomeUi.rowOf(guest, "小美").findViewById(R.id.guanzhu));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(false, HomeUi.has(s, "follows", "from_user_id", "1", "to_user_id", "3", "to_type", "1"));
    }

    // Collecting a diary counts it on the server and on the row; a second tap takes it back.
    @Test
    public void collectDiaryToggles() {
        StubServer s = HomeUi.reset("1");
        MainActivity a = HomeUi.main();
        HomeUi.layout(a);
        // The starting count is read from the stub so the test holds for any seeded value. For
        // example, 4 before collecting must show 5 on the row, and the stored value must go back
        // to 4 after the second tap.
        int before = Integer.parseInt(s.find("diaries", "jid", "101").get("collections").getAsString());
        HomeUi.click(HomeUi.rowOf(a, "小美").findViewById(R.id.collection));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(true, HomeUi.has(s, "collections", "user_id", "1", "passivity_id", "101", "passivity_type", "1"));
        HomeUi.layout(a);
        assertEquals(String.valueOf(before + 1), HomeUi.text(HomeUi.rowOf(a, "小美"), R.id.coll_num));
        HomeUi.click(HomeUi.rowOf(a, "小美").findViewById(R.id.collection));
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        assertEquals(String.valueOf(before), s.find("diaries", "jid", "101").get("collections").getAsString());
    }

    // Liking a diary counts on the server; a guest is sent to the password login.
    @Test
    public void likeDiaryTogglesAndGuestMustLogIn() {
        StubServer s = HomeUi.reset("1");
        MainActivity a = HomeUi.main();
        HomeUi.layout(a);
        int before = Integer.parseInt(s.find("diaries", "jid", "101").get("liker").getAsString());
        HomeUi.click(HomeUi.rowOf(a, "小美").findViewById(R.id.zan_num));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        assertEquals(String.valueOf(before + 1), s.find("diaries", "jid", "101").get("liker").getAsString());
        HomeUi.layout(a);
        assertEquals(String.valueOf(before + 1), HomeUi.text(HomeUi.rowOf(a, "小美"), R.id.zan_num));

        HomeUi.reset("");
        MainActivity guest = HomeUi.main();
        HomeUi.layout(guest);
        // Drains any activity started while the guest screen opened, so the next pop is the one
        // caused by the like tap.
        shadowOf(guest).getNextStartedActivity();
        HomeUi.click(HomeUi.rowOf(guest, "小美").findViewById(R.id.zan_num));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(PasswordLoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
        // No like request may reach the server for a guest.
        assertNull(s.last("/diary/for-like"));
    }
}
