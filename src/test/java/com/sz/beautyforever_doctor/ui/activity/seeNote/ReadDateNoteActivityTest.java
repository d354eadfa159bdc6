/*
 * Opens the all-entries screen from the overview of diary 101 and checks paging and the video
 * toggle against the stub's 12 entries, 2 of which have video. A second test starts the screen
 * directly for a diary the stub lacks. setUp resets the stub as user "1" and also starts
 * MainActivity before each test.
 */
package com.sz.beautyforever_doctor.ui.activity.seeNote;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sz.beautyforever_doctor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stub.Robo;
import stub.StubServer;

import static org.junit.Assert.assertEquals;

/** All entries of one diary (ReadDateNoteActivity from the overview's "查看全部日记"), with the video toggle. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ReadDateNoteActivityTest {
    private StubServer s;

    @Before
    public void setUp() {
        s = CommunityUi.reset("1");
        CommunityUi.main();
    }

    /**
     * Subtracts the same two extra adapter items as the feed test, leaving the entry rows.
     */
    private static int rows(ReadDateNoteActivity a) {
        return ((XRecyclerView) a.findViewById(R.id.see_note_recy)).getAdapter().getItemCount() - 2;
    }

    @Test
    public void pagesEntriesAndShowsOnlyVideos() {
        NoteDetailActivity d = CommunityUi.start(NoteDetailActivity.class, CommunityUi.intent(NoteDetailActivity.class).putExtra("cid", "101"));
        d.findViewById(R.id.tv_allNote).performClick();
        ReadDateNoteActivity a = CommunityUi.next(d, ReadDateNoteActivity.class);
        assertEquals("全部日记", ((TextView) a.findViewById(R.id.title)).getText().toString());
        // The first page holds 10 of the 12 entries.
        assertEquals(10, rows(a));
        XRecyclerView list = a.findViewById(R.id.see_note_recy);
        list.loadMore();
        Robo.settle();
        assertEquals(12, rows(a));
        // The load-more request asks for page "1", which brings the last 2 entries: 10 + 2 = 12.
        assertEquals("1", s.last("/diary/for-diary-all").params.get("page"));
        list.loadMore();
        Robo.settle();
        // Another load-more finds nothing and says so in a toast.
        assertEquals("没有数据啦", ShadowToast.getTextOfLatestToast());

        TextView toggle = (TextView) ((LinearLayout) a.findViewById(R.id.right)).getChildAt(0);
        assertEquals("只看视频", toggle.getText().toString());
        CommunityUi.click(a, toggle);
        assertEquals("查看所有", toggle.getText().toString());
        // The toggle flips its label and asks the server for video only, leaving 2 rows; tapping
        // it again reloads 10 rows, not 12.
        assertEquals("1", s.last("/diary/for-diary-all").params.get("video"));
        assertEquals(2, rows(a));
        CommunityUi.click(a, toggle);
        assertEquals(10, rows(a));
    }

    @Test
    public void unknownDiaryFailsToLoad() {
        // Started directly with its extras for diary 999, which the stub lacks, so loading fails
        // with a toast.
        CommunityUi.start(ReadDateNoteActivity.class, CommunityUi.intent(ReadDateNoteActivity.class).putExtra("title", "全部日记")
                .putExtra("url", "http://api.app.example/diary/for-diary-all").putExtra("type", "1").putExtra("jid", "999"));
        assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
    }
}
