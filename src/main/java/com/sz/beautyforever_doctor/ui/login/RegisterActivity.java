/*
 * Lets a user register with a phone number in two steps. The send button checks the number, makes
 * a four-digit code on the device and posts it with the phone to the send-register endpoint. When
 * that succeeds, the code row and the register button appear and a 60-second resend countdown
 * starts. The register button checks the typed code against the stored verifyCode, then posts the
 * phone and the push registration id (read in initData) to the create endpoint. On success it
 * opens PhoneLoginActivity with the phone. verifyCode, time and flag are shared by click handling,
 * network callbacks and the countdown thread.
 */
package com.sz.beautyforever_doctor.ui.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.SysApplication;
import com.sz.beautyforever_doctor.base.BaseActivity2;
import com.sz.beautyforever_doctor.util.XUtil;

import org.xutils.common.Callback;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends BaseActivity2 implements View.OnClickListener {

    private TextView sendCode, qiehuan, codeCount;
    private LinearLayout inputCode;
    private TextView yimei, yinsi;
    private EditText etInputPhone;
    private EditText etInputCode;
    private TextView next_login;
    /**
     * Code made by the latest send or resend click; each new click overwrites it, so only the
     * newest code passes the register check.
     */
    private int verifyCode;
    /**
     * Seconds left in the resend countdown; the textState thread lowers it and sets it back to 60
     * when its loop ends.
     */
    private int time = 60;
    /**
     * Keeps the countdown loop running; set false once time reaches 1 and set back to true after
     * the loop exits, so a later textState call can count again.
     */
    private boolean flag = true;
    private MsgBean msgBean;
    /**
     * Push registration id sent as registerId on create; empty string when nothing was stored
     * under "jpush".
     */
    private String jpush;

    @Override
    public int setLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        SysApplication.getInstance().addActivity(this);
        initTitle();

        sendCode = (TextView) findView(R.id.tv_send_code);
        qiehuan = (TextView) findView(R.id.tv_qiehuan_login);
        // The login layout is reused here, so switch-login is hidden, and the code row and the
        // next button stay hidden until a send succeeds.
        qiehuan.setVisibility(View.GONE);
        yimei = (TextView) findView(R.id.tv_user_xieyi);
        yinsi = (TextView) findView(R.id.tv_yinsi);
        next_login = (TextView) findView(R.id.tv_login_next);
        inputCode = (LinearLayout) findView(R.id.ll_input_code);
        etInputPhone = (EditText) findView(R.id.et_input_phone);
        etInputCode = (EditText) findView(R.id.et_input_code);
        sendCode.setOnClickListener(this);
        yimei.setOnClickListener(this);
        yinsi.setOnClickListener(this);
        yimei.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        yimei.getPaint().setAntiAlias(true);//抗锯齿
        yinsi.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        yinsi.getPaint().setAntiAlias(true);//抗锯齿
        next_login.setOnClickListener(this);
        next_login.setVisibility(View.GONE);
        inputCode.setVisibility(View.GONE);
        codeCount = (TextView) findView(R.id.tv_code_count);
        // codeCount acts as the resend control; textState turns its clickability off while
        // counting and back on at the end.
        codeCount.setOnClickListener(this);
    }

    @Override
    public void initData() {
        SharedPreferences prefs = getSharedPreferences("jpush", Context.MODE_PRIVATE);
        jpush = prefs.getString("jpush", "");
    }

    @Override
    public void onClick(View v) {
        Random random;
        Map<String, Object> map;
        switch (v.getId()) {
            // Resend: the countdown starts before the phone check, and a new code replaces the
            // earlier one.
            case R.id.tv_code_count:
                textState();
                if (isMobileNo(etInputPhone.getText().toString())) {
                    random = new Random();
                    // nextInt(8999) returns 0 to 8998, so the code runs from 1000 to 9998 and
                    // always has four digits; for example, a draw of 2345 gives 3345.
                    verifyCode = 1000 + random.nextInt(9000 - 1);
                    map = new HashMap<>();
                    map.put("phone", etInputPhone.getText().toString());
                    map.put("code", String.valueOf(verifyCode));
                    map.put("prefix", "+86");
                    XUtil.Post("http://api.example/user/send-register", map, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            Gson gson = new Gson();
                            msgBean = new MsgBean();
                            msgBean = gson.fromJson(s, MsgBean.class);
                            // success arrives as a string and is compared with "true"; any other
                            // value goes to the error branch.
                            if (msgBean.getSuccess().equals("true")) {
                                Toast.makeText(RegisterActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                            } else {
                                // The server message "会员已存在" is shown as already registered; every
                                // other failure shows a generic message.
                                if (msgBean.getData().getMessage().equals("会员已存在"))
                                    showMessage("该手机号已注册过");
                                else showMessage("发送失败");
                            }
                        }

                        @Override
                        public void onError(Throwable throwable, boolean b) {

                            showMessage("发送失败");
                        }

                        @Override
                        public void onCancelled(CancelledException e) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                } else {
                    showMessage("手机号码不正确");
                }
                break;
            // First send: only a successful response switches the screen to code entry.
            case R.id.tv_send_code:
                if (isMobileNo(etInputPhone.getText().toString())) {
                    random = new Random();
                    verifyCode = 1000 + random.nextInt(9000 - 1);
                    map = new HashMap<>();
                    map.put("phone", etInputPhone.getText().toString());
                    map.put("code", String.valueOf(verifyCode));
                    map.put("prefix", "+86");
                    XUtil.Post("http://api.example/user/send-register", map, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            Gson gson = new Gson();
                            msgBean = new MsgBean();
                            msgBean = gson.fromJson(s, MsgBean.class);
                            if (msgBean.getSuccess().equals("true")) {
                                Toast.makeText(RegisterActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                                // Hide the send button, show the code row, start the countdown and
                                // relabel the next button as register, in one step after the
                                // server accepts.
                                sendCode.setVisibility(View.GONE);
                                inputCode.setVisibility(View.VISIBLE);
                                textState();
                                next_login.setVisibility(View.VISIBLE);
                                next_login.setText("注册");
                            } else {
                                if (msgBean.getData().getMessage().equals("会员已存在"))
                                    showMessage("该手机号已注册过");
                                else showMessage("发送失败1" + 1);
                            }
                        }

                        @Override
                        public void onError(Throwable throwable, boolean b) {

                            showMessage("发送失败");
                        }

                        @Override
                        public void onCancelled(CancelledException e) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                } else {
                    showMessage("手机号码不正确");
                }
                break;
            case R.id.tv_login_next:
                // Both checks must pass: the phone format, and the typed text equal to
                // String.valueOf(verifyCode); with verifyCode 3345 only "3345" exactly matches.
                if (isMobileNo(etInputPhone.getText().toString()) && etInputCode.getText().toString().equals(String.valueOf(verifyCode))) {
                    map = new HashMap<>();
                    map.put("phone", etInputPhone.getText().toString());
                    map.put("registerId", jpush);
                    XUtil.Post("http://api.example/user/create", map, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            Gson gson = new Gson();
                            msgBean = gson.fromJson(s, MsgBean.class);
                            // Only the value "false" counts as failure here; any other value opens
                            // phone login with the entered number.
                            if (msgBean.success.equals("false")) {
                                showMessage("还未注册");
                            } else {
                                startActivity(new Intent(RegisterActivity.this, PhoneLoginActivity.class)
                                        .putExtra("phone", etInputPhone.getText().toString()));
                                // Finishing removes this screen, so back from the login screen
                                // does not return to registration.
                                finish();
                            }
                        }

                        @Override
                        public void onError(Throwable throwable, boolean b) {

                        }

                        @Override
                        public void onCancelled(CancelledException e) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                } else {
                    // A wrong code is reported first; if both the code and the phone are wrong,
                    // only the code message appears.
                    if (!etInputCode.getText().toString().equals(String.valueOf(verifyCode)))
                        showMessage("验证码不正确");
                    else if (!isMobileNo(etInputPhone.getText().toString()))
                        showMessage("手机号码不正确");
                }
                break;
        }
    }

    /**
     * Wires the back icon to close the screen and shows "注册" as the title, unless the intent
     * carries a non-empty "title" extra.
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
        title.setText("注册");
        String s = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(s)) {
            title.setText(s);
        }
    }

    /**
     * Runs the countdown on a new thread. Each pass lowers time before sleeping one second, so the
     * first label shown is 59s. Label changes go through codeCount.post so they run on the UI
     * thread. From 60 the labels go 59s, 58s … 1s, then "重新发送" with the control clickable again.
     * The fields are reset after the loop.
     */
    public void textState() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (flag) {
                    time--;
                    try {
                        Thread.sleep(1000);
                        codeCount.post(new Runnable() {
                            @Override
                            public void run() {
                                codeCount.setText(time + "s");
                                codeCount.setClickable(false);
                                codeCount.setTextSize(13);
                                codeCount.setTextColor(Color.parseColor("#BBBBBB"));
                            }
                        });
                        // After the pass that brings time to 1 has posted "1s", the loop stops and
                        // the resend label replaces it.
                        if (time <= 1) {
                            flag = false;
                            codeCount.post(new Runnable() {
                                @Override
                                public void run() {
                                    codeCount.setText("重新发送");
                                    codeCount.setClickable(true);
                                    codeCount.setTextSize(11);
                                    codeCount.setTextColor(Color.parseColor("#65E6DE"));
                                }
                            });
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Reset after the loop so the next call starts again from 60 with flag true.
                flag = true;
                time = 60;
            }
        }).start();
    }

    /**
     * 正则表达式,判断手机号是否合法
     */
    public static boolean isMobileNo(String mobiles) {
        // Accepts exactly 11 digits that start with 1 and have 3, 5, 7 or 8 second; for example
        // "13800000000" matches, while "12800000000" or a 10-digit number fails.
        Pattern p = Pattern.compile("^[1][3578][0-9]{9}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }
}
