/*
 * Plays one video from the "url" intent extra in a VideoView with a MediaController, and shows the
 * "title" extra when it is present. A centre play image starts playback and reappears when
 * playback completes. The all button requests the other orientation after saving the playback
 * position. onConfigurationChanged then seeks back to that position and swaps the layout, title
 * bar and icon. flag records which orientation the last change applied.
 */
package com.sz.beautyforever_doctor.ui.activity.live.liveDetail;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.base.BaseActivity2;
import com.sz.beautyforever_doctor.ui.fragment.home.HomeFragment;

public class VideoActivity extends BaseActivity2 implements View.OnClickListener {
    private String img, url;
    private VideoView videoView;
    private ImageView play, bg, back, all;
    /**
     * Playback position in milliseconds, saved just before an orientation request and restored by
     * seekTo after the change.
     */
    private int pos = 0;
    private RelativeLayout title1;
    /**
     * True while portrait, so the next all click requests landscape; onConfigurationChanged, not
     * the click, flips it.
     */
    private boolean flag = true;

    @Override
    public int setLayout() {
        return R.layout.activity_video;
    }

    @Override
    public void initData() {
        // Needs initView to have run first, because videoView is assigned there.
        url = getIntent().getStringExtra("url");
        Uri uri = Uri.parse(url);
        // Only sets the source; playback waits for the play image click.
        videoView.setVideoURI(uri);
        //设置视频控制器
        videoView.setMediaController(new MediaController(this));
        //播放完成回调
        videoView.setOnCompletionListener(new MyPlayerOnCompletionListener());
        //请求焦点
        videoView.requestFocus();
    }

    @Override
    public void initView() {
        initTitle();
        videoView = (VideoView) findView(R.id.video_view);
        play = (ImageView) findView(R.id.iv_play);
        title1 = (RelativeLayout) findView(R.id.title1);
        all = (ImageView) findView(R.id.all);
        // Starts with the screen icon that matches the initial portrait layout;
        // onConfigurationChanged swaps it later.
        all.setBackgroundResource(R.mipmap.screen);
        //播放按钮的点击
        play.setOnClickListener(this);
        //全屏显示的图片点击
        all.setOnClickListener(this);
    }

    class MyPlayerOnCompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Showing the play image again lets the viewer restart, since a click on it calls
            // start.
            play.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all:
                if (flag) {
                    // pos is saved in both branches because onConfigurationChanged seeks to it
                    // once the new orientation arrives.
                    pos = videoView.getCurrentPosition();
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    pos = videoView.getCurrentPosition();
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            case R.id.iv_play:
                play.setVisibility(View.GONE);//隐藏屏幕中间的图片
                videoView.start();//开始播放视频
                break;
            default:
                break;
        }
    }

    /**
     * 初始化标题栏控件
     */
    private void initTitle() {
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setImageResource(R.mipmap.img_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("视频");
        // The "title" extra replaces the default title only when it is non-empty.
        String t = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(t)) {
            title.setText(t);
        }
    }

    /**
     * 屏幕发生变化时的回调
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        int mCurrentOrientation = getResources().getConfiguration().orientation;
        if (mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            //切换为竖屏
            all.setBackgroundResource(R.mipmap.screen);
            // Portrait restores the title bar and a full-width, wrap-height video, and sets flag
            // so the next click asks for landscape.
            videoView.seekTo(pos);
            title1.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            videoView.setLayoutParams(params);
            flag = true;
        } else if (mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            //切换为横屏
            all.setBackgroundResource(R.mipmap.out_screen);
            // Landscape hides the title bar and centres the video with its height set to
            // HomeFragment.ssWidth, then clears flag.
            videoView.seekTo(pos);
            title1.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                    (ViewGroup.LayoutParams.WRAP_CONTENT, HomeFragment.ssWidth);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            videoView.setLayoutParams(params);
            flag = false;
        }
        // The superclass is called after the views are adjusted for the new orientation.
        super.onConfigurationChanged(newConfig);
    }
}
