/*
 * Shows a filterable, paged list of doctors. Three header bars open drop-down panels for region,
 * sex and sort order, and each choice rebuilds the request and reloads the list. initView builds
 * the panels and adapters. initData first loads the region tree from the pcq.txt asset through
 * getData, then posts the first page for the home screen's region. ChooseRefresh restarts from
 * page 0 with a fresh adapter, while load appends the next page; both read the shared filter state
 * held in the location label, posType and morenStr.
 */
package com.sz.beautyforever_doctor.ui.activity.searchDoctor;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.adapter.viewholder.SelectCityAdapter;
import com.sz.beautyforever_doctor.adapter.viewholder.XListOnItemClickListener;
import com.sz.beautyforever_doctor.base.BaseActivity2;
import com.sz.beautyforever_doctor.bean.SelectCityBean;
import com.sz.beautyforever_doctor.listviewholder.DataAdapter;
import com.sz.beautyforever_doctor.ui.activity.searchDoctor.doctorMain.DoctorDetailActivity;
import com.sz.beautyforever_doctor.ui.activity.searchHospital.hospitalMain.DoctorAdapter;
import com.sz.beautyforever_doctor.ui.activity.searchHospital.hospitalMain.HospitalMainBean;
import com.sz.beautyforever_doctor.ui.activity.searchHospital.hospitalMain.HospitalMainBean.DataBean.InfoBean;
import com.sz.beautyforever_doctor.ui.beautyHospital.MorenBean;
import com.sz.beautyforever_doctor.ui.beautyHospital.MorenViewHolder;
import com.sz.beautyforever_doctor.ui.beautyHospital.TypeBean;
import com.sz.beautyforever_doctor.ui.beautyHospital.TypeViewHolder;
import com.sz.beautyforever_doctor.ui.fragment.home.HomeFragment;
import com.sz.beautyforever_doctor.ui.viewholder.ProvinceViewHolder;
import com.sz.beautyforever_doctor.util.HardwareUtils;
import com.sz.beautyforever_doctor.util.XUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SearchDoctorActivity extends BaseActivity2 implements View.OnClickListener {
    private RelativeLayout allLocation;
    private RelativeLayout alltype;
    private RelativeLayout moren;
    private TextView locatioon;
    private TextView type;
    private TextView tvMoren;
    private RecyclerView recyclerView;
    private View locationPopView;
    PopupWindow popupWindow1;
    private XRecyclerView xRecyclerView;
    private ListView listView;
    private View typePopview;
    private ListView typeListView;
    private List<String> typeList = new ArrayList<>();
    private List<String> morenList = new ArrayList<>();
    /**
     * city holds level-2 entries, with each province's own bean first in its group; province holds
     * level-1 entries and qu holds level-3 entries; temp is the list the city panel adapter shows.
     */
    private List<SelectCityBean> city = new ArrayList<>();
    private List<SelectCityBean> temp = new ArrayList<>();
    private List<SelectCityBean> province = new ArrayList<>();
    private List<SelectCityBean> qu = new ArrayList<>();
    private List<TypeBean> types = new ArrayList<>();
    private List<MorenBean> morens = new ArrayList<>();
    private Set<String> has = new HashSet<>();
    private DataAdapter mainAdapter;
    private DataAdapter typeAdapter;
    private DataAdapter morenAdapter;
    private SelectCityAdapter adapter;
    private View morenPopView;
    private ListView morenListView;
    /**
     * Sex filter sent as "sex"; -1 means no filter, otherwise it is the type panel position minus
     * one.
     */
    private int posType = -1;
    /**
     * Sort key sent as "sort"; while it is empty the parameter is left out of the request.
     */
    private String morenStr = "";
    private XListOnItemClickListener xListOnItemClickListener;
    /**
     * Rows behind adapter1. The item click listener reads this field at click time, so it indexes
     * the current adapter's list even after ChooseRefresh swaps both.
     */
    private List<HospitalMainBean.DataBean.InfoBean> been;
    private HospitalMainBean bean;
    private DoctorAdapter adapter1;
    private LinearLayout frame;
    /**
     * Zero-based page index: ChooseRefresh resets it, load advances it before requesting and rolls
     * it back on error.
     */
    private int page = 0;

    @Override
    public int setLayout() {
        return R.layout.activity_search_doctor;
    }

    @Override
    public void initView() {
        initTitle();


        // Panel positions map to posType, so the order here must match the position-minus-one rule
        // in the type click listener.
        typeList.add("全部医生");
        typeList.add("男");
        typeList.add("女");
        for (int i = 0; i < typeList.size(); i++) {
            TypeBean typeBean = new TypeBean();
            typeBean.name = typeList.get(i);
            types.add(typeBean);
        }
        morenList.add("默认排序");
        morenList.add("预约优先");
        morenList.add("案例优先");
        morenList.add("粉丝优先");
        for (int i = 0; i < morenList.size(); i++) {
            MorenBean bean = new MorenBean();
            bean.name = morenList.get(i);
            morens.add(bean);
        }
        allLocation = (RelativeLayout) findViewById(R.id.rl_all_location);
        alltype = (RelativeLayout) findViewById(R.id.rl_all_type);
        moren = (RelativeLayout) findViewById(R.id.rl_moren_paixu);
        allLocation.setOnClickListener(this);
        alltype.setOnClickListener(this);
        moren.setOnClickListener(this);
        locatioon = (TextView) findView(R.id.tv_location);
        // Starts with the home screen's region text and requires HomeFragment.areatv to exist
        // already. ChooseRefresh and load compare this label with 全部地区 to decide whether to send
        // "city", so the label itself is the region filter state.
        locatioon.setText(HomeFragment.areatv.getText());
        type = (TextView) findView(R.id.tv_type);
        tvMoren = (TextView) findView(R.id.tv_moren);
        frame = (LinearLayout) findViewById(R.id.ll_frame);
        xRecyclerView = (XRecyclerView) findViewById(R.id.list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(linearLayoutManager);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh rebuilds from page 0 with the current filters; pulling up
                // appends the next page through load.
                ChooseRefresh();
            }

            @Override
            public void onLoadMore() {
                load();

            }
        });

        xListOnItemClickListener = new XListOnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // pos comes from DoctorAdapter and indexes the same been list the adapter was
                // built with; the doctor's did is passed as the extra.
                startActivity(new Intent(SearchDoctorActivity.this, DoctorDetailActivity.class)
                        .putExtra("did", been.get(pos).getDid()));
            }
        };
        been = new ArrayList<>();
        adapter1 = new DoctorAdapter(this, xListOnItemClickListener, been);

        xRecyclerView.setAdapter(adapter1);

        //地区PopuWindows
        locationPopView = LayoutInflater.from(this).inflate(R.layout.popupwindow_hospital, null);
        // Left list shows provinces, right RecyclerView shows the entries of the tapped province.
        listView = (ListView) locationPopView.findViewById(R.id.province);
        recyclerView = (RecyclerView) locationPopView.findViewById(R.id.city);

        // The adapter keeps the temp list; refresh clears and refills temp in place, so this list
        // instance must never be replaced.
        adapter = new SelectCityAdapter(this, temp);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        //设定是否单选
        mainAdapter = new DataAdapter(SearchDoctorActivity.this, listView, ProvinceViewHolder.class);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Single choice mode plus choice type 1; putChoiced marks the tapped province row before
        // its entries are loaded.
        mainAdapter.setChoice_type(1);
        listView.setAdapter(mainAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mainAdapter.putChoiced(position);
                SelectCityBean bean = (SelectCityBean) mainAdapter.getItem(position);
                refresh(bean);
            }
        });

        adapter.setxListOnItemClickListener(new XListOnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // The label is set before ChooseRefresh because ChooseRefresh reads the region
                // filter from it; popupWindow1 is the window most recently opened by
                // showPopWindow1.
                SelectCityBean bean = temp.get(pos);
                String name = bean.name;
                locatioon.setText(name);
                ChooseRefresh();
                popupWindow1.dismiss();
            }
        });

        //性别PopuWindows
        typePopview = LayoutInflater.from(this).inflate(R.layout.type_popupwindow, null);
        typeListView = (ListView) typePopview.findViewById(R.id.type_listView);
        typeAdapter = new DataAdapter(SearchDoctorActivity.this,
                typeListView, TypeViewHolder.class);
        typeAdapter.setDatas(types);
        typeListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        typeAdapter.setChoice_type(1);
        typeListView.setAdapter(typeAdapter);
        typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                type.setText(typeList.get(position));
                // Position 0 (全部医生) gives -1, which drops the sex filter; 男 at position 1 sends
                // "0" and 女 at position 2 sends "1".
                posType = position - 1;
                ChooseRefresh();
                popupWindow1.dismiss();
            }
        });

        //排序PopuWindows
        morenPopView = LayoutInflater.from(this).inflate(R.layout.type_popupwindow, null);
        morenListView = (ListView) morenPopView.findViewById(R.id.type_listView);
        morenAdapter = new DataAdapter(SearchDoctorActivity.this,
                morenListView, MorenViewHolder.class);
        morenAdapter.setDatas(morens);
        morenListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        morenAdapter.setChoice_type(1);
        morenListView.setAdapter(morenAdapter);
        morenListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tvMoren.setText(morenList.get(position));
                // Maps panel position to the sort key; any position above 2 falls through to
                // "fensi".
                if (position == 0) {
                    morenStr = "";
                } else if (position == 1) {
                    morenStr = "yuyue";
                } else if (position == 2) {
                    morenStr = "anli";
                } else {
                    morenStr = "fensi";
                }

                ChooseRefresh();
                popupWindow1.dismiss();
            }


        });
    }

    /**
     * Rebuilds the list from page 0 using the current filters. The eight branches cover every
     * combination of region set, sex set and sort set; with none set, the map becomes null.
     * Example: region 全部地区, 女 chosen and default sort send only {"sex": "1"}. No page parameter is
     * sent here.
     */
    public void ChooseRefresh() {
        page = 0;
        Map<String, Object> map = new HashMap<>();
        if (locatioon.getText().toString().equals("全部地区") && posType < 0 && morenStr.length() < 1) {
            map = null;
        } else if (locatioon.getText().toString().equals("全部地区") && posType > -1 && morenStr.length() < 1) {
            map.put("sex", String.valueOf(posType));
        } else if (locatioon.getText().toString().equals("全部地区") && posType < 0 && morenStr.length() > 0) {
            map.put("sort", morenStr);
        } else if (!locatioon.getText().toString().equals("全部地区") && posType < 0 && morenStr.length() < 1) {
            map.put("city", locatioon.getText().toString());
        } else if (locatioon.getText().toString().equals("全部地区") && posType > -1 && morenStr.length() > 0) {
            map.put("sex", String.valueOf(posType));
            map.put("sort", morenStr);
        } else if (!locatioon.getText().toString().equals("全部地区") && posType > -1 && morenStr.length() < 1) {
            map.put("city", locatioon.getText().toString());
            map.put("sex", String.valueOf(posType));
        } else if (!locatioon.getText().toString().equals("全部地区") && posType < 0 && morenStr.length() > 0) {
            map.put("city", locatioon.getText().toString());
            map.put("sort", morenStr);
        } else {
            map.put("city", locatioon.getText().toString());
            map.put("sex", String.valueOf(posType));
            map.put("sort", morenStr);
        }

        // A new list and adapter are installed before the response arrives, so rows from the
        // previous filter disappear at once; load's addData then targets this new adapter1.
        been.clear();
        been = new ArrayList<>();
        adapter1 = new DoctorAdapter(this, xListOnItemClickListener, been);

        xRecyclerView.setAdapter(adapter1);

        Callback.CommonCallback<String> callback = new Callback.CommonCallback<String>() {


            @Override
            public void onSuccess(String result) {
                Log.e("wwwwwwwwww", result);
                bean = new HospitalMainBean();
                bean = new Gson().fromJson(result, HospitalMainBean.class);
                // An empty result hides the list; otherwise each entry is copied into been, the
                // adapter is notified and the refresh indicator is stopped.
                if (bean.getData().getInfo().size() < 1) {
                    xRecyclerView.setVisibility(View.GONE);
                } else {
                    xRecyclerView.setVisibility(View.VISIBLE);
                    InfoBean info;
                    for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                        info = new InfoBean();
                        info = bean.getData().getInfo().get(i);
                        been.add(info);
                    }
                    adapter1.notifyDataSetChanged();
                    xRecyclerView.refreshComplete();

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Stops the refresh indicator so the pull gesture can be repeated.
                xRecyclerView.refreshComplete();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        };
        XUtil.Post("http://backend.example/doctor/for-all", map, callback);
    }

    /**
     * Loads the region tree, then requests the first page for the home screen's region, with no
     * sex or sort parameter.
     */
    @Override
    public void initData() {
        // Must run first: it fills the province panel, and on a bad asset it finishes the
        // activity.
        getData();
        Map<String, Object> map = new HashMap<>();
        map.put("city", HomeFragment.areatv.getText());
        map.put("page", String.valueOf(page));
        Callback.CommonCallback<String> callback = new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.e("resssss", result);
                bean = new Gson().fromJson(result, HospitalMainBean.class);
                // success is compared as the string "false", which hides the list. Otherwise
                // entries are appended to been, which is still empty from initView.
                if (bean.getSuccess().equals("false")) {
                    xRecyclerView.setVisibility(View.GONE);
                } else {
                    InfoBean info;
                    for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                        info = new InfoBean();
                        info = bean.getData().getInfo().get(i);
                        been.add(info);
                    }
                    adapter1.notifyDataSetChanged();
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
        };
        XUtil.Post("http://backend.example/doctor/for-all", map, callback);
    }

    /**
     * Fetches the next page with the same eight-way filter branch as ChooseRefresh, but every
     * branch also adds "page"; with all filters at default, only the page is sent.
     */
    private void load() {
        // Incremented before the request, so right after ChooseRefresh (page 0) the first pull-up
        // asks for page "1".
        page++;
        Map<String, Object> map = new HashMap<>();
        if (locatioon.getText().toString().equals("全部地区") && posType < 0 && morenStr.length() < 1) {
            map.put("page", String.valueOf(page));
        } else if (locatioon.getText().toString().equals("全部地区") && posType > -1 && morenStr.length() < 1) {
            map.put("sex", String.valueOf(posType));
            map.put("page", String.valueOf(page));
        } else if (locatioon.getText().toString().equals("全部地区") && posType < 0 && morenStr.length() > 0) {
            map.put("sort", morenStr);
            map.put("page", String.valueOf(page));
        } else if (!locatioon.getText().toString().equals("全部地区") && posType < 0 && morenStr.length() < 1) {
            map.put("city", locatioon.getText().toString());
            map.put("page", String.valueOf(page));
        } else if (locatioon.getText().toString().equals("全部地区") && posType > -1 && morenStr.length() > 0) {
            map.put("sex", String.valueOf(posType));
            map.put("sort", morenStr);
            map.put("page", String.valueOf(page));
        } else if (!locatioon.getText().toString().equals("全部地区") && posType > -1 && morenStr.length() < 1) {
            map.put("city", locatioon.getText().toString());
            map.put("sex", String.valueOf(posType));
            map.put("page", String.valueOf(page));
        } else if (!locatioon.getText().toString().equals("全部地区") && posType < 0 && morenStr.length() > 0) {
            map.put("city", locatioon.getText().toString());
            map.put("sort", morenStr);
            map.put("page", String.valueOf(page));
        } else {
            map.put("city", locatioon.getText().toString());
            map.put("sex", String.valueOf(posType));
            map.put("sort", morenStr);
            map.put("page", String.valueOf(page));
        }
        // New entries are gathered in this local list and handed to adapter1.addData as one batch.
        final List<InfoBean> been1 = new ArrayList<>();
        Callback.CommonCallback<String> callback = new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.e("resssss", result);
                bean = new Gson().fromJson(result, HospitalMainBean.class);
                // The end of the results is detected by this server message rather than by an
                // empty list. It is shown to the user, and page stays advanced.
                if (bean.getData().getMessage().equals("没有数据啦")) {
                    showMessage("没有数据啦");
                    xRecyclerView.loadMoreComplete();
                } else {
                    InfoBean info;
                    for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                        info = new InfoBean();
                        info = bean.getData().getInfo().get(i);

                        been1.add(info);
                    }
                    adapter1.addData(been1);
                    xRecyclerView.loadMoreComplete();

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Rolled back so the next pull-up asks for the same page again.
                page--;
                xRecyclerView.loadMoreComplete();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        };
        XUtil.Post("http://backend.example/doctor/for-all", map, callback);
    }

    /**
     * Sets up the title bar: back finishes the activity, and a 搜索 text added to the right
     * container opens DoctorSearchActivity.
     */
    private void initTitle() {
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setImageResource(R.mipmap.img_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchDoctorActivity.this.finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("整形医生");
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.right);
        // 10 dp is converted to pixels for the right padding of the added text.
        int dip2px = HardwareUtils.dip2px(this, 10);
        TextView imageView = new TextView(this);
        imageView.setPadding(0, 0, dip2px, 0);
        imageView.setText("搜索");
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SearchDoctorActivity.this, DoctorSearchActivity.class));
            }
        });
        linearLayout.addView(imageView);
    }

    @Override
    public void onClick(View v) {
        // Each header bar opens its own panel. The panel views are built once in initView and
        // reused; only the window is new each time.
        switch (v.getId()) {
            case R.id.rl_all_location:
                showPopWindow1(v, locationPopView);
                break;
            case R.id.rl_moren_paixu:
                showPopWindow1(v, morenPopView);
                break;
            case R.id.rl_all_type:
                showPopWindow1(v, typePopview);
                break;
        }
    }

    /**
     * Creates a new focusable PopupWindow on every call, full width and 900 px high, and stores it
     * in popupWindow1 so that the item listeners dismiss the current one.
     */
    private void showPopWindow1(View view, View view1) {
        popupWindow1 = new PopupWindow(
                findViewById(R.id.activity_search_beauty_hospital),
                ViewGroup.LayoutParams.MATCH_PARENT, 900, true);
        popupWindow1.setContentView(view1);
        //设置点击popwindow外屏幕其它地方消失
        popupWindow1.setOutsideTouchable(true);
        popupWindow1.setAnimationStyle(R.style.popwindow_anim_style);
        //设置背景半透明
        backgroundAlpha(0.6f);
        ColorDrawable cd = new ColorDrawable(-1);
        popupWindow1.setBackgroundDrawable(cd);
        popupWindow1.setTouchable(true);
        popupWindow1.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves every touch to the window's normal handling, including
                // dismissal on outside touches.
                return false;
            }
        });
        // The panel drops down below the bar that was tapped.
        popupWindow1.showAsDropDown(view);
        popupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //关闭事件
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * Dims by setting alpha on the frame layout rather than on window attributes, so only that
     * layout fades.
     */
    public void backgroundAlpha(float bgAlpha) {
        LinearLayout wl = frame;
        wl.setAlpha(bgAlpha);
    }

    /**
     * Builds the region lists from the pcq.txt asset, a JSON array of entries with code, di, name,
     * sheng, xian and level. It then shows the provinces in the left panel and the first
     * province's entries in the right one.
     */
    private void getData() {
        StringBuilder sb = new StringBuilder();
        AssetManager am = this.getAssets();
        BufferedReader br;
        try {
            br = new BufferedReader(new InputStreamReader(am.open("pcq.txt")));
            String next = "";
            while (null != (next = br.readLine())) {
                sb.append(next);
            }
            // The file's lines are joined into one string without separators and parsed as a
            // single JSON array.
            JSONArray jsonArray = new JSONArray(sb.toString().trim());

            //判断是否是该省第一次添加市  第一次要先添加省本身
            boolean isFirstCity = false;
            SelectCityBean cityBean = null;
            // Runs two extra times: i 0 and 1 create synthetic entries, and JSON entries are read
            // at i - 2.
            for (int i = 0; i < jsonArray.length() + 2; i++) {
                SelectCityBean bean = new SelectCityBean();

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
                    // Names containing any of these markers are kept as they are; any other name
                    // gets 市 appended unless its level is 3.
                    if (ci.contains("省") || ci.contains("自治") || ci.contains("天津") || ci.contains("北京") || ci.contains("盟")
                            || ci.contains("上海") || ci.contains("重庆") || ci.contains("族") || ci.contains("区") || ci.contains("县")) {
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
                // A level-1 entry is remembered as cityBean, and isFirstCity is reset. The first
                // level-2 entry after it adds that province bean to city ahead of itself, so each
                // province's group in the right panel begins with the province. Level-3 entries go
                // to qu.
                if (bean.level == 1) {
                    province.add(bean);
                    cityBean = bean;
                    isFirstCity = false;
                } else if (bean.level == 2) {
                    if (!isFirstCity) {
                        city.add(cityBean);
                        // At i 1 or 2 only the province bean is added, not the level-2 bean
                        // itself.
                        if (i > 2) {
                            city.add(bean);
                        }
                        isFirstCity = true;
                    } else {
                        city.add(bean);
                    }
                } else if (bean.level == 3) {
                    qu.add(bean);
                }
            }
            // province.get(0) is the synthetic 全部地区 entry. Refreshing it filters city by sheng
            // 全部地区, which yields just that province bean.
            SelectCityBean levelOne = province.get(0);
            mainAdapter.setDatas(province);
            refresh(levelOne);
        } catch (Exception e) {
            e.printStackTrace();
            sb.delete(0, sb.length());
            showMessage("数据出错");
            finish();
        }
    }

    // 北京天津上海重庆  市和区只保存一次  所以增加变量加以判断
    int beijingQuAdded = 0;
    int tianjinQuAdded = 0;
    int shanghaiQuAdded = 0;
    int chongqingQuAdded = 0;

    /**
     * Refills temp with the entries of the tapped province. For 北京, 天津, 上海 and 重庆, the province
     * bean is inserted at the front of qu once each, guarded by the counters above, and qu is
     * filtered. Any other province filters city, which already holds the province bean at the head
     * of its group.
     */
    private void refresh(SelectCityBean bean) {

        temp.clear();
        String name = bean.name;

        if (name.equals("北京") || name.equals("天津") || name.equals("上海") || name.equals("重庆")) {
            if (name.equals("北京") && beijingQuAdded == 0) {
                bean.name = "北京";
                qu.add(0, bean);
                beijingQuAdded = 1;
            }
            if (name.equals("天津") && tianjinQuAdded == 0) {
                bean.name = "天津";
                qu.add(0, bean);
                tianjinQuAdded = 1;
            }
            if (name.equals("上海") && shanghaiQuAdded == 0) {
                bean.name = "上海";
                qu.add(0, bean);
                shanghaiQuAdded = 1;
            }
            if (name.equals("重庆") && chongqingQuAdded == 0) {
                bean.name = "重庆";
                qu.add(0, bean);
                chongqingQuAdded = 1;
            }
            SelectCityBean cityBean;
            for (int i = 0; i < qu.size(); i++) {
                cityBean = qu.get(i);
                // Matching is by sheng only. After 北京 is tapped, temp holds the inserted 北京 bean
                // followed by every level-3 entry that shares its sheng.
                if (bean.sheng.equals(cityBean.sheng)) {
                    temp.add(cityBean);
                }
            }
        } else {
            SelectCityBean cityBean;
            for (int i = 0; i < city.size(); i++) {
                cityBean = city.get(i);
                if (bean.sheng.equals(cityBean.sheng)) {
                    temp.add(cityBean);
                }
            }
        }

        // temp is the same instance the SelectCityAdapter was built with, so notifying it is
        // enough to show the new entries.
        adapter.notifyDataSetChanged();

    }


}
