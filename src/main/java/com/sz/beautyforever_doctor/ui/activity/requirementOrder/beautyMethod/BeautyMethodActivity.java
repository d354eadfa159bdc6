/*
 * Shows one demand order's treatment plan and lets the user confirm it, which may start a payment.
 * initData reads xid and demandID from the launching Intent and the user id from the "did"
 * preferences. It then posts demandID through XUtil.Post and fills fifteen TextViews from the
 * BeautyMethodBean that Gson parses from the reply. The confirm button opens a dialog whose
 * confirm action posts the user id and demandID. A non-empty payment body in that reply stores xid
 * and type 6 in preferences and calls PayActivity.wxPay; an empty body opens MyRequirementActivity
 * and closes this screen.
 */
package com.sz.beautyforever_doctor.ui.activity.requirementOrder.beautyMethod;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sz.beautyforever_doctor.App;
import com.sz.beautyforever_doctor.PayActivity;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.base.BaseActivity2;
import com.sz.beautyforever_doctor.ui.activity.releaseRequirement.SendPayStateBean;
import com.sz.beautyforever_doctor.ui.activity.requirementOrder.MyRequirementActivity;
import com.sz.beautyforever_doctor.util.XUtil;

import org.xutils.common.Callback;

import java.util.HashMap;
import java.util.Map;

/**
 * 整形方案页
 */

