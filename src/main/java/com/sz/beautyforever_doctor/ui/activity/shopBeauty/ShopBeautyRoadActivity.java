/*
 * Runs a product listing screen with a banner carousel, three drop-down filters (region, beauty
 * type and sub-category) shown in popup windows, and a list that reloads on pull-to-refresh and
 * grows on load-more. initView builds the views, the popup content and every handler. initData
 * then reads the region tree from the pcq.txt asset through getData and requests the first
 * products for the home screen's region. Picking a city, a type or a sub-category writes shared
 * state (the region label text, posType and posShenghuo) and calls ChooseRefresh, which resets
 * page to 0 and swaps in a new list and adapter. load reads the same state and adds the next page
 * number.
 */
package com.sz.beautyforever_doctor.ui.activity.shopBeauty;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.stx.xhb.xbanner.XBanner;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.adapter.viewholder.SelectCityAdapter;
import com.sz.beautyforever_doctor.adapter.viewholder.XListOnItemClickListener;
import com.sz.beautyforever_doctor.base.BaseActivity2;
import com.sz.beautyforever_doctor.bean.SelectCityBean;
import com.sz.beautyforever_doctor.listener.AppBarStateChangeListener;
import com.sz.beautyforever_doctor.listviewholder.DataAdapter;
import com.sz.beautyforever_doctor.net.NetTool;
import com.sz.beautyforever_doctor.ui.activity.searchDoctor.doctorMain.DoctorDetailActivity;
import com.sz.beautyforever_doctor.ui.activity.searchHospital.hospitalMain.HospitalDetailActivity;
import com.sz.beautyforever_doctor.ui.activity.shopBeauty.shopDetail.GoodsDetailActivity;
import com.sz.beautyforever_doctor.ui.beautyHospital.MorenBean;
import com.sz.beautyforever_doctor.ui.beautyHospital.ShenghuoBean;
import com.sz.beautyforever_doctor.ui.beautyHospital.ShenghuoViewHolder;
import com.sz.beautyforever_doctor.ui.beautyHospital.TypeBean;
import com.sz.beautyforever_doctor.ui.beautyHospital.TypeViewHolder;
import com.sz.beautyforever_doctor.ui.beautyHospital.beautyHosMain.BeautyHospitalActivity;
import com.sz.beautyforever_doctor.ui.fragment.home.HomeFragment;
import com.sz.beautyforever_doctor.ui.search.SearchActivity;
import com.sz.beautyforever_doctor.ui.viewholder.ProvinceViewHolder;
import com.sz.beautyforever_doctor.util.XUtil;

import org.xutils.common.Callback;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements XBanner.XBannerAdapter so loadBanner can fill each banner page, and
 * View.OnClickListener so onClick can open the popup for each of the three filter buttons.
 */
public class ShopBeautyRoadActivity extends BaseActivity2 implements XBanner.XBannerAdapter, View.OnClickListener {


