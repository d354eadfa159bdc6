/*
 * Shows a paged list of hospitals fetched by POST from one endpoint, filtered through three
 * drop-down popups for region, hospital type and sort order. initView builds the fixed type and
 * sort option lists and wires the hospital list and the three popup views. initData loads the
 * region tree from a bundled asset through getData and requests the first page for the home
 * screen's area. Every popup selection updates a label or field and calls ChooseRefresh, which
 * resets paging and reposts. load then fetches the next page using the same shared filter state:
 * the location TextView text, posType and morenStr.
 */
package com.sz.beautyforever_doctor.ui.activity.searchHospital;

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
import com.sz.beautyforever_doctor.adapter.viewholder.SelectCityAdapter;
import com.sz.beautyforever_doctor.adapter.viewholder.XListOnItemClickListener;
import com.sz.beautyforever_doctor.base.BaseActivity2;
import com.sz.beautyforever_doctor.bean.SelectCityBean;
import com.sz.beautyforever_doctor.listviewholder.DataAdapter;
import com.sz.beautyforever_doctor.ui.activity.searchHospital.hospitalMain.HospitalDetailActivity;
import com.sz.beautyforever_doctor.ui.beautyHospital.MorenBean;
import com.sz.beautyforever_doctor.ui.beautyHospital.MorenViewHolder;
import com.sz.beautyforever_doctor.ui.beautyHospital.TypeBean;
import com.sz.beautyforever_doctor.ui.beautyHospital.TypeViewHolder;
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

public class SearchHospitalActivity extends BaseActivity2 implements View.OnClickListener {

    /**
     * Type labels shown in the type popup; a label's index is what gets sent as the style
     * parameter.
     */
    private List<String> typeList = new ArrayList<>();
    /**
     * Sort labels shown in the sort popup; ChooseRefresh's caller maps each index to a sort key
     * stored in morenStr.
     */
    private List<String> morenList = new ArrayList<>();

    private RelativeLayout allLocation,alltype,moren;
    private View morenPopView;

    private View locationPopView;

    private ListView typeListView,morenListView;
    private View typePopview;

    /**
     * Level-2 regions from the asset, grouped by province; each group is headed by its province
     * bean so that province can be picked as a whole.
     */
    private List<SelectCityBean> city = new ArrayList<>();
    /**
     * Backing list of the city RecyclerView adapter; refresh clears and refills it in place, so it
     * must never be reassigned.
     */
    private List<SelectCityBean> temp = new ArrayList<>();
    private List<SelectCityBean> province = new ArrayList<>();
    /**
     * Level-3 regions; refresh reads them only for the four municipalities.
     */
    private List<SelectCityBean> qu = new ArrayList<>();
    private List<TypeBean> types=new ArrayList<>();
    private List<MorenBean> morens=new ArrayList<>();
    private ListView listView;
    private RecyclerView recyclerView;
    private SelectCityAdapter adapter;
    private Set<String> has = new HashSet<>();
    private DataAdapter mainAdapter,typeAdapter,morenAdapter;
    /**
     * One flag per municipality so refresh inserts that municipality's own bean into qu at most
     * once.
     */
    int beijingSelected = 0;
    int tianjinSelected = 0;
    int shanghaiSelected = 0;
    int chongqingSelected = 0;
    /**
     * Selected type index; -1 (never chosen) and 0 (all types) both count as no type filter,
     * because every check tests posType < 1 or posType > 0.
     */
    private int posType=-1;
    /**
     * Empty means default order and no sort parameter; otherwise one of the keys set by the sort
     * popup.
     */
    private String morenStr="";
    private LinearLayout frame;
    private TextView type,locatioon,tvMoren;
    /**
     * The popup most recently opened by showPopWindow1; item handlers dismiss whichever instance
     * is current.
     */
    PopupWindow popupWindow1;
    private SearchHospitalBean searchHospitalBean;
    private XRecyclerView xRecyclerView;
    private XListOnItemClickListener xListOnItemClickListener;
    private HospitalAdapter adapter1;
    /**
     * Rows shown by adapter1; item clicks index into this list to read the hospital id.
     */
    private List<SearchHospitalBean.DataBean.InfoBean> been;
    /**
     * Zero-based page counter; ChooseRefresh resets it to 0, load increments it before posting and
     * rolls it back on error.
     */
    private int page=0;

