/*
 * Shows a paged feed of entries in diary mode or topic mode (the "type" extra), filtered by
 * region, category and the filter value, and lets the user follow, collect, like, play video or
 * open details. initView builds the list, both drop-down popups and the category list; initData
 * then reads the stored user id, loads region data from an asset via getData and refresh, wires
 * the adapter callbacks and sends the first request. ChooseRefresh clears the shared list and
 * reloads from the start, and load appends the next page. initData reads type1, xRecyclerView and
 * the adapters that initView sets, so it must run after initView.
 */
package com.sz.beautyforever_doctor.ui.activity.seeNote;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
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
import com.sz.beautyforever_doctor.adapter.viewholder.SelectCityAdapter;
import com.sz.beautyforever_doctor.adapter.viewholder.TopClickListener;
import com.sz.beautyforever_doctor.adapter.viewholder.XListOnItemClickListener;
import com.sz.beautyforever_doctor.adapter.viewholder.XListOnItemClickListener2;
import com.sz.beautyforever_doctor.base.BaseActivity2;
import com.sz.beautyforever_doctor.bean.SelectCityBean;
import com.sz.beautyforever_doctor.listviewholder.DataAdapter;
import com.sz.beautyforever_doctor.ui.activity.live.liveDetail.VideoActivity;
import com.sz.beautyforever_doctor.ui.activity.searchBaike.BaikeAnliBean;
import com.sz.beautyforever_doctor.ui.activity.userMain.UserMainActivity;
import com.sz.beautyforever_doctor.ui.beautyHospital.MorenBean;
import com.sz.beautyforever_doctor.ui.beautyHospital.TypeBean;
import com.sz.beautyforever_doctor.ui.beautyHospital.TypeViewHolder;
import com.sz.beautyforever_doctor.ui.fragment.home.HomeFragment;
import com.sz.beautyforever_doctor.ui.login.MsgBean;
import com.sz.beautyforever_doctor.ui.login.PhoneLoginActivity;
import com.sz.beautyforever_doctor.ui.viewholder.ProvinceViewHolder;
import com.sz.beautyforever_doctor.util.HardwareUtils;
import com.sz.beautyforever_doctor.util.XUtil;

import org.xutils.common.Callback;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles taps on the region row and the category row itself. Both open the shared popup, and the
 * feed reloads when a choice is made inside that popup.
 */
public class ReadDateNote2Activity extends BaseActivity2 implements View.OnClickListener {


    /**
     * The text of this view is also the region filter state. ChooseRefresh and load send it as
     * "city" unless it equals the "全部地区" sentinel, which means no region filter.
     */
    private TextView locatioon;
    private RelativeLayout allLocation;
    private LinearLayout frame;
    private ListView listView;
    private RecyclerView recyclerView;
    /**
     * Right pane of the region popup. It wraps the temp list directly, so refresh only has to
     * change temp and notify this adapter.
     */
    private SelectCityAdapter adapter;
    /**
     * Left pane of the region popup, holding the level-1 province beans that getData builds.
     */
    private DataAdapter mainAdapter;
    private View locationPopView;
    /**
     * Holds whichever popup was opened last. showPopWindow1 replaces it on every open, and the
     * item handlers in both popups dismiss it.
     */
    PopupWindow popupWindow1;
    private DataAdapter morenAdapter;
    private View morenPopView;
    private ListView morenListView;
    private RelativeLayout moren;
    private TextView tvMoren;
    private XRecyclerView xRecyclerView;
    /**
     * Most recently parsed feed response. The initial load, ChooseRefresh and load each overwrite
     * it.
     */
    private BaikeAnliBean bean;
    /**
     * Rows shown by Note2Adapter. Every position that an adapter callback passes back is used as
     * an index into this list, so the list and the adapter must stay in step.
     */
    private List<BaikeAnliBean.DataBean.InfoBean> been;
    /**
     * Item callbacks that initData creates once. The same instances are passed to every
     * Note2Adapter, including the ones ChooseRefresh creates.
     */
    private XListOnItemClickListener2 xListOnItemClickListener2;
    private Note2Adapter adapter1;
    private Note2Adapter.TextGuanClick textGuanClick;
    private Note2Adapter.TextCollClick textCollClick;
    private Note2Adapter.ZanClick zanClick;
    private TopClickListener topClickListener;
    private Note2Adapter.VideoClick videoClick;

    @Override
    public int setLayout() {
        return R.layout.activity_read_date_note;
    }

