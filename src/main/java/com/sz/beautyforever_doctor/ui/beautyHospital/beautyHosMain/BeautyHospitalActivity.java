/*
 * Builds a beauty salon's home page: a header with the salon's profile, photos and follow button
 * sits above a list of recommended products that supports pull-to-refresh and paging. initView
 * creates the list and inflates the header. initData relies on those views, so initView must run
 * first. initData reads the stored user id and the intent's cid, installs the adapter and header,
 * and sends two separate requests: one fills the product list and the other fills the header.
 * Pull-to-refresh and load-more change the shared list been and the page counter, while flag
 * tracks whether the header currently shows the salon as followed.
 */
package com.sz.beautyforever_doctor.ui.beautyHospital.beautyHosMain;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.adapter.viewholder.XListOnItemClickListener;
import com.sz.beautyforever_doctor.base.BaseActivity2;
import com.sz.beautyforever_doctor.net.NetTool;
import com.sz.beautyforever_doctor.ui.activity.SeeImgaActivity;
import com.sz.beautyforever_doctor.ui.activity.personal.address.createAddress.SelectAddress;
import com.sz.beautyforever_doctor.ui.activity.shopBeauty.ShopBeautyAdapter;
import com.sz.beautyforever_doctor.ui.activity.shopBeauty.ShopBeautyBean;
import com.sz.beautyforever_doctor.ui.activity.shopBeauty.shopDetail.GoodsDetailActivity;
import com.sz.beautyforever_doctor.ui.login.MsgBean;
import com.sz.beautyforever_doctor.util.HardwareUtils;
import com.sz.beautyforever_doctor.util.XUtil;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 美容院主页
 */
public class BeautyHospitalActivity extends BaseActivity2 implements View.OnClickListener {

    private XRecyclerView xRecyclerView;
    /**
     * Header layout inflated with no parent; initData adds it to the list and later looks up the
     * photo strip and tabs inside it by id.
     */
    private View inflate;
    /**
     * User id read from the "did" preferences; an empty string counts as not logged in, which
     * blocks following and drops user_id and type from the header request.
     */
    private String uid="";
    private TextView style;
    private TextView name;
    private TextView address;
    private TextView fansCount;
    private TextView desc;
    /**
     * Holds the most recently parsed product reply; each product request overwrites it.
     */
    private ShopBeautyBean bean;
    /**
     * Header reply, kept after parsing because the address and photo click handlers read from it
     * later.
     */
    private BeautyHosBean bean1;
    private XListOnItemClickListener xListOnItemClickListener;
    private ShopBeautyAdapter adapter;
    /**
     * Backing list shared by the adapter and the item click listener, which indexes it by
     * position; refresh clears it in place rather than replacing it.
     */
    private List<ShopBeautyBean.DataBean.InfoBean> been;
    private TextView guanzhu;
    /**
     * Salon id from the intent, sent as cid in every list and header request and as to_user_id in
     * follow requests.
     */
    private String cid;
    /**
     * Page counter: 0 stands for the initial load. Load-more increments it before sending and
     * decrements it on error, so a failed page is asked for again next time, e.g. page 2 fails,
     * the counter drops back to 1, and the next scroll requests 2 again.
     */
    private int page = 0;
    private ImageView tx;
    /**
     * True while the button shows the salon as followed; it picks which reply text the follow
     * click checks for.
     */
    private boolean flag;

    @Override
    public int setLayout() {
        return R.layout.activity_beauty_hospital;
    }

