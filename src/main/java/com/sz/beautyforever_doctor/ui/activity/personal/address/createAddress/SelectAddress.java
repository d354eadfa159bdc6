/*
 * Loads the whole region table from the asset once, in initData, into all, then walks it in up to
 * three steps. At each step, show filters all into shown and the adapter for one level, and pick
 * either moves down a level or calls done. A tap is mapped back through shown, so shown and the
 * adapter's strings must always be filled together and in the same order. province and city
 * remember earlier picks so the final text can be built from the province, city and district
 * names; done returns it and closes the screen.
 */
package com.sz.beautyforever_doctor.ui.activity.personal.address.createAddress;

import android.content.Intent;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.base.BaseActivity2;
import com.sz.beautyforever_doctor.bean.SelectCityBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Region screen. "type" "1": pick province, city and district from assets/pcq.txt and return them
 * as one text in extra "address" (RESULT_OK). "type" "0": show the place given in extra "address".
 */
public class SelectAddress extends BaseActivity2 {
    private TextView current;
    private ListView listView;
    private ArrayAdapter<String> adapter;
    private List<SelectCityBean> all = new ArrayList<>();
    // Entries shown in the list at this step
    private List<SelectCityBean> shown = new ArrayList<>();
    private SelectCityBean province;
    /**
     * Stays null when the chosen province has no level-2 entries; pick checks for that before
     * adding a city name.
     */
    private SelectCityBean city;

    @Override
    public int setLayout() {
        return R.layout.e_activity_select_address;
    }

    @Override
    public void initView() {
        initTitle();
        current = (TextView) findView(R.id.e_address_current);
        listView = (ListView) findView(R.id.e_address_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes shown, which lines up with the adapter's strings because show
                // adds to both in the same loop.
                pick(shown.get(position));
            }
        });
    }

    @Override
    public void initData() {
        // Display mode: the given text is shown, the list is hidden and the asset is never read.
        if ("0".equals(getIntent().getStringExtra("type"))) {
            current.setText(getIntent().getStringExtra("address"));
            listView.setVisibility(View.GONE);
            return;
        }
        try {
            StringBuilder sb = new StringBuilder();
            AssetManager am = getAssets();
            // The asset is one JSON array, possibly spread over several lines; the lines are
            // concatenated without their breaks, which is harmless between JSON tokens.
            BufferedReader br = new BufferedReader(new InputStreamReader(am.open("pcq.txt"), "UTF-8"));
            String next;
            while (null != (next = br.readLine())) {
                sb.append(next);
            }
            br.close();
            JSONArray jsonArray = new JSONArray(sb.toString().trim());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                SelectCityBean bean = new SelectCityBean();
                // getString and getInt throw when a key is missing, so one incomplete entry aborts
                // the whole load and lands in the catch below.
                bean.code = jsonObject.getString("code");
                bean.di = jsonObject.getString("di");
                bean.name = jsonObject.getString("name");
                bean.sheng = jsonObject.getString("sheng");
                bean.xian = jsonObject.getString("xian");
                bean.level = jsonObject.getInt("level");
                all.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showMessage("数据出错");
            finish();
            return;
        }
        current.setText("请选择省份");
        show(1, null, null);
    }

    // Lists the entries of one level under the chosen province (and city)
    private void show(int level, String sheng, String di) {
        shown.clear();
        adapter.clear();
        for (SelectCityBean bean : all) {
            // A null filter matches everything; for example, show(3, s, null) lists every district
            // under province s, whatever its di.
            if (bean.level == level && (sheng == null || sheng.equals(bean.sheng)) && (di == null || di.equals(bean.di))) {
                shown.add(bean);
                adapter.add(bean.name);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void pick(SelectCityBean bean) {
        if (bean.level == 1) {
            province = bean;
            show(2, bean.sheng, null);
            // 直辖市没有地级市，直接列出区
            if (shown.isEmpty()) {
                show(3, bean.sheng, null);
            }
            current.setText(bean.name);
        } else if (bean.level == 2) {
            city = bean;
            show(3, bean.sheng, bean.di);
            current.setText(province.name + cityName(bean));
            // A city with no districts ends the selection here; for province P and city C the
            // returned text is P followed by C, with the suffix added by cityName.
            if (shown.isEmpty()) {
                done(province.name + cityName(bean));
            }
        } else {
            // District step: when the province had no cities, city is null and the text is the
            // province name plus the district name; otherwise the city name goes between them.
            done(province.name + (city == null ? "" : cityName(city)) + bean.name);
        }
    }

    /**
     * Adds the suffix only when the name lacks it, so a name that already ends with it is not
     * doubled.
     */
    private String cityName(SelectCityBean bean) {
        return bean.name.endsWith("市") ? bean.name : bean.name + "市";
    }

    private void done(String address) {
        setResult(RESULT_OK, new Intent().putExtra("address", address));
        finish();
    }

    private void initTitle() {
        RelativeLayout back = (RelativeLayout) findViewById(R.id.rl_back);
        ImageView backImg = (ImageView) findViewById(R.id.back);
        backImg.setImageResource(R.mipmap.img_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.title);
        // The title follows the mode, and a non-empty "title" extra overrides either choice.
        title.setText("0".equals(getIntent().getStringExtra("type")) ? "地址" : "选择地区");
        String t = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(t)) {
            title.setText(t);
        }
    }
}
