/*
 * Runs the password sign-in screen: the user enters a phone number and password, and a tap on the
 * login button checks both on the device before posting them, together with the stored jpush
 * value, to the doctor login endpoint. The JSON reply is parsed into MsgBean. On success the
 * returned info string is saved as the only entry of the "did" preferences file, a toast is shown
 * and SysApplication's exit() is called. Other taps open the forgot-password screen or show the
 * licence and privacy pages in WebActivity2.
 */
package com.sz.beautyforever_doctor.ui.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PasswordLoginActivity extends BaseActivity2 implements View.OnClickListener {

    private EditText inputPhone;
    private EditText inputPassword;
    private TextView forgetPassword;
    private TextView login;
    private TextView xieyi;
    private TextView yinsi;
    /**
     * Loaded in initData from the "jpush" preferences; it is an empty string if nothing was ever
     * stored, and it is sent as registerId with the login request.
     */
    private String jpush;

    @Override
    public int setLayout() {
        return R.layout.activity_password_login;
    }

    @Override
    public void initView() {
        // Passes this activity to SysApplication.addActivity, the same object whose exit() is
        // called on back press and after a successful login.
        SysApplication.getInstance().addActivity(this);
        initTitle();
        inputPhone = (EditText) findView(R.id.et_password_input_phone);
        inputPassword = (EditText) findView(R.id.et_password_input_code);
        forgetPassword = (TextView) findView(R.id.tv_forget_password);
        forgetPassword.setOnClickListener(this);
        login = (TextView) findView(R.id.tv_passwoed_login);
        login.setOnClickListener(this);
        xieyi = (TextView) findView(R.id.tv_user_xieyi);
        yinsi = (TextView) findView(R.id.tv_yinsi);
        // setFlags replaces every paint flag with the underline flag alone, so anti-aliasing has
        // to be switched back on straight afterwards.
        xieyi.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        xieyi.getPaint().setAntiAlias(true);
        yinsi.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        yinsi.getPaint().setAntiAlias(true);
        xieyi.setOnClickListener(this);
        yinsi.setOnClickListener(this);
    }

    @Override
    public void initData() {
        SharedPreferences preferences=getSharedPreferences("jpush",MODE_PRIVATE);
        jpush=preferences.getString("jpush","");
    }

    @Override
    public void onBackPressed() {
        // Back is sent to SysApplication's exit() instead of the default finish(), while the title
        // bar's back area calls finish().
        SysApplication.getInstance().exit();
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

        // A non-empty "title" extra replaces the default title; a missing or empty extra keeps it.
        String data = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(data)) {
            title.setText(data);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_user_xieyi:
                // Both agreement links open WebActivity2 with the same url and "type" extras and
                // differ only in their title and in the "class" extra, "1" here and "2" for
                // privacy.
                startActivity(new Intent(PasswordLoginActivity.this,WebActivity2.class)
                        .putExtra("url","http://backend.example/common/license")
                        .putExtra("title","许可协议").putExtra("class","1").putExtra("type","2"));
                break;
            case R.id.tv_yinsi:
                startActivity(new Intent(PasswordLoginActivity.this,WebActivity2.class)
                        .putExtra("url","http://backend.example/common/license")
                        .putExtra("title","隐私条款").putExtra("class","2").putExtra("type","2"));
                break;
            case R.id.tv_forget_password:
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                break;
            case R.id.tv_passwoed_login:

                // Checks run in order and stop at the first failure, so a bad phone number is
                // reported even when the password is also too short.
                if (!isMobileNo(inputPhone.getText().toString())) {
                    showMessage("手机号码不正确");
                } else if (inputPassword.getText().toString().length() < 6) {
                    showMessage("密码长度须大于6位");
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("phone",inputPhone.getText().toString());
                    params.put("password",inputPassword.getText().toString());
                    params.put("registerId",jpush);
                    XUtil.Post("http://backend.example/doctor/login", params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            MsgBean msgBean = new MsgBean();
                            Gson gson = new Gson();
                            msgBean = gson.fromJson(result, MsgBean.class);
                            // success is compared as the string "true", and on success
                            // getData().getInfo() is the value kept as "did".
                            if (msgBean.getSuccess().equals("true")) {
                                String uid = msgBean.getData().getInfo();
                                SharedPreferences preferences = getSharedPreferences("did", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = preferences.edit();
                                // Clearing the file first leaves "did" as its only key, so no
                                // value from an earlier session remains beside it.
                                editor.clear();
                                editor.commit();
                                editor.putString("did", uid);
                                editor.commit();
                                Toast.makeText(PasswordLoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                                SysApplication.getInstance().exit();
                            } else {
                                showMessage(msgBean.getData().getMessage());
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

                }

                break;
        }
    }


    /**
     * Matches exactly 11 digits that start with 1 followed by 3, 5, 7 or 8: "13812345678" passes,
     * while "12812345678" (wrong second digit) and "1381234567" (ten digits) fail.
     */
    public static boolean isMobileNo(String mobiles) {
        String telRegex = "^[1][3578][0-9]{9}$";
        Pattern p = Pattern.compile(telRegex);
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }
}
