/*
 * Screen where the user enters a code to confirm completion and posts it to a URL chosen by the
 * launching screen. initData reads a stored did and the intent extras type, sid or xid, and url. A
 * tap on the confirm text builds the form and sends it with XUtil.Post. If the reply's success
 * flag is "true", it calls App.destoryActivity with a tag, starts the matching list screen and
 * finishes; otherwise it shows the server's message. type picks the path throughout: "0" means
 * sid, the "mall" tag and MyMallActivity, and any other value means xid, the "manager" tag and
 * RequManagerActivity.
 */
package com.sz.beautyforever_doctor.ui.activity.myWorkbench.manager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sz.beautyforever_doctor.App;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.base.BaseActivity2;
import com.sz.beautyforever_doctor.ui.activity.myWorkbench.mall.MyMallActivity;
import com.sz.beautyforever_doctor.ui.login.MsgBean;
import com.sz.beautyforever_doctor.util.XUtil;

import org.xutils.common.Callback;

import java.util.HashMap;
import java.util.Map;

public class SureComplete extends BaseActivity2 {


    private TextView textView;
    private EditText editText;
    private String did="";
    private String xid="";
    private String type="";
    private String sid="";
    private String url="";


    @Override
    public int setLayout() {
        return R.layout.activity_sure_complrte;
    }

    @Override
    public void initView() {
        initTitle();
        editText=findView(R.id.et_code);
        textView=findView(R.id.tv_sure);

    }

    @Override
    public void initData() {
        // did comes from a private preferences file named "did" under the same key, and stays ""
        // when nothing is stored.
        SharedPreferences preferences=getSharedPreferences("did", Context.MODE_PRIVATE);
        did=preferences.getString("did","");
        // The launching intent is expected to carry type. Only the id that matches type is read;
        // the other id field keeps its empty default.
        type=getIntent().getStringExtra("type");
        if (type.equals("0")){
            sid=getIntent().getStringExtra("sid");
        }else{
            xid=getIntent().getStringExtra("xid");
        }

        // The endpoint is not fixed here, so one screen can confirm against whichever URL the
        // caller passes.
        url=getIntent().getStringExtra("url");

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String,Object> map=new HashMap<>();
                // Only one id goes into the form, sid for type "0" and xid otherwise. The code is
                // read from the text field at click time, not when the listener is set up.
                if (type.equals("0")){
                    map.put("sid",sid);
                }else{
                    map.put("xid",xid);
                }
                map.put("code",editText.getText().toString());
                map.put("did",did);
                XUtil.Post(url, map, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Log.e("rrrrrrrrrrr",result);
                        // The reply is parsed into MsgBean, and success is compared as the string
                        // "true", not as a boolean.
                        MsgBean msgBean=new Gson().fromJson(result,MsgBean.class);
                        if (msgBean.getSuccess().equals("true")){
                            showMessage("完成");
                            if (type.equals("0")){
                                // The tag given to App.destoryActivity differs by path ("mall" or
                                // "manager") before the matching list screen is opened.
                                App.destoryActivity("mall");
                                startActivity(new Intent(SureComplete.this,MyMallActivity.class));
                            }else{
                                App.destoryActivity("manager");
                                startActivity(new Intent(SureComplete.this,RequManagerActivity.class));
                            }

                            // Finishing after starting the next screen means Back does not return
                            // to this form.
                            finish();
                        }else{
                            showMessage(msgBean.getData().getMessage());
                        }
                    }

                    // Errors, cancellations and completion have no handling, so a failed request
                    // leaves the screen as it was, with no message.
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {

                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
        });

    }

    /**
     * Sets up the title bar: the back area finishes the screen and the title is fixed.
     */
    private void initTitle() {
        RelativeLayout back = (RelativeLayout) findViewById(R.id.rl_back);
        ImageView backImg = (ImageView) findViewById(R.id.back);
        backImg.setImageResource(R.mipmap.img_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("确认完成");
    }
}
