/*
 * Verifies a phone number before a password reset, then logs the user in by code. A send creates a
 * four-digit number on the device, posts it with the phone to the send endpoint, and keeps it in
 * verifyCode. "Next" compares the typed code with that stored value, then posts the phone and push
 * registration id to the code-login endpoint. It stores the returned id under "did" and opens
 * SetPasswordActivity. The first send reveals the code input and next button, later sends use the
 * countdown label, and textState runs a background countdown sharing time and flag with the UI
 * thread.
 */
package com.sz.beautyforever_doctor.ui.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.base.BaseActivity2;
import com.sz.beautyforever_doctor.util.XUtil;

import org.xutils.common.Callback;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgetPasswordActivity extends BaseActivity2 implements View.OnClickListener {
    private TextView sendCode, next_forget, codeCount;
    private EditText etInputPhone, etInputCode;
    private LinearLayout inputCode;
    /**
     * Seconds left and the loop switch, written by the countdown thread in textState; they go back
     * to 60 and true when a countdown ends.
     */
    private int time = 60;
    private boolean flag = true;
    private String jpush;
    private MsgBean msgBean;
    /**
     * Set by each send, so only the most recently sent code matches in the next step.
     */
    private int verifyCode;

    @Override
    public int setLayout() {
        return R.layout.activity_forget;
    }

    @Override
    public void initView() {
        initTitle();
        sendCode = (TextView) findView(R.id.tv_send_code);
        next_forget = (TextView) findView(R.id.tv_forget_next);
        inputCode = (LinearLayout) findView(R.id.ll_input_code);
        etInputPhone = (EditText) findView(R.id.et_input_phone);
        etInputCode = (EditText) findView(R.id.et_input_code);
        sendCode.setOnClickListener(this);
        next_forget.setOnClickListener(this);
        next_forget.setVisibility(View.GONE);
        inputCode.setVisibility(View.GONE);
        codeCount = (TextView) findView(R.id.tv_code_count);
        codeCount.setOnClickListener(this);
    }

    @Override
    public void initData() {
        SharedPreferences sp = getSharedPreferences("jpush", 0);
        // Read once at start; an empty default is sent as registerId if no push id was stored.
        jpush = sp.getString("jpush", "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Resend path: the same request as the first send, but it only restarts the countdown
            // and leaves the visibility of the other views alone.
            case R.id.tv_code_count:
                if (isMobileNo(etInputPhone.getText().toString())) {
                    Random random = new SecureRandom();
                    // nextInt(8999) gives 0–8998; adding 1000 gives 1000–9998, always four digits
                    // (0 → 1000, 8998 → 9998).
                    verifyCode = random.nextInt(8999) + 1000;

                    Map<String, Object> map = new HashMap<>();
                    map.put("phone", etInputPhone.getText().toString());
                    map.put("code", String.valueOf(verifyCode));
                    XUtil.Post("http://api.example/user/send-rest-password", map, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            MsgBean msgBean = new MsgBean();
                            msgBean = new Gson().fromJson(result, MsgBean.class);
                            if (msgBean.getSuccess().equals("true")) {
                                Toast.makeText(ForgetPasswordActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                                // The label becomes unclickable once the countdown runs, so this
                                // button cannot start a second countdown thread over a running
                                // one.
                                textState();
                            } else {
                                // A failure whose message matches one specific server text gets
                                // its own unregistered-number toast; all other failures get a
                                // generic one.
                                if (msgBean.getData().getMessage().equals("会员不存在")) {
                                    showMessage("该手机号未注册过");
                                } else {
                                    showMessage("发送失败");
                                }

                            }
                        }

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
                } else {
                    showMessage("手机号码不正确");
                }
                break;

            case R.id.tv_send_code:
                if (isMobileNo(etInputPhone.getText().toString())) {
                    Random random = new SecureRandom();
                    verifyCode = random.nextInt(8999) + 1000;

                    Map<String, Object> map = new HashMap<>();
                    map.put("phone", etInputPhone.getText().toString());
                    map.put("code", String.valueOf(verifyCode));
                    XUtil.Post("http://api.example/user/send-rest-password", map, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            MsgBean msgBean = new MsgBean();
                            msgBean = new Gson().fromJson(result, MsgBean.class);
                            if (msgBean.getSuccess().equals("true")) {
                                Toast.makeText(ForgetPasswordActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                                // The first successful send swaps the send button for the code
                                // input and next button, so later sends go through tv_code_count.
                                sendCode.setVisibility(View.GONE);
                                inputCode.setVisibility(View.VISIBLE);
                                textState();
                                next_forget.setVisibility(View.VISIBLE);
                            } else {
                                if (msgBean.getData().getMessage().equals("会员不存在")) {
                                    showMessage("该手机号未注册过");
                                } else {
                                    showMessage("发送失败");
                                }

                            }
                        }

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
                } else {
                    showMessage("手机号码不正确");
                }
                break;
            case R.id.tv_forget_next:
                // Both the phone pattern and an exact match against the last generated code are
                // required before the login request is sent.
                if (isMobileNo(etInputPhone.getText().toString()) && (etInputCode.getText().toString().equals(String.valueOf(verifyCode)))) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("phone", etInputPhone.getText().toString());
                    map.put("registerId", jpush);
                    XUtil.Post("http://api.example/doctor/code-login", map, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            msgBean = new MsgBean();
                            msgBean = new Gson().fromJson(result, MsgBean.class);
                            if (msgBean.getSuccess().equals("true")) {
                                // On success the data's info field carries the user id as a
                                // string.
                                String uid = msgBean.getData().getInfo();
                                Log.e("uid", msgBean.getData().getInfo());
                                SharedPreferences share = getSharedPreferences("did", 0);
                                SharedPreferences.Editor sp2 = share.edit();
                                // The file ends up holding only this id; MyFragment.initData reads
                                // the same "did" key to load the profile.
                                sp2.clear();
                                sp2.commit();//清除上次数据
                                sp2.putString("did", uid);
                                sp2.commit();
                                startActivity(new Intent(ForgetPasswordActivity.this, SetPasswordActivity.class));
                                // Finishing keeps this screen out of the back stack once the user
                                // moves on to set a password.
                                finish();
                            } else if (msgBean.getData().getMessage().equals("用户不存在")) {
                                showMessage("用户不存在");
                            }
                        }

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
                } else {
                    // A wrong code is reported before a bad phone number; if the code matched, the
                    // phone must have failed the pattern.
                    if (!etInputCode.getText().toString().equals(String.valueOf(verifyCode))) {
                        showMessage("验证码不正确");
                    } else if (!isMobileNo(etInputPhone.getText().toString())) {
                        showMessage("手机号码不正确");
                    }


                }


                break;
        }


    }


    private void initTitle() {
        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        ImageView ll_back = (ImageView) findViewById(R.id.back);
        ll_back.setImageResource(R.mipmap.img_back);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("身份验证");
        // The default title applies unless the launching intent passes a non-empty "title" extra.
        String stringExtra = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(stringExtra)) {
            title.setText(stringExtra);
        }
    }

    public void textState() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each pass decrements, sleeps a second, then posts the text. From 60 the label
                // shows "59s" first. When time reaches 1 it posts "1s", clears flag and posts the
                // resend text, so that text follows the last second.
                while (flag) {
                    time--;
                    try {
                        Thread.sleep(1000);
                        // View changes are posted to the UI thread. The runnable reads time when
                        // it runs, not when it is posted.
                        codeCount.post(new Runnable() {
                            @Override
                            public void run() {
                                codeCount.setText(time + "s");
                                codeCount.setClickable(false);
                                codeCount.setTextSize((float) 13);
                                codeCount.setTextColor(Color.parseColor("#BBBBBB"));

                            }
                        });
                        if (time <= 1) {
                            flag = false;
                            codeCount.post(new Runnable() {
                                @Override
                                public void run() {
                                    codeCount.setText("重新发送");
                                    codeCount.setClickable(true);
                                    codeCount.setTextSize((float) 11);
                                    codeCount.setTextColor(Color.parseColor("#65E6DE"));

                                }
                            });
                        }

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Resetting after the loop lets the next send start a fresh 60-second countdown.
                flag = true;
                time = 60;

            }
        }).start();
    }

    public static boolean isMobileNo(String mobiles) {
        // Eleven digits: a 1, then 3, 5, 7 or 8, then nine digits. "13812345678" matches;
        // "14812345678" fails on the second digit, and ten digits fail on length.
        Pattern p = Pattern.compile("^[1][3578][0-9]{9}$"); // 验证手机号
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }
}
