/*
 * Runs the checkout screen for buying an item with points. It shows the item passed in the
 * launching intent, then loads the user's default delivery address. The string field type is the
 * gate for placing the order: it stays "" until the address lookup returns, and it becomes "1"
 * when an address is shown and "0" when none is. An address can arrive by three routes: the
 * lookup, a CreateAddressActivity result, or a PayPointBusBean posted on EventBus. Each route
 * writes the name, phone and address views, and the pay click reads those views back to build the
 * purchase request.
 */
package com.sz.beautyforever_doctor.ui.activity.myIntegral.payPoint;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sz.beautyforever_doctor.App;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.base.BaseActivity2;
import com.sz.beautyforever_doctor.net.NetTool;
import com.sz.beautyforever_doctor.ui.activity.cart.payOrder.OrderAddressBean;
import com.sz.beautyforever_doctor.ui.activity.personal.address.MyAddressActivity;
import com.sz.beautyforever_doctor.ui.activity.personal.address.createAddress.CreateAddressActivity;
import com.sz.beautyforever_doctor.ui.login.MsgBean;
import com.sz.beautyforever_doctor.util.XUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.common.Callback;

public class PayPointActivity extends BaseActivity2 implements View.OnClickListener{

    private TextView poName,poPoint;
    private ImageView poPhoto;
    /**
     * Item id from the "mid" extra; sent as "jid" when the order is placed.
     */
    private String mid;
    /**
     * Copied from the same "point" extra that is displayed, and sent unchanged as the order
     * "total".
     */
    private String price;
    private TextView  pointPayPrice,num;
    private TextView xuanze;
    private RelativeLayout have;
    RelativeLayout addressRL;
    private TextView name,phone,address;
    private OrderAddressBean bean;
    /**
     * Set to 3 only just before CreateAddressActivity is started; onActivityResult compares its
     * own parameter against 3, not this field.
     */
    private int requestCode;
    private String uid="";
    /**
     * "1" means an address is on screen and the order may be sent. "0" or the initial "" makes the
     * pay click show a prompt instead.
     */
    private String type="";
    @Override
    public int setLayout() {
        return R.layout.activity_point_pay;
    }

