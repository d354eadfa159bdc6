/*
 * Shows a single, unpaged list of partner contact entries fetched from a service endpoint.
 * initView sets up a vertical XRecyclerView with pull-to-refresh and load-more turned off.
 * initData then attaches a PartnerAdapter over an empty list and posts the request. On success the
 * parsed entries are appended to that same list and the adapter is told to redraw. The title bar's
 * back area closes the screen, and a non-empty "title" intent extra replaces the default caption.
 */
package com.sz.beautyforever_doctor.ui.activity.partner;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.base.BaseActivity2;
import com.sz.beautyforever_doctor.util.XUtil;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.List;

public class BusinessOrAgreementActivity extends BaseActivity2 {
    private XRecyclerView xRecyclerView;
    private PartnerBean bean;
    /**
     * Shared with the adapter by reference, so entries added here appear only after
     * notifyDataSetChanged.
     */
    private List<PartnerBean.DataBean.InfoBean> been;
    private PartnerAdapter adapter;

    @Override
    public int setLayout() {
        return R.layout.activity_partner;
    }

    @Override
    public void initView() {
        initTitle();
        xRecyclerView = (XRecyclerView) findView(R.id.parter_recy);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(manager);
        // Both gestures are off, so the list is filled once by initData and never reloaded or
        // extended.
        xRecyclerView.setPullRefreshEnabled(false);
        xRecyclerView.setLoadingMoreEnabled(false);
    }

    @Override
    public void initData() {
        been = new ArrayList<>();
        // The adapter must hold this exact list instance, because onSuccess fills it in place
        // instead of handing over a new list.
        adapter = new PartnerAdapter(this, been);
        xRecyclerView.setAdapter(adapter);
        XUtil.Post("http://service.example/common/for-commerce", null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                bean = new Gson().fromJson(result, PartnerBean.class);
                for (int i =0;i<bean.getData().getInfo().size();i++){
                    PartnerBean.DataBean.InfoBean info = new PartnerBean.DataBean.InfoBean();
                    info = bean.getData().getInfo().get(i);
                    been.add(info);
                }
                // Redraws every row once, after the whole batch has been appended, rather than
                // once per entry.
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

    private void initTitle() {
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rl_back);
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setImageResource(R.mipmap.img_back);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv = (TextView) findViewById(R.id.title);
        tv.setText("商务合作");
        String title = getIntent().getStringExtra("title");
        // The fixed caption set above is kept when the extra is missing or empty.
        if (!TextUtils.isEmpty(title)){
            tv.setText(title);
        }
    }
}