    /**
     * Binds the header rows, the list, both popups and the category list. type1 is read first
     * because the refresh and load paths branch on it.
     */
    @Override
    public void initView() {
        type1 = getIntent().getStringExtra("type");
        initTitle();
        allLocation = (RelativeLayout) findViewById(R.id.rl_all_location);
        moren = (RelativeLayout) findViewById(R.id.rl_moren_paixu);
        allLocation.setOnClickListener(this);
        moren.setOnClickListener(this);
        locatioon = (TextView) findView(R.id.tv_location);
        // Copies the home screen's area text, so the region filter starts from what the home
        // screen shows.
        locatioon.setText(HomeFragment.areatv.getText());
        tvMoren = (TextView) findView(R.id.tv_moren);
        frame = (LinearLayout) findViewById(R.id.ll_frame);
        xRecyclerView = (XRecyclerView) findViewById(R.id.see_note_recy);
        LinearLayoutManager manager2 = new LinearLayoutManager(this);
        manager2.setOrientation(RecyclerView.VERTICAL);
        xRecyclerView.setLayoutManager(manager2);
        // Pull-down reruns ChooseRefresh from the first page, and scrolling to the end calls load
        // for the next page.
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                ChooseRefresh();
            }

            @Override
            public void onLoadMore() {
                load();
            }
        });
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingMoreEnabled(true);
        // The region popup view is inflated once here and reused each time the region row is
        // tapped.
        locationPopView = LayoutInflater.from(this).inflate(R.layout.popupwindow_hospital, null);
        listView = (ListView) locationPopView.findViewById(R.id.province);
        recyclerView = (RecyclerView) locationPopView.findViewById(R.id.city);
        // The adapter is built over the temp list object itself. refresh clears and refills that
        // same list, so temp must never be reassigned.
        adapter = new SelectCityAdapter(this, temp);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        mainAdapter = new DataAdapter(this, listView, ProvinceViewHolder.class);
        // Single-choice mode is set both on the ListView and in DataAdapter, so the highlighted
        // province is tracked in both places.
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);//listview单选模式
        mainAdapter.setChoice_type(AbsListView.CHOICE_MODE_SINGLE);//同上
        listView.setAdapter(mainAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {//ListView选中模式
                // Choosing a province only marks it and fills the right pane through refresh. No
                // request is sent until a city is picked.
                mainAdapter.putChoiced(position);
                SelectCityBean bean = (SelectCityBean) mainAdapter.getItem(position);
                refresh(bean);
            }
        });
