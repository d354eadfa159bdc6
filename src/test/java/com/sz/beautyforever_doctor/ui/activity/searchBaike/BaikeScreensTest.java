/*
 * Tests the encyclopedia screens reached from the home page: the category tree of
 * SearchBaiKeActivity, then an entry's BaiKeDetailActivity with its sections and case rows. Each
 * test logs in as user "1" in setUp, opens MainActivity through ClinicUi, and walks to an entry by
 * clicking views and following the intents they start. Case rows are then used to follow, collect
 * and like. Each action is checked both as a toast and as a changed count or row in the server's
 * tables. The guest case blanks the stored did before a fresh entry is opened.
 */
package com.sz.beautyforever_doctor.ui.activity.searchBaike;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.ui.MainActivity;
import com.sz.beautyforever_doctor.ui.activity.live.liveDetail.VideoActivity;
import com.sz.beautyforever_doctor.ui.activity.seeNote.NoteDetail2Activity;
import com.sz.beautyforever_doctor.ui.activity.userMain.UserMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stub.StubServer;

import static com.sz.beautyforever_doctor.ui.activity.searchDoctor.ClinicUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BaikeScreensTest {
    private StubServer s;

    @Before
    public void setUp() {
        // Every test starts logged in as user "1", the id that later requests are checked to
        // carry.
        s = reset("1");
    }

    private SearchBaiKeActivity tree() {
        // The area text is set to the all-areas label before the encyclopedia button is clicked.
        MainActivity m = main("全部地区");
        return open(m, m.findViewById(R.id.baike), SearchBaiKeActivity.class);
    }

    /** Opens an entry by tapping its tag under the given category. */
    private BaiKeDetailActivity entry(String category, String tag) {
        SearchBaiKeActivity a = tree();
        ListView left = a.findViewById(R.id.list);
        // Clicks every left row holding the category. The child index serves as both position and
        // id, which holds only while the list shows its first item at the top.
        for (int i = 0; i < left.getChildCount(); i++) {
            if (textUnder(left.getChildAt(i), category) != null) left.performItemClick(left.getChildAt(i), i, i);
        }
        // Lays out again so the chosen category's tags are bound before the tag is searched for.
        layout(a);
        return open(a, textUnder(a.findViewById(R.id.baike_recy), tag), BaiKeDetailActivity.class);
    }

    /**
     * Collects the titles of visible section rows only, so the count follows expand and collapse.
     */
    private static List<String> titles(LinearLayout contents) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < contents.getChildCount(); i++) {
            View v = contents.getChildAt(i);
            if (v.getVisibility() == View.VISIBLE) out.add(((TextView) v.findViewById(R.id.title)).getText().toString());
        }
        return out;
    }

    // Categories on the left, their sub-projects and tags on the right; a tag opens its entry.
    @Test
    public void browseEncyclopediaTree() {
        SearchBaiKeActivity a = tree();
        ListView left = a.findViewById(R.id.list);
        // Three categories; the first is shown by default, with two sub-projects on the right.
        assertEquals(3, left.getAdapter().getCount());
        RecyclerView right = a.findViewById(R.id.baike_recy);
        assertEquals(2, right.getAdapter().getItemCount());
        assertNotNull(textUnder(right, "全切双眼皮"));
        // Choosing the second category replaces the right list with one sub-project and drops the
        // first category's tag.
        left.performItemClick(left.getChildAt(1), 1, 1);
        layout(a);
        assertEquals(1, right.getAdapter().getItemCount());
        assertNull(textUnder(right, "全切双眼皮"));
        BaiKeDetailActivity d = open(a, textUnder(right, "玻尿酸隆鼻"), BaiKeDetailActivity.class);
        // The tag opens the detail with entry id "5" in the eid extra.
        assertEquals("5", d.getIntent().getStringExtra("eid"));
        assertEquals("玻尿酸隆鼻", ((TextView) d.findViewById(R.id.title)).getText().toString());
    }

    // An entry shows its first sections, "more" adds the rest and collapse goes back; its cases open.
    @Test
    public void readEntryAndCases() {
        BaiKeDetailActivity a = entry("眼部整形", "埋线双眼皮");
        LinearLayout contents = a.findViewById(R.id.content_list);
        // rl_more expands all 12 sections, from the project introduction, through treatment length
        // at index 4, to the picture display last.
        click(a.findViewById(R.id.rl_more));
        layout(a);
        List<String> all = titles(contents);
        assertEquals("项目介绍", all.get(0));
        assertEquals("治疗时长", all.get(4));
        assertEquals("图片展示", all.get(all.size() - 1));
        assertEquals(12, all.size());
        // rl_shou collapses the list back to the first 5.
        click(a.findViewById(R.id.rl_shou));
        assertEquals(5, titles(contents).size());

        XRecyclerView list = a.findViewById(R.id.list);
        // One case row sits after the list's one header; the case request carries user_id "1".
        assertEquals(1, rows(list, 1));
        assertEquals("1", s.last("/encyclopedia/for-case").params.get("user_id"));
        View row = row(list, "小美");
        // Tapping the row opens the note with cid "101"; ll_jump inside the row opens the author's
        // page for user "3".
        assertEquals("101", open(a, row, NoteDetail2Activity.class).getIntent().getStringExtra("cid"));
        assertEquals("3", open(a, row.findViewById(R.id.ll_jump), UserMainActivity.class).getIntent().getStringExtra("user"));

        BaiKeDetailActivity quanqie = entry("眼部整形", "全切双眼皮");
        click(quanqie.findViewById(R.id.rl_shou));
        // An entry with only 4 sections shows all 4 when collapsed, fewer than the limit of 5.
        assertEquals(4, titles((LinearLayout) quanqie.findViewById(R.id.content_list)).size());

        BaiKeDetailActivity video = entry("鼻部整形", "假体隆鼻");
        View vrow = row((RecyclerView) video.findViewById(R.id.list), "阿强");
        // The video view of a case row starts VideoActivity with the video's url.
        click(vrow.findViewById(R.id.video));
        Intent play = next(video);
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("http://video.example/d102.mp4", play.getStringExtra("url"));
    }

    // Following a case's author from its row, then unfollowing; a guest gets a hint.
    @Test
    public void followCaseAuthor() {
        BaiKeDetailActivity a = entry("眼部整形", "埋线双眼皮");
        TextView guan = row((RecyclerView) a.findViewById(R.id.list), "小美").findViewById(R.id.guanzhu);
        // Following writes one follows row from user 1 to author 3 with to_type "1"; after
        // relayout, the same button unfollows and the count returns to 0.
        click(guan);
        assertEquals("关注成功", toast());
        assertEquals(1, follows(s, "1", "3", "1"));
        layout(a);
        click(row((RecyclerView) a.findViewById(R.id.list), "小美").findViewById(R.id.guanzhu));
        assertEquals("取消成功", toast());
        assertEquals(0, follows(s, "1", "3", "1"));

        // With the stored did blanked, a freshly opened entry's follow button shows the log-in
        // hint and writes nothing.
        RuntimeEnvironment.getApplication().getSharedPreferences("did", 0).edit().putString("did", "").commit();
        BaiKeDetailActivity guest = entry("眼部整形", "埋线双眼皮");
        click(row((RecyclerView) guest.findViewById(R.id.list), "小美").findViewById(R.id.guanzhu));
        assertEquals("请先登录", toast());
        assertEquals(0, follows(s, "1", "3", "1"));
    }

    // Collecting a case from its row and taking it back.
    @Test
    public void collectCase() {
        BaiKeDetailActivity a = entry("眼部整形", "埋线双眼皮");
        RecyclerView list = a.findViewById(R.id.list);
        click(row(list, "小美").findViewById(R.id.collection));
        assertEquals("收藏成功", toast());
        // Collecting raises diary 101's collections from 8 to 9 and sends the diary id as
        // passivity_id; the second tap, after relayout, takes it back to 8.
        assertEquals("9", str(s.find("diaries", "jid", "101"), "collections"));
        assertEquals("101", s.last("/collection/create").params.get("passivity_id"));
        layout(a);
        click(row(list, "小美").findViewById(R.id.collection));
        assertEquals("取消成功", toast());
        assertEquals("8", str(s.find("diaries", "jid", "101"), "collections"));
    }

    // Liking a case from its row and taking it back; a guest gets a hint.
    @Test
    public void likeCase() {
        BaiKeDetailActivity a = entry("眼部整形", "埋线双眼皮");
        RecyclerView list = a.findViewById(R.id.list);
        click(row(list, "小美").findViewById(R.id.zan_num));
        assertEquals("点赞成功", toast());
        // Liking raises liker from 15 to 16, which the relaid-out row also shows; the second tap
        // returns it to 15.
        assertEquals("16", str(s.find("diaries", "jid", "101"), "liker"));
        layout(a);
        assertEquals("16", ((TextView) row(list, "小美").findViewById(R.id.zan_num)).getText().toString());
        click(row(list, "小美").findViewById(R.id.zan_num));
        assertEquals("取消成功", toast());
        assertEquals("15", str(s.find("diaries", "jid", "101"), "liker"));

        // A guest's like is refused with the log-in hint.
        RuntimeEnvironment.getApplication().getSharedPreferences("did", 0).edit().putString("did", "").commit();
        BaiKeDetailActivity guest = entry("眼部整形", "埋线双眼皮");
        click(row((RecyclerView) guest.findViewById(R.id.list), "小美").findViewById(R.id.zan_num));
        assertEquals("请先登录", toast());
    }
}
