/*
 * Shows a doctor's sales records in a pull-to-refresh, load-more list fed by the volume endpoint.
 * initView builds the title bar and the XRecyclerView listeners, and initData reads the doctor id
 * and makes the first request. Every response is parsed with Gson into SalesBean, and its info
 * items go into the list. Refresh and the first load append into the list that the adapter shares,
 * while load more hands each new page to the adapter's addData. The page field connects the two
 * paths: refresh resets it and load more advances it.
 */
package com.sz.beautyforever_doctor.ui.activity.myWorkbench;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.adapter.viewholder.XListOnItemClickListener;
import com.sz.beautyforever_doctor.base.BaseActivity2;
import com.sz.beautyforever_doctor.ui.activity.myIntegral.PointRuleActivity;
import com.sz.beautyforever_doctor.util.HardwareUtils;
import com.sz.beautyforever_doctor.util.XUtil;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TodaySales extends BaseActivity2 {
    private TextView jiNum;
    /**
     * Holds the most recently parsed response. Each success callback overwrites it before reading
     * its data and info list.
     */
    private SalesBean bean;
    /**
     * Doctor id read from the "did" preference file in initData. It stays the empty string if
     * nothing was stored, and it is sent as the did parameter of every request.
     */
    private String uid = "";
    /**
     * The adapter holds this same list, so rows appear when items are appended here and
     * notifyDataSetChanged is called.
     */
    private List<SalesBean.DataBean.InfoBean> been;
    private MyTodaySalesAdapter adapter;
    private XRecyclerView xRecyclerView;
    private XListOnItemClickListener xListOnItemClickListener;
    /**
     * Number of the last page requested. 0 stands for the first load, which sends no page
     * parameter, and load more sends page+1.
     */
    private int page = 0;

    @Override
    public int setLayout() {
        return R.layout.activity_my_integral;
    }

    @Override
    public void initView() {
        // initTitle runs before the list is set up, so the back button and title are ready even
        // while data loads.
        initTitle();
        xRecyclerView = (XRecyclerView) findView(R.id.duihuan_recy);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(layoutManager);
        // Both callbacks post to the same endpoint with did. Only load more adds a page parameter.
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resets paging and empties the shared list before the request. A fresh adapter is
                // then attached over that same list, so stale rows vanish at once instead of after
                // the response.
                page = 0;
                been.clear();
                adapter = new MyTodaySalesAdapter(TodaySales.this, been, xListOnItemClickListener);
                xRecyclerView.setAdapter(adapter);
                Map<String, Object> map = new HashMap<>();
                map.put("did", uid);
                // No page parameter is sent, so the server returns its first page, which matches
                // page 0.
                XUtil.Post("http://api.example/doctor/volume", map, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Gson gson = new Gson();
                        bean = gson.fromJson(result, SalesBean.class);

                        // Appends every parsed info element to the shared list, then notifies the
                        // adapter once for the whole batch.
                        for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                            SalesBean.DataBean.InfoBean infoBean = new SalesBean.DataBean.InfoBean();
                            infoBean = bean.getData().getInfo().get(i);
                            been.add(infoBean);
                        }
                        adapter.notifyDataSetChanged();
                        // Closes the pull-to-refresh header. onError also calls it, so the header
                        // stops spinning on failure too.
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
                // The page is advanced before the request so that the new number is sent. After a
                // refresh, page is 0, so the first load more asks for "1".
                page = page + 1;
                // A fresh list per call, so only this page's rows go to addData rather than
                // everything loaded so far.
                final List<SalesBean.DataBean.InfoBean> list = new ArrayList<SalesBean.DataBean.InfoBean>();
                Map<String, Object> map = new HashMap<>();
                map.put("did", uid);
                map.put("page", String.valueOf(page));
                XUtil.Post("http://api.example/doctor/volume", map, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Gson gson = new Gson();
                        bean = gson.fromJson(result, SalesBean.class);
                        // The server marks the end of the data with this fixed message text. In
                        // that case nothing is added, the same text is shown and the footer is
                        // closed.
                        if (bean.getData().getMessage().equals("没有数据啦")) {
                            showMessage("没有数据啦");
                            xRecyclerView.loadMoreComplete();
                        }else{
                           for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                               SalesBean.DataBean.InfoBean infoBean = new SalesBean.DataBean.InfoBean();
                               infoBean = bean.getData().getInfo().get(i);
                               list.add(infoBean);
                           }
                           adapter.addData(list);
                           xRecyclerView.loadMoreComplete();
                       }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Rolls back the increment so the next load more asks for the same page
                        // again. If page 1 fails, page goes back to 0 and the retry sends "1"
                        // again.
                        page = page - 1;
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
        // Mode 0 is MODE_PRIVATE. A missing key yields "", which is then posted as did.
        uid = getSharedPreferences("did", 0).getString("did", "");


        // Taps on sales rows are deliberately ignored, but the adapter still needs a listener
        // instance.
        xListOnItemClickListener = new XListOnItemClickListener() {
            @Override
            public void onItemClick(int pos) {

            }
        };

        been = new ArrayList<>();

        // The list and adapter are created here because the refresh and load-more listeners use
        // both. This step reads xRecyclerView, so initData has to run after initView.
        adapter = new MyTodaySalesAdapter(TodaySales.this, been,xListOnItemClickListener);
        xRecyclerView.setAdapter(adapter);

        Map<String, Object> map = new HashMap<>();
        map.put("did", uid);
        // First load. It works like refresh but leaves page at 0 and does not call
        // refreshComplete, because no refresh gesture started it.
        XUtil.Post("http://api.example/doctor/volume", map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                bean = gson.fromJson(result, SalesBean.class);

                for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                    SalesBean.DataBean.InfoBean infoBean = new SalesBean.DataBean.InfoBean();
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
     * Wires the title bar. The back area finishes the activity, the title gets its default text,
     * and a right-hand label is added that opens PointRuleActivity.
     */
    private void initTitle() {

        RelativeLayout relative_back = (RelativeLayout) findViewById(R.id.rl_back);
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setImageResource(R.mipmap.img_back);


        relative_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final TextView title = (TextView) findViewById(R.id.title);
        title.setText("今日销量");

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.right);
        TextView textView = new TextView(this);
        // This size is overridden by the 12 sp call below, so only the later setting takes effect.
        textView.setTextSize(5);
        int padding = HardwareUtils.dip2px(this, 10);
        textView.setPadding(0, 0, padding, 0);
        textView.setText("");
        textView.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // The label has empty text, so its size comes only from the padding until text is set.
        linearLayout.addView(textView);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TodaySales.this, PointRuleActivity.class));
            }
        });
        // A non-empty "title" extra replaces the default title. TextUtils.isEmpty treats a missing
        // extra (null) and "" alike.
        String stringExtra = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(stringExtra)) {
            title.setText(stringExtra);
        }
    }

}
