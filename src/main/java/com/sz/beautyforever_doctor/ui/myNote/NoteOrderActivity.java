/*
 * Shows a scrollable list of the doctor's demands, loaded from a remote endpoint by user id, and
 * returns the tapped demand's fields to the calling activity as a result. initView sets up the
 * title bar and the XRecyclerView with pull-to-refresh and load-more handlers. initData reads the
 * id, builds the click listener, list and adapter, and posts the first request. The list `been` is
 * shared by reference with the adapter and used by the click listener. initView must run before
 * initData, because initData binds the adapter to xRecyclerView.
 */
package com.sz.beautyforever_doctor.ui.myNote;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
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
import com.sz.beautyforever_doctor.util.XUtil;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoteOrderActivity extends BaseActivity2 {

    private String uid = "";
    /**
     * Last parsed response; each callback overwrites it.
     */
    private NoteorderBean bean;
    /**
     * Backing list shared by reference with NoteOrderAdapter; both the activity and addData change
     * it.
     */
    private List<NoteorderBean.DataBean.InfoBean> been;
    private NoteOrderAdapter adapter;
    private XRecyclerView xRecyclerView;
    private XListOnItemClickListener xListOnItemClickListener;
    /**
     * Page counter. The first load and refresh omit the page parameter, and load more increments
     * before sending, so its first request is page "1".
     */
    private int page=0;

    @Override
    public int setLayout() {
        return R.layout.activity_note_order;
    }

    @Override
    public void initView() {

        initTitle();
        xRecyclerView = (XRecyclerView) findView(R.id.note_order_recy);

        //布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        xRecyclerView.setLayoutManager(linearLayoutManager);

        //上拉，下拉的监听
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting the page and clearing the shared list first makes a refresh replace
                // the rows instead of appending to them. The rebuilt adapter wraps the same list.
                page=0;
                been.clear();
                adapter = new NoteOrderAdapter(NoteOrderActivity.this, xListOnItemClickListener, been);
                xRecyclerView.setAdapter(adapter);

                //用于刷新的网络数据请求
                Map<String, Object> map = new HashMap<>();
                map.put("user_id", uid);
                // Refresh sends only user_id, the same request as the first load in initData.
                XUtil.Post("http://api.example/diary/finish-demand", map, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        bean = new Gson().fromJson(result, NoteorderBean.class);
                        // Success is the string "true". refreshComplete runs on both branches and
                        // in onError, so the spinner stops either way.
                        if (bean.getSuccess().equals("true")){

                            for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                                NoteorderBean.DataBean.InfoBean infoBean1=new NoteorderBean.DataBean.InfoBean();
                                infoBean1=bean.getData().getInfo().get(i);
                                been.add(infoBean1);
                            }
                            adapter.notifyDataSetChanged();
                            xRecyclerView.refreshComplete();
                        }else {

                            showMessage("加载失败");
                            xRecyclerView.refreshComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        showMessage("加载失败");
                        xRecyclerView.refreshComplete();
                    }

                    @Override
                    public void onCancelled(CancelledException e) {

                    }

                    @Override
                    public void onFinished() {
                    }
                });

            }

            @Override
            public void onLoadMore() {
                // onError decrements page to undo this step, so the same page is retried next
                // time. Example: page 2 fails, page returns to 1, and the next load more asks for
                // 2 again.
                page++;
                // Holds just this page's items, which adapter.addData appends to the shared list.
                final List<NoteorderBean.DataBean.InfoBean> been1=new ArrayList<>();

                //准备上拉更多数据的参数
                Map<String, Object> map = new HashMap<>();
                map.put("user_id", uid);
                map.put("page", String.valueOf(page));
                XUtil.Post("http://api.example/diary/finish-demand",map,new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        bean = new Gson().fromJson(result, NoteorderBean.class);
                        // A non-empty data.message means "no more data": nothing is added and page
                        // stays incremented.
                        if (bean.getData().getMessage().length()>0){
                            showMessage("没有数据啦");
                            xRecyclerView.loadMoreComplete();

                        }else {
                            for (int i=0;i<bean.getData().getInfo().size();i++){
                                NoteorderBean.DataBean.InfoBean infoBean1=new NoteorderBean.DataBean.InfoBean();
                                infoBean1=bean.getData().getInfo().get(i);
                                been1.add(infoBean1);
                            }
                            adapter.addData(been1);
                            xRecyclerView.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        page--;
                        showMessage("加载失败");
                        xRecyclerView.loadMoreComplete();
                    }

                    @Override
                    public void onCancelled(CancelledException e) {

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

        //获取用户id,用于里列表首次初始化的网络数据请求
        SharedPreferences preferences = getSharedPreferences("did", MODE_PRIVATE);
        // User id from the "did" preferences file, sent as user_id. It is an empty string when
        // absent.
        uid = preferences.getString("did", "");

        //列表点击条目监听
        xListOnItemClickListener = new XListOnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // Returns the demand's fields under short keys, with "oid" carrying getXid().
                // Unlike the order picker, no cosmetology or project fields are sent.
                // setResult(RESULT_OK) and finish() deliver them to the activity that started this
                // one for a result.
                Intent mIntent = new Intent();
                mIntent.putExtra("oid",been.get(pos).getXid());
                mIntent.putExtra("title",been.get(pos).getName());
                mIntent.putExtra("hos",been.get(pos).getHospitalName());
                mIntent.putExtra("doc",been.get(pos).getDoctorName());
                mIntent.putExtra("hid",been.get(pos).getHospitalId());
                mIntent.putExtra("did",been.get(pos).getDoctorId());
                mIntent.putExtra("kid",been.get(pos).getKeyId());

                setResult(RESULT_OK, mIntent);
                finish();

            }
        };

        //准备首次加载列表数据
        been = new ArrayList<>();
        adapter = new NoteOrderAdapter(this, xListOnItemClickListener, been);
        xRecyclerView.setAdapter(adapter);

        //首次加载列表数据请求
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", uid);
        // First load, with the same single parameter as refresh. A non-"true" result shows a
        // message and leaves the list empty.
        XUtil.Post("http://api.example/diary/finish-demand", map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                bean = new Gson().fromJson(result, NoteorderBean.class);
                if (bean.getSuccess().equals("true")){

                    for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                        NoteorderBean.DataBean.InfoBean infoBean1=new NoteorderBean.DataBean.InfoBean();
                        infoBean1=bean.getData().getInfo().get(i);
                        been.add(infoBean1);
                    }
                    adapter.notifyDataSetChanged();
                }else {

                    showMessage("加载失败");
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Makes the back area call finish(), sets the default title "选择需求", and replaces it with a
     * non-empty "title" extra when one is present.
     */
    private void initTitle(){
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rl_back);
        ImageView imageView = (ImageView) findViewById(R.id.back);
        imageView.setImageResource(R.mipmap.img_back);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView title = (TextView) findViewById(R.id.title);
        title.setText("选择需求");
        String titleTv = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(titleTv)){
            title.setText(titleTv);}
    }
}
