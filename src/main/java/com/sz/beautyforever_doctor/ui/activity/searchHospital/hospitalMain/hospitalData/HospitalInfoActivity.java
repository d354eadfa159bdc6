/*
 * Shows one hospital's profile: a list header with its name, style, description, doctor tiles and
 * two image galleries, above a pull-to-refresh, load-more list of recommended products. initView
 * sets up the title bar and the list's refresh and load-more callbacks, and initData reads the
 * "hid" extra, builds the header, creates the shared item list and adapter, and sends the first
 * product request. Every product request posts hid to the same endpoint and parses the reply with
 * Gson into ShopBeautyBean. The first load and each refresh append items to been, while load-more
 * passes a new batch to the adapter. The header is filled from a separate hospital-detail request.
 */
package com.sz.beautyforever_doctor.ui.activity.searchHospital.hospitalMain.hospitalData;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.adapter.viewholder.XListOnItemClickListener;
import com.sz.beautyforever_doctor.base.BaseActivity2;
import com.sz.beautyforever_doctor.net.NetTool;
import com.sz.beautyforever_doctor.ui.activity.SeeImgaActivity;
import com.sz.beautyforever_doctor.ui.activity.searchDoctor.doctorMain.DoctorDetailActivity;
import com.sz.beautyforever_doctor.ui.activity.shopBeauty.ShopBeautyAdapter;
import com.sz.beautyforever_doctor.ui.activity.shopBeauty.ShopBeautyBean;
import com.sz.beautyforever_doctor.ui.activity.shopBeauty.shopDetail.GoodsDetailActivity;
import com.sz.beautyforever_doctor.util.XUtil;
import com.sz.beautyforever_doctor.view.MultiImageView;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HospitalInfoActivity extends BaseActivity2 {

    private XRecyclerView xRecyclerView;
    /**
     * Page counter for load-more. It starts at 0, onLoadMore increments it before sending, and
     * onRefresh resets it to 0, so the first load-more after a load or refresh sends "1".
     */
    private int page=0;
    private ShopBeautyAdapter adapter;
    private XListOnItemClickListener xListOnItemClickListener;
    /**
     * Backing list shared by the adapter and the item click listener. It is created in initData
     * and cleared on refresh, and the click listener indexes into it by position.
     */
    private List<ShopBeautyBean.DataBean.InfoBean> been;
    /**
     * Holds the most recently parsed product reply; each success callback overwrites it.
     */
    private ShopBeautyBean bean;
    /**
     * Taken from the "hid" intent extra and sent with every request on this screen.
     */
    private String hid;
    /**
     * Header view, inflated without a parent in initData and then added to the list as its header.
     */
    View inflate;
    @Override
    public int setLayout() {
        return R.layout.activity_hospital_info;
    }

    @Override
    public void initView() {
        // Wires the back button and title before the list is set up.
        initTitle();
        xRecyclerView = (XRecyclerView) findViewById(R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        xRecyclerView.setLayoutManager(layoutManager);
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh empties been, resets page and installs a new adapter over the same
                // list, so the list restarts empty before the reply arrives. This request sends no
                // page value.
                been.clear();
                page = 0;
                adapter = new ShopBeautyAdapter(been, HospitalInfoActivity.this, xListOnItemClickListener);
                xRecyclerView.setAdapter(adapter);
                Map<String, Object> map = new HashMap<>();
                map.put("hid", hid);
                XUtil.Post("http://api.clinic.example/product/recommend", map, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        bean = new Gson().fromJson(result, ShopBeautyBean.class);
                        // Appends every parsed item to been. The fresh InfoBean is replaced at
                        // once by the list element, so been holds the parsed objects themselves.
                        for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                            ShopBeautyBean.DataBean.InfoBean been1 = new ShopBeautyBean.DataBean.InfoBean();
                            been1 = bean.getData().getInfo().get(i);
                            been.add(been1);
                        }
                        adapter.notifyDataSetChanged();
                        // Stops the refresh indicator. This happens on success and on error, but
                        // not on cancel.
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
                // Increments before sending, so the value is the page being requested. For
                // example, after two load-mores page is 2. An error does not roll it back.
                page++;
                // Collects only this page's items. It is final so the callback can fill it.
                final List<ShopBeautyBean.DataBean.InfoBean> been1 = new ArrayList<ShopBeautyBean.DataBean.InfoBean>();
                Map<String, Object> map = new HashMap<>();
                map.put("hid", hid);
                map.put("page", String.valueOf(page));
                XUtil.Post("http://api.clinic.example/product/recommend", map, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        bean = new Gson().fromJson(result, ShopBeautyBean.class);
                        // Treats this message literal as the end-of-data reply. It shows the
                        // message and ends the load-more state without touching the adapter.
                        if (bean.getData().getMessage().equals("没有数据啦")) {
                            showMessage("没有数据啦");
                            xRecyclerView.loadMoreComplete();
                        } else {
                            for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                                ShopBeautyBean.DataBean.InfoBean info = new ShopBeautyBean.DataBean.InfoBean();
                                info = bean.getData().getInfo().get(i);
                                been1.add(info);
                            }
                            // Hands the new batch to the adapter's addData instead of appending it
                            // to been directly.
                            adapter.addData(been1);
                            xRecyclerView.loadMoreComplete();
                        }
                    }
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Ends the load-more spinner on failure so the user can try again.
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
    @Override
    public void initData() {
        // Read first because initHeader and the product request both send hid.
        hid = getIntent().getStringExtra("hid");
        // Inflated with a null parent; its contents are filled later by initHeader's callback.
        inflate = getLayoutInflater().inflate(R.layout.layout_header_hospital_info, null);
        initHeader(inflate);
        xListOnItemClickListener = new XListOnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // Opens the goods detail only for items with a non-empty pid, and passes that pid
                // along.
                if (been.get(pos).getPid().length() > 0) {
                    startActivity(new Intent(HospitalInfoActivity.this, GoodsDetailActivity.class).putExtra("pid", been.get(pos).getPid()));
                }
            }
        };
        // been and the adapter are created here, and xRecyclerView must already have been assigned
        // by initView. The header is added after the adapter is set.
        been = new ArrayList<>();
        adapter = new ShopBeautyAdapter(been, this, xListOnItemClickListener);
        xRecyclerView.setAdapter(adapter);
        xRecyclerView.addHeaderView(inflate);
        Map<String, Object> map = new HashMap<>();
        map.put("hid", hid);
        // Initial product load. It sends no page value, like a refresh, and calls no
        // refreshComplete because no refresh gesture started it.
        XUtil.Post("http://api.clinic.example/product/recommend", map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                bean = new Gson().fromJson(result, ShopBeautyBean.class);
                for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                    ShopBeautyBean.DataBean.InfoBean been1 = new ShopBeautyBean.DataBean.InfoBean();
                    been1 = bean.getData().getInfo().get(i);
                    been.add(been1);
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
    }
    /**
     * Looks up the header's text views now, then fills them when the hospital-detail reply
     * arrives. On error, or when success is not "true", the header stays unfilled.
     */
    private void initHeader(final View inflate) {
        final TextView hosName = (TextView) inflate.findViewById(R.id.name);
        final TextView type = (TextView) inflate.findViewById(R.id.type);
        final TextView desc = (TextView) inflate.findViewById(R.id.desc);
        Map<String,Object> map  = new HashMap<>();
        map.put("hid",hid);
        XUtil.Post("http://api.clinic.example/hospital/for-detail", map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
               final HospitalInfoBean bean = new Gson().fromJson(result,HospitalInfoBean.class);
                // Compares the success field as a string against "true".
                if (bean.getSuccess().equals("true")) {
                    hosName.setText(bean.getData().getInfo().getName());
                    type.setText(bean.getData().getInfo().getStyle());
                    desc.setText(bean.getData().getInfo().getInfo());
                    LinearLayout imgList = (LinearLayout) inflate.findViewById(R.id.img_list);
                    // Inflates one tile per doctor into img_list, loads the photo through NetTool
                    // and sets the name.
                    for (int i = 0; i < bean.getData().getInfo().getDoctors().size(); i++) {
                        View view = getLayoutInflater().inflate(R.layout.layout_doctor_tx_grid, imgList, false);
                        ImageView tx = (ImageView) view.findViewById(R.id.tx);
                        TextView name = (TextView) view.findViewById(R.id.name);
                        new NetTool().getImgNet(bean.getData().getInfo().getDoctors().get(i).getPhoto(),tx,false);
                        name.setText(bean.getData().getInfo().getDoctors().get(i).getName());
                        imgList.addView(view);
                        // Copies the loop index into a final so each tile's click opens
                        // DoctorDetailActivity with that doctor's did.
                        final int finalI = i;
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(HospitalInfoActivity.this,DoctorDetailActivity.class).
                                        putExtra("did",bean.getData().getInfo().getDoctors().get(finalI).getDid()));
                            }
                        });
                    }
                    MultiImageView multiImageView = (MultiImageView) inflate.findViewById(R.id.img_multi);
                    // Copies the image URLs into an ArrayList so the whole list can go into the
                    // intent. A tap opens SeeImgaActivity with all URLs and the tapped position.
                    final ArrayList<String> imgs = new ArrayList<>();
                    for (int i = 0; i < bean.getData().getInfo().getImage().size(); i++) {
                        imgs.add(bean.getData().getInfo().getImage().get(i));
                    }
                    multiImageView.setList(imgs);
                    multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            startActivity(new Intent(HospitalInfoActivity.this, SeeImgaActivity.class).putStringArrayListExtra("imgUrls", imgs).putExtra("pos", position));
                        }
                    });
                    MultiImageView multiImageView2 = (MultiImageView) inflate.findViewById(R.id.img_multi2);
                    // Second gallery, built from getPic in the same way as the first. Taps open
                    // the viewer on this list only.
                    final ArrayList<String> huanjingImgs = new ArrayList<>();
                    for (int i = 0; i < bean.getData().getInfo().getPic().size(); i++) {
                        huanjingImgs.add(bean.getData().getInfo().getPic().get(i));
                    }
                    multiImageView2.setList(huanjingImgs);
                    multiImageView2.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            startActivity(new Intent(HospitalInfoActivity.this, SeeImgaActivity.class).putStringArrayListExtra("imgUrls", huanjingImgs).putExtra("pos", position));
                        }
                    });
                    TabLayout tabLayout = (TabLayout) inflate.findViewById(R.id.tabs);
                    // Adds a single labelled tab to the header's TabLayout each time the detail
                    // request succeeds.
                    tabLayout.addTab(tabLayout.newTab().setText("医院商品"));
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
        // The whole rl_back area, not just the icon, closes the screen on tap.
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
        title.setText("医院资料");
        // The fixed default title is replaced by the "title" extra whenever that extra is present
        // and non-empty.
        String extra = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(extra)) {
            title.setText(extra);
        }
    }
}
