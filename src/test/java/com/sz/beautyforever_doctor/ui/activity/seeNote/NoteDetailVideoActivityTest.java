/*
 * Starts NoteDetailVideoActivity from an intent with a video url and an image, then plays the
 * video through Robolectric's VideoView shadow. The play icon hides once playing starts and comes
 * back when the completion listener fires, so the video can be started again.
 */
package com.sz.beautyforever_doctor.ui.activity.seeNote;

import android.view.View;
import android.widget.TextView;

import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.tool.FullScreenVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVideoView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Playing a video (NoteDetailVideoActivity; nothing in the app starts it, so it runs from an intent). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class NoteDetailVideoActivityTest {

    @Test
    public void playsAndOffersReplayAtTheEnd() {
        CommunityUi.reset("1");
        NoteDetailVideoActivity a = CommunityUi.start(NoteDetailVideoActivity.class, CommunityUi.intent(NoteDetailVideoActivity.class)
                .putExtra("url", "http://video.example/e1005.mp4").putExtra("img", "http://img.example/e1005_v.jpg"));
        assertEquals("视频", ((TextView) a.findViewById(R.id.title)).getText().toString());
        FullScreenVideoView v = a.findViewById(R.id.video_view);
        ShadowVideoView sv = shadowOf(v);
        // The "url" extra is handed to the video view unchanged.
        assertEquals("http://video.example/e1005.mp4", sv.getVideoURIString());
        View play = a.findViewById(R.id.iv_play);
        play.performClick();
        assertEquals(View.GONE, play.getVisibility());
        assertEquals(ShadowVideoView.START, sv.getCurrentVideoState());
        // Completion is fired by hand through the listener the screen registered on the view.
        sv.getOnCompletionListener().onCompletion(null);
        assertEquals(View.VISIBLE, play.getVisibility());
    }
}
