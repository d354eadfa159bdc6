/*
 * Shows one points-mall item, fetched by posting the "jid" intent extra to the mall-view endpoint.
 * initView wires the widgets and the exchange button, and initData sends the request; when the
 * reply's success field is "true" it fills the banner, the text fields and a column of detail
 * images. The parsed reply is kept in bean, which the button handler reads later, so an exchange
 * can start only after the response has arrived. The exchange compares the item price with the
 * "point" balance passed in by the caller and, if that is enough, opens PayPointActivity with the
 * item's id, price, name and photo. The banner auto-plays only between onResume and onStop.
 */
package com.sz.beautyforever_doctor.ui.activity.pointmall.mallDetail;

import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.stx.xhb.xbanner.XBanner;
import com.sz.beautyforever_doctor.App;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.base.BaseActivity2;
import com.sz.beautyforever_doctor.net.NetTool;
import com.sz.beautyforever_doctor.ui.activity.myIntegral.payPoint.PayPointActivity;
import com.sz.beautyforever_doctor.util.HardwareUtils;
import com.sz.beautyforever_doctor.util.XUtil;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 积分商品详情
 */
public class PointGoodsDetailActivity extends BaseActivity2 implements XBanner.XBannerAdapter{
    private XBanner mBannerNet;
    private List<String> bannersList;
    private Button buy;
    /**
     * Parsed detail response; stays null until the request succeeds, and is read by the buy
     * handler and to fill the views.
     */
    private PointGoodsDetailsBean bean;
    private TextView name,points,total,all,stock,content;
    private String jid;
    private String uid = "";
    /**
     * Point balance passed in by the caller as a string intent extra, parsed as an integer only
     * when the buy button is pressed.
     */
    private String point;
    @Override
    public int setLayout() {
        return R.layout.activity_point_goods_detail;
    }

    @Override
    public void initView() {
        initTitle();
        total = (TextView) findView(R.id.total);
        all = (TextView) findView(R.id.tv_all);
        stock = (TextView) findView(R.id.tv_stock);
        points = (TextView) findView(R.id.points);
        name = (TextView) findView(R.id.name);
        buy = (Button) findView(R.id.buy);
        buy.setClickable(false);
        content = (TextView) findView(R.id.content);
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Returns with no action while no response has been parsed, for example on a tap
               // before the request completes.
               if (bean == null || bean.getData().getInfo() == null) {
                   return;
               }
               // Price and balance are both strings parsed as integers: a price of "500" against a
               // balance of "300" shows the insufficient-points message, while equal values go on
               // to payment.
               if (Integer.valueOf(bean.getData().getInfo().getPrice())>Integer.valueOf(point)){
                   showMessage("积分不足");
               }else {
                   // Registers this screen with App under the key "myPoint", which the payment
                   // screen closes after an exchange.
                   App.addDestoryActivity(PointGoodsDetailActivity.this,"myPoint");
                   // The payment screen receives the item id under the key "mid" and the item
                   // price under "point", not under their field names.
                   startActivity(new Intent(PointGoodsDetailActivity.this, PayPointActivity.class).putExtra("mid", bean.getData().getInfo().getJid()).putExtra("point",bean.getData().getInfo().getPrice()).putExtra("name",bean.getData().getInfo().getName()).putExtra("photo",bean.getData().getInfo().getPhoto()));
               }
            }
        });
        // Filled from the response's pic list; loadBanner reads it by position, so the URLs must
        // be in it before setData is called.
        bannersList = new ArrayList<>();
        mBannerNet = (XBanner) findViewById(R.id.banner_1);
        mBannerNet.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, int position) {
            }
        });
        TextView points = (TextView) findViewById(R.id.points);

    }

    @Override
    public void initData() {
        uid = getSharedPreferences("did", 0).
                getString("did", "");
        jid = getIntent().getStringExtra("jid");
        point = getIntent().getStringExtra("point");
        final LinearLayout linearLayout = (LinearLayout) findViewById(R.id.container);
        int width = App.metrics.widthPixels;
        int height = (int) ((int) width * 0.618);
        // 10 dp converted to pixels for the screen density, used as padding on all four sides of
        // each detail image.
        final int padding = HardwareUtils.dip2px(this, 10);
        AppBarLayout.LayoutParams lp = new AppBarLayout.LayoutParams(width, height);
        // Detail images are square with the full screen width on each side; for example, a 1080 px
        // wide screen gives 1080 by 1080 px images, with the padding inside that box.
        final AppBarLayout.LayoutParams lp1 = new AppBarLayout.LayoutParams(width, width);
        // Registers this activity as the banner's page loader before any data exists; pages are
        // only requested once setData supplies the list.
        mBannerNet.setmAdapter(this);
        Map<String,Object> map = new HashMap<>();
        map.put("jid",jid);
            XUtil.Post("http://api.example/sign/for-mall-view", map, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    bean = new Gson().fromJson(result,PointGoodsDetailsBean.class);
                    // Success is checked by comparing a string with "true"; on any other value the
                    // button is not made clickable and a failure message is shown.
                    if (bean.getSuccess().equals("true")){
                        buy.setClickable(true);
                        for (int i=0;i<bean.getData().getInfo().getPic().size();i++){
                            bannersList.add(bean.getData().getInfo().getPic().get(i));
                        }
                        mBannerNet.setData(bannersList, null);
                        name.setText(bean.getData().getInfo().getName());
                        points.setText(bean.getData().getInfo().getPrice());
                        all.setText("商品总数："+bean.getData().getInfo().getStock());
                        stock.setText("兑换剩余："+bean.getData().getInfo().getSurplus());
                        content.setText(bean.getData().getInfo().getContent());
                        total.setText(bean.getData().getInfo().getPrice());
                        // One ImageView per image URL is appended to the container in response
                        // order, each loaded through NetTool.
                        for (int j=0;j<bean.getData().getInfo().getImage().size();j++){
                            ImageView imageView = new ImageView(PointGoodsDetailActivity.this);
                            imageView.setPadding(padding, padding, padding, padding);
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            imageView.setLayoutParams(lp1);
                            new NetTool().getImgNet(bean.getData().getInfo().getImage().get(j), imageView,false);
                            linearLayout.addView(imageView);
                        }

                    }else{
                        showMessage("请求失败");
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
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setImageResource(R.mipmap.img_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("积分商品详情");
        // A non-empty "title" extra from the caller replaces the default heading set just above.
        String activityTitle = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(activityTitle)) {
            title.setText(activityTitle);
        }
    }
    @Override
    public void loadBanner(XBanner banner, View view, int position) {
        // XBanner calls this for each page; position indexes bannersList, so the pages follow the
        // order of the response's pic list.
        new NetTool().getImgNet(bannersList.get(position), (ImageView) view,false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-play is started here and stopped in onStop, so it runs only while the screen is
        // visible.
        mBannerNet.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        mBannerNet.stopAutoPlay();
    }
}
