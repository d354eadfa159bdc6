/*
 * Plays one video, whose address arrives as the "url" intent extra, in a full-screen view, with a
 * heading from the "title" extra. initView finds the views and wires the close controls, then
 * initData loads the uri without starting playback. Playback starts only when the play icon is
 * tapped, which hides the icon; the completion listener shows the icon again so the video can be
 * replayed.
 */
package com.sz.beautyforever_doctor.ui.activity.seeNote;

import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.base.BaseActivity2;
import com.sz.beautyforever_doctor.tool.FullScreenVideoView;

public class NoteDetailVideoActivity extends BaseActivity2 implements View.OnClickListener {

    private FullScreenVideoView videoView;
    private String img, url;
    private ImageView bg, play;

    @Override
    public int setLayout() {
        return R.layout.activity_note_detail_video;
    }

    @Override
    public void initView() {
        // Both the back icon, wired here, and the title-bar area around it, wired in initTitle,
        // close the screen.
        initTitle();
        videoView = (FullScreenVideoView) findView(R.id.video_view);
        findView(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        play = (ImageView) findView(R.id.iv_play);
        bg = (ImageView) findView(R.id.iv_bg);
        bg.setVisibility(View.GONE);
        play.setOnClickListener(this);
    }

    @Override
    public void initData() {

        img = getIntent().getStringExtra("img");
        // The url is parsed directly, so this extra must be present. initData also relies on
        // initView having already set videoView.
        url = getIntent().getStringExtra("url");

        Uri uri = Uri.parse(url);
        videoView.setOnCompletionListener(new MyPlayerOnCompletionListener());
        videoView.setVideoURI(uri);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        // Only the play icon is registered with this listener.
        switch (v.getId()) {
            case R.id.iv_play:
                play.setVisibility(View.GONE);
                videoView.start();
                break;
        }
    }

    private void initTitle() {//标题
        RelativeLayout rlTitleBack = (RelativeLayout) findViewById(R.id.rl_back);
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setImageResource(R.mipmap.img_back);
        rlTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("视频");
        String titleName = getIntent().getStringExtra("title");
        // A null or empty "title" extra keeps the default 视频 heading.
        if (!TextUtils.isEmpty(titleName)) {
            title.setText(titleName);
        }

    }

    /**
     * Showing the play icon again after playback ends lets another tap call start() once more.
     */
    class MyPlayerOnCompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            play.setVisibility(View.VISIBLE);
        }

    }


}
