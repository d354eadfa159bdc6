/*
 * Lists the doctor's mall entries for one status, with pull-to-refresh and paged load-more.
 * initView sets up the list and its loading listener. initData reads the arguments and the "did"
 * id, builds the click callbacks, creates the shared list and adapter, and sends the first
 * request. The fragment and every adapter it creates share one list, so the click callbacks index
 * that list by adapter position. Refresh clears the list and reloads without a page field;
 * load-more raises page and appends the next results.
 */
package com.sz.beautyforever_doctor.ui.activity.myWorkbench.mall;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sz.beautyforever_doctor.App;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.adapter.viewholder.XListOnItemClickListener;
import com.sz.beautyforever_doctor.base.FatherFragment;
import com.sz.beautyforever_doctor.ui.activity.myWorkbench.manager.SureComplete;
import com.sz.beautyforever_doctor.ui.activity.order.orderDetail.OrderDetailsActivity;
import com.sz.beautyforever_doctor.ui.activity.shopBeauty.shopDetail.GoodsDetailActivity;
import com.sz.beautyforever_doctor.util.XUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

public class MallFragment extends FatherFragment {

    /**
     * Set in initData: url, sign and status from the arguments, uid from the "did" preference.
     */
    private String url, uid, sign, status;
    private XRecyclerView recyclerView;
    private MallAdapter adapter;
    /**
     * Page counter. The first load and refreshes send no page field, and load-more sends 1, 2, 3
     * and so on.
     */
    private int page = 0;
    private LinearLayout empty;
    private XListOnItemClickListener xListOnItemClickListener;
    private MallAdapter.Btn2Click btn2Click;

    private MallBean bean;
    /**
     * Created once in initData and passed to every MallAdapter. Items added or cleared here reach
     * the adapter after a notify.
     */
    private List<MallBean.DataBean.InfoBean> been;

    public static Fragment createFragment(String orderUrl, String sign, String status) {
        Fragment fragment = new MallFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orderUrl", orderUrl);
        bundle.putString("sign", sign);
        bundle.putString("status", status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_my_mall;
    }

    @Override
    public void initView(View view) {
        recyclerView = findView(R.id.my_mall_recy, view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The listener is set here, but its callbacks read been, url, status and uid, which are
        // only assigned in initData.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 0;
                // The list is cleared in place rather than replaced, so the new adapter and the
                // click callbacks still index the same object.
                been.clear();
                adapter = new MallAdapter(been, context, xListOnItemClickListener, btn2Click);
                recyclerView.setAdapter(adapter);
                // Same request as the first load, with no "page" field.
                Map<String, Object> map = new HashMap<>();
                map.put("status", status);
                map.put("did", uid);
                XUtil.Post(url, map, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        MallBean bean = new Gson().fromJson(result, MallBean.class);
                        // Appends each returned entry to the shared list, then redraws it.
                        for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                            MallBean.DataBean.InfoBean infoBean = new MallBean.DataBean.InfoBean();
                            infoBean = bean.getData().getInfo().get(i);
                            been.add(infoBean);
                        }
                        adapter.notifyDataSetChanged();
                        recyclerView.refreshComplete();
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // An error stops the refresh header; cancellation does nothing.
                        recyclerView.refreshComplete();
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
            public void onLoadMore() {
                // page is raised before the request and lowered again in onError, so a failed
                // attempt asks for the same page next time. For example, page goes 0 to 1 and "1"
                // is sent; if that fails it returns to 0.
                page++;
                final List<MallBean.DataBean.InfoBean> moreItems = new ArrayList<>();
                Map<String, Object> map = new HashMap<>();
                map.put("status", status);
                map.put("did", uid);
                map.put("page", String.valueOf(page));
                XUtil.Post(url, map, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        MallBean bean = new Gson().fromJson(result, MallBean.class);
                        // A non-empty message is taken to mean there are no more items. A toast is
                        // shown and loading stops without appending anything.
                        if (bean.getData().getMessage().length() > 0) {
                            showToast("没有数据啦");
                            recyclerView.loadMoreComplete();
                        } else {
                            for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                                MallBean.DataBean.InfoBean infoBean = new MallBean.DataBean.InfoBean();
                                infoBean = bean.getData().getInfo().get(i);
                                moreItems.add(infoBean);
                            }
                            // Appends through the adapter, whose list is the shared list itself.
                            adapter.addData(moreItems);
                            recyclerView.loadMoreComplete();

                        }
                    }


                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        page--;
                        recyclerView.loadMoreComplete();
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
        });

    }

    @Override
    public void initData() {

        SharedPreferences preferences = context.getSharedPreferences("did", Context.MODE_PRIVATE);
        uid = preferences.getString("did", "");

        Bundle bundle = getArguments();
        url = bundle.getString("orderUrl");
        Log.e("urllll", url);
        sign = bundle.getString("sign");
        status = bundle.getString("status");
        // Tapping a type "1" row opens GoodsDetailActivity with its pid. Any other row opens
        // OrderDetailsActivity with its sid and status.
        xListOnItemClickListener = new XListOnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                if (been.get(pos).getType().equals("1")) {
                    startActivity(new Intent(context, GoodsDetailActivity.class).putExtra("pid", been.get(pos).getPid()));
                } else {
                    startActivity(new Intent(context, OrderDetailsActivity.class).putExtra("sid", been.get(pos).getSid()).putExtra("status", been.get(pos).getStatus()));
                }
            }
        };
        // The button acts only for status "1". It registers the host activity with
        // App.addDestoryActivity under "mall", then opens SureComplete with the sid, the
        // order-confirm endpoint and type "0". All other statuses do nothing.
        btn2Click = new MallAdapter.Btn2Click() {
            @Override
            public void btn2Click(int position) {
                if (been.get(position).getStatus().equals("1")) {
                    App.addDestoryActivity(getActivity(), "mall");
                    startActivity(new Intent(context, SureComplete.class).
                            putExtra("sid", been.get(position).getSid())
                            .putExtra("url", "http://api.clinic.example/doctor/order-confirm")
                            .putExtra("type", "0"));
                }
            }
        };
        // The list is created before the adapter, and the adapter before the first request, so
        // responses and clicks all use this one instance.
        been = new ArrayList<>();
        adapter = new MallAdapter(been, context, xListOnItemClickListener, btn2Click);
        recyclerView.setAdapter(adapter);
        Map<String, Object> map = new HashMap<>();
        map.put("status", status);
        map.put("did", uid);
        // First load; entries are appended to the shared list, and errors or cancellations leave
        // the list empty.
        XUtil.Post(url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MallBean bean = new Gson().fromJson(result, MallBean.class);
                for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                    MallBean.DataBean.InfoBean infoBean = new MallBean.DataBean.InfoBean();
                    infoBean = bean.getData().getInfo().get(i);
                    been.add(infoBean);
                }
                adapter.notifyDataSetChanged();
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
}
