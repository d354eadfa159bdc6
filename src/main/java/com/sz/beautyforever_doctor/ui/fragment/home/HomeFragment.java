/*
 * Builds the home screen, which has a banner carousel, a tab pager with one page per tag, and a
 * three-doctor block, and keeps the device's location current. initView wires the views, registers
 * a push alias and starts periodic location updates. initData then posts the banner, tag and
 * doctor requests and fills the views from their asynchronous callbacks. MyLocationListener copies
 * each GPS or network fix into public static fields, passes the city, province and district
 * through logMsg, logMsg1 and logMsg2 for fallback values, and reports device activation until a
 * response arrives. onResume re-reads the user id and refreshes the message badge in MainActivity.
 */
package com.sz.beautyforever_doctor.ui.fragment.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.stx.xhb.xbanner.XBanner;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.adapter.viewholder.HomeFragmentAdapter;
import com.sz.beautyforever_doctor.base.FatherFragment;
import com.sz.beautyforever_doctor.listener.AppBarStateChangeListener;
import com.sz.beautyforever_doctor.net.NetTool;
import com.sz.beautyforever_doctor.ui.MainActivity;
import com.sz.beautyforever_doctor.ui.MineBean;
import com.sz.beautyforever_doctor.ui.activity.live.LiveBeautifulActivity;
import com.sz.beautyforever_doctor.ui.activity.play.PlayCommunityActivity;
import com.sz.beautyforever_doctor.ui.activity.searchBaike.SearchBaiKeActivity;
import com.sz.beautyforever_doctor.ui.activity.searchDoctor.SearchDoctorActivity;
import com.sz.beautyforever_doctor.ui.activity.searchDoctor.doctorMain.DoctorDetailActivity;
import com.sz.beautyforever_doctor.ui.activity.searchDoctor.doctorSpecial.DoctorSpecialActivity;
import com.sz.beautyforever_doctor.ui.activity.searchHospital.SearchHospitalActivity;
import com.sz.beautyforever_doctor.ui.activity.searchHospital.hospitalMain.HospitalDetailActivity;
import com.sz.beautyforever_doctor.ui.activity.seeNote.ReadDateNote2Activity;
import com.sz.beautyforever_doctor.ui.activity.selectArea.SearchCity;
import com.sz.beautyforever_doctor.ui.activity.shopBeauty.ShopBeautyRoadActivity;
import com.sz.beautyforever_doctor.ui.activity.shopBeauty.shopDetail.GoodsDetailActivity;
import com.sz.beautyforever_doctor.ui.beautyHospital.SearchBeautyHospitalActivity;
import com.sz.beautyforever_doctor.ui.beautyHospital.beautyHosMain.BeautyHospitalActivity;
import com.sz.beautyforever_doctor.ui.fragment.BannerBean;
import com.sz.beautyforever_doctor.ui.fragment.home.tag.TagFragment;
import com.sz.beautyforever_doctor.ui.login.MsgBean;
import com.sz.beautyforever_doctor.ui.search.SearchActivity;
import com.sz.beautyforever_doctor.util.XUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xutils.common.Callback;

/**
 * 首页
 */
public class HomeFragment extends FatherFragment implements XBanner.XBannerAdapter,View.OnClickListener {

