/*
 * Shows the doctor's balance summary and a paged list of income records, choosing one of two
 * endpoint sets and labels from the "type" intent extra. initView reads type, builds the title bar
 * and wires pull-to-refresh and load-more on the XRecyclerView. initData reads the stored did,
 * inflates a header with three balance figures and the withdraw and records buttons, posts for the
 * totals, then builds the adapter over the shared been list and posts for the first page. The
 * three list callbacks share been, adapter, bean and page: refresh resets page and rebuilds the
 * adapter, while load-more advances page and appends. Tapping a row opens the request manager or
 * the order details, depending on the record's source.
 */
package com.sz.beautyforever_doctor.ui.activity.myWorkbench;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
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
import com.sz.beautyforever_doctor.ui.activity.myWorkbench.manager.RequManagerActivity;
import com.sz.beautyforever_doctor.ui.activity.order.orderDetail.OrderDetailsActivity;
import com.sz.beautyforever_doctor.ui.login.MsgBean;
import com.sz.beautyforever_doctor.ui.login.WebActivity;
import com.sz.beautyforever_doctor.util.HardwareUtils;
import com.sz.beautyforever_doctor.util.XUtil;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我得的收益
 *
 */

public class MyProfitActivity extends BaseActivity2 {

    private XRecyclerView xRecyclerView;
    /**
     * Doctor id read from the "did" preferences in initData and sent as the did parameter of every
     * request; it stays empty if nothing is stored.
     */
    private String uid = "";
    private View head;
    /**
     * tixian and shenqing are first bound from the activity layout in initView, then rebound to
     * the header's copies in initData, so the click handlers end up on the header buttons.
     */
    private TextView daitixian_num,ketixian_num,yitixian_num,tixian,shenqing;
    /**
     * Created in initData before the adapter is built, so every adapter made here, including the
     * ones rebuilt on refresh, gets a non-null listener.
     */
    private XListOnItemClickListener xListOnItemClickListener;
    private ProfitAdapter.DuihuanClick duihuanClick;
    /**
     * Last parsed list response; the initial load, refresh and load-more callbacks each overwrite
     * it.
     */
    private EarnBean bean;
    /**
     * Backing list shared with the adapter and read by the row click listener; it is created in
     * initData, so onRefresh needs initData to have run first.
     */
    private List<EarnBean.DataBean.InfoBean> been ;
    private ProfitAdapter adapter ;
    /**
     * Index of the last loaded page: the first page is requested without a page parameter and
     * counts as 0, so the first load-more sends page 1.
     */
    private int page = 0;
    /**
     * Compared with equals throughout without a null check, so callers must pass a type extra; any
     * value other than "0" selects the share endpoints and labels.
     */
    private String type = "";

    @Override
    public int setLayout() {
        return R.layout.activity_my_integral;
    }

