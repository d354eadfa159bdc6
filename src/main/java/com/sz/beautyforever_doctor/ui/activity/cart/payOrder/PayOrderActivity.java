/*
 * Shows a checkout screen for the items passed in the launching intent, with a header for the
 * delivery address and a footer for choosing how to pay. It then creates an order, or gets a new
 * payment code for an existing one, and hands off to a payment SDK. initData fetches the default
 * address and sets ifHave, which onClick requires before it creates a new order. The address can
 * later change through onActivityResult or an EventBus event. The intent's type picks the path:
 * "0" posts the item list, and any other value sends the stored oid to reset-code. UnionPay plugin
 * results come back through onActivityResult.
 */
package com.sz.beautyforever_doctor.ui.activity.cart.payOrder;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sz.beautyforever_doctor.App;
import com.sz.beautyforever_doctor.PayActivity;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.base.BaseActivity2;
import com.sz.beautyforever_doctor.ui.activity.personal.address.MyAddressActivity;
import com.sz.beautyforever_doctor.ui.activity.personal.address.createAddress.CreateAddressActivity;
import com.sz.beautyforever_doctor.ui.activity.releaseRequirement.SendPayStateBean;
import com.sz.beautyforever_doctor.util.XUtil;
import com.unionpay.UPPayAssistEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.common.Callback;

public class PayOrderActivity extends BaseActivity2 implements View.OnClickListener {
    private ListView listView;
    private View head, foot;
    private RelativeLayout goPay, have;
    private TextView money, name, phone, address, xuanze;
    private PayOrderAdapter adapter;
    private ArrayList<PayBean> been;
    /**
     * Total taken from the "all" extra and sent unchanged as the order total.
     */
    private String pirce;
    /**
     * User id read from the "did" preferences in initData and sent with every request; it is null
     * if nothing was stored.
     */
    private String uid;
    /**
     * Set to 2 before the create-address screen is opened, and matched against the request code in
     * onActivityResult.
     */
    private int requestCode;
    private RadioButton rbAlipay, rbWX;
    /**
     * "0" creates a new order from the item list; "1" also reads an oid from the intent; every
     * value other than "0" uses the reset-code branch in onClick.
     */
    private String type = "";
    private String oid = "";
    /**
     * Stays null until the default-address response arrives; its success flag decides whether the
     * address row opens the address list or the create screen.
     */
    private OrderAddressBean bean;
    /**
     * Empty until the address response arrives, "0" when there is no default address, and "1" once
     * an address is shown; only "1" lets a new order be posted.
     */
    private String ifHave = "";

    @Override
    public int setLayout() {
        return R.layout.activity_pay_order;
    }

    @Override
    public void initView() {
        initTitle();
        listView = (ListView) findView(R.id.pay_listView);
        goPay = (RelativeLayout) findView(R.id.rl_go_pay);
        goPay.setOnClickListener(this);
        money = (TextView) findView(R.id.tv_pay_all_money);
    }