    private TextView search;
    private XBanner mBannerNet;
    private List<String> textList = new ArrayList<>();
    private BannerBean bannerBean;
    private List<String> bannersList;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private AppBarLayout appBarLayout;
    private HomeTagBean homeTagBean;
    private ArrayList<String> titles = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();
    private ViewPagerAdapter viewPagerAdapter;
    private Toolbar toolbar;
    private CoordinatorLayout coor;
    private SwipeRefreshLayout swipe;
    private View doctorView;
    private RelativeLayout firstFoc;
    private LinearLayout secDoc;
    private LinearLayout thirdDoc;
    /**
     * Set from the default display width in initView; being static, other classes can read it only
     * after this fragment's view has been built.
     */
    public static int ssWidth;
    /**
     * Bound to R.id.textView1, the same view that LocationResult and mLocationResult point to, so
     * location text and the city picker share one label.
     */
    public static TextView areatv;
    private LocationClient mLocationClient;
    public HomeFragment.MyLocationListener mMyLocationListener;
    /**
     * Location options applied by InitLocation: high-accuracy mode, coordinate type gcj02, and
     * span as the repeat interval given to setScanSpan, so onReceiveLocation can fire many times.
     */
    private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
    private String tempcoor = "gcj02";
    private int span=10000;
    private TextView LocationResult;
    public static TextView  mLocationResult,logMsg;
    public static double lo,la;
    /**
     * Stays "0" until the activation post gets a parsed response, then becomes "1". Being static,
     * it keeps later fixes, and later instances of this fragment in the same process, from posting
     * again.
     */
    private static String los = "0";
    private NestedScrollView mNestedScrollView;
    /**
     * Shared location state: city, dist, province and info are written on each GPS or network fix;
     * the Home variants hold the values after logMsg, logMsg1 or logMsg2 applied their fallbacks.
     */
    public static String city="",city2="",city3="",cityHome = "",dist="",
            distHome="",info="",province="",provinceHome="";
    /**
     * Read from the "did" preference on every onResume; an absent key leaves it empty and it is
     * still sent to the message-count request.
     */
    public static String uid = "";
    private LinearLayout ll;
    private HomeFragmentAdapter.GuanClick guanClick;


    @Override
    public int setLayout() {
        return R.layout.layout_home_fragment;
    }

    @Override
    public void initView(View view) {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        ssWidth = display.getWidth();
        // The push registration id is used as the alias; the callback wipes the "jpush"
        // preferences file and then stores the alias string the callback returns, so the file
        // holds only that one key.
        String re = JPushInterface.getRegistrationID(context);
        JPushInterface.setAlias(context,re, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                SharedPreferences preferences = context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.clear();
                editor.commit();
                editor.putString("jpush",s);
                editor.commit();
            }
        });

        // The listener must be registered before mLocationClient.start() further down, or early
        // fixes would have no receiver.
        mMyLocationListener = new HomeFragment.MyLocationListener();
//声明LocationClient类
        mLocationClient = new LocationClient(context);
//注册监听函数
        mLocationClient.registerLocationListener(mMyLocationListener);
        coor =(CoordinatorLayout) findView(R.id.coor,view);
        swipe = (SwipeRefreshLayout) findView(R.id.swipe,view);
        tabLayout = (TabLayout) findView(R.id.tabs,view);
        mBannerNet = (XBanner) findView(R.id.banner_1,view);
        doctorView =  findView(R.id.doctor,view);
        viewPager  = (ViewPager) findView(R.id.home_viewpager,view);

        findView(R.id.baike,view).setOnClickListener(this);
        findView(R.id.find_hospital,view).setOnClickListener(this);
        findView(R.id.find_doctor,view).setOnClickListener(this);
        findView(R.id.find_beauty_hospital,view).setOnClickListener(this);
        findView(R.id.read_date_note,view).setOnClickListener(this);
        findView(R.id.play_community,view).setOnClickListener(this);
        findView(R.id.road,view).setOnClickListener(this);
        findView(R.id.live,view).setOnClickListener(this);
        mNestedScrollView = (NestedScrollView) findView(R.id.nestedScrollView,view);
        mNestedScrollView.setFillViewport(true);
        appBarLayout = (AppBarLayout) findView(R.id.appBarLayout,view);
        search = (TextView) findView(R.id.search1,view);
        toolbar = (Toolbar) findView(R.id.toolBar,view);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(context,SearchActivity.class));
            }
        });
        areatv = (TextView) findView(R.id.textView1,view);
        areatv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),SearchCity.class));
            }
        });
        // Same id as areatv, so mLocationResult, which logMsg writes to, is the city label the
        // user taps.
        LocationResult = (TextView) findView(R.id.textView1,view);
        //用于显示位置信息
        mLocationResult=LocationResult;
        // Options have to be set before start() so the first request already uses high accuracy,
        // address lookup and the scan span.
        InitLocation();
        mLocationClient.start();
    }
    /**
     * 设置相关参数
     */
    private void InitLocation(){
// setIsNeedAddress(true) is what makes getCity, getProvince, getDistrict and the street fields
// available to MyLocationListener.
LocationClientOption option = new LocationClientOption();
        option.setLocationMode( tempMode);//设置定位模式
        option.setCoorType(tempcoor);//设置返回的坐标类型
        option.setScanSpan(span);//设置发起定位请求的间隔时间
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
        }

