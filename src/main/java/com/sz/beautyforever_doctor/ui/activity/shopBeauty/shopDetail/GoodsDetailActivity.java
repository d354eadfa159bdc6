/*
 * Shows one product's detail page. It reads the signed-in id from shared preferences and the
 * product id from the launching intent, then fires two independent POSTs: one fills a header view
 * (banner, prices, doctor card, image column) and one fills a recommendation list below it. The
 * header is inflated in initView and attached as an XRecyclerView header in initData, so initView
 * must run first. Pull-to-refresh and load-more share the list `been`, the adapter and the `page`
 * counter. Add and buy both post a cart entry with quantity 1; buy also opens the cart on success.
 */
package com.sz.beautyforever_doctor.ui.activity.shopBeauty.shopDetail;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.stx.xhb.xbanner.XBanner;
import com.sz.beautyforever_doctor.App;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.adapter.viewholder.XListOnItemClickListener;
import com.sz.beautyforever_doctor.base.BaseActivity2;
import com.sz.beautyforever_doctor.net.NetTool;
import com.sz.beautyforever_doctor.ui.activity.cart.CartActivity;
import com.sz.beautyforever_doctor.ui.activity.personal.address.createAddress.SelectAddress;
import com.sz.beautyforever_doctor.ui.activity.shopBeauty.ShopBeautyAdapter;
import com.sz.beautyforever_doctor.ui.activity.shopBeauty.ShopBeautyBean;
import com.sz.beautyforever_doctor.ui.login.MsgBean;
import com.sz.beautyforever_doctor.ui.login.PhoneLoginActivity;
import com.sz.beautyforever_doctor.util.HardwareUtils;
import com.sz.beautyforever_doctor.util.XUtil;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the banner's page loader through loadBanner and as the click handler that tells add
 * and buy apart by view id.
 */
public class GoodsDetailActivity extends BaseActivity2 implements XBanner.XBannerAdapter, View.OnClickListener {


    @Override
    public int setLayout() {
        return R.layout.activity_goods_detail;
    }

    /**
     * Header view inflated once. Every detail widget is looked up on it rather than on the
     * activity, because those widgets live inside the list header.
     */
    private View inflate;
    private XBanner mBannerNet;
    /**
     * Banner image URLs, filled in the detail callback. loadBanner indexes this same list by
     * position, so it must be the list passed to setData.
     */
    private List<String> bannersList;
    /**
     * Bottom-bar price label, set to the current price once the detail response arrives.
     */
    private TextView total;
    private Button buy,add;

