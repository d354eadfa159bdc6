/*
 * Shows one order to the signed-in doctor, using two sources of data. initData first reads the
 * doctor id from the "did" shared preferences and the order id, status, type and fee values from
 * the launching Intent. From these it fills the fee panel and the label of the right-hand button
 * at once. It then posts user_id and sid to the order-view endpoint and, when the response
 * arrives, fills the remaining text fields from the parsed OrderDetailBean. initData writes into
 * views looked up in initView, so initView has to have run first.
 */
package com.sz.beautyforever_doctor.ui.activity.order.orderDetail;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.base.BaseActivity2;
import com.sz.beautyforever_doctor.net.NetTool;
import com.sz.beautyforever_doctor.ui.activity.myWorkbench.manager.SureComplete;
import com.sz.beautyforever_doctor.ui.activity.searchDoctor.doctorMain.DoctorDetailActivity;
import com.sz.beautyforever_doctor.ui.beautyHospital.beautyHosMain.BeautyHospitalActivity;
import com.sz.beautyforever_doctor.util.XUtil;

import org.xutils.common.Callback;

import java.util.HashMap;
import java.util.Map;

public class OrderDetailsActivity extends BaseActivity2 implements View.OnClickListener {
    private TextView left;
    private TextView right;
    private View foot;
    /**
     * Holds the last parsed order-view response, replaced on each successful request.
     */
    private OrderDetailBean bean;
    /**
     * Set from the "type" extra: 0 hides the fee panel, and any other value shows it and reads the
     * bind and fee extras.
     */
    private int type=0;
    private TextView bh,time,count,price,belowPrice,phone;
    private ImageView tx;
    private TextView name;
    /**
     * status takes the codes "1" to "5" from the Intent; onClick only acts while it is "1".
     */
    private String uid,sid,status;//订单状态
    private TextView goodPrice,goodCount;
    private LinearLayout ll_pro;
    private TextView bangding,pingtai,shangjia,fuwu;
    @Override
    public int setLayout() {
        return R.layout.activity_order_detail;
    }

