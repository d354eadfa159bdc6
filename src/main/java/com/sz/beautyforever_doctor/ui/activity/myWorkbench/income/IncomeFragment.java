/*
 * Loads one period's income list and its total for the id stored under "did", and shows them in a
 * pull-to-refresh list. createFragment stores the URL, sign and status in the arguments; initData
 * reads them back and sends two independent POSTs that share one map. In that map, status goes out
 * as "condition" and "type" is fixed at "2". Pull-to-refresh repeats only the list request with a
 * new adapter, and load-more is switched off.
 */
package com.sz.beautyforever_doctor.ui.activity.myWorkbench.income;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.base.FatherFragment;
import com.sz.beautyforever_doctor.ui.activity.myWorkbench.TotalBean;
import com.sz.beautyforever_doctor.util.XUtil;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;

public class IncomeFragment extends FatherFragment {
    private String url;
    private String sign;
    private String status;
    private String uid;
    private XRecyclerView xRecyclerView;
    private IncomeAdapter adapter;
    private int page = 0;
    private TextView total;
    private IncomeBean bean;

    /**
     * Values go into the arguments Bundle, which Android restores when the fragment is recreated.
     * initData reads the keys "orderUrl", "sign" and "status" back from it.
     */
    public static Fragment createFragment(String orderUrl, String sign, String status) {
        Fragment fragment = new IncomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orderUrl", orderUrl);
        bundle.putString("sign", sign);
        bundle.putString("status", status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_requirement;
    }

    @Override
    public void initView(View view) {
        xRecyclerView = findView(R.id.requ_recy, view);
        findView(R.id.btn_take_photo, view).setVisibility(View.VISIBLE);
        total = findView(R.id.total,view);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(manager);
        // Load-more is disabled, so onLoadMore below is never triggered and only pull-to-refresh
        // sends further requests.
        xRecyclerView.setLoadingMoreEnabled(false);
    }

    @Override
    public void initData() {
        SharedPreferences preferences = context.getSharedPreferences("did", Context.MODE_PRIVATE);
        // Reads the id from the "did" preferences file; if none was saved it is "", and that is
        // sent unchanged.
        uid = preferences.getString("did", "");
        Bundle bundle = getArguments();
        url = bundle.getString("orderUrl");
        sign = bundle.getString("sign");
        status = bundle.getString("status");
        adapter = new IncomeAdapter(context);
        Map<String, Object> maps = new HashMap<>();
        maps.put("did", uid);
        maps.put("type", "2");
        maps.put("condition", status);

        // The adapter is attached only once a response arrives, so the list stays empty until
        // then. Errors and cancellations leave it that way without any message.
        XUtil.Post(url, maps, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                bean = new Gson().fromJson(result, IncomeBean.class);
                adapter.setBean(bean);
                xRecyclerView.setAdapter(adapter);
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


        // Runs alongside the list request, and the two responses may arrive in either order. The
        // total is shown as "总收入：¥" followed by the returned info value.
        XUtil.Post("http://api.clinic.example/doctor/total-manage", maps, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                TotalBean totalBean = new Gson().fromJson(result,TotalBean.class);
                total.setText("总收入：¥"+totalBean.getData().getInfo());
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


        // Each refresh builds a new adapter and request map. refreshComplete is called on success,
        // error or cancel, so the refresh header always stops. onFinished does nothing, which
        // keeps that call to one per outcome.
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 0;
                adapter = new IncomeAdapter(context);
                Map<String, Object> maps = new HashMap<>();
                maps.put("did", uid);
                maps.put("type", "2");
                maps.put("condition", status);
                XUtil.Post(url, maps, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        bean = new Gson().fromJson(result, IncomeBean.class);
                        adapter.setBean(bean);
                        xRecyclerView.setAdapter(adapter);
                        xRecyclerView.refreshComplete();
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        xRecyclerView.refreshComplete();
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                        xRecyclerView.refreshComplete();
                    }

                    @Override
                    public void onFinished() {

                    }
                });

            }

            @Override
            public void onLoadMore() {

            }
        });

    }
}