    @Override
    public void initView() {
        initTitle();
        xRecyclerView = (XRecyclerView) findViewById(R.id.list);
        total = (TextView) findView(R.id.total);
        add = (Button) findView(R.id.add);
        buy = (Button) findView(R.id.buy);
        // The bottom bar starts hidden; no code in this class sets it visible again.
        findView(R.id.bottom).setVisibility(View.GONE);
        // Inflated with no parent, so it gets no parent layout params; initData adds it to the
        // list as a header.
        inflate = getLayoutInflater().inflate(R.layout.layout_header_goods_detail, null);
        mBannerNet = (XBanner) inflate.findViewById(R.id.banner_1);
        bannersList = new ArrayList<>();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        xRecyclerView.setLayoutManager(layoutManager);
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 0;//点击刷新以后，将原有数据清空，并且把初始页码改为第一页
                been.clear();//清空原有数据
                // A new adapter over the now-empty list is set at once, so old rows disappear
                // before the response arrives.
                adapter = new ShopBeautyAdapter(been, GoodsDetailActivity.this, xListOnItemClickListener);
                xRecyclerView.setAdapter(adapter);
                //请求网络
                Map<String, Object> map = new HashMap<>();
                map.put("pid", pid);
                // Refresh sends only pid, the same as the first load, so it gets back the first
                // batch.
                XUtil.Post("http://shop.example/product/recommend", map, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        bean = new Gson().fromJson(result, ShopBeautyBean.class);
                        // Copies each server item into `been`. The InfoBean created on the next
                        // line is replaced at once, so only the parsed object is added.
                        for (int j = 0; j < bean.getData().getInfo().size(); j++) {
                            ShopBeautyBean.DataBean.InfoBean infoBean = new ShopBeautyBean.DataBean.InfoBean();
                            infoBean = bean.getData().getInfo().get(j);
                            been.add(infoBean);
                        }
                        adapter.notifyDataSetChanged();
                        // refreshComplete is called on both success and error, so the pull spinner
                        // always stops.
                        xRecyclerView.refreshComplete();
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        xRecyclerView.refreshComplete();
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });

            }

            @Override
            public void onLoadMore() {
                page++;//上拉加载，页面数++
                // Items from this page go into a local batch first, then addData appends them
                // after the existing rows.
                List<ShopBeautyBean.DataBean.InfoBean> been1 = new ArrayList<>();
                Map<String, Object> map = new HashMap<>();
                map.put("pid",pid);
                map.put("page", String.valueOf(page));
                XUtil.Post("http://shop.example/product/recommend", map, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        bean = new Gson().fromJson(result, ShopBeautyBean.class);
                        // The server marks the end of the data with this message text, not with an
                        // empty list. In that case no rows are added.
                        if (bean.getData().getMessage().equals("没有数据啦")) {
                            showMessage("没有数据啦");
                            xRecyclerView.loadMoreComplete();
                        } else {
                            for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                                ShopBeautyBean.DataBean.InfoBean infoBean1 = new ShopBeautyBean.DataBean.InfoBean();
                                infoBean1 = bean.getData().getInfo().get(i);
                                been1.add(infoBean1);
                            }
                            adapter.addData(been1);
                            xRecyclerView.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Undoes the increment so the next pull asks for the same page again: page
                        // 2 fails, page goes back to 1, and the next load asks for 2 again.
                        page--;
                        xRecyclerView.loadMoreComplete();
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

    }

    /**
     * An empty uid means not signed in; add and buy check length < 1.
     */
    private String uid = "";
    /**
     * 0 is the first batch. Load-more sends 1, 2, … as a string.
     */
    private int page = 0;

    @Override
    public void initData() {
        // The preference file and the key are both "did". If the key is absent the value is "",
        // which counts as signed out.
        SharedPreferences sharedPreferences = getSharedPreferences("did", Context.MODE_PRIVATE);
        uid = sharedPreferences.getString("did", "");
        // The product id sent with every request on this screen and with the cart entry.
        pid = getIntent().getStringExtra("pid");
        xListOnItemClickListener = new XListOnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // Rows whose pid is empty are ignored. Any other row opens a new instance of this
                // same screen for that pid; pid is assumed non-null, since length() is called on
                // it.
                if(been.get(pos).getPid().length()>0){
                //跳转详情页
                startActivity(new Intent(GoodsDetailActivity.this, GoodsDetailActivity.class)
                        .putExtra("pid", been.get(pos).getPid()));
                }
            }
        };
        been = new ArrayList<>();

        // The adapter is set before the header is added, and both work over the list that the
        // callbacks fill.
        adapter = new ShopBeautyAdapter(been, this, xListOnItemClickListener);
        xRecyclerView.setAdapter(adapter);
        xRecyclerView.addHeaderView(inflate);
        //请求网络
        Map<String, Object> map1 = new HashMap<>();
        map1.put("pid", pid);
        // First batch of recommendations. It runs at the same time as the detail request below, so
        // either may finish first.
        XUtil.Post("http://shop.example/product/recommend", map1, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                bean = new Gson().fromJson(result, ShopBeautyBean.class);
                for (int j = 0; j < bean.getData().getInfo().size(); j++) {
                    ShopBeautyBean.DataBean.InfoBean infoBean = new ShopBeautyBean.DataBean.InfoBean();
                    infoBean = bean.getData().getInfo().get(j);
                    been.add(infoBean);
                }
                adapter.notifyDataSetChanged();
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



        Map<String, Object> map = new HashMap<>();
        map.put("pid", pid);
        // Detail request; its response fills every widget in the header.
        XUtil.Post("http://shop.example/product/for-view", map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("asdas", "onSueeedasd");
                // Kept in a field so the phone and address click handlers read bean1 when tapped,
                // not when set up.
                bean1 = new Gson().fromJson(result, GoodsDetailsBean.class);
                TextView name = (TextView) inflate.findViewById(R.id.name);
                TextView price = (TextView) inflate.findViewById(R.id.price);
                TextView old = (TextView) inflate.findViewById(R.id.old);
                TextView liulanCou = (TextView) inflate.findViewById(R.id.check_num);
                TextView buyCou = (TextView) inflate.findViewById(R.id.buy_num);
                TextView location = (TextView) inflate.findViewById(R.id.location);
                TextView content = (TextView) inflate.findViewById(R.id.content);

                TextView doc_name = (TextView) inflate.findViewById(R.id.tv_doc_name);
                TextView doc_hos = (TextView) inflate.findViewById(R.id.tv_doc_hos);
                TextView doc_work = (TextView) inflate.findViewById(R.id.tv_doc_work);
                TextView doc_phone = (TextView) inflate.findViewById(R.id.tv_doc_phone);
                TextView doc_address = (TextView) inflate.findViewById(R.id.tv_doc_address);

                ImageView doc_iv = (ImageView) inflate.findViewById(R.id.doc_tx);

                name.setText(bean1.getData().getInfo().getName());
                price.setText("¥ " + bean1.getData().getInfo().getCurrent_price());
                old.setText("¥ " + bean1.getData().getInfo().getCost_price());
                total.setText("¥ " + bean1.getData().getInfo().getCurrent_price());
                // Strikes through the original price so it reads as the former price.
                old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                liulanCou.setText("浏览人数 " + bean1.getData().getInfo().getClick());
                buyCou.setText(bean1.getData().getInfo().getPay() + "人已购买");
                location.setText(bean1.getData().getInfo().getCity());
                content.setText(bean1.getData().getInfo().getContent());

                doc_name.setText(bean1.getData().getInfo().getUser().getName());
                doc_work.setText(bean1.getData().getInfo().getUser().getLevel());
                doc_hos.setText(bean1.getData().getInfo().getUser().getHospital());

                new NetTool().getImgNet(bean1.getData().getInfo().getUser().getPhoto(), doc_iv, false);

                doc_phone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_DIAL opens the dialer with the number filled in; it does not
                        // place the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL,
                                Uri.parse("tel:" + bean1.getData().getInfo().getUser().getPhone()));

                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        startActivity(intent);
                    }
                });
                doc_address.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the address screen with type "0" and the doctor's address string.
                        startActivity(new Intent(GoodsDetailActivity.this, SelectAddress.class)
                                .putExtra("type","0")
                                .putExtra("address",bean1.getData().getInfo().getUser().getAddress()));
                    }
                });

                // The loader is set before setData so banner pages can load images as they are
                // built.
                mBannerNet.setmAdapter(GoodsDetailActivity.this);
                // URLs are copied in order, so banner position i matches bannersList.get(i).
                for (int i = 0; i < bean1.getData().getInfo().getBanner().size(); i++) {
                    bannersList.add(bean1.getData().getInfo().getBanner().get(i));
                }
                mBannerNet.setData(bannersList, null);
                mBannerNet.setOnItemClickListener(new XBanner.OnItemClickListener() {
                    @Override
                    public void onItemClick(XBanner banner, int position) {

                    }
                });


                LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.container);
                DisplayMetrics metrics = App.metrics;
                int width = metrics.widthPixels;
                int heiht = (int) (width * 0.618);
                // Converts 10 dp to pixels for the current screen density; the padding is applied
                // to all four sides.
                int padding = HardwareUtils.dip2px(GoodsDetailActivity.this, 10);
                // One square params object, width by width, is shared by every image.
                // AppBarLayout.LayoutParams extends LinearLayout.LayoutParams, so the assignment
                // compiles. On a 1080 px wide screen each image is 1080×1080, with 10 dp of
                // padding inside on each side.
                LinearLayout.LayoutParams layoutParams = new AppBarLayout.LayoutParams(width, width);
                //1.图片宽度就是屏幕宽度
                //2.四边固定10dp的留白
                for (int i = 0; i < bean1.getData().getInfo().getImage().size(); i++) {
                    ImageView imageView = new ImageView(GoodsDetailActivity.this);
                    imageView.setPadding(padding, padding, padding, padding);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setLayoutParams(layoutParams);
                    String s = bean1.getData().getInfo().getImage().get(i);
                    new NetTool().getImgNet(s, imageView, false);
                    linearLayout.addView(imageView);
                }
                TabLayout tabLayout = (TabLayout) inflate.findViewById(R.id.tabs);
                // A single tab that labels the recommendation list below the header.
                tabLayout.addTab( tabLayout.newTab().setText("同类项目推荐"));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure only a message is shown; the header keeps its empty widgets.
                showMessage("加载失败");

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    private GoodsDetailsBean bean1;
    private List<ShopBeautyBean.DataBean.InfoBean> been;
    private ShopBeautyAdapter adapter;
    private ShopBeautyBean bean;
    private String pid;
    private XRecyclerView xRecyclerView;
    private XListOnItemClickListener xListOnItemClickListener;

    /**
     * The back area finishes the activity. The title has a default value, replaced by the intent's
     * "title" extra only when that extra is non-empty.
     */
    private void initTitle(){

        RelativeLayout left = (RelativeLayout) findViewById(R.id.rl_back);
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setImageResource(R.mipmap.img_back);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("项目详情");
        String titles = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(titles)) {
            title.setText(titles);
        }
    }

    @Override
    public void loadBanner(XBanner banner, View view, int position) {
        // Called by XBanner for each page; it loads the URL at that position into the page's
        // ImageView.
        new NetTool().getImgNet(bannersList.get(position), (ImageView) view, false);
    }

    @Override
    public void onResume() {
        // Autoplay starts on every resume and stops in onStop, so it keeps running while the
        // screen is partly covered.
        super.onResume();
        //开始轮播
        mBannerNet.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        //关闭轮播
        mBannerNet.stopAutoPlay();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add:
                // When signed out, shows a prompt and opens phone login; the break skips the cart
                // request.
                if (uid.length() < 1) {
                    showMessage("请先登录");
                    startActivity(new Intent(GoodsDetailActivity.this, PhoneLoginActivity.class));
                    break;
                }
                Map<String, Object> map2 = new HashMap<>();
                map2.put("user_id", uid);
                map2.put("pid", pid);
                // The quantity is always 1; there is no quantity picker.
                map2.put("number", 1);
                XUtil.Post("http://shop.example/cart/create", map2, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                        // The success field is compared as the string "true"; any other value
                        // shows the failure message. Network errors show nothing.
                        if (msgBean.getSuccess().equals("true")) {
                            showMessage("加入成功");
                        } else {
                            showMessage("加入失败");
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
                break;
            // Sends the same cart request as add, but opens the cart screen only when the server
            // reports success.
            case R.id.buy:
                if (uid.length() < 1) {
                    showMessage("请先登录");
                    startActivity(new Intent(GoodsDetailActivity.this, PhoneLoginActivity.class));
                    break;
                }
                Map<String, Object> map = new HashMap<>();
                map.put("user_id", uid);
                map.put("pid", pid);
                map.put("number", 1);
                XUtil.Post("http://shop.example/cart/create", map, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                        if (msgBean.getSuccess().equals("true")) {
                            showMessage("加入成功");
                            startActivity(new Intent(GoodsDetailActivity.this, CartActivity.class));
                        } else {
                            showMessage("加入失败");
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
                break;
        }
    }
}
