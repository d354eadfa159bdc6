/*
 * Search screen. Pressing Enter in et_search hides the keyboard and runs search(), which clears
 * four result lists and posts the typed text as "name". On success it parses the JSON into a
 * SearchBean and refills the product, doctor, hospital and encyclopedia lists shown by ProAdapter,
 * DocAdapter, ComAdapter and EncyAdapter. Each adapter is built once in initView around one of
 * those lists, so the lists are only cleared and refilled, never reassigned. Item taps come back
 * as positions and are turned into ids by indexing the matching lists inside bean, so bean has to
 * hold the last successful response. Emptying the text field hides the results section.
 */
package com.sz.beautyforever_doctor.ui.search;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.adapter.viewholder.XListOnItemClickListener;
import com.sz.beautyforever_doctor.base.BaseActivity2;
import com.sz.beautyforever_doctor.ui.activity.searchBaike.BaiKeDetailActivity;
import com.sz.beautyforever_doctor.ui.activity.searchDoctor.doctorMain.DoctorDetailActivity;
import com.sz.beautyforever_doctor.ui.activity.shopBeauty.shopDetail.GoodsDetailActivity;
import com.sz.beautyforever_doctor.ui.beautyHospital.beautyHosMain.BeautyHospitalActivity;
import com.sz.beautyforever_doctor.util.XUtil;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索界面
 */

public class SearchActivity extends BaseActivity2{
    private EditText editText;
    private TextView cancel;
    private RelativeLayout content;//整个搜索结果部分(暂且这么命名)
    private DocAdapter docAdapter;
    private ProAdapter proAdapter;
    private ComAdapter comAdapter;
    private EncyAdapter encyAdapter;
    /**
     * Last parsed response. It is set only in onSuccess and read by the four click listeners to
     * get the pid, did, cid or eid of a tapped row.
     */
    private SearchBean bean;
    private LinearLayout llTuijian;//搜索推荐部分
    private XRecyclerView docXrecy,comXrecy,proXrecy,encyXrecy;//用于装入4部分的列表
    /**
     * These four lists are the same instances passed to the adapters, so replacing one with a new
     * list would leave its adapter showing the old one.
     */
    private List<SearchBean.DataBean.InfoBean.DoctorBean> docBeen;
    private List<SearchBean.DataBean.InfoBean.CosmetologyBean> cosmetologyBeen;
    private List<SearchBean.DataBean.InfoBean.ProductBean> proBeen;
    private List<SearchBean.DataBean.InfoBean.EncyclopediaBean> encyclopediaBeen;
    private NestedScrollView nest;
    private XListOnItemClickListener xListOnItemClickListenerDoc,xListOnItemClickListenerCom,xListOnItemClickListenerEncy,xListOnItemClickListenerPro;

    @Override
    public int setLayout() {
        return R.layout.activity_search;
    }

