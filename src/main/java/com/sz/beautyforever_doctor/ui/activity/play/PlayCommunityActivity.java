/*
 * Shows a community feed of posts that can be filtered by a region picked in a two-level
 * province/city popup and by a sort order picked in a second popup. initView builds the views, the
 * sort list and both popups. initData loads the region tree from an asset, creates the click
 * callbacks and sends the first feed request. After that, ChooseRefresh restarts the feed at page
 * 0 with the current filters and load appends the next page. All of them share the list been,
 * which PlayAdapter renders and which the follow, collect and like callbacks change in place after
 * the server replies. The filters are not stored separately: they are read back from the region
 * TextView's text, from morenStr and from uid.
 */
package com.sz.beautyforever_doctor.ui.activity.play;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.sz.beautyforever_doctor.base.BaseActivity2;
import com.sz.beautyforever_doctor.bean.SelectCityBean;
import com.sz.beautyforever_doctor.listviewholder.DataAdapter;
import com.sz.beautyforever_doctor.ui.activity.myTopic.TopicDetailActivity;
import com.sz.beautyforever_doctor.ui.activity.play.hotLive.HotLiveActivity;
import com.sz.beautyforever_doctor.ui.activity.searchDoctor.doctorMain.DoctorDetailActivity;
import com.sz.beautyforever_doctor.ui.activity.seeNote.NoteDetail2Activity;
import com.sz.beautyforever_doctor.ui.activity.userMain.UserMainActivity;
import com.sz.beautyforever_doctor.ui.beautyHospital.MorenBean;
import com.sz.beautyforever_doctor.ui.beautyHospital.MorenViewHolder;
import com.sz.beautyforever_doctor.ui.beautyHospital.TypeBean;
import com.sz.beautyforever_doctor.ui.beautyHospital.beautyHosMain.BeautyHospitalActivity;
import com.sz.beautyforever_doctor.ui.fragment.home.HomeFragment;
import com.sz.beautyforever_doctor.ui.login.MsgBean;
import com.sz.beautyforever_doctor.ui.login.PhoneLoginActivity;
import com.sz.beautyforever_doctor.ui.viewholder.ProvinceViewHolder;
import com.sz.beautyforever_doctor.util.XUtil;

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
import org.xutils.common.Callback;

/**
 * 玩社区
 */

public class PlayCommunityActivity extends BaseActivity2 implements View.OnClickListener {
    /**
     * Recreated by initData and again on every ChooseRefresh, always around the same been list.
     * The click callbacks notify whichever instance is current after they edit been.
     */
    private PlayAdapter adapter;
    private RelativeLayout allLocation, moren;
    private RelativeLayout alltype;
    private ListView listView,morenListView;
    private RecyclerView recyclerView;
    private SelectCityAdapter adapter1;
    private TextView locatioon, tvMoren;
    private TextView type;
    private XRecyclerView xRecyclerView;
    /**
     * Filled from the did preference in initData. An empty string means no login: the filter
     * builders then leave out user_id and type, and the follow, collect and like taps refuse the
     * action.
     */
    private String uid="";
    private List<String> typeList = new ArrayList<>();
    /**
     * Labels for the sort popup, in display order. The popup's click handler turns a row position
     * into a sort key by position alone, so this order must match that if/else chain.
     */
    private List<String> morenList = new ArrayList<>();
    private DataAdapter mainAdapter; // 全部地区数据适配器
    private DataAdapter typeAdapter; // 全部分类数据适配器
    private DataAdapter morenAdapter; // 默认排序数据适配器
    /**
     * Level-2 entries from getData. Before the first city of each province, the province entry
     * itself is inserted, so refresh can match both by sheng.
     */
    private List<SelectCityBean> city = new ArrayList();
    /**
     * Backs the second-level city RecyclerView. refresh clears and refills this same instance,
     * because adapter1 was constructed around it.
     */
    private List<SelectCityBean> temp = new ArrayList<>();
    /**
     * Level-1 entries. Index 0 is always the synthetic 全部地区 entry that getData creates ahead of
     * the asset data.
     */
    private List<SelectCityBean> province = new ArrayList<>();
    /**
     * Level-3 entries. refresh also inserts a municipality's province bean at the head of this
     * list the first time that municipality is tapped.
     */
    private List<SelectCityBean> qu = new ArrayList<>();
    private List<TypeBean> types = new ArrayList<>();
    private List<MorenBean> morens=new ArrayList<>();
    private View locationPopView, typePopview;//全部地区，全部分类点击之后的弹出框
    private LinearLayout frame;
    private ListView typeListView;//全部分类弹出布局和默认点击事件弹出布局里的ListView
    private Set<String> has = new HashSet();
    /**
     * Holds the most recently parsed feed response, whichever of the three request paths wrote it
     * last.
     */
    private PlayBean bean;
    private View morenPopView;
    /**
     * Sort key sent as the sort parameter. The empty string means default order, and in that case
     * sort is left out of the request.
     */
    private String morenStr="";
    /**
     * Feed items in display order, created once in initData. ChooseRefresh clears this list
     * instead of replacing it, so the positions passed to the click callbacks always index into
     * it.
     */
    private List<PlayBean.DataBean.InfoBean> been;
    /**
     * Last page requested by load. ChooseRefresh resets it to 0 and load increments it before
     * sending, so the first load-more after a refresh asks for page 1.
     */
    private int page = 0;
    private XListOnItemClickListener xListOnItemClickListener;
    private PlayAdapter.TextGuanClick textGuanClick;
    private PlayAdapter.TextCollClick textCollClick;
    private TopClickListener topClickListener;
    private PlayAdapter.ZanClick zanClick;
    /**
     * Relative like endpoint, chosen on each like tap from whether the tapped item has a jid. It
     * is read immediately when the request URL is built.
     */
    String likePath = "";

