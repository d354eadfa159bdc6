/*
 * Shows a pull-to-refresh, paged list of hot posts fetched from the URL passed in the intent, with
 * a tag filter popup opened from the title bar. initView wires the XRecyclerView loaders and
 * fetches the filter tags; initData reads the stored user id and the intent extras, builds the row
 * click callbacks, and posts the first list request. Every list request is built from the same
 * shared fields: type "0" adds sift=1, a non-empty uid adds user_id and type=2, moId is always
 * sent as tagCardId, and only load-more adds page. Picking a tag sets moId, and showMoren then
 * reloads from scratch. Follow, collect and like taps post to fixed endpoints and patch the
 * affected rows in place when the reply reports success.
 */
package com.sz.beautyforever_doctor.ui.activity.play;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.adapter.viewholder.TopClickListener;
import com.sz.beautyforever_doctor.adapter.viewholder.XListOnItemClickListener2;
import com.sz.beautyforever_doctor.base.BaseActivity2;
import com.sz.beautyforever_doctor.listviewholder.DataAdapter;
import com.sz.beautyforever_doctor.ui.activity.myTopic.TopicDetailActivity;
import com.sz.beautyforever_doctor.ui.activity.searchDoctor.doctorMain.DoctorDetailActivity;
import com.sz.beautyforever_doctor.ui.activity.userMain.UserMainActivity;
import com.sz.beautyforever_doctor.ui.beautyHospital.MorenBean;
import com.sz.beautyforever_doctor.ui.beautyHospital.MorenViewHolder;
import com.sz.beautyforever_doctor.ui.beautyHospital.beautyHosMain.BeautyHospitalActivity;
import com.sz.beautyforever_doctor.ui.login.MsgBean;
import com.sz.beautyforever_doctor.ui.login.PhoneLoginActivity;
import com.sz.beautyforever_doctor.util.HardwareUtils;
import com.sz.beautyforever_doctor.util.XUtil;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 热门帖子列表
 */
public class HotTopicAcyivity extends BaseActivity2{
    private XRecyclerView xRecyclerView;
    private XListOnItemClickListener2 xListOnItemClickListener;
    /**
     * Holds the latest parsed reply from whichever list request finished last; refresh, load more,
     * the first load and showMoren all overwrite it.
     */
    private HotTopicBean bean;
    private HottopicAdapter adapter;
    private HottopicAdapter.TextGuanClick textGuanClick;
    private HottopicAdapter.TextCollClick textCollClick;
    private  HottopicAdapter.ZanClick zanClick;
    private TopClickListener topClickListener;
    /**
     * Rows behind the current adapter; every click callback reads this field at tap time and
     * indexes it by adapter position. It is created in initData, cleared on refresh and replaced
     * by showMoren.
     */
    private List<HotTopicBean.DataBean.InfoBean> been;
    /**
     * User id read from the "did" preferences; empty means a visitor, which drops user_id and type
     * from list requests and blocks follow, collect and like.
     */
    private String uid="";
    /**
     * Copied from the intent's "type" extra in initData. "0" adds sift=1 to list requests and
     * opens details with type 1, "1" opens them with 2, and any other value with 3.
     */
    private String type = "-1";
    private String url = "";
    /**
     * Load-more page counter. Refresh and showMoren reset it to 0, and only load more sends it, so
     * first-page requests carry no page key.
     */
    private int page = 0;
    private LinearLayout llNoNote;//暂无数据

    private ListView morenListView;
    private DataAdapter morenAdapter;
    // 类型view
    private View morenPopView;
    //类型PopupWindow
    PopupWindow popupWindow1;
    /**
     * Parallel to ids: popup position i maps to the name morenList.get(i) and the tag id
     * ids.get(i). Index 0 is the preset "全部" entry.
     */
    private List<String> morenList = new ArrayList<>();
    private List<String> ids = new ArrayList<>();
    /**
     * One MorenBean per morenList entry, built once the tag reply arrives; it feeds the popup's
     * DataAdapter.
     */
    private List<MorenBean> morens = new ArrayList<>();
    private String morenStr = "";
    /**
     * Sent as tagCardId by every list request; a popup tap sets it from ids.
     */
    private String moId = "0";//全部模特id传0
    /**
     * Container whose alpha is lowered while the filter popup is open and restored when it closes.
     */
    LinearLayout frame;

