/*
 * Shows one requirement order, picked by the "xid" intent extra, and offers actions that depend on
 * its "status" extra. initData posts the xid to the server, parses the JSON reply into
 * RequDetailBean, fills the text fields and adds one square ImageView per picture URL. It also
 * labels the two buttons from the status. onClick checks the same status codes: btn1 cancels an
 * unpaid order or opens the refund screen, and btn2 opens the payment chooser, the edit screen,
 * the order-taking list or DuihuanActivity. The detail bean is filled asynchronously, and refund
 * actions are ignored until it exists.
 */
package com.sz.beautyforever_doctor.ui.activity.requirementOrder.requDetail;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sz.beautyforever_doctor.App;
import com.sz.beautyforever_doctor.PayActivity;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.base.BaseActivity2;
import com.sz.beautyforever_doctor.net.NetTool;
import com.sz.beautyforever_doctor.ui.activity.ReleaseRequirementActivity;
import com.sz.beautyforever_doctor.ui.activity.releaseRequirement.SendPayStateBean;
import com.sz.beautyforever_doctor.ui.activity.requirementOrder.DuihuanActivity;
import com.sz.beautyforever_doctor.ui.activity.requirementOrder.MyRequirementActivity;
import com.sz.beautyforever_doctor.ui.activity.requirementOrder.jiedan.JieDanListActivity;
import com.sz.beautyforever_doctor.ui.activity.requirementOrder.refund.ReleaseRefundActivity;
import com.sz.beautyforever_doctor.ui.login.MsgBean;
import com.sz.beautyforever_doctor.ui.popwindow.ChoosePayWindow;
import com.sz.beautyforever_doctor.util.HardwareUtils;
import com.sz.beautyforever_doctor.util.XUtil;

import org.xutils.common.Callback;

import java.util.HashMap;
import java.util.Map;

public class RequirementDetailActivity extends BaseActivity2 implements View.OnClickListener {
    private TextView name, sex, age, part, desc, city, doctor, time, tuoguan, total, quane;
    private TextView btn1, btn2;
    private LinearLayout imgList;
    /**
     * Raw status code from the "status" extra, null if the extra is missing; the button labels and
     * every branch of onClick compare it by string equality with codes "0" to "9".
     */
    private String status;
    /**
     * Parsed detail response; it stays null until the detail request succeeds, which is why
     * onClick checks it before reading the reserve price.
     */
    private RequDetailBean bean;
    /**
     * Requirement id from the "xid" extra, sent with every request and passed on to the refund,
     * edit, order-taking and Duihuan screens.
     */
    private String xid = "";
    /**
     * Read from the "did" preference entry, empty when nothing is stored; only the cancel request
     * sends it, as user_id.
     */
    private String uid = "";
    @Override
    public int setLayout() {
        return R.layout.activity_requirement_detail;
    }

    @Override
    public void initView() {
        status = getIntent().getStringExtra("status");
        initTitle();
        name = (TextView) findView(R.id.name);
        sex = (TextView) findView(R.id.sex);
        age = (TextView) findView(R.id.age);
        part = (TextView) findView(R.id.part);
        desc = (TextView) findView(R.id.desc);
        city = (TextView) findView(R.id.city);
        doctor = (TextView) findView(R.id.doctor);
        time = (TextView) findView(R.id.time);
        tuoguan = (TextView) findView(R.id.tuoguan);
        total = (TextView) findView(R.id.total);
        btn1 = (TextView) findView(R.id.btn1);
        btn2 = (TextView) findView(R.id.btn2);
        quane = (TextView) findView(R.id.quane);
        imgList = (LinearLayout) findView(R.id.img_list);

        // Both buttons share this activity as listener; onClick tells them apart by view id and
        // then by status.
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
    }

