/*
 * Shows an earnings page: a summary header above a paged list, using one of two sets of endpoints
 * and titles picked by the intent's "type" extra ("0" versus any other value). initView reads
 * type, builds the title bar and wires pull-to-refresh and load-more on the XRecyclerView.
 * initData then reads the did from shared preferences, fills the header from the summary endpoint
 * and loads the first list page into been, the list the adapter is built on. The refresh,
 * load-more and first-load callbacks all write into the shared fields been, bean, adapter and
 * page, and initData reads the type and xRecyclerView that initView sets. In the header, tixian
 * posts the getKeTiXian amount to the cash endpoint and shenqing opens ShengqingRecordActivity.
 */
package com.sz.beautyforever_doctor.ui.activity.myWorkbench;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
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
import com.sz.beautyforever_doctor.ui.login.MsgBean;
import com.sz.beautyforever_doctor.ui.login.WebActivity;
import com.sz.beautyforever_doctor.util.HardwareUtils;
import com.sz.beautyforever_doctor.util.XUtil;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyDivideActivity extends BaseActivity2 {
    private TextView tixian, shenqing;
    private View head;
    private TextView daitixian_num, ketixian_num, yitixian_num;
    /**
     * Read from the "did" shared preference in initData and sent as "did" in every request; it
     * stays an empty string if the preference is missing.
     */
    private String uid = "";
    private MyDevideAdapter adapter;
    private XRecyclerView xRecyclerView;
    private MyDevideAdapter.DuihuanClick duihuanClick;
    /**
     * Latest parsed list response; each list callback overwrites it before copying out its info
     * entries.
     */
    private DivideBean bean;
    /**
     * Backing list for the rows; created in initData, handed to each MyDevideAdapter and emptied
     * on refresh.
     */
    private List<DivideBean.DataBean.InfoBean> been;
    private XListOnItemClickListener xListOnItemClickListener;
    /**
     * Last page number asked for by load more; refresh resets it to 0, so the first load more
     * after a refresh sends "1".
     */
    private int page = 0;
    /**
     * Copied from the intent in initView; "0" selects the source endpoints and the first pair of
     * titles, and any other value selects the merchant ones.
     */
    private String type = "";

    @Override
    public int setLayout() {
        return R.layout.activity_my_integral;
    }

    @Override
    public void initView() {
        // Read before initTitle because the title text and the rules link both branch on type.
        type = getIntent().getStringExtra("type");
        initTitle();
        // initData later points these fields at the views of the inflated header, and those are
        // the views that get click listeners.
        tixian = (TextView) findView(R.id.tv_tixian);
        shenqing = (TextView) findView(R.id.tv_shenqing);
        xRecyclerView = (XRecyclerView) findView(R.id.duihuan_recy);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        xRecyclerView.setLayoutManager(linearLayoutManager);
        // Refresh and load more send the same body except for "page", which refresh leaves out.
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh starts over: page goes back to 0, been is emptied and a new adapter over
                // the same list is attached, so earlier rows disappear before the reply arrives.
                page = 0;
                been.clear();
                adapter = new MyDevideAdapter(MyDivideActivity.this, been, xListOnItemClickListener, duihuanClick);
                xRecyclerView.setAdapter(adapter);
                Map<String, Object> map1 = new HashMap<>();
                map1.put("did", uid);
                map1.put("type", "2");
                String url;
                if (type.equals("0")) {
                    url = "http://api.example/cosmetology/source";
                } else {
                    url = "http://api.example/cosmetology/merchant";
                }

                XUtil.Post(url, map1, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        bean = new Gson().fromJson(result, DivideBean.class);
                        // Copies every info entry of the reply into been, then redraws;
                        // refreshComplete stops the pull spinner.
                        for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                            DivideBean.DataBean.InfoBean bn = new DivideBean.DataBean.InfoBean();
                            bn = bean.getData().getInfo().get(i);
                            been.add(bn);
                        }
                        adapter.notifyDataSetChanged();
                        xRecyclerView.refreshComplete();
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // On failure only the spinner stops, so the list stays empty after a
                        // failed refresh.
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
                // Incremented before the request so the server gets the next page; e.g. with page
                // at 1 this call sends "2".
                page++;
                // New entries are collected here and handed to adapter.addData in one step.
                List<DivideBean.DataBean.InfoBean> been1 = new ArrayList<>();
                Map<String, Object> map1 = new HashMap<>();
                map1.put("did", uid);
                map1.put("type", "2");
                map1.put("page", String.valueOf(page));
                String url;
                if (type.equals("0")) {
                    url = "http://api.example/cosmetology/source";
                } else {
                    url = "http://api.example/cosmetology/merchant";
                }
                XUtil.Post(url, map1, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        bean = new Gson().fromJson(result, DivideBean.class);
                        // The server's no-more-data message ends paging: a toast is shown and no
                        // rows are added, while page keeps its incremented value.
                        if (bean.getData().getMessage().equals("没有数据啦")) {
                            showMessage("没有数据啦");
                            xRecyclerView.loadMoreComplete();
                        } else {
                            for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                                DivideBean.DataBean.InfoBean bn = new DivideBean.DataBean.InfoBean();
                                bn = bean.getData().getInfo().get(i);
                                been1.add(bn);
                            }
                            adapter.addData(been1);
                            xRecyclerView.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Rolls page back so the next attempt asks for the same page again; e.g. a
                        // failed request for "3" leaves page at 2, and the retry sends "3".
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
        // An empty string when no did was stored; requests still send it as-is.
        uid = getSharedPreferences("did", Context.MODE_PRIVATE).getString("did", "");
        // Inflated without a parent; it joins the list later through addHeaderView.
        head = LayoutInflater.from(this).inflate(R.layout.header_my_profit, null);
        daitixian_num = (TextView) head.findViewById(R.id.daitixian_num);
        ketixian_num = (TextView) head.findViewById(R.id.ketixian_num);
        yitixian_num = (TextView) head.findViewById(R.id.yitixian_num);
        tixian = (TextView) head.findViewById(R.id.tv_tixian);
        shenqing = (TextView) head.findViewById(R.id.tv_shenqing);
        // Both header actions stay unclickable until the summary reply arrives, because their
        // click handlers read from that reply.
        tixian.setClickable(false);
        shenqing.setClickable(false);
        Map<String, Object> map = new HashMap<>();
        map.put("did", uid);
        String url1;
        // The summary endpoint is picked by type in the same way as the list endpoints.
        if (type.equals("0")) {
            url1 = "http://api.example/cosmetology/source-date";
        } else {
            url1 = "http://api.example/cosmetology/merchant-date";
        }

        XUtil.Post(url1, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // This local bean shadows the field, and the tixian listener captures it, so the
                // amount posted is the one from this reply.
                ProfitBean bean = new Gson().fromJson(result, ProfitBean.class);
                daitixian_num.setText(bean.getData().getInfo().getDaiTiXian());
                ketixian_num.setText(bean.getData().getInfo().getKeTiXian());
                yitixian_num.setText(bean.getData().getInfo().getYiTiXian());
                tixian.setClickable(true);
                shenqing.setClickable(true);
                tixian.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the exact text "0" stops the request with a toast; any other value
                        // is posted unchanged as totalPrice along with did.
                        if (bean.getData().getInfo().getKeTiXian().equals("0")) {
                            showMessage("可提现金额为 0，不可提现");
                        } else {
                            Map<String, Object> map = new HashMap<>();
                            map.put("did", uid);
                            Log.e("uidddd", uid);
                            map.put("totalPrice", bean.getData().getInfo().getKeTiXian());
                            Log.e("priceee", bean.getData().getInfo().getKeTiXian());
                            XUtil.Post("http://api.example/cosmetology/cash", map, new Callback.CommonCallback<String>() {
                                @Override
                                public void onSuccess(String result) {
                                    Log.e("Result", result);
                                    // The reply's success field is compared with the string
                                    // "true"; otherwise the server's data message is shown, and a
                                    // failed request shows nothing.
                                    if (new Gson().fromJson(result, MsgBean.class).getSuccess().equals("true")) {
                                        showMessage("申请已发送");
                                    } else {
                                        showMessage(new Gson().fromJson(result, MsgBean.class).getData().getMessage());
                                    }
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
                });
                shenqing.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(MyDivideActivity.this, ShengqingRecordActivity.class));

                    }
                });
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


        xListOnItemClickListener = new XListOnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Item clicks have no action for either source type
                if (been.get(position).getSource().equals("1")) {
                } else if (been.get(position).getSource().equals("2")) {
                }
            }
        };
        // Created here because the adapter and every list callback share this single instance.
        been = new ArrayList<>();


        adapter = new MyDevideAdapter(this, been, xListOnItemClickListener, duihuanClick);
        xRecyclerView.setAdapter(adapter);
        // Puts the summary header inflated above into the list.
        xRecyclerView.addHeaderView(head);
        Map<String, Object> map1 = new HashMap<>();
        map1.put("did", uid);
        // This "type" is always the fixed "2"; the activity's own type field only chooses the
        // endpoint.
        map1.put("type", "2");
        String url;
        if (type.equals("0")) {
            url = "http://api.example/cosmetology/source";
        } else {
            url = "http://api.example/cosmetology/merchant";
        }

        XUtil.Post(url, map1, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // First page: rows are appended to been and the adapter redraws; no spinner needs
                // stopping because this load was not started by a pull.
                bean = new Gson().fromJson(result, DivideBean.class);
                for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                    DivideBean.DataBean.InfoBean bn = new DivideBean.DataBean.InfoBean();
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
     * Wires the back button, the title and a right-hand rules link; the type-based title gives way
     * to a non-empty "title" intent extra.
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
        if (type.equals("0")) {
            title.setText("我的收益");
        } else {
            title.setText("我的分成");
        }
        LinearLayout ll_right = (LinearLayout) findViewById(R.id.right);
        TextView textView = new TextView(this);
        // The later setTextSize call with COMPLEX_UNIT_SP and 12 replaces this size.
        textView.setTextSize(5L);
        // 10 dp of right padding, converted to pixels by HardwareUtils.dip2px.
        int dip2px = HardwareUtils.dip2px(this, 10);
        textView.setPadding(0, 0, dip2px, 0);
        if (type.equals("0")) {
            textView.setText("收益规则");
        } else {
            textView.setText("分成规则");
        }
        textView.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        ll_right.addView(textView);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both branches open WebActivity on the same license page; only the title and the
                // "type" extra ("4" or "5") differ.
                if (type.equals("0")) {
                    startActivity(new Intent(MyDivideActivity.this, WebActivity.class)
                            .putExtra("url", "http://api.example/common/license")
                            .putExtra("title", "收益规则")
                            .putExtra("type", "4"));
                } else {
                    startActivity(new Intent(MyDivideActivity.this, WebActivity.class)
                            .putExtra("url", "http://api.example/common/license")
                            .putExtra("title", "分成规则")
                            .putExtra("type", "5"));
                }
            }
        });
        // Checked last so that a title passed by the caller overrides the one chosen by type.
        String intentTitle = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(intentTitle)) {
            title.setText(intentTitle);
        }
    }
}