    /**
     * Carousel whose page images come from bannersList through loadBanner.
     */
    private XBanner mBannerNet;
    private AppBarLayout appBarLayout;
    private Toolbar toolbar;
    //1生活 2 医疗
    private RelativeLayout allLocation, alltype, moren;
    /**
     * Popup content views are inflated once in initView and handed again to each new PopupWindow
     * that showPopWindow1 builds.
     */
    private View locationPopView, typePopview, morenPopView, shenghuoPopView;
    private TextView type, locatioon, tvMoren;
    private LinearLayout frame;
    /**
     * Holds the most recent PopupWindow from showPopWindow1; the item handlers dismiss through
     * this field, so they close whichever popup was opened last.
     */
    PopupWindow popupWindow1;
    /**
     * Image URLs in banner order; loadBanner indexes this list by carousel position.
     */
    private List<String> bannersList;
    private ShopBeautyBean bean;
    private ShopBeautyBannerBean shopBeautyBannerBean;
    private RecyclerView recyclerView;
    private SelectCityAdapter adapter;
    /**
     * mainAdapter lists provinces in the region popup; typeAdapter and shenghuoAdapter back the
     * type list and the life-care sub-category list.
     */
    private DataAdapter mainAdapter, typeAdapter, morenAdapter, shenghuoAdapter;
    private ListView listView, typeListView, morenListView, shenghuoListview;
    private XRecyclerView xRecyclerView;
    private ShopBeautyAdapter adapter1;
    private XListOnItemClickListener xListOnItemClickListener;
    private List<String> typeList = new ArrayList<>();
    private List<String> morenList = new ArrayList<>();
    private List<String> shenghuoList = new ArrayList<>();
    /**
     * city holds each province bean followed by its level-2 entries; temp holds what the region
     * popup's right-hand list shows for the chosen province; province holds level-1 entries with
     * 全部地区 at index 0; qu holds level-3 entries plus any municipality bean that refresh puts at
     * its head.
     */
    private List<SelectCityBean> city = new ArrayList<>();
    private List<SelectCityBean> temp = new ArrayList<>();
    private List<SelectCityBean> province = new ArrayList<>();
    private List<SelectCityBean> qu = new ArrayList<>();
    private List<TypeBean> types = new ArrayList<>();
    private List<MorenBean> morens = new ArrayList<>();
    private List<ShenghuoBean> shenghuos = new ArrayList<>();
    private Set<String> has = new HashSet<>();
    /**
     * Backing list of the product list. ChooseRefresh replaces it with a new list and adapter. The
     * item click listener reads this field at click time, so it indexes whichever list is current.
     */
    private List<ShopBeautyBean.DataBean.InfoBean> been;
    private String morenStr = "";
    /**
     * Last page number sent by load; ChooseRefresh sets it to 0, so the first load-more after a
     * refresh sends page 1.
     */
    private int page = 0;
    /**
     * Sent as classify. The first type entry sets it to 2 and the second sets it to 1. onClick
     * uses it to choose which sub-category popup to open.
     */
    private int posType = 2;
    /**
     * Sub-category code sent as name. The life-care list writes its position, with 0 for 全部项目. The
     * medical grid writes 1 to 18. Choosing a type resets it to 0, because both popups share this
     * field.
     */
    private int posShenghuo = 0;
    /**
     * Eighteen view ids in product_popup_view; the handler for ids[n] copies that view's text into
     * tvMoren and sets posShenghuo to n + 1.
     */
    private int[] ids = {R.id.tv_pro_all, R.id.tv_pro_eye, R.id.tv_pro_nose, R.id.tv_pro_face, R.id.tv_pro_mouth,
            R.id.tv_pro_tooth, R.id.tv_pro_chest, R.id.tv_pro_secret, R.id.tv_pro_ear, R.id.tv_pro_body,
            R.id.tv_pro_skin, R.id.tv_pro_hair, R.id.tv_pro_fat, R.id.tv_pro_boniao, R.id.tv_pro_roudu,
            R.id.tv_pro_tuomao, R.id.tv_pro_hanshi, R.id.tv_pro_other};
    /**
     * Empty-state view, shown by ChooseRefresh when a response has no items.
     */
    private TextView textView7;

    @Override
    public int setLayout() {
        return R.layout.activity_shop_beauty_road;
    }