    @Override
    public void initData() {
        xid = getIntent().getStringExtra("xid");
        SharedPreferences pre = getSharedPreferences("did", 0);
        uid = pre.getString("did", "");
        Map<String, Object> map = new HashMap<>();
        map.put("xid", xid);
        // The request is asynchronous: the fields are filled only in onSuccess, while the button
        // labels below are set at once without waiting. Errors, cancellation and completion are
        // ignored, so a failed request leaves the fields empty and bean null.
        XUtil.Post("http://app-server.example/demand/for-view", map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                bean = new Gson().fromJson(result, RequDetailBean.class);
                name.setText(bean.getData().getInfo().getName());
                // Any sex value other than "0", not just "1", shows the second label.
                sex.setText(bean.getData().getInfo().getSex().equals("0") ? "男" : "女");
                age.setText(bean.getData().getInfo().getAge());
                part.setText(bean.getData().getInfo().getPart());
                desc.setText(bean.getData().getInfo().getPart_desc());
                city.setText(bean.getData().getInfo().getCity());
                doctor.setText(bean.getData().getInfo().getDoctors());
                time.setText(bean.getData().getInfo().getStop_time());
                tuoguan.setText(bean.getData().getInfo().getDeposit_price());
                // The reserve price is shown after a yuan sign; the same value is later passed to
                // the refund screen as "price".
                total.setText("¥" + bean.getData().getInfo().getReserve_price());
                // An isFull value of "0" labels the amount as a deposit; any other value labels it
                // as full payment.
                if (bean.getData().getInfo().getIsFull().equals("0")) {
                    quane.setText("支付定金");
                } else {
                    quane.setText("支付全额");
                }
                // Each picture view is a w by w square taken from the x220 dimension, with 5 dp
                // converted to pixels as padding on every side; one LayoutParams instance is
                // shared by all the views.
                int w = (int) getResources().getDimension(R.dimen.x220);
                int p = HardwareUtils.dip2px(RequirementDetailActivity.this, 5);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, w);

                // Pictures are appended to the LinearLayout in list order, and NetTool loads each
                // URL into its own view; an empty picture list adds nothing.
                for (int i = 0; i < bean.getData().getInfo().getPic().size(); i++) {
                    ImageView imgView = new ImageView(RequirementDetailActivity.this);
                    imgView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imgView.setLayoutParams(lp);
                    imgView.setPadding(p, p, p, p);
                    NetTool tool = new NetTool();
                    tool.getImgNet(bean.getData().getInfo().getPic().get(i), imgView, false);
                    imgList.addView(imgView);
                }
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
        // Maps each status code to the two button labels. Codes 6, 7 and 9 hide btn1, so only btn2
        // shows a state label. Codes not listed here, such as 4, keep the texts from the layout.
        if (status.equals("0")) {
            btn1.setText("取消订单");
            btn2.setText("立即支付");
        } else if (status.equals("1")) {
            btn1.setText("申请退款");
            btn2.setText("等待审核");
        } else if (status.equals("2")) {
            btn1.setText("申请退款");
            btn2.setText("修改需求");
        } else if (status.equals("3")) {
            btn1.setText("申请退款");
            btn2.setText("接单情况");
        } else if (status.equals("5")) {
            btn1.setText("申请退款");
            btn2.setText("交易密码");
        } else if (status.equals("6")) {
            btn1.setVisibility(View.GONE);
            btn2.setText("已完成");
        } else if (status.equals("7")) {
            btn1.setVisibility(View.GONE);
            btn2.setText("退款审核");
        } else if (status.equals("8")) {
            btn1.setText("申请退款");
            btn2.setText("审核失败");
        } else if (status.equals("9")) {
            btn1.setVisibility(View.GONE);
            btn2.setText("已退款");
        }
    }

