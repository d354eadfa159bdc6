/*
 * Changes the account's phone number in two server steps. Requesting a code first checks the
 * number's format, then draws a random four-digit code locally and posts the number and code to a
 * messaging endpoint; on success a background countdown disables the request label for about a
 * minute. Confirming compares the typed code with the stored one. If they match, it posts the user
 * id from the "did" preferences with the +86 prefix and the new number, and on success returns the
 * number and prefix with result code 1. The back area returns the "oldPhone" extra unchanged.
 */
package com.sz.beautyforever_doctor.ui.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.base.BaseActivity2;
import com.sz.beautyforever_doctor.ui.login.MsgBean;
import com.sz.beautyforever_doctor.util.XUtil;

import org.xutils.common.Callback;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BindPhoneActivity extends BaseActivity2 implements View.OnClickListener {

    private EditText phone;
    private EditText code;
    private TextView yanzheng;
    private TextView getCode;
    /**
     * The code last sent; the confirm step compares the typed text with its decimal string.
     */
    private int verifyCode;
    private MsgBean msgBean;
    /**
     * Seconds left in the countdown. The background thread writes it, posted UI runnables read it,
     * and it is reset to 60 when the loop ends.
     */
    private int time = 60;
    /**
     * Keeps the countdown loop running; the thread clears it at the end, then sets it back to true
     * so the next countdown can start.
     */
    private boolean flag = true;
    private String oldPhone;
    private int resultCode = 1;
    private String uid;

    @Override
    public int setLayout() {
        return R.layout.activity_bind_phone;
    }

    @Override
    public void initView() {
        initTitle();
        getCode = (TextView) findView(R.id.tv_bind_getCode);
        getCode.setOnClickListener(this);
        phone = (EditText) findView(R.id.et_bind_input_phone);
        code = (EditText) findView(R.id.et_bind_input_code);
        yanzheng = (TextView) findView(R.id.tv_bind_phone_yanzheng);
        yanzheng.setOnClickListener(this);
    }

    @Override
    public void initData() {
        SharedPreferences sp = getSharedPreferences("did", Context.MODE_PRIVATE);
        // Falls back to an empty string when no "did" value was stored.
        uid = sp.getString("did","");

        oldPhone = getIntent().getStringExtra("oldPhone");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bind_getCode:
                if (isMobileNo(phone.getText().toString())) {
                    SecureRandom r = new SecureRandom();
                    // nextInt(8999) yields 0 to 8998, so the code ranges from 1000 to 9998 and
                    // always has four digits.
                    verifyCode = r.nextInt(8999) + 1000;

                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("phone", phone.getText().toString());
                    map.put("code", String.valueOf(verifyCode));
                    XUtil.Post("http://api.example/index.php?r=user/send-rest-phone", map, new Callback.CommonCallback<String>() {

                        @Override
                        public void onSuccess(String result) {
                            Log.e("rrrrrrrrrrrrrrr", result);
                            Gson gson = new Gson();
                            msgBean = new MsgBean();
                            msgBean = gson.fromJson(result, MsgBean.class);
                            Log.e("mmmmmmmmmmmmmmmmm", msgBean.getSuccess());
                            // The success field is compared as the string "true", not as a
                            // boolean.
                            if (msgBean.getSuccess().equals("true")) {
                                textState();
                                Toast.makeText(BindPhoneActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                            } else if (msgBean.getData().getMessage().equals("会员已存在")) {
                                showMessage("该手机号已注册过");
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
                } else {
                    showMessage("手机号码不正确");
                }

                break;
            case R.id.tv_bind_phone_yanzheng: {
                // On a mismatch this shows a notice and stops, and nothing is posted.
                if (!code.getText().toString().equals(String.valueOf(verifyCode))) {
                    showMessage("验证码不正确");
                    break;
                }
                Map<String, Object> map = new HashMap<>();
                map.put("user_id",uid);
                // The prefix is fixed, and the same value goes back to the caller in the "prefix"
                // extra.
                map.put("new_prefix","+86");
                map.put("new_phone",phone.getText().toString());
                XUtil.Post("http://service.example/user/reset-phone", map, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        MsgBean msgbean = new MsgBean();
                        Gson gson = new Gson();
                        msgbean = gson.fromJson(result,MsgBean.class);
                        // Only a success result closes the screen; otherwise the user stays on it.
                        if (msgbean.getSuccess().equals("true")){
                            Intent mIntent = new Intent();
                            mIntent.putExtra("cont", phone.getText().toString());
                            mIntent.putExtra("prefix", "+86");
                            setResult(resultCode, mIntent);
                            finish();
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
                break;
            }

        }
    }


    private void initTitle() {
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rl_back);
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setImageResource(R.mipmap.img_back);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent();
                // Returns the number passed in as "oldPhone" and ignores anything typed.
                mIntent.putExtra("cont", oldPhone);
                setResult(resultCode, mIntent);
                finish();
            }
        });
        TextView tv = (TextView) findViewById(R.id.title);
        tv.setText("绑定手机号");
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            tv.setText(title);
        }
    }

    /**
     * Runs the countdown on a new thread so sleeping does not block the UI, and posts every change
     * to getCode back to the view's thread. Trace: time starts at 60 and drops to 59 before the
     * first one-second sleep, so the label shows 59s, 58s, and so on down to 1s. At 1 the loop
     * posts the label reset and stops, and afterwards flag and time return to true and 60 for the
     * next call.
     */
    public void textState() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (flag) {
                    time--;
                    try {
                        Thread.sleep(1000);
                        getCode.post(new Runnable() {
                            @Override
                            public void run() {
                                getCode.setText(time + "s");
                                getCode.setClickable(false);
                                getCode.setTextSize(13);
                                getCode.setTextColor(Color.parseColor("#BBBBBB"));
                            }
                        });
                        // Checked after the post, so "1s" is still shown before the reset runnable
                        // restores the label and makes it clickable.
                        if (time <= 1) {
                            flag = false;
                            getCode.post(new Runnable() {
                                @Override
                                public void run() {
                                    getCode.setText("获取验证码");
                                    getCode.setClickable(true);
                                    getCode.setTextSize(11);
                                    getCode.setTextColor(Color.parseColor("#BBBBBB"));
                                }
                            });
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }


                }
                flag = true;
                time = 60;
            }
        }).start();
    }

    /**
     * 判断手机号是否有效
     */
    public static boolean isMobileNo(String mobiles) {
        // 验证手机号码
        Pattern pattern = Pattern.compile("^[1][3578][0-9]{9}$");
        // The pattern needs exactly 11 digits: a 1, then 3, 5, 7 or 8, then nine more. matches()
        // checks the whole string, so a number with spaces or a +86 prefix fails.
        Matcher matcher = pattern.matcher(mobiles);

        return matcher.matches();
    }

}
