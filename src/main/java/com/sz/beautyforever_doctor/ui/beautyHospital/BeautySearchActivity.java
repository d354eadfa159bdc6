/*
 * Searches cosmetology entries by the text in the search box and shows the results in a
 * pull-to-refresh, load-more XRecyclerView. A search starts either from the Enter key through
 * search() or from a pull-down through onRefresh. Both reset page to 0, clear the shared list
 * been, attach a new BeautyHospitalAdapter over it and post the query text without a page number.
 * onLoadMore increments page and sends it with the query, appending the returned items through the
 * adapter. Tapping a row opens BeautyHospitalActivity with the cid of the entry at that position
 * in been.
 */
package com.sz.beautyforever_doctor.ui.beautyHospital;

import android.content.Context;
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
import com.sz.beautyforever_doctor.adapter.viewholder.BeautyHospitalAdapter;
import com.sz.beautyforever_doctor.adapter.viewholder.XListOnItemClickListener;
import com.sz.beautyforever_doctor.base.BaseActivity2;
import com.sz.beautyforever_doctor.ui.beautyHospital.beautyHosMain.BeautyHospitalActivity;
import com.sz.beautyforever_doctor.util.XUtil;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BeautySearchActivity extends BaseActivity2 {


    private XRecyclerView xRecyclerView;
    private BeautyHospitalAdapter adapter1;
    private SearchBeautyBean bean;
    /**
     * Results of the current search. The adapters built in search and onRefresh wrap this same
     * list, so clearing it or adding to it changes what they show once they are notified.
     */
    private List<SearchBeautyBean.DataBean.InfoBean> been;
    private XListOnItemClickListener xListOnItemClickListener;
    private EditText editText;
    /**
     * Number of the last page requested; 0 means only the first request, which carries no page
     * number, has been sent.
     */
    private int page = 0;
    @Override
    public int setLayout() {
            return R.layout.activity_beauty_search;
             }

    @Override
    public void initView() {
        initTitle();
        //搜索列表
        xRecyclerView= (XRecyclerView) findView(R.id.doc_recy);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(manager);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Performs the same reset as search(), and also ends the refresh indicator on both
                // success and error.
                page = 0;
                been.clear();
                adapter1 = new BeautyHospitalAdapter(BeautySearchActivity.this,been,xListOnItemClickListener);
                xRecyclerView.setAdapter(adapter1);
                Map<String,Object>map = new HashMap<>();
                // editText is read when the refresh fires, not when this listener is created, so
                // it has been assigned by the end of initView.
                map.put("search",editText.getText().toString());
                XUtil.Post("http://clinic-search.example/cosmetology/for-all", map, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        bean = new Gson().fromJson(result,SearchBeautyBean.class);
                        for(int i=0;i<bean.getData().getInfo().size();i++){
                            SearchBeautyBean.DataBean.InfoBean info = new SearchBeautyBean.DataBean.InfoBean();
                            info = bean.getData().getInfo().get(i);
                            been.add(info);
                        }
                        adapter1.notifyDataSetChanged();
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
                // After a search, the first load-more sends page 1, the next one sends 2, and so
                // on.
                page = page+1;
                // Collects only this page's items; they are handed to addData instead of being
                // added to been directly.
                List<SearchBeautyBean.DataBean.InfoBean> been1 = new ArrayList<>();
                Map<String,Object>map = new HashMap<>();
                map.put("search",editText.getText().toString());
                map.put("page",String.valueOf(page));
                XUtil.Post("http://clinic-search.example/cosmetology/for-all", map, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        bean = new Gson().fromJson(result,SearchBeautyBean.class);
                        // A non-empty message in the response is treated as the end of the
                        // results: showMessage is called and nothing is appended.
                        if(bean.getData().getMessage().length()>0){
                            showMessage("没有数据啦");
                            xRecyclerView.loadMoreComplete();
                        }else {
                            for(int i=0;i<bean.getData().getInfo().size();i++){
                                SearchBeautyBean.DataBean.InfoBean info = new SearchBeautyBean.DataBean.InfoBean();
                                info = bean.getData().getInfo().get(i);
                                been1.add(info);
                            }
                            adapter1.addData(been1);
                            xRecyclerView.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Undoes the increment so that the next load-more requests the same page.
                        // For example, a failed request for page 2 leaves page at 1, and the retry
                        // sends 2 again.
                        page = page-1;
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
        //取消搜索
        findView(R.id.tv_search_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only clears the box and restores the hint; the current results stay on screen.
                editText.setText("");
                editText.setHint("请输入美容院名称");
            }
        });
        //编辑
        editText = (EditText) findView(R.id.et_search);
        //输入框回车监听
        editText.setOnKeyListener(onKeyListener);
    }

    @Override
    public void initData() {
        //美容院实体
        xListOnItemClickListener = new XListOnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // Indexes been, the list the current adapter was built over.
                startActivity(new Intent(BeautySearchActivity.this, BeautyHospitalActivity.class).putExtra("cid",been.get(pos).getCid()));
            }
        };
        been = new ArrayList<>();
        //适配器
        adapter1 = new BeautyHospitalAdapter(this,been,xListOnItemClickListener);
        xRecyclerView.setAdapter(adapter1);
    }

    //输入框回车键监听事件
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {

            // Only the key-down half of Enter starts a search, so one press sends one request;
            // returning true consumes the event.
            if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                // 回车键关闭输入法
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                }
                search();
                return true;
            }
            return false;
        }

    };

    //搜索方法
    public void search(){
        // Resets page to 0 so that the next onLoadMore asks for page 1 of this query.
        page = 0;
        been.clear();
        // A new adapter over the cleared list is attached before the request is sent, so the old
        // results disappear at once.
        adapter1 = new BeautyHospitalAdapter(this,been,xListOnItemClickListener);
        xRecyclerView.setAdapter(adapter1);
        Map<String,Object>map = new HashMap<>();
        map.put("search",editText.getText().toString());
        XUtil.Post("http://clinic-search.example/cosmetology/for-all", map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                bean = new Gson().fromJson(result,SearchBeautyBean.class);
                // Results are appended into been and shown through notifyDataSetChanged; unlike
                // onRefresh, there is no indicator to complete.
                for(int i=0;i<bean.getData().getInfo().size();i++){
                    SearchBeautyBean.DataBean.InfoBean info = new SearchBeautyBean.DataBean.InfoBean();
                    info = bean.getData().getInfo().get(i);
                    been.add(info);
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
    //返回键
    private void initTitle() {
        // Makes the back button close the activity and sets the title to the search heading.
        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        ImageView imageView = (ImageView) findViewById(R.id.back);
        imageView.setImageResource(R.mipmap.img_back);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title =(TextView) findViewById(R.id.title);
        title.setText("搜索美容院");
    }
}