@Override
public void initData() {
        // Pull-to-refresh reloads only the doctor block; the banner and tags stay as first loaded.
        // The spinner is stopped in that request's onSuccess or onError.
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
@Override
public void onRefresh() {
        initDoctorView();
        }
        });
        list = new ArrayList<>();
        bannersList = new ArrayList<>();
        // The banner's pageId selects the target: "1" doctor detail (extra did), "2" hospital
        // detail (hid), "3" beauty hospital (cid), "4" goods detail (pid), each passed getBoyId.
        // An empty or unlisted pageId does nothing. Position matches bannerBean's info list
        // because bannersList is filled in that same order.
        mBannerNet.setOnItemClickListener(new XBanner.OnItemClickListener() {
@Override
public void onItemClick(XBanner banner, int position) {
        if( bannerBean.getData().getInfo().get(position).getPageId().length()>0){
        if( bannerBean.getData().getInfo().get(position).getPageId().equals("1")){
        startActivity(new Intent(context, DoctorDetailActivity.class).putExtra("did",bannerBean.getData().getInfo().get(position).getBoyId()));
        }else if( bannerBean.getData().getInfo().get(position).getPageId().equals("2")){
        startActivity(new Intent(context, HospitalDetailActivity.class).putExtra("hid",bannerBean.getData().getInfo().get(position).getBoyId()));
        }else if( bannerBean.getData().getInfo().get(position).getPageId().equals("3")){
        startActivity(new Intent(context, BeautyHospitalActivity.class).putExtra("cid",bannerBean.getData().getInfo().get(position).getBoyId()));
        }else if( bannerBean.getData().getInfo().get(position).getPageId().equals("4")){
        startActivity(new Intent(context, GoodsDetailActivity.class).putExtra("pid",bannerBean.getData().getInfo().get(position).getBoyId()));

        }
        }
        }
        });
        // Registering this fragment as the banner adapter routes each slide's image loading
        // through loadBanner.
        mBannerNet.setmAdapter(this);
        // The response is parsed with Gson and every item's image URL is appended to bannersList.
        // For example, three info items give URLs at positions 0 to 2, and tapping slide 1 uses
        // info.get(1) for its pageId and boyId.
        XUtil.Post("http://api.clinic.example/banner/for-index", null, new Callback.CommonCallback<String>() {
@Override
public void onSuccess(String s) {
        bannerBean = new BannerBean();
        Gson gson = new Gson();
        bannerBean = gson.fromJson(s,BannerBean.class);
        for (int i = 0; i < bannerBean.getData().getInfo().size();i++){
        bannersList.add(bannerBean.getData().getInfo().get(i).getImageUrl());
        }
        mBannerNet.setData(bannersList,null);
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
        // The adapter is created empty before the tag request; titles and fragments are added in
        // response order, so tab i shows tag i. Each page is a TagFragment given the diary
        // endpoint, the tag name and "0".
        viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        XUtil.Post("http://api.clinic.example/tag/for-tags",null, new Callback.CommonCallback<String>() {
@Override
public void onSuccess(String s) {
        homeTagBean = new Gson().fromJson(s,HomeTagBean.class);
        // success is compared as the string "true"; any other value shows a failure toast and
        // leaves the pager without an adapter.
        if( homeTagBean.getSuccess().equals("true")){

        for( int i = 0; i < homeTagBean.getData().getInfo().size();i++){
        titles.add(homeTagBean.getData().getInfo().get(i).getName());
        fragmentList.add(TagFragment.createFragment("http://api.clinic.example/tag/for-diary",homeTagBean.getData().getInfo().get(i).getName(),"0"));
        }
        viewPagerAdapter.setTitles(titles);
        viewPagerAdapter.setFragments(fragmentList);
        // The adapter is attached only after both lists are full; setupWithViewPager then builds
        // one tab per adapter title.
        viewPager.setAdapter(viewPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        }else{
        showToast("请求失败");
        }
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
        // The offset is 0 when the app bar is fully expanded and negative while it collapses, so
        // pull-to-refresh works only at the top and never takes over a scroll of the collapsed
        // content.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
@Override
public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        if (i >= 0) {
        swipe.setEnabled(true);
        } else {
        swipe.setEnabled(false);
        }
        }
        });

        // Restyles the toolbar by app bar state: expanded gives alpha 0.7 on a transparent
        // background with white city text; collapsed gives full opacity; mid-scroll gives alpha
        // 0.5 with black city text.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
@Override
public void onStateChanged(AppBarLayout appBarLayout, State state) {
        if (state == State.EXPANDED) {
        //折叠可伸缩视图完全展开后显示的变量
        toolbar.setAlpha((float)0.7);
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        search.setBackgroundResource(R.drawable.bg_search_view_gray);
        areatv.setTextColor(Color.WHITE);
        areatv.setBackgroundResource(R.drawable.bg_address);

        } else if (state == State.COLLAPSED) {
        //可伸缩视图消失后显示的变量
        toolbar.setAlpha(1);
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        // This runs after the primary-color call, so the collapsed toolbar ends up white.
        toolbar.setBackgroundColor(Color.WHITE);
        search.setBackgroundResource(R.drawable.bg_search_view_gray);
        areatv.setBackgroundResource(0);
        } else {
        //折叠可伸缩视图滚动时显示的变量
        toolbar.setAlpha((float)0.5);
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        search.setBackgroundResource(R.drawable.bg_search_view);
        areatv.setTextColor(Color.BLACK);
        areatv.setBackgroundResource(0);
        }
        }
        });
        initDoctorView();
        }
        /**
         * Looks up the three doctor slots on each call, then requests the featured doctors. Slot 1
         * (rl_one_doc) also shows a level; slots 2 and 3 show only name, product text and photo.
         */
        private void initDoctorView() {
        final ImageView img1 = (ImageView) doctorView.findViewById(R.id.img1);
        final ImageView img2 = (ImageView) doctorView.findViewById(R.id.img2);
        final ImageView img3 = (ImageView) doctorView.findViewById(R.id.img3);

        final TextView name1 = (TextView) doctorView.findViewById(R.id.name1);
        final TextView level = (TextView) doctorView.findViewById(R.id.level1);
                final TextView desc1 = (TextView) doctorView.findViewById(R.id.desc1);
        final TextView name2 = (TextView) doctorView.findViewById(R.id.name2);
        final TextView desc2 = (TextView) doctorView.findViewById(R.id.desc2);
        final TextView name3 = (TextView) doctorView.findViewById(R.id.name3);
        final TextView desc3 = (TextView) doctorView.findViewById(R.id.desc3);

        firstFoc =(RelativeLayout) doctorView.findViewById(R.id.rl_one_doc);
        secDoc = (LinearLayout) doctorView.findViewById(R.id.ll_two_doc);
        thirdDoc = (LinearLayout) doctorView.findViewById(R.id.ll_three_doc);
        XUtil.Post("http://api.clinic.example/doctor/for-index", null, new Callback.CommonCallback<String>() {
@Override
public void onSuccess(String s) {
        // Reads info entries 0, 1 and 2 directly, so the response must hold at least three
        // doctors; slot order follows response order.
        final ThreeDocBean bean = new Gson().fromJson(s,ThreeDocBean.class);
        name1.setText(bean.getData().getInfo().get(0).getName());
        level.setText(bean.getData().getInfo().get(0).getLevel());
        desc1.setText(bean.getData().getInfo().get(0).getProduct());
        new NetTool().getImgNet(bean.getData().getInfo().get(0).getPhoto(),img1,false);
        name2.setText(bean.getData().getInfo().get(1).getName());
        desc2.setText(bean.getData().getInfo().get(1).getProduct());
        new NetTool().getImgNet(bean.getData().getInfo().get(1).getPhoto(),img2,false);
        name3.setText(bean.getData().getInfo().get(2).getName());
        desc3.setText(bean.getData().getInfo().get(2).getProduct());
        new NetTool().getImgNet(bean.getData().getInfo().get(2).getPhoto(),img3,false);
        // Stops the refresh spinner only after all three slots have been filled.
        swipe.setRefreshing(false);
        // Click listeners are set again on every load and capture the latest bean, so each slot
        // opens DoctorSpecialActivity with the did of the doctor it currently shows.
        firstFoc.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
        Log.e("sadasdasd","qwwwwwwwwww");
        startActivity(new Intent(context, DoctorSpecialActivity.class).putExtra("did",bean.getData().getInfo().get(0).getDid()));
        }
        });
        secDoc.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
        startActivity(new Intent(context, DoctorSpecialActivity.class).putExtra("did",bean.getData().getInfo().get(1).getDid()));
        }
        });
        thirdDoc.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
        startActivity(new Intent(context, DoctorSpecialActivity.class).putExtra("did",bean.getData().getInfo().get(2).getDid()));
        }
        });
        }