    @Override
    public void initView() {
        // Read before initTitle, which picks the title and rules link from it.
        type = getIntent().getStringExtra("type");                      //0：我的收益    1：我的分成
        initTitle();

        tixian = (TextView) findView(R.id.tv_tixian);                     //提现按钮
        shenqing = (TextView) findView(R.id.tv_shenqing);                //申请记录
        xRecyclerView = (XRecyclerView) findView(R.id.duihuan_recy);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(linearLayoutManager);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Clearing been and setting a fresh adapter restarts the list from the first page;
                // the request then omits page, like the initial load.
                page=0;
                been.clear();
                adapter = new ProfitAdapter(MyProfitActivity.this,
                        been,xListOnItemClickListener,duihuanClick);
                xRecyclerView.setAdapter(adapter);
                Map<String ,Object>map = new HashMap<>();
                map.put("did",uid);
                map.put("type","2");
                String url;
                if (type.equals("0")){
                    url = "http://api.clinic.example/cosmetology/source";          //0：我的收益
                }else {
                    url = "http://api.clinic.example/cosmetology/merchant";       //1：我的分成
                }
                // Every returned record is appended to been before notifying, and refreshComplete
                // runs on both success and error so the pull spinner always stops.
                XUtil.Post(url, map,new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        bean = new Gson().fromJson(result,EarnBean.class);
                        for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                            EarnBean.DataBean.InfoBean infoBean = new EarnBean.DataBean.InfoBean();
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
                page++;
                // Only this page's records are gathered here and handed to adapter.addData,
                // leaving earlier pages in place.
                final List<EarnBean.DataBean.InfoBean> mmmBeen = new ArrayList<>();
                Map<String ,Object>map = new HashMap<>();
                map.put("did",uid);
                map.put("type","2");
                map.put("page", String.valueOf(page));
                String url;
                if (type.equals("0")){
                    url = "http://api.clinic.example/cosmetology/source";          //0：我的收益
                }else {
                    url = "http://api.clinic.example/cosmetology/merchant";       //1：我的分成
                }
                XUtil.Post(url, map,new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        bean = new Gson().fromJson(result,EarnBean.class);
                        // The server marks the end of the data with this message text; no records
                        // are added and page keeps its incremented value.
                        if (bean.getData().getMessage().equals("没有数据啦")){
                            showMessage("没有数据啦");
                            xRecyclerView.loadMoreComplete();
                        }else {
                            for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                                EarnBean.DataBean.InfoBean infoBean = new EarnBean.DataBean.InfoBean();
                                infoBean = bean.getData().getInfo().get(i);
                                mmmBeen.add(infoBean);
                            }
                            adapter.addData(mmmBeen);
                            xRecyclerView.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Rolled back so the next load-more asks for the same page again: if page
                        // 3 fails, page returns to 2 and the retry sends 3.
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
        // Mode 0 is Context.MODE_PRIVATE; a missing key yields an empty string.
        SharedPreferences sharedPreferences = getSharedPreferences("did", 0);
        uid = sharedPreferences.getString("did","");
        // Inflated without a parent and only attached to the list as a header once the adapter is
        // set.
        head = LayoutInflater.from(this).inflate(R.layout.header_my_profit,null);
        daitixian_num = (TextView) head.findViewById(R.id.daitixian_num);
        ketixian_num = (TextView) head.findViewById(R.id.ketixian_num);
        yitixian_num = (TextView) head.findViewById(R.id.yitixian_num);
        tixian = (TextView) head.findViewById(R.id.tv_tixian);                     //提现按钮
        shenqing = (TextView) head.findViewById(R.id.tv_shenqing);                //申请记录
        // Kept unclickable until the totals arrive, because the click handlers set in the success
        // callback need the parsed amounts.
        tixian.setClickable(false);
        shenqing.setClickable(false);

        Map<String , Object> map = new HashMap<>();
        map.put("did",uid);
        String dateUrl;
        if (type.equals("0")){
            dateUrl = "http://api.clinic.example/cosmetology/source-date";          //0：我的收益
        }else {
            dateUrl = "http://api.clinic.example/cosmetology/merchant-date";       //1：我的分成
        }
        XUtil.Post(dateUrl, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // A final local, not the list field, so the withdraw handler keeps using the
                // totals from this response.
                final ProfitBean bean = new Gson().fromJson(result,ProfitBean.class);
                daitixian_num.setText(bean.getData().getInfo().getDaiTiXian());         //待提现
                ketixian_num.setText(bean.getData().getInfo().getKeTiXian());           //可提现
                yitixian_num.setText(bean.getData().getInfo().getYiTiXian());           //已提现
                tixian.setClickable(true);
                shenqing.setClickable(true);
                tixian.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only the exact string "0" is blocked; any other value is posted
                        // unchanged as totalPrice, so the whole withdrawable amount is requested
                        // at once.
                        if (bean.getData().getInfo().getKeTiXian().equals("0")){
                            showMessage("可提现金额为 0，不可提现");
                        }else {
                            Map<String ,Object>map = new HashMap<>();
                            map.put("did",uid);
                            Log.e("uidddd",uid);
                            map.put("totalPrice",bean.getData().getInfo().getKeTiXian());
                            Log.e("priceee",bean.getData().getInfo().getKeTiXian());
                            // The reply's success field is compared as the string "true"; any
                            // other value shows the server's message, and network errors show
                            // nothing.
                            XUtil.Post("http://api.clinic.example/cosmetology/cash", map, new Callback.CommonCallback<String>() {
                                @Override
                                public void onSuccess(String result) {
                                    Log.e("Result",result);
                                    MsgBean msgBean = new Gson().fromJson(result,MsgBean.class);
                                    if (msgBean.getSuccess().equals("true")){
                                        showMessage("申请已发送");
                                    }else {
                                        showMessage(msgBean.getData().getMessage());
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
                    public void onClick(View view) {
                        // Opens the withdrawal request history; this listener exists only after
                        // the totals load.
                        startActivity(new Intent(MyProfitActivity.this, ShengqingRecordActivity.class));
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

        // Looks up the tapped record in been by the position the adapter reports; sources other
        // than 2 and 3 do nothing.
        xListOnItemClickListener = new XListOnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                if (been.get(pos).getSource().equals("3")){             //2：订单  3：申请
                    startActivity(new Intent(MyProfitActivity.this, RequManagerActivity.class));
                }else if (been.get(pos).getSource().equals("2")){
                    // Income split, bind details and source id all come from the tapped record;
                    // type 1 and status "2" are fixed for every row.
                    startActivity(new Intent(MyProfitActivity.this, OrderDetailsActivity.class)
                            .putExtra("type",1)
                            .putExtra("bind",been.get(pos).getIsBind())
                            .putExtra("shangjia",been.get(pos).getDivideIncome())
                            .putExtra("pingtai",been.get(pos).getTerraceIncome())
                            .putExtra("fuwu",been.get(pos).getNetIncome())
                            .putExtra("status","2")
                            .putExtra("sid", been.get(pos).getSourceId())
                            .putExtra("didBang", been.get(pos).getBindUser())
                            .putExtra("typeBang", been.get(pos).getBindType()));
                }
            }
        };
        // The initial list and adapter are built here rather than in initView, after the listener
        // above exists.
        been = new ArrayList<>();
        adapter = new ProfitAdapter(this,been,xListOnItemClickListener,duihuanClick);
        xRecyclerView.setAdapter(adapter);
        // Added after setAdapter so the header sits above the record rows.
        xRecyclerView.addHeaderView(head);


        // First page request, without a page parameter like a refresh; refreshComplete is not
        // called because no pull refresh is in progress.
        Map<String ,Object> params = new HashMap<>();
        params.put("did",uid);
        params.put("type","2");
        String url;
        if (type.equals("0")){
            url = "http://api.clinic.example/cosmetology/source";          //0：我的收益
        }else {
            url = "http://api.clinic.example/cosmetology/merchant";       //1：我的分成
        }
        XUtil.Post(url, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                bean = new Gson().fromJson(result,EarnBean.class);
                for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                    EarnBean.DataBean.InfoBean infoBean = new EarnBean.DataBean.InfoBean();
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
     * Builds the title bar: the back area finishes the activity, and the title and rules link text
     * follow type unless a title extra overrides them.
     */
    private void initTitle(){
        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        ImageView img_back = (ImageView) findViewById(R.id.back);
        img_back.setImageResource(R.mipmap.img_back);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.title);
        if (type.equals("0")){
            title.setText("我的收益");
        }else {
            title.setText("我的分成");
        }
        LinearLayout right = (LinearLayout) findViewById(R.id.right);
        TextView textView = new TextView(this);
        textView.setTextSize(5);
        // 10dp of right padding converted to pixels so the rules link keeps clear of the screen
        // edge.
        int textPadding = HardwareUtils.dip2px(this, 10);
        textView.setPadding(0, 0, textPadding, 0);
        if (type.equals("0")){
            textView.setText("收益规则");
        }else {
            textView.setText("分成规则");
        }
        textView.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        // This sp size replaces the size set above, so 12sp is what shows.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        right.addView(textView);
        //收益规则
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both branches open the same page in WebActivity; only the title and the type
                // extra, "4" or "5", differ.
                if (type.equals("0")){
                    startActivity(new Intent(MyProfitActivity.this, WebActivity.class)
                            .putExtra("url", "http://api.clinic.example/common/license")
                            .putExtra("title","收益规则")
                            .putExtra("type", "4")
                            .putExtra("class","0"));
                }else {
                    startActivity(new Intent(MyProfitActivity.this, WebActivity.class)
                            .putExtra("url", "http://api.clinic.example/common/license")
                            .putExtra("title","分成规则")
                            .putExtra("type", "5")
                            .putExtra("class","0"));
                }

            }
        });
        // A non-empty title extra replaces the type-based title; the rules link text is left as
        // set above.
        String string = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(string)){
            title.setText(string);
        }
    }

}
