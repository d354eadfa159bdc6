/*
 * Shows the fans of the account whose id is stored in preferences, as user, doctor and
 * beauty-institution lists, on the same layout as the follow page. initView binds three vertical
 * RecyclerViews and hides the hospital list and its heading. initData reads the stored id, builds
 * one click listener per section and posts a single request; its success callback fills the lists
 * and attaches adapters. That callback needs the RecyclerViews from initView to be bound before
 * the response arrives. Each click listener finds the tapped row in the parsed response kept in
 * bean by the row's position, then opens that entry's detail page.
 */
package com.sz.beautyforever_doctor.ui.activity.myFans;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.adapter.viewholder.XListOnItemClickListener;
import com.sz.beautyforever_doctor.base.BaseActivity2;
import com.sz.beautyforever_doctor.ui.activity.myFocus.MyFocusAdapter;
import com.sz.beautyforever_doctor.ui.activity.myFocus.MyFocusBean;
import com.sz.beautyforever_doctor.ui.activity.searchDoctor.doctorMain.DoctorDetailActivity;
import com.sz.beautyforever_doctor.ui.activity.userMain.UserMainActivity;
import com.sz.beautyforever_doctor.ui.beautyHospital.beautyHosMain.BeautyHospitalActivity;
import com.sz.beautyforever_doctor.util.XUtil;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的粉丝
 */
public class MyFansActivity extends BaseActivity2 {
    /**
     * One list per section of the shared layout; hos is hidden on this page, so only user, doc and
     * beauty ever get an adapter.
     */
    private RecyclerView user, doc, beauty, hos;
    private XListOnItemClickListener xListOnItemClickListener, xListOnItemClickListener1, xListOnItemClickListener2, xListOnItemClickListener3;
    private List<MyFocusBean.DataBean.InfoBean.UserBean> userBeen;
    private List<MyFocusBean.DataBean.InfoBean.DoctorBean> doctorBeen;
    private List<MyFocusBean.DataBean.InfoBean.CosmetologyBean> cosmetologyBeen;
    private List<MyFocusBean.DataBean.InfoBean.HospitalBean> hospitalBeen;
    private String uid;
    /**
     * Latest parsed response. The click listeners index into it, which works because rows appear
     * only after onSuccess has assigned it.
     */
    private MyFocusBean bean;
    /**
     * Reassigned once for each non-empty section, so after onSuccess it holds only the last
     * adapter created; each RecyclerView keeps its own.
     */
    private MyFocusAdapter adapter;

    @Override
    public int setLayout() {
        // Reuses the follow page's layout, which is why initView must hide the hospital section.
        return R.layout.activity_my_focus;
    }