//将子集item的点击事件也通过监听传回Activity中，进行数据处理
        adapter.setxListOnItemClickListener(new XListOnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // pos indexes temp because the city adapter was built over temp. The location text
                // must be set before ChooseRefresh, which reads it as the city parameter; the
                // popup closed here is the region popup, since it was the one shown.
                SelectCityBean bean = temp.get(pos);
                String name = bean.name;
                locatioon.setText(name);
                ChooseRefresh();
                popupWindow1.dismiss();
            }
        });
        // The category popup view is built now, but its adapter is attached only when the category
        // request below succeeds, so the popup stays empty if that request fails.
        morenPopView = LayoutInflater.from(this).inflate(R.layout.type_popupwindow, null);
        typeListView = (ListView) morenPopView.findViewById(R.id.type_listView);
        typeAdapter = new DataAdapter(this, typeListView, TypeViewHolder.class);
        XUtil.Post("http://backend.example/encyclopedia/for-top", null, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                rjBean msgBean = gson.fromJson(result, rjBean.class);
                // Only a success value of exactly "true" fills the list. Any other response leaves
                // the category popup without an adapter.
                if (msgBean.getSuccess().equals("true")) {
                    TypeBean typeBean1 = new TypeBean();//手动添加“全部项目”
                    typeBean1.name = "全部项目";
                    // An empty type_id means that picking this first row sends an empty "search"
                    // value, which removes the category filter.
                    typeBean1.type_id = "";
                    types.add(typeBean1);
                    // Server categories follow the synthetic first row in response order, so a
                    // list position maps directly to an index in types.
                    for (int i = 0; i < msgBean.getData().getInfo().size(); i++) {
                        TypeBean typeBean = new TypeBean();
                        typeBean.name = msgBean.getData().getInfo().get(i).getName();
                        typeBean.type_id = msgBean.getData().getInfo().get(i).getType_id();
                        types.add(typeBean);
                    }

                    typeAdapter.setDatas(types);
                    typeListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);//listview单选模式
                    typeAdapter.setChoice_type(AbsListView.CHOICE_MODE_SINGLE);//同上
                    typeListView.setAdapter(typeAdapter);
                    typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            // The chosen type_id becomes the "search" parameter for ChooseRefresh
                            // and all later load calls.
                            morenStr = types.get(position).type_id;
                            tvMoren.setText(types.get(position).name);
                            ChooseRefresh();
                            popupWindow1.dismiss();
                        }
                    });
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

    //刷新
    public void ChooseRefresh() {
        Map<String, Object> map1 = new HashMap<String, Object>();
        // Only "0" selects diary mode. Any other value of type1 takes the topic branch, which
        // sends jid instead of the region and category.
        if (type1.equals("0")) {//日记
            // An empty uid means no logged-in user. initData reads it from SharedPreferences.
            if (uid.length() < 1) {//未登录
                if (locatioon.getText().toString().equals("全部地区"))//地区不限
                {
                    map1.put("search", morenStr);
                    map1.put("filter", filter);
                } else if (!locatioon.getText().toString().equals("全部地区")) {//选择了地区
                    map1.put("city", locatioon.getText().toString());
                    map1.put("search", morenStr);
                    map1.put("filter", filter);
                }
            } else {//已登陆
                if (locatioon.getText().toString().equals("全部地区"))//地区不限
                {
                    map1.put("search", morenStr);
                    map1.put("user_id", uid);
                    // type "2" goes with user_id in every logged-in request built here and in
                    // load.
                    map1.put("type", "2");
                    map1.put("filter", filter);
                } else if (!locatioon.getText().toString().equals("全部地区")) {//选择了地区
                    map1.put("city", locatioon.getText().toString());
                    map1.put("search", morenStr);
                    map1.put("user_id", uid);
                    map1.put("type", "2");
                    map1.put("filter", filter);
                }
            }
        } else {//话题
            if (uid.length() < 1) {//未登陆
                // For logged-out users both arms send the same keys, so flag changes nothing here.
                // The "video" key is added only in the logged-in branch when flag is true.
                if (!flag) {//视频不限
                    map1.put("jid", jid);//话题id
                    map1.put("filter", filter);
                } else {//只看视频
                    map1.put("jid", jid);//话题id
                    map1.put("filter", filter);
                }
            } else {//已登陆
                if (!flag) {//视频不限
                    map1.put("user_id", uid);
                    map1.put("jid", jid);//话题id
                    map1.put("type", "2");
                    map1.put("filter", filter);
                } else {//只看视频
                    map1.put("user_id", uid);
                    map1.put("jid", jid);//话题id
                    map1.put("type", "2");
                    map1.put("video", "1");//选中视频
                    map1.put("filter", filter);
                }
            }
        }
        // page goes back to 0 so that the next load call increments it and requests page 1.
        page = 0;
        // The shared list is emptied and a fresh adapter is attached over it, so the view is blank
        // until the response arrives.
        been.clear();
        adapter1 = new Note2Adapter(this, been, xListOnItemClickListener2, textGuanClick, textCollClick, zanClick, topClickListener, videoClick);
        xRecyclerView.setAdapter(adapter1);
        // No "page" key is sent here, unlike load.
        XUtil.Post(url, map1, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                bean = gson.fromJson(result, BaikeAnliBean.class);
                // An empty result hides the whole list. Only a later non-empty response makes it
                // visible again, and the pull header is stopped in both branches.
                if (bean.getData().getInfo().size() < 1) {
                    xRecyclerView.refreshComplete();
                    xRecyclerView.setVisibility(View.GONE);
                } else {
                    xRecyclerView.setVisibility(View.VISIBLE);
                    // Items go into the shared list that the new adapter wraps, so one
                    // notifyDataSetChanged shows them all.
                    for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                        BaikeAnliBean.DataBean.InfoBean anliBean = new BaikeAnliBean.DataBean.InfoBean();
                        anliBean = bean.getData().getInfo().get(i);
                        been.add(anliBean);
                    }
                    adapter1.notifyDataSetChanged();
                    xRecyclerView.refreshComplete();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a network error the pull header is stopped, but the list stays cleared.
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

    private String uid = "";

    private List<String> typeList = new ArrayList<>();
    private List<String> morenList = new ArrayList<>();

    /**
     * getData fills these lists: province holds level-1 beans, city holds level-2 beans grouped
     * after their province, and qu holds level-3 beans. temp is the subset that refresh picks for
     * the right pane.
     */
    private List<SelectCityBean> city = new ArrayList<>();
    private List<SelectCityBean> temp = new ArrayList<>();
    private List<SelectCityBean> province = new ArrayList<>();
    private List<SelectCityBean> qu = new ArrayList<>();
    private List<TypeBean> types = new ArrayList<>();
    private List<MorenBean> morens = new ArrayList<>();
    private Set<String> has = new HashSet<>();
    /**
     * Category id sent as "search". It stays empty until a category is chosen.
     */
    private String morenStr = "";
    private ListView typeListView;
    private DataAdapter typeAdapter;
    /**
     * Sent with every feed request. It starts at "0", and the two title icons set it to "1" or
     * "2".
     */
    private String filter = "0";
    private int[] ids = {R.id.tv_pro_all, R.id.tv_pro_eye, R.id.tv_pro_nose, R.id.tv_pro_face, R.id.tv_pro_mouth,
            R.id.tv_pro_tooth, R.id.tv_pro_chest, R.id.tv_pro_secret, R.id.tv_pro_ear, R.id.tv_pro_body,
            R.id.tv_pro_skin, R.id.tv_pro_hair, R.id.tv_pro_fat, R.id.tv_pro_boniao, R.id.tv_pro_roudu,
            R.id.tv_pro_tuomao, R.id.tv_pro_hanshi, R.id.tv_pro_other};

    /**
     * Reads the user id and the feed URL, loads region data, creates the adapter callbacks and
     * sends the first feed request.
     */
    @Override
    public void initData() {
        SharedPreferences did = getSharedPreferences("did", MODE_PRIVATE);
        uid = did.getString("did", "");
        url = getIntent().getStringExtra("url");
        Log.e("urlllll", url);

        // Topic mode also reads the topic id and hides the ll_head view.
        if (type1.equals("1")) {//话题进来的
            jid = getIntent().getStringExtra("jid");
            Log.e("jidddddd", jid);
            findViewById(R.id.ll_head).setVisibility(View.GONE);
        }

        // getData fills the region lists and the province pane. If it fails it shows a message and
        // calls finish, but the rest of this method still runs.
        getData();
        been = new ArrayList<>();

        // Opens a detail screen and passes the tapped entry's jid as "cid". Diary mode opens
        // NoteDetailActivity, and topic mode opens NoteDetail2Activity.
        xListOnItemClickListener2 = new XListOnItemClickListener2() {
            @Override
            public void onItemClick(int viewType, int pos) {
                if (type1.equals("0"))//从日志进入详情
                    startActivity(new Intent(ReadDateNote2Activity.this, NoteDetailActivity.class)
                            .putExtra("cid", been.get(pos).getJid()));
                else//话题进入详情
                    startActivity(new Intent(ReadDateNote2Activity.this, NoteDetail2Activity.class)
                            .putExtra("cid", been.get(pos).getJid()));
            }
        };
        //关注
        textGuanClick = new Note2Adapter.TextGuanClick() {
            @Override
            public void textguanClick(final int position, List<String> list, int type) {
                // Follow needs a logged-in user. Without one, a message is shown and the phone
                // login screen opens.
                if (uid.length() < 1) {
                    showMessage("请先登录");
                    startActivity(new Intent(ReadDateNote2Activity.this, PhoneLoginActivity.class));
                } else {
                    // Both follow and unfollow post the same parameters to the same endpoint. The
                    // current is_follow value only chooses how the response is read and which
                    // state is stored.
                    if (been.get(position).getIs_follow().equals("1")) {//取消关注
                        Map<String, Object> map = new HashMap<>();
                        map.put("from_user_id", uid);//主体用户id
                        map.put("from_type", "2");//主体用户类型
                        map.put("to_user_id", been.get(position).getUid());//客体用户id
                        map.put("to_type", been.get(position).getType());//客体用户类型
                        XUtil.Post("http://backend.example/follow/for-create", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                                // Success is detected by the info text "取消成功", not by the success
                                // flag.
                                if (msgBean.getData().getInfo().equals("取消成功")) {
                                    showMessage("取消成功");
                                    // Every entry whose author uid matches the tapped one is
                                    // updated, so all of that author's follow buttons show the
                                    // same state.
                                    for (int i = 0; i < been.size(); i++) {
                                        if (been.get(position).getUid().equals(been.get(i).getUid())) {
                                            been.get(i).setIs_follow("0");//取消关注
                                        }
                                        adapter1.notifyDataSetChanged();
                                    }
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
                    } else {//关注
                        Map<String, Object> map = new HashMap<>();
                        map.put("from_user_id", uid);//主体用户id
                        map.put("from_type", "2");//主体用户类型
                        map.put("to_user_id", been.get(position).getUid());//客体用户id
                        map.put("to_type", been.get(position).getType());//客体用户类型
                        XUtil.Post("http://backend.example/follow/for-create", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                                // An empty message means the server reported no error, and success
                                // still needs info to equal "关注成功". A non-empty message is shown
                                // to the user as is.
                                if (msgBean.getData().getMessage().length() < 1) {//关注成功
                                    if (msgBean.getData().getInfo().equals("关注成功")) {
                                        showMessage("关注成功");
                                        for (int i = 0; i < been.size(); i++) {
                                            if (been.get(position).getUid().equals(been.get(i).getUid())) {
                                                been.get(i).setIs_follow("1");//已关注
                                            }
                                            adapter1.notifyDataSetChanged();
                                        }
                                    }
                                } else {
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
            }
        };
        //收藏
        textCollClick = new Note2Adapter.TextCollClick() {
            @Override
            public void textcollClick(final int position, List<String> list, int type) {
                if (uid.length() < 1) {
                    showMessage("请先登录");
                    startActivity(new Intent(ReadDateNote2Activity.this, PhoneLoginActivity.class));
                } else {
                    // Collect and uncollect use one endpoint with the same parameters, and
                    // is_collection chooses which result is expected. passivity_id is the entry's
                    // jid in both modes, and passivity_type is always "1".
                    if (been.get(position).getIs_collection().equals("1")) {//已收藏
                        Map<String, Object> map = new HashMap<>();
                        map.put("user_id", uid);//用户id
                        map.put("type", "2");//用户类型
                        if (type1.equals("0")) {
                            map.put("passivity_id", been.get(position).getJid());//日记id
                        } else {
                            map.put("passivity_id", been.get(position).getJid());//话题id
                        }
                        map.put("passivity_type", "1");
                        Log.e("mapppp", "" + map);
                        XUtil.Post("http://backend.example/collection/create", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                                if (msgBean.getSuccess().equals("true")) {
                                    showMessage("取消成功");
                                    been.get(position).setIs_collection("0");//取消收藏
                                    // The collection count is stored as a string, so it is parsed,
                                    // decremented and stored back; for example, "12" becomes "11".
                                    // A non-numeric count would make Integer.valueOf throw.
                                    been.get(position).setCollections(String.valueOf(Integer.valueOf(been.get(position).getCollections()) - 1));
                                    adapter1.notifyDataSetChanged();
                                } else {
                                    showMessage("取消失败");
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
                    } else {//未收藏
                        Map<String, Object> map = new HashMap<>();
                        map.put("user_id", uid);//用户id
                        map.put("type", "2");//用户类型
                        if (type1.equals("0")) {
                            map.put("passivity_id", been.get(position).getJid());//日记id
                        } else {
                            map.put("passivity_id", been.get(position).getJid());//话题id
                        }
                        map.put("passivity_type", "1");
                        XUtil.Post("http://backend.example/collection/create", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                                if (msgBean.getSuccess().equals("true")) {
                                    showMessage("收藏成功");
                                    been.get(position).setIs_collection("1");//收藏
                                    // Same string round trip in the other direction: "12" becomes
                                    // "13".
                                    been.get(position).setCollections(String.valueOf(Integer.valueOf(been.get(position).getCollections()) + 1));
                                    adapter1.notifyDataSetChanged();
                                } else {
                                    showMessage("收藏失败");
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
            }
        };
        //点赞
        zanClick = new Note2Adapter.ZanClick() {
            @Override
            public void zanClick(final int pos) {
                // Unlike follow and collect, a logged-out like only shows a message and does not
                // open the login screen.
                if (uid.length() < 1) {
                    showMessage("请先登录");
                } else {
                    // Like and unlike post the same parameters to the like endpoint, with the
                    // entry's jid as "cid". is_like chooses which state and count change is
                    // applied after a "true" success.
                    if (been.get(pos).getIs_like().equals("1")) {//已点赞
                        Map<String, Object> map = new HashMap<>();
                        map.put("user_id", uid);//用户id
                        map.put("type", "2");//用户类型
                        if (type1.equals("0")) {
                            map.put("cid", been.get(pos).getJid());//被点赞的内容id
                        } else {
                            map.put("cid", been.get(pos).getJid());//被点赞的内容id
                        }
                        XUtil.Post("http://backend.example/diary/for-like", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                                if (msgBean.getSuccess().equals("true")) {
                                    showMessage("取消成功");
                                    been.get(pos).setIs_like("0");
                                    // The like count is also a string. For example, "5" becomes
                                    // "4" here, and the like branch below turns "5" into "6".
                                    been.get(pos).setLiker(String.valueOf(Integer.valueOf(been.get(pos).getLiker()) - 1));
                                    adapter1.notifyDataSetChanged();
                                } else {
                                    showMessage("取消失败");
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
                    } else {//未点赞
                        Map<String, Object> map = new HashMap<>();
                        map.put("user_id", uid);//用户id
                        map.put("type", "2");//用户类型
                        if (type1.equals("0")) {
                            map.put("cid", been.get(pos).getJid());//被点赞的内容id
                        } else {
                            map.put("cid", been.get(pos).getJid());//被点赞的内容id
                        }
                        XUtil.Post("http://backend.example/diary/for-like", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                                if (msgBean.getSuccess().equals("true")) {
                                    showMessage("点赞成功");
                                    been.get(pos).setIs_like("1");//点赞
                                    been.get(pos).setLiker(String.valueOf(Integer.valueOf(been.get(pos).getLiker()) + 1));
                                    adapter1.notifyDataSetChanged();
                                } else {
                                    showMessage("点赞失败");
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
            }
        };

        //全屏播放
        videoClick = new Note2Adapter.VideoClick() {
            @Override
            public void videoClick(int position, String url) {
                startActivity(new Intent(ReadDateNote2Activity.this, VideoActivity.class)
                        .putExtra("url", url));
            }
        };
        //点击头像
        topClickListener = new TopClickListener() {
            @Override
            public void topClickListen(int pos) {//跳转到用户详情页面
                // A tap on an avatar opens that entry author's page, passing their uid as "user".
                startActivity(new Intent(ReadDateNote2Activity.this, UserMainActivity.class)
                        .putExtra("user", been.get(pos).getUid()));
            }
        };


        // First adapter over the empty shared list. ChooseRefresh later replaces it with a new
        // instance built from the same callbacks.
        adapter1 = new Note2Adapter(this, been, xListOnItemClickListener2, textGuanClick, textCollClick, zanClick, topClickListener, videoClick);
        xRecyclerView.setAdapter(adapter1);

        // The first request differs from ChooseRefresh: it sends no "search" key, and it always
        // sends "city" from the home screen's area text. If type1 is neither "0" nor "1", only
        // city is sent.
        Map<String, Object> map = new HashMap<>();
        if (type1.equals("0")) {//日记
            if (uid.length() < 1) {
                map.put("filter", filter);
            } else {
                map.put("user_id", uid);
                map.put("type", "2");
                map.put("filter", filter);
            }
        } else if (type1.equals("1")) {//话题
            if (uid.length() < 1) {
                map.put("jid", jid);
                map.put("filter", filter);
            } else {
                map.put("user_id", uid);
                map.put("type", "2");
                map.put("jid", jid);
                map.put("filter", filter);
            }
        }
        map.put("city", HomeFragment.areatv.getText());
        XUtil.Post(url, map, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                bean = gson.fromJson(result, BaikeAnliBean.class);
                // This path checks the success flag, while ChooseRefresh checks only whether info
                // is empty.
                if (bean.getSuccess().equals("true")) {
                    for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                        BaikeAnliBean.DataBean.InfoBean anliBean = new BaikeAnliBean.DataBean.InfoBean();
                        anliBean = bean.getData().getInfo().get(i);
                        been.add(anliBean);
                    }
                    adapter1.notifyDataSetChanged();
                } else {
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
     * Last page requested. ChooseRefresh resets it to 0.
     */
    private int page = 0;
    /**
     * "0" means diary mode and "1" means topic mode, as read from the intent in initView.
     */
    private String type1 = "";

    private void load() {
        // page is advanced before the request. It is rolled back if the request fails, but not
        // if it returns nothing.
        page++;
        // Holds just this page's items, which are handed to adapter1.addData instead of being
        // added to the shared list here.
        final List<BaikeAnliBean.DataBean.InfoBean> been1 = new ArrayList<>();
        Map<String, Object> map1 = new HashMap<String, Object>();
        if (type1.equals("0")) {//日记
            if (uid.length() < 1) {//未登录
                if (locatioon.getText().toString().equals("全部地区"))//地区不限
                {
                    map1.put("search", morenStr);
                    // page goes as a string, so the first load after a refresh sends "1" and the
                    // next one sends "2".
                    map1.put("page", String.valueOf(page));
                    map1.put("filter", filter);
                } else if (!locatioon.getText().toString().equals("全部地区")) {//选择了地区
                    map1.put("city", locatioon.getText().toString());
                    map1.put("search", morenStr);
                    map1.put("page", String.valueOf(page));
                    map1.put("filter", filter);
                }
            } else {//已登陆
                if (locatioon.getText().toString().equals("全部地区"))//地区不限
                {
                    map1.put("search", morenStr);
                    map1.put("user_id", uid);
                    map1.put("type", "2");
                    map1.put("page", String.valueOf(page));
                    map1.put("filter", filter);
                } else if (!locatioon.getText().toString().equals("全部地区")) {//选择了地区
                    map1.put("city", locatioon.getText().toString());
                    map1.put("search", morenStr);
                    map1.put("user_id", uid);
                    map1.put("type", "2");
                    map1.put("page", String.valueOf(page));
                    map1.put("filter", filter);
                }
            }
        } else {//话题
            if (uid.length() < 1) {//未登陆
                if (!flag) {//视频不限
                    map1.put("jid", jid);//话题id
                    map1.put("page", String.valueOf(page));
                    map1.put("filter", filter);
                } else {//只看视频
                    map1.put("jid", jid);//话题id
                    map1.put("page", String.valueOf(page));
                    map1.put("filter", filter);
                }
            } else {//已登陆
                if (!flag) {//视频不限
                    map1.put("user_id", uid);
                    map1.put("jid", jid);//话题id
                    map1.put("page", String.valueOf(page));
                    map1.put("type", "2");
                    map1.put("filter", filter);
                } else {//只看视频
                    map1.put("user_id", uid);
                    map1.put("jid", jid);//话题id
                    map1.put("page", String.valueOf(page));
                    map1.put("type", "2");
                    map1.put("video", "1");//选中视频
                    map1.put("filter", filter);
                }
            }
        }
        XUtil.Post(url, map1, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                bean = gson.fromJson(result, BaikeAnliBean.class);
                // The end of the data is detected by the message text "没有数据啦", which is also shown
                // to the user.
                if (bean.getData().getMessage().equals("没有数据啦")) {
                    showMessage("没有数据啦");
                    xRecyclerView.loadMoreComplete();
                } else {
                    // An empty page without that message hides the list instead of appending
                    // anything.
                    if (bean.getData().getInfo().size() < 1) {
                        xRecyclerView.setVisibility(View.GONE);
                    } else {
                        xRecyclerView.setVisibility(View.VISIBLE);
                        for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                            BaikeAnliBean.DataBean.InfoBean anliBean = new BaikeAnliBean.DataBean.InfoBean();
                            anliBean = bean.getData().getInfo().get(i);
                            been1.add(anliBean);
                        }
                        adapter1.addData(been1);
                        xRecyclerView.loadMoreComplete();
                    }
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Stops the load-more footer after a failed request so that a later scroll can try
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


    /**
     * Feed endpoint taken from the intent. The first load, ChooseRefresh and load all post to it.
     */
    private String url = "";

    /**
     * Sets up the back button, the title and two icons. The title defaults to "看日记" unless the
     * "title" extra is non-empty; each icon sets the filter and reloads.
     */
    private void initTitle() {
        RelativeLayout title_left = (RelativeLayout) findViewById(R.id.rl_back);
        ImageView backv = (ImageView) findViewById(R.id.back);
        backv.setImageResource(R.mipmap.img_back);
        title_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("看日记");
        String titlename = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(titlename)) {
            title.setText(titlename);
        }

        LinearLayout right = (LinearLayout) findViewById(R.id.right);
        ImageView shipin = new ImageView(this);
        ImageView shuoshuo = new ImageView(this);
        // dip2px turns 10 dp into pixels, and that value pads both icons on all four sides.
        int i = HardwareUtils.dip2px(this, 10);
        shipin.setImageResource(R.mipmap.video);
        shuoshuo.setImageResource(R.mipmap.text);
        shipin.setPadding(i, i, i, i);
        shuoshuo.setPadding(i, i, i, i);
        right.addView(shipin);
        right.addView(shuoshuo);
        //视频
        shipin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first icon sets filter "1", and the second sets "2". Each calls
                // ChooseRefresh so the new filter applies from the first page.
                filter = "1";
                ChooseRefresh();
            }
        });
        //说说
        shuoshuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filter = "2";
                ChooseRefresh();
            }
        });
    }

    /**
     * Topic id, set only in topic mode. In diary mode it stays "".
     */
    private String jid = "";
    /**
     * When true, logged-in topic requests add video "1". Nothing shown here changes it from false.
     */
    private boolean flag = false;


    @Override
    public void onClick(View v) {
        // Both rows open the shared popup anchored below the tapped row, each with its own
        // prebuilt content view.
        switch (v.getId()) {
            case R.id.rl_all_location:
                showPopWindow1(v, locationPopView);
                break;
            case R.id.rl_moren_paixu:
                showPopWindow1(v, morenPopView);
                break;
            default:
                break;
        }
    }

    /**
     * Creates a new focusable popup on each call, full width and 900 px high, shows the given
     * content view and dims the frame until the popup is dismissed.
     */
    private void showPopWindow1(View v, View view) {
        // The view passed to the constructor is replaced at once by setContentView.
        popupWindow1 = new PopupWindow(findViewById(R.id.activity_search_beauty_hospital), LinearLayout.LayoutParams.MATCH_PARENT,
                900, true);
        popupWindow1.setContentView(view);
        popupWindow1.setOutsideTouchable(true);
        popupWindow1.setAnimationStyle(R.style.popwindow_anim_style);
        // Dims the frame to 60% opacity. The dismiss listener below restores it to 1.
        backgroundAlpha(0.6f);
        ColorDrawable dw = new ColorDrawable(0xffffffff);
        popupWindow1.setBackgroundDrawable(dw);
        popupWindow1.setTouchable(true);
        // Returning false lets every touch reach the popup's normal handling.
        popupWindow1.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupWindow1.showAsDropDown(v);
        popupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * Each of these guards lets refresh insert one municipality's own bean into qu only once. 0
     * means not yet inserted and 1 means inserted.
     */
    int beijingAdded = 0;
    int tianjinAdded = 0;
    int shanghaiAdded = 0;
    int chongqingAdded = 0;

    /**
     * Changes the alpha of the frame layout only, not of the window.
     */
    public void backgroundAlpha(float bgAlpha) {
        LinearLayout wl = frame;
        wl.setAlpha(bgAlpha);
    }


    /**
     * Reads the pcq.txt asset into one JSON array and sorts its entries by level into the
     * province, city and qu lists. It then fills the province pane and shows the cities of the
     * first province.
     */
    private void getData() {
        StringBuilder builder = new StringBuilder();
        AssetManager manager = getAssets();
        BufferedReader reader;
        try {
            reader = new BufferedReader(
                    new InputStreamReader(manager.open("pcq.txt")));
            String line;
            while ((line = reader.readLine()) != null)
                builder.append(line);
            JSONArray jsonArray = new JSONArray(builder.toString().trim());
            boolean flag = false;
            SelectCityBean cbean = null;
            // The loop runs two steps more than the array has entries: index 0 makes a synthetic
            // level-1 "全部地区" province, index 1 makes a nameless level-2 entry, and each later
            // index reads array item i - 2.
            for (int i = 0; i < jsonArray.length() + 2; i++) {
                SelectCityBean bean = new SelectCityBean();
                if (i == 0) {
                    bean.name = "全部地区";
                    bean.level = 1;
                    bean.isSelect = false;
                    bean.sheng = "全部地区";
                } else if (i == 1) {
                    bean.level = 2;
                    bean.isSelect = false;
                    bean.sheng = "全部地区";
                } else {
                    JSONObject jsonObject = jsonArray.getJSONObject(i - 2);
                    bean.code = jsonObject.getString("code");
                    bean.di = jsonObject.getString("di");
                    String ci = jsonObject.getString("name");
                    // Names that contain a province, autonomous, league, ethnic, district or
                    // county marker, or one of the four municipality names, are kept as they are.
                    // Any other name gets "市" appended unless it is level 3, so a level-2 name "X"
                    // becomes "X市".
                    if (ci.contains("省") || ci.contains("自治") || ci.contains("天津") || ci.contains("北京") || ci.contains("盟") || ci.contains("上海")
                            || ci.contains("重庆") || ci.contains("族") || ci.contains("区") || ci.contains("县")) {
                        bean.name = jsonObject.getString("name");
                    } else {
                        if (jsonObject.getInt("level") != 3) {
                            bean.name = jsonObject.getString("name") + "市";
                        } else bean.name = jsonObject.getString("name");
                    }
                    bean.sheng = jsonObject.getString("sheng");
                    bean.xian = jsonObject.getString("xian");
                    bean.level = jsonObject.getInt("level");
                    bean.isSelect = false;
                }
                // This local flag shadows the field flag. It only records whether the current
                // province's own bean has already been put into city.
                if (bean.level == 1) {
                    province.add(bean);
                    flag = false;
                    cbean = bean;
                } else if (bean.level == 2) {
                    // The first level-2 entry after a province first adds that province bean, so
                    // the province itself heads its city group. At i == 1 this adds the "全部地区"
                    // bean but skips the nameless bean, so that province's group holds only
                    // itself.
                    if (!flag) {
                        city.add(cbean);
                        if (i > 2) {
                            city.add(bean);
                        }
                        flag = true;
                    } else {
                        city.add(bean);
                    }
                } else if (bean.level == 3) {
                    // Level-3 entries are used only for the four municipalities that refresh
                    // handles.
                    qu.add(bean);
                }
            }
            // Index 0 is the synthetic "全部地区" province, so the right pane starts with that bean as
            // its only entry.
            SelectCityBean provinceBean = province.get(0);
            mainAdapter.setDatas(province);
            refresh(provinceBean);
        } catch (Exception e) {
            e.printStackTrace();
            builder.delete(0, builder.length());
            showMessage("数据出错");
            finish();
        }
    }


    /**
     * Refills temp with the entries whose sheng matches the chosen bean. The four municipalities
     * take theirs from qu, and every other province takes them from city.
     */
    private void refresh(SelectCityBean bean) {
        temp.clear();
        String name = bean.name;
        if (name.equals("北京") || name.equals("天津") || name.equals("上海") || name.equals("重庆")) {

            // On the first visit, the municipality bean itself is put at the front of qu so that
            // it heads its own list. The added-flag stops repeated taps from inserting it again.
            if (name.equals("北京") && beijingAdded == 0) {
                bean.name = "北京";
                qu.add(0, bean);
                beijingAdded = 1;
            }
            if (name.equals("天津") && tianjinAdded == 0) {
                bean.name = "天津";
                qu.add(0, bean);
                tianjinAdded = 1;
            }
            if (name.equals("上海") && shanghaiAdded == 0) {
                bean.name = "上海";
                qu.add(0, bean);
                shanghaiAdded = 1;
            }
            if (name.equals("重庆") && chongqingAdded == 0) {
                bean.name = "重庆";
                qu.add(0, bean);
                chongqingAdded = 1;
            }
            // The bean just inserted also matches its own sheng, so it appears first in temp.
            for (int i = 0; i < qu.size(); i++) {
                SelectCityBean ququ = qu.get(i);
                if (bean.sheng.equals(ququ.sheng)) {
                    temp.add(ququ);
                }
            }
        } else {
            for (int i = 0; i < city.size(); i++) {
                SelectCityBean citycity = city.get(i);
                if (bean.sheng.equals(citycity.sheng)) {
                    temp.add(citycity);
                }
            }
        }
        // The city adapter wraps temp, so notifying it is enough to show the new list.
        adapter.notifyDataSetChanged();
    }
}