    @Override
    public int setLayout() {
        return R.layout.activity_my_topic;
    }

    @Override
    public void initView()
    {
        initTitle();
        // The "全部" entry is seeded before any server tags so it stays at popup position 0, and its
        // id "0" matches the moId default.
        morenList.add("全部");
        ids.add("0");

        findView(R.id.send_topic).setVisibility(View.GONE);
        frame = (LinearLayout)findViewById(R.id.ll_frame);
        //暂无数据
        llNoNote=(LinearLayout)findView(R.id.ll_no_note);
        llNoNote.setVisibility(View.GONE);
        xRecyclerView = (XRecyclerView) findView(R.id.diary_recy);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(layoutManager);
        xRecyclerView.setLoadingMoreEnabled(true);
        // Pull-to-refresh reloads the first page into the same list; scrolling to the end appends
        // the next page through the adapter.
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh keeps the list object and only empties it, so the click callbacks and
                // the new adapter share one list. It relies on initData having already created
                // been.
                page = 0;
                been.clear();
                adapter = new HottopicAdapter(HotTopicAcyivity.this, been,
                        xListOnItemClickListener, textGuanClick, textCollClick,zanClick,topClickListener);
                xRecyclerView.setAdapter(adapter);
                Map<String,Object> map = new HashMap<>();
                // Parameter rules shared by all list requests. Example: type "0" as a visitor
                // sends {sift:"1", tagCardId:"0"}; logged in with uid "15" it sends {user_id:"15",
                // type:"2", sift:"1", tagCardId:"0"}. With any other type only sift is left out.
                if (type.equals("0"))
                {
                    if (uid.length()<1){//游客访问
                        map.put("sift","1");
                        map.put("tagCardId",moId);
                    }else {
                        map.put("user_id",uid);
                        map.put("type","2");//医生
                        map.put("sift","1");
                        map.put("tagCardId",moId);
                    }
                }else
                {

                    if (uid.length()<1)//游客访问
                    {
                        map.put("tagCardId",moId);
                    }else {
                        map.put("user_id",uid);
                        map.put("type","2");//医生
                        map.put("tagCardId",moId);
                    }
                }
                // No page key is sent here, so the reply is whatever the server returns for a
                // request without one.
                XUtil.Post(url, map, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        bean= new Gson().fromJson(result,HotTopicBean.class);
                        // Each row of the reply is appended to the just-cleared list, so
                        // afterwards the list holds exactly this reply's rows.
                        for (int i=0;i<bean.getData().getInfo().size();i++){
                            HotTopicBean.DataBean.InfoBean infoBean1= new HotTopicBean.DataBean.InfoBean();
                            infoBean1 = bean.getData().getInfo().get(i);
                            been.add(infoBean1);
                        }
                        adapter.notifyDataSetChanged();
                        // Errors and cancels also call refreshComplete, in their own callbacks.
                        xRecyclerView.refreshComplete();
                    }
                    @Override
                    public void onCancelled(CancelledException cex) {
                        xRecyclerView.refreshComplete();
                    }
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        xRecyclerView.refreshComplete();
                    }
                    @Override
                    public void onFinished() {
                    }
                });
            }
            @Override
            public void onLoadMore() {
                // Incremented before the request; not decremented on a no-data reply, but undone
                // when the request fails or is cancelled.
                page++;
                // Collects only this page's rows and hands them to adapter.addData, which appends
                // them instead of rebuilding the list.
                List<HotTopicBean.DataBean.InfoBean> been1 = new ArrayList<>();
                Map<String,Object> map = new HashMap<>();
                if (type.equals("0"))
                {
                    if (uid.length()<1){//游客访问
                        map.put("sift","1");
                        // Trace: page starts at 0, the first scroll raises it to 1 and sends "1",
                        // and the next sends "2". A failed or cancelled request steps it back, so
                        // a retry asks for the same page again.
                        map.put("page",String.valueOf(page));
                        map.put("tagCardId",moId);
                    }else {
                        map.put("user_id",uid);
                        map.put("type","2");//医生
                        map.put("sift","1");
                        map.put("page",String.valueOf(page));
                        map.put("tagCardId",moId);
                    }
                }else
                {
                    if (uid.length()<1)//游客访问
                    {
                        map.put("page",String.valueOf(page));
                        map.put("tagCardId",moId);
                    }else {
                        map.put("user_id",uid);
                        map.put("type","2");//医生
                        map.put("page",String.valueOf(page));
                        map.put("tagCardId",moId);
                    }
                }            XUtil.Post(url, map, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        bean= new Gson().fromJson(result,HotTopicBean.class);
                        // The end of the data is recognised only by this exact message text. Any
                        // other reply has its info rows appended as the next page.
                        if (bean.getData().getMessage().equals("没有数据啦")){
                            showMessage("没有数据啦");
                            xRecyclerView.loadMoreComplete();//完成加载更多操作
                        }else {
                            for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                                HotTopicBean.DataBean.InfoBean infoBean1 = new HotTopicBean.DataBean.InfoBean();
                                infoBean1 = bean.getData().getInfo().get(i);
                                been1.add(infoBean1);
                            }
                            adapter.addData(been1);
                            xRecyclerView.loadMoreComplete();//完成加载更多操作
                        }
                    }
                    @Override
                    public void onCancelled(CancelledException cex) {
                        page--;
                        xRecyclerView.loadMoreComplete();
                    }
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        page--;
                        xRecyclerView.loadMoreComplete();
                    }
                    @Override
                    public void onFinished() {
                    }
                });
            }
        });

        // 获取筛选标签, type 为 生活美容 或 医疗美容
        Map<String,Object> map = new HashMap<>();
        // The tag category comes straight from the intent extra, not from the type field, which
        // initData fills. "2" maps to 生活美容 and "1" to 医疗美容; any other value sends an empty map.
        if (getIntent().getStringExtra("type").equals("2")){
            map.put("type","生活美容");
        }else if (getIntent().getStringExtra("type").equals("1")){
            map.put("type","医疗美容");
        }
        // The filter popup is built only inside this reply. Until it succeeds, morenPopView has no
        // content to show.
        XUtil.Post("http://api.example/card/get-card-tag", map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                TagBean bean = new Gson().fromJson(result, TagBean.class);
                // Server tags are appended after the preset entry, keeping names and ids aligned.
                // Example: two tags give three entries at positions 0–2, with 0 still "全部".
                for (int i=0;i<bean.getData().getInfo().size();i++){
                    morenList.add(bean.getData().getInfo().get(i).getName());
                    ids.add(bean.getData().getInfo().get(i).getTagCardId());
                    Log.e("name",morenList.get(i));
                }
                // morens is built from the whole morenList, including "全部", so popup rows follow
                // morenList order and position can index morenList and ids directly.
                for (int i = 0;i<morenList.size();i++){
                    MorenBean be = new MorenBean();
                    be.name = morenList.get(i);
                    morens.add(be);
                    Log.e("name111",morens.get(i).name);
                }

                morenPopView = LayoutInflater.from(HotTopicAcyivity.this).inflate(R.layout.type_popupwindow, null);
                morenListView = (ListView) morenPopView.findViewById(R.id.type_listView);
                morenAdapter = new DataAdapter(HotTopicAcyivity.this, morenListView, MorenViewHolder.class);
                morenAdapter.setDatas(morens);
                // Single-choice mode, together with choice type 1 on the DataAdapter, lets one tag
                // row stay selected.
                morenListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                morenAdapter.setChoice_type(1);
                morenListView.setAdapter(morenAdapter);
                morenListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // position indexes morenList and ids directly. This works because morens
                        // mirrors morenList in the same order.
                        morenStr= morenList.get(position); //获得点击的项目
                        moId= ids.get(position); //获得点击的项目
                        // showMoren reads moId into tagCardId, so moId must be assigned before
                        // this call.
                        showMoren();//刷新列表
                        // Dismissing also runs the popup's dismiss listener, which restores the
                        // list's alpha to 1.
                        popupWindow1.dismiss();
                    }
                });
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    public void initData()
    {
        // The stored user id lives under key "did" in preferences file "did"; a missing key gives
        // "", the visitor case.
        SharedPreferences sp = getSharedPreferences("did",0);
        uid = sp.getString("did","");
        // type and url feed every list request and every click callback, so they must be set
        // before any refresh, load more or filter reload runs.
        type = getIntent().getStringExtra("type");
        url = getIntent().getStringExtra("url");
        // A row tap opens the post detail by its cid. The detail type is 1, 2 or 3 depending on
        // whether this screen's type is "0", "1" or anything else.
        xListOnItemClickListener = new XListOnItemClickListener2() {
            @Override
            public void onItemClick(int viewType, int pos) {
                if (type.equals("0"))
                {
                    startActivity(new Intent(HotTopicAcyivity.this, TopicDetailActivity.class).
                            putExtra("cid",been.get(pos).getCid()).putExtra("type",1));
                }
                else if (type.equals("1"))
                {
                    startActivity(new Intent(HotTopicAcyivity.this, TopicDetailActivity.class).
                            putExtra("cid",been.get(pos).getCid()).putExtra("type",2));
                }
                else
                {
                    startActivity(new Intent(HotTopicAcyivity.this, TopicDetailActivity.class).
                            putExtra("cid",been.get(pos).getCid()).putExtra("type",3));
                }
            }
        };

        // Follow toggle for a row's author. Visitors are sent to the phone login screen instead.
        textGuanClick = new HottopicAdapter.TextGuanClick() {
            @Override
            public void textguanClick(final int position) {
                if(uid.length()<1){
                    showMessage("请先登录");
                    startActivity(new Intent(HotTopicAcyivity.this,PhoneLoginActivity.class));
                }else {
                    // is_follow "1" means the author is already followed. Both branches post the
                    // same endpoint with the same fields; the branch only decides which reply text
                    // confirms the change and which state is written back.
                    if(been.get(position).getIs_follow().equals("1")){
                        Map<String,Object> map = new HashMap<>();
                        map.put("from_user_id",uid);
                        map.put("from_type","2");
                        map.put("to_user_id",been.get(position).getUid());
                        map.put("to_type",been.get(position).getType());//type 3 医美 1 用户 2 医生
                        XUtil.Post("http://api.example/follow/for-create", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                MsgBean msgBean = new Gson().fromJson(result,MsgBean.class);
                                if (msgBean.getData().getInfo().equals("取消成功")){
                                    showMessage("取消成功");
                                    // Every row by the same author is updated, not just the tapped
                                    // one, because follow state belongs to the author. For
                                    // example, three posts by one doctor all switch to "0".
                                    for(int i=0;i<been.size();i++){
                                        if(been.get(position).getUid().equals(been.get(i).getUid())){
                                            been.get(i).setIs_follow("0");
                                        }
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                            @Override
                            public void onCancelled(CancelledException cex) {
                            }
                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                            }
                            @Override
                            public void onFinished() {
                            }
                        });
                    }else{
                        Map<String,Object> map = new HashMap<>();
                        map.put("from_user_id",uid);
                        map.put("from_type","2");
                        map.put("to_user_id",been.get(position).getUid());
                        map.put("to_type",been.get(position).getType());//type 3 医美 1 用户 2 医生
                        XUtil.Post("http://api.example/follow/for-create", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                MsgBean msgBean = new Gson().fromJson(result,MsgBean.class);
                                // An empty message means no error. A non-empty message is shown
                                // instead, and the rows stay unchanged.
                                if(msgBean.getData().getMessage().length()<1){
                                    if (msgBean.getData().getInfo().equals("关注成功")){
                                        showMessage("关注成功");
                                        for(int i=0;i<been.size();i++){
                                            if(been.get(position).getUid().equals(been.get(i).getUid())){
                                                been.get(i).setIs_follow("1");
                                            }
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                }else {
                                    showMessage(msgBean.getData().getMessage());
                                }

                            }
                            @Override
                            public void onCancelled(CancelledException cex) {
                            }
                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                            }
                            @Override
                            public void onFinished() {
                            }
                        });
                    }
                }
            }
        };

        // Collect toggle for a single post. Visitors are sent to the phone login screen.
        textCollClick = new HottopicAdapter.TextCollClick() {
            @Override
            public void textcollClick(final int position) {
                if(uid.length()<1){
                    showMessage("请先登录");
                    startActivity(new Intent(HotTopicAcyivity.this,PhoneLoginActivity.class));
                }else {
                    // Collections are keyed by the post's cid with passivity_type "2". The same
                    // endpoint and fields are posted whether collecting or uncollecting, and
                    // success is read from the reply's success flag.
                    if(been.get(position).getIs_collection().equals("1")){
                        Map<String,Object> map = new HashMap<>();
                        map.put("user_id",uid);
                        map.put("type","2");
                        map.put("passivity_id",been.get(position).getCid());
                        map.put("passivity_type","2");
                        XUtil.Post("http://api.example/collection/create", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                MsgBean msgBean = new Gson().fromJson(result,MsgBean.class);
                                if (msgBean.getSuccess().equals("true")){
                                    showMessage("取消成功");
                                    been.get(position).setIs_collection("0");
                                    // The count is kept as a numeric string: it is parsed, lowered
                                    // by one and stored back, so "12" becomes "11". Only the
                                    // tapped row changes, since collection belongs to one post.
                                    been.get(position).setCollections(String.valueOf(Integer.valueOf(been.get(position).getCollections())-1));
                                    adapter.notifyDataSetChanged();
                                }else {
                                    showMessage("取消失败");
                                }
                            }

                            @Override
                            public void onCancelled(CancelledException cex) {
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                            }

                            @Override
                            public void onFinished() {
                            }
                        });
                    }else {
                        Map<String,Object> map = new HashMap<>();
                        map.put("user_id",uid);
                        map.put("type","2");
                        map.put("passivity_id",been.get(position).getCid());
                        map.put("passivity_type","2");
                        XUtil.Post("http://api.example/collection/create", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                MsgBean msgBean = new Gson().fromJson(result,MsgBean.class);
                                if (msgBean.getSuccess().equals("true")){
                                    showMessage("收藏成功");
                                    been.get(position).setIs_collection("1");
                                    // Same string round trip in the other direction: "12" becomes
                                    // "13".
                                    been.get(position).setCollections(String.valueOf(Integer.valueOf(been.get(position).getCollections())+1));
                                    adapter.notifyDataSetChanged();
                                }else {
                                    showMessage("收藏失败");
                                }
                            }

                            @Override
                            public void onCancelled(CancelledException cex) {
                            }
                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                            }
                            @Override
                            public void onFinished() {
                            }
                        });
                    }
                }
            }
        };

        // Like toggle for a single post.
        zanClick = new HottopicAdapter.ZanClick() {
            @Override
            public void zanClick(final int position) {
                // Unlike follow and collect, a visitor here only sees the message; the login
                // screen is not opened.
                if(uid.length()<1){
                    showMessage("请先登录");
                }else {
                    // Both directions post cid to the same like endpoint. is_like "1" means
                    // already liked, so success flips it to "0".
                    if(been.get(position).getIs_like().equals("1")){
                        Map<String,Object> map = new HashMap<>();
                        map.put("user_id",uid);
                        map.put("type","2");
                        map.put("cid",been.get(position).getCid());
                        XUtil.Post("http://api.example/card/for-like", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                MsgBean msgBean = new Gson().fromJson(result,MsgBean.class);
                                if (msgBean.getSuccess().equals("true")){
                                    showMessage("取消成功");
                                    been.get(position).setIs_like("0");
                                    // The liker count string is parsed and lowered by one, so "5"
                                    // becomes "4"; only the tapped row changes.
                                    been.get(position).setLiker(String.valueOf
                                            (Integer.valueOf
                                                            (been.get(position).getLiker())-1));
                                    adapter.notifyDataSetChanged();
                                }else {
                                    showMessage("取消失败");
                                }
                            }

                            @Override
                            public void onCancelled(CancelledException cex) {

                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        });
                    }else{
                        Map<String,Object> map = new HashMap<>();
                        map.put("user_id",uid);
                        map.put("type","2");
                        map.put("cid",been.get(position).getCid());
                        XUtil.Post("http://api.example/card/for-like", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                MsgBean msgBean = new Gson().fromJson(result,MsgBean.class);
                                if (msgBean.getSuccess().equals("true")){
                                    showMessage("点赞成功");
                                    been.get(position).setIs_like("1");
                                    // The liker count goes up by one on success: "5" becomes "6".
                                    been.get(position).setLiker(String.valueOf
                                            (Integer.valueOf
                                                    (been.get(position).getLiker())+1));
                                    adapter.notifyDataSetChanged();
                                }else {
                                    showMessage("点赞失败");
                                }
                            }

                            @Override
                            public void onCancelled(CancelledException cex) {

                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        });
                    }
                }
            }
        };


        // An avatar tap opens the author's profile.
        topClickListener = new TopClickListener() {
            @Override
            public void topClickListen(int pos) {
                // The author type picks both the screen and the extra key: "1" opens the user page
                // with "user", "2" the doctor page with "did", "3" the institution page with
                // "cid". All of them pass the author's uid; any other type does nothing.
                if(been.get(pos).getType().equals("1")){
                    startActivity(new Intent(HotTopicAcyivity.this, UserMainActivity.class).
                            putExtra("user",been.get(pos).getUid()));
                }else if(been.get(pos).getType().equals("2")){
                    startActivity(new Intent(HotTopicAcyivity.this, DoctorDetailActivity.class).
                            putExtra("did",been.get(pos).getUid()));
                }else if(been.get(pos).getType().equals("3")){
                    startActivity(new Intent(HotTopicAcyivity.this,BeautyHospitalActivity.class).
                            putExtra("cid",been.get(pos).getUid()));
                }
            }
        };

        // The list and adapter are created only here, after every callback exists, because the
        // adapter constructor takes all of them.
        been = new ArrayList<>();
        adapter = new HottopicAdapter(HotTopicAcyivity.this, been,
                xListOnItemClickListener, textGuanClick, textCollClick,zanClick,topClickListener);
        xRecyclerView.setAdapter(adapter);
        // First-page request using the shared parameter rules. It does not call refreshComplete,
        // since no pull gesture started it.
        Map<String,Object> map = new HashMap<>();
        if (type.equals("0"))
        {
            if (uid.length()<1){//游客访问
                map.put("sift","1");
                map.put("tagCardId",moId);
            }else {
                map.put("user_id",uid);
                map.put("type","2");//医生
                map.put("sift","1");
                map.put("tagCardId",moId);
            }
        }
        else
        {

            if (uid.length()<1)//游客访问
            {
                map.put("tagCardId",moId);
            }else {
                map.put("user_id",uid);
                map.put("type","2");//医生
                map.put("tagCardId",moId);
            }
        }
        XUtil.Post(url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The parsed reply is kept in bean, and its rows are appended to the fresh list.
                bean= new Gson().fromJson(result,HotTopicBean.class);
                for (int i=0;i<bean.getData().getInfo().size();i++){
                    HotTopicBean.DataBean.InfoBean infoBean1= new HotTopicBean.DataBean.InfoBean();
                    infoBean1 = bean.getData().getInfo().get(i);
                    been.add(infoBean1);
                }
                adapter.notifyDataSetChanged();
            }
            @Override
            public void onCancelled(CancelledException cex) {
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }
            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Reloads the first page with the current moId into a brand-new list and adapter, so rows from
     * earlier pages and filters are dropped.
     */
    public void showMoren(){
        page = 0;
        // A new list object rather than clear(). The callbacks read the been field when tapped, so
        // they follow the new list. The new adapter drops rows from earlier pages and filters.
        been = new ArrayList<>();
        adapter = new HottopicAdapter(HotTopicAcyivity.this, been,
                xListOnItemClickListener, textGuanClick, textCollClick,zanClick,topClickListener);
        xRecyclerView.setAdapter(adapter);
        Map<String,Object> map = new HashMap<>();
        if (type.equals("0"))
        {
            if (uid.length()<1){//游客访问
                map.put("sift","1");
                map.put("tagCardId",moId);
            }else {
                map.put("user_id",uid);
                map.put("type","2");//医生
                map.put("sift","1");
                map.put("tagCardId",moId);
            }
        }
        else
        {

            if (uid.length()<1)//游客访问
            {
                map.put("tagCardId",moId);
            }else {
                map.put("user_id",uid);
                map.put("type","2");//医生
                map.put("tagCardId",moId);
            }
        }
        // Reset page 0 means the next load more asks for page 1 under the new tagCardId.
        XUtil.Post(url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                bean= new Gson().fromJson(result,HotTopicBean.class);
                for (int i=0;i<bean.getData().getInfo().size();i++){
                    HotTopicBean.DataBean.InfoBean infoBean1= new HotTopicBean.DataBean.InfoBean();
                    infoBean1 = bean.getData().getInfo().get(i);
                    been.add(infoBean1);
                }
                adapter.notifyDataSetChanged();
            }
            @Override
            public void onCancelled(CancelledException cex) {
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }
            @Override
            public void onFinished() {
            }
        });
    }
    //type 弹窗的出现
    private void showPopWindow1(final View view, View popView) {
        // The popup is built against the root layout, then given popView as its content. It is
        // full width, 800 pixels tall, and focusable, so it takes key and touch focus while open.
        popupWindow1 = new PopupWindow(findViewById(R.id.activity_my_topic),
                LinearLayout.LayoutParams.MATCH_PARENT, 800, true);
        popupWindow1.setContentView(popView);
        // 设置允许在外点击消失
        popupWindow1.setOutsideTouchable(true);
        popupWindow1.setAnimationStyle(R.style.popwindow_anim_style);
        // The list is dimmed while the popup is open; the dismiss listener below undoes it.
        backgroundAlpha(0.6f);
        ColorDrawable dw = new ColorDrawable(Color.WHITE);
        // A background drawable is set; older Android versions need one for outside taps to
        // dismiss the popup.
        popupWindow1.setBackgroundDrawable(dw);

        popupWindow1.setTouchable(true);
        popupWindow1.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        // The popup drops down under the anchor view, which initTitle passes as the title bar
        // view.
        popupWindow1.showAsDropDown(view);
        // Registering after showing is enough, because dismissal can only come from a later UI
        // event on the same thread.
        popupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }
    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Only the frame view's alpha changes, not the window's; 0.6 dims it and 1 restores it.
        frame.setAlpha(bgAlpha);

    }

    private void initTitle() {
        // 绑定控件
        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        ImageView imageView = (ImageView)findViewById(R.id.back);
        // The back icon and the filter label are set up in code on the shared title bar views.
        imageView.setImageResource(R.mipmap.img_back);

        // 为控件设置上事件监听
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back simply finishes this screen; it does not dismiss an open popup first.
                finish();
            }});

        LinearLayout right = (LinearLayout) findViewById(R.id.right);
        TextView title_right = new TextView(this);
        // 10dp is converted to pixels for the label's right padding, so the gap scales with screen
        // density.
        int padding_right = HardwareUtils.dip2px(this, 10);
        title_right.setPadding(0, 0, padding_right, 0);
        title_right.setText("筛选");
        title_right.setTextColor(ContextCompat.getColor(this,R.color.colorPrimary));
        title_right.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        right.addView(title_right);
        // The listener sits on the whole right container, so the full area is the tap target. It
        // passes whatever morenPopView holds at tap time, which stays null until the tag reply has
        // arrived.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopWindow1(findViewById(R.id.title1),morenPopView); //弹出筛选
            }
        });

        TextView title = (TextView) findViewById(R.id.title);
        title.setText("热门帖子");
        // The default title "热门帖子" is replaced by the intent's "title" extra only when that extra
        // is non-empty.
        String titles=getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(titles)){
            title.setText(titles);
        }
    }

}