    @Override
    public void initView() {
        initTitle();

        user = (RecyclerView) findView(R.id.focus_user_recy);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        user.setLayoutManager(manager);
        doc = (RecyclerView) findView(R.id.focus_doc_recy);
        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        manager1.setOrientation(LinearLayoutManager.VERTICAL);
        doc.setLayoutManager(manager1);
        beauty = (RecyclerView) findView(R.id.focus_beauty_recy);
        LinearLayoutManager manager2 = new LinearLayoutManager(this);
        manager2.setOrientation(LinearLayoutManager.VERTICAL);
        beauty.setLayoutManager(manager2);
        hos = (RecyclerView) findView(R.id.focus_hos_recy);
        // Both the hospital list and its tv_hos heading are hidden, so this page shows only users,
        // doctors and beauty institutions.
        hos.setVisibility(View.GONE);
        findView(R.id.tv_hos).setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        // Mode 0 is MODE_PRIVATE. A missing key yields an empty string, which is then sent as
        // user_id unchanged.
        SharedPreferences sp = getSharedPreferences("did", 0);
        uid = sp.getString("did", "");
        userBeen = new ArrayList<>();
        doctorBeen = new ArrayList<>();
        cosmetologyBeen = new ArrayList<>();
        hospitalBeen = new ArrayList<>();

        // The position matches an index in bean's user list because userBeen is copied from that
        // list in the same order.
        xListOnItemClickListener = new XListOnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                startActivity(new Intent(MyFansActivity.this, UserMainActivity.class)
                        .putExtra("user", bean.getData().getInfo().getUser().get(position).getUid()));
            }
        };
        xListOnItemClickListener1 = new XListOnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                startActivity(new Intent(MyFansActivity.this, DoctorDetailActivity.class)
                        .putExtra("did", bean.getData().getInfo().getDoctor().get(position).getUid()));
            }
        };
        xListOnItemClickListener2 = new XListOnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                startActivity(new Intent(MyFansActivity.this, BeautyHospitalActivity.class)
                        .putExtra("cid", bean.getData().getInfo().getCosmetology().get(position).getUid()));
            }
        };

        // The request body carries the stored id and a fixed type of "2".
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", uid);
        map.put("type", "2");
        XUtil.Post("http://api.example/user/for-fan", map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Gson maps the JSON body onto MyFocusBean, the same bean type the follow page
                // parses.
                bean = new Gson().fromJson(result, MyFocusBean.class);

                // A section with no entries hides its RecyclerView instead of getting an adapter.
                // For example, 0 users and 3 doctors leaves user gone and doc showing 3 rows.
                if (bean.getData().getInfo().getUser().size() > 0) {
                    for (int i = 0; i < bean.getData().getInfo().getUser().size(); i++) {
                        MyFocusBean.DataBean.InfoBean.UserBean userBean = new MyFocusBean.DataBean.InfoBean.UserBean();
                        userBean = bean.getData().getInfo().getUser().get(i);
                        userBeen.add(userBean);
                    }
                    // Section code 0 goes with the user listener and user list; codes 1 and 2
                    // below pair the same way with doctors and beauty institutions.
                    adapter = new MyFocusAdapter(MyFansActivity.this, 0);
                    adapter.setxListOnItemClickListener(xListOnItemClickListener);
                    adapter.setUserBeen(userBeen);
                    user.setAdapter(adapter);
                } else {
                    user.setVisibility(View.GONE);
                }
                if (bean.getData().getInfo().getDoctor().size() > 0) {
                    for (int i = 0; i < bean.getData().getInfo().getDoctor().size(); i++) {
                        MyFocusBean.DataBean.InfoBean.DoctorBean doctorBean = new MyFocusBean.DataBean.InfoBean.DoctorBean();
                        doctorBean = bean.getData().getInfo().getDoctor().get(i);
                        doctorBeen.add(doctorBean);
                    }
                    adapter = new MyFocusAdapter(MyFansActivity.this, 1);
                    adapter.setxListOnItemClickListener1(xListOnItemClickListener1);
                    adapter.setDoctorBeen(doctorBeen);
                    doc.setAdapter(adapter);
                } else {
                    doc.setVisibility(View.GONE);
                }
                if (bean.getData().getInfo().getCosmetology().size() > 0) {
                    for (int i = 0; i < bean.getData().getInfo().getCosmetology().size(); i++) {
                        MyFocusBean.DataBean.InfoBean.CosmetologyBean cosmetologyBean = new MyFocusBean.DataBean.InfoBean.CosmetologyBean();
                        cosmetologyBean = bean.getData().getInfo().getCosmetology().get(i);
                        cosmetologyBeen.add(cosmetologyBean);
                    }
                    adapter = new MyFocusAdapter(MyFansActivity.this, 2);
                    adapter.setxListOnItemClickListener2(xListOnItemClickListener2);
                    adapter.setCosmetologyBeen(cosmetologyBeen);
                    beauty.setAdapter(adapter);
                } else {
                    beauty.setVisibility(View.GONE);
                }
            }

            // A failed or cancelled request changes nothing on screen: no adapter is attached and
            // no section is hidden.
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

    /**
     * Makes the back area call finish() and sets the heading. A non-empty "title" extra on the
     * launching Intent replaces the default heading.
     */
    private void initTitle() {
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl_back);
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setImageResource(R.mipmap.img_back);
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("我的粉丝");
        String title_stri = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title_stri)) {
            title.setText(title_stri);
        }
    }
}
