/*
 * Lists the doctor's cash-application records in an XRecyclerView that does not refresh. initView
 * sets up the title and a vertical list with pull-to-refresh and load-more turned off. initData
 * then binds an empty list to ShengqingRecordAdapter and posts the stored id with type "2". When
 * the response arrives, its info rows are appended to that same list and the adapter is told to
 * redraw. initData uses the recycler view found in initView, so it must run after it.
 */
package com.sz.beautyforever_doctor.ui.activity.myWorkbench;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.base.BaseActivity2;
import com.sz.beautyforever_doctor.ui.activity.myWorkbench.manager.ShengqingRecordAdapter;
import com.sz.beautyforever_doctor.util.XUtil;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShengqingRecordActivity extends BaseActivity2{

    private XRecyclerView xRecyclerView;
    private ShengqingRecordAdapter adapter;
    private String did ="";
    private ShenqingBean bean;
    /**
     * Backing list shared with the adapter; rows are added to it and the list is never replaced,
     * so the adapter sees them after notifyDataSetChanged.
     */
    private List<ShenqingBean.DataBean.InfoBean> been;

    @Override
    public int setLayout() {
        return R.layout.activity_shenqing_record;
    }

    @Override
    public void initView() {

        initTitle();

        xRecyclerView = (XRecyclerView) findView(R.id.record_recy);
        LinearLayoutManager mlayout=new LinearLayoutManager(this);
        mlayout.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(mlayout);
        // With both gestures off, the list is filled only by the single request in initData.
        xRecyclerView.setPullRefreshEnabled(false);//下拉刷新
        xRecyclerView.setLoadingMoreEnabled(false);//上拉加载

    }

    @Override
    public void initData() {
        did = getSharedPreferences("did", MODE_PRIVATE).getString("did", "");

        // The adapter is attached before the request, so the list shows empty until onSuccess
        // fills it.
        been = new ArrayList<>();
        adapter = new ShengqingRecordAdapter(this, been);
        xRecyclerView.setAdapter(adapter);
        Map<String,Object> map=new HashMap<>();
        // The stored doctor id is sent under the key user_id, together with type "2".
        map.put("user_id",did);
        map.put("type","2");
        XUtil.Post("http://api.beauty.example/cosmetology/cash-history", map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                bean=new Gson().fromJson(result,ShenqingBean.class);
                // Copies each parsed row into the shared list; the element added is the object
                // from the parsed response, because the freshly built InfoBean is replaced before
                // it is added.
                for (int i=0;i<bean.getData().getInfo().size();i++){
                    ShenqingBean.DataBean.InfoBean been1=new ShenqingBean.DataBean.InfoBean();
                    been1=bean.getData().getInfo().get(i);
                    been.add(been1);
                }
                // One refresh after all rows are added; a second successful response would append
                // its rows after the existing ones.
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
        // Fixed title "申请记录" (application records); unlike the other screens here, this one does
        // not read a "title" extra.
        title.setText("申请记录");
    }
}
