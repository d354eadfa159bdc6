/*
 * Runs a two-pane encyclopedia browser: a ListView of top-level category names on one side and a
 * RecyclerView of the selected category's sub-categories on the other. initView sets up both
 * views. initData posts to the category endpoint, parses the reply with Gson into the bean field,
 * fills the list with the category names, selects the first one and shows its sub-categories.
 * Picking another row calls getData, which marks that row chosen and installs a new
 * BaikeRecyAdapter for it. The item listener is attached only in the success callback, after bean
 * is set, so row taps reach getData only once the data has arrived.
 */
package com.sz.beautyforever_doctor.ui.activity.searchBaike;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.base.BaseActivity2;
import com.sz.beautyforever_doctor.listviewholder.DataAdapter;
import com.sz.beautyforever_doctor.ui.viewholder.SearchBaiKeActivityViewHolder;
import com.sz.beautyforever_doctor.util.XUtil;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.List;

public class SearchBaiKeActivity extends BaseActivity2 implements AdapterView.OnItemClickListener {
    private ListView listView;
    private DataAdapter adapter;
    private RecyclerView recyclerView;
    private BaikeRecyAdapter baikeRecyAdapter;
    private TextView son;
    /**
     * The parsed reply; it stays null until the request succeeds, and getData reads it on every
     * selection.
     */
    private SearchBaikeBean bean;
    private LinearLayout llSon;

    @Override
    public int setLayout() {
        return R.layout.activity_search_bai_ke;
    }

    @Override
    public void initView() {
        initTitle();
        listView = (ListView) findViewById(R.id.list);
        adapter = new DataAdapter(this, listView, SearchBaiKeActivityViewHolder.class);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        adapter.setChoice_type(1);
        listView.setDividerHeight(0);
        recyclerView = (RecyclerView) findView(R.id.baike_recy);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

    }

    @Override
    public void initData() {
        XUtil.Post("http://api.example/encyclopedia/for-all", null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                bean = new Gson().fromJson(result, SearchBaikeBean.class);
                // Names are collected in reply order, so list row i matches info index i, which
                // getData uses.
                List<String> list = new ArrayList<String>();
                for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                    list.add(bean.getData().getInfo().get(i).getName());
                }
                Log.e("lisssss", list.toString());
                adapter.setDatas(list);
                // Selects and shows the first category; the reply must contain at least one
                // category, because getData(0) indexes it directly.
                adapter.putChoiced(0);
                getData(0);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(SearchBaiKeActivity.this);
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
        // The back area closes the screen.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title)).setText("整形百科");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.getItem(position);
        getData(position);
    }

    /**
     * Marks the row chosen and copies that category's sons into a fresh list, so each new adapter
     * owns its rows; the adapter is replaced rather than updated in place.
     */
    private void getData(int pos) {
        adapter.putChoiced(pos);
        List<SearchBaikeBean.DataBean.InfoBean.SonsBean> been = new ArrayList<>();
        for (int i = 0; i < bean.getData().getInfo().get(pos).getSons().size(); i++) {
            been.add(bean.getData().getInfo().get(pos).getSons().get(i));
        }
        baikeRecyAdapter = new BaikeRecyAdapter(been, this);
        recyclerView.setAdapter(baikeRecyAdapter);
    }
}
