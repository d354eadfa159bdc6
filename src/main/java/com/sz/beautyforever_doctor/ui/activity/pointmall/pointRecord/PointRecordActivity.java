/*
 * Lists the current user's point exchanges in a pull-to-refresh, load-more list, posting the user
 * id and type "2" to the for-all endpoint. initData builds the item click listener, the first list
 * and its adapter, and loads the first batch without a page parameter; onRefresh replaces the list
 * and adapter and reloads the same way; onLoadMore asks for the next page number and hands its
 * records to adapter.addData. The item listener indexes whatever list the field been holds, and a
 * tapped row opens DuihaunDetailActivity with that record's jfid, photo, name and price. initData
 * uses the recycler view that initView looks up.
 */
package com.sz.beautyforever_doctor.ui.activity.pointmall.pointRecord;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.adapter.viewholder.XListOnItemClickListener;
import com.sz.beautyforever_doctor.base.BaseActivity2;
import com.sz.beautyforever_doctor.util.XUtil;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PointRecordActivity extends BaseActivity2 {
    /**
     * Built once in initData and passed to every adapter; it reads been when a row is clicked, not
     * when it is created.
     */
    private XListOnItemClickListener xListOnItemClickListener;
    private XRecyclerView xRecyclerView;
    private PointRecordBean bean;
    /**
     * The list that backs the current adapter; onRefresh swaps in a new one.
     */
    private List<PointRecordBean.DataBean.InfoBean> been;
    private PointRecordAdapter adapter;
    private String uid = "";
    /**
     * Last page number requested by load-more; 0 means only the unpaged first batch has been
     * loaded.
     */
    private int page = 0;

    @Override
    public int setLayout() {
        return R.layout.activity_point_record;
    }

    @Override
    public void initView() {
        initTitle();
        xRecyclerView = (XRecyclerView) findView(R.id.point_record_recy);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(linearLayoutManager);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Reset so that the next load-more asks for page 1 again.
                page = 0;
                been.clear();
                // A fresh list and adapter are created, and the click listener indexes this new
                // list from now on.
                been = new ArrayList<>();
                adapter = new PointRecordAdapter(PointRecordActivity.this, been, xListOnItemClickListener);
                xRecyclerView.setAdapter(adapter);
                Map<String, Object> map = new HashMap<>();
                map.put("user_id", uid);
                map.put("type", "2");
                XUtil.Post("http://api.example/sign/for-all", map, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        bean = new Gson().fromJson(result, PointRecordBean.class);
                        // Each record is appended, then the adapter is notified once and the
                        // refresh indicator is stopped.
                        for (int x = 0; x < bean.getData().getInfo().size(); x++) {
                            PointRecordBean.DataBean.InfoBean infoBean = new PointRecordBean.DataBean.InfoBean();
                            infoBean = bean.getData().getInfo().get(x);
                            been.add(infoBean);
                        }
                        adapter.notifyDataSetChanged();
                        xRecyclerView.refreshComplete();
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Stops the refresh indicator on failure so the user can pull again.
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
                // Incremented before the request: after a refresh page goes from 0 to 1, so the
                // first load-more asks for "1" and the next for "2".
                page++;
                // Collects only this page's records before they are handed to the adapter.
                final List<PointRecordBean.DataBean.InfoBean> been1 = new ArrayList<>();
                Map<String, Object> map = new HashMap<>();
                map.put("user_id", uid);
                map.put("type", "2");
                map.put("page", String.valueOf(page));
                XUtil.Post("http://api.example/sign/for-all", map, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        bean = new Gson().fromJson(result, PointRecordBean.class);
                        // The end of the data is detected by an exact match on the server's
                        // message text; nothing is added and page is not rolled back.
                        if (bean.getData().getMessage().equals("没有数据啦")) {
                            showMessage("没有数据啦");
                            xRecyclerView.loadMoreComplete();
                        } else {
                            for (int x = 0; x < bean.getData().getInfo().size(); x++) {
                                PointRecordBean.DataBean.InfoBean infoBean = new PointRecordBean.DataBean.InfoBean();
                                infoBean = bean.getData().getInfo().get(x);
                                been1.add(infoBean);
                            }
                            adapter.addData(been1);
                            xRecyclerView.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Rolled back on error so that the next load-more retries the same page
                        // number.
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
        uid = getSharedPreferences("did", 0).
                getString("did", "");
        xListOnItemClickListener = new XListOnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // pos indexes been; the record's jfid is sent under "jid", which is the key
                // DuihaunDetailActivity reads.
                startActivity(new Intent(PointRecordActivity.this, DuihaunDetailActivity.class).putExtra("jid", been.get(pos).getJfid()).putExtra("img", been.get(pos).getPhoto()).putExtra("title", been.get(pos).getName()).putExtra("jifen", been.get(pos).getPrice()));
            }
        };
        // Initial list and adapter; initData loads the first batch into them with no page
        // parameter.
        been = new ArrayList<>();
        adapter = new PointRecordAdapter(this, been, xListOnItemClickListener);
        xRecyclerView.setAdapter(adapter);
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", uid);
        map.put("type", "2");
        XUtil.Post("http://api.example/sign/for-all", map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                bean = new Gson().fromJson(result, PointRecordBean.class);
                for (int x = 0; x < bean.getData().getInfo().size(); x++) {
                    PointRecordBean.DataBean.InfoBean infoBean = new PointRecordBean.DataBean.InfoBean();
                    infoBean = bean.getData().getInfo().get(x);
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

    /**
     * 初始化标题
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
        title.setText("兑换记录");
    }

}
