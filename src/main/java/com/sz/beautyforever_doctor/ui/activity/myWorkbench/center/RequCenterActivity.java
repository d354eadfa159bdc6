/*
 * Shows the logged-in doctor's demand list, filtered by region and sorted by deposit price, all
 * fetched from one remote endpoint. initData loads a province/city/district table from an asset
 * into in-memory lists, reads the doctor id from shared preferences, and requests the first page.
 * Later, ChooseRefresh restarts from page 0 with the current filters, and load fetches the next
 * page and appends it. The filters live in the location label text and in morenStr. Both dropdowns
 * share popupWindow1, which dims the main frame while it is open. Every request fills the single
 * list been that adapter1 renders, and initView must run before initData because initData uses the
 * adapters and views that initView creates.
 */
package com.sz.beautyforever_doctor.ui.activity.myWorkbench.center;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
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
import com.sz.beautyforever_doctor.ui.activity.myWorkbench.center.detail.RequDetailActivity;
import com.sz.beautyforever_doctor.ui.beautyHospital.MorenBean;
import com.sz.beautyforever_doctor.ui.beautyHospital.MorenViewHolder;
import com.sz.beautyforever_doctor.ui.beautyHospital.TypeBean;
import com.sz.beautyforever_doctor.ui.viewholder.ProvinceViewHolder;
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

public class RequCenterActivity extends BaseActivity2 implements View.OnClickListener {

    private RelativeLayout allLocation, moren;
    private TextView locatioon, type, tvMoren;
    private LinearLayout frame;
    private XRecyclerView xRecyclerView;
    private RecyclerView recyclerView;
    private ListView listView, typeListView, morenListView;
    private View locationPopView, typePopview, morenPopView;
    private DataAdapter mainAdapter, typeAdapter, morenAdapter;
    private SelectCityAdapter adapter;
    private RelativeLayout alltype;
    /**
     * Doctor id sent as "did" in every request; it stays empty until initData reads it from
     * preferences.
     */
    private String uid = "";
    /**
     * Zero-based page index: ChooseRefresh resets it to 0, load increments it before sending, and
     * load rolls it back on error so the same page is asked for again.
     */
    private int page = 0;
    private CenterAdapter adapter1;
    private CenterBean bean;
    /**
     * The one list behind adapter1; it is created in initData, and the refresh and load paths
     * clear it or append to it.
     */
    private List<CenterBean.DataBean.InfoBean> been;
    private List<String> typeList = new ArrayList<>();
    private List<String> morenList = new ArrayList<>();
    /**
     * Level-2 entries grouped by province, with each group led by its province entry; getData
     * builds it in that order.
     */
    private List<SelectCityBean> city = new ArrayList<>();
    /**
     * Entries shown in the right-hand city list of the location popup, rebuilt by refresh each
     * time a province is picked.
     */
    private List<SelectCityBean> temp = new ArrayList<>();
    private List<SelectCityBean> province = new ArrayList<>();
    /**
     * Level-3 entries, used as the right-hand list only for the four municipalities handled in
     * refresh.
     */
    private List<SelectCityBean> qu = new ArrayList<>();
    private List<TypeBean> types = new ArrayList<>();
    private List<MorenBean> morens = new ArrayList<>();
    private Set<String> has = new HashSet<>();
    private XListOnItemClickListener xListOnItemClickListener;
    /**
     * Sort key sent as "depositPrice": empty for the default order, otherwise "low" or "high".
     */
    private String morenStr = "";

    @Override
    public int setLayout() {
        return R.layout.activity_requ_center;
    }