    @Override
    public void initView() {
        llTuijian = (LinearLayout) findView(R.id.ll_tuijian);
        nest = (NestedScrollView) findView(R.id.nest);
        // Lets the scroll view stretch its child to the viewport height when the content is
        // shorter than the screen.
        nest.setFillViewport(true);
        findView(R.id.tv_search_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        editText = (EditText) findView(R.id.et_search);
        editText.setOnKeyListener(onKeyListener);
        editText.addTextChangedListener(textWatcher);
        cancel = (TextView) findView(R.id.tv_search_cancel);
        content = (RelativeLayout) findView(R.id.rl_search_content);//一号位，操作这整个布局的可见性达到搜索前后内容显示变化的效果
        // Results stay hidden until the first successful search makes them visible.
        content.setVisibility(View.GONE);
        LinearLayoutManager manager = new LinearLayoutManager(SearchActivity.this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        proXrecy = (XRecyclerView) findView(R.id.search_pro_recy);//xRecyclerview:产品
        docXrecy = (XRecyclerView) findView(R.id.search_doc_recy);//xRecyclerview:医生
        comXrecy = (XRecyclerView) findView(R.id.search_com_recy);//xRecyclerview：医院
        encyXrecy = (XRecyclerView) findView(R.id.search_baike_recy);//xRecyclerview :百科
        // Each list shows a whole result set at once, so pull-to-refresh and load-more are
        // switched off on all four.
        proXrecy.setLoadingMoreEnabled(false);
        proXrecy.setPullRefreshEnabled(false);
        docXrecy.setLoadingMoreEnabled(false);
        docXrecy.setPullRefreshEnabled(false);
        comXrecy.setLoadingMoreEnabled(false);
        comXrecy.setPullRefreshEnabled(false);
        encyXrecy.setLoadingMoreEnabled(false);
        encyXrecy.setPullRefreshEnabled(false);
        proXrecy.setLayoutManager(manager);
        // Each XRecyclerView gets its own LinearLayoutManager because RecyclerView rejects a
        // layout manager that is already attached to another RecyclerView.
        LinearLayoutManager manager1 = new LinearLayoutManager(SearchActivity.this);
        manager1.setOrientation(LinearLayoutManager.VERTICAL);
        docXrecy.setLayoutManager(manager1);
        LinearLayoutManager manager2 = new LinearLayoutManager(SearchActivity.this);
        manager2.setOrientation(LinearLayoutManager.VERTICAL);
        comXrecy.setLayoutManager(manager2);
        LinearLayoutManager manager3 = new LinearLayoutManager(SearchActivity.this);
        manager3.setOrientation(LinearLayoutManager.VERTICAL);
        encyXrecy.setLayoutManager(manager3);



        // pos indexes bean's product list directly, which matches the adapter row because search()
        // copies that list into proBeen in the same order.
        xListOnItemClickListenerPro = new XListOnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                startActivity(new Intent(SearchActivity.this, GoodsDetailActivity.class).putExtra(
                        "pid",bean.getData().getInfo().getProduct().get(pos).getPid()
                ));
            }
        };


        xListOnItemClickListenerDoc = new XListOnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                startActivity(new Intent(SearchActivity.this,DoctorDetailActivity.class).putExtra(
                        "did",bean.getData().getInfo().getDoctor().get(pos).getDid()

                ));
            }
        };

        xListOnItemClickListenerCom = new XListOnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                startActivity(new Intent(SearchActivity.this, BeautyHospitalActivity.class).putExtra(
                        "cid",bean.getData().getInfo().getCosmetology().get(pos).getCid()));
            }
        };


        xListOnItemClickListenerEncy = new XListOnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                startActivity(new Intent(SearchActivity.this,BaiKeDetailActivity.class).putExtra(
                        "eid",bean.getData().getInfo().getEncyclopedia().get(pos).getEid()));
            }
        };


        proBeen = new ArrayList<>();
        docBeen = new ArrayList<>();
        cosmetologyBeen = new ArrayList<>();
        encyclopediaBeen = new ArrayList<>();

        docAdapter = new DocAdapter(SearchActivity.this,docBeen,xListOnItemClickListenerDoc);
        proAdapter = new ProAdapter(SearchActivity.this,proBeen,xListOnItemClickListenerPro);
        comAdapter = new ComAdapter(SearchActivity.this,cosmetologyBeen,xListOnItemClickListenerCom);
        encyAdapter = new EncyAdapter(SearchActivity.this,encyclopediaBeen,xListOnItemClickListenerEncy);

        proXrecy.setAdapter(proAdapter);
        docXrecy.setAdapter(docAdapter);
        comXrecy.setAdapter(comAdapter);
        encyXrecy.setAdapter(encyAdapter);
    }

    @Override
    public void initData() {

    }



    /**
     * Handles Enter on the search field. Only the ACTION_DOWN event counts, so one press searches
     * once rather than again on key-up. Returning true consumes that event, and every other key
     * returns false so the EditText handles it as usual.
     */
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // 修改回车键功能
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                // 隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden only when the input method reports itself active; the
                // search runs either way.
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);

                }
                search();
                return true;
            }
            return false;
        }
    };
    /**
     * 传参进行搜索，得到-》显示网络请求数据
     */
    public void search(){
        // All four lists are cleared and their adapters notified before the request, so old rows
        // disappear at once. If the request fails they stay empty, since the error callbacks do
        // nothing.
        proBeen.clear();
        docBeen.clear();
        cosmetologyBeen.clear();//又搜索了，清空数据
        encyclopediaBeen.clear();
        proAdapter.notifyDataSetChanged();
        docAdapter.notifyDataSetChanged();
        comAdapter.notifyDataSetChanged();
        encyAdapter.notifyDataSetChanged();
        Map<String,Object> map = new HashMap<>();
        // The typed text is sent as-is under the key "name".
        map.put("name",editText.getText().toString());
        XUtil.Post("http://app.example/tag/search", map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // A successful response swaps the recommendation block for the results block; on
                // error or cancel both keep their current visibility.
                llTuijian.setVisibility(View.GONE);
                content.setVisibility(View.VISIBLE);
                // bean is replaced before the lists are refilled, so the click listeners index the
                // same response the rows were filled from.
                bean = new Gson().fromJson(result, SearchBean.class);
                //解析数据
                for (int i = 0;i<bean.getData().getInfo().getProduct().size();i++){
                     // Each product is appended in order, so proBeen ends with the same size and
                     // order as bean's product list. For example, 3 products give adapter rows 0
                     // to 2, matching indexes 0 to 2 in bean.
                     SearchBean.DataBean.InfoBean.ProductBean shop = new SearchBean.DataBean.InfoBean.ProductBean();
                    shop = bean.getData().getInfo().getProduct().get(i);
                    proBeen.add(shop);
                }
                // Each adapter is notified right after its own list is refilled, and the same
                // copy-then-notify step follows for doctors, hospitals and encyclopedia entries.
                proAdapter.notifyDataSetChanged();

                for (int i = 0;i<bean.getData().getInfo().getDoctor().size();i++){
                    SearchBean.DataBean.InfoBean.DoctorBean doc = new SearchBean.DataBean.InfoBean.DoctorBean();
                    doc = bean.getData().getInfo().getDoctor().get(i);
                    docBeen.add(doc);
                }
                docAdapter.notifyDataSetChanged();


                for (int i = 0;i<bean.getData().getInfo().getCosmetology().size();i++){
                     SearchBean.DataBean.InfoBean.CosmetologyBean com = new SearchBean.DataBean.InfoBean.CosmetologyBean();
                    com = bean.getData().getInfo().getCosmetology().get(i);
                    cosmetologyBeen.add(com);
                }
                comAdapter.notifyDataSetChanged();

                for (int i = 0;i<bean.getData().getInfo().getEncyclopedia().size();i++){
                    SearchBean.DataBean.InfoBean.EncyclopediaBean ency = new SearchBean.DataBean.InfoBean.EncyclopediaBean();
                    ency = bean.getData().getInfo().getEncyclopedia().get(i);
                    encyclopediaBeen.add(ency);
                }
                encyAdapter.notifyDataSetChanged();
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
    /**
     * Hides the results section whenever the field becomes empty, checked both during and after
     * each change. llTuijian is not touched here, so it keeps whatever visibility the last search
     * left.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (editText.getText().length()<1){
                content.setVisibility(View.GONE);

            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (editText.getText().length()<1){
                content.setVisibility(View.GONE);
            }
        }
    };

}
