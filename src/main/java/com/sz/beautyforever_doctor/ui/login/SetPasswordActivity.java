/*
 * Sets the doctor's password. On submit, both fields must be at least six characters and equal.
 * They are then posted with the did read from the "did" preferences to the set-password endpoint.
 * The screen closes with a toast only when the response's success is "true". The submit listener
 * is attached in initData to the button found in initView, so initView must run first.
 */
package com.sz.beautyforever_doctor.ui.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.base.BaseActivity2;
import com.sz.beautyforever_doctor.util.XUtil;

import org.xutils.common.Callback;

import java.util.HashMap;
import java.util.Map;

public class SetPasswordActivity extends BaseActivity2 {


    private EditText newPassword, surePassword;
    private TextView sureSubmit;
    /**
     * Doctor id read in initData; empty string when no "did" entry is stored.
     */
    private String uid = "";

    @Override
    public int setLayout() {
        return R.layout.activity_set_password;
    }

    @Override
    public void initView() {
        initTitle();

        newPassword = (EditText) findView(R.id.et_new_password);
        surePassword = (EditText) findView(R.id.et_sure_password);
        sureSubmit = (TextView) findView(R.id.tv_sure_submit);

    }

    @Override
    public void initData() {
        SharedPreferences prefs = getSharedPreferences("did", Context.MODE_PRIVATE);
        uid = prefs.getString("did", "");
        sureSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The length check uses fewer than 6 as the reject rule, so "12345" is refused and
                // "123456" passes; it applies to each field separately.
                if (newPassword.getText().toString().length() < 6 || surePassword.getText().toString().length() < 6) {
                    showMessage("密码长度须大于6位");
                } else {
                    // Equality is checked only after both lengths pass, so a short pair always
                    // shows the length message.
                    if (!newPassword.getText().toString().equals(surePassword.getText().toString())) {
                        showMessage("两次输入密码不同");
                    } else {
                        Map<String ,Object> map = new HashMap<>();
                        map.put("did" , uid);
                        // At this point both fields are equal; old_password carries the first
                        // field and new_password the confirmation.
                        map.put("old_password" , newPassword.getText().toString());
                        map.put("new_password" , surePassword.getText().toString());
                        XUtil.Post("http://api.example/doctor/set-password", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String s) {
                                MsgBean msgBean = new MsgBean();
                                Gson gs = new Gson();
                                msgBean = gs.fromJson(s , MsgBean.class);
                                // Any success value other than "true" leaves the screen open with
                                // no message; only a network error shows the failure text.
                                if (msgBean.getSuccess().equals("true")){
                                    Toast.makeText(SetPasswordActivity.this,"设置成功",Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            }

                            @Override
                            public void onError(Throwable throwable, boolean b) {
                                showMessage("设置失败");
                            }

                            @Override
                            public void onCancelled(CancelledException e) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Closes the screen when the back row is tapped; the title defaults to "设置密码" and is replaced
     * by a non-empty "title" extra.
     */
    private void initTitle() {
        RelativeLayout mRlBack = (RelativeLayout) findViewById(R.id.rl_back);
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setImageResource(R.mipmap.img_back);
        mRlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("设置密码");
        String s = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(s)) {
            title.setText(s);
        }
    }
}