    @Override
    public void initView() {
        initTitle();
        xRecyclerView = findView(R.id.list);
        LinearLayoutManager recyclerView = new LinearLayoutManager(this);
        xRecyclerView.setLayoutManager(recyclerView);
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting page to 0 makes the next load-more ask for page 1; the reload itself
                // sends only cid, the same as the initial load.
                page=0;
                been.clear();
                // A new adapter is built over the same cleared been, so items appended below
                // appear through it.
                adapter=new ShopBeautyAdapter(been,BeautyHospitalActivity.this,xListOnItemClickListener);
                xRecyclerView.setAdapter(adapter);

                Map<String,Object> map1 = new HashMap<>();
                map1.put("cid",cid);
                XUtil.Post("http://api.example/product/recommend", map1, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        bean=new Gson().fromJson(result, ShopBeautyBean.class);
                        // Appends every returned item to been in reply order, then notifies the
                        // adapter that now wraps been.
                        for (int i=0;i<bean.getData().getInfo().size();i++){
                            ShopBeautyBean.DataBean.InfoBean been1 = new ShopBeautyBean.DataBean.InfoBean();
                            been1=bean.getData().getInfo().get(i);
                            been.add(been1);
                        }
                        adapter.notifyDataSetChanged();
                        // refreshComplete is reached on success and on error; it ends the
                        // pull-to-refresh indicator.
                        xRecyclerView.refreshComplete();
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // On failure only the refresh indicator is stopped, so the list stays
                        // empty because been was cleared before the request.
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
                // Collects only this page's items, so addData receives just the new page and not
                // the whole list.
                final List<ShopBeautyBean.DataBean.InfoBean> been1 = new ArrayList<>();
                // The first load-more after the initial load sends page "1", since page goes from
                // 0 to 1 here.
                page=page+1;
                Map<String,Object> map = new HashMap<>();
                map.put("cid",cid);
                map.put("page",String.valueOf(page));
                XUtil.Post("http://api.example/product/recommend", map, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        bean=new Gson().fromJson(result, ShopBeautyBean.class);
                        // The server marks the end of the data with this message text; in that
                        // case nothing is appended, but the loading indicator is still ended.
                        if (bean.getData().getMessage().equals("没有数据啦")){
                            showMessage("没有数据啦");
                            xRecyclerView.loadMoreComplete();
                        }else{
                            for (int i=0;i<bean.getData().getInfo().size();i++){
                                ShopBeautyBean.DataBean.InfoBean info = new ShopBeautyBean.DataBean.InfoBean();
                                info=bean.getData().getInfo().get(i);
                                been1.add(info);
                            }
                            adapter.addData(been1);
                            xRecyclerView.loadMoreComplete();
                        }

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Undo the increment so the counter again names the last page that loaded.
                        page=page-1;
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
        inflate = getLayoutInflater().inflate(R.layout.layout_header_beauty_hospital, null);
        style = inflate.findViewById(R.id.tv_style);
        name = inflate.findViewById(R.id.beauty_name);
        address = inflate.findViewById(R.id.address);
        fansCount = inflate.findViewById(R.id.fans_count);
        desc = inflate.findViewById(R.id.textView2);
        guanzhu = inflate.findViewById(R.id.tv_beauty_guanzhu);
        guanzhu.setOnClickListener(this);
        tx = inflate.findViewById(R.id.tx);
    }
    @Override
    public void initData() {
        SharedPreferences did = getSharedPreferences("did", Context.MODE_PRIVATE);
        uid = did.getString("did", "");
        Intent intent = getIntent();
        cid=intent.getStringExtra("cid");
        // Tapping an item opens goods detail with that item's pid, and only when the pid is
        // non-empty; pos is used directly as an index into been.
        xListOnItemClickListener = new XListOnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                if (been.get(pos).getPid().length()>0){
                    startActivity(new Intent(BeautyHospitalActivity.this, GoodsDetailActivity.class).putExtra("pid",been.get(pos).getPid()));
                }
            }
        };
        // been must exist before the adapter is created; the header is added after the adapter is
        // set.
        been = new ArrayList<>();
        adapter = new ShopBeautyAdapter(been,this,xListOnItemClickListener);
        xRecyclerView.setAdapter(adapter);
        xRecyclerView.addHeaderView(inflate);
        Map<String,Object> map1 = new HashMap<>();
        map1.put("cid",cid);
        // Initial product load with only cid; errors are ignored, leaving the list empty.
        XUtil.Post("http://api.example/product/recommend", map1, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                bean=new Gson().fromJson(result, ShopBeautyBean.class);
                for (int i=0;i<bean.getData().getInfo().size();i++){
                    ShopBeautyBean.DataBean.InfoBean been1 = new ShopBeautyBean.DataBean.InfoBean();
                    been1=bean.getData().getInfo().get(i);
                    been.add(been1);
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
        // Logged-in users also send user_id and type "2", so the reply's is_follow describes that
        // user; guests send only cid.
        Map<String,Object> map = new HashMap<>();
        if (uid.length()>0){
            map.put("cid", cid);
            map.put("user_id", uid);
            map.put("type","2");
        }else{
            map.put("cid", cid);
        }
        XUtil.Post("http://api.example/cosmetology/for-view", map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                bean1 = new Gson().fromJson(result, BeautyHosBean.class);
                // success is compared as the string "true"; any other value shows a load-failed
                // toast and leaves the header unfilled.
                if (bean1.getSuccess().equals("true")){
                    // auth "1" shows the certified label; any other value hides it entirely.
                    if (bean1.getData().getInfo().getAuth().equals("1")){
                        style.setText("认证");
                    }else{
                        style.setVisibility(View.GONE);
                    }
                    name.setText(bean1.getData().getInfo().getName());
                    address.setText(bean1.getData().getInfo().getAddress());
                    fansCount.setText("粉丝 " + bean1.getData().getInfo().getFensi());
                    desc.setText(bean1.getData().getInfo().getDescription1());
                    //定位
                    address.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens the address screen with type "0" and the salon's address text
                            // from the stored header reply.
                            startActivity(new Intent(BeautyHospitalActivity.this, SelectAddress.class).putExtra("type","0").putExtra("address",bean1.getData().getInfo().getAddress()));
                        }
                    });
                    new NetTool().getImgNet(bean1.getData().getInfo().getPhoto(),tx,true);
                    // is_follow "0" means not followed; any other value is treated as followed and
                    // sets flag to true.
                    if (bean1.getData().getInfo().getIs_follow().equals("0")){
                        guanzhu.setText("+ 关注");
                        flag=false;
                    }else{
                        guanzhu.setText("已关注");
                        flag=true;
                    }
                    LinearLayout list = inflate.findViewById(R.id.img_list);
                    // Each photo is a square whose side comes from the x200 dimension, padded by
                    // 10 dp converted to pixels; every image view shares one LayoutParams.
                    int px = (int) getResources().getDimension(R.dimen.x200);
                    int px1 = HardwareUtils.dip2px(BeautyHospitalActivity.this, 10f);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(px, px);
                    for (int i = 0; i < bean1.getData().getInfo().getPic().size(); i++) {
                        ImageView view = new ImageView(BeautyHospitalActivity.this);
                        view.setScaleType(ImageView.ScaleType.FIT_XY);
                        view.setLayoutParams(params);
                        view.setPadding(px1, px1, px1, px1);
                        new NetTool().getImgNet(bean1.getData().getInfo().getPic().get(i), view, false);
                        // Copies the loop index into a final variable so each click handler opens
                        // the viewer at its own photo, passing the full URL list plus the start
                        // position.
                        final int finalI = i;
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(BeautyHospitalActivity.this, SeeImgaActivity.class).putStringArrayListExtra("imgUrls", bean1.getData().getInfo().getPic()).putExtra("pos", finalI));
                            }
                        });
                        list.addView(view);
                    }
                    // A single tab is added once the photos are in place.
                    TabLayout tabLayout = inflate.findViewById(R.id.tabs);
                    tabLayout.addTab(tabLayout.newTab().setText("特色项目展示"));
                }else{
                    showMessage("加载失败");
                }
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
     * The back area finishes the activity; the title starts with a fixed text and is replaced by
     * the intent's "title" extra when that is non-empty.
     */
    private void initTitle() {
        //标题初始化
        RelativeLayout rlBack = findViewById(R.id.rl_back);
        ImageView ivBack = findViewById(R.id.back);
        ivBack.setImageResource(R.mipmap.img_back);
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView title = findViewById(R.id.title);
        title.setText("美容院主页");

        String titles = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(titles)) {
            title.setText(titles);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the follow button is handled; other ids fall through.
        switch (view.getId()) {
            case R.id.tv_beauty_guanzhu:
                // Without a stored user id a login prompt is shown and no request is sent.
                if (uid.length()<1){
                    showMessage("请先登录");
                }else{
                    // Followed state: the reply's info text is always shown, and the button
                    // reverts to follow only when that text is exactly the cancel-success text.
                    if (flag==true){
                        Map<String, Object> map = new HashMap<>();
                        map.put("from_user_id",uid);
                        map.put("from_type","2");
                        map.put("to_user_id",cid);
                        map.put("to_type","3");
                        // Both branches post the same endpoint with identical parameters, so the
                        // server decides whether this follows or unfollows and the client learns
                        // the result only from the reply text.
                        XUtil.Post("http://api.example/follow/for-create", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                                showMessage(msgBean.getData().getInfo());
                                if (msgBean.getData().getInfo().equals("取消成功")){
                                    guanzhu.setText("+ 关注");
                                    flag=false;
                                }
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
                    }else{
                        Map<String, Object> map = new HashMap<>();
                        map.put("from_user_id",uid);
                        map.put("from_type","2");
                        map.put("to_user_id",cid);
                        map.put("to_type","3");
                        XUtil.Post("http://api.example/follow/for-create", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                                // Unfollowed state: an empty message means no error, and the
                                // button changes to followed only when info is exactly the
                                // follow-success text; a non-empty message is shown instead.
                                if (msgBean.getData().getMessage().length()<1){
                                    if (msgBean.getData().getInfo().equals("关注成功")){
                                        guanzhu.setText("已关注");
                                        flag=true;
                                    }
                                }else{
                                    showMessage(msgBean.getData().getMessage());
                                }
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
                break;
        }
    }
}
