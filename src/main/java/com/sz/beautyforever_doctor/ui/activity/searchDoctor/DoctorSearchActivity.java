/*
 * Lets the user search doctors by name and page through the results in a pull-to-refresh list.
 * Pressing Enter in the query field calls search, and a pull-down refresh does the same reset:
 * both clear the shared list been, bind a fresh DoctorAdapter to it, post the query to the doctor
 * endpoint and append the parsed InfoBean entries on success. Loading more raises page, posts the
 * query with that page, and gives the new entries to the adapter unless the response carries a
 * message. Tapping a row opens DoctorDetailActivity with that row's did.
 */
package com.sz.beautyforever_doctor.ui.activity.searchDoctor;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.adapter.viewholder.XListOnItemClickListener;
import com.sz.beautyforever_doctor.base.BaseActivity2;
import com.sz.beautyforever_doctor.ui.activity.searchDoctor.doctorMain.DoctorDetailActivity;
import com.sz.beautyforever_doctor.ui.activity.searchHospital.hospitalMain.DoctorAdapter;
import com.sz.beautyforever_doctor.ui.activity.searchHospital.hospitalMain.HospitalMainBean;
import com.sz.beautyforever_doctor.util.XUtil;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoctorSearchActivity extends BaseActivity2 {
    private EditText editText;
    private XRecyclerView xRecyclerView;
    private XListOnItemClickListener xListOnItemClickListener;
    /**
     * Holds the last parsed response and is overwritten by the success callback of every request.
     */
    private HospitalMainBean bean;
    private DoctorAdapter adapter1;
    /**
     * Backing list shared with the current adapter; row positions index into it, so it must hold
     * the same entries the adapter shows.
     */
    private List<HospitalMainBean.DataBean.InfoBean> been;

    @Override
    public int setLayout() {
        return R.layout.activity_doctor_search;
    }

    @Override
    public void initView() {
        initTitle();
        // initView must run before initData, because initData sets an adapter on this view.
        xRecyclerView = (XRecyclerView) findView(R.id.doc_recy);
        LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(this);
        mLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(mLayoutManager1);
        xListOnItemClickListener = new XListOnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position is used as an index into been, so this relies on the list and the
                // adapter's rows staying aligned.
                startActivity(new Intent(DoctorSearchActivity.this, DoctorDetailActivity.class)
                        .putExtra("did", been.get(position).getDid())
                        );
            }
        };
        been = new ArrayList<>();
        adapter1 = new DoctorAdapter(this, xListOnItemClickListener, been);
        xRecyclerView.setAdapter(adapter1);
        // Pull-down refresh and scroll-to-bottom loading both come through this listener; each
        // path must end with refreshComplete or loadMoreComplete so the list's spinner stops.
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Restarts paging: page goes back to 0 and the list is emptied before a new
                // adapter is bound to it, so the old rows disappear while the request runs.
                page = 0;
                been.clear();
                adapter1 = new DoctorAdapter(DoctorSearchActivity.this, xListOnItemClickListener, been);
                xRecyclerView.setAdapter(adapter1);
                Map<String, Object> map = new HashMap<>();
                // This request sends only the search text and no page value.
                map.put("search", editText.getText().toString());
                XUtil.Post("http://api.example/doctor/for-all", map, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        bean = new Gson().fromJson(result, HospitalMainBean.class);
                        for (int j = 0; j < bean.getData().getInfo().size(); j++) {
                            HospitalMainBean.DataBean.InfoBean bean2 = new HospitalMainBean.DataBean.InfoBean();
                            bean2 = bean.getData().getInfo().get(j);
                            been.add(bean2);

                        }
                        // The entries went straight into been, which the adapter holds, so a plain
                        // notify is enough to show them.
                        adapter1.notifyDataSetChanged();
                        xRecyclerView.refreshComplete();


                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Stops the spinner on failure; the emptied list stays empty.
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
                // page is raised before sending so that the request asks for the next page; after
                // a new search page is 0, so the first load sends "1".
                page++;
                // New entries are collected here and passed to the adapter in one addData call
                // instead of being added to been.
                final List<HospitalMainBean.DataBean.InfoBean> been1 = new ArrayList<>();
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("search", editText.getText().toString());
                map.put("page", String.valueOf(page));
                XUtil.Post("http://api.example/doctor/for-all", map, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        bean = new Gson().fromJson(result, HospitalMainBean.class);
                        // a non-empty message means there are no more results
                        if (bean.getData().getMessage().length() > 0) {
                            showMessage("没有数据啦");
                            // On the last page the spinner still has to be stopped, and page keeps
                            // its raised value.
                            xRecyclerView.loadMoreComplete();
                        } else {
                            for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                                HospitalMainBean.DataBean.InfoBean bean2 = new HospitalMainBean.DataBean.InfoBean();
                                bean2 = bean.getData().getInfo().get(i);
                                been1.add(bean2);
                            }
                            adapter1.addData(been1);
                            xRecyclerView.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Undoes the increment so that a retry asks for the same page; a failed
                        // request for page 1 leaves page at 0, and the next scroll sends "1"
                        // again.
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
        // Clears the query and restores the hint; the results already shown stay as they are.
        findView(R.id.tv_search_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
                editText.setHint("请输入医生姓名");
            }
        });
        // Assigned after the loading listener is set, which works because that listener reads
        // editText only when it fires.
        editText = (EditText) findView(R.id.et_search);
        editText.setOnKeyListener(onKeyListener);
    }

    @Override
    public void initData() {
        // Replaces the listener and adapter made in initView with equivalent ones over a new empty
        // list.
        xListOnItemClickListener = new XListOnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                startActivity(new Intent(DoctorSearchActivity.this, DoctorDetailActivity.class)
                        .putExtra("did", been.get(position).getDid())
                );
            }
        };
        been = new ArrayList<>();
        adapter1 = new DoctorAdapter(this, xListOnItemClickListener, been);
        xRecyclerView.setAdapter(adapter1);
    }

    private void initTitle() {
        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setImageResource(R.mipmap.img_back);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("搜索医生");

    }

    /**
     * Number of the last page requested; 0 means only the first, unpaged request has been made.
     */
    private int page = 0;
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the key-down half of Enter triggers a search, so one press searches once
            // instead of twice.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                // 先隐藏键盘
                InputMethodManager inputMethodManager = (InputMethodManager) DoctorSearchActivity.this
                        .getSystemService(INPUT_METHOD_SERVICE);
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                search();
                // Consuming the event keeps Enter from reaching the EditText; other keys return
                // false, so typing works as usual.
                return true;
            }
            return false;
        }
    };

    /**
     * Does the same reset and fetch as the refresh callback but is not tied to the refresh
     * spinner, so nothing here calls refreshComplete.
     */
    public void search() {
        page = 0;
        been.clear();
        adapter1 = new DoctorAdapter(this, xListOnItemClickListener, been);
        xRecyclerView.setAdapter(adapter1);
        Map<String, Object> map = new HashMap<>();
        map.put("search", editText.getText().toString());
        XUtil.Post("http://api.example/doctor/for-all", map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                bean = new Gson().fromJson(result, HospitalMainBean.class);
                // Each parsed entry is appended to been and shown through notifyDataSetChanged on
                // the adapter bound just above.
                for (int j = 0; j < bean.getData().getInfo().size(); j++) {
                    HospitalMainBean.DataBean.InfoBean bean2 = new HospitalMainBean.DataBean.InfoBean();
                    bean2 = bean.getData().getInfo().get(j);
                    been.add(bean2);

                }
                adapter1.notifyDataSetChanged();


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
