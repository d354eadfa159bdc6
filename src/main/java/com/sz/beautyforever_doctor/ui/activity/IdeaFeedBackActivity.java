/*
 * Lets a user send a feedback message with a QQ contact. initData loads the stored id from the
 * "did" preferences, and initTitle adds a 提交 text button to the title bar that checks both fields,
 * posts them, and reports the server's answer. A successful reply closes the screen; any other
 * reply shows the weekly-limit notice.
 */
package com.sz.beautyforever_doctor.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.base.BaseActivity2;
import com.sz.beautyforever_doctor.ui.login.MsgBean;
import com.sz.beautyforever_doctor.util.HardwareUtils;
import com.sz.beautyforever_doctor.util.XUtil;

import org.xutils.common.Callback;

import java.util.HashMap;
import java.util.Map;

public class IdeaFeedBackActivity extends BaseActivity2 {

    private EditText message;
    private EditText qq;
    /**
     * Starts empty, so a missing preference still sends "" as user_id.
     */
    private String uid = "";
    @Override
    public int setLayout() {
        return R.layout.activity_idea_feed_back;
    }

    @Override
    public void initView() {
        initTitle();
        message = (EditText) findView(R.id.et_message);
        qq = (EditText) findView(R.id.et_qq);

    }

    @Override
    public void initData() {
        SharedPreferences sharedPreferences = getSharedPreferences("did", Context.MODE_PRIVATE);
        uid = sharedPreferences.getString("did", "");
    }

    private void initTitle() {
        RelativeLayout back = (RelativeLayout) findViewById(R.id.rl_back);
        ImageView backimg = (ImageView) findViewById(R.id.back);
        backimg.setImageResource(R.mipmap.img_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The submit button is built in code: right padding of 10 dp converted to pixels, primary
        // color, 12 sp text, appended to the title bar's right container.
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.right);
        TextView edit = new TextView(this);
        int i = HardwareUtils.dip2px(this, 10);
        edit.setPadding(0, 0, i, 0);
        edit.setText("提交");
        edit.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        edit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        linearLayout.addView(edit);
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both checks run at click time: the message needs at least one character and the
                // QQ field at least six, e.g. "12345" fails and "123456" passes.
                if (message.getText().toString().length() > 0 && qq.getText().length() > 5) {
                    Map<String, Object> user = new HashMap<String, Object>();
                    user.put("user_id", uid);
                    user.put("type", "2");
                    user.put("message", message.getText().toString());
                    user.put("tools", qq.getText().toString());
                    XUtil.Post("http://api.example/common/feek-book", user, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            Gson gson = new Gson();
                            MsgBean msgBean = gson.fromJson(result, MsgBean.class);
                            // Success is compared as the string "true"; any other value is
                            // reported as feedback already sent this week and keeps the form open.
                            if (msgBean.getSuccess().equals("true")) {
                                showMessage("提交反馈成功，感谢您的留言");
                                finish();
                            } else {
                                showMessage("您本周已反馈");
                            }
                        }

                        // Failed or cancelled requests show nothing and keep the form open.
                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {

                        }

                        @Override
                        public void onCancelled(CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                } else if (message.getText().toString().length() < 1) {
                    // Messages follow the check order: an empty message is reported first even if
                    // QQ is also short, and a QQ under six characters is reported only when a
                    // message is present.
                    showMessage("请先填写您的反馈信息");
                } else if (qq.getText().toString().length() < 6) {
                    showMessage("请填写正确的QQ号");
                }
            }
        });

        // Default title 意见反馈, replaced by a non-empty "title" extra.
        TextView titleV = (TextView) findViewById(R.id.title);
        titleV.setText("意见反馈");
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            titleV.setText(title);
        }
    }
}
