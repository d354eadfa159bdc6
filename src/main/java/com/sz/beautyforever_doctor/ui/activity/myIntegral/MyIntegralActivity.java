/*
 * Points screen: a header shows the user's score, and below it a pull-to-refresh, paged list of
 * goods that can be exchanged for points. initData reads the user id, fetches the score and the
 * first page, and builds the adapter around a list field it shares with the activity. The list's
 * refresh listener clears that list and refetches, and its load-more listener appends later pages
 * through the adapter. Tapping a row opens goods details; tapping its exchange control opens the
 * payment screen. All requests post user_id and type "2".
 */
package com.sz.beautyforever_doctor.ui.activity.myIntegral;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sz.beautyforever_doctor.App;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.adapter.viewholder.XListOnItemClickListener;
import com.sz.beautyforever_doctor.base.BaseActivity2;
import com.sz.beautyforever_doctor.ui.activity.myIntegral.payPoint.PayPointActivity;
import com.sz.beautyforever_doctor.ui.activity.pointmall.MyPointBean;
import com.sz.beautyforever_doctor.ui.activity.pointmall.mallDetail.PointGoodsDetailActivity;
import com.sz.beautyforever_doctor.ui.login.WebActivity;
import com.sz.beautyforever_doctor.util.HardwareUtils;
import com.sz.beautyforever_doctor.util.XUtil;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的积分
 */

public class MyIntegralActivity extends BaseActivity2 {


    private XRecyclerView xRecyclerView;
    private View head;
    private TextView jiNum;
    /**
     * The same list object is held by the adapter, so items added through adapter.addData or
     * directly here are the ones the click handlers index by position.
     */
    private List<IntegralBean.DataBean.InfoBean> been;
    private MyIntegralAdapter adapter;
    private XListOnItemClickListener xListOnItemClickListener;
    private MyIntegralAdapter.DuihuanClick duihuanClick;
    private String uid = "";
    /**
     * Holds the most recently parsed goods response; every success callback overwrites it.
     */
    private IntegralBean bean;
    /**
     * Last page requested by load-more; refresh resets it to 0 and the refresh and first-load
     * requests send no page parameter.
     */
    private int page = 0;

    @Override
    public int setLayout() {
        return R.layout.activity_my_integral;
    }

    @Override
    public void initView() {
        initTitle();
        xRecyclerView = (XRecyclerView) findView(R.id.duihuan_recy);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(manager);
        // The listener reads been, adapter, uid and the click handlers when it fires, so initData
        // must have set them before the first refresh or load-more.
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Reset paging, empty the shared list and attach a fresh adapter over it before
                // refetching, so stale rows vanish at once.
                page = 0;
                been.clear();
                adapter = new MyIntegralAdapter(MyIntegralActivity.this, been, xListOnItemClickListener, duihuanClick);
                xRecyclerView.setAdapter(adapter);
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("user_id", uid);
                map.put("type", "2");
                XUtil.Post("http://app.example/sign/for-conversion", map, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        bean = new Gson().fromJson(result, IntegralBean.class);
                        // Copies each returned item into the shared list; the new InfoBean made
                        // first is replaced by the response item straight away.
                        for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                            IntegralBean.DataBean.InfoBean b = new IntegralBean.DataBean.InfoBean();
                            b = bean.getData().getInfo().get(i);
                            been.add(b);
                        }
                        adapter.notifyDataSetChanged();
                        // Ends the refresh spinner on success here and on failure in onError.
                        xRecyclerView.refreshComplete();
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        showMessage("加载失败");
                        xRecyclerView.refreshComplete();
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }

            @Override
            public void onLoadMore() {
                // The page counter advances before the request; e.g. right after a refresh page is
                // 0, so this request sends "1".
                page++;
                // This local list shadows the field; it only gathers this page, which addData then
                // appends to the adapter's list, which is the same list as the field.
                final List<IntegralBean.DataBean.InfoBean> been = new ArrayList<IntegralBean.DataBean.InfoBean>();
                Map<String, Object> map = new HashMap<String,Object>();
                map.put("user_id", uid);
                map.put("type", "2");
                map.put("page", String.valueOf(page));
                XUtil.Post("http://app.example/sign/for-conversion", map, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        bean = new Gson().fromJson(result, IntegralBean.class);
                        // The server signals the end of the data by this message text; no items
                        // are added and only the loading footer is closed.
                        if (bean.getData().getMessage().equals("没有数据啦")) {
                            showMessage("没有数据啦");
                            xRecyclerView.loadMoreComplete();
                        } else {
                            for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                                IntegralBean.DataBean.InfoBean b = new IntegralBean.DataBean.InfoBean();
                                b = bean.getData().getInfo().get(i);
                                been.add(b);
                            }
                            adapter.addData(been);
                            xRecyclerView.loadMoreComplete();
                        }

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Rolls the counter back so the next load-more asks for the same page
                        // again; e.g. page 2 fails, page returns to 1, the retry sends "2".
                        page--;
                        xRecyclerView.loadMoreComplete();
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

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
        // The user id comes from the "did" entry of the "did" preferences file, with an empty
        // string when none is stored.
        uid = getSharedPreferences("did", MODE_PRIVATE).getString("did", "");
        // The header is inflated without a parent; it is attached to the list by addHeaderView
        // below.
        head = LayoutInflater.from(this).inflate(R.layout.header_my_point, null);
        jiNum = (TextView) head.findViewById(R.id.integral_num);

        Map<String, Object> map = new HashMap<>();
        map.put("user_id", uid);
        map.put("type", "2");
        // Fetches the user's score for the header; failures leave the header text unchanged.
        XUtil.Post("http://app.example/sign/for-my-sign", map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MyPointBean bean = new Gson().fromJson(result, MyPointBean.class);
                jiNum.setText(bean.getData().getInfo().getScore());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

        // Row tap opens goods details with the goods id and the header's current text as the
        // user's points.
        xListOnItemClickListener = new XListOnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                startActivity(new Intent(MyIntegralActivity.this, PointGoodsDetailActivity.class)
                        .putExtra("jid", been.get(pos).getJid())
                        .putExtra("point", jiNum.getText().toString())
                );
            }
        };
        // Exchange tap opens the payment screen with the goods id as mid, its price, name and
        // photo.
        duihuanClick = new MyIntegralAdapter.DuihuanClick() {
            @Override
            public void duihuanClick(int position) {
                // Registers this activity with App under the key "myPoint" before leaving for
                // payment.
                App.addDestoryActivity(MyIntegralActivity.this, "myPoint");
                startActivity(new Intent(MyIntegralActivity.this, PayPointActivity.class)
                        .putExtra("mid", been.get(position).getJid())
                        .putExtra("point", been.get(position).getPrice())
                        .putExtra("name", been.get(position).getName())
                        .putExtra("photo", been.get(position).getPhoto())
                );
            }
        };

        // List and adapter are created here and the adapter is given both click handlers built
        // above.
        been = new ArrayList<>();
        adapter = new MyIntegralAdapter(this, been, xListOnItemClickListener, duihuanClick);
        xRecyclerView.setAdapter(adapter);
        xRecyclerView.addHeaderView(head);
        Map<String, Object> map1 = new HashMap<>();
        map1.put("user_id",uid);
        map1.put("type", "2");
        // Loads the first goods page with no page parameter, the same request as a refresh.
        XUtil.Post("http://app.example/sign/for-conversion", map1, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                bean = new Gson().fromJson(result,IntegralBean.class);
                for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                    IntegralBean.DataBean.InfoBean b = new IntegralBean.DataBean.InfoBean();
                    b=bean.getData().getInfo().get(i);
                    been.add(b);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void initTitle() {
        // Builds the shared title bar: back closes the screen, and a text button on the right
        // opens the points rules.
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rl_back);
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setImageResource(R.mipmap.img_back);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("我的积分");
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.right);
        TextView save = new TextView(this);
        save.setTextSize(5);
        int dip2px = HardwareUtils.dip2px(this, 10);
        save.setPadding(0, 0, dip2px, 0);
        save.setText("积分规则");
        save.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        // This call sets the size that applies, 12dip, replacing the earlier setTextSize(5).
        save.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

        linearLayout.addView(save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The rules page is shown in WebActivity with a fixed URL, a title and type "0".
                startActivity(new Intent(MyIntegralActivity.this, WebActivity.class)
                        .putExtra("url", "http://app.example/sign/rule")
                        .putExtra("title", "积分规则")
                        .putExtra("type", "0"));
            }
        });

        // A non-empty "title" extra from the launching Intent replaces the default title.
        String title1 = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title1)) {
            title.setText(title1);
        }
    }
}
