/*
 * Runs the points mall screen: a header with a banner, the user's remaining points and a record
 * link sits above a two-column XRecyclerView of mall items from the for-mall-all endpoint.
 * initView builds the list and its pull listeners. initData reads the stored did, then makes three
 * separate POST requests (score, banner images, first item page). It also builds the adapter over
 * the shared `been` list. Pulling down clears that list and reloads from the first page. Loading
 * more asks for the next page number and appends. Banner taps open a detail screen chosen by
 * pageId, and item taps open a goods detail with the item's jid and the points shown on screen.
 */
package com.sz.beautyforever_doctor.ui.activity.pointmall;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.stx.xhb.xbanner.XBanner;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.adapter.viewholder.PointMallAdapter;
import com.sz.beautyforever_doctor.adapter.viewholder.XListOnItemClickListener;
import com.sz.beautyforever_doctor.base.BaseActivity2;
import com.sz.beautyforever_doctor.net.NetTool;
import com.sz.beautyforever_doctor.ui.activity.pointmall.mallDetail.PointGoodsDetailActivity;
import com.sz.beautyforever_doctor.ui.activity.pointmall.pointRecord.PointRecordActivity;
import com.sz.beautyforever_doctor.ui.activity.searchDoctor.doctorMain.DoctorDetailActivity;
import com.sz.beautyforever_doctor.ui.activity.searchHospital.hospitalMain.HospitalDetailActivity;
import com.sz.beautyforever_doctor.ui.activity.shopBeauty.shopDetail.GoodsDetailActivity;
import com.sz.beautyforever_doctor.ui.beautyHospital.beautyHosMain.BeautyHospitalActivity;
import com.sz.beautyforever_doctor.util.XUtil;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PointMallActivity extends BaseActivity2 implements XBanner.XBannerAdapter {

    private XRecyclerView xRecyclerView;
    /**
     * Backing list shared with the adapter: the first load and a refresh add to it directly,
     * refresh also clears it, and load-more appends through the adapter.
     */
    private List<PointMallBean.DataBean.InfoBean> been;
    private PointMallAdapter adapter;
    private String uid = "";
    private TextView point;
    private TextView record;
    private XBanner mBannerNet;
    private View inflate;
    /**
     * Holds the most recently parsed mall response; every list request overwrites it.
     */
    private PointMallBean bean;
    /**
     * Banner image URLs in response order; loadBanner indexes it by banner position.
     */
    private List<String> bannersList;
    /**
     * Load-more page counter: the first page is requested with no page parameter, and each
     * load-more sends the incremented value, so two load-mores send "1" then "2".
     */
    private int page = 0;
    private XListOnItemClickListener xListOnItemClickListener;

    @Override
    public int setLayout() {
        return R.layout.activity_point_mall;
    }

    @Override
    public void initView() {
        initTitle();
        xRecyclerView = (XRecyclerView) findViewById(R.id.list);
        bannersList = new ArrayList<String>();
        // Two columns, so items are laid out in pairs per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        xRecyclerView.setLayoutManager(gridLayoutManager);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resets paging and empties the list, then sets a new adapter over the same `been`
                // before the request, so the list shows empty until the response arrives;
                // xListOnItemClickListener has been set by initData by then.
                page = 0;
                been.clear();
                adapter = new PointMallAdapter(PointMallActivity.this, been, xListOnItemClickListener);
                xRecyclerView.setAdapter(adapter);
                // No parameters, like the first load, so this fetches the first page again.
                XUtil.Post("http://api.example/sign/for-mall-all", null, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        bean = new Gson().fromJson(result, PointMallBean.class);
                        // Success is the string "true"; every branch except onCancelled calls
                        // refreshComplete so the pull indicator stops.
                        if (bean.getSuccess().equals("true")) {
                            for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                                // The newly made InfoBean is replaced straight away, so the list
                                // holds the parsed objects themselves.
                                PointMallBean.DataBean.InfoBean infoBean = new PointMallBean.DataBean.InfoBean();
                                infoBean = bean.getData().getInfo().get(i);
                                been.add(infoBean);
                            }
                            adapter.notifyDataSetChanged();
                            xRecyclerView.refreshComplete();
                        } else {
                            showMessage("请求失败");
                            xRecyclerView.refreshComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        showMessage("请求失败");
                        xRecyclerView.refreshComplete();
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }

            @Override
            public void onLoadMore() {
                page++;
                // Collects only this page's items so addDara appends just the new ones.
                final List<PointMallBean.DataBean.InfoBean> newbeen = new ArrayList<PointMallBean.DataBean.InfoBean>();
                Map<String, Object> map = new HashMap<>();
                map.put("page", String.valueOf(page));
                XUtil.Post("http://api.example/sign/for-mall-all", map, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        bean = new Gson().fromJson(result, PointMallBean.class);
                        // The end of data is recognised only by the message being exactly "没有数据啦";
                        // page is not rolled back here, so if page 3 is empty the next load-more
                        // sends 4.
                        if (bean.getData().getMessage().equals("没有数据啦")) {
                            showMessage("没有数据啦");
                            xRecyclerView.loadMoreComplete();
                        } else {
                            for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                                PointMallBean.DataBean.InfoBean infoBean = new PointMallBean.DataBean.InfoBean();
                                infoBean = bean.getData().getInfo().get(i);
                                newbeen.add(infoBean);
                            }
                            adapter.addDara(newbeen);
                            xRecyclerView.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Rolls the counter back so the next load-more asks for the same page
                        // again, e.g. a failed page 2 leaves page at 1 and the retry sends 2.
                        page--;
                        xRecyclerView.loadMoreComplete();
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
        });
    }

    @Override
    public void initData() {
        // Both the preferences file and the key are "did"; if nothing is stored, uid stays "".
        SharedPreferences uidpr = this.getSharedPreferences("did", Context.MODE_PRIVATE);
        uid = uidpr.getString("did", "");

        // Inflated with no parent; it is added as the list header only after the adapter is set
        // below.
        inflate = getLayoutInflater().inflate(R.layout.layout_header_point_mall, null);
        mBannerNet = (XBanner) inflate.findViewById(R.id.banner_1);
        point = (TextView) inflate.findViewById(R.id.my_point);
        record = (TextView) inflate.findViewById(R.id.tv_record);

        record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the points text as currently shown, so before the score response arrives
                // it is whatever the header layout holds.
                startActivity(new Intent(PointMallActivity.this, PointRecordActivity.class)
                        .putExtra("point", point.getText().toString()));
            }
        });

        Map<String, Object> dPramas = new HashMap<>();
        dPramas.put("user_id", uid);
        dPramas.put("type", "2");
        XUtil.Post("http://api.example/sign/for-my-sign", dPramas, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MyPointBean bean = new Gson().fromJson(result, MyPointBean.class);
                // Only a successful response changes the shown points; errors leave the text as it
                // is.
                point.setText(bean.getData().getInfo().getScore());//剩余积分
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

        // The banner adapter is set before any data, so loadBanner is called once setData fills
        // the banner.
        mBannerNet.setmAdapter(this);
        XUtil.Post("http://api.example/banner/for-integral", null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Final so the tap handler below reads pageId and boyId from the same response
                // that filled bannersList, by matching position.
                final PointBannerBean bean = new Gson().fromJson(result, PointBannerBean.class);
                for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                    String imageUrl = bean.getData().getInfo().get(i).getImageUrl();
                    bannersList.add(imageUrl);
                }

                mBannerNet.setData(bannersList, null);
                mBannerNet.setOnItemClickListener(new XBanner.OnItemClickListener() {
                    @Override
                    public void onItemClick(XBanner banner, int position) {
                        // An empty pageId does nothing. "1" to "4" open the doctor, hospital,
                        // BeautyHospital and goods detail screens, passing boyId under did, hid,
                        // cid or pid. Any other value does nothing.
                        if (bean.getData().getInfo().get(position).getPageId().length() > 0) {
                            if (bean.getData().getInfo().get(position).getPageId().equals("1")) {
                                //医生
                                startActivity(new Intent(PointMallActivity.this, DoctorDetailActivity.class)
                                        .putExtra("did", bean.getData().getInfo().get(position).getBoyId()));

                            } else if (bean.getData().getInfo().get(position).getPageId().equals("2")) {
                                //医院
                                startActivity(new Intent(PointMallActivity.this, HospitalDetailActivity.class)
                                        .putExtra("hid", bean.getData().getInfo().get(position).getBoyId()));

                            } else if (bean.getData().getInfo().get(position).getPageId().equals("3")) {
                                //专区
                                startActivity(new Intent(PointMallActivity.this, BeautyHospitalActivity.class)
                                        .putExtra("cid", bean.getData().getInfo().get(position).getBoyId()));

                            } else if (bean.getData().getInfo().get(position).getPageId().equals("4")) {
                                //商品
                                startActivity(new Intent(PointMallActivity.this, GoodsDetailActivity.class)
                                        .putExtra("pid", bean.getData().getInfo().get(position).getBoyId()));

                            }
                        }
                    }
                });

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

        // Made before the adapter below so the adapter receives it, and refresh reuses it; pos
        // indexes `been` directly.
        xListOnItemClickListener = new XListOnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                startActivity(new Intent(PointMallActivity.this, PointGoodsDetailActivity.class)
                        .putExtra("jid", been.get(pos).getJid())
                        .putExtra("point", point.getText().toString()));
            }
        };

        been = new ArrayList<>();
        adapter = new PointMallAdapter(this, been, xListOnItemClickListener);
        xRecyclerView.setAdapter(adapter);
        // The header view is added after setAdapter.
        xRecyclerView.addHeaderView(inflate);

        // First page, sent with no parameters; a failed success flag shows a message, while
        // network errors are silent and leave the list empty.
        XUtil.Post("http://api.example/sign/for-mall-all", null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                bean = new Gson().fromJson(result, PointMallBean.class);
                if (bean.getSuccess().equals("true")) {
                    for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                        PointMallBean.DataBean.InfoBean infoBean = new PointMallBean.DataBean.InfoBean();
                        infoBean = bean.getData().getInfo().get(i);
                        been.add(infoBean);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    showMessage("请求失败");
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
        title.setText("积分商城");
        // A non-empty "title" extra replaces the default title "积分商城".
        String title_str = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title_str)) {
            title.setText(title_str);
        }
    }

    @Override
    public void loadBanner(XBanner banner, View view, int position) {
        // Loads the URL at this banner position into the banner's item view, which is cast to
        // ImageView.
        new NetTool().getImgNet(bannersList.get(position), (ImageView) view, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Autoplay starts here and is stopped in onStop, so the banner only scrolls while the
        // screen is in the foreground.
        mBannerNet.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        mBannerNet.stopAutoPlay();
    }
}