    /**
     * Sets up the title bar: tapping the back area finishes the activity, and the default heading
     * is replaced by the "title" extra when that extra is non-empty.
     */
    private void initTitle() {
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl_back);
        ImageView mBack = (ImageView) findViewById(R.id.back);
        mBack.setImageResource(R.mipmap.img_back);
        rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("需求详情");
        String name = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(name)) {
            title.setText(name);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn1:
                // The refund branches read the reserve price from bean, so for any status but "0"
                // a click is dropped until the detail has loaded. Cancelling needs only xid and
                // uid, so it goes ahead either way.
                if (!status.equals("0") && (bean == null || bean.getData().getInfo() == null)) {
                    break;
                }
                if (status.equals("0")) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("xid", xid);
                    map.put("user_id", uid);
                    // If the success flag is "true", the user is sent to MyRequirementActivity,
                    // App.destoryActivity is called with "myRelease", and this screen finishes.
                    // Any other flag only shows a failure message, and network errors are ignored.
                    XUtil.Post("http://app-server.example/demand/for-cancel", map, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            MsgBean bean = new Gson().fromJson(result, MsgBean.class);
                            if (bean.getSuccess().equals("true")) {
                                showMessage("取消成功");
                                startActivity(new Intent(RequirementDetailActivity.this, MyRequirementActivity.class));
                                App.destoryActivity("myRelease");
                                finish();
                            } else {
                                showMessage("取消失败");
                            }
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
                } else if (status.equals("1")) {
                    // Statuses 1, 2, 3, 5 and 8 all open the refund screen with the same xid and
                    // reserve price, after this activity is registered with App under
                    // "releaseDetail".
                    App.addDestoryActivity(this, "releaseDetail");
                    startActivity(new Intent(this, ReleaseRefundActivity.class).putExtra("xid", xid).putExtra("price", bean.getData().getInfo().getReserve_price()));
                } else if (status.equals("2")) {
                    App.addDestoryActivity(this, "releaseDetail");
                    startActivity(new Intent(this, ReleaseRefundActivity.class).putExtra("xid", xid).putExtra("price", bean.getData().getInfo().getReserve_price()));
                } else if (status.equals("3")) {
                    App.addDestoryActivity(this, "releaseDetail");
                    startActivity(new Intent(this, ReleaseRefundActivity.class).putExtra("xid", xid).putExtra("price", bean.getData().getInfo().getReserve_price()));
                } else if (status.equals("5")) {
                    App.addDestoryActivity(this, "releaseDetail");
                    startActivity(new Intent(this, ReleaseRefundActivity.class).putExtra("xid", xid).putExtra("price", bean.getData().getInfo().getReserve_price()));
                } else if (status.equals("8")) {
                    App.addDestoryActivity(this, "releaseDetail");
                    startActivity(new Intent(this, ReleaseRefundActivity.class).putExtra("xid", xid).putExtra("price", bean.getData().getInfo().getReserve_price()));
                }
                break;
            case R.id.btn2:
                // Only status "0" opens the payment chooser; statuses 1, 6, 7, 8 and 9 give btn2 a
                // label but no action.
                if (status.equals("0")) {
                    ChoosePayWindow window = new ChoosePayWindow(this);
                    window.setBtnClick(new ChoosePayWindow.OnBtnClick() {
                        @Override
                        public void onClick(ChoosePayWindow.TYPE type) {
                            // TYPE.MAN hands the payment to
                            // ReleaseRequirementActivity.unionPayDemand, passing this activity,
                            // xid and the same request address that the other branch posts to.
                            // TYPE.WOMAN requests the code here and starts the WeChat flow itself.
                            if (type == ChoosePayWindow.TYPE.MAN) {
                                ReleaseRequirementActivity.unionPayDemand(RequirementDetailActivity.this, "http://app-server.example/demand/reset-code", xid);
                            } else if (type == ChoosePayWindow.TYPE.WOMAN) {
                                //微信支付
                                Map<String, Object> map = new HashMap<>();
                                map.put("xid", xid);
                                XUtil.Post("http://app-server.example/demand/reset-code", map, new Callback.CommonCallback<String>() {
                                    @Override
                                    public void onSuccess(String result) {
                                        SendPayStateBean bean = new Gson().fromJson(result, SendPayStateBean.class);
                                        // Each preference file is cleared and committed before the
                                        // new value is written, so afterwards "releaseid" holds
                                        // only the latest out_trade_no and "type" holds only the
                                        // value 5.
                                        SharedPreferences pre = getSharedPreferences("releaseid", 0);
                                        SharedPreferences.Editor ed = pre.edit();
                                        ed.clear();
                                        ed.commit();
                                        ed.putString("releaseid", bean.getData().getInfo().getOut_trade_no());
                                        ed.commit();

                                        SharedPreferences pre1 = getSharedPreferences("type", 0);
                                        SharedPreferences.Editor ed1 = pre1.edit();
                                        ed1.clear();
                                        ed1.commit();
                                        ed1.putInt("type", 5);
                                        ed1.commit();

                                        // This activity is registered with App under "reDetail"
                                        // before PayActivity is created, and both preference
                                        // writes are committed before wxPay is called.
                                        App.addDestoryActivity(RequirementDetailActivity.this, "reDetail");
                                        PayActivity pay = new PayActivity(RequirementDetailActivity.this);
                                        double price = Double.valueOf(bean.getData().getInfo().getTotal_fee()) * 100;
                                        int p = (int) price;
                                        pay.wxPay(bean.getData().getInfo().getOut_trade_no(), "1", bean.getData().getInfo().getBody(), "http://app-server.example/wechat/demand-notify");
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
                    });
                    // The chooser is anchored to the root layout and shown at the bottom edge with
                    // no offset.
                    View view = findViewById(R.id.activity_requirement_detail);
                    window.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                } else if (status.equals("2")) {
                    // Status 2 reopens ReleaseRequirementActivity with type 1 and the xid; status
                    // 3 opens the order-taking list, and status 5 opens DuihuanActivity with type
                    // "0".
                    startActivity(new Intent(this, ReleaseRequirementActivity.class).putExtra("type", 1).putExtra("xid", xid));
                } else if (status.equals("3")) {
                    startActivity(new Intent(this, JieDanListActivity.class).putExtra("xid", xid));
                } else if (status.equals("5")) {
                    startActivity(new Intent(this, DuihuanActivity.class).putExtra("xid", xid).putExtra("type", "0"));
                }
                break;
        }
    }

    /**
     * Results other than RESULT_OK are ignored; for an OK result,
     * ReleaseRequirementActivity.unionPayMessage turns the returned intent into a message, which
     * is shown.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            showMessage(ReleaseRequirementActivity.unionPayMessage(data));
        }
    }
}