    @Override
    public void initView() {
        initTitle();
        have = findView(R.id.rl_have_address);
        have.setVisibility(View.GONE);
        xuanze = findView(R.id.xuanze);
        addressRL = findView(R.id.rl_pay_address);
        name = findView(R.id.name);
        phone = findView(R.id.phone);
        address = findView(R.id.address);

        poName = findView(R.id.item_title);
        poPoint = findView(R.id.item_price);
        poPhoto = findView(R.id.img);
        pointPayPrice = findView(R.id.tv_point_pay_num);

        findView(R.id.ll_point_pay).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Registration is needed before receive can get PayPointBusBean events; onDestroy
        // unregisters to balance it.
        EventBus.getDefault().register(this);
        poName.setText(getIntent().getStringExtra("name"));
        poPoint.setText(getIntent().getStringExtra("point"));
        NetTool netTool = new NetTool();
        netTool.getImgNet(getIntent().getStringExtra("photo"),poPhoto,false);
        pointPayPrice.setText(getIntent().getStringExtra("point"));

        mid = getIntent().getStringExtra("mid");
        price = getIntent().getStringExtra("point");
        // The user id is read from the "did" preferences file and defaults to an empty string when
        // it was never stored.
        uid = this.getSharedPreferences("did", Context.MODE_PRIVATE).getString("did","");
        Map<String,Object> map = new HashMap<>();
        map.put("user_id",uid);
        map.put("type","2");
        // Fetches the default address asynchronously. Until onSuccess runs, bean is null and type
        // is "", so both the address click and the pay click take their no-address branches.
        XUtil.Post("http://api.example/address/for-default", map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                bean = new Gson().fromJson(result,OrderAddressBean.class);
                // A success value of "false" means no default address exists, so the select prompt
                // is shown and ordering stays blocked. Any other value is treated as found and
                // reads the name, phone and address from data.info.
                if(bean.getSuccess().equals("false")){
                    xuanze.setVisibility(View.VISIBLE);
                    have.setVisibility(View.GONE);
                    type = "0";
                }else {
                    have.setVisibility(View.VISIBLE);
                    xuanze.setVisibility(View.GONE);
                    name.setText(bean.getData().getInfo().getName());
                    phone.setText(bean.getData().getInfo().getPhone());
                    address.setText(bean.getData().getInfo().getAddress());
                    type ="1";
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

        addressRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a default address, the address list is opened without expecting a result.
                // Otherwise CreateAddressActivity is opened for result with code 3, so the new
                // address comes back through onActivityResult.
                if(bean != null && bean.getSuccess().equals("true")){
                    startActivity(new Intent(PayPointActivity.this, MyAddressActivity.class).putExtra("type","8"));
                }else {
                    requestCode = 3;
                    startActivityForResult(new Intent(PayPointActivity.this,CreateAddressActivity.class).
                            putExtra("type","8"),requestCode);
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results with request code 3 change the screen. An empty returned name,
        // for example "", hides the address panel and sets type back to "0".
        if(resultCode==RESULT_OK){
            String name_01 = data.getStringExtra("name");
            String phone_01 = data.getStringExtra("phone");
            String address_01 = data.getStringExtra("address");
            if(requestCode==3){
                if(name_01.length()>0)
                {
                    have.setVisibility(View.VISIBLE);
                    xuanze.setVisibility(View.GONE);
                    name.setText(name_01);
                    phone.setText(phone_01);
                    address.setText(address_01);
                    type="1";
                }else {
                    have.setVisibility(View.GONE);
                    xuanze.setVisibility(View.VISIBLE);
                    type ="0";
                }
            }

        }
    }

    /**
     * Uses the default EventBus thread mode, so it runs on the thread that posted the event, which
     * the log line records. It copies the posted name, phone and address into the views and marks
     * an address as present.
     */
    @Subscribe
    public void receive(PayPointBusBean busBean){
        Log.d("RightFragment-defult", Thread.currentThread().getName());
        String name_en =busBean.name;
        String phone_en =busBean.phone;
        String address_en =busBean.address;
        name.setText(name_en);
        phone.setText(phone_en);
        address.setText(address_en);
        type ="1";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initTitle() {
        RelativeLayout backRL = (RelativeLayout) findViewById(R.id.rl_back);
        ImageView backImg = (ImageView) findViewById(R.id.back);
        backImg.setImageResource(R.mipmap.img_back);

        backRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView title = (TextView) findViewById(R.id.title);
        title.setText("积分订单");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_point_pay:
                // The order is sent only when type is "1", meaning some path has put an address
                // into the views.
                if(type.equals("1")){
                    Map<String,Object> map = new HashMap<>();
                    map.put("user_id",uid);
                    map.put("type","2");
                    map.put("jid",mid);
                    map.put("total",price);
                    // The quantity is always one, so the total equals the single item's point
                    // price.
                    map.put("number","1");
                    map.put("buyer_name",name.getText().toString());
                    map.put("buyer_phone",phone.getText().toString());
                    map.put("buyer_address",address.getText().toString());
                    map.put("notice","好");
                    XUtil.Post("http://api.example/sign/for-mall-buy", map, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            Log.e("resa",result);
                            MsgBean msgBean = new Gson().fromJson(result,MsgBean.class);
                            // On a "true" reply, App.destoryActivity is called with "myPoint"
                            // before this screen finishes; any other reply only shows a message,
                            // and the user stays here.
                            if(msgBean.getSuccess().equals("true")){
                                showMessage("兑换成功");
                                App.destoryActivity("myPoint");
                                finish();
                            }else {
                                showMessage("兑换失败");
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
                }else {
                    showMessage("请选择收货地址");
                }

                break;
        }
    }
}
