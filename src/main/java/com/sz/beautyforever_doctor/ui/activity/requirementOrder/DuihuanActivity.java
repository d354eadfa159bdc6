/*
 * Shows a single code fetched from the server for one order, chosen by the launching Intent.
 * initData reads the stored user id and the Intent's "type", then posts either the xid or the sid
 * to one of two lookup endpoints. The reply is parsed with Gson into MsgBean, and its data info
 * string is written into the code TextView. initTitle sets up the back row and the title, which
 * the "title" extra can override.
 */
package com.sz.beautyforever_doctor.ui.activity.requirementOrder;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.base.BaseActivity2;
import com.sz.beautyforever_doctor.ui.login.MsgBean;
import com.sz.beautyforever_doctor.util.XUtil;

import org.xutils.common.Callback;

import java.util.HashMap;
import java.util.Map;

public class DuihuanActivity extends BaseActivity2 {
    /**
     * Receives MsgBean.getData().getInfo() from whichever request succeeds.
     */
    private TextView code;
    /**
     * Only one of xid and sid is filled in, depending on type; the other keeps this empty default.
     */
    private  String xid="";
    private String uid="";
    private String sid="";
    private String type="";
    @Override
    public int setLayout() {
        return R.layout.activity_duihuan_code;
    }

    @Override
    public void initView() {initTitle();
        code=(TextView)findView(R.id.tv_duihuan_code);

    }

    @Override
    public void initData() {
        // Falls back to "" when no id has been stored, and the request is still sent with that
        // value as user_id.
        SharedPreferences sp1 = getSharedPreferences("did", MODE_PRIVATE);
        uid = sp1.getString("did","");

        // Exactly "0" selects the xid lookup; any other value selects the sid lookup on the other
        // endpoint.
        type=getIntent().getStringExtra("type");

        if(type.equals("0")){
            xid=getIntent().getStringExtra("xid");
        }else{
            sid=getIntent().getStringExtra("sid");
        }

        if(type.equals("0")){
            Map<String,Object> map=new HashMap<>();
            map.put("user_id",uid);
            map.put("xid",xid);
            XUtil.Post("http://clinic.example/demand/find-code",map, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Gson gson = new Gson();
                    MsgBean msgBean = gson.fromJson(result, MsgBean.class);
                    code.setText(msgBean.getData().getInfo());
                }

                // Errors, cancellation and completion are all ignored, so a failed request leaves
                // the TextView with whatever text the layout gave it.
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
        }else{
            Map<String,Object> map=new HashMap<>();
            map.put("user_id",uid);
            map.put("sid",sid);
            XUtil.Post("http://clinic.example/user/find-code",map, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Gson gson = new Gson();
                    MsgBean msgBean = gson.fromJson(result, MsgBean.class);
                    code.setText(msgBean.getData().getInfo());
                }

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
    }

    /**
     * The back row calls finish(); the title keeps its default text unless the "title" extra is
     * non-empty, and TextUtils.isEmpty treats a missing extra and "" the same way.
     */
    private void initTitle() {
        RelativeLayout relativeLayout=(RelativeLayout) findViewById(R.id.rl_back);
        ImageView imageView=(ImageView)findViewById(R.id.back);
        imageView.setImageResource(R.mipmap.img_back);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView textView=(TextView)findViewById(R.id.title);
        textView.setText("兑换码");
        String title=getIntent().getStringExtra("title");
        if(!TextUtils.isEmpty(title)){
            textView.setText(title);
        }
    }
}
