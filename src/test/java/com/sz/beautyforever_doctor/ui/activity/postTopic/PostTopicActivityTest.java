/*
 * Posts a topic the way a user would: from MainActivity's add button, through title and content
 * fields, a tag from ChooseSignActivity, and one picture through the picker and a crop step. No
 * other app answers in the test, so each activity-for-result is captured from the shadow and
 * answered by hand with receiveResult. The test writes the picture files itself. The stub's topics
 * table then shows what was published.
 */
package com.sz.beautyforever_doctor.ui.activity.postTopic;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.google.gson.JsonObject;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.ui.MainActivity;
import com.sz.beautyforever_doctor.ui.activity.PostTopicActivity;
import com.sz.beautyforever_doctor.ui.activity.seeNote.CommunityUi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stub.Robo;
import stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Posting a topic "发帖" from the main screen's add button, with a tag chosen on ChooseSignActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PostTopicActivityTest {
    private StubServer s;

    @Before
    public void setUp() {
        s = CommunityUi.reset("1");
    }

    private static PostTopicActivity open() {
        MainActivity m = CommunityUi.main();
        m.findViewById(R.id.add).performClick();
        return CommunityUi.next(m, PostTopicActivity.class);
    }

    /** Writes a small picture file, as the picker and the cropper would. */
    private static void png(File f) throws java.io.IOException {
        // A 16×16 RGB image is enough for the app to decode and upload. ImageIO is available
        // because the tests run on a desktop JVM.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", f);
    }

    private static TextView publish(PostTopicActivity a) {
        // The publish button is the first child of the header's right-hand layout.
        return (TextView) ((LinearLayout) a.findViewById(R.id.right)).getChildAt(0);
    }

    /** Picks a tag on ChooseSignActivity and hands its result back to the screen that asked. */
    private static void chooseTag(PostTopicActivity a, String name) {
        a.findViewById(R.id.rl_choose).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ChooseSignActivity.class.getName(), asked.intent.getComponent().getClassName());
        // The tag screen is started for a result with request code 20. The same intent is then
        // used to start ChooseSignActivity for real.
        assertEquals(20, asked.requestCode);
        ChooseSignActivity c = CommunityUi.start(ChooseSignActivity.class, asked.intent);
        // Only 医疗美容 tags are requested, so 双眼皮 is listed and 美甲 is not.
        assertEquals("医疗美容", StubServer.start().last("/card/get-card-tag").params.get("type"));
        assertTrue(CommunityUi.shows(c, "双眼皮"));
        assertTrue(!CommunityUi.shows(c, "美甲"));
        CommunityUi.text(c.getWindow().getDecorView(), name).performClick();
        assertTrue(c.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        // Hands the tag screen's result intent back to the posting screen, standing in for the
        // system's result delivery.
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(c).getResultIntent());
    }

    @Test
    public void postsATopicWithTagAndPicture() throws Exception {
        PostTopicActivity a = open();
        EditText title = a.findViewById(R.id.et_title);
        title.setText("术后第一周");
        // The five-character title gives the counter "5/50".
        assertEquals("5/50", ((TextView) a.findViewById(R.id.tv_title_count)).getText().toString());
        ((EditText) a.findViewById(R.id.et_say_sth)).setText("消肿比想象的快");
        chooseTag(a, "隆鼻");
        assertEquals("隆鼻", ((TextView) a.findViewById(R.id.tv_sign)).getText().toString());

        // A picture: the picker, then the square crop.
        CommunityUi.text(a.getWindow().getDecorView(), "+ 图片").performClick();
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        w.getContentView().findViewById(R.id.g_btn_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        File picked = new File(a.getCacheDir(), "picked.png");
        png(picked);
        ArrayList<BaseMedia> media = new ArrayList<>();
        media.add(new ImageMedia(picked.getPath()));
        // The picker's answer is a Boxing list holding one ImageMedia. The screen reacts by
        // starting a crop for that file.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra(Boxing.EXTRA_RESULT, media));
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // No cropper runs, so the test creates the output file at the crop's EXTRA_OUTPUT path
        // before reporting success with an empty intent.
        new File(out.getPath()).getParentFile().mkdirs();
        png(new File(out.getPath()));
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        publish(a).performClick();
        Robo.settle();
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        List<JsonObject> mine = CommunityUi.rows(s, "topics", "uid", "1", "title", "术后第一周");
        assertEquals(1, mine.size());
        // The chosen tag 隆鼻 is stored as tag "2", and the one cropped picture becomes a single
        // image entry.
        assertEquals("2", mine.get(0).get("tag").getAsString());
        assertEquals("消肿比想象的快", mine.get(0).get("content").getAsString());
        assertEquals(1, mine.get(0).getAsJsonArray("image").size());
        // After publishing, the screen starts MainActivity and finishes itself.
        Intent back = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    // Without content or without a tag nothing is sent.
    @Test
    public void incompletePostIsRefused() {
        PostTopicActivity a = open();
        ((EditText) a.findViewById(R.id.et_title)).setText("标题");
        publish(a).performClick();
        // A title alone is refused, and so is title plus content with no tag.
        assertEquals("请填写完整", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_say_sth)).setText("内容");
        publish(a).performClick();
        assertEquals("请填写完整", ShadowToast.getTextOfLatestToast());
        // Settling lets any queued request run, so the missing /card/create shows nothing was
        // sent.
        Robo.settle();
        assertNull(s.last("/card/create"));
    }
}
