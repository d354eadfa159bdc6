/*
 * Lists demand orders for the xid passed in the Intent, loading them with a POST request and
 * parsing the JSON with Gson into JieDanBean. initData runs the first load, pull-to-refresh clears
 * the list and loads again, and load-more asks for the next page and appends it. The list "been",
 * the adapter, the page counter and the last parsed bean are shared by all three network
 * callbacks. initView must run before initData, since initData sets an adapter on the
 * XRecyclerView that initView creates. Tapping a row opens BeautyMethodActivity with that row's
 * demand order id and the same xid.
 */
package com.sz.beautyforever_doctor.ui.activity.requirementOrder.jiedan;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.adapter.viewholder.XListOnItemClickListener;
import com.sz.beautyforever_doctor.base.BaseActivity2;
import com.sz.beautyforever_doctor.ui.activity.requirementOrder.beautyMethod.BeautyMethodActivity;
import com.sz.beautyforever_doctor.util.XUtil;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JieDanListActivity extends BaseActivity2 {
    private XRecyclerView xRecyclerView;
    private List<JieDanBean.DataBean.InfoBean> been;
    private JieDanAdapter adapter;
    private JieDanBean bean;
    /**
     * Counts load-more pages. Refresh resets it to 0, and the first load and refresh send no page
     * field. For example, after a refresh the first load-more sends "1" and the next sends "2".
     */
    private int page = 0;
    private String xid = "";
    /**
     * Created once in initData, so the new adapters that onRefresh builds keep the same click
     * behaviour.
     */
    private XListOnItemClickListener xListOnItemClickListener;


    @Override
    public int setLayout() {
        return R.layout.activity_jiedan_list;
    }

    @Override
    public void initView() {
        initTitle();
        xRecyclerView = (XRecyclerView) findView(R.id.jiedan_recy);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(linearLayoutManager);

        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Clearing the list in place and building a new adapter over the same object keeps
                // the click listener, which reads "been", in step with the rows.
                page = 0;
                been.clear();
                adapter = new JieDanAdapter(JieDanListActivity.this, been, xListOnItemClickListener);
                xRecyclerView.setAdapter(adapter);
                // Like the first load, a refresh sends only xid, without a page field.
                Map<String, Object> params = new HashMap<>();
                params.put("xid", xid);
                XUtil.Post("http://api.example/demand/for-order", params, new Callback.CommonCallback<String>() {
                    //请求回调

                    @Override
                    public void onSuccess(String result) {

                        Gson gson = new Gson();
                        bean = gson.fromJson(result, JieDanBean.class);
                        // The InfoBean made on the next line is replaced at once by the parsed
                        // item, so the parsed objects themselves are stored.
                        for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                            JieDanBean.DataBean.InfoBean infoBean = new JieDanBean.DataBean.InfoBean();
                            infoBean = bean.getData().getInfo().get(i);
                            been.add(infoBean);
                        }

                        adapter.notifyDataSetChanged();

                        // Called on both success and error so the pull-to-refresh header stops its
                        // loading state.
                        xRecyclerView.refreshComplete();
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        showMessage("网络错误");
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
                // Incremented before the request, so the request asks for the next page; onError
                // takes it back.
                page++;
                // Gathers only the new page, which addData then appends to the shared list.
                List<JieDanBean.DataBean.InfoBean> datanew = new ArrayList<>();
                Map<String, Object> params = new HashMap<>();
                params.put("xid", xid);
                params.put("page", String.valueOf(page));
                XUtil.Post("http://api.example/demand/for-order", params, new Callback.CommonCallback<String>() {
                    //请求回调

                    @Override
                    public void onSuccess(String result) {

                        Gson gson = new Gson();
                        bean = gson.fromJson(result, JieDanBean.class);

                        // Any non-empty message in the response is read as the end of the data.
                        // Nothing is appended and page keeps its increased value.
                        if (bean.getData().getMessage().length() > 0) {
                            showMessage("没有数据啦");
                            xRecyclerView.loadMoreComplete();
                        } else {


                            for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                                JieDanBean.DataBean.InfoBean infoBean = new JieDanBean.DataBean.InfoBean();
                                infoBean = bean.getData().getInfo().get(i);
                                datanew.add(infoBean);
                            }

                            adapter.addData(datanew);

                            xRecyclerView.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Rolling back means a retry asks for the same page again.
                        page--;
                        showMessage("网络错误");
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
        xid = getIntent().getStringExtra("xid");
        // The item is looked up at click time, so it matches whatever the list holds when the row
        // is tapped.
        xListOnItemClickListener = new XListOnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                startActivity(new Intent(JieDanListActivity.this, BeautyMethodActivity.class)
                        .putExtra("demandID", been.get(pos).getDemandOrderId())
                        .putExtra("xid", xid));
            }
        };
        // The list and the first adapter are created here, after xid is read, so the first request
        // and the click handler both have it.
        been = new ArrayList<>();
        adapter = new JieDanAdapter(this, been, xListOnItemClickListener);
        xRecyclerView.setAdapter(adapter);

        Map<String, Object> params = new HashMap<>();
        params.put("xid", xid);
        XUtil.Post("http://api.example/demand/for-order", params, new Callback.CommonCallback<String>() {
            //请求回调

            @Override
            public void onSuccess(String result) {

                Gson gson = new Gson();
                bean = gson.fromJson(result, JieDanBean.class);

                // Appends the first page. There is no refreshComplete call here because no pull
                // gesture started this load.
                for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                    JieDanBean.DataBean.InfoBean infoBean = new JieDanBean.DataBean.InfoBean();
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

    /**
     * Sets up the back button, which closes the screen, and the title. A non-empty "title" extra
     * replaces the default text.
     */
    private void initTitle() {
        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setImageResource(R.mipmap.img_back);
        rl_back.setOnClickListener(new View.OnClickListener() {// 点击返回事件
            public void onClick(View v) {
                finish();
            }
        });

        TextView title = (TextView) findViewById(R.id.title);
        title.setText("接单列表");
        String value = getIntent().getStringExtra("title");
        // TextUtils.isEmpty is true for both null and "", so a missing extra keeps the default
        // title.
        if (!TextUtils.isEmpty(value)) {
            title.setText(value);
        }
    }


}