    /**
     * Builds everything the other methods depend on: the product list and adapter, the banner, and
     * the three popup views with their handlers. It must run before initData, because getData
     * fills mainAdapter and adapter, which are created here.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void initView() {
        initTitle();
        appBarLayout = (AppBarLayout) findView(R.id.appBarLayout);
        toolbar = (Toolbar) findView(R.id.toolBar);
        findView(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ShopBeautyRoadActivity.this, SearchActivity.class));
            }
        });
        // Order matters: the type handler maps position 0 to posType 2 and position 1 to posType
        // 1.
        typeList.add("医疗美容");
        typeList.add("生活美容");
        for (int i = 0; i < typeList.size(); i++) {
            TypeBean bean = new TypeBean();
            bean.name = typeList.get(i);
            types.add(bean);
        }
        // A position in this list becomes posShenghuo, so 全部项目 at index 0 gives 0, which most
        // ChooseRefresh branches send as no name field.
        shenghuoList.add("全部项目");
        shenghuoList.add("面部护理");
        shenghuoList.add("眼部护理");
        shenghuoList.add("颈部护理");
        shenghuoList.add("身体护理");
        shenghuoList.add("手部护理");
        shenghuoList.add("足部护理");
        for (int i = 0; i < shenghuoList.size(); i++) {
            ShenghuoBean shenghuo = new ShenghuoBean();
            shenghuo.name = shenghuoList.get(i);
            shenghuos.add(shenghuo);
        }
        allLocation = (RelativeLayout) findViewById(R.id.rl_all_location);
        alltype = (RelativeLayout) findView(R.id.rl_all_beauty);
        moren = (RelativeLayout) findViewById(R.id.rl_moren_paixu);
        allLocation.setOnClickListener(this);
        moren.setOnClickListener(this);
        alltype.setOnClickListener(this);
        textView7 = (TextView) findViewById(R.id.textView7);
        locatioon = (TextView) findView(R.id.tv_location);
        // Starts from the home screen's region label. ChooseRefresh compares this text with 全部地区
        // to decide whether to send city.
        locatioon.setText(HomeFragment.areatv.getText());
        tvMoren = (TextView) findView(R.id.tv_moren);
        type = (TextView) findView(R.id.tv_beauty);
        frame = (LinearLayout) findViewById(R.id.ll_frame);
        xRecyclerView = (XRecyclerView) findViewById(R.id.list);
        mBannerNet = (XBanner) findViewById(R.id.banner_1);
        bannersList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(linearLayoutManager);
        // Pull-to-refresh reruns the current filters from the start; load-more asks load for the
        // next page with the same filters.
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                ChooseRefresh();
            }

            @Override
            public void onLoadMore() {
                load();
            }
        });
        // Uses the been field rather than a captured list, so it stays in step after ChooseRefresh
        // replaces the list. Items with an empty pid open nothing.
        xListOnItemClickListener = new XListOnItemClickListener() {

            @Override
            public void onItemClick(int pos) {
                if (been.get(pos).getPid().length() > 0) {
                    startActivity(new Intent(ShopBeautyRoadActivity.this, GoodsDetailActivity.class).putExtra("pid", been.get(pos).getPid()));
                }
            }
        };
        been = new ArrayList<>();
        adapter1 = new ShopBeautyAdapter(been, this, xListOnItemClickListener);
        xRecyclerView.setAdapter(adapter1);
        // Placeholder listener that does nothing; it stays in place until the banner request
        // succeeds and installs the real one.
        mBannerNet.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, int position) {

            }
        });
        mBannerNet.setmAdapter(this);
        // The banner request sends no parameters. On success the URLs are collected in response
        // order and the click handler reads the same parsed bean, so one position indexes both
        // bannersList and the info list. Errors and cancellation do nothing.
        XUtil.Post("http://shop.example/banner/for-product", null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                shopBeautyBannerBean = new Gson().fromJson(result, ShopBeautyBannerBean.class);
                for (int i = 0; i < shopBeautyBannerBean.getData().getInfo().size(); i++) {
                    bannersList.add(shopBeautyBannerBean.getData().getInfo().get(i).getImageUrl());
                }
                mBannerNet.setData(bannersList, null);
                mBannerNet.setOnItemClickListener(new XBanner.OnItemClickListener() {
                    @Override
                    public void onItemClick(XBanner banner, int position) {
                        // Routes by pageId and passes boyId as the extra: 1 opens doctor detail
                        // (did), 2 hospital detail (hid), 3 BeautyHospitalActivity (cid) and 4
                        // goods detail (pid). An empty pageId or any other value does nothing.
                        if (shopBeautyBannerBean.getData().getInfo().get(position).getPageId().length() > 0) {
                            if (shopBeautyBannerBean.getData().getInfo().get(position).getPageId().equals("1")) {
                                startActivity(new Intent(ShopBeautyRoadActivity.this, DoctorDetailActivity.class).putExtra("did", shopBeautyBannerBean.getData().getInfo().get(position).getBoyId()));
                            } else if (shopBeautyBannerBean.getData().getInfo().get(position).getPageId().equals("2")) {
                                startActivity(new Intent(ShopBeautyRoadActivity.this, HospitalDetailActivity.class).putExtra("hid", shopBeautyBannerBean.getData().getInfo().get(position).getBoyId()));
                            } else if (shopBeautyBannerBean.getData().getInfo().get(position).getPageId().equals("3")) {
                                startActivity(new Intent(ShopBeautyRoadActivity.this, BeautyHospitalActivity.class).putExtra("cid", shopBeautyBannerBean.getData().getInfo().get(position).getBoyId()));
                            } else if (shopBeautyBannerBean.getData().getInfo().get(position).getPageId().equals("4")) {
                                startActivity(new Intent(ShopBeautyRoadActivity.this, GoodsDetailActivity.class).putExtra("pid", shopBeautyBannerBean.getData().getInfo().get(position).getBoyId()));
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
        // Region popup: the left ListView shows provinces and the right RecyclerView shows temp,
        // the entries for the chosen province.
        locationPopView = LayoutInflater.from(this).inflate(R.layout.popupwindow_hospital, null);
        listView = (ListView) locationPopView.findViewById(R.id.province);
        recyclerView = (RecyclerView) locationPopView.findViewById(R.id.city);
        adapter = new SelectCityAdapter(this, temp);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        mainAdapter = new DataAdapter(this, listView, ProvinceViewHolder.class);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mainAdapter.setChoice_type(1);
        listView.setAdapter(mainAdapter);
        // Tapping a province only marks it and rebuilds temp through refresh; no product query
        // runs until an entry on the right is picked.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                mainAdapter.putChoiced(i);
                SelectCityBean bean = (SelectCityBean) mainAdapter.getItem(i);
                refresh(bean);
            }
        });
        // Copies the picked entry's name into the region label and reloads. The 全部地区 entry puts
        // that exact text back, so ChooseRefresh drops the city field. A province entry sends the
        // province name as city.
        adapter.setxListOnItemClickListener(new XListOnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                SelectCityBean bean = temp.get(pos);
                String name = bean.name;
                locatioon.setText(name);
                ChooseRefresh();
                popupWindow1.dismiss();
            }
        });
        typePopview = LayoutInflater.from(this).inflate(R.layout.type_popupwindow, null);
        typeListView = (ListView) typePopview.findViewById(R.id.type_listView);
        typeAdapter = new DataAdapter(this, typeListView, TypeViewHolder.class);
        typeAdapter.setDatas(types);
        typeListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        typeAdapter.setChoice_type(1);
        typeListView.setAdapter(typeAdapter);
        // Switching type also resets the sub-category label to 全部项目 and posShenghuo to 0, since
        // the two sub-category popups number the shared field differently.
        typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                type.setText(typeList.get(position));
                if (position == 0) {
                    posType = 2;
                } else if (position == 1) {
                    posType = 1;
                }
                tvMoren.setText("全部项目");
                posShenghuo = 0;
                ChooseRefresh();
                popupWindow1.dismiss();
            }
        });
        // The life-care sub-categories use a separate inflated copy of the type popup layout with
        // their own adapter.
        shenghuoPopView = LayoutInflater.from(this).inflate(R.layout.type_popupwindow, null);
        shenghuoListview = (ListView) shenghuoPopView.findViewById(R.id.type_listView);
        shenghuoAdapter = new DataAdapter(this, shenghuoListview, ShenghuoViewHolder.class);
        shenghuoAdapter.setDatas(shenghuos);
        shenghuoListview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        shenghuoAdapter.setChoice_type(1);
        shenghuoListview.setAdapter(shenghuoAdapter);
        shenghuoListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tvMoren.setText(shenghuoList.get(position));
                posShenghuo = position;
                ChooseRefresh();
                popupWindow1.dismiss();
            }
        });
        // Medical sub-category grid. Each of the 18 handlers below follows one pattern with ids[n]
        // and posShenghuo n + 1. So the first entry sends name 1 rather than 0.
        morenPopView = LayoutInflater.from(this).inflate(R.layout.product_popup_view, null);
        morenPopView.findViewById(ids[0]).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvMoren.setText(((TextView) morenPopView.findViewById(ids[0])).getText());
                posShenghuo = 1;
                ChooseRefresh();
                popupWindow1.dismiss();
            }
        });
        morenPopView.findViewById(ids[1]).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvMoren.setText(((TextView) morenPopView.findViewById(ids[1])).getText());
                posShenghuo = 2;
                ChooseRefresh();
                popupWindow1.dismiss();
            }
        });
        morenPopView.findViewById(ids[2]).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvMoren.setText(((TextView) morenPopView.findViewById(ids[2])).getText());
                posShenghuo = 3;
                ChooseRefresh();
                popupWindow1.dismiss();
            }
        });
        morenPopView.findViewById(ids[3]).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvMoren.setText(((TextView) morenPopView.findViewById(ids[3])).getText());
                posShenghuo = 4;
                ChooseRefresh();
                popupWindow1.dismiss();
            }
        });
        morenPopView.findViewById(ids[4]).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvMoren.setText(((TextView) morenPopView.findViewById(ids[4])).getText());
                posShenghuo = 5;
                ChooseRefresh();
                popupWindow1.dismiss();
            }
        });
        morenPopView.findViewById(ids[5]).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvMoren.setText(((TextView) morenPopView.findViewById(ids[5])).getText());
                posShenghuo = 6;
                ChooseRefresh();
                popupWindow1.dismiss();
            }
        });
        morenPopView.findViewById(ids[6]).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvMoren.setText(((TextView) morenPopView.findViewById(ids[6])).getText());
                posShenghuo = 7;
                ChooseRefresh();
                popupWindow1.dismiss();
            }
        });
        morenPopView.findViewById(ids[7]).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvMoren.setText(((TextView) morenPopView.findViewById(ids[7])).getText());
                posShenghuo = 8;
                ChooseRefresh();
                popupWindow1.dismiss();
            }
        });
        morenPopView.findViewById(ids[8]).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvMoren.setText(((TextView) morenPopView.findViewById(ids[8])).getText());
                posShenghuo = 9;
                ChooseRefresh();
                popupWindow1.dismiss();
            }
        });
        morenPopView.findViewById(ids[9]).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvMoren.setText(((TextView) morenPopView.findViewById(ids[9])).getText());
                posShenghuo = 10;
                ChooseRefresh();
                popupWindow1.dismiss();
            }
        });
        morenPopView.findViewById(ids[10]).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvMoren.setText(((TextView) morenPopView.findViewById(ids[10])).getText());
                posShenghuo = 11;
                ChooseRefresh();
                popupWindow1.dismiss();
            }
        });
        morenPopView.findViewById(ids[11]).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvMoren.setText(((TextView) morenPopView.findViewById(ids[11])).getText());
                posShenghuo = 12;
                ChooseRefresh();
                popupWindow1.dismiss();
            }
        });
        morenPopView.findViewById(ids[12]).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvMoren.setText(((TextView) morenPopView.findViewById(ids[12])).getText());
                posShenghuo = 13;
                ChooseRefresh();
                popupWindow1.dismiss();
            }
        });
        morenPopView.findViewById(ids[13]).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvMoren.setText(((TextView) morenPopView.findViewById(ids[13])).getText());
                posShenghuo = 14;
                ChooseRefresh();
                popupWindow1.dismiss();
            }
        });
        morenPopView.findViewById(ids[14]).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvMoren.setText(((TextView) morenPopView.findViewById(ids[14])).getText());
                posShenghuo = 15;
                ChooseRefresh();
                popupWindow1.dismiss();
            }
        });
        morenPopView.findViewById(ids[15]).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvMoren.setText(((TextView) morenPopView.findViewById(ids[15])).getText());
                posShenghuo = 16;
                ChooseRefresh();
                popupWindow1.dismiss();
            }
        });
        morenPopView.findViewById(ids[16]).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvMoren.setText(((TextView) morenPopView.findViewById(ids[16])).getText());
                posShenghuo = 17;
                ChooseRefresh();
                popupWindow1.dismiss();
            }
        });
        morenPopView.findViewById(ids[17]).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvMoren.setText(((TextView) morenPopView.findViewById(ids[17])).getText());
                posShenghuo = 18;
                ChooseRefresh();
                popupWindow1.dismiss();
            }
        });

    }

    //刷新
    public void ChooseRefresh() {
        // Rebuilds the product list from scratch for the current filters. The parameters depend on
        // three tests: whether the region label reads 全部地区, posType, and whether posShenghuo is 0.
        // Example: label 广州市, posType 2 and posShenghuo 3 send city=广州市, classify=2, name=3. Label
        // 全部地区, posType 2 and posShenghuo 0 send only classify=2. With posType 1, 全部地区 and
        // posShenghuo 0, the last branch still sends name=0. No page field is sent.
        Map<String, Object> map = new HashMap<>();
        if (locatioon.getText().toString().equals("全部地区") && posType == 2 && posShenghuo == 0) {
            map.put("classify", String.valueOf(posType));
        } else if (!locatioon.getText().toString().equals("全部地区") && posType == 2 && posShenghuo == 0) {
            map.put("city", locatioon.getText().toString());
            map.put("classify", String.valueOf(posType));
        } else if (!locatioon.getText().toString().equals("全部地区") && posType == 2 && posShenghuo != 0) {
            map.put("city", locatioon.getText().toString());
            map.put("classify", String.valueOf(posType));
            map.put("name", posShenghuo + "");
        } else if (locatioon.getText().toString().equals("全部地区") && posType == 2 && posShenghuo != 0) {
            map.put("classify", String.valueOf(posType));
            map.put("name", String.valueOf(posShenghuo));
        } else if (!locatioon.getText().toString().equals("全部地区") && posType == 1 && posShenghuo == 0) {
            map.put("city", locatioon.getText().toString());
            map.put("classify", String.valueOf(posType));
        } else if (!locatioon.getText().toString().equals("全部地区") && posType == 1 && posShenghuo != 0) {
            map.put("city", locatioon.getText().toString());
            map.put("classify", String.valueOf(posType));
            map.put("name", String.valueOf(posShenghuo));
        } else if (locatioon.getText().toString().equals("全部地区") && posType == 1 && posShenghuo != 0) {
            map.put("classify", String.valueOf(posType));
            map.put("name", String.valueOf(posShenghuo));
        } else if (locatioon.getText().toString().equals("全部地区") && posType == 1 && posShenghuo == 0) {
            map.put("classify", String.valueOf(posType));
            map.put("name", String.valueOf(posShenghuo));
        }
        // Resets paging and swaps in an empty list and adapter before the request. Rows from the
        // previous filter vanish at once, and the next load-more asks for page 1.
        page = 0;
        been.clear();
        been = new ArrayList<>();
        adapter1 = new ShopBeautyAdapter(been, this, xListOnItemClickListener);
        xRecyclerView.setAdapter(adapter1);
        XUtil.Post("http://shop.example/product/for-all", map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                bean = new ShopBeautyBean();
                bean = new Gson().fromJson(result, ShopBeautyBean.class);
                // An empty result hides the list and shows textView7. Otherwise the items are
                // appended to the new list, the adapter is notified and the pull-refresh indicator
                // is closed.
                if (bean.getData().getInfo().size() < 1) {
                    xRecyclerView.setVisibility(View.GONE);
                    textView7.setVisibility(View.VISIBLE);
                } else {
                    xRecyclerView.setVisibility(View.VISIBLE);
                    for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                        ShopBeautyBean.DataBean.InfoBean infoBean = new ShopBeautyBean.DataBean.InfoBean();
                        infoBean = bean.getData().getInfo().get(i);
                        been.add(infoBean);
                    }
                    adapter1.notifyDataSetChanged();
                    xRecyclerView.refreshComplete();
                    if (adapter1.getItemCount() > 0) {
                        textView7.setVisibility(View.GONE);
                    } else {
                        textView7.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure the refresh indicator is closed and 加载失败 is shown; the list stays
                // empty.
                xRecyclerView.refreshComplete();
                showMessage("加载失败");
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
    public void initData() {
        getData();
        Map<String, Object> map = new HashMap<>();
        map.put("city", HomeFragment.areatv.getText());
        map.put("classify", "2");
        XUtil.Post("http://shop.example/product/for-all", map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                bean = new Gson().fromJson(result, ShopBeautyBean.class);
                for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                    ShopBeautyBean.DataBean.InfoBean infoBean = new ShopBeautyBean.DataBean.InfoBean();
                    infoBean = bean.getData().getInfo().get(i);
                    been.add(infoBean);
                }
                adapter1.notifyDataSetChanged();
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
        // The toolbar follows the app bar. Expanded gives 0.7 alpha on a transparent background,
        // collapsed gives full alpha on white, and any state in between gives 0.5 alpha and keeps
        // the last background.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    toolbar.setAlpha(0.7f);
                    toolbar.setBackgroundColor(Color.TRANSPARENT);
                } else if (state == State.COLLAPSED) {
                    toolbar.setAlpha(1.0f);
                    toolbar.setBackgroundColor(Color.WHITE);
                } else {
                    toolbar.setAlpha(0.5f);
                }
            }
        });
    }

    /**
     * Fetches the next page with the same filter rules as ChooseRefresh plus page. The counter is
     * raised before the request and lowered on error, so a failed attempt asks for the same page
     * again. Example: after a refresh, two successful load-mores send page 1 and then page 2.
     */
    private void load() {
        page++;
        // New rows are gathered here and handed to adapter1.addData in one call.
        List<ShopBeautyBean.DataBean.InfoBean> been1 = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        if (locatioon.getText().toString().equals("全部地区") && posType == 2 && posShenghuo == 0) {
            map.put("classify", String.valueOf(posType));
        } else if (!locatioon.getText().toString().equals("全部地区") && posType == 2 && posShenghuo == 0) {
            map.put("city", locatioon.getText().toString());
            map.put("classify", String.valueOf(posType));
        } else if (!locatioon.getText().toString().equals("全部地区") && posType == 2 && posShenghuo != 0) {
            map.put("city", locatioon.getText().toString());
            map.put("classify", String.valueOf(posType));
            map.put("name", posShenghuo + "");
        } else if (locatioon.getText().toString().equals("全部地区") && posType == 2 && posShenghuo != 0) {
            map.put("classify", String.valueOf(posType));
            map.put("name", String.valueOf(posShenghuo));
        } else if (!locatioon.getText().toString().equals("全部地区") && posType == 1 && posShenghuo == 0) {
            map.put("city", locatioon.getText().toString());
            map.put("classify", String.valueOf(posType));
        } else if (!locatioon.getText().toString().equals("全部地区") && posType == 1 && posShenghuo != 0) {
            map.put("city", locatioon.getText().toString());
            map.put("classify", String.valueOf(posType));
            map.put("name", String.valueOf(posShenghuo));
        } else if (locatioon.getText().toString().equals("全部地区") && posType == 1 && posShenghuo != 0) {
            map.put("classify", String.valueOf(posType));
            map.put("name", String.valueOf(posShenghuo));
        } else if (locatioon.getText().toString().equals("全部地区") && posType == 1 && posShenghuo == 0) {
            map.put("classify", String.valueOf(posType));
            map.put("name", String.valueOf(posShenghuo));
        }
        XUtil.Post("http://shop.example/product/for-all", map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                bean = new ShopBeautyBean();
                bean = new Gson().fromJson(result, ShopBeautyBean.class);
                // The server message 没有数据啦 marks the end of the data. It is shown and the loading
                // footer is closed without adding rows, while page stays raised.
                if (bean.getData().getMessage().equals("没有数据啦")) {
                    showMessage("没有数据啦");
                    xRecyclerView.loadMoreComplete();
                } else {
                    if (bean.getData().getInfo().size() < 1) {
                        xRecyclerView.setVisibility(View.GONE);
                    } else {
                        xRecyclerView.setVisibility(View.VISIBLE);
                        for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                            ShopBeautyBean.DataBean.InfoBean infoBean = new ShopBeautyBean.DataBean.InfoBean();
                            infoBean = bean.getData().getInfo().get(i);
                            been1.add(infoBean);
                        }
                        adapter1.addData(been1);
                        xRecyclerView.loadMoreComplete();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Undoes the increment so the next load-more retries this page number.
                page--;
                xRecyclerView.loadMoreComplete();
                showMessage("加载失败");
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
     * Wires the back area to finish the activity and sets the screen title.
     */
    private void initTitle() {
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rl_back);
        ((ImageView) findViewById(R.id.back)).setImageResource(R.mipmap.img_back);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title)).setText("淘美街");
    }

