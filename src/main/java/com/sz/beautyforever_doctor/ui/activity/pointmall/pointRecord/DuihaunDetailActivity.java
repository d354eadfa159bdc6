/*
 * Shows one point-exchange order. The item's image, name and price come straight from intent
 * extras, and the order's delivery and status details are fetched by posting the "jid" extra, as
 * jfid, to the for-view endpoint. The status code in the reply decides the labels, and only status
 * "2" makes the two status views clickable, each calling complete with the order's jfid. complete
 * posts the confirmation with the user id read from the "did" preferences, and closes the screen
 * when the reply's success field is "true".
 */
package com.sz.beautyforever_doctor.ui.activity.pointmall.pointRecord;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.base.BaseActivity2;
import com.sz.beautyforever_doctor.net.NetTool;
import com.sz.beautyforever_doctor.ui.login.MsgBean;
import com.sz.beautyforever_doctor.util.XUtil;

import org.xutils.common.Callback;

import java.util.HashMap;
import java.util.Map;

/**
 * 兑换详情
 */
public class DuihaunDetailActivity extends BaseActivity2{

    private TextView order,order1, address,name,phone,status,company,bottom,tv_status;
    /**
     * jfid is filled from the "jid" extra and uid from preferences in initData; complete uses uid,
     * so it relies on initData having run.
     */
    private String jfid="",uid = "";
    private ImageView imageView;
    private String img;
    private String title;
    private TextView item_price,item_title;
    private String jifen;
    /**
     * Assigned in the request callback and read later by the confirm click listeners.
     */
    private DuihuanBean bean;
    @Override
    public int setLayout() {
        return R.layout.acticvity_duihuan_detail;
    }

    @Override
    public void initView() {
        initTitle();
        address = (TextView) findView(R.id.address);
        name = (TextView) findView(R.id.person);
        phone = (TextView) findView(R.id.phone);
        order= (TextView) findView(R.id.order);
        company= (TextView) findView(R.id.company);
        status= (TextView) findView(R.id.status);
        tv_status= (TextView) findView(R.id.tv_status);
        bottom= (TextView) findView(R.id.bottom);
        imageView = (ImageView) findView(R.id.img);
        item_title= (TextView) findView(R.id.item_title);
        item_price= (TextView) findView(R.id.item_price);
    }

    @Override
    public void initData() {
        uid = getSharedPreferences("did", 0).
                getString("did", "");
        img = getIntent().getStringExtra("img");
        title = getIntent().getStringExtra("title");
        jifen = getIntent().getStringExtra("jifen");
        jfid = getIntent().getStringExtra("jid");
        // These three values come from the list screen's intent, so they show before the detail
        // request returns.
        item_price.setText(jifen);
        item_title.setText(title);
        new NetTool().getImgNet(img, imageView,false);
        Map<String,Object> map = new HashMap<>();
        map.put("jfid",jfid);
        XUtil.Post("http://api.example/sign/for-view", map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                bean = new Gson().fromJson(result,DuihuanBean.class);
                // Type "1" labels the number and logistics fields with the 卡密 and 类型 prefixes; any
                // other type uses the courier number and courier company labels.
                if (bean.getData().getInfo().getType().equals("1")){
                    order.setText("卡密"+bean.getData().getInfo().getSellerNumber());
                    company.setText("类型"+bean.getData().getInfo().getSellerLogistics());
                }else {
                    order.setText("快递单号："+bean.getData().getInfo().getSellerNumber());
                    company.setText("快递公司："+bean.getData().getInfo().getSellerLogistics());
                }
                address.setText("兑换地址："+bean.getData().getInfo().getBuyerAddress());
                name.setText("兑换人："+bean.getData().getInfo().getBuyerName());
                phone.setText("兑换电话："+bean.getData().getInfo().getBuyerPhone());
                // The raw status code is written first, and every branch below then replaces it
                // with a readable label.
                status.setText("订单状态："+bean.getData().getInfo().getStatus());
                if (bean.getData().getInfo().getStatus().equals("1")){
                    status.setText("订单状态：待发货");
                    tv_status.setText("待发货");
                    bottom.setText("待发货");
                }else if (bean.getData().getInfo().getStatus().equals("2")){
                    status.setText("订单状态：已发货");
                    tv_status.setText("确认完成");
                    bottom.setText("确认完成");
                    tv_status.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            complete(bean.getData().getInfo().getJfid());
                        }
                    });
                    bottom.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            complete(bean.getData().getInfo().getJfid());
                        }
                    });
                }else if (bean.getData().getInfo().getStatus().equals("3")){
                    status.setText("订单状态：已完成");
                    tv_status.setText("已完成");
                    bottom.setText("已完成");
                }else {
                        status.setText("订单状态：待发货");
                        tv_status.setText("待发货");
                        bottom.setText("待发货");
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
    /**
     * Posts the order id, the user id and type "2" to the confirm endpoint; on a "true" success
     * field it shows a message and closes the screen, otherwise it shows a failure message and
     * stays.
     */
    public void complete(String jfid){
        Map<String,Object> map = new HashMap<>();
        map.put("jfid",jfid);
        map.put("user_id",uid);
        map.put("type","2");
        XUtil.Post("http://api.example/sign/for-confirm", map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MsgBean msgBean = new Gson().fromJson(result,MsgBean.class);
                if (msgBean.getSuccess().equals("true")){
                    showMessage("确认成功");
                    finish();
                }else {
                    showMessage("确认失败");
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
    private void initTitle() {
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rl_back);
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setImageResource(R.mipmap.img_back);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("兑换详情");
    }
}