@Override
public void onError(Throwable throwable, boolean b) {
        // Clearing the spinner on error keeps a failed pull-to-refresh from spinning forever.
        swipe.setRefreshing(false);
        }

@Override
public void onCancelled(CancelledException e) {
        }

@Override
public void onFinished() {
        }
        });
        }

@Override
public void loadBanner(XBanner banner, View view, int position) {
        // position indexes bannersList, which the banner request filled in the same order as the
        // slides it passed to setData.
        new NetTool().getImgNet(bannersList.get(position),(ImageView) view,false);
        }
/**
 * Last unread-message count parsed by getMes; if a later response can't be parsed as a number it
 * keeps its previous value.
 */
int count = 0;
@Override
public void onResume() {
        super.onResume();
        // uid is re-read on every resume so that a login or logout elsewhere is picked up before
        // getMes sends it.
        uid = context.getSharedPreferences("did", Context.MODE_PRIVATE).getString("did","");
        getMes();
        // Autoplay starts on each resume and is stopped in onStop, so the carousel runs only while
        // the fragment is visible.
        mBannerNet.startAutoPlay();

    }


    List<String> list;

    /**
     * Posts user_id with type "2"; a response whose success is "true" sets count, and count then
     * decides whether MainActivity.img01 is shown (non-zero) or hidden (zero).
     */
    private void getMes() {
        Map<String,Object> map = new HashMap<>();
        map.put("user_id",uid);
        map.put("type","2");
        XUtil.Post("http://api.clinic.example/message/for-counts",map,new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    MineBean bean = new Gson().fromJson(result,MineBean.class);
                    if( bean.getSuccess().equals("true")){
                        try {
                            // If a count string fails to parse, the exception is swallowed and
                            // count keeps its old value. For example, with count at 3, an
                            // unparsable string leaves img01 visible.
                            count = Integer.valueOf(bean.getData().getInfo().getCount());
                        }catch (Exception e){

                        }
                        if( count == 0){
                            MainActivity.img01.setVisibility(View.GONE);
                        }else{
                            MainActivity.img01.setVisibility(View.VISIBLE);
                        }
                    }
                }catch (Exception e){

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


    @Override
    public void onStop() {
        // The location client is started in initView and stopped here when the fragment leaves the
        // screen; the null check covers a stop before initView has run.
        if( mLocationClient != null){
            mLocationClient.stop();
        }
        super.onStop();
        mBannerNet.stopAutoPlay();
    }

    @Override
    public void onClick(View v) {
        // Every quick-entry view opens its own search or listing activity; read_date_note also
        // passes the look-diary endpoint as "url" and "0" as "type".
        switch (v.getId()){
            case R.id.baike:
                startActivity(new Intent(getActivity(),SearchBaiKeActivity.class));
                break;
            case R.id.find_hospital:
                startActivity(new Intent(getActivity(),SearchHospitalActivity.class));
                break;
            case R.id.find_doctor:
                startActivity(new Intent(getActivity(),SearchDoctorActivity.class));
                break;
            case R.id.find_beauty_hospital:
                startActivity(new Intent(getActivity(),SearchBeautyHospitalActivity.class));
                break;
            case R.id.live:
                startActivity(new Intent(getActivity(),LiveBeautifulActivity.class));
                break;
            case R.id.read_date_note:
                startActivity(new Intent(getActivity(),ReadDateNote2Activity.class).putExtra("url","http://api.clinic.example/tag/for-look-diary").putExtra("type","0"));
                break;
            case R.id.play_community:
                startActivity(new Intent(getActivity(),PlayCommunityActivity.class));
                break;
            case R.id.road:
                startActivity(new Intent(getActivity(),ShopBeautyRoadActivity.class));
                break;
        }
    }
/***
     * 接收地理位置
     */
    public class MyLocationListener implements BDLocationListener {

        /**
         * Runs on every location callback, which may repeat at the scan interval set in
         * InitLocation.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            StringBuffer sb = new StringBuffer(256);
            StringBuffer sb1 = new StringBuffer(256);
            StringBuffer sb2 = new StringBuffer(256);
            // Only GPS and network fixes update city, district, province, street plus number, and
            // longitude and latitude. Any other result type leaves the statics unchanged and the
            // three buffers empty, which makes the logMsg methods use their fallbacks.
            if (location.getLocType() == BDLocation.TypeGpsLocation) {
                sb.append(location.getCity());
                sb1.append(location.getProvince());
                sb2.append(location.getDistrict());
                city = location.getCity();
                dist = location.getDistrict();
                province = location.getProvince();
                info = location.getStreet()+location.getStreetNumber();
                lo= location.getLongitude();
                la= location.getLatitude();
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                sb.append(location.getCity());
                sb1.append(location.getProvince());
               sb2.append(location.getDistrict());
                city = location.getCity();
                dist = location.getDistrict();
                province = location.getProvince();
                lo= location.getLongitude();
                la= location.getLatitude();
                info = location.getStreet()+location.getStreetNumber();
            }
            // city2 and city3 take getCity on every callback, whatever the fix type; if that
            // throws, they get a fixed placeholder text.
            try {
                city2 = location.getCity();
                city3 = location.getCity();
            }catch (Exception e){
                city2 = "定位中";
                city3 = "定位中";
            }

            // These calls must come before the activation post below, because they set cityHome,
            // provinceHome and distHome, which the post sends.
            logMsg(sb.toString());
            logMsg1(sb1.toString());
            logMsg2(sb2.toString());
            // The activation report runs while los is "0". A network error or an exception leaves
            // los unchanged, so the next fix tries again.
            if( los.equals("0")){
                try{

                    TelephonyManager TelephonyMgr = (TelephonyManager)context.getSystemService(context.TELEPHONY_SERVICE); // 取得相关系统服务
                    // Reading the device id needs the phone-state permission; if it throws, the
                    // catch below swallows the error and los stays "0".
                    String szImei = TelephonyMgr.getDeviceId(); // Requires READ_PHONE_STATE

                    Map<String,Object> map = new HashMap<>();
                    map.put("deviceId",szImei);
                    map.put("type","android");
                    map.put("administrativeArea",provinceHome);
                    map.put("locality",cityHome);
                    map.put("subLocality",distHome);

                    XUtil.Post("http://api.clinic.example/common/active",map,new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            Log.e("res",result);
                            MsgBean bean = new Gson().fromJson(result,MsgBean.class);
                            if( bean.getSuccess().equals("true")){
                                Log.e("success","成功");
                            }else{
                                Log.e("fail","失败");
                            }
                            // los is set after any parsed response, including one whose success is
                            // not "true", so a rejected activation is not sent again.
                            los = "1";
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
                }catch (Exception e){

                }
            }

        }

    }

    /***
     * 显示请求字符串
     *
     * @param str
     */
    public void logMsg(String str) {
        Log.d("test","**********************************");
        Log.d("test","执行定位");
        Log.d("test","**********************************");
        try {
            // A non-empty city is shown, stored in cityHome and marked by writing "true" to the
            // "dingwei" preference. An empty city shows a fixed default city instead and leaves
            // the preference untouched.
            if( !"".equals(str)){
                mLocationResult.setText(str);
                cityHome = str;
                SharedPreferences preferences = context.getSharedPreferences("dingwei",Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("dingwei","true");
                editor.commit();

            }else{
                mLocationResult.setText("北京");
                cityHome = "北京";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void logMsg1(String str) {
        Log.d("test","**********************************");
        Log.d("test","执行定位1");
        Log.d("test","**********************************");
        try {
            // A non-empty province becomes provinceHome; an empty one falls back to the same fixed
            // default city name that logMsg uses.
            if( !"".equals(str)){
                provinceHome = str;
                Log.d("home",provinceHome);
                Log.d("strrr",str);

            }else{
                provinceHome = "北京";
                Log.d("home","bbe");
            }
        } catch (Exception e) {
            Log.d("home",e.getMessage());
            e.printStackTrace();
        }
    }

    public void logMsg2(String str) {
        Log.d("test","**********************************");
        Log.d("test","执行定位2");
        Log.d("test","**********************************");
        try {
            // A non-empty district becomes distHome; an empty one gets a fixed default district,
            // which the activation post then sends as subLocality.
            if( !"".equals(str)){
                distHome = str;
            }else{
                distHome = "朝阳区";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