    @Override
    public int setLayout() {
        return R.layout.activity_search_hospital;
    }

    @Override
    public void initView()
    {
        initTitle();

        typeList.add("全部类型");
        typeList.add("门诊");
        typeList.add("诊所");
        typeList.add("医院");
        for (int i = 0; i <typeList.size() ; i++) {
            TypeBean typeBean=new TypeBean();
            typeBean.name=typeList.get(i);
            types.add(typeBean);
        }

        morenList.add("默认排序");
        morenList.add("预约优先");
        morenList.add("案例优先");
        morenList.add("粉丝优先");
        for (int i = 0; i <morenList.size() ; i++) {
            MorenBean bean=new MorenBean();
            bean.name=morenList.get(i);
            morens.add(bean);
        }

        allLocation = (RelativeLayout) findViewById(R.id.rl_all_location);
        alltype = (RelativeLayout) findViewById(R.id.rl_all_type);
        moren= (RelativeLayout) findViewById(R.id.rl_moren_paixu);

        allLocation.setOnClickListener(this);
        alltype.setOnClickListener(this);
        moren.setOnClickListener(this);

        locatioon = (TextView) findView(R.id.tv_location);
        // Starts from the region text shown by HomeFragment's static areatv, so that view must
        // already exist when this activity opens.
        locatioon.setText(HomeFragment.areatv.getText());

        type = (TextView) findView(R.id.tv_type);
        tvMoren = (TextView) findView(R.id.tv_moren);
        frame = (LinearLayout) findViewById(R.id.ll_frame);
        xRecyclerView= (XRecyclerView) findViewById(R.id.list);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(linearLayoutManager);
        // Pull-down reruns the filtered first-page request; reaching the end of the list requests
        // the next page.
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
        xListOnItemClickListener=new XListOnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // pos indexes been, and the selected hospital's hid is passed to the detail
                // screen.
                startActivity(new Intent(SearchHospitalActivity.this, HospitalDetailActivity.class)
                        .putExtra("hid",been.get(pos).getHid()));
            }
        };
        been =new ArrayList<>();
        adapter1 = new HospitalAdapter(this,been,xListOnItemClickListener);
        xRecyclerView.setAdapter(adapter1);

        locationPopView = LayoutInflater.from(this).inflate(R.layout.popupwindow_hospital, null);
        listView = (ListView) locationPopView.findViewById(R.id.province);
        recyclerView = (RecyclerView) locationPopView.findViewById(R.id.city);

        // The city adapter is bound to temp here; getData and refresh fill temp later, after
        // initView has run.
        adapter = new SelectCityAdapter(this,temp);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        mainAdapter = new DataAdapter(this, listView, ProvinceViewHolder.class);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mainAdapter.setChoice_type(1);
        listView.setAdapter(mainAdapter);
        // Tapping a province marks it as chosen and refills the right-hand list with that
        // province's cities or districts.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mainAdapter.putChoiced(position);
                SelectCityBean bean = (SelectCityBean) mainAdapter.getItem(position);
                refresh(bean);
            }
        });
        // The chosen region name becomes the city filter unless it is 全部地区, which ChooseRefresh
        // treats as no region; the list reloads and the popup closes.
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


        //类型
        typePopview = LayoutInflater.from(this).inflate(R.layout.type_popupwindow, null);
        typeListView = (ListView) typePopview.findViewById(R.id.type_listView);

        typeAdapter=new DataAdapter(this, typeListView, TypeViewHolder.class);
        typeAdapter.setDatas(types);
        typeListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        typeAdapter.setChoice_type(1);
        typeListView.setAdapter(typeAdapter);
        typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 (全部类型) stores posType 0, which sends no style; positions 1 to 3 are
                // sent as style "1" to "3".
                type.setText(typeList.get(position));
                posType=position;
               ChooseRefresh();
                popupWindow1.dismiss();

            }
        });

        //默认排序
        morenPopView = LayoutInflater.from(this).inflate(R.layout.type_popupwindow, null);
        morenListView = (ListView) morenPopView.findViewById(R.id.type_listView);

        morenAdapter=new DataAdapter(this, morenListView, MorenViewHolder.class);
        morenAdapter.setDatas(morens);
        morenListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        morenAdapter.setChoice_type(1);
        morenListView.setAdapter(morenAdapter);
        morenListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                tvMoren.setText(morenList.get(position));
                // Maps the sort index to a key: 0 clears the sort, 1 to 3 select one of three
                // keys.
                if (position==0){
                    morenStr="";
                }
                else if (position==1){
                    morenStr="yuyue";
                }
                else if (position==2){
                    morenStr="anli";
                }
                else {
                    morenStr="fensi";
                }


                ChooseRefresh();
                popupWindow1.dismiss();

            }
        });

    }

    /**
     * Rebuilds the list from page 0 with the current filters. The eight branches cover every
     * combination of region set, type above 0 and sort non-empty, and each adds only the active
     * keys. For example, region 全部地区, posType 2 and morenStr "anli" send only style "2" and sort
     * "anli". No page parameter is sent here, unlike in load.
     */
    public void ChooseRefresh()
    {
        Map<String, Object> map = new HashMap<>();

            // The region counts as unset only when the label reads exactly 全部地区; any other text is
            // sent as city.
            if (locatioon.getText().toString().equals("全部地区") && posType < 1 && morenStr.length() < 1) {
                // no filter: request everything
            } else if (locatioon.getText().toString().equals("全部地区") && posType > 0 && morenStr.length() < 1) {
                map.put("style", String.valueOf(posType));
            } else if ((locatioon.getText().toString().equals("全部地区") && posType < 1 && morenStr.length() > 0)) {

                map.put("sort", morenStr);
            } else if ((!locatioon.getText().toString().equals("全部地区") && posType < 1 && morenStr.length() < 1)) {
                map.put("city", locatioon.getText().toString());
            } else if ((locatioon.getText().toString().equals("全部地区") && posType > 0 && morenStr.length() > 0)) {
                map.put("style", String.valueOf(posType));
                map.put("sort", morenStr);
            } else if ((!locatioon.getText().toString().equals("全部地区") && posType > 0 && morenStr.length() < 1)) {
                map.put("city", locatioon.getText().toString());
                map.put("style", String.valueOf(posType));
            } else if ((!locatioon.getText().toString().equals("全部地区") && posType < 1 && morenStr.length() > 0)) {
                map.put("city", locatioon.getText().toString());
                map.put("sort", morenStr);
            } else {
                map.put("city", locatioon.getText().toString());
                map.put("style", String.valueOf(posType));
                map.put("sort", morenStr);
            }

            // Resetting page here means the next load asks for page 1.
            page = 0;
            been.clear();
            // A new adapter over the cleared been is installed before the request, so the callback
            // below notifies this new instance.
            adapter1 = new HospitalAdapter(SearchHospitalActivity.this,been,xListOnItemClickListener);
            xRecyclerView.setAdapter(adapter1);


        XUtil.Post("http://server.example/hospital/for-all", map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                searchHospitalBean = new SearchHospitalBean();
                // Each returned hospital is appended to been, then the adapter is notified and the
                // pull-refresh indicator is stopped.
                searchHospitalBean = new Gson().fromJson(result, SearchHospitalBean.class);
                for (int i = 0; i < searchHospitalBean.getData().getInfo().size(); i++) {
                    SearchHospitalBean.DataBean.InfoBean info = new SearchHospitalBean.DataBean.InfoBean();
                    info = searchHospitalBean.getData().getInfo().get(i);
                    been.add(info);
                }
                adapter1.notifyDataSetChanged();
                xRecyclerView.refreshComplete();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure only the refresh indicator is stopped; the list stays empty from the
                // reset above.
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
    public void initData()
    {
        // Region data is loaded first; its catch block shows an error and finishes the activity.
        // getData uses mainAdapter and the city adapter from initView, so initView must already
        // have run.
        getData();
        Map<String,Object> map=new HashMap<>();
        // The first request filters only by the home screen's area text and page 0; type and sort
        // start unset.
        map.put("city",HomeFragment.areatv.getText());
        map.put("page",String.valueOf(page));
        XUtil.Post("http://server.example/hospital/for-all", map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                searchHospitalBean=new SearchHospitalBean();
                searchHospitalBean=new Gson().fromJson(result,SearchHospitalBean.class);
                for (int i = 0; i <searchHospitalBean.getData().getInfo().size() ; i++) {
                    SearchHospitalBean.DataBean.InfoBean info=new SearchHospitalBean.DataBean.InfoBean();
                    info=searchHospitalBean.getData().getInfo().get(i);
                    been.add(info);
                }
                // This callback appends rows and notifies, but it does not call refreshComplete
                // because no pull-refresh is in progress.
                adapter1.notifyDataSetChanged();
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
     * Fetches the next page with the same eight-branch filter logic as ChooseRefresh plus page.
     * For example, three loads after a refresh send page 1, 2 and 3.
     */
    private void load() {
        // The page is incremented before posting; onError undoes this so a retry asks for the same
        // page.
        page++;
        Map<String, Object> param = new HashMap<>();
            if (locatioon.getText().toString().equals("全部地区") && posType < 1 && morenStr.length() < 1) {
                param.put("page", String.valueOf(page));
            } else if (locatioon.getText().toString().equals("全部地区") && posType > 0 && morenStr.length() < 1) {
                param.put("style", String.valueOf(posType));
                param.put("page", String.valueOf(page));
            } else if ((locatioon.getText().toString().equals("全部地区") && posType < 1 && morenStr.length() > 0)) {
                param.put("sort", morenStr);
                param.put("page", String.valueOf(page));
            } else if ((!locatioon.getText().toString().equals("全部地区") && posType < 1 && morenStr.length() < 1)) {
                param.put("city", locatioon.getText().toString());
                param.put("page", String.valueOf(page));
            } else if ((locatioon.getText().toString().equals("全部地区") && posType > 0 && morenStr.length() > 0)) {
                param.put("style", String.valueOf(posType));
                param.put("sort", morenStr);
                param.put("page", String.valueOf(page));
            } else if ((!locatioon.getText().toString().equals("全部地区") && posType > 0 && morenStr.length() < 1)) {
                param.put("city", locatioon.getText().toString());
                param.put("style", String.valueOf(posType));
                param.put("page", String.valueOf(page));
            } else if ((!locatioon.getText().toString().equals("全部地区") && posType < 1 && morenStr.length() > 0)) {
                param.put("city", locatioon.getText().toString());
                param.put("sort", morenStr);
                param.put("page", String.valueOf(page));
            } else {
                param.put("city", locatioon.getText().toString());
                param.put("style", String.valueOf(posType));
                param.put("sort", morenStr);
                param.put("page", String.valueOf(page));
            }
        // Collects only this page's rows, which are handed to adapter1.addData rather than added
        // to been directly.
        List<SearchHospitalBean.DataBean.InfoBean> been1=new ArrayList<>();
        XUtil.Post("http://server.example/hospital/for-all", param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e("resssss",s);
                searchHospitalBean = new Gson().fromJson(s,SearchHospitalBean.class);

                    // The server marks the end of the data with this message text; the user sees
                    // it and the load-more indicator stops.
                    if (searchHospitalBean.getData().getMessage().equals("没有数据啦")) {
                        showMessage("没有数据啦");
                        xRecyclerView.loadMoreComplete();
                    } else {
                        for (int i = 0; i < searchHospitalBean.getData().getInfo().size(); i++) {
                            SearchHospitalBean.DataBean.InfoBean info = new SearchHospitalBean.DataBean.InfoBean();
                            info = searchHospitalBean.getData().getInfo().get(i);
                            been1.add(info);
                        }
                        adapter1.addData(been1);
                        xRecyclerView.loadMoreComplete();
                    }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Rolls back the increment from the start of load, so the failed page is requested
                // again next time.
                page--;
                xRecyclerView.loadMoreComplete();

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Sets up the title bar: a back button that finishes the activity, the page title, and a 搜索
     * text button that opens HosSearchActivity with sign "hos".
     */
    private void initTitle()
    {
        RelativeLayout back= (RelativeLayout) findViewById(R.id.rl_back);
        ImageView ivBack= (ImageView) findViewById(R.id.back);
        ivBack.setImageResource(R.mipmap.img_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title= (TextView) findViewById(R.id.title);
        title.setText("整形医院");
        LinearLayout right= (LinearLayout) findViewById(R.id.right);
        // Converts 10 dp to pixels for the search label's right padding, so the spacing is the
        // same on every screen density.
        int dp10=HardwareUtils.dip2px(this,10);
        TextView ivRight = new TextView(this);
        ivRight.setPadding(0,0,dp10,0);
        ivRight.setText("搜索");
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SearchHospitalActivity.this,HosSearchActivity.class).putExtra("sign","hos"));
            }
        });
        right.addView(ivRight);
    }

    /**
     * Each filter header opens its own popup directly below the header that was tapped.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_all_location:
                showPopWindow1(v,locationPopView);

                break;
            case R.id.rl_moren_paixu:

                showPopWindow1(v,morenPopView);
                break;
            case R.id.rl_all_type:

                showPopWindow1(v,typePopview);

                break;
            default:
                break;
        }
    }


    /**
     * A new focusable popup is created on every open, full width and 900 px tall. It dims the
     * content frame to 0.6 while open, and its dismiss listener restores the frame to 1.0.
     */
    private void showPopWindow1(View view, View view1){

        // The view passed to the constructor is replaced right away by setContentView with the
        // chosen popup content.
        popupWindow1 = new PopupWindow(findViewById(R.id.activity_search_beauty_hospital), ViewGroup.LayoutParams.MATCH_PARENT, 900,true);
        popupWindow1.setContentView(view1);
        popupWindow1.setOutsideTouchable(true);
        popupWindow1.setAnimationStyle(R.style.popwindow_anim_style);
        backgroundAlpha(0.6f);
        ColorDrawable colorDrawable = new ColorDrawable(Color.WHITE);
        popupWindow1.setBackgroundDrawable(colorDrawable);
        popupWindow1.setTouchable(true);
        popupWindow1.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets touches pass on to the popup's normal handling.
                return false;
            }
        });
        popupWindow1.showAsDropDown(view);
        popupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });
    }
    /**
     * Dims only the frame layout that holds the list, not the whole window.
     */
    public void backgroundAlpha(float bgAlpha)
    {
        LinearLayout wl= frame;
        wl.setAlpha(bgAlpha);
    }

    // Builds the province / city / district lists from the bundled pcq.txt asset
    private void getData() {

        // All lines are joined without separators, so the asset must be one JSON array whose text
        // survives losing its line breaks.
        StringBuilder sb = new StringBuilder();
        AssetManager am = getAssets();
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(
                    am.open("pcq.txt")));
            String next;
            while ((next = br.readLine()) != null)
                sb.append(next);
            JSONArray jsonArray = new JSONArray(sb.toString().trim());
            SelectCityBean pro = null;
            boolean first = true;
            // Runs two extra times: i = 0 and i = 1 create synthetic entries, and each i >= 2
            // reads array element i - 2.
            for (int i = 0; i < jsonArray.length() + 2; i++) {
                SelectCityBean bean = new SelectCityBean();
                // i = 0 adds a synthetic 全部地区 province; i = 1 adds a nameless level-2 entry under
                // the same sheng.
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
                    // Names containing any of these province, municipality, ethnic, league,
                    // district or county markers are kept, and level-3 names are kept too. Any
                    // other name gets 市 appended, so 苏州 becomes 苏州市.
                    if (ci.contains("省") || ci.contains("自治") || ci.contains("天津") || ci.contains("北京") || ci.contains("盟") || ci.contains("上海") || ci.contains("重庆") || ci.contains("族") || ci.contains("区") || ci.contains("县")) {
                        bean.name = jsonObject.getString("name");
                    } else if (jsonObject.getInt("level") == 3) {
                        bean.name = jsonObject.getString("name");
                    } else {
                        bean.name = jsonObject.getString("name") + "市";
                    }
                    bean.sheng = jsonObject.getString("sheng");
                    bean.xian = jsonObject.getString("xian");
                    bean.level = jsonObject.getInt("level");
                    bean.isSelect = false;
                }
                // Each level-1 entry becomes pro and re-arms first, so the next level-2 entry puts
                // pro at the head of that province's group in city. Because i = 0 is level 1, pro
                // is set before any level-2 entry is seen.
                if (bean.level == 1) {
                    province.add(bean);
                    first = true;
                    pro = bean;
                } else if (bean.level == 2) {
                    if (first) {
                        city.add(pro);
                        // At i = 1 only the 全部地区 province is added and the nameless entry is
                        // skipped, so that province's group is just itself.
                        if (i > 2) {
                            city.add(bean);
                        }
                        first = false;
                    } else {
                        city.add(bean);
                    }
                } else if (bean.level == 3) {
                    // District-level entries are kept aside; only the municipality branch of
                    // refresh reads them.
                    qu.add(bean);
                }
            }
            // Loads the province list and preselects its first entry, the synthetic 全部地区, so the
            // right-hand list starts with that single entry.
            SelectCityBean cityBean = province.get(0);
            mainAdapter.setDatas(province);
            refresh(cityBean);

        } catch (Exception e) {
            e.printStackTrace();
            sb.delete(0, sb.length());
            // Any read or parse error, such as a missing key, shows an error message and closes
            // the screen.
            showMessage("数据出错");
            finish();
        }
    }

    // Municipalities list their districts; other provinces list their cities
    private void refresh(SelectCityBean cityBean) {
        // temp is cleared and refilled in place because the city adapter holds this list.
        temp.clear();
        String name = cityBean.name;

        // For the four municipalities, the municipality's own bean is inserted once at the front
        // of qu, so its district list starts with the whole municipality. For example, the first
        // tap on 北京 inserts it and sets beijingSelected to 1; later taps skip the insert, so it is
        // not duplicated.
        if (name.equals("北京") || name.equals("天津") || name.equals("上海") || name.equals("重庆")) {
            if (name.equals("北京") && beijingSelected == 0) {
                cityBean.name = "北京";
                qu.add(0, cityBean);
                beijingSelected = 1;
            }
            if (name.equals("天津") && tianjinSelected == 0) {
                cityBean.name = "天津";
                qu.add(0, cityBean);
                tianjinSelected = 1;
            }
            if (name.equals("上海") && shanghaiSelected == 0) {
                cityBean.name = "上海";
                qu.add(0, cityBean);
                shanghaiSelected = 1;
            }
            if (name.equals("重庆") && chongqingSelected == 0) {
                cityBean.name = "重庆";
                qu.add(0, cityBean);
                chongqingSelected = 1;
            }
            // Districts are matched by sheng, so the inserted municipality bean appears only
            // because its sheng equals its districts' sheng.
            for (int i = 0; i < qu.size(); i++) {
                SelectCityBean bean = qu.get(i);
                if (cityBean.sheng.equals(bean.sheng)) {
                    temp.add(bean);
                }

            }
        } else {
            // Other provinces list every city entry with the same sheng, including the province
            // bean placed at the head of its group by getData. Selecting 全部地区 therefore yields
            // just the 全部地区 entry.
            for (int i = 0; i < city.size(); i++) {
                SelectCityBean bean = city.get(i);
                if (cityBean.sheng.equals(bean.sheng)) {
                    temp.add(bean);
                }
            }
        }
        // The city adapter is notified only after temp is fully rebuilt.
        adapter.notifyDataSetChanged();
    }
}
