/*
 * Lets the user pick up to three cities from a province and city list stored in the asset pcq.txt,
 * and returns the picks as a comma-separated string. getData parses the JSON into level lists and
 * fills the left ListView with provinces. Tapping a province calls refresh, which refills temp,
 * the list the right RecyclerView shows, with entries sharing its sheng. For 北京, 天津, 上海 and 重庆 it
 * draws from qu instead of city. Tapped names accumulate in has, and the title's 确定 view calls
 * save to return them through setResult.
 */
package com.sz.beautyforever_doctor.ui.activity;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.adapter.viewholder.SelectCityAdapter;
import com.sz.beautyforever_doctor.adapter.viewholder.XListOnItemClickListener;
import com.sz.beautyforever_doctor.base.BaseActivity;
import com.sz.beautyforever_doctor.bean.SelectCityBean;
import com.sz.beautyforever_doctor.listviewholder.DataAdapter;
import com.sz.beautyforever_doctor.ui.viewholder.ProvinceViewHolder;
import com.sz.beautyforever_doctor.util.HardwareUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择城市
 */
public class SelectCityActivity extends BaseActivity {
    private ListView listView;
    private SelectCityAdapter adapter;
    private RecyclerView recyclerView;

    private List<SelectCityBean> city = new ArrayList<>();
    /**
     * SelectCityAdapter is built around this list, and refresh edits it in place. Reassigning the
     * field would cut the adapter off from later updates.
     */
    private List<SelectCityBean> temp = new ArrayList<>();
    private List<SelectCityBean> province = new ArrayList<>();
    private List<SelectCityBean> qu = new ArrayList<>();
    /**
     * Keyed by name. As a HashSet, it does not keep the order in which cities were tapped when
     * save joins the names.
     */
    private Set<String> has = new HashSet<>();// 储存已经选择的城市