public class BeautyMethodActivity extends BaseActivity2 {
    /**
     * Parsed plan reply; it is assigned only in the order-view onSuccess, so it stays null until
     * that request returns.
     */
    private BeautyMethodBean bean;
    /**
     * Demand order id sent to both endpoints; initData overwrites the empty default with the
     * Intent extra, which is null if the extra is absent.
     */
    private String demandID = "";
    /**
     * User id read from the "did" preferences file and sent as user_id on confirm; it is an empty
     * string when the key is missing.
     */
    private String uid = "";
    /**
     * Intent extra that is never sent to the server, only written under "releaseid" before payment
     * starts.
     */
    private String xid = "";
    @Override
    public int setLayout() {
        return R.layout.activity_beauty_method;
    }
    @Override
    public void initView() {
        initTitle();
        //确认整形方案
        findView(R.id.tv_sure_method).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is posted here; the confirm request runs only after the user presses
                // confirm inside the dialog.
                showSureDialog();
            }
        });
    }
    @Override
    public void initData() {
        // The ids are read once, before the request, so the confirm handler later posts the same
        // demandID and uid that this screen loaded with.
        xid = getIntent().getStringExtra("xid");
        SharedPreferences sp = getSharedPreferences("did", Context.MODE_PRIVATE);
        uid = sp.getString("did","");
        demandID = getIntent().getStringExtra("demandID");
        Map<String,Object> map = new HashMap<>();
        map.put("demandOrderId",demandID);
        // Each getter result goes straight into a TextView, and a TextView shows null text as
        // empty, so a missing field in info leaves its view blank.
        XUtil.Post("http://backend.example/demand/for-order-view", map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Replaced on every successful load; the screen reads only the fields under
                // data.info.
                bean = new Gson().fromJson(result,BeautyMethodBean.class);
                ((TextView)findViewById(R.id.tv_jiedan_time)).setText(bean.getData().getInfo().getReleaseTime());
                ((TextView)findViewById(R.id.tv_jiedan_doc)).setText(bean.getData().getInfo().getName());
                ((TextView)findViewById(R.id.tv_jiedan_name)).setText(bean.getData().getInfo().getPart());
                ((TextView)findViewById(R.id.tv_yuyue_time)).setText(bean.getData().getInfo().getCureTime());
                ((TextView)findViewById(R.id.tv_caozuo_doc)).setText(bean.getData().getInfo().getCureDoctor());
                ((TextView)findViewById(R.id.tv_cure_method)).setText(bean.getData().getInfo().getCureWay());
                ((TextView)findViewById(R.id.tv_cure_result)).setText(bean.getData().getInfo().getCureEffect());
                ((TextView)findViewById(R.id.tv_use_material)).setText(bean.getData().getInfo().getCureMaterial());
                ((TextView)findViewById(R.id.tv_fuzhu_pro)).setText(bean.getData().getInfo().getCureAssist());
                ((TextView)findViewById(R.id.tv_before_ready)).setText(bean.getData().getInfo().getCureBeforeSurgery());
                ((TextView)findViewById(R.id.tv_notice)).setText(bean.getData().getInfo().getCureBeforeNotice());
                ((TextView)findViewById(R.id.tv_cure_long)).setText(bean.getData().getInfo().getCureNeedTime());
                ((TextView)findViewById(R.id.tv_mazui_method)).setText(bean.getData().getInfo().getCureAnesthetization());
                ((TextView)findViewById(R.id.tv_spec_desc)).setText(bean.getData().getInfo().getDescription0());
                ((TextView)findViewById(R.id.tv_fabu_time)).setText(bean.getData().getInfo().getTime());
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
    //返回
    private void initTitle() {
        // The whole back row is clickable, not just the arrow image, and pressing it simply
        // finishes the activity.
        RelativeLayout rl_back = (RelativeLayout)findViewById(R.id.rl_back);
        ImageView im_back = (ImageView)findViewById(R.id.back);
        im_back.setImageResource(R.mipmap.img_back);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView)findViewById(R.id.title);
        title.setText("整形方案");
    }
    //确认方案
    public void showSureDialog() {
        // Reuses the delete-cart dialog layout, relabelling its delete button as confirm and its
        // message as a question about this plan.
        View view = LayoutInflater.from(this).inflate(R.layout.delete_cart_dialog, null);
        final Dialog dialog = new Dialog(this);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.show();
        TextView del = (TextView) view.findViewById(R.id.tv_delete);
        TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView content = (TextView) view.findViewById(R.id.tv_dialog_content);
        del.setText("确认");
        content.setText("是否确认此方案？");
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open while this request runs, because nothing in the confirm
                // path dismisses it.
                Map<String,Object> map = new HashMap<>();
                map.put("user_id",uid);
                map.put("demandOrderId",demandID);
                XUtil.Post("http://backend.example/demand/for-confirm", map, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        SendPayStateBean bean = new Gson().fromJson(result,SendPayStateBean.class);
                        // The branch depends only on the length of body: non-empty starts payment,
                        // empty returns to the requirement list.
                        if(bean.getData().getInfo().getBody().length() > 0){
                            SharedPreferences sp = getSharedPreferences("releaseid", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sp.edit();
                            // Clearing the file and then committing leaves xid as its only entry,
                            // so no earlier keys in "releaseid" survive.
                            editor.clear();
                            editor.commit();
                            editor.putString("releaseid", xid);
                            editor.commit();
                            SharedPreferences sp1 = getSharedPreferences("type", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor1 = sp1.edit();
                            editor1.clear();
                            editor1.commit();
                            // The "type" file is cleared the same way, so 6 is its only stored
                            // value when payment starts.
                            editor1.putInt("type",6);
                            editor1.commit();
                            // Registers this activity in App under the key "beauMethod" before
                            // payment starts.
                            App.addDestoryActivity(BeautyMethodActivity.this,"beauMethod");
                            PayActivity pay = new PayActivity(BeautyMethodActivity.this);
                            String amount = bean.getData().getInfo().getTotal_fee();
                            // total_fee is a decimal string; it is scaled by 100 and truncated to
                            // int, so "12.5" gives 1250.0 and then 1250, which is passed as a
                            // string.
                            double am = Double.valueOf(amount)*100;
                            int momey = (int)am;
                            // Passes the trade number, the scaled amount, body and a notify
                            // endpoint to wxPay.
                            pay.wxPay(bean.getData().getInfo().getOut_trade_no(), String.valueOf(momey), bean.getData().getInfo().getBody(), "http://backend.example/wechat/demand-notify");
                        }else{
                            // Opens the requirement list and finishes this screen, so pressing
                            // back does not return to the plan.
                            startActivity(new Intent(BeautyMethodActivity.this,MyRequirementActivity.class));
                            finish();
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
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }
}
