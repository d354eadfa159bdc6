/*
 * Lists the entries linked to the stored did, loaded page by page from the generalize endpoint
 * into an XRecyclerView, and opens UserMainActivity when a row is tapped. initView builds the
 * title and wires pull-to-refresh and load-more. initData reads the did, creates the shared list
 * been and its MyExtensionAdapter, and loads the first page. Every callback writes into the same
 * fields been, bean, adapter and page, and initData uses the xRecyclerView that initView sets.
 */
package com.sz.beautyforever_doctor.ui.activity.myWorkbench;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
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
import com.sz.beautyforever_doctor.ui.activity.userMain.UserMainActivity;
import com.sz.beautyforever_doctor.util.XUtil;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyExtension extends BaseActivity2 {
    private String uid = "";
    private XRecyclerView xRecyclerView;
    private MyExtensionAdapter adapter;
    private ExtensionBean bean;
    private List<ExtensionBean.DataBean.InfoBean> been;
    private XListOnItemClickListener xListOnItemClickListener;
    /**
     * Last page asked for by load more; refresh resets it to 0, so the first load more sends "1".
     */
    private int page = 0;
    private TextView jiNum;

    @Override
    public int setLayout() {
        return R.layout.activity_my_integral;
    }

    @Override
    public void initView() {
        initTitle();
        xRecyclerView = (XRecyclerView) findView(R.id.duihuan_recy);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        xRecyclerView.setLayoutManager(linearLayoutManager);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh clears been and attaches a fresh adapter over it before the request, so
                // old rows vanish at once; like the first load, it sends no page field.
                page = 0;
                been.clear();
                adapter = new MyExtensionAdapter(MyExtension.this, been, xListOnItemClickListener);
                xRecyclerView.setAdapter(adapter);
                Map<String, Object> map1 = new HashMap<>();
                map1.put("did", uid);

                XUtil.Post("http://api.example/cosmetology/generalize", map1, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        bean = new Gson().fromJson(result, ExtensionBean.class);
                        // Every info entry of the reply is appended to been, then the adapter
                        // redraws and the refresh spinner stops.
                        for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                            ExtensionBean.DataBean.InfoBean bn = new ExtensionBean.DataBean.InfoBean();
                            bn = bean.getData().getInfo().get(i);
                            been.add(bn);
                        }
                        adapter.notifyDataSetChanged();
                        xRecyclerView.refreshComplete();

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // On failure only the spinner stops, and been stays empty.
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
                // Incremented before the request; e.g. with page at 1 this call sends "2".
                page++;
                List<ExtensionBean.DataBean.InfoBean> been1 = new ArrayList<>();
                Map<String, Object> map1 = new HashMap<>();
                map1.put("did", uid);
                map1.put("page", String.valueOf(page));
                XUtil.Post("http://api.example/cosmetology/generalize", map1, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        bean = new Gson().fromJson(result, ExtensionBean.class);
                        // The no-more-data message brings up a toast and adds nothing, while page
                        // keeps its incremented value.
                        if (bean.getData().getMessage().equals("没有数据啦")) {
                            showMessage("没有数据啦");
                            xRecyclerView.loadMoreComplete();
                        } else {
                            for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                                ExtensionBean.DataBean.InfoBean bn = new ExtensionBean.DataBean.InfoBean();
                                bn = bean.getData().getInfo().get(i);
                                been1.add(bn);
                            }
                            // addData appends into the adapter's list, which is this activity's
                            // been, so the click listener can reach the new rows by position.
                            adapter.addData(been1);
                            xRecyclerView.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Rolls page back so a retry asks for the same page; e.g. a failed "3"
                        // leaves page at 2, and the next attempt sends "3" again.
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
        // An empty string when no did preference exists; the requests still send it.
        uid = getSharedPreferences("did", Context.MODE_PRIVATE).getString("did", "");

        xListOnItemClickListener = new XListOnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes been, which the adapter shares, and that row's getUser_id
                // goes out as the "user" extra.
                startActivity(new Intent(MyExtension.this, UserMainActivity.class).putExtra("user", been.get(position).getUser_id()));
            }
        };
        // Created before the adapter because the adapter keeps this exact list and appends to it.
        been = new ArrayList<>();

        adapter = new MyExtensionAdapter(this, been, xListOnItemClickListener);
        xRecyclerView.setAdapter(adapter);
        Map<String, Object> map1 = new HashMap<>();
        map1.put("did", uid);

        XUtil.Post("http://api.example/cosmetology/generalize", map1, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The first page fills been and redraws; no spinner needs stopping here.
                bean = new Gson().fromJson(result, ExtensionBean.class);
                for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                    ExtensionBean.DataBean.InfoBean bn = new ExtensionBean.DataBean.InfoBean();
                    bn = bean.getData().getInfo().get(i);
                    been.add(bn);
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
     * The back button finishes the activity, and a non-empty "title" intent extra replaces the
     * fixed title.
     */
    private void initTitle() {
        RelativeLayout img_back = (RelativeLayout) findViewById(R.id.rl_back);
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setImageResource(R.mipmap.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("我的推广");
        String intentTitle = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(intentTitle)) {
            title.setText(intentTitle);
        }
    }
}