    @Override
    public void initView() {

        initTitle();

        // Order matters: the list index selects the sort key in the item handler below.
        morenList.add("默认排序");
        morenList.add("低价优先");
        morenList.add("高价优先");

        for (int i = 0; i < morenList.size(); i++) {
            MorenBean bean = new MorenBean();
            bean.name = morenList.get(i);
            morens.add(bean);
        }

        allLocation = (RelativeLayout) findViewById(R.id.rl_all_location);
        moren = (RelativeLayout) findViewById(R.id.rl_moren_paixu);
        allLocation.setOnClickListener(this);
        moren.setOnClickListener(this);
        locatioon = findView(R.id.tv_location);
        tvMoren = findView(R.id.tv_moren);
        frame = (LinearLayout) findViewById(R.id.ll_frame);
        xRecyclerView = findView(R.id.list);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(manager);

        // Pull-to-refresh reloads from page 0 with the current filters, and scrolling to the end
        // fetches the next page.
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

        // Marks the tapped province as chosen and fills the right-hand list with that province's
        // entries.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mainAdapter.putChoiced(position);
                SelectCityBean bean = (SelectCityBean)mainAdapter.getItem(position);
                refresh(bean);
            }
        });



        // The label is set before ChooseRefresh because ChooseRefresh reads the region filter from
        // the label text; popupWindow1 here is the window opened by the last showPopWindow1 call.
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

        morenPopView = LayoutInflater.from(this).inflate(R.layout.type_popupwindow, null);
        morenListView = (ListView) morenPopView.findViewById(R.id.type_listView);
        morenAdapter = new DataAdapter(this, morenListView, MorenViewHolder.class);
        morenAdapter.setDatas(morens);

        morenListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        morenAdapter.setChoice_type(1);

        morenListView.setAdapter(morenAdapter);

        // Index 0 clears the sort key, index 1 sets it to "low" and index 2 sets it to "high",
        // then the list is reloaded from the first page.
        morenListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tvMoren.setText(morenList.get(position));
                if (position == 0) {
                    morenStr = "";
                } else if (position == 1) {
                    morenStr = "low";
                } else if (position == 2) {
                    morenStr = "high";
                }

                ChooseRefresh();
                popupWindow1.dismiss();
            }
        });
    }

    /**
     * Builds request parameters from both filters. "city" is left out whenever the label reads
     * "全部地区", and "depositPrice" is left out when morenStr is empty. For example, a city label
     * with the sort set to "low" sends depositPrice=low, the city name and did. No page is sent
     * here, so the server's first page comes back.
     */
    public void ChooseRefresh(){

        Map<String,Object> map = new HashMap<>();
        if (locatioon.getText().toString().equals("全部地区") && morenStr.length()<1){
            map.put("did" , uid);
        }else if (locatioon.getText().toString().equals("全部地区") && morenStr.length()>0){
            map.put("did" , uid);
            map.put("depositPrice",morenStr);
        }else if (!locatioon.getText().toString().equals("全部地区") && morenStr.length()>0){
            map.put("depositPrice",morenStr);
            map.put("city",locatioon.getText().toString());
            map.put("did" , uid);
        }else {
            map.put("city",locatioon.getText().toString());
            map.put("did" , uid);
        }
        // Resets paging and empties the list, then binds a fresh adapter over it, so old rows
        // vanish before the response arrives.
        page =  0;
        been.clear();
        adapter1 = new CenterAdapter(this,been,xListOnItemClickListener);
        xRecyclerView.setAdapter(adapter1);
        XUtil.Post("http://api.example/doctor/for-demand", map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Copies each record of data.info into the shared list, then redraws and stops the
                // pull-to-refresh spinner.
                bean = new Gson().fromJson(result,CenterBean.class);
                for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                    CenterBean.DataBean.InfoBean info = new CenterBean.DataBean.InfoBean();
                    info = bean.getData().getInfo().get(i);
                    been.add(info);
                }
                adapter1.notifyDataSetChanged();
                xRecyclerView.refreshComplete();
                
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Stops the spinner; the list stays empty because it was cleared before the
                // request.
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
    public void initData() {
        // Region data is loaded first, so the location popup's province list is filled before any
        // request; getData closes the screen if the asset cannot be read or parsed.
        getData();
        uid = getSharedPreferences("did", Context.MODE_PRIVATE).getString("did", "");
        // Bound records also pass their bind id and bind type and set type1 to "1"; unbound
        // records set type1 to "0".
        xListOnItemClickListener = new XListOnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                if (been.get(pos).getIsBind().equals("0")){
                    startActivity(new Intent(RequCenterActivity.this, RequDetailActivity.class).putExtra("xid",been.get(pos).getXid()).putExtra("type","0").putExtra("type1","0"));
                }else {
                    startActivity(new Intent(RequCenterActivity.this, RequDetailActivity.class).putExtra("xid",been.get(pos).getXid()).putExtra("type","0").putExtra("didBang",been.get(pos).getBindUser().getBindId()).putExtra("typeBang",been.get(pos).getBindUser().getBindType()).putExtra("type1","1"));
                }

            }
        };
        // The list is created here, so ChooseRefresh and load can run only after initData.
        been = new ArrayList<>();
        adapter1 = new CenterAdapter(RequCenterActivity.this, been, xListOnItemClickListener);
        xRecyclerView.setAdapter(adapter1);
        // The first request sends only the doctor id, the same as ChooseRefresh with no filters.
        Map<String, Object> map = new HashMap<>();
        map.put("did", uid);
        Log.e("uid", uid);
        XUtil.Post("http://api.example/doctor/for-demand", map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("rwewewe", result);
                    bean = new Gson().fromJson(result, CenterBean.class);
                    for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                        CenterBean.DataBean.InfoBean info = new CenterBean.DataBean.InfoBean();
                        info = bean.getData().getInfo().get(i);
                        been.add(info);
                    }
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

    private void initTitle() {
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rl_back);
        ((ImageView) findViewById(R.id.back)).setImageResource(R.mipmap.img_back);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("需求中心");
        String str = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(str)) {
            title.setText(str);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_all_location:
                showPopWindow1(view,locationPopView);
                break;
            case R.id.rl_moren_paixu:
                showPopWindow1(view,morenPopView);
                break;
        }
    }

    /**
     * Advances the page before sending, so after a refresh leaves page at 0, the first load asks
     * for page "1". The filter parameters follow the same four cases as ChooseRefresh, with "page"
     * added to each.
     */
    private void load() {
        page++;
        Map<String,Object> map = new HashMap<>();
        if (locatioon.getText().toString().equals("全部地区") && morenStr.length()<1){
            map.put("page", String.valueOf(page));
            map.put("did" , uid);
        }else if (locatioon.getText().toString().equals("全部地区") && morenStr.length()>0){
            map.put("did" , uid);
            map.put("depositPrice",morenStr);
            map.put("page", String.valueOf(page));
        }else if (!locatioon.getText().toString().equals("全部地区") && morenStr.length()>0){
            map.put("depositPrice",morenStr);
            map.put("city",locatioon.getText().toString());
            map.put("page", String.valueOf(page));
            map.put("did" , uid);
        }else {
            map.put("city",locatioon.getText().toString());
            map.put("page", String.valueOf(page));
            map.put("did" , uid);
        }

        // Holds only this page's records, which addData then appends after the rows already shown.
        List<CenterBean.DataBean.InfoBean> been1 = new ArrayList<>();
        XUtil.Post("http://api.example/doctor/for-demand", map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                bean = new Gson().fromJson(result, CenterBean.class);
                // A non-empty data.message is taken as the end of the list: a notice is shown,
                // nothing is appended, and page keeps its advanced value.
                if (bean.getData().getMessage().length()>0){
                    showMessage("没有数据啦");
                    xRecyclerView.loadMoreComplete();
                }else {
                    for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                        CenterBean.DataBean.InfoBean info = new CenterBean.DataBean.InfoBean();
                        info = bean.getData().getInfo().get(i);
                        been1.add(info);
                    }
                    adapter1.addData(been1);
                    xRecyclerView.loadMoreComplete();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Rolls the page back so the next scroll to the end asks for the same page again.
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

    PopupWindow popupWindow1;
    /**
     * Creates a new focusable popup each time, full width and 1000 px high, anchored below the
     * tapped filter bar. The field is overwritten on each call, so the item handlers dismiss the
     * most recent popup.
     */
    private void showPopWindow1(View view,View view1) {//popupwindow展示的UI
        popupWindow1 = new PopupWindow(findViewById(R.id.activity_requ_center), RelativeLayout.LayoutParams.MATCH_PARENT, 1000, true);
        popupWindow1.setContentView(view1);
        popupWindow1.setOutsideTouchable(true);
        popupWindow1.setAnimationStyle(R.style.popwindow_anim_style);
        // The frame stays at 0.6 alpha until the dismiss listener sets it back to 1.
        backgroundAlpha(0.6f);
        ColorDrawable dw = new ColorDrawable(0xffffffff);
        popupWindow1.setBackgroundDrawable(dw);
        popupWindow1.setTouchable(true);
        popupWindow1.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves each touch to the popup's normal handling.
                return false;
            }
        });
        popupWindow1.showAsDropDown(view);
        popupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //关闭的时候为透明度恢复1f
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * Only the ll_frame layout is faded, not the popup that sits above it.
     */
    public void backgroundAlpha(float f) {
        LinearLayout linearLayout = frame;
        linearLayout.setAlpha(f);
    }

    /**
     * Reads the asset "pcq.txt" as one JSON array, with its lines joined without separators. Each
     * level-1 entry goes to province, each level-2 entry to city and each level-3 entry to qu. Two
     * synthetic entries come first: i == 0 is a level-1 "全部地区" province, and i == 1 is a nameless
     * level-2 entry under it. For that reason the loop runs length + 2 times and reads jsonArray[i
     * - 2] from i == 2 onward.
     */
    private void getData() {
        StringBuilder builder = new StringBuilder();
        AssetManager am = getAssets();
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(am.open("pcq.txt")));
            String next;
            while (null != (next = br.readLine())) {
                builder.append(next);
            }
            JSONArray jsonArray = new JSONArray(builder.toString().trim());
            boolean isSheng = false;
            SelectCityBean firstBean = null;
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
                    // The character "省" is removed from names, so a province name appears without
                    // it.
                    bean.name = jsonObject.getString("name").replace("省", "");
                    bean.sheng = jsonObject.getString("sheng");
                    bean.xian = jsonObject.getString("xian");
                    bean.level = jsonObject.getInt("level");
                    bean.isSelect = false;
                }
                // The first level-2 entry after a province inserts the province entry itself into
                // city, ahead of its cities. The i > 2 check keeps the nameless synthetic entry
                // from i == 1 out of the list, so the "全部地区" group in city holds only the "全部地区"
                // entry. Picking that entry sets the label that ChooseRefresh treats as no city
                // filter.
                if (bean.level == 1) {
                    province.add(bean);
                    isSheng = false;
                    firstBean = bean;
                } else if (bean.level == 2) {
                    if (!isSheng){
                        city.add(firstBean);
                        if (i > 2){
                            city.add(bean);
                        }
                        isSheng = true;
                    }else {
                        city.add(bean);
                    }

                } else if (bean.level == 3) {
                    qu.add(bean);
                }
            }
            // The first province is the synthetic "全部地区" entry, so the right-hand list opens with
            // that group.
            SelectCityBean bean = province.get(0);
            mainAdapter.setDatas(province);
            refresh(bean);
        } catch (Exception e) {
            e.printStackTrace();
            builder.delete(0, builder.length());
            showMessage("数据出错");
            finish();
        }

    }


    /**
     * One flag per municipality, so each municipality's own entry is put into qu only once,
     * however many times it is picked.
     */
    int beijingInserted = 0, tianjinInserted = 0, shanghaiInserted = 0, chongqingInserted = 0;

    /**
     * Rebuilds temp with every entry whose sheng matches the chosen province. For the four
     * municipalities, the entries come from qu, with the municipality's own entry placed at the
     * front on its first pick; for example, choosing 北京 lists 北京 and then its districts. For any
     * other province, the entries come from city, where getData already put the province entry
     * first.
     */
    private void refresh(SelectCityBean bean) {
        temp.clear();
        String name = bean.name;
        if (name.equals("北京") || name.equals("天津") || name.equals("上海") || name.equals("重庆")) {
            if (name.equals("北京") && beijingInserted == 0) {
                bean.name = "北京";
                qu.add(0, bean);
                beijingInserted = 1;
            }
            if (name.equals("天津") && tianjinInserted == 0) {
                bean.name = "天津";
                qu.add(0, bean);
                tianjinInserted = 1;
            }
            if (name.equals("上海") && shanghaiInserted == 0) {
                bean.name = "上海";
                qu.add(0, bean);
                shanghaiInserted = 1;
            }
            if (name.equals("重庆") && chongqingInserted == 0) {
                bean.name = "重庆";
                qu.add(0, bean);
                chongqingInserted = 1;
            }

            for (int i = 0; i < qu.size(); i++) {
                SelectCityBean bean1 = qu.get(i);
                if (bean.sheng.equals(bean1.sheng)) {
                    temp.add(bean1);
                }
            }
        } else {
            for (int i = 0; i < city.size(); i++) {
                SelectCityBean bean1 = city.get(i);
                if (bean.sheng.equals(bean1.sheng)) {
                    temp.add(bean1);
                }
            }
        }

        // Redraws the right-hand list of the location popup from the rebuilt temp.
        adapter.notifyDataSetChanged();

    }

}