    @Override
    public void initData() {
        // The user id is stored under the key "did" in a preferences file of the same name.
        SharedPreferences didPsf = getSharedPreferences("did", MODE_PRIVATE);
        uid = didPsf.getString("did", null);

        type = getIntent().getStringExtra("type");
        // The type extra must be present, since equals is called on it directly; only type "1"
        // reads an order id.
        if (type.equals("1")) {
            oid = getIntent().getStringExtra("oid");
        }
        // Registered here and unregistered in onDestroy, so receive gets address events only while
        // the activity is alive.
        EventBus.getDefault().register(this);
        been = new ArrayList<>();
        been = (ArrayList<PayBean>) getIntent().getSerializableExtra("bean");
        // Kept as a string and posted as the order total; the same extra is shown in the bottom
        // bar and in the footer.
        pirce = getIntent().getStringExtra("all");
        money.setText("支付" + " ¥" + getIntent().getStringExtra("all"));
        adapter = new PayOrderAdapter(this);
        adapter.setBeen(been);
        head = LayoutInflater.from(this).inflate(R.layout.header_pay_order, null);
        have = (RelativeLayout) head.findViewById(R.id.rl_have_address);
        // The filled address block stays hidden until the server confirms a default address.
        have.setVisibility(View.GONE);
        xuanze = (TextView) head.findViewById(R.id.xuanze);
        RelativeLayout addressRL = (RelativeLayout) head.findViewById(R.id.rl_pay_address);
        name = (TextView) head.findViewById(R.id.name);
        phone = (TextView) head.findViewById(R.id.phone);
        address = (TextView) head.findViewById(R.id.address);
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", uid);
        map.put("type", "2");
        // Asks for the user's default address; type "2" is the value this screen always sends.
        XUtil.Post("http://server.example/address/for-default", map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                bean = new Gson().fromJson(result, OrderAddressBean.class);
                // A "false" success value shows the choose-address prompt and sets ifHave to "0",
                // so onClick refuses to create an order until an address is added.
                if (bean.getSuccess().equals("false")) {
                    xuanze.setVisibility(View.VISIBLE);
                    have.setVisibility(View.GONE);
                    ifHave = "0";
                } else {
                    have.setVisibility(View.VISIBLE);
                    xuanze.setVisibility(View.GONE);
                    // Fills the header from the returned address and sets ifHave to "1", which
                    // lets the pay button create an order.
                    name.setText(bean.getData().getInfo().getName());
                    phone.setText(bean.getData().getInfo().getPhone());
                    address.setText(bean.getData().getInfo().getAddress());
                    ifHave = "1";
                }
            }

            // Network errors are not handled, so bean stays null and ifHave stays empty, and taps
            // on the address row are ignored.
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
            public void onClick(View v) {
                // Taps before the address response arrives do nothing, because the branch below
                // depends on the server's answer.
                if (bean == null) {
                    return;
                }
                if (bean.getSuccess().equals("true")) {
                    // With an existing address, the list opens as a plain activity; a new choice
                    // arrives later through the EventBus receive method, not through
                    // onActivityResult.
                    startActivity(new Intent(PayOrderActivity.this, MyAddressActivity.class).putExtra("type", "0"));
                } else {
                    requestCode = 2;
                    // With no address, the create screen opens for a result, which
                    // onActivityResult reads when the result code is 2.
                    startActivityForResult(new Intent(PayOrderActivity.this, CreateAddressActivity.class).putExtra("type", "3"), requestCode);
                }

            }
        });
        foot = LayoutInflater.from(this).inflate(R.layout.footer_pay_order, null);
        RelativeLayout alipay = (RelativeLayout) foot.findViewById(R.id.pay_alipay);
        RelativeLayout wx = (RelativeLayout) foot.findViewById(R.id.pay_wx);
        TextView pay = (TextView) foot.findViewById(R.id.pay_money);
        pay.setText("¥" + getIntent().getStringExtra("all"));
        rbAlipay = (RadioButton) foot.findViewById(R.id.alipay_rb);
        rbWX = (RadioButton) foot.findViewById(R.id.wx_rb);
        // The first option starts checked, and each row's handler checks its own button and clears
        // the other, so exactly one stays checked.
        rbAlipay.setChecked(true);
        alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rbAlipay.setChecked(true);
                rbWX.setChecked(false);
            }
        });
        wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rbAlipay.setChecked(false);
                rbWX.setChecked(true);
            }
        });
        // Header and footer are added before setAdapter, which older ListView versions require for
        // headers and footers to show.
        listView.addHeaderView(head);
        listView.addFooterView(foot);
        listView.setAdapter(adapter);
    }

    private void initTitle() {
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rl_back);
        ((ImageView) findViewById(R.id.back)).setImageResource(R.mipmap.img_back);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title)).setText("支付订单");
    }

    /**
     * EventBus calls this with no thread mode given, so it runs on the thread that posted the
     * event; the labels are set directly, so the event must be posted from the main thread.
     */
    @Subscribe
    public void receive(OrderAddressBusBean orderAddressBusBean) {
        Log.d("RightFragment-defult", Thread.currentThread().getName());
        String name1 = orderAddressBusBean.name;
        String phone1 = orderAddressBusBean.phone;
        String address1 = orderAddressBusBean.address;
        // Only the labels change; ifHave and bean are left as they were.
        name.setText(name1);
        phone.setText(phone1);
        address.setText(address1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 comes back from the create-address screen; any other result code is
        // treated as a return from the payment plugin.
        if (resultCode == 2) {
            String name1 = data.getStringExtra("name");
            String phone1 = data.getStringExtra("phone");
            String address1 = data.getStringExtra("address");
            if (requestCode == 2) {
                // A non-empty name means an address was saved; with an empty name the prompt stays
                // and ifHave is not changed.
                if (name1.length() > 0) {
                    have.setVisibility(View.VISIBLE);
                    xuanze.setVisibility(View.GONE);
                    name.setText(name1);
                    phone.setText(phone1);
                    address.setText(address1);
                    // Marking bean as successful makes the next tap on the address row open the
                    // address list instead of the create screen.
                    bean.setSuccess("true");
                    adapter.notifyDataSetChanged();
                    // Lets the pay button create a new order with the address just entered.
                    ifHave = "1";
                } else {
                    have.setVisibility(View.GONE);
                    xuanze.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Returns with no data or no extras are ignored, so no message is shown.
            if (data == null || data.getExtras() == null) {
                return;
            }
            String msg = "";
            /**
             * 支付控件返回字符串:success、fail、cancel
             * 分别代表支付成功，支付失败，支付取消
             */
            String str = data.getExtras().getString("pay_result");
            if (str.equalsIgnoreCase("success")) {
                msg = "支付成功！";

            } else if (str.equalsIgnoreCase("fail")) {
                msg = "支付失败！";

            } else if (str.equalsIgnoreCase("cancel")) {
                msg = "用户取消了支付";

            }
            // An unknown pay_result leaves msg empty, and that empty string is still passed to
            // showMessage.
            showMessage(msg);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_go_pay:
                // A new order is posted only when an address is present; otherwise the user is
                // told to choose one first.
                if (type.equals("0")) {
                    if (ifHave.equals("1")) {
                        // The first radio option sends pay_way "2" and, on success, starts the
                        // UnionPay plugin with the returned tn.
                        if (rbAlipay.isChecked()) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("user_id", uid);
                            Log.e("uid", uid);
                            map.put("pay_way", "2");
                            map.put("total", pirce);
                            map.put("buyer_name", name.getText().toString());
                            map.put("buyer_phone", phone.getText().toString());
                            String product = "";
                            // Joins the items as pid,number pairs split by '|'; for example, pid 5
                            // with 2 units and pid 9 with 1 unit gives "5,2|9,1", and an empty
                            // list gives "".
                            for (int i = 0; i < been.size(); i++) {
                                if (i == been.size() - 1) {
                                    product += been.get(i).getPid() + "," + been.get(i).getNumber();
                                } else {
                                    product += been.get(i).getPid() + "," + been.get(i).getNumber() + "|";
                                }
                            }
                            Log.e("product", product);
                            map.put("products", product);
                            XUtil.Post("http://server.example/order/pay-for", map, new Callback.CommonCallback<String>() {
                                @Override
                                public void onSuccess(String result) {

                                    Log.e("resusuus", result);
                                    PayStateBean bean = new Gson().fromJson(result, PayStateBean.class);
                                    if (bean.getSuccess().equals("true")) {
                                        Log.e("tntntnt", bean.getData().getInfo().getTn());
                                        // The tn is trimmed before being handed to the plugin, and
                                        // its result comes back through onActivityResult.
                                        doStartUnionPayPlugin(PayOrderActivity.this, bean.getData().getInfo().getTn().trim(), "01");
                                    } else {
                                        showMessage("下单失败");
                                    }
                                }

                                // Request failures are not handled, so the screen stays as it is
                                // with no message.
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
                        } else {
                            Map<String, Object> map = new HashMap<>();
                            map.put("user_id", uid);
                            Log.e("uid", uid);
                            // The second option sends pay_way "1" and, on success, hands the order
                            // to PayActivity.wxPay.
                            map.put("pay_way", "1");
                            map.put("total", pirce);
                            map.put("buyer_name", name.getText().toString());
                            map.put("buyer_phone", phone.getText().toString());
                            String product = "";
                            for (int i = 0; i < been.size(); i++) {
                                if (i == been.size() - 1) {
                                    product += been.get(i).getPid() + "," + been.get(i).getNumber();
                                } else {
                                    product += been.get(i).getPid() + "," + been.get(i).getNumber() + "|";
                                }
                            }
                            Log.e("product", product);
                            map.put("products", product);
                            XUtil.Post("http://server.example/order/pay-for", map, new Callback.CommonCallback<String>() {
                                @Override
                                public void onSuccess(String result) {
                                    Log.e("resusuus", result);
                                    PayStateBean bean = new Gson().fromJson(result, PayStateBean.class);
                                    if (bean.getSuccess().equals("true")) {
                                        SharedPreferences sp = getSharedPreferences("oid", MODE_PRIVATE);
                                        SharedPreferences.Editor ed = sp.edit();
                                        // Each file is cleared and committed before the new value
                                        // is written, so only the latest order id and type remain
                                        // stored.
                                        ed.clear();
                                        ed.commit();
                                        ed.putString("oid", bean.getData().getInfo().getOid());
                                        ed.commit();
                                        SharedPreferences sp1 = getSharedPreferences("type", MODE_PRIVATE);
                                        SharedPreferences.Editor ed1 = sp1.edit();
                                        ed1.clear();
                                        ed1.commit();
                                        // Stores type 0 in the "type" preferences next to the
                                        // order id from this order.
                                        ed1.putInt("type", 0);
                                        ed1.commit();
                                        // Records this activity with App under the key "payOrder"
                                        // before the payment starts.
                                        App.addDestoryActivity(PayOrderActivity.this, "payOrder");
                                        PayActivity payActivity = new PayActivity(PayOrderActivity.this);
                                        double v = Double.valueOf(bean.getData().getInfo().getTotal()) * 100;
                                        int i = (int) v;
                                        // Passes the returned order id, the fixed second argument
                                        // "1", the returned product name and a notify address.
                                        payActivity.wxPay(bean.getData().getInfo().getOid(), "1", bean.getData().getInfo().getName(), "http://server.example/wechat/order-notify");
                                    } else {
                                        showMessage("下单失败");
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
                    } else {
                        showMessage("请先选择收货地址");
                    }
                } else {
                    // For an existing order no address check is made; only the stored oid and the
                    // chosen pay_way are sent to reset-code.
                    if (rbAlipay.isChecked()) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("oid", oid);
                        map.put("pay_way", "2");
                        XUtil.Post("http://server.example/order/reset-code", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String s) {
                                SendPayStateBean bean = new Gson().fromJson(s, SendPayStateBean.class);
                                // Unlike the new-order path, this tn is passed to the plugin
                                // without trimming.
                                if (!bean.getSuccess().equals("true")) {
                                    showMessage("下单失败");
                                    return;
                                }
                                Log.e("tntntnt", bean.getData().getInfo().getTn());
                                App.addDestoryActivity(PayOrderActivity.this, "payOrder");
                                doStartUnionPayPlugin(PayOrderActivity.this, bean.getData().getInfo().getTn(), "01");
                            }

                            @Override
                            public void onError(Throwable throwable, boolean b) {

                            }

                            @Override
                            public void onCancelled(CancelledException e) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        });
                    } else if (rbWX.isChecked()) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("oid", oid);
                        map.put("pay_way", "1");
                        XUtil.Post("http://server.example/order/reset-code", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String s) {
                                SendPayStateBean bean = new Gson().fromJson(s, SendPayStateBean.class);
                                if (!bean.getSuccess().equals("true")) {
                                    showMessage("下单失败");
                                    return;
                                }
                                SharedPreferences sp = getSharedPreferences("oid", MODE_PRIVATE);
                                SharedPreferences.Editor ed = sp.edit();
                                ed.clear();
                                ed.commit();
                                // On this path the stored order id is the returned out_trade_no,
                                // not the oid that was sent.
                                ed.putString("oid", bean.getData().getInfo().getOut_trade_no());
                                ed.commit();
                                SharedPreferences sp1 = getSharedPreferences("type", MODE_PRIVATE);
                                SharedPreferences.Editor ed1 = sp1.edit();
                                ed1.clear();
                                ed1.commit();
                                ed1.putInt("type", 0);
                                ed1.commit();
                                App.addDestoryActivity(PayOrderActivity.this, "payOrder");
                                PayActivity payActivity = new PayActivity(PayOrderActivity.this);
                                double v = Double.valueOf(bean.getData().getInfo().getTotal_fee()) * 100;
                                int i = (int) v;
                                // Uses out_trade_no and body from the reset-code response in place
                                // of the oid and name used for new orders.
                                payActivity.wxPay(bean.getData().getInfo().getOut_trade_no(), "1", bean.getData().getInfo().getBody(), "http://server.example/wechat/order-notify");
                            }

                            @Override
                            public void onError(Throwable throwable, boolean b) {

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
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initData; without it EventBus would keep calling receive on
        // a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Starts the UnionPay plugin with the given transaction number and mode, passing null for the
     * other three arguments; its pay_result reaches onActivityResult.
     */
    public void doStartUnionPayPlugin(Activity activity, String tn, String mode) {
        UPPayAssistEx.startPayByJAR(activity, null, null, null, tn, mode);
    }
}
