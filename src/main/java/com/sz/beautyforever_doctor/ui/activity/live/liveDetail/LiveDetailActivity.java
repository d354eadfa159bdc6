/*
 * Shows one paid live session and takes payment for it. initData reads the stored did and the lid
 * extra and posts them to the live-view endpoint. On success it fills the page and wires the pay
 * button. If the session's isPay is "0", a ChoosePayWindow offers two choices; each creates an
 * order through create-order and then starts either the UnionPay plugin or PayActivity.wxPay.
 * Otherwise the button opens VideoActivity with the video path. onActivityResult turns the
 * UnionPay plugin's result string into a message.
 */
package com.sz.beautyforever_doctor.ui.activity.live.liveDetail;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import com.sz.beautyforever_doctor.ui.activity.releaseRequirement.SendPayStateBean;
import com.sz.beautyforever_doctor.ui.popwindow.ChoosePayWindow;
import com.sz.beautyforever_doctor.util.HardwareUtils;
import com.sz.beautyforever_doctor.util.XUtil;
import com.unionpay.UPPayAssistEx;

import org.xutils.common.Callback;

import java.util.HashMap;
import java.util.Map;

public class LiveDetailActivity extends BaseActivity2 {
    private ImageView tx;
    private TextView name, level, hos, time, proName, content, pay, money;
    private LinearLayout llImg;
    /**
     * Last parsed detail response. It stays null until the first request succeeds, and the pay
     * button reads it again at click time.
     */
    private LiveDetailBean bean;
    /**
     * uid comes from the "did" preferences file and lid from the intent; both are reused in every
     * request this screen sends.
     */
    private String uid = "", lid = "";

    @Override
    public int setLayout() {
        return R.layout.activity_live_detail;
    }

    @Override
    public void initView() {
        initTitle();
        tx = (ImageView) findView(R.id.iv);
        name = (TextView) findView(R.id.name);
        level = (TextView) findView(R.id.level);
        hos = (TextView) findView(R.id.address);
        time = (TextView) findView(R.id.tv_zhibo_time);
        proName = (TextView) findView(R.id.tv_zhibo_name);
        content = (TextView) findView(R.id.tv_content_detail);
        pay = (TextView) findView(R.id.tv_sure_pay);
        money = (TextView) findView(R.id.tv_pay);
        llImg = (LinearLayout) findView(R.id.ll_video_img);
    }

