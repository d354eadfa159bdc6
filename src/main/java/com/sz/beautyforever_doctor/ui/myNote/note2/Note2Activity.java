/*
 * Second screen of note creation. initData loads the user id from preferences, initTitle wires the
 * back area and adds a 发布 button, and send builds and posts the request. The request draws on
 * three sources: intent extras passed by the previous screen, the text typed here, and static
 * fields on NewNoteActivity that hold image and video data. The answer is parsed as MsgBean, and
 * only success equal to "true" counts as published.
 */
package com.sz.beautyforever_doctor.ui.myNote.note2;

import android.content.SharedPreferences;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sz.beautyforever_doctor.App;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.base.BaseActivity2;
import com.sz.beautyforever_doctor.ui.login.MsgBean;
import com.sz.beautyforever_doctor.ui.myNote.NewNoteActivity;
import com.sz.beautyforever_doctor.util.HardwareUtils;
import com.sz.beautyforever_doctor.util.XUtil;

import org.xutils.common.Callback;

import java.util.HashMap;
import java.util.Map;

/**
 * 新建日记第二步：写日记内容，连同第一步选好的日期、订单、医院、医生、标签和图片/视频一起发布。
 * 发布成功后关掉第一步（"newNote"）和我的日记（"myNote"）。
 */
public class Note2Activity extends BaseActivity2 {
    private EditText content;
    /**
     * Read in initData from preferences file did, key did. It is an empty string when absent and
     * is sent as user_id either way.
     */
    private String uid;

    @Override
    public int setLayout() {
        return R.layout.c_activity_note2;
    }

    @Override
    public void initView() {
        initTitle();
        content = (EditText) findView(R.id.c_note2_content);
    }

    @Override
    public void initData() {
        SharedPreferences sharedPreferences = getSharedPreferences("did", MODE_PRIVATE);
        uid = sharedPreferences.getString("did", "");
    }

    private void initTitle() {
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rl_back);
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setImageResource(R.mipmap.img_back);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("写日记");
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.right);
        TextView send = new TextView(this);
        // Converts 10dp to pixels for the screen's density, giving the same right gap on every
        // device.
        int dip2px = HardwareUtils.dip2px(this, 10);
        send.setPadding(0, 0, dip2px, 0);
        send.setText("发布");
        send.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        send.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        linearLayout.addView(send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    private void send() {
        // Only text that is empty after trimming is rejected, but the untrimmed text is what gets
        // sent.
        if (content.getText().toString().trim().length() < 1) {
            showMessage("请填写日记内容");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", uid);
        map.put("type", "2");
        map.put("date", getIntent().getStringExtra("date"));
        map.put("oid", getIntent().getStringExtra("oid"));
        map.put("hid", getIntent().getStringExtra("hid"));
        map.put("did", getIntent().getStringExtra("did"));
        // Only tag is defaulted to an empty string; the other extras go in as null when the
        // previous screen did not pass them.
        map.put("tag", getIntent().getStringExtra("tag") == null ? "" : getIntent().getStringExtra("tag"));
        map.put("kid", getIntent().getStringExtra("kid"));
        map.put("pid", getIntent().getStringExtra("pid"));
        map.put("content", content.getText().toString());
        // Each base image becomes its own key. With two entries the map gets image[0] and
        // image[1]; with none, no image key is added at all.
        for (int i = 0; i < NewNoteActivity.baseImgs.size(); i++) {
            map.put("image[" + i + "]", NewNoteActivity.baseImgs.get(i));
        }
        // video and videoImage are added together, and only when photoStr is non-empty. photoStr
        // must be non-null here, since length is called on it.
        if (NewNoteActivity.photoStr.length() > 0) {
            map.put("video", NewNoteActivity.photoStr);
            map.put("videoImage", NewNoteActivity.videoImgBase64);
        }
        // Shown before the request, then hidden first thing in onSuccess and onError.
        showProgressDialog();
        XUtil.Post("http://api.notes.example/diary/create", map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                hideProgressDialog();
                MsgBean bean = new Gson().fromJson(result, MsgBean.class);
                // getSuccess must return non-null here, since equals is called on it. Any value
                // other than "true", including "false", is reported as a failure.
                if (bean.getSuccess().equals("true")) {
                    showMessage("发布成功");
                    App.destoryActivity("newNote");
                    App.destoryActivity("myNote");
                    finish();
                } else {
                    showMessage("发布失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hideProgressDialog();
                showMessage("发布失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
