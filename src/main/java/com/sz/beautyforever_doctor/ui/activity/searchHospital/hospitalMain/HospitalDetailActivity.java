/*
 * Shows one hospital's page: a header with the hospital's photo, type, counts, address and follow
 * button, a list of its doctors below it, and up to two recommended products. initView wires the
 * views and listeners and creates the shared list been and the DoctorAdapter around it. initData
 * then reads the hospital id from the intent and the user id from preferences, and sends three
 * separate POST requests. Their callbacks fill the header, append doctors to been, and fill the
 * product slots. The follow button in onClick posts to a toggle endpoint and keeps the label, the
 * fansCount text and the flag field matched to the server's reply.
 */
package com.sz.beautyforever_doctor.ui.activity.searchHospital.hospitalMain;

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
import com.sz.beautyforever_doctor.ui.activity.personal.address.createAddress.SelectAddress;
import com.sz.beautyforever_doctor.ui.activity.searchDoctor.doctorMain.DoctorDetailActivity;
import com.sz.beautyforever_doctor.ui.activity.searchHospital.HosAllDocActivity;
import com.sz.beautyforever_doctor.ui.activity.searchHospital.HosAllProActivity;
import com.sz.beautyforever_doctor.ui.activity.searchHospital.hospitalMain.hospitalData.HospitalInfoActivity;
import com.sz.beautyforever_doctor.ui.activity.shopBeauty.ShopBeautyBean;
import com.sz.beautyforever_doctor.ui.activity.shopBeauty.shopDetail.GoodsDetailActivity;
import com.sz.beautyforever_doctor.ui.login.MsgBean;
import com.sz.beautyforever_doctor.ui.login.PhoneLoginActivity;
import com.sz.beautyforever_doctor.util.XUtil;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 医院主页
 */
public class HospitalDetailActivity extends BaseActivity2 implements View.OnClickListener{

    /**
     * Single list that carries the inflated hospital header as a header view, with the doctor rows
     * below it.
     */
    private XRecyclerView xRecyclerView;
    private XRecyclerView xRecyclerViewPro;
    private DoctorAdapter adapter;
    private XListOnItemClickListener xListOnItemClickListener;
    /**
     * Doctors shown by the adapter. The refresh, initial-load and click handlers all read or
     * change this same list, so an item position passed to a click listener is an index into it.
     */
    List<HospitalMainBean.DataBean.InfoBean> been;
    /**
     * Header layout inflated in initView; the hospital fields below are looked up inside it, not
     * in the activity layout.
     */
    private View inflate;
    //header的控件
    private ImageView tx;
    private TextView style;
    private TextView hosName;
    private TextView guanzhu;
    private TextView yuyueCount;
    private TextView fansCount;
    private TextView anliCount;
    private TextView address;
    private TextView name;
    private TextView name1;
    private TextView price;
    private TextView price1;
    private TextView old;
    private TextView old1;
    private TextView see;
    private TextView see1;
    private TextView buy;
    private TextView buy1;
    private ImageView head;
    private ImageView head1;

    /**
     * Last hospital response, kept so the address click handler reads the address when the user
     * taps, not when the listener is created.
     */
    private HospitalBean hospitalBean;
    /**
     * Hospital id taken from the launching intent in initData. It is sent with every request here
     * and passed on to the info, all-doctors and all-projects screens.
     */
    private String hid;
    /**
     * True while the user is shown as following this hospital. It is set from is_follow in the
     * hospital response and flipped by the follow callbacks. Its initial true stays until that
     * response arrives, so a tap before then takes the unfollow branch.
     */
    private boolean flag = true;
    /**
     * User id read from preferences. An empty string means not logged in, which changes both the
     * hospital request and what the follow button does.
     */
    private String uid = "";
    /**
     * Doctor page counter: reset to 0 by refresh and incremented before each load-more request, so
     * the first load-more asks for page 1.
     */
    private int page = 0;
    private LinearLayout pro1;
    private LinearLayout pro2;
    private TextView seeAll;
    /**
     * Last product response; the two product click handlers read each product's pid from it at tap
     * time.
     */
    private ShopBeautyBean shopBeautyBean;
    /**
     * Most recent doctor-list response, overwritten by whichever doctor request returns last.
     */
    private HospitalMainBean bean;

