/*
 * Shows a doctor's workbench dashboard. initView binds the header views and wires each tile to
 * open another screen. initData posts the stored "did" to the workbench endpoint and fills four
 * count labels from the parsed MyWorkBean. Most tiles go through this activity's own onClick
 * switch by view id, while three tiles use their own anonymous listeners. initData writes into
 * views found in initView, so those views must already be bound when the request returns.
 */
package com.sz.beautyforever_doctor.ui.activity.myWorkbench;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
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
import com.sz.beautyforever_doctor.ui.activity.myIntegral.IntegralBean;
import com.sz.beautyforever_doctor.ui.activity.myIntegral.MyIntegralAdapter;
import com.sz.beautyforever_doctor.ui.activity.myWorkbench.center.RequCenterActivity;
import com.sz.beautyforever_doctor.ui.activity.myWorkbench.income.IncomeActivity;
import com.sz.beautyforever_doctor.ui.activity.myWorkbench.mall.MyMallActivity;
import com.sz.beautyforever_doctor.ui.activity.myWorkbench.manager.RequManagerActivity;
import com.sz.beautyforever_doctor.util.HardwareUtils;
import com.sz.beautyforever_doctor.util.XUtil;

import org.xutils.common.Callback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyWorkbenchActivity extends BaseActivity2 implements View.OnClickListener {

    private TextView jiNum, workbench, my_profit,fencheng;
    private RelativeLayout point_extension, sign;
    /**
     * Doctor id read from the "did" preferences file in initData and sent as the request's only
     * parameter.
     */
    private String uid = "";
    private LinearLayout todayVisitors, todaySales;
    private TextView my_diary_count, my_tiezi_count, num,requ;
    private MyIntegralAdapter adapter;
    private View head;
    private List<IntegralBean.DataBean.InfoBean> been;
    private IntegralBean bean;
    private  int page=0;
    private XRecyclerView xRecyclerView;
    private XListOnItemClickListener xListOnItemClickListener;
    private MyIntegralAdapter.DuihuanClick duihuanClick;

    @Override
    public int setLayout() {
        return R.layout.header_my_workbench;
    }

    @Override
    public void initView() {
        initTitle();
        jiNum = (TextView) findViewById(R.id.integral_num);
        my_diary_count = (TextView) findViewById(R.id.my_diary_count);
        my_tiezi_count = (TextView) findViewById(R.id.my_tiezi_count);
        todayVisitors = (LinearLayout) findViewById(R.id.todayVisitors);
        todaySales = (LinearLayout) findViewById(R.id.todaySales);
        workbench = (TextView) findViewById(R.id.workbench);
        my_profit = (TextView) findViewById(R.id.my_profit);
        num = (TextView) findViewById(R.id.num);
        point_extension = (RelativeLayout) findViewById(R.id.point_extension);
        sign = (RelativeLayout) findViewById(R.id.sign);
        // Looked up with findView rather than findViewById, then cast; it is handled by the case
        // R.id.require in onClick.
        requ=(TextView)findView(R.id.require);
        // These seven views share this activity's onClick, which picks the target screen from the
        // clicked view's id.
        todayVisitors.setOnClickListener(this);
        todaySales.setOnClickListener(this);
        workbench.setOnClickListener(this);
        my_profit.setOnClickListener(this);
        point_extension.setOnClickListener(this);
        sign.setOnClickListener(this);
        requ.setOnClickListener(this);
        // These three tiles handle their own clicks instead of going through the onClick switch,
        // so adding a case for their ids there would have no effect.
        findView(R.id.my_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MyWorkbenchActivity.this, RequCenterActivity.class));
            }
        });
        findView(R.id.point_mall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MyWorkbenchActivity.this, RequManagerActivity.class));
            }
        });
        findView(R.id.my_fencheng).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Sends the extra "type" as "1", whereas the my_profit case in onClick sends "0" to
               // MyProfitActivity.
               startActivity(new Intent(MyWorkbenchActivity.this, MyDivideActivity.class).putExtra("type","1"));

            }
        });

    }

    @Override
    public void initData() {
        // Reads the id saved under key "did" in the private "did" preferences file; if nothing is
        // stored, the default is sent unchanged.
        uid = getSharedPreferences("did", MODE_PRIVATE).getString("did", "");
        Map<String, Object> map = new HashMap<>();
        map.put("did", uid);
        // Runs asynchronously through XUtil; only onSuccess touches the views, so on error or
        // cancellation the four labels keep whatever text the layout gave them.
        XUtil.Post("http://api.beauty.example/doctor/workbench", map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Parses the whole response and reads data.info; each count goes straight to one
                // label, e.g. businessCount to integral_num and bindCount to num.
                MyWorkBean bean = new Gson().fromJson(result, MyWorkBean.class);
                jiNum.setText(bean.getData().getInfo().getBusinessCount());
                my_diary_count.setText(bean.getData().getInfo().getVisitCount());
                my_tiezi_count.setText(bean.getData().getInfo().getProductCount());
                num.setText(bean.getData().getInfo().getBindCount());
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
        /**
         * 返回键
         */
        RelativeLayout back = (RelativeLayout) findViewById(R.id.rl_back);
        ImageView back_photo = (ImageView) findViewById(R.id.back);
        back_photo.setImageResource(R.mipmap.img_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        /**
         * 标题
         */
        TextView title = (TextView) findViewById(R.id.title);
        LinearLayout right = (LinearLayout) findViewById(R.id.right);
        TextView tv = new TextView(this);
        // This size is overwritten a few lines later by the 12sp call, which is the one that takes
        // effect.
        tv.setTextSize(5);
        // 10dp converted to pixels for the current screen density, used as the right padding of
        // the added text view.
        int dp = HardwareUtils.dip2px(this, 10);
        tv.setPadding(0, 0, dp, 0);
        tv.setText("");
        tv.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        right.addView(tv);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Default title "工作台" (workbench), replaced only when the launching intent carries a
        // non-empty "title" extra.
        title.setText("工作台");
        String tit = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(tit)) {
            title.setText(tit);
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; an id with no case matches nothing and the click does nothing.
        // Every target is started with the application context rather than the activity.
        switch (view.getId()) {
            case R.id.point_extension:
                startActivity(new Intent(this.getApplication(), MyExtension.class));
                break;
            case R.id.sign:
                startActivity(new Intent(this.getApplication(), ScanActivity.class));
                break;
            case R.id.todaySales:
                startActivity(new Intent(this.getApplication(), TodaySales.class));
                break;
            case R.id.todayVisitors:
                startActivity(new Intent(this.getApplication(), TodayVisitors.class));
                break;
            case R.id.workbench:
                startActivity(new Intent(this.getApplication(), IncomeActivity.class));
                break;
            case R.id.my_profit:
                startActivity(new Intent(this.getApplication(), MyProfitActivity.class).putExtra("type","0"));
                break;
            case R.id.require:
                startActivity(new Intent(this.getApplication(), MyMallActivity.class));
                break;
        }
    }
}