    @Override
    public void initData() {
        // With nothing stored, uid is the empty string and is still sent as user_id.
        uid = getSharedPreferences("did", MODE_PRIVATE).getString("did", "");
        lid = getIntent().getStringExtra("lid");
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", uid);
        map.put("type", "2");
        map.put("lid", lid);
        // The error, cancel and finish callbacks are empty, so a failed request leaves the views
        // as they were laid out.
        XUtil.Post("http://api.example/hot/for-live-view", map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                bean = new Gson().fromJson(result, LiveDetailBean.class);
                // isPay "0" labels the button for paying and any other value for watching; the
                // click handler checks the flag again rather than relying on the label.
                if (bean.getData().getInfo().getIsPay().equals("0")) {
                    pay.setText("点击支付");
                } else {
                    pay.setText("点击观看");
                }

                pay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bean.getData().getInfo().getIsPay().equals("0")) {
                            // A new popup is built on each click. Both choices send the same
                            // user_id, type and lid, and differ only in pay_way and in what
                            // follows a successful order.
                            ChoosePayWindow mPopWindow = new ChoosePayWindow(LiveDetailActivity.this);
                            mPopWindow.setBtnClick(new ChoosePayWindow.OnBtnClick() {
                                @Override
                                public void onClick(ChoosePayWindow.TYPE type) {
                                    // The MAN choice sends pay_way "2". On success "true", it
                                    // hands the returned tn to the UnionPay plugin with mode "01",
                                    // and the plugin's answer returns through onActivityResult.
                                    if (type == ChoosePayWindow.TYPE.MAN) {
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("user_id", uid);
                                        map.put("type", "2");
                                        map.put("lid", lid);
                                        map.put("pay_way", "2");
                                        XUtil.Post("http://api.example/hot/create-order", map, new Callback.CommonCallback<String>() {
                                            @Override
                                            public void onSuccess(String result) {
                                                // This local bean shadows the detail field, which
                                                // stays unchanged.
                                                SendPayStateBean bean = new Gson().fromJson(result, SendPayStateBean.class);
                                                if (bean.getSuccess().equals("true")) {
                                                    doStartUnionPayPlugin(LiveDetailActivity.this, bean.getData().getInfo().getTn(), "01");
                                                } else {
                                                    showMessage("下单失败");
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
                                    } else if (type == ChoosePayWindow.TYPE.WOMAN) {
                                        // The WOMAN choice sends pay_way "1". On success it
                                        // records the order in preferences before calling wxPay.
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("user_id", uid);
                                        map.put("type", "2");
                                        map.put("lid", lid);
                                        map.put("pay_way", "1");
                                        XUtil.Post("http://api.example/hot/create-order", map, new Callback.CommonCallback<String>() {
                                            @Override
                                            public void onSuccess(String result) {
                                                SendPayStateBean bean = new Gson().fromJson(result, SendPayStateBean.class);
                                                if (bean.getSuccess().equals("true")) {
                                                    // Each preferences file is cleared and committed
                                                    // before the new value is written. Afterwards "lid"
                                                    // holds only the out_trade_no, "lid2" only this
                                                    // session's lid and "type" only the int 2.
                                                    SharedPreferences pre1 = getSharedPreferences("lid", MODE_PRIVATE);
                                                    SharedPreferences.Editor edit = pre1.edit();
                                                    edit.clear();
                                                    edit.commit();
                                                    edit.putString("lid", bean.getData().getInfo().getOut_trade_no());
                                                    edit.commit();

                                                    SharedPreferences pre2 = getSharedPreferences("lid2", MODE_PRIVATE);
                                                    SharedPreferences.Editor edit2 = pre2.edit();
                                                    edit2.clear();
                                                    edit2.commit();
                                                    edit2.putString("lid2", lid);
                                                    edit2.commit();

                                                    SharedPreferences pre = getSharedPreferences("type", MODE_PRIVATE);
                                                    SharedPreferences.Editor edit1 = pre.edit();
                                                    edit1.clear();
                                                    edit1.commit();
                                                    edit1.putInt("type", 2);
                                                    edit1.commit();

                                                    // Registers this activity with App under the
                                                    // "liveDetail" tag before payment is handed to
                                                    // PayActivity.
                                                    App.addDestoryActivity(LiveDetailActivity.this, "liveDetail");
                                                    PayActivity payActivity = new PayActivity(LiveDetailActivity.this);
                                                    // total_fee is a decimal string that is scaled by
                                                    // 100 and cast to int, which truncates: "12.5" gives
                                                    // 1250.0, sent as "1250". A non-numeric value throws
                                                    // NumberFormatException here.
                                                    double moneyTotal = Double.valueOf(bean.getData().getInfo().getTotal_fee())*100;
                                                    int moneyTotal2 = (int) moneyTotal;
                                                    payActivity.wxPay(bean.getData().getInfo().getOut_trade_no(), String.valueOf(moneyTotal2), bean.getData().getInfo().getBody(), "http://api.example/wechat/live-notify");
                                                } else {
                                                    showMessage("下单失败");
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
                                    }
                                }
                            });
                            // The popup is anchored to the view with id activity_live_detail and
                            // shown at the bottom edge.
                            mPopWindow.showAtLocation((View) findViewById(R.id.activity_live_detail), Gravity.BOTTOM, 0, 0);
                        } else {
                            // For a paid session, the video path from the detail response becomes
                            // the "url" extra that VideoActivity parses.
                            startActivity(new Intent(LiveDetailActivity.this, VideoActivity.class)
                                    .putExtra("url", bean.getData().getInfo().getVideoPath()));
                        }
                    }
                });
                new NetTool().getImgNet(bean.getData().getInfo().getPhoto(), tx, true);
                name.setText(bean.getData().getInfo().getName());
                level.setText(bean.getData().getInfo().getWork());
                hos.setText(bean.getData().getInfo().getHospital());
                time.setText(bean.getData().getInfo().getTime());
                proName.setText(bean.getData().getInfo().getTitle());
                content.setText(bean.getData().getInfo().getInfo());
                money.setText("¥" + bean.getData().getInfo().getTotalPrice());
                // All detail images share one LayoutParams, with full width and a height from
                // dimension x800. Each image also gets 10dp of padding converted to pixels for
                // this screen's density.
                int height = (int) getResources().getDimension(R.dimen.x800);
                int padding = HardwareUtils.dip2px(LiveDetailActivity.this, 10);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height);
                // One FIT_XY ImageView is added per infoImg URL, appended to llImg in list order.
                for (int i = 0; i < bean.getData().getInfo().getInfoImg().size(); i++) {
                    ImageView iv = new ImageView(LiveDetailActivity.this);
                    iv.setScaleType(ImageView.ScaleType.FIT_XY);
                    iv.setLayoutParams(params);
                    iv.setPadding(padding, padding, padding, padding);

                    new NetTool().getImgNet(bean.getData().getInfo().getInfoImg().get(i), iv, false);
                    llImg.addView(iv);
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
    }

    /**
     * The back area closes the screen, and the title is fixed for this page.
     */
    private void initTitle() {
        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setImageResource(R.mipmap.img_back);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("直播付费");
    }

    /**
     * 启动银联支付控件
     *
     * @param activity 上下文
     * @param tn       银联返回的订单信息
     * @param mode     支付环境参数
     */
    public static void doStartUnionPayPlugin(Activity activity, String tn, String mode) {
        // Static so it needs only an Activity. tn and mode are the only non-null values passed to
        // UPPayAssistEx.startPayByJAR.
        UPPayAssistEx.startPayByJAR(activity, null, null, null, tn, mode);
    }

    /**
     * 处理银联手机支付控件返回的支付结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode and resultCode are not checked; any result whose extras hold "pay_result" is
        // treated as the plugin's answer.
        super.onActivityResult(requestCode, resultCode, data);

        String msg = "";
        // With no intent or no extras there is nothing to report, so no message is shown.
        if (data == null || data.getExtras() == null) {
            return;
        }
        /*
         * 支付控件返回字符串: success、fail、cancel
         */
        String str = data.getExtras().getString("pay_result");
        if (str == null) {
            return;
        }
        // Compared ignoring case. A value other than the three known ones leaves msg empty, and
        // showMessage still runs with "".
        if (str.equalsIgnoreCase("success")) {
            // 支付成功后,进行的操作
            msg = "支付成功！";
        } else if (str.equalsIgnoreCase("fail")) {
            msg = "支付失败！";
        } else if (str.equalsIgnoreCase("cancel")) {
            msg = "用户取消了支付";
        }
        showMessage(msg);
    }
}
