/*
 * Opens the diary feed from MainActivity's button and checks it against the stub's diaries table:
 * the rows for the shown city, the project filter sent as "search" and the media filter sent as
 * "filter". The city's first diary is used throughout, so its typeId and after_video_url decide
 * what each filter should leave.
 */
package com.sz.beautyforever_doctor.ui.activity.seeNote;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import stub.Robo;
import stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The diary feed "看日记" from the home page, with its project and media filters. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ReadDateNote2ActivityTest {
    private StubServer s;

    @Before
    public void setUp() {
        s = CommunityUi.reset("1");
    }

    /**
     * The XRecyclerView adapter counts two extra items around the data rows, so 2 is subtracted to
     * get the diary count.
     */
    private static int rows(ReadDateNote2Activity a) {
        return ((XRecyclerView) a.findViewById(R.id.see_note_recy)).getAdapter().getItemCount() - 2;
    }

    @Test
    public void feedFilteredByProjectAndMedia() {
        MainActivity m = CommunityUi.main();
        m.findViewById(R.id.read_date_note).performClick();
        ReadDateNote2Activity a = CommunityUi.next(m, ReadDateNote2Activity.class);
        assertEquals("看日记", ((TextView) a.findViewById(R.id.title)).getText().toString());
        String city = ((TextView) a.findViewById(R.id.tv_location)).getText().toString();
        // The first request asks for all media, with filter "0".
        assertEquals("0", s.last("/tag/for-look-diary").params.get("filter"));
        // Compared with the stub diaries of whatever city the screen shows, so the check holds for
        // any current city.
        List<JsonObject> here = CommunityUi.rows(s, "diaries", "city", city);
        assertEquals(here.size(), rows(a));
        JsonObject d = here.get(0);
        String jid = d.get("jid").getAsString();
        TextView author = CommunityUi.text(a.getWindow().getDecorView(), name(d));

        // A row opens the diary's overview.
        CommunityUi.click(a, CommunityUi.rowOf(author));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(NoteDetailActivity.class.getName(), next.getComponent().getClassName());
        // The row passes the diary's jid under "cid" to the overview.
        assertEquals(jid, next.getStringExtra("cid"));

        // The project list comes from the server, after a fixed "全部项目".
        a.findViewById(R.id.rl_moren_paixu).performClick();
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView types = p.getContentView().findViewById(R.id.type_listView);
        assertEquals(18, types.getAdapter().getCount());
        String typeId = d.get("typeId").getAsString();
        // The project with id n is clicked at position n − 1; for example, typeId 3 is clicked at
        // position 2, and the request must then carry "3" as search.
        types.performItemClick(null, Integer.parseInt(typeId) - 1, 0);
        Robo.settle();
        CommunityUi.layout(a);
        assertEquals(typeId, s.last("/tag/for-look-diary").params.get("search"));
        // Exactly one row is left for that project in this city.
        assertEquals(1, rows(a));

        // Video only, then text only.
        LinearLayout right = a.findViewById(R.id.right);
        // Whether this diary has an after-video decides what the video-only filter should leave on
        // screen.
        boolean video = !d.get("after_video_url").getAsString().isEmpty();
        CommunityUi.click(a, right.getChildAt(0));
        assertEquals("1", s.last("/tag/for-look-diary").params.get("filter"));
        // The list is hidden when the video filter leaves no diary and is shown otherwise.
        assertEquals(video ? View.VISIBLE : View.GONE, a.findViewById(R.id.see_note_recy).getVisibility());
        CommunityUi.click(a, right.getChildAt(1));
        assertEquals("2", s.last("/tag/for-look-diary").params.get("filter"));
        // Text-only keeps a diary without video, so the single row returns; when the diary has a
        // video, the count is not checked.
        if (!video) assertEquals(1, rows(a));
    }

    /** The author's name as the users table (E) has it. */
    private String name(JsonObject d) {
        // Maps uid "3" to 小美 and every other uid to 阿强, which holds only for the two authors in
        // the stub.
        return d.get("uid").getAsString().equals("3") ? "小美" : "阿强";
    }
}