    @Override
    public int setLayout() {
        return R.layout.activity_play_community;
    }

    /**
     * Builds the sort list, the feed view and both popups. It creates mainAdapter and adapter1,
     * which getData and refresh use, so it has to run before initData.
     */
    @Override
    public void initView() {
        initTitle();

        // Each label below becomes a MorenBean row in the sort popup. The positions these labels
        // get here are the positions the click handler further down maps to sort keys.
        morenList.add("默认排序");
        morenList.add("浏览优先");
        morenList.add("收藏优先");
        morenList.add("点赞优先");
        morenList.add("评论优先");

        for (int i = 0; i < morenList.size(); i++) {
            MorenBean bean = new MorenBean();
            bean.name = morenList.get(i);
            morens.add(bean);
        }
        allLocation = (RelativeLayout) findViewById(R.id.rl_all_location);
        moren = (RelativeLayout) findViewById(R.id.rl_moren_paixu);
        allLocation.setOnClickListener(this);
        moren.setOnClickListener(this);

        locatioon = (TextView) findView(R.id.tv_location);
        // The starting region text is copied from HomeFragment's static area view, so HomeFragment
        // must already have created that view. Both request builders later compare this text with
        // 全部地区.
        locatioon.setText(HomeFragment.areatv.getText());
        tvMoren = (TextView)findView(R.id.tv_moren);
        frame = (LinearLayout) findViewById(R.id.ll_frame);
        xRecyclerView = (XRecyclerView) findViewById(R.id.list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(linearLayoutManager);
        // Pull-to-refresh reloads from page 0 through ChooseRefresh. Reaching the end of the list
        // pages forward through load.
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
        xRecyclerView.setPullRefreshEnabled(true);//设置是否打开下拉刷新功能
        xRecyclerView.setLoadingMoreEnabled(true);//加载更多
        //全部地区
        locationPopView = LayoutInflater.from(this).inflate(R.layout.popupwindow_hospital, null);//弹出布局
        // The region popup has two columns: the provinces in a ListView on the left, and the
        // chosen province's cities in a RecyclerView on the right.
        listView = (ListView) locationPopView.findViewById(R.id.province);//一级城市
        recyclerView = (RecyclerView) locationPopView.findViewById(R.id.city);//二级城市
        adapter1 = new SelectCityAdapter(this, temp);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter1);
        mainAdapter = new DataAdapter(this, listView, ProvinceViewHolder.class);//一级省份
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mainAdapter.setChoice_type(1);
        listView.setAdapter(mainAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a province only marks it as chosen and refills the city column; the
                // popup stays open. The filter is applied only when a city is tapped.
                mainAdapter.putChoiced(position);
                SelectCityBean bean = (SelectCityBean) mainAdapter.getItem(position);
                refresh(bean);
            }
        });
                //二级城市点击事件
                adapter1.setxListOnItemClickListener(new XListOnItemClickListener() {
                    @Override
                    public void onItemClick(int pos) {
                        // The city name goes into the region TextView, and ChooseRefresh and load
                        // read it from there as the city filter. Example: opening the popup with
                        // the synthetic province selected lists a single entry named 全部地区. Tapping
                        // it sets that text, so ChooseRefresh sends no city.
                        SelectCityBean bean = temp.get(pos);
                        String name = bean.name;
                        locatioon.setText(name);
                        ChooseRefresh();
                        // popupWindow1 is the window created by the latest showPopWindow1 call,
                        // which is the one holding this list.
                        popupWindow1.dismiss();

                    }
                });

        //默认排序
        morenPopView = LayoutInflater.from(this).inflate(R.layout.type_popupwindow, null);
        morenListView = (ListView) morenPopView.findViewById(R.id.type_listView);
        morenAdapter = new DataAdapter(this, morenListView, MorenViewHolder.class);
        morenAdapter.setDatas(morens);
        morenListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        morenAdapter.setChoice_type(1);
        morenListView.setAdapter(morenAdapter);
        morenListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 empties morenStr. Position 1 gives click, 2 collections, 3 liker, and
                // 4 or any later position gives comment.
                tvMoren.setText(morenList.get(position));
                if (position==0){
                    morenStr="";
                }else if (position==1){
                    morenStr="click";
                }else if (position==2){
                    morenStr="collections";
                }else if (position==3){
                    morenStr="liker";
                }else {
                    morenStr="comment";
                }
                ChooseRefresh();
                popupWindow1.dismiss();

            }
        });
    }

    /**
     * Replaced by every showPopWindow1 call. The item handlers in both popups dismiss whichever
     * window is current.
     */
    PopupWindow popupWindow1;

    /**
     * Builds the filter map from the region text, morenStr and uid, then reloads the feed from
     * page 0. In each login state there are four cases: no region and no sort, sort only, region
     * with sort, and region only. Logged-in requests always add user_id and type 2 to these.
     */
    public void ChooseRefresh() {
        //根据条件筛选条件
        Map<String, Object> map = new HashMap();
        if (uid.length()<1) {
            if (locatioon.getText().toString().equals("全部地区")&& morenStr.length() < 1) {
                // This is the only case that passes null instead of an empty map to XUtil.Post.
                map = null;
            } else if (locatioon.getText().toString().equals("全部地区") && morenStr.length() > 0) {
                map.put("sort", morenStr);
            } else if (!locatioon.getText().toString().equals("全部地区") && morenStr.length() > 0) {
                map.put("sort", morenStr);
                map.put("city", locatioon.getText().toString());
            } else {
                map.put("city", locatioon.getText().toString());
            }
        }else {
            if (locatioon.getText().toString().equals("全部地区")&& morenStr.length() < 1) {
                map.put("user_id",uid);
                map.put("type","2");
            } else if (locatioon.getText().toString().equals("全部地区") && morenStr.length() > 0) {
                map.put("sort", morenStr);
                map.put("user_id",uid);
                map.put("type","2");
            } else if (!locatioon.getText().toString().equals("全部地区") && morenStr.length() > 0) {
                map.put("sort", morenStr);
                map.put("city", locatioon.getText().toString());
                map.put("user_id",uid);
                map.put("type","2");
            } else {
                map.put("city", locatioon.getText().toString());
                map.put("user_id",uid);
                map.put("type","2");
            }
        }
        // been is cleared rather than replaced, so the callbacks built in initData keep indexing
        // the same list. A new adapter is attached so the view shows an empty list while the
        // request is in flight.
        page=0;
        been.clear();
        adapter = new PlayAdapter(this, been, xListOnItemClickListener,textGuanClick,textCollClick,topClickListener,zanClick);
        xRecyclerView.setAdapter(adapter);
        XUtil.Post("http://api.clinic.example/hot/for-community", map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty info list hides the whole RecyclerView. load makes it visible again
                // when a later page arrives. Otherwise the items are appended to been one by one
                // and the adapter is notified once.
                bean = new Gson().fromJson(result, PlayBean.class);

                if (bean.getData().getInfo().size()<1){
                    xRecyclerView.setVisibility(View.GONE);
                }else {
                    xRecyclerView.setVisibility(View.VISIBLE);
                    for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                        PlayBean.DataBean.InfoBean infoBean = new PlayBean.DataBean.InfoBean();
                        infoBean = bean.getData().getInfo().get(i);
                        been.add(infoBean);
                    }
                    adapter.notifyDataSetChanged();
                    xRecyclerView.refreshComplete();

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure the refresh spinner stops and a failure message is shown. been stays
                // empty because it was cleared before the request.
                xRecyclerView.refreshComplete();
                showMessage("加载失败");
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
     * getData runs first, so the region tree is ready and the city column shows the 全部地区 entry. If
     * the asset cannot be parsed, getData finishes the activity.
     */
    @Override
    public void initData() {
        getData();
        // An empty result from the did preference is the not-logged-in state checked by every tap
        // handler below.
        uid = getSharedPreferences("did", MODE_PRIVATE).getString("did", "");
        // Row taps open TopicDetailActivity with the item's cid when style is 0. Any other style
        // opens NoteDetail2Activity with the item's jid.
        xListOnItemClickListener = new XListOnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                if (been.get(pos).getStyle().equals("0")) {
                    startActivity(new Intent(PlayCommunityActivity.this, TopicDetailActivity.class).putExtra("cid", been.get(pos).getCid()));

                } else {
                    startActivity(new Intent(PlayCommunityActivity.this, NoteDetail2Activity.class).putExtra("cid", been.get(pos).getJid()));

                }

            }
        };

        // Follow toggle. Both directions post the same parameters to the same endpoint. Which
        // state gets recorded depends on the current is_follow value and on the text the server
        // returns.
        textGuanClick = new PlayAdapter.TextGuanClick() {
            @Override
            public void textguanClick(final int position) {
                if (uid.length() < 1) {
                    showMessage("请先登录");
                    startActivity(new Intent(PlayCommunityActivity.this, PhoneLoginActivity.class));
                } else {
                    // The item is followed now, so only a reply whose info equals 取消成功 counts as
                    // success. Any other reply leaves the list unchanged and shows nothing.
                    if (been.get(position).getIs_follow().equals("1")) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("from_user_id", uid);
                        map.put("from_type", "2");
                        map.put("to_user_id", been.get(position).getUid());
                        map.put("to_type", been.get(position).getType());
                        XUtil.Post("http://api.clinic.example/follow/for-create", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                                if (msgBean.getData().getInfo().equals("取消成功")) {
                                    showMessage("取消成功");
                                    // Every item whose uid matches the tapped item's uid is
                                    // updated, so all posts by one author change together.
                                    // Example: three posts by the same author all switch to 0.
                                    for (int i = 0; i < been.size(); i++) {
                                        if (been.get(position).getUid().equals(been.get(i).getUid())) {
                                            been.get(i).setIs_follow("0");
                                        }
                                        adapter.notifyDataSetChanged();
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
                    } else {
                        Map<String, Object> map = new HashMap<>();
                        map.put("from_user_id", uid);
                        map.put("from_type", "2");
                        map.put("to_user_id", been.get(position).getUid());
                        map.put("to_type", been.get(position).getType());
                        XUtil.Post("http://api.clinic.example/follow/for-create", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                                // An empty message means the request went through. In that case
                                // success further requires the info text 关注成功, which sets
                                // is_follow to 1 on all of that author's items. A non-empty
                                // message is shown as it is, and nothing changes.
                                if (msgBean.getData().getMessage() .length()<1) {
                                    if (msgBean.getData().getInfo().equals("关注成功")) {
                                        showMessage("关注成功");
                                        for (int i = 0; i < been.size(); i++) {
                                            if (been.get(position).getUid().equals(been.get(i).getUid())) {
                                                been.get(i).setIs_follow("1");
                                            }

                                            adapter.notifyDataSetChanged();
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

        // Collect toggle. The same endpoint both adds and removes; the current is_collection value
        // decides which message and which count change to apply when the reply's success flag is
        // true.
        textCollClick = new PlayAdapter.TextCollClick() {
            @Override
            public void textcollClick(final int position) {
                if (uid.length() < 1) {
                    showMessage("请先登录");
                    startActivity(new Intent(PlayCommunityActivity.this, PhoneLoginActivity.class));
                } else {
                    if (been.get(position).getIs_collection().equals("1")) {
                        Map<String, Object> map = new HashMap();
                        map.put("user_id", uid);
                        map.put("type", "2");
                        // For style 0 the target is sent as passivity_type 2 with the cid. For any
                        // other style it is passivity_type 1 with the jid.
                        if (been.get(position).getStyle().equals("0")) {
                            map.put("passivity_type", "2");
                            map.put("passivity_id", been.get(position).getCid());
                        } else {
                            map.put("passivity_type", "1");
                            map.put("passivity_id", been.get(position).getJid());
                        }
                        XUtil.Post("http://api.clinic.example/collection/create", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                                if (msgBean.getSuccess().equals("true")) {
                                    showMessage("取消成功");
                                    been.get(position).setIs_collection("0");
                                    // The count is kept as a string: it is parsed, moved by one
                                    // and written back, so 5 becomes 4. A count that is not a
                                    // number makes Integer.valueOf throw NumberFormatException
                                    // inside this callback.
                                    int num = Integer.valueOf(been.get(position).getCollections()) - 1;
                                    been.get(position).setCollections(String.valueOf(num));
                                    adapter.notifyDataSetChanged();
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

                    } else {
                        Map<String, Object> map = new HashMap();
                        map.put("user_id", uid);
                        map.put("type", "2");
                        // The branch below always sets passivity_id again, so the value actually
                        // sent is the cid for style 0 and the jid otherwise.
                        map.put("passivity_id", been.get(position).getCid());
                        if (been.get(position).getStyle().equals("0")) {
                            map.put("passivity_type", "2");
                            map.put("passivity_id", been.get(position).getCid());
                        } else {
                            map.put("passivity_type", "1");
                            map.put("passivity_id", been.get(position).getJid());
                        }
                        XUtil.Post("http://api.clinic.example/collection/create", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                                if (msgBean.getSuccess().equals("true")) {
                                    showMessage("收藏成功");
                                    been.get(position).setIs_collection("1");
                                    // Same string round trip as removal, in the other direction: a
                                    // count of 5 becomes 6 after a successful collect.
                                    int num = Integer.valueOf(been.get(position).getCollections()) + 1;
                                    been.get(position).setCollections(String.valueOf(num));
                                    adapter.notifyDataSetChanged();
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

        // Like toggle. Items without a jid use the card like endpoint with their cid. Items with a
        // jid use the diary like endpoint and send the jid under the cid key. A logged-out tap
        // only shows the message; unlike the follow and collect taps, it does not open the login
        // screen.
        zanClick = new PlayAdapter.ZanClick() {
            @Override
            public void zanClick(final int pos) {
                if (uid.length() < 1) {
                    showMessage("请先登录");
                } else {
                    if (been.get(pos).getJid()==null){
                        likePath = "card/for-like";
                    }else {
                        likePath = "diary/for-like";
                    }
                    // The current is_like value chooses the message and the direction of the count
                    // change. The request itself is the same for both directions.
                    if (been.get(pos).getIs_like().equals("1")) {
                        Map<String, Object> map = new HashMap();
                        map.put("user_id", uid);
                        map.put("type", "2");
                        if (been.get(pos).getJid()==null){
                            map.put("cid", been.get(pos).getCid());
                        }else {
                            map.put("cid", been.get(pos).getJid());
                        }
                        XUtil.Post("http://api.clinic.example/" + likePath, map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);

                                if (msgBean.getSuccess().equals("true")) {
                                    showMessage("取消成功");
                                    been.get(pos).setIs_like("0");
                                    // The liker count is kept as a string and adjusted by one, so
                                    // 12 becomes 11 here and 12 becomes 13 on a like.
                                    int num = Integer.valueOf(been.get(pos).getLiker()) - 1;
                                    been.get(pos).setLiker(String.valueOf(num));
                                    adapter.notifyDataSetChanged();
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

                    } else {
                        Map<String, Object> map = new HashMap();
                        map.put("user_id", uid);
                        map.put("type", "2");
                        if (been.get(pos).getJid()==null){
                            map.put("cid", been.get(pos).getCid());
                        }else {
                            map.put("cid", been.get(pos).getJid());
                        }
                        XUtil.Post("http://api.clinic.example/" + likePath, map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                                if (msgBean.getSuccess().equals("true")) {
                                    showMessage("点赞成功");
                                    been.get(pos).setIs_like("1");
                                    int num = Integer.valueOf(been.get(pos).getLiker()) + 1;
                                    been.get(pos).setLiker(String.valueOf(num));
                                    adapter.notifyDataSetChanged();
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

        // Author taps pick a screen from the item's type: 1 opens UserMainActivity, 2
        // DoctorDetailActivity, and 3 BeautyHospitalActivity, each given the item's uid. Any other
        // type does nothing.
        topClickListener = new TopClickListener() {
            @Override
            public void topClickListen(int pos) {
                if (been.get(pos).getType().equals("1")) {
                    startActivity(new Intent(PlayCommunityActivity.this, UserMainActivity.class).putExtra("user", been.get(pos).getUid()));
                } else if (been.get(pos).getType().equals("2")) {
                    startActivity(new Intent(PlayCommunityActivity.this, DoctorDetailActivity.class).putExtra("did", been.get(pos).getUid()));
                } else if (been.get(pos).getType().equals("3")) {
                    startActivity(new Intent(PlayCommunityActivity.this, BeautyHospitalActivity.class).putExtra("cid", been.get(pos).getUid()));

                }

            }
        };
        // been and the first adapter are created only here, after all the callbacks exist, because
        // PlayAdapter takes them in its constructor. ChooseRefresh later reuses this same list.
        been = new ArrayList<>();
        adapter = new PlayAdapter(this, been, xListOnItemClickListener, textGuanClick, textCollClick,topClickListener,zanClick);
        xRecyclerView.setAdapter(adapter);

        // This first request always includes user_id and type, even when uid is empty. It takes
        // the home screen's area text as city directly, without the 全部地区 check that ChooseRefresh
        // and load apply.
        Map<String, Object> map = new HashMap();
        map.put("user_id", uid);
        map.put("type", "2");
        map.put("city", HomeFragment.areatv.getText());
        map.put("city", HomeFragment.areatv.getText());
        XUtil.Post("http://api.clinic.example/hot/for-community", map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                bean = new Gson().fromJson(result, PlayBean.class);
                // Unlike ChooseRefresh, this path checks the success flag and never hides the
                // list, even when it is empty.
                if (bean.getSuccess().equals("true")) {
                    for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                        PlayBean.DataBean.InfoBean infoBean = new PlayBean.DataBean.InfoBean();
                        infoBean = bean.getData().getInfo().get(i);
                        been.add(infoBean);
                    }
                    adapter.notifyDataSetChanged();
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
     * Builds the same four filter cases per login state as ChooseRefresh and adds page to each.
     * page is advanced first, so after a refresh, which leaves it at 0, this sends page=1.
     */
    private void load() {
        page++;
        Map<String, Object> map = new HashMap();
        if (uid.length()<1) {
            if (locatioon.getText().toString().equals("全部地区") && morenStr.length() < 1) {
                map.put("page", String.valueOf(page));
            } else if (locatioon.getText().toString().equals("全部地区") && morenStr.length() > 0) {
                map.put("sort", morenStr);
                map.put("page", String.valueOf(page));
            } else if (!locatioon.getText().toString().equals("全部地区") && morenStr.length() > 0) {
                map.put("sort", morenStr);
                map.put("city", locatioon.getText().toString());
                map.put("page", String.valueOf(page));
            } else {
                map.put("city", locatioon.getText().toString());
                map.put("page", String.valueOf(page));
            }
        }else {
            if (locatioon.getText().toString().equals("全部地区") && morenStr.length() < 1) {
                map.put("user_id",uid);
                map.put("type","2");
                map.put("page", String.valueOf(page));
            } else if (locatioon.getText().toString().equals("全部地区") && morenStr.length() > 0) {
                map.put("sort", morenStr);
                map.put("user_id",uid);
                map.put("type","2");
                map.put("page", String.valueOf(page));
            } else if (!locatioon.getText().toString().equals("全部地区") && morenStr.length() > 0) {
                map.put("sort", morenStr);
                map.put("city", locatioon.getText().toString());
                map.put("user_id",uid);
                map.put("type","2");
                map.put("page", String.valueOf(page));
            } else {
                map.put("city", locatioon.getText().toString());
                map.put("user_id",uid);
                map.put("type","2");
                map.put("page", String.valueOf(page));
            }
        }
        // Results are collected in a new list and handed to adapter.addData instead of being
        // appended to been here.
        final List<PlayBean.DataBean.InfoBean> been2 = new ArrayList<>();
        XUtil.Post("http://api.clinic.example/hot/for-community", map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                bean = new Gson().fromJson(result, PlayBean.class);
                // A non-empty message in the reply is taken as the end of the data. A no-more-data
                // message is shown, nothing is added and page keeps its advanced value.
                if (bean.getData().getMessage().length()>0) {
                    showMessage("没有数据啦");
                    xRecyclerView.loadMoreComplete();

                } else {
                    xRecyclerView.setVisibility(View.VISIBLE);
                    for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                        PlayBean.DataBean.InfoBean infoBean = new PlayBean.DataBean.InfoBean();
                        infoBean = bean.getData().getInfo().get(i);
                        been2.add(infoBean);
                    }
                    adapter.addData(been2);
                    xRecyclerView.loadMoreComplete();

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Moves page back one, so the next load-more asks for the same page again.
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
     * Sets up the back button, which closes the screen, and the title text.
     */
    private void initTitle() {
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rl_back);
        ((ImageView) findViewById(R.id.back)).setImageResource(R.mipmap.img_back);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title)).setText("玩社区");
    }

    /**
     * This and the next three methods each open a list screen. HotTopicAcyivity receives a title,
     * a type code and an endpoint in its extras; HotLiveActivity receives only a title.
     */
    public void hotTopic(View v) {
        //热门话题
        Intent intent = new Intent(this, HotTopicAcyivity.class);
        intent.putExtra("title", "热门话题");
        intent.putExtra("type", "0");
        intent.putExtra("url","http://api.clinic.example/card/for-all");
        startActivity(intent);

    }


    public void hotNote(View v) {
        Intent intent = new Intent(this, HotTopicAcyivity.class);
        intent.putExtra("title", "美容问答");
        intent.putExtra("url", "http://api.clinic.example/hot/for-diary");
        intent.putExtra("type", "2");
        startActivity(intent);
    }

    public void live(View v) {
        Intent intent = new Intent(this, HotLiveActivity.class);
        intent.putExtra("title", "手术直播");
        startActivity(intent);
    }

    public void answer(View v) {
        Intent intent = new Intent(this, HotTopicAcyivity.class);
        intent.putExtra("title", "整形问答");
        intent.putExtra("type", "1");
        intent.putExtra("url", "http://api.clinic.example/hot/for-card");
        startActivity(intent);

    }

    @Override
    public void onClick(View v) {
        // Both filter rows use the same popup routine, each with its own content view inflated in
        // initView.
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
     * Creates a new focusable PopupWindow on every call, full width and 800 pixels tall, and shows
     * it below the tapped row. The content views are inflated once, so list adapters and selection
     * state carry over from one opening to the next.
     */
    private void showPopWindow1(View view, View view1) {
        //参数2,3：指明popupwindow的宽度和高度
        popupWindow1 = new PopupWindow(
                findViewById(R.id.activity_search_beauty_hospital), ViewGroup.LayoutParams.MATCH_PARENT, 800, true);
        popupWindow1.setContentView(view1);
        popupWindow1.setOutsideTouchable(true);//点击系统弹窗外，弹窗消失

        //设置popuWindow透明度变化，屏幕其他地方变暗
        popupWindow1.setAnimationStyle(R.style.popwindow_anim_style);
        // Dims the content frame while the popup is open. The dismiss listener set below puts the
        // alpha back to 1.
        backgroundAlpha(0.6f);
        ColorDrawable colorDrawable = new ColorDrawable(Color.WHITE);
        popupWindow1.setBackgroundDrawable(colorDrawable);

        popupWindow1.setTouchable(true);
        // Returning false leaves every touch unconsumed, so the popup's own handling goes on,
        // including dismissal on an outside tap.
        popupWindow1.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupWindow1.showAsDropDown(view);//此种方式依附view的位置下方弹出
        ///设置弹窗消失监听事件，使得屏幕恢复正常显示
        popupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);

            }
        });
    }

    //设置屏幕变暗
    public void backgroundAlpha(float bgAlpha) {
        // Only the frame layout's view alpha changes, not the window's: 0.6 while a popup is shown
        // and 1 after it closes.
        LinearLayout wl = frame;
        wl.setAlpha(bgAlpha);
    }

    /**
     * Reads the whole asset into one string and parses it as a JSON array. Each entry is sorted by
     * level into province, city and qu, and two synthetic 全部地区 entries come before the real data.
     */
    private void getData() {
      /*
      * 读取assets下的pcq.txt，生成省、市、区三级城市数据
      * */
        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();
        AssetManager am = getAssets();

        try {
            br = new BufferedReader(new InputStreamReader(
                    am.open("pcq.txt")));
            String next = null;
            while ((next = br.readLine()) != null) {
                sb.append(next);
            }
            JSONArray array = new JSONArray(sb.toString().trim());
            boolean flag=false;
            SelectCityBean sel =null;

            // The loop runs array.length()+2 times: i 0 and 1 are the synthetic entries, and array
            // entries are read at i-2. Example: a 10-entry array gives i from 0 to 11.
            for (int i = 0; i < array.length()+2; i++) {
                SelectCityBean cityBean = new SelectCityBean();
                if (i==0){
                    cityBean.name="全部地区";
                    cityBean.level=1;
                    cityBean.isSelect=false;
                    cityBean.sheng="全部地区";
                }else if (i==1){
                    cityBean.level=2;
                    cityBean.isSelect=false;
                    cityBean.sheng="全部地区";
                }else {
                    JSONObject object = array.getJSONObject(i-2);
                    cityBean.code = object.getString("code");
                    cityBean.di = object.getString("di");
                    String ci=object.getString("name");
                    // Names containing any of these markers are kept unchanged. Any other name
                    // that is not level 3 gets 市 appended, so a level-2 entry named 广州 becomes
                    // 广州市, while level-3 names are never changed.
                    if (ci.contains("省")||ci.contains("自治")||ci.contains("天津")||ci.contains("北京")||ci.contains("盟")||ci.contains("上海")||ci.contains("重庆")||ci.contains("族")||ci.contains("区")||ci.contains("县")){
                        cityBean.name = object.getString("name");
                    }else {
                        if (object.getInt("level") != 3) {
                            cityBean.name = object.getString("name")+"市";
                        }else {
                            cityBean.name = object.getString("name");

                        }
                    }

                    cityBean.sheng = object.getString("sheng");
                    cityBean.xian = object.getString("xian");
                    cityBean.level = object.getInt("level");
                    cityBean.isSelect=false;
                }
                // flag records whether the current province entry has already been put into city.
                // The first level-2 entry after a province adds the province itself before it, so
                // each province's group in city starts with its own entry.
                if (cityBean.level == 1) {
                    flag=false;
                    sel=cityBean;
                    province.add(cityBean);
                } else if (cityBean.level == 2) {
                    if (!flag){
                        flag=true;
                        city.add(sel);
                        // The guard only applies at i==1, right after the synthetic province.
                        // Later, a province followed by its first city is always at i of 3 or
                        // more, so that city is kept.
                        if (i>2){
                            city.add(cityBean);
                        }
                    }else {
                        city.add(cityBean);
                    }

                } else if (cityBean.level == 3) {
                    qu.add(cityBean);
                }

            }
            // province index 0 is always the synthetic 全部地区 entry, so the city column first shows
            // only that entry.
            SelectCityBean bean =province.get(0);

            mainAdapter.setDatas(province);
            refresh(bean);
        } catch (Exception e) {
            e.printStackTrace();
            sb.delete(0, sb.length());
            showMessage("数据出错");
            finish();
        }


    }

    /**
     * One flag per municipality, so refresh puts that province bean into qu only on the first tap.
     */
    int beijingAdded = 0, tianjinAdded = 0, shanghaiAdded = 0, chongqingAdded = 0;

    /**
     * Refills temp with the entries whose sheng equals the tapped bean's sheng, then notifies
     * adapter1. For the exact names 北京, 天津, 上海 and 重庆 the entries come from qu (level 3) instead
     * of city. Every other province draws them from city, where its own entry comes first.
     */
    private void refresh(SelectCityBean bean) {
        temp.clear();//集合清空
        //数据填充到City里面
        String str = bean.name;
        if (str.equals("北京") || str.equals("天津") || str.equals("上海") || str.equals("重庆")) {
            //直辖市只需要调用一次二级城市数据即可
            if (str.equals("北京")) {
                if (beijingAdded == 0) {
                    //自己处理一下，因为北京实际上从qu开始添加满足条件的城市
                    SelectCityBean selectCityBean = bean;
                    // selectCityBean is the same object as bean, not a copy. So this sets the
                    // tapped province's own name, which the check above already fixed as 北京.
                    selectCityBean.name = "北京";
                    qu.add(0, selectCityBean);
                    beijingAdded = 1;
                }
            }

            if (str.equals("天津")) {
                if (tianjinAdded == 0) {
                    SelectCityBean selectCityBean = bean;
                    selectCityBean.name = "天津";
                    qu.add(0, selectCityBean);
                    tianjinAdded = 1;
                }
            }

            if (str.equals("上海")) {
                if (shanghaiAdded == 0) {
                    SelectCityBean selectCityBean = bean;
                    selectCityBean.name = "上海";
                    qu.add(0, selectCityBean);
                    shanghaiAdded = 1;
                }
            }

            if (str.equals("重庆")) {
                if (chongqingAdded == 0) {
                    SelectCityBean selectCityBean = bean;
                    selectCityBean.name = "重庆";
                    qu.add(0, selectCityBean);
                    chongqingAdded = 1;
                }
            }


            // Scans all of qu. Example: tapping 上海 lists the 上海 bean first, because it was
            // inserted at the head, and then every level-3 entry with the same sheng.
            for (int i = 0; i < qu.size(); i++) {
                SelectCityBean xian = qu.get(i);
                if (bean.sheng.equals(xian.sheng)) {
                    temp.add(xian);
                }
            }
        } else {
            //二级城市添加更新
            for (int i = 0; i < city.size(); i++) {
                SelectCityBean shi = city.get(i);
                if (bean.sheng.equals(shi.sheng)) {
                    temp.add(shi);
                }
            }
        }
        // adapter1 holds this same temp instance, so a notify is enough to show the new contents.
        adapter1.notifyDataSetChanged();
    }
}