    @Override
    public void initView() {
        initTitle();
        belowPrice= (TextView) findView(R.id.tv_order_details_zongji);
        left= (TextView) findView(R.id.tv_order_details_left);
        // The left button is hidden from the start, and every status branch in initData hides it
        // again, so it never shows on this screen.
        left.setVisibility(View.GONE);
        right= (TextView) findView(R.id.tv_order_details_right);
        bh = (TextView) findView(R.id.order_detail_bh);
        time= (TextView) findView(R.id.order_detail_time);
        count= (TextView) findView(R.id.order_detail_count);
        price= (TextView) findView(R.id.order_detail_price);
        phone= (TextView) findView(R.id.order_detail_phone);
        tx= (ImageView) findView(R.id.iv_pay_img);
        name= (TextView) findView(R.id.tv_pay_name);
        bangding=(TextView) findView(R.id.bangding);
        pingtai=(TextView) findView(R.id.pingtai);
        shangjia=(TextView) findView(R.id.shangjia);
        fuwu=(TextView) findView(R.id.fuwu);
        ll_pro=(LinearLayout) findView(R.id.ll_pro);
        goodPrice=(TextView) findView(R.id.tv_pay_price);
        goodCount=(TextView) findView(R.id.tv_pay_num);
        left.setOnClickListener(this);
        right.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Falls back to an empty string when no doctor id has been stored, and that empty value is
        // still sent as user_id.
        uid=getSharedPreferences("did", Activity.MODE_PRIVATE).getString("did", "");
        sid=getIntent().getStringExtra("sid");
        status=getIntent().getStringExtra("status");
        type=getIntent().getIntExtra("type",0);
        if (type==0){//普通
            ll_pro.setVisibility(View.GONE);
        }else{//专属
            ll_pro.setVisibility(View.VISIBLE);
            String ispro=getIntent().getStringExtra("bind");
            // A bind value of "0" means not bound; any other value is shown as bound.
            if (ispro.equals("0")){
                bangding.setText("是否绑定：否");
            }else{
                bangding.setText("是否绑定：是");
            }
            // The three fee amounts are shown exactly as passed in, with only a "¥" prefix;
            // nothing is computed here.
            pingtai.setText("平台费用：¥"+getIntent().getStringExtra("pingtai"));
            shangjia.setText("绑定商家服务费：¥"+getIntent().getStringExtra("shangjia"));
            fuwu.setText("净收入：¥"+getIntent().getStringExtra("fuwu"));
        }
        //确认完成
        if(status.equals("1")){
            left.setVisibility(View.GONE);
            right.setText("确认完成");
        }else if(status.equals("2")){
            left.setVisibility(View.GONE);
            right.setText("已完成");
        }else if (status.equals("3")) {
            left.setVisibility(View.GONE);
            right.setText("退款申请中");
        }else if (status.equals("4")) {
            left.setVisibility(View.GONE);
            right.setText("退款失败");
        }else if (status.equals("5")) {
            left.setVisibility(View.GONE);
            right.setText("已退款");
        }
        Map<String, Object>map=new HashMap<>();
        map.put("user_id",uid);
        map.put("sid",sid);
        XUtil.Post("http://api.example/doctor/order-view", map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Every field below is read through getData().getInfo(), so the response has to
                // carry both levels.
                bean=new Gson().fromJson(result,OrderDetailBean.class);
                bh.setText(bean.getData().getInfo().getSid());
                time.setText(bean.getData().getInfo().getTime());
                price.setText("¥"+bean.getData().getInfo().getTotal());
                belowPrice.setText("¥"+bean.getData().getInfo().getTotal());
                phone.setText(bean.getData().getInfo().getPhone());
                // count and goodCount both show the same number, and goodCount adds a "×" prefix,
                // e.g. "3" becomes "×3".
                count.setText(bean.getData().getInfo().getNumber());
                new NetTool().getImgNet(bean.getData().getInfo().getLogo(),tx,false);
                name.setText(bean.getData().getInfo().getName());
                goodPrice.setText("¥"+bean.getData().getInfo().getPrice());
                goodCount.setText("×"+bean.getData().getInfo().getNumber());
            }

            // Errors and cancellations are ignored, so on failure the fields keep the text they
            // have in the layout.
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
        title.setText("订单详情");
        // A non-empty "title" extra replaces the default title; an empty or absent one keeps
        // "订单详情".
        String title1 = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title1)) title.setText(title1);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText("查看绑定");
        // If the "bind" extra is absent, the exception is swallowed and the "查看绑定" button stays
        // visible.
        try {
            if (getIntent().getStringExtra("bind").equals("0")){
                tv_right.setVisibility(View.GONE);
            }
        }catch (Exception e){}
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A typeBang of "2" opens DoctorDetailActivity with didBang as "did"; any other
                // value opens BeautyHospitalActivity with it as "cid".
                String type=getIntent().getStringExtra("typeBang");//是医生还是医院详情  2：医生  其他：医院
                String did=getIntent().getStringExtra("didBang");//医生id或者医院id
                try {
                    if (type.equals("2")){//医生
                        startActivity(new Intent(OrderDetailsActivity.this, DoctorDetailActivity.class).putExtra("did",did));
                    }else{//医院
                        startActivity(new Intent(OrderDetailsActivity.this, BeautyHospitalActivity.class).putExtra("cid",did));
                    }
                }catch (Exception e){}
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_order_details_right:
                if(status.equals("1")){//确认完成
                    // Hands SureComplete the order id, the confirm endpoint and type "0"; for any
                    // other status, tapping does nothing.
                    startActivity(new Intent(this, SureComplete.class).putExtra("sid",sid).putExtra("url","http://api.example/doctor/order-confirm").putExtra("type","0"));
                }
                break;
        }
    }
}
