/*
 * Lets the doctor request a refund for one order line. initData fills the name, unit price, count
 * and image from Intent extras and shows the refund total as price times count. Tapping submit
 * checks that a reason was typed, then posts user_id, sid, the displayed refund amount and the
 * reason to the for-refund endpoint. When the reply's success flag is "true", the screen opens
 * MyOrderActivity and closes itself; otherwise it shows a failure message.
 */
package com.sz.beautyforever_doctor.ui.activity.order.orderDetail;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.base.BaseActivity2;
import com.sz.beautyforever_doctor.net.NetTool;
import com.sz.beautyforever_doctor.ui.activity.order.MyOrderActivity;
import com.sz.beautyforever_doctor.ui.login.MsgBean;
import com.sz.beautyforever_doctor.util.XUtil;

import org.xutils.common.Callback;

import java.util.HashMap;
import java.util.Map;

public class RefundDetailActivity extends BaseActivity2 implements View.OnClickListener {

    private TextView name,price,count;
    private ImageView imageView;
    private TextView refundPrice;//退款金额
    private TextView submit;
    private EditText message;
    /**
     * Both ids start empty and are filled in initData before submit can be tapped.
     */
    private String uid="",sid="";
    @Override
    public int setLayout() {
        return R.layout.activity_refund_detail;
    }

    @Override
    public void initView() {
        initTitle();
        name= (TextView) findView(R.id.tv_pay_name);
        price= (TextView) findView(R.id.tv_pay_price);
        count= (TextView) findView(R.id.tv_pay_num);
        imageView= (ImageView) findView(R.id.iv_pay_img);
        refundPrice= (TextView) findView(R.id.tv_refund_price);
        submit= (TextView) findView(R.id.tv_refund_submit);
        submit.setOnClickListener(this);
        message= (EditText) findView(R.id.et_refund_message);
    }

    @Override
    public void initData() {
        // An empty string is used when no doctor id has been stored.
        uid=getSharedPreferences("did", Activity.MODE_PRIVATE).getString("did", "");
        sid=getIntent().getStringExtra("sid");
        name.setText(getIntent().getStringExtra("name"));
        price.setText("¥"+getIntent().getStringExtra("price"));
        count.setText("×"+getIntent().getStringExtra("count"));
        new NetTool().getImgNet(getIntent().getStringExtra("image"),imageView,false);
        // Both extras are parsed as whole numbers, so "20" and "3" give "¥60"; a decimal price
        // such as "19.9" cannot be parsed here.
        refundPrice.setText("¥"+String.valueOf(Integer.valueOf(getIntent().getStringExtra("price")) * Integer.valueOf(getIntent().getStringExtra("count"))));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_refund_submit://提交
                // Only an empty box is rejected; a reason made only of spaces passes.
                if(message.getText().toString().length()<1){
                    showMessage("请填写退款原因");
                    return;
                }
                Map<String,Object>map=new HashMap<>();
                map.put("user_id",uid);
                map.put("sid",sid);
                // The amount is taken from the label, so it is sent with its "¥" prefix, e.g.
                // "¥60".
                map.put("price",refundPrice.getText().toString());
                map.put("content",message.getText().toString());
                XUtil.Post("http://api.example/order/for-refund", map, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        MsgBean bean=new Gson().fromJson(result,MsgBean.class);
                        // The success flag is compared as the text "true", not as a boolean.
                        if (bean.getSuccess().equals("true")){
                            showMessage("申请成功");
                            // After a successful request the order list is opened and this screen
                            // is finished, so Back does not return to the form.
                            startActivity(new Intent(RefundDetailActivity.this,MyOrderActivity.class));
                            finish();
                        }else{
                            showMessage("申请失败");
                        }
                    }

                    // Network errors and cancellations show nothing, and the form stays as it was.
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
                break;
        }
    }
    private void initTitle() {
        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        ImageView iv_left = (ImageView) findViewById(R.id.back);
        iv_left.setImageResource(R.mipmap.img_back);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("退款详情");
        String title1 = getIntent().getStringExtra("title");
        // A non-empty "title" extra replaces the default "退款详情" title.
        if (!TextUtils.isEmpty(title1)) title.setText(title1);
    }

}
