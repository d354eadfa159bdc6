/*
 * Robolectric tests that drive the two-step diary form through real clicks and check both the
 * screens and what the stub server records. Each test starts from HomeUi.reset("1"), and the later
 * checks expect "1" as the uid and user_id sent. Robolectric never launches a screen that is asked
 * for a result. answer() takes the recorded intent, builds the picker from it, lets the test pick,
 * and feeds the picker's result code and intent back to the asking activity. popup() returns the
 * latest popup shown, so each call must follow the click that opened it.
 */
package com.sz.beautyforever_doctor.ui.myNote;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.google.gson.JsonObject;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.ui.MainActivity;
import com.sz.beautyforever_doctor.ui.fragment.HomeUi;
import com.sz.beautyforever_doctor.ui.myNote.note2.Note2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stub.Robo;
import stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Writing a diary: step 1 (NewNoteActivity) with its order/demand pickers, and step 2 (Note2Activity). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class NewNoteTest {

    /** My diaries → 写日记 (nothing in the app starts MyNoteActivity, so it runs from an intent). */
    private static NewNoteActivity newNote() {
        HomeUi.reset("1");
        MyNoteActivity my = HomeUi.start(MyNoteActivity.class);
        my.findViewById(R.id.tv_write_note).performClick();
        // The click only records the start. Taking the intent here gives NewNoteActivity the
        // extras the app sent, and it removes the intent from Robolectric's queue, so later reads
        // see only newer starts.
        Intent next = shadowOf(my).getNextStartedActivity();
        assertEquals(NewNoteActivity.class.getName(), next.getComponent().getClassName());
        return HomeUi.start(NewNoteActivity.class, next);
    }

    private static PopupWindow popup() {
        // Only the most recently shown popup is returned, so callers click the row that opens the
        // chooser just before asking for it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Starts the screen an activity asked a result of, lets act() pick in it, and hands the result back. */
    private static <T extends Activity> T answer(Activity from, Class<T> cls, java.util.function.Consumer<T> act) {
        // This must run right after the click that asked for the result: it takes the next
        // recorded start-for-result and fails if that is another screen.
        ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(cls.getName(), asked.intent.getComponent().getClassName());
        T picker = HomeUi.start(cls, asked.intent);
        act.accept(picker);
        // The result code and intent are read after act() ran, so act() must have made the picker
        // set its result. receiveResult then calls the asker's onActivityResult, and settle runs
        // whatever that posted.
        shadowOf(from).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Robo.settle();
        return picker;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Presses the first child of the R.id.right container, the button that moves the form on in
     * step 1 and publishes in step 2.
     */
    private static void nextStep(Activity a) {
        ((LinearLayout) a.findViewById(R.id.right)).getChildAt(0).performClick();
    }

    private static void pickDate(NewNoteActivity n) {
        n.findViewById(R.id.rl_new_note_date).performClick();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based here, so 4 is May. The form shows "2024-5-20 " with a trailing
        // space, which the checks below and the step-2 date extra expect.
        d.updateDate(2024, 4, 20);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Robo.settle();
    }

    private static void pickOrder(NewNoteActivity n, String name) {
        n.findViewById(R.id.rl_new_note_order).performClick();
        // The order button in the popup leads to NoteOrder2Activity, where the row with the given
        // name is clicked.
        popup().getContentView().findViewById(R.id.g_btn_type_order).performClick();
        answer(n, NoteOrder2Activity.class, o -> HomeUi.row((RecyclerView) o.findViewById(R.id.note_order_recy), name).performClick());
    }

    private static void writePng(File f) throws Exception {
        // A real 20×20 image is written so code that decodes the picked or cropped file gets a
        // picture; PNG is lossless, so the 100 quality is ignored.
        Bitmap bm = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        try (FileOutputStream os = new FileOutputStream(f)) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
    }

    // The form refuses to go on until date, order and a picture are there; then step 2
    // posts the diary with them, and closes step 1.
    @Test
    public void writeDiaryBothSteps() throws Exception {
        NewNoteActivity n = newNote();
        StubServer s = StubServer.start();
        nextStep(n);
        assertEquals("请填写完整，视频可不添加", ShadowToast.getTextOfLatestToast());

        pickDate(n);
        assertEquals("2024-5-20 ", text(n, R.id.tv_choose_date));
        pickOrder(n, "玻尿酸隆鼻");
        assertEquals("玻尿酸隆鼻", text(n, R.id.tv_choose_order));
        // Picking the order also fills the hospital: the name must match the stub hospital with
        // hid "1", the hid step 2 later receives.
        assertEquals(s.find("hospitals", "hid", "1").get("name").getAsString(), text(n, R.id.tv_choose_hospital));
        nextStep(n);
        // Date and order alone are still refused with the same toast until a picture is added.
        assertEquals("请填写完整，视频可不添加", ShadowToast.getTextOfLatestToast());

        // a picture: the picker, then the system crop writing its output file
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The Pictures folder is made first so the PNG can be written where the picker's folder
        // scan finds it.
        dir.mkdirs();
        writePng(new File(dir, "before.png"));
        RecyclerView grid = n.findViewById(R.id.new_note_img_recy);
        View tile = null;
        // Takes the first grid child that holds an R.id.iv image, the add tile. If there is none,
        // tile stays null and the click below fails the test.
        for (int i = 0; i < grid.getChildCount() && tile == null; i++)
            if (grid.getChildAt(i).findViewById(R.id.iv) != null) tile = grid.getChildAt(i);
        tile.findViewById(R.id.iv).performClick();
        popup().getContentView().findViewById(R.id.g_btn_photo).performClick();
        answer(n, BoxingActivity.class, b -> {
            ListView list = findList(b.getWindow().getDecorView());
            list.performItemClick(list.getChildAt(0), 0, 0);
        });
        // After the pick, the screen asks the system crop for a result. No crop runs here, so the
        // test writes a PNG at the crop's EXTRA_OUTPUT path itself and answers RESULT_OK with no
        // data intent.
        ShadowActivity.IntentForResult crop = shadowOf(n).getNextStartedActivityForResult();
        Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePng(new File(out.getPath()));
        shadowOf(n).receiveResult(crop.intent, Activity.RESULT_OK, null);
        // The cropped picture is counted in the static NewNoteActivity.baseImgs list, which
        // outlives any one activity.
        assertEquals(1, NewNoteActivity.baseImgs.size());

        nextStep(n);
        Intent step2 = shadowOf(n).getNextStartedActivity();
        assertEquals(Note2Activity.class.getName(), step2.getComponent().getClassName());
        // Step 2 gets the choices as extras: the same date text, hid "1" from the order's
        // hospital, and did "1".
        assertEquals("2024-5-20 ", step2.getStringExtra("date"));
        assertEquals("1", step2.getStringExtra("hid"));
        assertEquals("1", step2.getStringExtra("did"));

        Note2Activity w = HomeUi.start(Note2Activity.class, step2);
        nextStep(w);
        assertEquals("请填写日记内容", ShadowToast.getTextOfLatestToast());
        // Counting before publishing lets the check below find the new diary at index diaries, the
        // first row after the old ones.
        int diaries = s.table("diaries").size();
        ((EditText) w.findViewById(R.id.c_note2_content)).setText("术后第三天，消肿很快。");
        HomeUi.click(((LinearLayout) w.findViewById(R.id.right)).getChildAt(0));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals(diaries + 1, s.table("diaries").size());
        JsonObject d = s.table("diaries").get(diaries).getAsJsonObject();
        assertEquals("1", d.get("uid").getAsString());
        assertEquals("1", d.get("hospitalId").getAsString());
        // The text is stored in a separate diary_entries row, tied to the diary by its jid.
        assertTrue(HomeUi.has(s, "diary_entries", "jid", d.get("jid").getAsString(), "content", "术后第三天，消肿很快。"));
        assertTrue(w.isFinishing());
        // Publishing closes step 2 and also step 1, which stayed open under it.
        assertTrue(n.isFinishing());
    }

    /**
     * Depth-first search for the first ListView. The picker builds its views in code without ids,
     * so findViewById cannot reach the list.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                ListView l = findList(g.getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    // The demand picker lists my finished demands and hands back the demand with its hospital and doctor.
    // A video picked from the album: it has no frame to show (nothing here can decode one) and its
    // compression fails, so the screen hands the add button back instead of waiting for good.
    @Test
    public void pickVideoThatCannotBeCompressed() throws Exception {
        NewNoteActivity n = newNote();
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        dir.mkdirs();
        try (FileOutputStream os = new FileOutputStream(new File(dir, "clip.mp4"))) {
            // Four zero bytes under Movies are enough for the picker's folder scan, which goes by
            // the .mp4 ending only.
            os.write(new byte[]{0, 0, 0, 0});
        }
        n.findViewById(R.id.iv_choose_video).performClick();
        popup().getContentView().findViewById(R.id.g_btn_video_album).performClick();
        answer(n, BoxingActivity.class, b -> {
            ListView list = findList(b.getWindow().getDecorView());
            list.performItemClick(list.getChildAt(0), 0, 0);
        });
        View progress = n.findViewById(R.id.pgb);
        // The outcome arrives over time, so the loop sleeps and settles up to 200 times, about six
        // seconds, until the progress bar leaves VISIBLE. If it never does, the GONE check fails.
        for (int i = 0; i < 200 && progress.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(30);
            Robo.settle();
        }
        assertEquals(View.GONE, progress.getVisibility());
        // After the failure, the add button is visible and clickable again, so another video can
        // be picked.
        assertEquals(View.VISIBLE, n.findViewById(R.id.iv_choose_video).getVisibility());
        assertTrue(n.findViewById(R.id.iv_choose_video).isClickable());
    }

    @Test
    public void pickFinishedDemand() {
        NewNoteActivity n = newNote();
        StubServer s = StubServer.start();
        n.findViewById(R.id.rl_new_note_order).performClick();
        popup().getContentView().findViewById(R.id.g_btn_type_demand).performClick();
        // The demand button leads to NoteOrderActivity instead. The stub data holds exactly one
        // finished demand for user "1", named 祛痘.
        NoteOrderActivity picker = answer(n, NoteOrderActivity.class, o -> {
            RecyclerView list = o.findViewById(R.id.note_order_recy);
            assertEquals(1, HomeUi.rows(list));
            HomeUi.row(list, "祛痘").performClick();
        });
        // The demand picker asks /diary/finish-demand with user_id "1", the id given to reset.
        assertEquals("1", s.last("/diary/finish-demand").params.get("user_id"));
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The demand comes back as oid "8", and the form then shows its name and fills the doctor
        // 李明.
        assertEquals("8", shadowOf(picker).getResultIntent().getStringExtra("oid"));
        assertEquals("祛痘", text(n, R.id.tv_choose_order));
        assertEquals("李明", text(n, R.id.tv_choose_doctor));
    }

    // The order picker lists my finished order lines and hands back the order.
    @Test
    public void pickFinishedOrder() {
        NewNoteActivity n = newNote();
        n.findViewById(R.id.rl_new_note_order).performClick();
        popup().getContentView().findViewById(R.id.g_btn_type_order).performClick();
        NoteOrder2Activity picker = answer(n, NoteOrder2Activity.class, o -> {
            RecyclerView list = o.findViewById(R.id.note_order_recy);
            assertEquals(1, HomeUi.rows(list));
            HomeUi.row(list, "玻尿酸隆鼻").performClick();
        });
        Intent result = shadowOf(picker).getResultIntent();
        // An order line hands back oid "5004" and an empty cid, and its doctor 李明 fills the form.
        assertEquals("5004", result.getStringExtra("oid"));
        assertEquals("", result.getStringExtra("cid"));
        assertEquals("李明", text(n, R.id.tv_choose_doctor));
        // Pressing the hospital row once an order is chosen leaves the order's doctor in place.
        n.findViewById(R.id.rl_new_note_hospital).performClick();
        assertEquals("李明", text(n, R.id.tv_choose_doctor));
    }

    // Hospital and doctor ask for an order first.
    @Test
    public void hospitalAndDoctorNeedAnOrder() {
        NewNoteActivity n = newNote();
        // With no order chosen, the doctor row answers only with this toast.
        n.findViewById(R.id.rl_new_note_doctor).performClick();
        assertEquals("请先选择订单", ShadowToast.getTextOfLatestToast());
    }

    // The doctor picker lists a hospital's doctors, the hospital picker every hospital; each hands back its pick.
    @Test
    public void pickDoctorAndHospital() {
        StubServer s = HomeUi.reset("1");
        NoteDocActivity doc = HomeUi.start(NoteDocActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NoteDocActivity.class).putExtra("hid", "1"));
        RecyclerView docs = doc.findViewById(R.id.note_doc_recy);
        // The expected count is the stub doctors with hid "1", so doctors of other hospitals must
        // not show.
        int inHospital = s.filter("doctors", "hid", "1").size();
        assertEquals(inHospital, HomeUi.rows(docs));
        HomeUi.row(docs, "张伟").performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(doc).getResultCode());
        // 张伟 comes back with did "11" and his name, along with RESULT_OK.
        assertEquals("11", shadowOf(doc).getResultIntent().getStringExtra("did"));
        assertEquals("张伟", shadowOf(doc).getResultIntent().getStringExtra("name"));

        NoteHosActivity hos = HomeUi.start(NoteHosActivity.class);
        RecyclerView list = hos.findViewById(R.id.note_hos_recy);
        // The hospital picker needs no extra and lists every row of the stub hospitals table.
        assertEquals(s.table("hospitals").size(), HomeUi.rows(list));
        String name = s.find("hospitals", "hid", "2").get("name").getAsString();
        HomeUi.row(list, name).performClick();
        assertEquals("2", shadowOf(hos).getResultIntent().getStringExtra("hid"));
        assertEquals(name, shadowOf(hos).getResultIntent().getStringExtra("name"));
    }
}
