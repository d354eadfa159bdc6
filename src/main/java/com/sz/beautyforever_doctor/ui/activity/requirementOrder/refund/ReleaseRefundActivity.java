/*
 * Shows a refund request form for the demand identified by the Intent's "xid", with the refund
 * amount taken from the Intent's "price" extra. On submit, once a reason has been typed, it posts
 * xid, the stored user id, the price and the reason. It then parses the reply into MsgBean. On
 * success it opens MyRequirementActivity and closes this screen; any other reply shows a failure
 * message and leaves the form open for another try.
 */
package com.sz.beautyforever_doctor.ui.activity.requirementOrder.refund;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.base.BaseActivity2;
import com.sz.beautyforever_doctor.ui.activity.requirementOrder.MyRequirementActivity;
import com.sz.beautyforever_doctor.ui.login.MsgBean;
import com.sz.beautyforever_doctor.util.XUtil;

import org.xutils.common.Callback;

import java.util.HashMap;
import java.util.Map;

public class ReleaseRefundActivity extends BaseActivity2 implements View.OnClickListener {
    private TextView name;
    private TextView refundPrice;
    private TextView count;

    private TextView price;
    private TextView submit;
    private EditText message;

    /**
     * Read in initData from the "did" SharedPreferences file under the key "did". It is the empty
     * string when nothing is stored, and it is sent as it is.
     */
    private String uid = "";
    private String xid = "";

    @Override
    public int setLayout() {
        return R.layout.activity_release_refund;
    }

    @Override
    public void initView() {
        initTitle();
        refundPrice = (TextView) findView(R.id.tv_refund_price);
        submit = (TextView) findView(R.id.tv_refund_submit);
        submit.setOnClickListener(this);
        message = (EditText) findView(R.id.et_refund_message);
    }

    @Override
    public void initData() {
        SharedPreferences sp = getSharedPreferences("did", MODE_PRIVATE);
        uid = sp.getString("did", "");
        xid = getIntent().getStringExtra("xid");
        // Only the display gets the currency sign. On submit the raw extra is read again from the
        // Intent, so the amount sent is that extra, not this text.
        refundPrice.setText("¥" + getIntent().getStringExtra("price"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_refund_submit:
                // Only an empty field is rejected; a reason made of spaces passes this check.
                if (message.getText().toString().length() < 1) {
                    showMessage("请填写退款原因");
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("xid",xid);
                    params.put("user_id", uid);
                    params.put("price", getIntent().getStringExtra("price"));
                    // The reason is sent exactly as typed, without trimming.
                    params.put("content", message.getText().toString());//退款理由
                    XUtil.Post("http://api.example/demand/for-refund", params, new Callback.CommonCallback<String>() {
                        //请求回调

                        @Override
                        public void onSuccess(String result) {
                            // Logs the raw response body before it is parsed.
                            Log.e("resulteasd", result);
                            Gson gson = new Gson();
                            MsgBean msgBean = gson.fromJson(result, MsgBean.class);
                            // The success field is compared as the string "true", so any other
                            // value, including "false", takes the failure branch.
                            if (msgBean.getSuccess().equals("true")) {
                                showMessage("申请成功");
                                // Calling finish after opening the list screen keeps this form
                                // from coming back when the user presses back.
                                startActivity(new Intent(ReleaseRefundActivity.this, MyRequirementActivity.class));
                                finish();
                            }else{
                                showMessage("申请失败");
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
     * Sets up the back button, which closes the screen, and the title. A non-empty "title" extra
     * replaces the default text, since TextUtils.isEmpty is true for both null and "".
     */
    private void initTitle() {
        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setImageResource(R.mipmap.img_back);
        rl_back.setOnClickListener(new View.OnClickListener() {// 点击返回事件
            public void onClick(View v) {
                finish();
            }
        });

        TextView title = (TextView) findViewById(R.id.title);
        title.setText("退款详情");
        String value = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(value)) {
            title.setText(value);
        }
    }

}
