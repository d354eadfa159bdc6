/*
 * Shows a pull-to-refresh, load-more list of beauty salons that the user filters by region, type
 * and sort order, each picked from a drop-down popup under its header. initView builds the three
 * popups and the list adapter. initData then parses a bundled region file into province, city and
 * district lists and fetches the first page for the home screen's area. Picking a region, type or
 * sort updates shared state (the location text, posType, morenStr) and calls ChooseRefresh, which
 * rebuilds the list from scratch; load-more reads the same state and asks for the next page.
 * Tapping an item whose cid is non-empty opens the salon detail screen.
 */
package com.sz.beautyforever_doctor.ui.beautyHospital;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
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
import com.sz.beautyforever_doctor.adapter.viewholder.BeautyHospitalAdapter;
import com.sz.beautyforever_doctor.adapter.viewholder.SelectCityAdapter;
import com.sz.beautyforever_doctor.adapter.viewholder.XListOnItemClickListener;
import com.sz.beautyforever_doctor.base.BaseActivity2;
import com.sz.beautyforever_doctor.bean.SelectCityBean;
import com.sz.beautyforever_doctor.listviewholder.DataAdapter;
import com.sz.beautyforever_doctor.ui.beautyHospital.beautyHosMain.BeautyHospitalActivity;
import com.sz.beautyforever_doctor.ui.fragment.home.HomeFragment;
import com.sz.beautyforever_doctor.ui.viewholder.ProvinceViewHolder;
import com.sz.beautyforever_doctor.util.HardwareUtils;
import com.sz.beautyforever_doctor.util.XUtil;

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
import org.xutils.common.Callback;

/**
 * Implements OnClickListener so that the three filter headers all route through onClick, which
 * opens the matching popup.
 */
public class SearchBeautyHospitalActivity extends BaseActivity2 implements View.OnClickListener {
    private RelativeLayout allLocation;
    private RelativeLayout alltype;
    private RelativeLayout moren;
    private TextView locatioon;
    private TextView type;
    private XRecyclerView xRecyclerView;
    private BeautyHospitalAdapter adapter1;
    private ListView listView;
    private RecyclerView recyclerView;
    private SelectCityAdapter adapter;
    private DataAdapter mainAdapter;
    private View locationPopView;
    PopupWindow popupWindow1;
    PopupWindow popupWindow2;
    private View typePopview;
    private List<String> typeList = new ArrayList<>();
    private ListView typeListView;
    private DataAdapter typeAdapter;
    private LinearLayout frame;
    private XListOnItemClickListener xListOnItemClickListener;
    private List<String> morenList = new ArrayList<>();
    private View morenPopView;
    private TextView tvMoren;
    private ListView morenListView;
    private DataAdapter morenAdapter;
    /**
     * Level-2 entries from the region file, grouped per province: each group starts with its
     * province entry, so selecting a province lists itself first and then its cities.
     */
    private List<SelectCityBean> city = new ArrayList<>();
    /**
     * Right-hand list shown in the region popup; refresh clears and refills this same list object
     * in place, so it must never be replaced, because SelectCityAdapter holds the reference.
     */
    private List<SelectCityBean> temp = new ArrayList<>();
    /**
     * Level-1 entries; index 0 is always the synthetic all-regions entry added by getData.
     */
    private List<SelectCityBean> province = new ArrayList<>();
    /**
     * Level-3 (district or county) entries; refresh also inserts a municipality's own entry at the
     * front the first time that municipality is picked.
     */
    private List<SelectCityBean> qu = new ArrayList<>();
    private List<TypeBean> types = new ArrayList<>();
    private List<MorenBean> morens = new ArrayList<>();
    private Set<String> has = new HashSet<>();
    /**
     * Index into typeList of the chosen type; -1 means no type filter, and 0 (all types) is still
     * sent as style "0".
     */
    private int posType = -1;
    /**
     * Sort key sent to the server: empty for default order, "click" for views first, "fensi" for
     * followers first.
     */
    private String morenStr = "";
    /**
     * Index of the last page requested; ChooseRefresh resets it to 0 and each load-more raises it
     * by one before sending.
     */
    private int page = 0;

