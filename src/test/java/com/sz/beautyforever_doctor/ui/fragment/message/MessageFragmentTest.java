/*
 * Exercises MainActivity's message tab against the stub server. The tests cover listing user 1's
 * messages newest first, paging past the end, marking one or all messages read, routing by message
 * type, and deleting after a confirmation dialog. messages() resets the stub to a user id and
 * switches to the tab, and the tests then reach the same stub data through StubServer.start(). A
 * guest opening the tab is sent to the SMS login, and the list is never built.
 */
package com.sz.beautyforever_doctor.ui.fragment.message;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.ui.MainActivity;
import com.sz.beautyforever_doctor.ui.activity.myFans.MyFansActivity;
import com.sz.beautyforever_doctor.ui.activity.seeNote.NoteDetail2Activity;
import com.sz.beautyforever_doctor.ui.fragment.HomeUi;
import com.sz.beautyforever_doctor.ui.login.PhoneLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.Robo;
import stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message tab. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MessageFragmentTest {

    /**
     * Reset comes before main() so the activity starts as that user. The tab switch is what makes
     * the list load.
     */
    private static MainActivity messages(String uid) {
        HomeUi.reset(uid);
        MainActivity a = HomeUi.main();
        HomeUi.tab(a, R.id.message);
        return a;
    }

    // The tab lists my messages newest first and says when there are no more; a guest must log in.
    @Test
    public void listsMyMessagesAndGuestMustLogIn() {
        MainActivity a = messages("1");
        XRecyclerView list = a.findViewById(R.id.message_recy);
        // Six rows are listed for user 1. The stub holds seven messages, and the absent one must
        // not show.
        assertEquals(6, HomeUi.rows(list));
        // The newest message is expected at child index 1.
        assertEquals("系统通知：积分规则已更新", HomeUi.text(list.getChildAt(1), R.id.tv));
        assertNull(HomeUi.row(list, "王芳医生，您有一条新消息"));
        // loadMore asks for a further page. With everything already shown, the app toasts that
        // there is no more and the count stays at six. settle lets the request finish before the
        // toast is read.
        list.loadMore();
        Robo.settle();
        assertEquals("已经没有了", ShadowToast.getTextOfLatestToast());
        assertEquals(6, HomeUi.rows(list));

        MainActivity guest = messages("");
        assertEquals(PhoneLoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
        assertNull(guest.findViewById(R.id.message_recy));
    }

    // Opening a message marks it read and routes on its type; a message with nothing behind it only gets read.
    @Test
    public void openingMarksReadAndRoutes() {
        MainActivity a = messages("1");
        StubServer s = StubServer.start();
        XRecyclerView list = a.findViewById(R.id.message_recy);
        HomeUi.click(HomeUi.row(list, "小美评论了您的日记"));
        // Clicking first marks message 3 read on the server; its type then opens the diary detail
        // with cid 1.
        assertEquals("1", s.find("messages", "mid", "3").get("is_read").getAsString());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(NoteDetail2Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("cid"));
        // A follow message routes to the fans screen instead.
        HomeUi.click(HomeUi.row(list, "小美关注了您"));
        assertEquals(MyFansActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // A system notice only gets is_read set. Nothing is started, so the next pop is null.
        HomeUi.click(HomeUi.row(list, "系统通知：积分规则已更新"));
        assertEquals("1", s.find("messages", "mid", "6").get("is_read").getAsString());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    // "全部已读" marks every message of mine read and hides the badge.
    @Test
    public void markAllReadHidesBadge() {
        MainActivity a = messages("1");
        StubServer s = StubServer.start();
        // img01 is a static badge on MainActivity, visible because user 1 has unread messages.
        assertEquals(View.VISIBLE, MainActivity.img01.getVisibility());
        HomeUi.click(a.findViewById(R.id.yuedu));
        // Marking all read touches only user 1's messages; user 2's unread ones must stay unread.
        assertFalse(HomeUi.has(s, "messages", "user_id", "1", "is_read", "0"));
        assertTrue(HomeUi.has(s, "messages", "user_id", "2", "is_read", "0"));
        assertEquals(View.GONE, MainActivity.img01.getVisibility());
    }

    // A long press asks first; confirming deletes the message on the server and from the list.
    @Test
    public void longPressDeletesAfterConfirm() {
        MainActivity a = messages("1");
        StubServer s = StubServer.start();
        XRecyclerView list = a.findViewById(R.id.message_recy);
        // A long press opens an AlertDialog. The negative button cancels, so all seven stored
        // messages remain.
        HomeUi.row(list, "您的订单已完成").performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Robo.settle();
        assertEquals(7, s.table("messages").size());

        HomeUi.row(list, "您的订单已完成").performLongClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button deletes message 2 on the server. After relayout the list shows five
        // rows without it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Robo.settle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(s.find("messages", "mid", "2"));
        HomeUi.layout(a);
        assertEquals(5, HomeUi.rows(list));
        assertNull(HomeUi.row(list, "您的订单已完成"));
    }
}
