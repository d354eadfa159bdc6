/*
 * Lists the visitors who viewed a doctor's page, using the visitor endpoint with pull-to-refresh
 * and paged load more. The flow matches TodaySales: initView sets up the title and loading
 * listeners, and initData reads the doctor id, builds the shared list and adapter, and makes the
 * first request. Responses are parsed into VisitorsBean, and their info items are appended to the
 * list that the adapter shares. Tapping a row opens a profile screen chosen by the visitor's type,
 * so this list is navigable, unlike the sales list.
 */
package com.sz.beautyforever_doctor.ui.activity.myWorkbench;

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
import com.sz.beautyforever_doctor.ui.activity.searchDoctor.doctorMain.DoctorDetailActivity;
import com.sz.beautyforever_doctor.ui.activity.searchHospital.hospitalMain.HospitalDetailActivity;
import com.sz.beautyforever_doctor.ui.activity.userMain.UserMainActivity;
import com.sz.beautyforever_doctor.ui.beautyHospital.beautyHosMain.BeautyHospitalActivity;
import com.sz.beautyforever_doctor.util.XUtil;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TodayVisitors extends BaseActivity2 {

    private XRecyclerView xRecyclerView;
    private TextView jiNum;
    private String uid = "";
    /**
     * The latest parsed visitor response, replaced by each success callback.
     */
    private VisitorsBean bean;
    /**
     * Visitor rows shared by reference with the adapter. The click listener reads this list, so
     * positions refer to its current contents.
     */
    private List<VisitorsBean.DataBean.InfoBean> been;
    private MyTodayVisitorsAdapter adapter;
    private XListOnItemClickListener xListOnItemClickListener;
    /**
     * Last requested page. Refresh sets it to 0, load more increments it before posting, and a
     * failed load more decrements it.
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
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(layoutManager);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Clears paging and rows and attaches a new adapter over the emptied list before
                // posting, so old visitors disappear immediately.
                page = 0;
                been.clear();
                adapter = new MyTodayVisitorsAdapter(TodayVisitors.this, been, xListOnItemClickListener);
                xRecyclerView.setAdapter(adapter);
                Map<String, Object> map = new HashMap<>();
                map.put("did", uid);
                XUtil.Post("http://api.example/doctor/visitor", map, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Gson gson = new Gson();
                        bean = gson.fromJson(result, VisitorsBean.class);

                        // Every info element from the first page is appended, then the adapter is
                        // notified once.
                        for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                            VisitorsBean.DataBean.InfoBean infoBean = new VisitorsBean.DataBean.InfoBean();
                            infoBean = bean.getData().getInfo().get(i);
                            been.add(infoBean);
                        }
                        adapter.notifyDataSetChanged();
                        xRecyclerView.refreshComplete();
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Unlike the sales screen, a failed refresh also shows a message after
                        // stopping the header.
                        xRecyclerView.refreshComplete();
                        showMessage("加载失败");
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });   // http请求后台获取json数据
            }

            @Override
            public void onLoadMore() {
                // Pre-increments the page so the request carries the new number. For example,
                // after the first load page is 0 and this sends "1".
                page = page + 1;
                // Holds only this page's rows, so addData receives just the new items.
                final List<VisitorsBean.DataBean.InfoBean> list = new ArrayList<VisitorsBean.DataBean.InfoBean>();
                Map<String, Object> map = new HashMap<>();
                map.put("did", uid);
                map.put("page", String.valueOf(page));
                XUtil.Post("http://api.example/doctor/visitor", map, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Gson gson = new Gson();
                        bean = gson.fromJson(result, VisitorsBean.class);
                        // This fixed message text from the server means there are no further
                        // pages. The text is shown as a toast, no rows are added and the footer is
                        // closed.
                        if (bean.getData().getMessage().equals("没有数据啦")) {
                            showMessage("没有数据啦");
                            xRecyclerView.loadMoreComplete();
                        }else{
                           for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                               VisitorsBean.DataBean.InfoBean infoBean = new VisitorsBean.DataBean.InfoBean();
                               infoBean = bean.getData().getInfo().get(i);
                               list.add(infoBean);
                           }
                           adapter.addData(list);
                           xRecyclerView.loadMoreComplete();
                       }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Undoes the increment so that a retry re-requests the page that failed
                        // rather than skipping it.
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
        // Reads the doctor id from the private "did" preferences, with "" if it is absent.
        uid = getSharedPreferences("did", 0).getString("did", "");


        // Dispatches on the row's type string and passes the row's uid under a different extra key
        // for each screen. Type "1" opens UserMainActivity with "user", "2" opens
        // DoctorDetailActivity with "did", "3" opens BeautyHospitalActivity with "cid", and "4"
        // opens HospitalDetailActivity with "hid". Any other type does nothing.
        xListOnItemClickListener = new XListOnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                if (been.get(pos).getType().equals("1")) {
                    startActivity(new Intent(TodayVisitors.this, UserMainActivity.class).putExtra("user", been.get(pos).getUid()));
                } else if (been.get(pos).getType().equals("2")) {
                    startActivity(new Intent(TodayVisitors.this, DoctorDetailActivity.class).putExtra("did", been.get(pos).getUid()));
                } else if (been.get(pos).getType().equals("3")) {
                    startActivity(new Intent(TodayVisitors.this, BeautyHospitalActivity.class).putExtra("cid", been.get(pos).getUid()));
                } else if (been.get(pos).getType().equals("4")) {
                    startActivity(new Intent(TodayVisitors.this, HospitalDetailActivity.class).putExtra("hid", been.get(pos).getUid()));
                }
            }
        };

        // Created after the listener, which is fine because the listener reads `been` only when a
        // row is tapped, not when it is built.
        been = new ArrayList<>();

        // Built here because the loading listeners from initView use both the list and the
        // adapter. It needs xRecyclerView, so initData must follow initView.
        adapter = new MyTodayVisitorsAdapter(TodayVisitors.this, been,xListOnItemClickListener);
        xRecyclerView.setAdapter(adapter);

        Map<String, Object> map = new HashMap<>();
        map.put("did", uid);
        // Initial load of the first page. page stays 0 and refreshComplete is not called, because
        // no refresh gesture is active.
        XUtil.Post("http://api.example/doctor/visitor", map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                bean = gson.fromJson(result, VisitorsBean.class);

                for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                    VisitorsBean.DataBean.InfoBean infoBean = new VisitorsBean.DataBean.InfoBean();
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
     * Sets up the back button, which finishes the activity, and the title. Unlike the sales
     * screen, it adds no right-hand label.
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
        title.setText("今日访客");

        // A non-empty "title" extra overrides the default. Null and "" both keep the default.
        String stringExtra = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(stringExtra)) {
            title.setText(stringExtra);
        }
    }

}