    /**
     * One flag per municipality (0 or 1), set once refresh has inserted that municipality into qu,
     * so repeated taps don't insert it again.
     */
    int beijingAdded = 0;
    int tianjinAdded = 0;
    int shanghaiAdded = 0;
    int chongqingAdded = 0;

    @Override
    public int setLayout() {
        return R.layout.activity_search_beauty_hospital;
    }

    @Override
    public void initView() {
        initTitle();
        typeList.add("全部类型");
        typeList.add("美容美发");
        typeList.add("美容SPA");
        typeList.add("美容纤体");
        typeList.add("美甲美睫");
        typeList.add("美容养生");
        typeList.add("祛痘");
        typeList.add("纹绣");
        typeList.add("产后修复");
        // Wraps each label in a TypeBean in the same order, so a list position maps both to its
        // label in typeList and to the posType value.
        for (int i = 0; i < typeList.size(); i++) {
            TypeBean typeBean = new TypeBean();
            typeBean.name = typeList.get(i);
            types.add(typeBean);
        }

        morenList.add("默认排序");
        morenList.add("浏览优先");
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
        //定位
        locatioon = (TextView) findView(R.id.tv_location);
        // Starts from the home screen's area text; ChooseRefresh and load compare this text
        // against the all-regions label to decide whether a city filter applies.
        locatioon.setText(HomeFragment.areatv.getText());

        //类型
        type = (TextView) findView(R.id.tv_type);
        //默认
        tvMoren = (TextView) findView(R.id.tv_moren);
        //软件背景
        frame = (LinearLayout) findViewById(R.id.ll_frame);
        //列表
        xRecyclerView = (XRecyclerView) findViewById(R.id.list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(linearLayoutManager);
        // Pull-down calls ChooseRefresh, which restarts from page 0 with the current filters;
        // pull-up calls load, which appends the next page.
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
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingMoreEnabled(true);
        //列表设置
        xListOnItemClickListener = new XListOnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // Only opens the detail screen when the item has a non-empty cid, and passes that
                // cid as the "cid" extra.
                if (been.get(pos).getCid().length() > 0) {
                    startActivity(new Intent(SearchBeautyHospitalActivity.this, BeautyHospitalActivity.class).putExtra("cid", been.get(pos).getCid()));
                }
            }
        };
        // been must exist before adapter1 is built over it; initData and both list callbacks
        // append into this same list.
        been = new ArrayList<>();
        adapter1 = new BeautyHospitalAdapter(this, been, xListOnItemClickListener);
        xRecyclerView.setAdapter(adapter1);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        locationPopView = layoutInflater.inflate(R.layout.popupwindow_hospital, null);
        listView = (ListView) locationPopView.findViewById(R.id.province);
        recyclerView = (RecyclerView) locationPopView.findViewById(R.id.city);
        // The city adapter wraps temp, which stays empty until refresh fills it for the selected
        // province.
        adapter = new SelectCityAdapter(this, temp);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        mainAdapter = new DataAdapter(this, listView, ProvinceViewHolder.class);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mainAdapter.setChoice_type(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(mainAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the tapped province as the single choice, then refills the right-hand list
                // with that province's cities.
                mainAdapter.putChoiced(position);
                SelectCityBean bean = (SelectCityBean) mainAdapter.getItem(position);
                refresh(bean);
            }
        });
        adapter.setxListOnItemClickListener(new XListOnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // Choosing a city writes its name into the location header; ChooseRefresh then
                // reads that text as the city filter, so the text must be set before the call.
                SelectCityBean bean = temp.get(pos);
                String name = bean.name;
                locatioon.setText(name);
                ChooseRefresh();
                popupWindow1.dismiss();
            }
        });
        //下拉选择类型
        LayoutInflater layoutInflater1 = LayoutInflater.from(this);
        typePopview = layoutInflater1.inflate(R.layout.type_popupwindow, null);
        typeListView = (ListView) typePopview.findViewById(R.id.type_listView);

        typeAdapter = new DataAdapter(this, typeListView, TypeViewHolder.class);
        typeAdapter.setDatas(types);
        typeListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        typeAdapter.setChoice_type(ListView.CHOICE_MODE_SINGLE);
        typeListView.setAdapter(typeAdapter);
        typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the position as posType; for example, tapping the third row sets style
                // "2" in the next request.
                type.setText(typeList.get(position));
                // All three popups share popupWindow1, and showPopWindow1 reassigns it on every
                // open, so dismiss closes whichever popup is showing.
                posType = position;
                ChooseRefresh();
                popupWindow1.dismiss();
            }
        });

        //默认排序
        morenPopView = layoutInflater1.inflate(R.layout.type_popupwindow, null);
        morenListView = (ListView) morenPopView.findViewById(R.id.type_listView);

        morenAdapter = new DataAdapter(this, morenListView, MorenViewHolder.class);
        morenAdapter.setDatas(morens);
        morenListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        morenAdapter.setChoice_type(ListView.CHOICE_MODE_SINGLE);
        morenListView.setAdapter(morenAdapter);
        morenListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tvMoren.setText(morenList.get(position));
                // Maps sort rows to server keys: position 0 clears the key, 1 gives "click", and
                // any other row gives "fensi".
                if (position == 0) {
                    morenStr = "";
                } else if (position == 1) {
                    morenStr = "click";
                } else {
                    morenStr = "fensi";
                }
                ChooseRefresh();
                popupWindow1.dismiss();
            }
        });

    }

    /**
     * 筛选刷新
     */

    public void ChooseRefresh() {
        Map<String, Object> map = new HashMap<>();
        // With all regions, no type and default sort, the map is set to null and the request goes
        // out with no parameters.
        if (locatioon.getText().toString().equals("全部地区") && posType < 0 && morenStr.length() < 1) {
            //不进行城市类型筛选
            map = null;
        } else if (locatioon.getText().toString().equals("全部地区") && posType > -1 && morenStr.length() < 1) {
            //不选择城市
            map.put("style", String.valueOf(posType));
            map.put("city", locatioon.getText().toString());
        } else if (locatioon.getText().toString().equals("全部地区") && posType < 0 && morenStr.length() > 0) {
            //不选择城市不选择类型选择排序
            map.put("sort", morenStr);
            map.put("city", locatioon.getText().toString());
        } else if (!locatioon.getText().toString().equals("全部地区") && posType < 0 && morenStr.length() < 1) {
            //选择城市
            map.put("city", locatioon.getText().toString());
        } else if (locatioon.getText().toString().equals("全部地区") && posType > -1 && morenStr.length() > 0) {
            //不选择城市  选择类型  选择排序
            map.put("style", String.valueOf(posType));
            map.put("sort", morenStr);
            map.put("city", locatioon.getText().toString());
        } else if (!locatioon.getText().toString().equals("全部地区") && posType > -1 && morenStr.length() < 1) {
            //选择城市  选择类型
            map.put("city", locatioon.getText().toString());
            map.put("style", String.valueOf(posType));
        } else if (!locatioon.getText().toString().equals("全部地区") && posType < 0 && morenStr.length() > 0) {
            //选择城市  选择排序
            map.put("city", locatioon.getText().toString());
            map.put("sort", morenStr);
        } else {
            //全部选择
            map.put("city", locatioon.getText().toString());
            map.put("style", String.valueOf(posType));
            map.put("sort", morenStr);
        }
        // Resets paging and empties the shared list before the request, so the response replaces
        // the old results instead of adding to them.
        page = 0;
        been.clear();
        // Installs a fresh adapter over the emptied list; load later calls addData on whichever
        // adapter1 is current.
        adapter1 = new BeautyHospitalAdapter(this, been, xListOnItemClickListener);
        xRecyclerView.setAdapter(adapter1);
        XUtil.Post("http://api.clinic-service.example/cosmetology/for-all", map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("rewsultt", result);
                bean = new Gson().fromJson(result, SearchBeautyBean.class);
                // The success flag is compared as the string "false"; in that case the refresh
                // spinner is only stopped.
                if (bean.getSuccess().equals("false")) {
                    xRecyclerView.refreshComplete();
                } else if (bean.getData().getInfo().size() < 1) {
                    xRecyclerView.setVisibility(View.GONE);
                } else {
                    xRecyclerView.setVisibility(View.VISIBLE);
                    for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                        SearchBeautyBean.DataBean.InfoBean info = new SearchBeautyBean.DataBean.InfoBean();
                        info = bean.getData().getInfo().get(i);
                        been.add(info);
                    }
                    adapter1.notifyDataSetChanged();
                    xRecyclerView.refreshComplete();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                xRecyclerView.refreshComplete();
                showMessage("网络错误");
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
     * Last parsed response; each callback overwrites it, so it only ever holds the most recent
     * page.
     */
    private SearchBeautyBean bean;
    /**
     * Backing list of displayed salons, shared with adapter1 and cleared only by ChooseRefresh.
     */
    private List<SearchBeautyBean.DataBean.InfoBean> been;

    @Override
    public void initData() {
        // Parses the region file first and shows the all-regions entry in the popup; this needs
        // mainAdapter and adapter from initView, so initView must run first.
        getData();
        Map<String, Object> map = new HashMap<>();
        // The first fetch filters by the home screen's area and asks for page 0 without a type or
        // sort.
        map.put("city", HomeFragment.areatv.getText());
        map.put("page", String.valueOf(page));
        XUtil.Post("http://api.clinic-service.example/cosmetology/for-all", map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                bean = new Gson().fromJson(result, SearchBeautyBean.class);
                // Appends every returned item; there is no success or empty check here, unlike
                // ChooseRefresh.
                for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                    SearchBeautyBean.DataBean.InfoBean info = new SearchBeautyBean.DataBean.InfoBean();
                    info = bean.getData().getInfo().get(i);
                    been.add(info);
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
    }

    private void load() {
        // Advances the page before sending; from a fresh list the first load-more asks for page
        // "1".
        page++;
        List<SearchBeautyBean.DataBean.InfoBean> been1 = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        // Same filter combinations as ChooseRefresh, but the all-regions branches leave city out,
        // and every branch adds the page number.
        if (locatioon.getText().toString().equals("全部地区") && posType < 0 && morenStr.length() < 1) {
            map.put("page", String.valueOf(page));
        } else if (locatioon.getText().toString().equals("全部地区") && posType > -1 && morenStr.length() < 1) {
            map.put("style", String.valueOf(posType));
            map.put("page", String.valueOf(page));
        } else if (locatioon.getText().toString().equals("全部地区") && posType < 0 && morenStr.length() > 0) {
            map.put("sort", morenStr);
            map.put("page", String.valueOf(page));
        } else if (!locatioon.getText().toString().equals("全部地区") && posType < 0 && morenStr.length() < 1) {
            map.put("city", locatioon.getText().toString());
            map.put("page", String.valueOf(page));
        } else if (locatioon.getText().toString().equals("全部地区") && posType > -1 && morenStr.length() > 0) {
            map.put("style", String.valueOf(posType));
            map.put("sort", morenStr);
            map.put("page", String.valueOf(page));
        } else if (!locatioon.getText().toString().equals("全部地区") && posType > -1 && morenStr.length() < 1) {
            map.put("city", locatioon.getText().toString());
            map.put("style", String.valueOf(posType));
            map.put("page", String.valueOf(page));
        } else if (!locatioon.getText().toString().equals("全部地区") && posType < 0 && morenStr.length() > 0) {
            map.put("city", locatioon.getText().toString());
            map.put("sort", morenStr);
            map.put("page", String.valueOf(page));
        } else {
            map.put("city", locatioon.getText().toString());
            map.put("style", String.valueOf(posType));
            map.put("sort", morenStr);
            map.put("page", String.valueOf(page));
        }
        XUtil.Post("http://api.clinic-service.example/cosmetology/for-all", map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                bean = new Gson().fromJson(result, SearchBeautyBean.class);
                // The server signals the end of results through this message text; a toast is
                // shown and the spinner stops, while page stays advanced.
                if (bean.getData().getMessage().equals("没有数据啦")) {
                    showMessage("没有数据啦");
                    xRecyclerView.loadMoreComplete();
                } else {
                    for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                        SearchBeautyBean.DataBean.InfoBean info = new SearchBeautyBean.DataBean.InfoBean();
                        info = bean.getData().getInfo().get(i);
                        been1.add(info);
                    }
                    // Collects the page into its own list and hands it to addData, so the adapter
                    // appends after the items already shown.
                    adapter1.addData(been1);
                    xRecyclerView.loadMoreComplete();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Rolls the page back after a failure, so the next pull-up asks for the same page
                // again.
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


    //初始化读取标题========================↓

    /**
     * 初始化读取标题
     */
    private void initTitle() {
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
        title.setText("美容院");

        LinearLayout size = (LinearLayout) findViewById(R.id.right);
        // Converts 10 dp to pixels for the right padding of the search text added to the title
        // bar.
        int width_screen = HardwareUtils.dip2px(this, 10);
        TextView imageView = new TextView(this);
        imageView.setPadding(0, 0, width_screen, 0);
        imageView.setText("搜索");
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search text in the title bar opens BeautySearchActivity.
                startActivity(new Intent(SearchBeautyHospitalActivity.this, BeautySearchActivity.class));
            }
        });
        size.addView(imageView);
    }


    @Override
    public void onClick(View v) {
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
            default:
                break;
        }
    }

    private void showPopWindow1(View view, View view1) {
        // A new 700-pixel-high focusable window is built on every header tap, with the chosen
        // content view (region, type or sort) set into it.
        popupWindow1 = new PopupWindow(findViewById(R.id.activity_search_beauty_hospital), ViewGroup.LayoutParams.MATCH_PARENT, 700, true);
        popupWindow1.setContentView(view1);
        // 设置PopupWindow是否能响应外部点击事件
        popupWindow1.setOutsideTouchable(true);
        // 设置PopupWindow的动画
        popupWindow1.setAnimationStyle(R.style.popwindow_anim_style);
        // Dims the page behind the popup to 60% opacity; the dismiss listener below sets it back
        // to full.
        backgroundAlpha(0.6f);
        ColorDrawable colorDrawable = new ColorDrawable(Color.WHITE);
        popupWindow1.setBackgroundDrawable(colorDrawable);
        // 设置PopupWindow是否能响应点击事件
        popupWindow1.setTouchable(true);
        // 设置PopupWindow的触摸监听
        popupWindow1.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // 设置PopupWindow显示位置
        popupWindow1.showAsDropDown(view);
        // 对弹出的PopupWindow设置消失监听
        popupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the content frame view, not of the window, so only that layout
        // dims.
        LinearLayout wl = frame;
        wl.setAlpha(bgAlpha);
    }


    private void getData() {
        StringBuilder sb = new StringBuilder();
        AssetManager am = getAssets();
        try {
            // Reads the whole bundled pcq.txt asset into one string, which must hold a JSON array
            // of region objects with code, di, name, sheng, xian and level fields.
            BufferedReader br = new BufferedReader(new InputStreamReader(am.open("pcq.txt")));

            String next = "";
            while (null != (next = br.readLine())) {
                sb.append(next);
            }

            JSONArray jsonArray = new JSONArray(sb.toString().trim());
            SelectCityBean bean2 = null;
            boolean isFirstCity = false;
            // Runs two steps past the array length: steps 0 and 1 make synthetic entries, and step
            // i reads JSON element i - 2.
            for (int i = 0; i < jsonArray.length() + 2; i++) {
                SelectCityBean bean = new SelectCityBean();
                // Step 0 is the all-regions province; its sheng equals its name, so refresh later
                // finds it by that key.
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
                    // Names that contain a province, autonomous-region, municipality, league,
                    // ethnic, district or county marker are kept as they are; any other level-2
                    // name gets the city suffix appended, and level-3 names are kept.
                    if (ci.contains("省") || ci.contains("自治") || ci.contains("天津") || ci.contains("北京") || ci.contains("盟") || ci.contains("上海") || ci.contains("重庆") || ci.contains("族") || ci.contains("区") || ci.contains("县")) {
                        bean.name = jsonObject.getString("name");

                    } else {
                        if (jsonObject.getInt("level") == 3) {
                            //县级市
                            bean.name = jsonObject.getString("name");
                        } else {
                            //市级市
                            bean.name = jsonObject.getString("name") + "市";
                        }
                    }

                    bean.sheng = jsonObject.getString("sheng");
                    bean.xian = jsonObject.getString("xian");
                    bean.level = jsonObject.getInt("level");
                    bean.isSelect = false;
                }

                // Relies on the file order: each province comes before its cities, so bean2 always
                // holds the province that the next cities belong to.
                if (bean.level == 1) {
                    //这是省
                    province.add(bean);
                    bean2 = bean;
                    isFirstCity = false;
                } else if (bean.level == 2) {
                    //这是市
                    if (!isFirstCity) {
                        city.add(bean2);
                        // The i > 2 check only skips the synthetic step 1, so the all-regions
                        // group holds just the all-regions entry.
                        if (i > 2) {
                            city.add(bean);
                        }
                        isFirstCity = true;
                    } else {
                        city.add(bean);
                    }
                } else if (bean.level == 3) {
                    //这是县
                    qu.add(bean);
                }

            }
            // Index 0 is the synthetic all-regions province, selected by default so the city
            // column starts with the all-regions entry.
            SelectCityBean bean = province.get(0);

            mainAdapter.setDatas(province);

            //默认选中默认一个
            refresh(bean);
        } catch (Exception e) {
            // Any read or parse failure shows an error toast and closes the screen.
            e.printStackTrace();

            sb.delete(0, sb.length());
            showMessage("数据出错");
            finish();
        }
    }

    /**
     * 刷新
     *
     * @param bean
     */
    private void refresh(SelectCityBean bean) {
        // Clears and refills temp in place, because the city adapter holds this list.
        temp.clear();
        String name = bean.name;
        // Names are matched exactly against the four municipality names; every other province
        // takes its cities from city by matching sheng.
        if (!name.equals("北京") && !name.equals("天津") && !name.equals("上海") && !name.equals("重庆")) {
            for (int i = 0; i < city.size(); i++) {
                SelectCityBean cityBean = city.get(i);
                if (bean.sheng.equals(cityBean.sheng)) {
                    temp.add(cityBean);
                }
            }
        } else {
            // A municipality is first put at the front of qu, once per municipality through its
            // flag, so its listing starts with the municipality itself, followed by its districts
            // taken from qu by matching sheng.
            if (name.equals("北京") && beijingAdded == 0) {
                bean.name = "北京";
                qu.add(0,bean);
                beijingAdded = 1;
            }
            if (name.equals("天津") && tianjinAdded == 0) {
                bean.name = "天津";
                qu.add(0,bean);
                tianjinAdded = 1;
            }
            if (name.equals("上海") && shanghaiAdded == 0) {
                bean.name = "上海";
                qu.add(0,bean);
                shanghaiAdded = 1;
            }
            if (name.equals("重庆") && chongqingAdded == 0) {
                bean.name = "重庆";
                qu.add(0,bean);
                chongqingAdded = 1;
            }
            for (int i = 0; i < qu.size(); i++) {
                SelectCityBean cityBean = qu.get(i);
                if (bean.sheng.equals(cityBean.sheng)) {
                    temp.add(cityBean);
                }
            }

        }
        // Redraws the city column for the new contents of temp.
        adapter.notifyDataSetChanged();
    }

}
