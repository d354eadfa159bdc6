/*
 * Shows one status tab of the doctor's demand orders in an XRecyclerView, loading pages from a URL
 * passed in through createFragment. initData reads the arguments and the stored doctor id, builds
 * the three tap callbacks, creates the adapter over a shared list and posts the first request.
 * Pull-to-refresh clears that list and posts again; load-more posts with an incremented page and
 * appends. Because the list been is shared with the adapter, tap handlers index into the same rows
 * that are displayed. The loading listener set in initView uses been, the adapter and the
 * callbacks, which exist only after initData has run.
 */
package com.sz.beautyforever_doctor.ui.activity.myWorkbench.manager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sz.beautyforever_doctor.App;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.adapter.viewholder.XListOnItemClickListener;
import com.sz.beautyforever_doctor.base.FatherFragment;
import com.sz.beautyforever_doctor.ui.activity.myWorkbench.center.detail.RequDetailActivity;
import com.sz.beautyforever_doctor.ui.activity.myWorkbench.center.detail.fangan.FanganActivity;
import com.sz.beautyforever_doctor.util.XUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

public class ManagerFragment extends FatherFragment {

    private XRecyclerView xRecyclerView;
    private List<ManagerBean.DataBean.InfoBean> been;
    private ManagerBean bean;
    private ManagerAdapter adapter;
    private String url, sign, status,uid;
    /**
     * Page counter used only by load-more; refresh resets it to 0, and neither the first load nor
     * a refresh sends a page parameter.
     */
    private int page = 0;
    private XListOnItemClickListener xListOnItemClickListener;
    private ManagerAdapter.Btn1Click btn1Click;
    private ManagerAdapter.Btn2Click btn2Click;

    /**
     * Stores url, sign and status in the arguments bundle for initData to read back. initData
     * calls getArguments with no fallback, so the fragment expects to be created this way.
     */
    public static Fragment createFragment(String url, String sign, String status) {
        Fragment fragment = new ManagerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orderUrl", url);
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
        xRecyclerView = (XRecyclerView) findView(R.id.my_mall_recy,view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(layoutManager);

        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                // Reset before clearing, so the next load-more sends page "1". The adapter is
                // rebuilt on the same cleared list object, so callbacks that read been still match
                // the rows.
                page = 0;
                been.clear();
                adapter = new ManagerAdapter(context, been, xListOnItemClickListener,btn1Click,btn2Click);
                xRecyclerView.setAdapter(adapter);
                Map<String, Object> map = new HashMap<>();
                map.put("status", status);
                map.put("did", uid);
                // Sends the same request as the first load in initData (status and did, no page).
                // Unlike that one, it calls refreshComplete on success and on error to stop the
                // pull indicator.
                XUtil.Post(url, map, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        ManagerBean bean = new Gson().fromJson(result,ManagerBean.class);
                        for (int i=0; i<bean.getData().getInfo().size(); i++) {
                            ManagerBean.DataBean.InfoBean infoBean = new ManagerBean.DataBean.InfoBean();
                            infoBean = bean.getData().getInfo().get(i);
                            been.add(infoBean);
                        }
                        adapter.notifyDataSetChanged();
                        xRecyclerView.refreshComplete();
                    }
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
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
            public void onLoadMore() {
                // Incremented before the request so its string form is the page requested: after a
                // refresh, page goes from 0 to 1 and "1" is posted.
                page++;
                final List<ManagerBean.DataBean.InfoBean> been1 = new ArrayList<>();
                Map<String, Object> map = new HashMap<>();
                map.put("status", status);
                map.put("did", uid);
                map.put("page", String.valueOf(page));
                XUtil.Post(url, map, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        ManagerBean bean = new Gson().fromJson(result,ManagerBean.class);
                        // A non-empty message in the response is taken as the end of the data: a
                        // toast is shown and nothing is appended.
                        if (bean.getData().getMessage().length() > 0) {
                            showToast("没有数据啦");
                            xRecyclerView.loadMoreComplete();
                        }else {
                            for (int i=0; i<bean.getData().getInfo().size(); i++) {
                                ManagerBean.DataBean.InfoBean infoBean = new ManagerBean.DataBean.InfoBean();
                                infoBean = bean.getData().getInfo().get(i);
                                been1.add(infoBean);
                            }
                            // Rows are gathered in a separate list and appended through addData,
                            // which also adds them to the shared been list.
                            adapter.addData(been1);
                            xRecyclerView.loadMoreComplete();
                        }
                    }
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Rolls the counter back so the next load-more asks for the same page
                        // again: a failed "2" leaves page at 1, and the retry posts "2".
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
        });
    }

    @Override
    public void initData() {
        // The doctor id comes from the "did" preferences file under the "did" key; an empty string
        // is sent if it was never stored.
        SharedPreferences sharedPreferences = context.getSharedPreferences("did", Context.MODE_PRIVATE);
        uid = sharedPreferences.getString("did", "");
        Bundle arg = getArguments();
        url = arg.getString("orderUrl");
        Log.e("urllll",url);
        sign = arg.getString("sign");
        status = arg.getString("status");
        // A row tap opens the detail screen with the row's xid, a fixed type "1" and the row's
        // status.
        xListOnItemClickListener = new XListOnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                startActivity(new Intent(context, RequDetailActivity.class)
                        .putExtra("xid",been.get(pos).getXid())
                        .putExtra("type","1")
                        .putExtra("status",been.get(pos).getStatus()));
            }
        };
        // Only statuses "0" and "2" act on btn1; for status "1" the button shows a label but a tap
        // does nothing.
        btn1Click = new ManagerAdapter.Btn1Click() {
            @Override
            public void btn1Click(int pos) {
                if (been.get(pos).getStatus().equals("0")){
                    startActivity(new Intent(context, FanganActivity.class)
                            .putExtra("xid",been.get(pos).getXid())
                            .putExtra("type","0"));
                }else if (been.get(pos).getStatus().equals("2")){
                    // Registers the host activity with App under the key "manager" before opening
                    // the completion screen with the finish endpoint and type "1".
                    App.addDestoryActivity(getActivity(),"manager");
                    startActivity(new Intent(context, SureComplete.class)
                            .putExtra("xid",been.get(pos).getXid())
                            .putExtra("url","http://api.example/demand/for-finish")
                            .putExtra("type","1"));
                }
            }
        };
        btn2Click = new ManagerAdapter.Btn2Click() {
            @Override
            public void btn2Click(int pos) {
                // Only status "1" acts on btn2, opening the plan screen with type "1" and a fixed
                // title; for other statuses btn2 only shows a label.
                if (been.get(pos).getStatus().equals("1")){
                    startActivity(new Intent(context, FanganActivity.class)
                            .putExtra("type","1")
                            .putExtra("xid",been.get(pos).getXid())
                            .putExtra("title","整形方案"));
                }
            }
        };
        // been must exist before the adapter is created, because the adapter keeps this same
        // reference for its whole life.
        been = new ArrayList<>();
        adapter = new ManagerAdapter(context, been, xListOnItemClickListener,btn1Click,btn2Click);
        xRecyclerView.setAdapter(adapter);
        Map<String, Object> map = new HashMap<>();
        map.put("did", uid);
        map.put("status", status);
        // Initial load fills been and notifies the adapter; errors are ignored here, which leaves
        // the list empty until a refresh.
        XUtil.Post(url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                bean = new Gson().fromJson(result,ManagerBean.class);
                for (int i=0; i<bean.getData().getInfo().size(); i++) {
                    ManagerBean.DataBean.InfoBean infoBean = new ManagerBean.DataBean.InfoBean();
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