    @Override
    public void loadBanner(XBanner banner, View view, int position) {
        // XBanner calls this for each page; position indexes bannersList, which the banner request
        // fills in order.
        new NetTool().getImgNet(bannersList.get(position), (ImageView) view,false);
    }

    //开始轮播
    @Override
    public void onResume() {
        // The carousel plays only while the screen is visible: it starts here and stops in onStop.
        super.onResume();
        mBannerNet.startAutoPlay();
    }
    //停止轮播

    @Override
    public void onStop() {
        super.onStop();
        mBannerNet.stopAutoPlay();
    }
    @Override
    public void onClick(View view) {
        // The sub-category button opens the life-care list when posType is 1 or 0 and the medical
        // grid when it is 2.
        switch (view.getId()) {
            case R.id.rl_all_location:
                showPopWindow1(view, locationPopView);
                break;
            case R.id.rl_moren_paixu:
                if (posType == 1 || posType == 0) {
                    showPopWindow1(view, shenghuoPopView);
                } else if (posType == 2) {
                    showPopWindow1(view, morenPopView);
                }
                break;
            case R.id.rl_all_beauty:
                showPopWindow1(view, typePopview);
                break;
        }
    }

    private void showPopWindow1(View view, View view1) {
        // A new focusable PopupWindow, 700 pixels tall, is built on each open and stored in
        // popupWindow1; the content view passed in is the same instance every time.
        popupWindow1 = new PopupWindow(findViewById(R.id.activity_search_beauty_hospital), ViewGroup.LayoutParams.MATCH_PARENT, 700, true);
        popupWindow1.setContentView(view1);
        //设置点击窗口外边窗口消失
        popupWindow1.setOutsideTouchable(true);
        popupWindow1.setAnimationStyle(R.style.popwindow_anim_style);
        // Dims the frame while the popup is open. The dismiss listener restores full opacity
        // whether the popup closes through a selection or a touch outside it.
        backgroundAlpha(0.6f);
        ColorDrawable colorDrawable = new ColorDrawable(Color.WHITE);
        popupWindow1.setBackgroundDrawable(colorDrawable);
        popupWindow1.setTouchable(true);
        // Returning false passes every touch on to the popup's normal handling.
        popupWindow1.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupWindow1.showAsDropDown(view);
        //关闭事件
        popupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * Fades only the frame layout, not the whole window.
     */
    public void backgroundAlpha(float bgAlpha) {
        LinearLayout wl = frame;
        wl.setAlpha(bgAlpha);
    }

    //初始化地址
    int beijingAdded = 0;
    /**
     * These flags, with beijingAdded above, become 1 once refresh has put that municipality's own
     * bean at the head of qu, so repeated taps don't insert it again.
     */
    int tianjinAdded = 0;
    int shanghaiAdded = 0;
    int chongqingAdded = 0;

    /**
     * Parses the asset pcq.txt, a JSON array of regions with code, di, name, sheng, xian and
     * level, into province, city and qu. Two extra entries come first: a level-1 全部地区 and a
     * nameless level-2 entry whose sheng is 全部地区. Any read or parse failure shows 数据出错 and closes
     * the screen.
     */
    private void getData() {
        StringBuilder sb = new StringBuilder();
        AssetManager am = getAssets();
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(am.open("pcq.txt")));
            String next = "";
            while (null != (next = br.readLine())) {
                sb.append(next);
            }
            JSONArray jsonArray = new JSONArray(sb.toString().trim());
            int k = 0;
            SelectCityBean bean = null;
            SelectCityBean bean1 = null;
            // The loop runs two past the array length because indices 0 and 1 are the extra
            // entries; every other index reads JSON item i - 2.
            for (int i = 0; i < jsonArray.length() + 2; i++) {
                bean = new SelectCityBean();
                if (i == 0) {
                    bean.name = "全部地区";
                    bean.level = 1;
                    bean.isSelect = false;
                    bean.sheng = "全部地区";
                } else if (i == 1) {
                    bean.level = 2;
                    bean.isSelect = false;
                    bean.sheng = "全部地区";
                } else {
                    JSONObject jsonObject = jsonArray.getJSONObject(i - 2);
                    bean.code = jsonObject.getString("code");
                    bean.di = jsonObject.getString("di");
                    String ci = jsonObject.getString("name");
                    // Names that contain any listed marker keep their text. Others get 市 appended
                    // unless they are level 3. Example: 广州 at level 2 becomes 广州市, while 朝阳区 stays
                    // as it is.
                    if (ci.contains("省") || ci.contains("自治") || ci.contains("天津") || ci.contains("北京") || ci.contains("盟") || ci.contains("上海") || ci.contains("重庆") || ci.contains("族") || ci.contains("区") || ci.contains("县")) {
                        bean.name = jsonObject.getString("name");
                    } else {
                        if (jsonObject.getInt("level") != 3) {
                            bean.name = jsonObject.getString("name") + "市";
                        } else {
                            bean.name = jsonObject.getString("name");
                        }
                    }
                    bean.sheng = jsonObject.getString("sheng");
                    bean.xian = jsonObject.getString("xian");
                    bean.level = jsonObject.getInt("level");
                    bean.isSelect = false;
                }
                // k records whether the current province has had a city yet. The first level-2
                // entry after a province puts that province bean into city ahead of itself, so
                // each group starts with the province, which relies on provinces preceding their
                // cities in the file. The i > 2 test keeps the nameless extra entry out. Example:
                // 广东省, 广州, 深圳 become city entries 广东省, 广州市, 深圳市.
                if (bean.level == 1) {
                    province.add(bean);
                    k = 0;
                    bean1 = bean;
                } else if (bean.level == 2) {
                    if (k == 0) {
                        city.add(bean1);
                        if (i > 2)
                            city.add(bean);
                        k = 1;
                    } else {
                        city.add(bean);
                    }
                } else if (bean.level == 3) {
                    qu.add(bean);
                }
            }
            // Starts with 全部地区, so the right-hand list shows only that entry.
            SelectCityBean temp = province.get(0);
            mainAdapter.setDatas(province);
            refresh(temp);
        } catch (Exception e) {
            e.printStackTrace();
            sb.delete(0, sb.length());
            showMessage("数据出错");
            finish();
        }
    }

    //根据省份获取同区域的全部城市
    private void refresh(SelectCityBean temp) {
        // Rebuilds the popup's right-hand list for one province; the parameter shadows the temp
        // field. For 北京, 天津, 上海 or 重庆 it lists qu entries with the same sheng, after putting the
        // province bean at the head of qu the first time. For any other province it lists city
        // entries with the same sheng, which include the province itself from getData.
        this.temp.clear();
        String name = temp.name;
        if (name.equals("北京") || name.equals("天津") || name.equals("上海") || name.equals("重庆")) {
            if (name.equals("北京") && beijingAdded == 0) {
                // The name is assigned the same value; the insert puts the municipality's own
                // entry first in its district list.
                temp.name = "北京";
                qu.add(0, temp);
                beijingAdded = 1;
            }
            if (name.equals("天津") && tianjinAdded == 0) {
                temp.name = "天津";
                qu.add(0, temp);
                tianjinAdded = 1;
            }
            if (name.equals("上海") && shanghaiAdded == 0) {
                temp.name = "上海";
                qu.add(0, temp);
                shanghaiAdded = 1;
            }
            if (name.equals("重庆") && chongqingAdded == 0) {
                temp.name = "重庆";
                qu.add(0, temp);
                chongqingAdded = 1;
            }
            for (int j = 0; j < qu.size(); j++) {
                SelectCityBean cityBean = qu.get(j);
                if (temp.sheng.equals(cityBean.sheng)) {
                    this.temp.add(cityBean);
                }
            }
        } else {
            for (int j = 0; j < city.size(); j++) {
                SelectCityBean cityBean = city.get(j);
                if (temp.sheng.equals(cityBean.sheng)) {
                    this.temp.add(cityBean);
                }
            }
        }
        // The right-hand adapter was built over the temp field, so notifying it shows the rebuilt
        // list.
        adapter.notifyDataSetChanged();
    }

}
