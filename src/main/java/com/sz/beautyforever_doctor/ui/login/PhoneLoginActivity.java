/*
 * Runs the SMS-code sign-in screen. A four-digit code is generated on the device and posted with
 * the phone number to the send-login endpoint; once the first send succeeds, the code input and
 * login button appear and a background countdown locks the resend control for about a minute. On
 * login the typed code is compared with the code held in verificationCode, and only when it
 * matches is the phone posted with the jpush value to the code-login endpoint. A successful reply
 * stores the returned info as the only "did" entry, opens MainActivity with a "main" extra of 88
 * and calls SysApplication's exit(). The time and flag fields are shared between the countdown
 * thread and later textState calls.
 */
package com.sz.beautyforever_doctor.ui.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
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
import com.sz.beautyforever_doctor.SysApplication;
import com.sz.beautyforever_doctor.base.BaseActivity2;
import com.sz.beautyforever_doctor.ui.MainActivity;
import com.sz.beautyforever_doctor.util.XUtil;

import org.xutils.common.Callback;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneLoginActivity extends BaseActivity2 implements View.OnClickListener {
    private EditText etInputPhone;
    private EditText etInputCode;
    private TextView sendCode;
    private TextView codeCount;
    private TextView qiehuan;
    private TextView yinsi;
    private TextView yimei;
    private TextView next_login;
    private LinearLayout inputCode;
    /**
     * Seconds left on the countdown; textState lowers it on a worker thread and sets it back to 60
     * when the loop ends.
     */
    private int time=60;
    /**
     * Keeps the countdown loop running while true; the loop sets it to false when time reaches 1
     * and back to true once it finishes.
     */
    private boolean flag=true;
    private String jpush;
    private MsgBean msgBean;
    /**
     * The last generated code, replaced on every send and resend so that only the newest one
     * matches; it stays 0 until a code is generated.
     */
    private int verificationCode;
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
        yimei = (TextView) findView(R.id.tv_user_xieyi);
        yinsi  = (TextView) findView(R.id.tv_yinsi);
        next_login = (TextView) findView(R.id.tv_login_next);
        inputCode = (LinearLayout) findView(R.id.ll_input_code);
        etInputPhone = (EditText) findView(R.id.et_input_phone);
        etInputCode = (EditText) findView(R.id.et_input_code);
        sendCode.setOnClickListener(this);
        qiehuan.setOnClickListener(this);

        yimei.setOnClickListener(this);
        yinsi.setOnClickListener(this);
        yimei.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        yimei.getPaint().setAntiAlias(true);
        yinsi.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        yinsi.getPaint().setAntiAlias(true);

        next_login.setOnClickListener(this);
        // The login button and code row stay hidden until the first successful send from
        // tv_send_code reveals them.
        next_login.setVisibility(View.GONE);
        inputCode.setVisibility(View.GONE);
        codeCount = (TextView) findView(R.id.tv_code_count);
        codeCount.setOnClickListener(this);

    }

    @Override
    public void initData() {
        // Reads etInputPhone, so initView must already have run.
        SharedPreferences preferences=getSharedPreferences("jpush",MODE_PRIVATE);
        jpush=preferences.getString("jpush","");

        Intent intent=getIntent();
        String phone=intent.getStringExtra("phone");
        if (phone!=null){
            // A "phone" extra pre-fills the number field; an absent extra leaves it as laid out.
            etInputPhone.setText(intent.getStringExtra("phone"));
        }
    }

    private void initTitle() {
        RelativeLayout back = (RelativeLayout) findViewById(R.id.rl_back);
        ImageView iv_back = (ImageView) findViewById(R.id.back);
        iv_back.setImageResource(R.mipmap.img_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView title = (TextView) findViewById(R.id.title);
        title.setText("登录");

        String data = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(data)) {
            title.setText(data);
        }
    }

    @Override
    public void onBackPressed() {
        SysApplication.getInstance().exit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_code_count:

                // The countdown starts before the number is checked, so the resend control locks
                // even when the number is rejected.
                textState();
                if (isMobileNo(etInputPhone.getText().toString())) {
                    Random random = new SecureRandom();
                    // nextInt(8999) returns 0 to 8998, so the code lies between 1000 and 9998 and
                    // always has four digits.
                    verificationCode = random.nextInt(8999) + 1000;

                    Map<String, Object> params = new HashMap<>();
                    params.put("phone",etInputPhone.getText().toString());
                    // The code is sent as a string, in the same form later compared with the typed
                    // input.
                    params.put("code",String.valueOf(verificationCode));
                    params.put("prefix","+86");
                    XUtil.Post("http://backend.example/user/send-login", params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            Gson gson=new Gson();
                            msgBean=new MsgBean();
                            msgBean=gson.fromJson(result,MsgBean.class);
                            if (msgBean.getSuccess().equals("true")) {

                                Toast.makeText(PhoneLoginActivity.this,"发送成功",Toast.LENGTH_SHORT).show();
                            }else {
                                // Only the "会员不存在" reply gets a message here; any other failed
                                // reply from a resend shows nothing.
                                if (msgBean.getData().getMessage().equals("会员不存在")){
                                    showMessage("该手机号还未注册");
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            showMessage("发送失败");
                        }

                        @Override
                        public void onCancelled(CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                }else {
                    showMessage("手机号码不正确");
                }

                break;
            case R.id.tv_send_code:
                if (isMobileNo(etInputPhone.getText().toString())) {
                    Random random = new SecureRandom();
                    verificationCode = random.nextInt(8999) + 1000;
                    Map<String, Object> params = new HashMap<>();
                    params.put("phone",etInputPhone.getText().toString());
                    params.put("code",String.valueOf(verificationCode));
                    params.put("prefix","+86");
                    // This first send adds type "2", which the resend request does not include.
                    params.put("type","2");
                    XUtil.Post("http://backend.example/user/send-login", params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            Log.e("resssssss",result);
                            Gson gson=new Gson();
                            msgBean=new MsgBean();
                            msgBean=gson.fromJson(result,MsgBean.class);
                            Log.e("asdasdasd",msgBean.getSuccess());
                            if (msgBean.getSuccess().equals("true")) {
                                // The send button is hidden and the code row and login button are
                                // shown only after the server reports success, and only then does
                                // the countdown start.
                                sendCode.setVisibility(View.GONE);
                                inputCode.setVisibility(View.VISIBLE);
                                next_login.setVisibility(View.VISIBLE);
                                next_login.setText("登录");
                                textState();
                            Toast.makeText(PhoneLoginActivity.this,"发送成功",Toast.LENGTH_SHORT).show();
                            }else {
                                showMessage(msgBean.getData().getMessage());
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            showMessage("发送失败lllll");
                        }

                        @Override
                        public void onCancelled(CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                }else {
                    showMessage("手机号码不正确");
                }
                break;
            case R.id.tv_qiehuan_login:
                startActivity(new Intent(this,PasswordLoginActivity.class));
                break;
            case R.id.tv_user_xieyi:
                startActivity(new Intent(PhoneLoginActivity.this,WebActivity2.class)
                        .putExtra("url","http://backend.example/common/license")
                        .putExtra("title","许可协议").putExtra("class","1").putExtra("type","2"));
                break;
            case R.id.tv_yinsi:
                startActivity(new Intent(PhoneLoginActivity.this,WebActivity2.class)
                        .putExtra("url","http://backend.example/common/license")
                        .putExtra("title","隐私条款").putExtra("class","2").putExtra("type","2"));
                break;
            case R.id.tv_login_next:
                // Both the number format and an exact text match between the typed code and
                // verificationCode are needed; the code-login request itself carries only the
                // phone and registerId.
                if (isMobileNo(etInputPhone.getText().toString()) && etInputCode.getText().toString().equals(String.valueOf(verificationCode))) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("phone",etInputPhone.getText().toString());
                    params.put("registerId",jpush);
                    XUtil.Post("http://backend.example/doctor/code-login", params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            Log.e("rqweeeeeeeeeee",result);
                            MsgBean msgBean = new MsgBean();
                            Gson gson = new Gson();
                            msgBean = gson.fromJson(result, MsgBean.class);
                            if (msgBean.getSuccess().equals("true")) {
                                String uid = msgBean.getData().getInfo();
                                Log.e("uid",msgBean.getData().getInfo());
                                SharedPreferences preferences = getSharedPreferences("did", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.clear();
                                editor.commit();
                                editor.putString("did", uid);
                                editor.commit();
                                // The "main" extra of 88 is passed to MainActivity before exit()
                                // is called.
                                startActivity(new Intent(PhoneLoginActivity.this,MainActivity.class).putExtra("main",88));
                                SysApplication.getInstance().exit();
                            } else {
                                showMessage(msgBean.getData().getMessage());
                            }
                        }
                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            Log.e("errrrrrr","errorrrrrrrr");
                        }

                        @Override
                        public void onCancelled(CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                }else  if (!etInputCode.getText().toString().equals(String.valueOf(verificationCode))){
                    showMessage("验证码不正确");
                }else {
                    if (!isMobileNo(etInputPhone.getText().toString())) {
                        showMessage("手机号码不正确");
                    }
                }

                break;


        }
    }

    // Counts the resend button down once per second, then re-enables it.
    public void textState(){
        // The loop sleeps on a new thread and changes the views only through codeCount.post, so
        // the waiting never blocks the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (flag) {
                    // time is lowered before the first sleep, so starting from 60 the first label
                    // shown is "59s".
                    time--;
                    try {
                        Thread.sleep(1000);
                        codeCount.post(new Runnable() {
                            @Override
                            public void run() {
                                // The posted runnable reads time when it runs on the UI thread,
                                // not when it was posted.
                                codeCount.setText(time+"s");
                                codeCount.setClickable(false);
                                codeCount.setTextSize(13);
                                codeCount.setTextColor(Color.parseColor("#BBBBBB"));
                            }
                        });
                        // When time reaches 1, the "1s" update and the resend update are both
                        // queued, in that order, so the resend text is what remains: labels run
                        // from 59s to 1s over about 59 seconds.
                        if (time <=1) {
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
                // Resetting both fields after the loop lets the next textState call start again
                // from 60 seconds.
                flag = true;
                time = 60;

            }
        }).start();
    }

    /**
     * Same pattern as in PasswordLoginActivity: 11 digits starting with 1 and then 3, 5, 7 or 8;
     * it is only called with EditText text, which is never null.
     */
    public static boolean isMobileNo(String mobiles) {
        String telRegex = "^[1][3578][0-9]{9}$";
        Pattern p = Pattern.compile(telRegex);
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }
}
