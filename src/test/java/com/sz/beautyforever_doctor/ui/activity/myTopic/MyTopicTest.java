/*
 * Tests the user's own posts list and a post's detail page with its comments against the stub
 * server. myTopics opens the list through the mine tab as the app does. detail starts the post
 * page directly with a "cid" extra after resetting the stub. content builds the text a post row
 * shows, which HomeUi.row uses to find rows. The tests check the UI and then the stub tables,
 * covering deletes, likes, comments and replies, including refusals and guest behaviour.
 */
package com.sz.beautyforever_doctor.ui.activity.myTopic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.ui.MainActivity;
import com.sz.beautyforever_doctor.ui.activity.PostTopicActivity;
import com.sz.beautyforever_doctor.ui.fragment.HomeUi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.Robo;
import stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My posts (MyTopicActivity) and a post's page with its comments (TopicDetailActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MyTopicTest {

    /** Mine tab → 我的帖子, as the app opens it. */
    private static MyTopicActivity myTopics(String uid) {
        // The reset comes first because it picks the signed-in user whose posts the list will
        // load.
        HomeUi.reset(uid);
        MainActivity a = HomeUi.main();
        HomeUi.tab(a, R.id.my);
        View topic = null;
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments())
            if (f.getView() != null && f.getView().findViewById(R.id.ll_topic) != null) topic = f.getView().findViewById(R.id.ll_topic);
        topic.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MyTopicActivity.class.getName(), next.getComponent().getClassName());
        return HomeUi.start(MyTopicActivity.class, next);
    }

    private static TopicDetailActivity detail(String uid, String cid) {
        HomeUi.reset(uid);
        // The page is opened straight from an intent carrying only the post's "cid", skipping the
        // list screen.
        return HomeUi.start(TopicDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class).putExtra("cid", cid));
    }

    /**
     * A post row shows the title and the body separated by a newline, so rows are matched by this
     * joined text. For example, a title "A" and a body "B" give "A\nB".
     */
    private static String content(JsonObject t) {
        return t.get("title").getAsString() + "\n" + t.get("content").getAsString();
    }

    // My posts are listed and open their page; "发帖" opens the editor; someone without posts sees the empty note.
    @Test
    public void myPostsListedAndOpened() {
        MyTopicActivity a = myTopics("1");
        StubServer s = StubServer.start();
        XRecyclerView list = a.findViewById(R.id.diary_recy);
        // The signed-in user "1" owns exactly two posts in the stub data.
        assertEquals(2, HomeUi.rows(list));
        View row = HomeUi.row(list, content(s.find("topics", "cid", "210")));
        row.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("210", next.getStringExtra("cid"));
        a.findViewById(R.id.send_topic).performClick();
        assertEquals(PostTopicActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // A second user without posts starts from a fresh reset and must see the empty note
        // instead of rows.
        MyTopicActivity none = myTopics("2");
        assertEquals(View.VISIBLE, none.findViewById(R.id.ll_no_note).getVisibility());
    }

    // A long press offers deleting; deleting removes the post on the server and from the list;
    // a post already gone on the server reports the failure.
    @Test
    public void deleteMyPost() {
        MyTopicActivity a = myTopics("1");
        StubServer s = StubServer.start();
        XRecyclerView list = a.findViewById(R.id.diary_recy);
        // A long press opens a dialog holding the delete action, which is read as the latest
        // dialog.
        HomeUi.row(list, content(s.find("topics", "cid", "210"))).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        HomeUi.click(dialog.findViewById(R.id.tv_delete));
        // A successful delete removes the post from the stub table, so find returns null.
        assertNull(s.find("topics", "cid", "210"));
        // The list must be laid out again before counting, or the removed row would still be
        // counted.
        HomeUi.layout(a);
        assertEquals(1, HomeUi.rows(list));

        JsonObject other = s.find("topics", "cid", "204");
        HomeUi.row(list, content(other)).performLongClick();
        // The post is removed from the server after the dialog opens but before delete is
        // confirmed, so the server finds nothing to delete.
        s.table("topics").remove(other);
        HomeUi.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete));
        assertEquals("删除失败", ShadowToast.getTextOfLatestToast());
    }

    // A post's page shows it (counting the view); its like toggles on the server.
    @Test
    public void postPageShowsPostAndLikes() {
        TopicDetailActivity a = detail("1", "203");
        StubServer s = StubServer.start();
        JsonObject t = s.find("topics", "cid", "203");
        View decor = a.getWindow().getDecorView();
        assertNotNull(HomeUi.find(decor, content(t)));
        // The header is taken as the parent of the view showing the post text, and the read count,
        // images and like count are read from it.
        View head = (View) HomeUi.find(decor, content(t)).getParent();
        assertEquals(t.get("click").getAsString(), HomeUi.text(head, R.id.read_num));
        // The post carries three images, each added as a child of the image container.
        assertEquals(3, ((LinearLayout) head.findViewById(R.id.ll_img)).getChildCount());
        // The like count is captured first, so a single tap must raise it by exactly one both on
        // the server and on screen.
        int liker = Integer.parseInt(t.get("liker").getAsString());
        HomeUi.click(head.findViewById(R.id.zan_num));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        assertEquals(String.valueOf(liker + 1), t.get("liker").getAsString());
        assertEquals(String.valueOf(liker + 1), HomeUi.text(head, R.id.zan_num));
    }

    // The comments of the post are listed with their writers.
    @Test
    public void commentsListed() {
        TopicDetailActivity a = detail("1", "201");
        XRecyclerView list = a.findViewById(R.id.topic_detail_recy);
        View row = HomeUi.row(list, "冷敷很重要");
        assertNotNull(row);
        assertEquals("阿强", HomeUi.text(row, R.id.name));
        // The comments must have been requested for the post's cid from the intent.
        assertEquals("201", StubServer.start().last("/card/for-comments").params.get("cid"));
    }

    // A comment on the post and a reply to a comment are saved and shown; an empty reply is refused.
    @Test
    public void commentAndReply() {
        TopicDetailActivity a = detail("1", "201");
        StubServer s = StubServer.start();
        EditText box = a.findViewById(R.id.et_send_comment);
        // The box is tapped before text is entered, as a user would focus it.
        Robo.tap(box);
        box.setText("护理要点记下了");
        HomeUi.click(a.findViewById(R.id.heart));
        // A top-level comment is stored with parent "0" and target "card" for this post.
        assertTrue(HomeUi.has(s, "comments", "target", "card", "target_id", "201", "user_id", "1", "parent", "0", "msgContent", "护理要点记下了"));
        // The input box is cleared after a successful send.
        assertEquals("", box.getText().toString());
        HomeUi.layout(a);
        XRecyclerView list = a.findViewById(R.id.topic_detail_recy);
        assertNotNull(HomeUi.row(list, "护理要点记下了"));

        // Tapping a comment's text makes it the reply target. The box is still empty from the
        // previous send, so sending is refused.
        HomeUi.row(list, "冷敷很重要").findViewById(R.id.content).performClick();
        HomeUi.click(a.findViewById(R.id.heart));
        assertEquals("请填写评论", ShadowToast.getTextOfLatestToast());
        box.setText("谢谢分享");
        HomeUi.click(a.findViewById(R.id.heart));
        // The reply's parent is the tapped comment's pid, 5005, the same record the like test
        // reads.
        assertTrue(HomeUi.has(s, "comments", "parent", "5005", "user_id", "1", "to_user_id", "4", "msgContent", "谢谢分享"));
    }

    // Liking a comment counts on the server; a guest is sent to log in.
    @Test
    public void likeComment() {
        TopicDetailActivity a = detail("1", "201");
        StubServer s = StubServer.start();
        XRecyclerView list = a.findViewById(R.id.topic_detail_recy);
        HomeUi.click(HomeUi.row(list, "冷敷很重要").findViewById(R.id.zan_num));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        // The comment's like count goes from zero to one, and a like record keyed by user, kind
        // and comment id is added.
        assertEquals("1", s.find("comments", "pid", "5005").get("liker").getAsString());
        assertTrue(HomeUi.has(s, "likes", "user_id", "1", "kind", "comment", "id", "5005"));

        // An empty user id opens the page as a guest.
        TopicDetailActivity guest = detail("", "201");
        HomeUi.click(HomeUi.row((XRecyclerView) guest.findViewById(R.id.topic_detail_recy), "冷敷很重要").findViewById(R.id.zan_num));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals("0", s.find("comments", "pid", "5005").get("liker").getAsString());
    }
}
