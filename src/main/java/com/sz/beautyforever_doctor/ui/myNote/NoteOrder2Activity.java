/*
 * Shows a scrollable list of the doctor's orders, loaded from a remote endpoint with type "2", and
 * returns the tapped order's fields to the calling activity as a result. initView sets up the
 * title bar and the XRecyclerView with pull-to-refresh and load-more handlers. initData reads the
 * id, creates the click listener, the backing list and the adapter, then posts the first request.
 * The list `been` is shared by reference between the activity, the adapter and the click listener.
 * initView must run before initData, because initData calls setAdapter on xRecyclerView.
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

public class NoteOrder2Activity extends BaseActivity2 {

    /**
     * Doctor id read from preferences in initData and sent as user_id in every request; it is
     * empty until then.
     */
    private String uid = "";
    /**
     * Last parsed response; each callback overwrites it.
     */
    private NoteOrder2Bean bean;
    /**
     * Backing list handed to the adapter by reference. The first load and refresh add to it
     * directly, and load more extends it through adapter.addData.
     */
    private List<NoteOrder2Bean.DataBean.InfoBean> been;
    private NoteOrder2Adapter adapter;
    private XRecyclerView xRecyclerView;
    private XListOnItemClickListener xListOnItemClickListener;
    /**
     * Page counter. The first load and refresh send no page parameter, and onLoadMore increments
     * before sending, so the first load more asks for page "1".
     */
    private int page = 0;

    @Override
    public int setLayout() {
        return R.layout.activity_note_order;
    }

    @Override
    public void initView() {
        initTitle();

        xRecyclerView = (XRecyclerView) findView(R.id.note_order_recy);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(OrientationHelper.VERTICAL);
        xRecyclerView.setLayoutManager(manager);

        //上拉，下拉的监听
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting page and emptying the shared list before the request makes the
                // refreshed items replace the old ones instead of being appended. The new adapter
                // wraps the same list.
                page = 0;
                been.clear();
                adapter = new NoteOrder2Adapter(NoteOrder2Activity.this, xListOnItemClickListener, been);
                xRecyclerView.setAdapter(adapter);

                //准备下拉刷新数据的网络请求参数
                Map<String, Object> map = new HashMap<>();
                map.put("user_id", uid);
                map.put("type", "2");
                // Same parameters as the first load in initData, with no page, so this fetches the
                // same first set again.
                XUtil.Post("http://api.example/diary/finish-order", map, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        bean = new Gson().fromJson(result, NoteOrder2Bean.class);
                        // Success is the string "true", not a boolean; any other value shows a
                        // message but still stops the refresh indicator.
                        if (bean.getSuccess().equals("true")) {

                            // Each parsed item goes straight into the shared list. The freshly
                            // constructed InfoBean is replaced at once, so the stored objects are
                            // the parsed ones.
                            for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                                NoteOrder2Bean.DataBean.InfoBean infoBean1 = new NoteOrder2Bean.DataBean.InfoBean();
                                infoBean1 = bean.getData().getInfo().get(i);
                                been.add(infoBean1);
                            }
                            adapter.notifyDataSetChanged();
                            // refreshComplete is called on both result branches and in onError, so
                            // the pull-down spinner is dismissed whether or not data arrived.
                            xRecyclerView.refreshComplete();
                        } else {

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
                // Incrementing first and decrementing in onError lets a failed page be requested
                // again. Example: page 1 fails, page goes 1 → 0, and the next load more asks for 1
                // again.
                page++;

                // Collects only this page's items; adapter.addData then appends them to the shared
                // list and redraws.
                final List<NoteOrder2Bean.DataBean.InfoBean> been1 = new ArrayList<>();

                Map<String, Object> map = new HashMap<>();
                map.put("user_id", uid);
                map.put("type", "2");
                map.put("page", String.valueOf(page));
                XUtil.Post("http://api.example/diary/finish-order", map, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        bean = new Gson().fromJson(result, NoteOrder2Bean.class);
                        // A non-empty data.message is read as "no more data": nothing is added and
                        // page keeps its incremented value, so the next scroll asks for the
                        // following page.
                        if (bean.getData().getMessage().length() > 0) {
                            showMessage("没有数据啦");
                            xRecyclerView.loadMoreComplete();

                        } else {
                            for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                                NoteOrder2Bean.DataBean.InfoBean infoBean1 = new NoteOrder2Bean.DataBean.InfoBean();
                                infoBean1 = bean.getData().getInfo().get(i);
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
        //用来获取该医生的id号
        SharedPreferences preferences = getSharedPreferences("did", MODE_PRIVATE);
        // The id comes from the "did" preferences file under key "did"; when it is absent, uid is
        // the empty string and is sent as is.
        uid = preferences.getString("did", "");

        //列表项的监听
        xListOnItemClickListener = new XListOnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // The chosen order's fields go into the result intent under short keys: "oid"
                // carries the sid, "pid" the project type, and so on. setResult(RESULT_OK)
                // followed by finish() hands them back to the activity that started this one for a
                // result.
                Intent mIntent = new Intent();
                mIntent.putExtra("oid", been.get(pos).getSid());
                mIntent.putExtra("title", been.get(pos).getName());
                mIntent.putExtra("hos", been.get(pos).getHospitalName());
                mIntent.putExtra("doc", been.get(pos).getDoctorName());
                mIntent.putExtra("hid", been.get(pos).getHospitalId());
                mIntent.putExtra("did", been.get(pos).getDoctorId());
                mIntent.putExtra("cid", been.get(pos).getCosmetologyId());
                mIntent.putExtra("cName", been.get(pos).getCosmetologyName());
                mIntent.putExtra("kid", been.get(pos).getKeyId());
                mIntent.putExtra("pid",been.get(pos).getProjectType());

                setResult(RESULT_OK, mIntent);
                finish();
            }
        };

        //准备列表的初始化数据
        been = new ArrayList<>();
        adapter = new NoteOrder2Adapter(this, xListOnItemClickListener, been);
        xRecyclerView.setAdapter(adapter);

        //准备网络请求的参数
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", uid);
        map.put("type", "2");
        // First load. The parameters match those of refresh, and success is judged by the same
        // "true" check.
        XUtil.Post("http://api.example/diary/finish-order", map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                bean = new Gson().fromJson(result, NoteOrder2Bean.class);
                if (bean.getSuccess().equals("true")) {

                    for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                        NoteOrder2Bean.DataBean.InfoBean infoBean1 = new NoteOrder2Bean.DataBean.InfoBean();
                        infoBean1 = bean.getData().getInfo().get(i);
                        been.add(infoBean1);
                    }
                    adapter.notifyDataSetChanged();
                } else {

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
     * Makes the back area call finish() and sets the default title "选择订单".
     */
    private void initTitle() {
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
        title.setText("选择订单");
        // TextUtils.isEmpty treats null and "" alike, so a missing or empty "title" extra keeps
        // the default title.
        String titleTv = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(titleTv)) {
            title.setText(titleTv);
        }
    }
}