    private DataAdapter mainAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);

        initView();
    }

    private void initView() {
        initTitle();
        //主城市
        listView = (ListView) findViewById(R.id.province);
        //二级城市
        recyclerView = (RecyclerView) findViewById(R.id.city);

        adapter = new SelectCityAdapter(this, temp);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        mainAdapter = new DataAdapter(this, listView, ProvinceViewHolder.class);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        mainAdapter.setChoice_type(1);
        listView.setAdapter(mainAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mainAdapter.putChoiced(position);
                SelectCityBean map = (SelectCityBean) mainAdapter.getItem(position);
                refresh(map);
            }
        });
        adapter.setxListOnItemClickListener(new XListOnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                SelectCityBean map = temp.get(pos);

                // Deselecting is always allowed, and selecting is allowed only while fewer than
                // three names are held. Because names are added only when the size is not 3, the
                // size never goes above 3. For example, with 3 held, tapping an unselected city
                // shows the limit message.
                if (map.isSelect || has.size() != 3) {

                    map.isSelect = !map.isSelect;
                    String key = map.name;
                    if (has.contains(key))
                        has.remove(key);
                    else
                        has.add(key);
                    adapter.notifyDataSetChanged();
                } else {
                    showMessage("最多选择三个");
                }
            }
        });

        getData();
    }

    private void getData() {
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager am = getAssets();
        try {
            // All lines are joined with no separator before parsing, so the JSON must not rely on
            // line breaks.
            BufferedReader br = new BufferedReader(new InputStreamReader(am.open("pcq.txt")));

            String next = "";
            while (null != (next = br.readLine())) {
                stringBuilder.append(next);
            }
            JSONArray jsonArray = new JSONArray(stringBuilder.toString().trim());
            // tag records whether the current province has already been put into city.
            boolean tag = false;
            SelectCityBean proviceBean = null;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                SelectCityBean selectCityBean = new SelectCityBean();

                selectCityBean.code = jsonObject.getString("code");
                selectCityBean.di = jsonObject.getString("di");
                selectCityBean.name = jsonObject.getString("name").replace("省", "");
                selectCityBean.sheng = jsonObject.getString("sheng");
                selectCityBean.xian = jsonObject.getString("xian");

                selectCityBean.level = jsonObject.getInt("level");
                selectCityBean.isSelect = false;

                // Entries are grouped by level. For the input P1(1), C1(2), C2(2), P2(1), C3(2),
                // city becomes [P1, C1, C2, P2, C3]. Each province is inserted once, just before
                // its first level-2 entry.
                if (selectCityBean.level == 1) {
                    province.add(selectCityBean);
                    proviceBean = selectCityBean;
                    tag = false;

                } else if (selectCityBean.level == 2) {

                    if (!tag) {
                        city.add(proviceBean);
                        tag = true;
                    }
                    city.add(selectCityBean);

                } else if (selectCityBean.level == 3) {
                    qu.add(selectCityBean);
                }

            }
            // An empty province list makes get(0) throw, which is handled by the catch below.
            SelectCityBean first = province.get(0);
            mainAdapter.setDatas(province);

            refresh(first);

        } catch (Exception e) {
            e.printStackTrace();
            stringBuilder.delete(0, stringBuilder.length());
            showMessage("数据出错");
            finish();
        }
    }

    /**
     * Each flag makes sure a municipality's own bean is put at the front of qu only once, however
     * often it is tapped.
     */
    int beijingAdded = 0;
    int tianjinAdded = 0;
    int shanghaiAdded = 0;
    int chongqingAdded = 0;

    private void refresh(SelectCityBean map) {
        temp.clear();
        String name = map.name;
        if (name.equals("北京") || name.equals("天津") || name.equals("上海") || name.equals("重庆")) {
            if (name.equals("北京") && beijingAdded == 0) {
                map.name = "北京";
                qu.add(0, map);
                beijingAdded = 1;
            }
            if (name.equals("天津") && tianjinAdded == 0) {
                map.name = "天津";
                qu.add(0, map);
                tianjinAdded = 1;
            }
            if (name.equals("上海") && shanghaiAdded == 0) {
                map.name = "上海";
                qu.add(0, map);
                shanghaiAdded = 1;
            }
            if (name.equals("重庆") && chongqingAdded == 0) {
                map.name = "重庆";
                qu.add(0, map);
                chongqingAdded = 1;
            }
            // The municipality bean sits in qu at index 0, so it comes first among the entries
            // that match its sheng.
            for (int i = 0; i < qu.size(); i++) {
                SelectCityBean item = qu.get(i);
                if (map.sheng.equals(item.sheng)) {
                    temp.add(item);
                }
            }
        } else {
            // Matching uses sheng alone, so any entry in city with the same sheng is shown,
            // including the province beans that getData inserted.
            for (int i = 0; i < city.size(); i++) {
                SelectCityBean item = city.get(i);
                if (map.sheng.equals(item.sheng)) {
                    temp.add(item);
                }
            }
        }

        // temp was changed in place, so the adapter only needs to be told to redraw.
        adapter.notifyDataSetChanged();
    }

    /**
     * init  title
     */
    private void initTitle() {

        RelativeLayout back = (RelativeLayout) findViewById(R.id.rl_back);

        ImageView img_back = (ImageView) findViewById(R.id.back);
        img_back.setImageResource(R.mipmap.img_back);
        LinearLayout right = (LinearLayout) findViewById(R.id.right);
        TextView save = new TextView(this);
        // A right padding of 10dp is converted to pixels for this screen.
        int px = HardwareUtils.dip2px(this, 10);
        save.setPadding(0, 0, px, 0);
        save.setText("确定");
        save.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        save.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        right.addView(save);

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView titleTXT = (TextView) findViewById(R.id.title);
        titleTXT.setText("选择城市");
        String title = getIntent().getStringExtra("title");
        // A non-empty "title" extra replaces the default title text.
        if (!TextUtils.isEmpty(title)) titleTXT.setText(title);

    }

    private void save() {

        // The size check keeps deleteCharAt from running on an empty builder.
        if (has.size() > 0) {
            Iterator<String> it = has.iterator();
            StringBuffer sb = new StringBuffer();
            while (it.hasNext()) {
                String cu = it.next();
                sb.append(cu + ",");
            }
            Intent intent = new Intent();
            // Each name is appended with a trailing comma, and the last one is dropped: {A, B}
            // gives "A,B," and then "A,B".
            intent.putExtra("city", sb.deleteCharAt(sb.length() - 1).toString());
            setResult(RESULT_OK, intent);
            finish();
        } else {
            showMessage("请选择城市");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The adapters are dropped and the parsed lists are cleared when the activity is
        // destroyed.
        adapter = null;
        mainAdapter = null;
        city.clear();
        province.clear();
    }
}
