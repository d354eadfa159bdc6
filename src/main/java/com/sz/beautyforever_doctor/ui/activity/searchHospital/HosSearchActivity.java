/*
 * Searches hospitals by the text in the search box and shows the results in a pull-to-refresh,
 * load-more list, opening a hospital's detail screen on tap. initView wires the list, the loading
 * callbacks, the search box and the title bar, and initData then creates the shared result list
 * been, the click listener and the first adapter; initData needs the xRecyclerView that initView
 * assigns. Enter in the search box and pull-to-refresh both reset page to 0, clear been and
 * install a fresh adapter over it before posting the query. Load-more increments page and appends
 * the next page through the adapter. Every reply is parsed into a SearchHospitalBean with Gson.
 */
package com.sz.beautyforever_doctor.ui.activity.searchHospital;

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
import com.sz.beautyforever_doctor.ui.activity.searchHospital.hospitalMain.HospitalDetailActivity;
import com.sz.beautyforever_doctor.util.XUtil;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HosSearchActivity extends BaseActivity2 {
    private XRecyclerView xRecyclerView;
    private XListOnItemClickListener xListOnItemClickListener;
    /**
     * Shared result list: each adapter built here holds this same list, so clearing or adding to
     * it changes what the list shows, and item clicks index into it.
     */
    private List<SearchHospitalBean.DataBean.InfoBean> been;
    private String sign;
    /**
     * Zero-based page index sent with refresh and load-more requests; every new search or refresh
     * resets it to 0.
     */
    private int page = 0;
    private HospitalAdapter adapter1;
    private EditText editText;
    /**
     * Latest parsed reply, overwritten by each request's success callback.
     */
    private SearchHospitalBean searchHospitalBean;

    @Override
    public int setLayout() {
        return R.layout.activity_hospital_search;
    }

    @Override
    public void initView() {
        initTitle();

        xRecyclerView = (XRecyclerView) findView(R.id.hos_recy);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(linearLayoutManager);

        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                // Restarts from the first page and swaps in a fresh adapter over the emptied list,
                // so old rows vanish before the reply arrives.
                page = 0;
                been.clear();
                adapter1 = new HospitalAdapter(HosSearchActivity.this, been, xListOnItemClickListener);
                xRecyclerView.setAdapter(adapter1);
                Map<String, Object> map=new HashMap<String, Object>();
                // The request body carries the current box text and the page as a string, e.g.
                // page 0 is sent as "0".
                map.put("search",editText.getText().toString());
                map.put("page",String.valueOf(page));
                XUtil.Post("http://backend.example/hospital/for-all", map, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        searchHospitalBean = new Gson().fromJson(result, SearchHospitalBean.class);
                        // Appends each parsed hospital to been in reply order; the adapter shows
                        // them after notifyDataSetChanged.
                        for (int i = 0; i < searchHospitalBean.getData().getInfo().size(); i++) {
                            SearchHospitalBean.DataBean.InfoBean infoBean = new SearchHospitalBean.DataBean.InfoBean();
                            infoBean = searchHospitalBean.getData().getInfo().get(i);
                            been.add(infoBean);
                        }
                        adapter1.notifyDataSetChanged();
                        // refreshComplete runs on both success and error so the pull-to-refresh
                        // header stops either way.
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
                // Asks for the following page, e.g. page goes from 0 to 1 on the first load-more.
                page = page + 1;
                // Collects this page's items apart so addData can append them in one step and
                // redraw once.
                final List<SearchHospitalBean.DataBean.InfoBean> been1 = new ArrayList<>();
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("search", editText.getText().toString());
                map.put("page", String.valueOf(page));

                XUtil.Post("http://backend.example/hospital/for-all", map, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        searchHospitalBean = new Gson().fromJson(result, SearchHospitalBean.class);
                        // a non-empty message means there are no more results
                        if (searchHospitalBean.getData().getMessage().length() > 0){
                            showMessage("没有数据啦");
                            xRecyclerView.loadMoreComplete();
                        }else {
                            for (int i = 0; i < searchHospitalBean.getData().getInfo().size(); i++) {
                                SearchHospitalBean.DataBean.InfoBean infoBean = new SearchHospitalBean.DataBean.InfoBean();
                                infoBean = searchHospitalBean.getData().getInfo().get(i);
                                been1.add(infoBean);
                            }
                            // addData appends into the list the adapter holds, which is been, so
                            // click positions stay aligned with the rows.
                            adapter1.addData(been1);
                            xRecyclerView.loadMoreComplete();
                        }


                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Rolls page back after a failed request so the next load-more asks for
                        // the same page again.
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

        // The cancel button empties the search box and restores its hint; the result list is left
        // as it is.
        findView(R.id.tv_search_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
                editText.setHint("请输入医院名称");
            }
        });

        // The loading callbacks read editText only when a refresh or load-more fires, which is
        // after this assignment.
        editText = (EditText) findView(R.id.et_search);
        editText.setOnKeyListener(onKeyListener);
    }


    @Override
    public void initData() {
        // Opens the tapped hospital's detail screen, passing the hid read from been at the clicked
        // position; this matches the row because the adapter shows the same list.
        xListOnItemClickListener = new XListOnItemClickListener() {
            @Override
            public void onItemClick(int po) {
                startActivity(new Intent(HosSearchActivity.this, HospitalDetailActivity.class).putExtra("hid", been.get(po).getHid()));
            }
        };
        been = new ArrayList<>();

        // Needs the xRecyclerView that initView assigns.
        adapter1 = new HospitalAdapter(this, been, xListOnItemClickListener);
        xRecyclerView.setAdapter(adapter1);




    }
    /**
     * Starts a new search from the box text: resets page, clears been, installs a fresh adapter
     * and posts a body holding only the search key, then fills been and redraws on success.
     */
    public void search() {
        page = 0;
        been.clear();
        adapter1 = new HospitalAdapter(HosSearchActivity.this, been, xListOnItemClickListener);
        xRecyclerView.setAdapter(adapter1);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("search", editText.getText().toString());
        XUtil.Post("http://backend.example/hospital/for-all", map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                searchHospitalBean = new Gson().fromJson(result, SearchHospitalBean.class);
                for (int i = 0; i < searchHospitalBean.getData().getInfo().size(); i++) {
                    SearchHospitalBean.DataBean.InfoBean infoBean = new SearchHospitalBean.DataBean.InfoBean();
                    infoBean = searchHospitalBean.getData().getInfo().get(i);
                    been.add(infoBean);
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

    // runs the search when Enter is pressed in the search box
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        // Acts only on the key-down Enter event: hides the soft keyboard if the input method is
        // active, runs search and returns true to consume the key; any other key returns false so
        // the box handles it normally.
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean flag = false;
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);

                }
                search();
                flag = true;
            }
            return flag;
        }

    };

    /**
     * Sets the back icon, makes the back area finish the activity and sets the screen title.
     */
    private void initTitle() {
        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        ImageView backView = (ImageView) findViewById(R.id.back);
        backView.setImageResource(R.mipmap.img_back);
        rl_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("搜索医院");


    }



}