    @Override
    public int setLayout() {
        return R.layout.activity_hospital_detail;
    }

    @Override
    public void initView() {
        // Sets up the back button and the title before the list views are wired.
        initTitle();
        //RecyclerView大框架
        xRecyclerView = (XRecyclerView) findViewById(R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        xRecyclerView.setLayoutManager(layoutManager);
        // Both gestures are switched off, so the LoadingListener set below runs only if these
        // flags are turned back on.
        xRecyclerView.setPullRefreshEnabled(false);//下拉刷新
        xRecyclerView.setLoadingMoreEnabled(false);//上拉加载

        // These product-slot views come from the activity layout, not from the header. Slot one
        // uses the plain names, slot two the ones ending in 1.
        name = (TextView) findView(R.id.goods_name);
        name1 = (TextView) findView(R.id.goods_name1);
        price = (TextView) findView(R.id.goods_price);
        price1 = (TextView) findView(R.id.goods_price1);
        old = (TextView) findView(R.id.goods_old_price);
        old1 = (TextView) findView(R.id.goods_old_price1);
        see = (TextView) findView(R.id.check_num);
        see1 = (TextView) findView(R.id.check_num1);
        buy = (TextView) findView(R.id.buy_num);
        buy1 = (TextView) findView(R.id.buy_num1);
        head = (ImageView) findView(R.id.iv);
        head1 = (ImageView) findView(R.id.iv1);

        pro1 = (LinearLayout) findView(R.id.ll_pro1);
        pro2 = (LinearLayout) findView(R.id.ll_pro2);

        // The only tab added to this TabLayout, so it serves as the heading of the product
        // section.
        TabLayout tabLayout1 = (TabLayout) findView(R.id.tabs);
        tabLayout1.addTab(tabLayout1.newTab().setText("推荐项目"));

        // Opens the full project list for this hospital. hid is read when the user taps, so it
        // carries the value initData stored.
        findView(R.id.tv_see_all_pro).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //项目
                startActivity(new Intent(HospitalDetailActivity.this, HosAllProActivity.class)
                    .putExtra("hid",hid));
            }
        });



        //上拉加载，下拉刷新
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            // Refresh empties been, builds a new adapter around the same list and reloads the
            // first doctor page without a page parameter. The new adapter is attached only once
            // the response has been appended.
            @Override
            public void onRefresh() {
                page = 0;
                been.clear();
                adapter = new DoctorAdapter(HospitalDetailActivity.this,xListOnItemClickListener, been);
                //医院下医生
                Map<String, Object> map1 = new HashMap<>();
                // Only hid is sent, so the server returns its first page, the same request
                // initData makes.
                map1.put("hid", hid);
                XUtil.Post("http://api.example/hospital/for-doctors", map1, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        bean  = new Gson().fromJson(result,HospitalMainBean.class);
                        // Copies each returned doctor into been. The freshly created InfoBean is
                        // replaced at once by the response element, so been holds the parsed
                        // objects themselves.
                        for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                            HospitalMainBean.DataBean.InfoBean info  =new HospitalMainBean.DataBean.InfoBean();
                            info = bean.getData().getInfo().get(i);
                            been.add(info);
                        }
                        adapter.notifyDataSetChanged();
                        // Attaching here replaces the adapter set in initView with the one rebuilt
                        // above.
                        xRecyclerView.setAdapter(adapter);
                        xRecyclerView.refreshComplete();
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
            @Override
            public void onLoadMore() {
                page++;
                // Collects only this page's rows; addData hands them to the adapter to append
                // after the rows already shown.
                final List<HospitalMainBean.DataBean.InfoBean> been1 = new ArrayList<>();
                Map<String, Object> map1 = new HashMap<>();
                map1.put("hid", hid);
                // The page number is sent as a string. Example: after one earlier load-more, page
                // goes from 1 to 2 here.
                map1.put("page", String.valueOf(page));
                XUtil.Post("http://api.example/hospital/for-doctors", map1, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        bean  = new Gson().fromJson(result,HospitalMainBean.class);
                        // The server marks the end of the list with this message text. On it the
                        // text is shown to the user and the loading footer is stopped without
                        // appending anything.
                        if (bean.getData().getMessage().equals("没有数据啦")){
                            showMessage("没有数据啦");
                            xRecyclerView.loadMoreComplete();
                        }else{
                            for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                                HospitalMainBean.DataBean.InfoBean info  =new HospitalMainBean.DataBean.InfoBean();
                                info = bean.getData().getInfo().get(i);
                                been1.add(info);
                            }
                            // Rows are added through the adapter rather than directly to been,
                            // unlike the refresh and initial-load paths.
                            adapter.addData(been1);
                            xRecyclerView.loadMoreComplete();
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
        });


        //跳转医生详情页
        xListOnItemClickListener = new XListOnItemClickListener() {
            // Opens the doctor detail screen with the did of the row at pos, looked up in been.
            @Override
            public void onItemClick(int pos) {
                startActivity(new Intent(HospitalDetailActivity.this, DoctorDetailActivity.class)
                        .putExtra("did", been.get(pos).getDid()));
            }
        };
        // Created here, before initData's doctor callback appends to it; that callback adds to
        // this same list.
        been = new ArrayList<>();
        adapter = new DoctorAdapter(this, xListOnItemClickListener, been);
        xRecyclerView.setAdapter(adapter);


        //这里是头部
        inflate = getLayoutInflater().inflate(R.layout.layout_header_hospital_detail, null);
        tx = (ImageView) inflate.findViewById(R.id.tx);
        style = (TextView) inflate.findViewById(R.id.tv_style);
        hosName = (TextView) inflate.findViewById(R.id.hospital_name);
        guanzhu = (TextView) inflate.findViewById(R.id.hospital_guanzhu);
        // Taps are routed to this activity's onClick, whose switch handles only this view's id.
        guanzhu.setOnClickListener(this);
        yuyueCount = (TextView) inflate.findViewById(R.id.hospital_yuyue_count);
        fansCount = (TextView) inflate.findViewById(R.id.hospital_fans_count);
        anliCount = (TextView) inflate.findViewById(R.id.hospital_anli_count);
        address = (TextView) inflate.findViewById(R.id.hospital_address);

        // Opens the hospital info screen for the current hid.
        inflate.findViewById(R.id.hospital_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //医院信息
                startActivity(new Intent(HospitalDetailActivity.this, HospitalInfoActivity.class)
                    .putExtra("hid",hid));
            }
        });
        // Opens the screen listing every doctor of this hospital.
        inflate.findViewById(R.id.tv_see_all_doc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //查看全部医生
                startActivity(new Intent(HospitalDetailActivity.this, HosAllDocActivity.class)
                    .putExtra("hid",hid));
            }
        });
        // This tab heads the doctor section shown under the header.
        TabLayout tabLayout = (TabLayout) inflate.findViewById(R.id.tabs);
        tabLayout.addTab(tabLayout.newTab().setText("医院医生"));

        xRecyclerView.addHeaderView(inflate);
        // Gives the adapter a second listener with the same lookup as xListOnItemClickListener:
        // the did at pos in been opens the doctor detail screen.
        adapter.setxListOnItemClickListener(new XListOnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                startActivity(new Intent(HospitalDetailActivity.this, DoctorDetailActivity.class)
                        .putExtra("did", been.get(pos).getDid()));
            }
        });
    }

    @Override
    public void initData() {
        // Login state is the id stored under key did; when the key is missing the default empty
        // string marks the user as a guest.
        uid = getSharedPreferences("did", 0).getString("did", "");
        hid = getIntent().getStringExtra("hid");

        //医院主页
        Map<String, Object> map = new HashMap<>();
        // Logged-in users also send their id and type 2 so that is_follow in the reply applies to
        // them; guests send only hid.
        if(uid.length()<1){//未登录
            map.put("hid", hid);
        }else{//登录
            map.put("hid", hid);
            map.put("user_id", uid);
            map.put("type", "2");
        }
        XUtil.Post("http://api.example/hospital/for-view", map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                hospitalBean = new HospitalBean();
                hospitalBean = new Gson().fromJson(result, HospitalBean.class);
                new NetTool().getImgNet(hospitalBean.getData().getInfo().getPhoto(), tx, true);
                // Any is_follow value other than "0" is treated as followed.
                if (hospitalBean.getData().getInfo().getIs_follow().equals("0")) {
                    guanzhu.setText("+ 关注");
                    flag = false;
                } else {
                    guanzhu.setText("已关注");
                    flag = true;
                }
                // Type 2 shows the public label and 1 the private label; any other value leaves
                // the label as the layout set it.
                if (hospitalBean.getData().getInfo().getType().equals("2")) {
                    style.setText("公立");
                } else if (hospitalBean.getData().getInfo().getType().equals("1")) {
                    style.setText("民营");
                }

                hosName.setText(hospitalBean.getData().getInfo().getName());
                // The counts are shown exactly as the server sends them; the follow callbacks
                // later parse fansCount back into a number.
                yuyueCount.setText(hospitalBean.getData().getInfo().getYuyue());
                fansCount.setText(hospitalBean.getData().getInfo().getFensi());
                anliCount.setText(hospitalBean.getData().getInfo().getAnli());
                address.setText(hospitalBean.getData().getInfo().getAddress());
                // The address listener is attached only after the response arrives, so this code
                // gives the address no tap action before then. It opens the address screen with
                // type 0 and the hospital's address.
                address.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(HospitalDetailActivity.this, SelectAddress.class)
                        .putExtra("type","0")
                        .putExtra("address",hospitalBean.getData().getInfo().getAddress()));
                    }
                });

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

        //医院下医生
        Map<String, Object> map1 = new HashMap<>();
        // Initial doctor list: first page without a page parameter, appended to been. The adapter
        // was attached in initView, so notifying it is enough here.
        map1.put("hid", hid);
        XUtil.Post("http://api.example/hospital/for-doctors", map1, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                bean  = new Gson().fromJson(result,HospitalMainBean.class);
                for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                    HospitalMainBean.DataBean.InfoBean info  =new HospitalMainBean.DataBean.InfoBean();
                    info = bean.getData().getInfo().get(i);
                    been.add(info);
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

        //项目
        Map<String, Object> map2 = new HashMap<>();
        map2.put("hid", hid);
        // Recommended products fill at most two fixed slots.
        XUtil.Post("http://api.example/product/recommend", map2, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                shopBeautyBean = new Gson().fromJson(result, ShopBeautyBean.class);

                // With two or more products, items 0 and 1 fill the two slots and any further
                // items are not shown.
                if(shopBeautyBean.getData().getInfo().size()>=2){
                    name.setText(shopBeautyBean.getData().getInfo().get(0).getName());
                    name1.setText(shopBeautyBean.getData().getInfo().get(1).getName());
                    price.setText(shopBeautyBean.getData().getInfo().get(0).getCurrent_price());
                    price1.setText(shopBeautyBean.getData().getInfo().get(1).getCurrent_price());
                    old.setText(shopBeautyBean.getData().getInfo().get(0).getCost_price());
                    old1.setText(shopBeautyBean.getData().getInfo().get(1).getCost_price());
                    // View and purchase counts get fixed text around the numbers, e.g. a pay value
                    // of 5 shows as 5 followed by the purchased suffix.
                    see.setText("浏览: "+shopBeautyBean.getData().getInfo().get(0).getClick());
                    see1.setText("浏览: "+shopBeautyBean.getData().getInfo().get(1).getClick());
                    buy.setText(shopBeautyBean.getData().getInfo().get(0).getPay()+"人已购买");
                    buy1.setText(shopBeautyBean.getData().getInfo().get(1).getPay()+"人已购买");
                    new NetTool().getImgNet(shopBeautyBean.getData().getInfo().get(0).getLogo(),head,false);
                    new NetTool().getImgNet(shopBeautyBean.getData().getInfo().get(1).getLogo(),head1,false);

                    // Each slot opens the product detail screen with the pid of the item it shows.
                    pro1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivity(new Intent(HospitalDetailActivity.this, GoodsDetailActivity.class)
                                    .putExtra("pid",shopBeautyBean.getData().getInfo().get(0).getPid()));
                        }
                    });
                    pro2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivity(new Intent(HospitalDetailActivity.this, GoodsDetailActivity.class)
                                    .putExtra("pid",shopBeautyBean.getData().getInfo().get(1).getPid()));
                        }
                    });

                }else if(shopBeautyBean.getData().getInfo().size()==1){
                    pro2.setVisibility(View.GONE);
                    name.setText(shopBeautyBean.getData().getInfo().get(0).getName());
                    price.setText(shopBeautyBean.getData().getInfo().get(0).getCurrent_price());
                    old.setText(shopBeautyBean.getData().getInfo().get(0).getCost_price());
                    see.setText("浏览: "+shopBeautyBean.getData().getInfo().get(0).getClick());
                    buy.setText(shopBeautyBean.getData().getInfo().get(0).getPay()+"人已购买");
                    new NetTool().getImgNet(shopBeautyBean.getData().getInfo().get(0).getLogo(),head,false);

                    pro1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivity(new Intent(HospitalDetailActivity.this, GoodsDetailActivity.class)
                                    .putExtra("pid",shopBeautyBean.getData().getInfo().get(0).getPid()));
                        }
                    });
                }else{
                    pro1.setVisibility(View.GONE);
                    pro2.setVisibility(View.GONE);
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


    //Title
    private void initTitle() {
        // Tapping the back area closes this screen.
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rl_back);
        ((ImageView) findViewById(R.id.back)).setImageResource(R.mipmap.img_back);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.title);
        // Default title, replaced below by the title extra from the intent when that is non-empty.
        title.setText("医院主页");

        // 传标题
        String t = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(t)) title.setText(t);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.hospital_guanzhu:
                // Guests get a login prompt and are sent to phone login; nothing is posted.
                if (uid.length() < 1) {
                    showMessage("请先登录");
                    startActivity(new Intent(HospitalDetailActivity.this, PhoneLoginActivity.class));
                } else {
                    // Both branches post the same request with the same parameters, so the server
                    // decides whether this toggles on or off. flag only decides which reply text
                    // is checked before local state changes.
                    if (flag) {//已关注
                        Map<String, Object> map = new HashMap<>();
                        map.put("from_user_id", uid);
                        map.put("from_type", "2");
                        map.put("to_user_id", hid);
                        map.put("to_type", "4");
                        XUtil.Post("http://api.example/follow/for-create", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                                showMessage(msgBean.getData().getInfo());
                                // Only the exact cancel-success text updates the label, flag and
                                // count. Any other reply is shown to the user and leaves them
                                // unchanged.
                                if (msgBean.getData().getInfo().equals("取消成功")) {
                                    guanzhu.setText("+ 关注");
                                    flag = false;
                                    String num = fansCount.getText().toString();
                                    // The count is parsed from the displayed text and lowered by
                                    // one, e.g. 12 becomes 11.
                                    int nm = Integer.valueOf(num);
                                    fansCount.setText(String.valueOf(nm - 1));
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
                    } else {//未关注
                        Map<String, Object> map = new HashMap<>();
                        map.put("from_user_id", uid);
                        map.put("from_type", "2");
                        map.put("to_user_id", hid);
                        map.put("to_type", "4");
                        XUtil.Post("http://api.example/follow/for-create", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                                showMessage(msgBean.getData().getInfo());
                                // Only the exact follow-success text switches the label to
                                // followed and sets flag, so the next tap takes the other branch.
                                if (msgBean.getData().getInfo().equals("关注成功")) {
                                    guanzhu.setText("已关注");
                                    flag = true;
                                    String num = fansCount.getText().toString();
                                    // A count shown as "--" is treated as 0, so it becomes 1;
                                    // otherwise the number is raised by one, e.g. 12 becomes 13.
                                    int nm = 0;
                                    if(!num.equals("--")){
                                        nm = Integer.valueOf(num);
                                    }
                                    fansCount.setText(String.valueOf(nm + 1));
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
                }
                break;
        }
    }
}
