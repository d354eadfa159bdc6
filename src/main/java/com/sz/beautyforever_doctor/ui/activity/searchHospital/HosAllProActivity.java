/*
 * Shows a paged list of one hospital's products through the BaseActivity2 hooks setLayout,
 * initView and initData. initView builds the list, the adapter with its tap handler and the paging
 * listener, and initData reads the hid extra and requests page 0. load() sends hid and page and
 * either replaces the rows on page 0 or appends later pages. page is shared by both gestures and
 * is decremented when a later page fails.
 */
package com.sz.beautyforever_doctor.ui.activity.searchHospital;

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
import com.sz.beautyforever_doctor.ui.activity.shopBeauty.ShopBeautyAdapter;
import com.sz.beautyforever_doctor.ui.activity.shopBeauty.ShopBeautyBean;
import com.sz.beautyforever_doctor.ui.activity.shopBeauty.shopDetail.GoodsDetailActivity;
import com.sz.beautyforever_doctor.util.XUtil;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 医院全部项目: every product of the hospital given by the "hid" extra, with pull-to-refresh and
 * load-more. A tap opens the product.
 */
public class HosAllProActivity extends BaseActivity2 {
    private XRecyclerView xRecyclerView;
    private ShopBeautyAdapter adapter;
    /**
     * Passed to the adapter and indexed by the tap handler, so its order must match the rows on
     * screen.
     */
    private List<ShopBeautyBean.DataBean.InfoBean> been = new ArrayList<>();
    private String hid;
    /**
     * Zero-based page index; 0 is the first page.
     */
    private int page = 0;

    @Override
    public int setLayout() {
        return R.layout.activity_hos_all_pro;
    }

    @Override
    public void initView() {
        ((ImageView) findViewById(R.id.back)).setImageResource(R.mipmap.img_back);
        ((RelativeLayout) findViewById(R.id.rl_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title)).setText("全部项目");
        xRecyclerView = (XRecyclerView) findViewById(R.id.list);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ShopBeautyAdapter(been, this, new XListOnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // Rows with an empty pid are skipped, so only a non-empty pid opens the detail
                // screen.
                if (been.get(pos).getPid().length() > 0) {
                    startActivity(new Intent(HosAllProActivity.this, GoodsDetailActivity.class)
                            .putExtra("pid", been.get(pos).getPid()));
                }
            }
        });
        xRecyclerView.setAdapter(adapter);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting to 0 makes the reply replace the rows instead of appending.
                page = 0;
                load();
            }

            @Override
            public void onLoadMore() {
                // Advanced before the request; a failure steps it back in onError.
                page++;
                load();
            }
        });
    }

    @Override
    public void initData() {
        // Read before the first load because every request carries it; a missing extra leaves it
        // null.
        hid = getIntent().getStringExtra("hid");
        load();
    }

    /**
     * Page 0 replaces the rows, later pages are appended; "没有数据啦" ends the paging.
     */
    private void load() {
        Map<String, Object> map = new HashMap<>();
        map.put("hid", hid);
        map.put("page", String.valueOf(page));
        XUtil.Post("http://api.example/product/recommend", map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ShopBeautyBean bean = new Gson().fromJson(result, ShopBeautyBean.class);
                // The end-of-data message stops paging only after page 0; a first page is always
                // applied, clearing the old rows first.
                if (page > 0 && bean.getData().getMessage().equals("没有数据啦")) {
                    showMessage("没有数据啦");
                } else {
                    if (page == 0) {
                        // Only a first-page reply clears the list, so later pages append behind
                        // the rows already shown.
                        been.clear();
                    }
                    adapter.addData(bean.getData().getInfo());
                }
                // Both completions run whichever gesture started the request, so no spinner is
                // left running.
                xRecyclerView.refreshComplete();
                xRecyclerView.loadMoreComplete();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Steps back a failed load-more so a retry asks for the same page: page 2 fails,
                // page returns to 1, and the next load-more asks for 2 again. Page 0 stays 0.
                if (page > 0) {
                    page--;
                }
                xRecyclerView.refreshComplete();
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
}
