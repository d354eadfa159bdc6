/*
 * Shows a scrolling list of diary notes fetched from a URL passed in the intent, in one of two
 * modes chosen by the "type" extra. In mode "0" the list can be filtered by a region picked in a
 * two-pane popup and by a category picked in an 18-option popup. In mode "1" it is scoped to a
 * "jid" and can be switched to video-only from a title-bar button. Full reloads (ChooseRefresh,
 * the video toggle) reset page, clear the shared been list and bind a new NoteAdapter, while
 * load() pages forward. The follow, collect and like handlers post to the server and patch the
 * affected item in place. initView must run before initData, because initData reads type1, the
 * views and mainAdapter that initView sets up.
 */
package com.sz.beautyforever_doctor.ui.activity.seeNote;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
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
import com.sz.beautyforever_doctor.ui.activity.userMain.UserMainActivity;
import com.sz.beautyforever_doctor.ui.beautyHospital.MorenBean;
import com.sz.beautyforever_doctor.ui.beautyHospital.TypeBean;
import com.sz.beautyforever_doctor.ui.fragment.find.NoteAdapter;
import com.sz.beautyforever_doctor.ui.fragment.find.NoteBean;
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
 * 看日记
 */

public class ReadDateNoteActivity extends BaseActivity2 implements View.OnClickListener {

    /**
     * Pull-to-refresh list: pulling down calls ChooseRefresh and reaching the end calls load.
     */
    private XRecyclerView xRecyclerView;
    /**
     * Replaced by a fresh instance on every full reload; the click handlers refer to this field,
     * so they always notify whichever adapter is currently bound.
     */
    private NoteAdapter adapter1;
    /**
     * Holds the most recently parsed list response; every list request overwrites it.
     */
    private NoteBean bean;
    /**
     * Backing list handed to every NoteAdapter. It stays null until initData creates it, so no
     * refresh may run before that point.
     */
    private List<NoteBean.DataBean.InfoBean> been;
    /**
     * These six handlers are created in initData and passed unchanged into every NoteAdapter built
     * afterwards. They must exist before the first adapter is constructed.
     */
    private XListOnItemClickListener2 xListOnItemClickListener2;
    private NoteAdapter.TextGuanClick textGuanClick;
    private NoteAdapter.TextCollClick textCollClick;
    private NoteAdapter.ZanClick zanClick;
    private TopClickListener topClickListener;
    private NoteAdapter.VideoClick videoClick;
    /**
     * Logged-in id read from shared preferences; an empty string means a guest, and every request
     * builder branches on its length.
     */
    private String uid = "";
    private List<String> typeList = new ArrayList<>();
    private List<String> morenList = new ArrayList<>();
    private RelativeLayout allLocation;
    private RelativeLayout alltype;
    private RelativeLayout moren;
    /**
     * Its displayed text doubles as the city filter. The value "全部地区" (all regions) means no
     * "city" parameter is sent.
     */
    private TextView locatioon;
    private TextView tvMoren;
    private View locationPopView;
    private View typePopview;
    private View morenPopView;
    /**
     * Recreated by each showPopWindow1 call; the option handlers dismiss whichever popup was
     * opened last.
     */
    PopupWindow popupWindow1;
    private ListView listView;
    private LinearLayout frame;
    private ListView typeListView;
    private ListView morenListView;
    private RecyclerView recyclerView;
    /**
     * Region lists built once by getData: province holds level-1 entries, city holds level-2
     * entries grouped after their province, qu holds level-3 entries, and temp is the subset shown
     * in the right-hand pane.
     */
    private List<SelectCityBean> city = new ArrayList<>();
    private List<SelectCityBean> temp = new ArrayList<>();
    private List<SelectCityBean> province = new ArrayList<>();
    private List<SelectCityBean> qu = new ArrayList<>();
    private List<TypeBean> types = new ArrayList<>();
    private List<MorenBean> morens = new ArrayList<>();
    /**
     * Left pane of the region popup, listing the entries in province.
     */
    private DataAdapter mainAdapter;
    private SelectCityAdapter adapter;
    private DataAdapter typeAdapter;
    private DataAdapter morenAdapter;
    private Set<String> has = new HashSet<>();
    /**
     * Category code sent as "name": "" for the first option, otherwise the option's index in ids
     * as a string ("1" to "17").
     */
    private String morenStr = "";
    /**
     * Page counter for load(). It is reset to 0 by every full reload, incremented before each
     * load-more request and decremented again when that request fails.
     */
    private int page = 0;
    /**
     * The 18 option views of the category popup. Each option's array index is the code it writes
     * to morenStr, so reordering this array changes what the server receives.
     */
    private int[] ids = new int[]{R.id.tv_pro_all, R.id.tv_pro_eye, R.id.tv_pro_nose, R.id.tv_pro_face, R.id.tv_pro_mouth,
            R.id.tv_pro_tooth, R.id.tv_pro_chest, R.id.tv_pro_secret, R.id.tv_pro_ear, R.id.tv_pro_body,
            R.id.tv_pro_skin, R.id.tv_pro_hair, R.id.tv_pro_fat, R.id.tv_pro_boniao, R.id.tv_pro_roudu,
            R.id.tv_pro_tuomao, R.id.tv_pro_hanshi, R.id.tv_pro_other};
    /**
     * Endpoint for every list request (initial load, refresh, load more and the video toggle),
     * taken from the intent in initData.
     */
    private String url = "";
    /**
     * Mode from the intent "type" extra. "0" enables the region and category filters; "1" uses jid
     * and adds the video toggle.
     */
    private String type1 = "";
    /**
     * Only filled in mode "1"; otherwise it stays "" and is sent as "" by any non-"0" branch.
     */
    private String jid="";

    @Override
    public int setLayout() {
        return R.layout.activity_read_date_note;
    }

    /**
     * type1 is read before initTitle because initTitle adds the video button only when type1 is
     * "1". Calling initTitle first would leave type1 as "" and never add the button.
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
        // The initial location label is copied from the home screen's area text, so the first
        // pull-to-refresh in mode "0" filters by that area.
        locatioon.setText(HomeFragment.areatv.getText());
        tvMoren = (TextView) findView(R.id.tv_moren);

        frame = (LinearLayout) findViewById(R.id.ll_frame);
        xRecyclerView = (XRecyclerView) findViewById(R.id.see_note_recy);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ReadDateNoteActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(linearLayoutManager);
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
        // Both gestures are enabled; the loading listener above routes them to ChooseRefresh and
        // load respectively.
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingMoreEnabled(true);


        // One popup view with two panes: a ListView of provinces on the left and a RecyclerView of
        // the selected province's cities or districts on the right.
        locationPopView = LayoutInflater.from(this).inflate(R.layout.popupwindow_hospital, null);
        listView = (ListView) locationPopView.findViewById(R.id.province);
        recyclerView = (RecyclerView) locationPopView.findViewById(R.id.city);

        
        // The adapter is bound to the temp list object itself. refresh() refills temp in place and
        // notifies, so temp must never be reassigned.
        adapter = new SelectCityAdapter(this, temp);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        mainAdapter = new DataAdapter(this, listView, ProvinceViewHolder.class);
        // Single-choice mode together with choice type 1 lets the province adapter highlight only
        // the tapped row.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mainAdapter.setChoice_type(1);
        listView.setAdapter(mainAdapter);
        // Tapping a province only marks it and refills the right pane via refresh; the popup stays
        // open until a city is tapped.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mainAdapter.putChoiced(position);
                SelectCityBean bean = (SelectCityBean) mainAdapter.getItem(position);
                refresh(bean);
            }
        });


        // Tapping a city writes its name into the location label before calling ChooseRefresh,
        // which reads that label as the city filter. Swapping the two steps would send the
        // previous city.
        adapter.setxListOnItemClickListener(new XListOnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                SelectCityBean bean = temp.get(pos);
                String name = bean.name;
                locatioon.setText(name);
                ChooseRefresh();
                popupWindow1.dismiss();
            }
        });
        // Category popup: each of the 18 listeners below copies its option's label into tvMoren,
        // stores its code in morenStr, reloads from page 0 and closes the popup.
        morenPopView = LayoutInflater.from(this).inflate(R.layout.product_popup_view, null);
        // The first option clears the code, so the reload sends an empty "name" value.
        morenPopView.findViewById(ids[0]).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvMoren.setText(((TextView) morenPopView.findViewById(ids[0])).getText());
                morenStr = "";
                ChooseRefresh();
                popupWindow1.dismiss();
            }
        });
        // Same pattern as the first option; the code is the index as a string, so ids[1] sends
        // "1".
        morenPopView.findViewById(ids[1]).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvMoren.setText(((TextView) morenPopView.findViewById(ids[1])).getText());
                morenStr = "1";
                ChooseRefresh();
                popupWindow1.dismiss();
            }
        });
        morenPopView.findViewById(ids[2]).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvMoren.setText(((TextView) morenPopView.findViewById(ids[2])).getText());
                morenStr = "2";
                ChooseRefresh();
                popupWindow1.dismiss();
            }
        });
        morenPopView.findViewById(ids[3]).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvMoren.setText(((TextView) morenPopView.findViewById(ids[3])).getText());
                morenStr = "3";
                ChooseRefresh();
                popupWindow1.dismiss();
            }
        });
        morenPopView.findViewById(ids[4]).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvMoren.setText(((TextView) morenPopView.findViewById(ids[4])).getText());
                morenStr = "4";
                ChooseRefresh();
                popupWindow1.dismiss();
            }
        });
        morenPopView.findViewById(ids[5]).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvMoren.setText(((TextView) morenPopView.findViewById(ids[5])).getText());
                morenStr = "5";
                ChooseRefresh();
                popupWindow1.dismiss();
            }
        });
        morenPopView.findViewById(ids[6]).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvMoren.setText(((TextView) morenPopView.findViewById(ids[6])).getText());
                morenStr = "6";
                ChooseRefresh();
                popupWindow1.dismiss();
            }
        });
        morenPopView.findViewById(ids[7]).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvMoren.setText(((TextView) morenPopView.findViewById(ids[7])).getText());
                morenStr = "7";
                ChooseRefresh();
                popupWindow1.dismiss();
            }
        });
        morenPopView.findViewById(ids[8]).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvMoren.setText(((TextView) morenPopView.findViewById(ids[8])).getText());
                morenStr = "8";
                ChooseRefresh();
                popupWindow1.dismiss();
            }
        });
        morenPopView.findViewById(ids[9]).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvMoren.setText(((TextView) morenPopView.findViewById(ids[9])).getText());
                morenStr = "9";
                ChooseRefresh();
                popupWindow1.dismiss();
            }
        });
        morenPopView.findViewById(ids[10]).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvMoren.setText(((TextView) morenPopView.findViewById(ids[10])).getText());
                morenStr = "10";
                ChooseRefresh();
                popupWindow1.dismiss();
            }
        });
        morenPopView.findViewById(ids[11]).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvMoren.setText(((TextView) morenPopView.findViewById(ids[11])).getText());
                morenStr = "11";
                ChooseRefresh();
                popupWindow1.dismiss();
            }
        });
        morenPopView.findViewById(ids[12]).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvMoren.setText(((TextView) morenPopView.findViewById(ids[12])).getText());
                morenStr = "12";
                ChooseRefresh();
                popupWindow1.dismiss();
            }
        });
        morenPopView.findViewById(ids[13]).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvMoren.setText(((TextView) morenPopView.findViewById(ids[13])).getText());
                morenStr = "13";
                ChooseRefresh();
                popupWindow1.dismiss();
            }
        });
        morenPopView.findViewById(ids[14]).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvMoren.setText(((TextView) morenPopView.findViewById(ids[14])).getText());
                morenStr = "14";
                ChooseRefresh();
                popupWindow1.dismiss();
            }
        });
        morenPopView.findViewById(ids[15]).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvMoren.setText(((TextView) morenPopView.findViewById(ids[15])).getText());
                morenStr = "15";
                ChooseRefresh();
                popupWindow1.dismiss();
            }
        });
        morenPopView.findViewById(ids[16]).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvMoren.setText(((TextView) morenPopView.findViewById(ids[16])).getText());
                morenStr = "16";
                ChooseRefresh();
                popupWindow1.dismiss();
            }
        });
        // Last option: ids[17] sends "17", the highest code this popup produces.
        morenPopView.findViewById(ids[17]).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvMoren.setText(((TextView) morenPopView.findViewById(ids[17])).getText());
                morenStr = "17";
                ChooseRefresh();
                popupWindow1.dismiss();
            }
        });
    }

    /**
     * Builds the filter map from the current mode, login state, location label, morenStr and flag,
     * with no "page" key. It then clears the list, binds a fresh adapter and posts. Example:
     * logged in, mode "0", label showing a city X and morenStr "3" gives {city: X, name: "3",
     * user_id: uid, type: "2"}. In the same state with the label "全部地区", only city is dropped.
     */
    public void ChooseRefresh() {
        Map<String, Object> map = new HashMap<>();
        if (type1.equals("0")) {
            if (uid.length() < 1) {
                if (locatioon.getText().toString().equals("全部地区")) {
                    map.put("name", morenStr);
                } else if (!locatioon.getText().toString().equals("全部地区")) {
                    map.put("city", locatioon.getText().toString());
                    map.put("name", morenStr);
                }
            } else {
                if (locatioon.getText().toString().equals("全部地区")) {
                    map.put("name", morenStr);
                    map.put("user_id", uid);
                    map.put("type", "2");
                } else if (!locatioon.getText().toString().equals("全部地区")) {
                    map.put("city", locatioon.getText().toString());
                    map.put("name", morenStr);
                    map.put("user_id", uid);
                    map.put("type", "2");
                }
            }
        } else {
            if (uid.length() < 1) {
                if(!flag){
                    map.put("jid",jid);
                }else {
                    map.put("jid",jid);
                    map.put("video","1");
                }
            }else{
                if(!flag){
                    map.put("user_id",uid);
                    map.put("jid",jid);
                    map.put("type","2");
                }else {
                    map.put("user_id",uid);
                    map.put("jid",jid);
                    map.put("type","2");
                    map.put("video","1");
                }
            }
        }
        // Reset happens before the request so stale rows vanish at once. A new adapter is bound so
        // later load() calls add to this list, not the old one.
        page = 0;
        been.clear();
        adapter1 = new NoteAdapter(ReadDateNoteActivity.this, been, xListOnItemClickListener2, textGuanClick, textCollClick, zanClick, topClickListener, videoClick);
        xRecyclerView.setAdapter(adapter1);

        XUtil.Post(url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                bean = new Gson().fromJson(result, NoteBean.class);
                // An empty result hides the whole list. refreshComplete must still be called, or
                // the pull-down header keeps spinning.
                if (bean.getData().getInfo().size() < 1) {
                    xRecyclerView.refreshComplete();
                    xRecyclerView.setVisibility(View.GONE);
                } else {
                    xRecyclerView.setVisibility(View.VISIBLE);
                    // Appends each returned item to the shared been list; the freshly constructed
                    // InfoBean is immediately replaced by the parsed one.
                    for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                        NoteBean.DataBean.InfoBean info = new NoteBean.DataBean.InfoBean();
                        info = bean.getData().getInfo().get(i);
                        been.add(info);
                    }

                    // One notification after all items are added, then the header spinner is
                    // stopped.
                    adapter1.notifyDataSetChanged();
                    xRecyclerView.refreshComplete();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure only the spinner is stopped; been stays empty because it was cleared
                // before the request.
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

    /**
     * Reads the login id and URL, and in mode "1" the jid. It builds the region data, creates the
     * item handlers and finally issues the first list request. The handlers must be assigned
     * before the NoteAdapter below is constructed, because they are passed into its constructor.
     */
    @Override
    public void initData() {


        // The preferences file and the key are both named "did"; a missing key yields "", i.e.
        // guest.
        SharedPreferences sharedPreferences = getSharedPreferences("did", MODE_PRIVATE);
        uid = sharedPreferences.getString("did", "");

        url = getIntent().getStringExtra("url");
        Log.e("urlllll", url);

        // Mode "1" reads jid and hides the ll_head bar, so the region and category filters are not
        // reachable in that mode.
        if (type1.equals("1")) {
            jid = getIntent().getStringExtra("jid");
            Log.e("jidddddd",jid);
            findViewById(R.id.ll_head).setVisibility(View.GONE);
        }

        // Fills the region popup from the bundled asset; on any parse failure getData closes this
        // activity.
        getData();

        // Row tap opens a detail screen. Mode "0" passes the item's cid to NoteDetailActivity;
        // other modes pass the item's jid, also under the key "cid", to NoteDetail2Activity.
        xListOnItemClickListener2 = new XListOnItemClickListener2() {
            @Override
            public void onItemClick(int viewType, int pos) {
                if (type1.equals("0")) {
                    startActivity(new Intent(ReadDateNoteActivity.this, NoteDetailActivity.class).putExtra("cid", been.get(pos).getCid()));
                } else {
                    startActivity(new Intent(ReadDateNoteActivity.this, NoteDetail2Activity.class).putExtra("cid", been.get(pos).getJid()));
                }
            }
        };

        // Follow toggle. A guest is sent to the login screen. Both branches post the same map to
        // the same follow endpoint, and the current is_follow value only decides which reply
        // counts as success and how the item is patched.
        textGuanClick = new NoteAdapter.TextGuanClick() {
            @Override
            public void textguanClick(final int position, List<String> list, int type) {
                if (uid.length() < 1) {
                    showMessage("请先登录");
                    startActivity(new Intent(ReadDateNoteActivity.this, PhoneLoginActivity.class));
                } else {
                    // Here is_follow "1" means the author is currently followed, so the expected
                    // reply is a cancellation.
                    if (been.get(position).getIs_follow().equals("1")) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("from_user_id", uid);
                        map.put("from_type", "2");
                        // The target is the note's author id and the author's type, taken from the
                        // tapped item.
                        map.put("to_user_id", been.get(position).getUid());
                        map.put("to_type", been.get(position).getType());
                        XUtil.Post("http://api.example/follow/for-create", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                                // Only the exact info "取消成功" (cancelled) flips is_follow to "0";
                                // any other reply is ignored silently.
                                if (msgBean.getData().getInfo().equals("取消成功")) {
                                    showMessage("取消成功");
                                    been.get(position).setIs_follow("0");
                                    adapter1.notifyDataSetChanged();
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
                        XUtil.Post("http://api.example/follow/for-create", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                                // A non-empty message is treated as an error and shown as is.
                                // Otherwise only info "关注成功" (followed) flips is_follow to "1".
                                if (msgBean.getData().getMessage().length() < 1) {
                                    if (msgBean.getData().getInfo().equals("关注成功")) {
                                        showMessage("关注成功");
                                        been.get(position).setIs_follow("1");
                                        adapter1.notifyDataSetChanged();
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

        // Collect toggle. A guest is sent to login. The item id is cid in mode "0" and jid
        // otherwise, always with passivity_type "1", and both directions use the same collection
        // endpoint. On success "true" the flag flips and the count moves by one. Example:
        // is_collection "1" with collections "12" becomes "0" and "11".
        textCollClick = new NoteAdapter.TextCollClick() {
            @Override
            public void textcollClick(final int position, List<String> list, int type) {
                if (uid.length() < 1) {
                    showMessage("请先登录");
                    startActivity(new Intent(ReadDateNoteActivity.this, PhoneLoginActivity.class));
                } else {
                    if (been.get(position).getIs_collection().equals("1")) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("user_id", uid);
                        map.put("type", "2");
                        if (type1.equals("0")) {
                            map.put("passivity_id", been.get(position).getCid());
                        } else {
                            map.put("passivity_id", been.get(position).getJid());
                        }
                        map.put("passivity_type", "1");
                        Log.e("mapppp", "" + map);
                        XUtil.Post("http://api.example/collection/create", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                                if (msgBean.getSuccess().equals("true")) {
                                    showMessage("取消成功");
                                    been.get(position).setIs_collection("0");
                                    // The count is stored as a string, so it is parsed, adjusted
                                    // and written back as a string before the adapter is notified.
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
                    } else {
                        Map<String, Object> map = new HashMap<>();
                        map.put("user_id", uid);
                        map.put("type", "2");
                        if (type1.equals("0")) {
                            map.put("passivity_id", been.get(position).getCid());
                        } else {
                            map.put("passivity_id", been.get(position).getJid());
                        }
                        map.put("passivity_type", "1");
                        XUtil.Post("http://api.example/collection/create", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                                if (msgBean.getSuccess().equals("true")) {
                                    showMessage("收藏成功");
                                    been.get(position).setIs_collection("1");
                                    // Adding a collection raises the string count by one, e.g.
                                    // "11" becomes "12".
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

        // Like toggle. Unlike follow and collect, a guest only gets the "请先登录" (log in first)
        // message, with no login screen. The key "cid" carries cid in mode "0" and jid otherwise.
        // On success the is_like flag flips and liker moves by one, e.g. liker "5" with is_like
        // "0" becomes "6" and "1".
        zanClick = new NoteAdapter.ZanClick() {
            @Override
            public void zanClick(final int pos) {
                if (uid.length() < 1) {
                    showMessage("请先登录");
                } else {
                    if (been.get(pos).getIs_like().equals("1")) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("user_id", uid);
                        map.put("type", "2");
                        if (type1.equals("0")) {
                            map.put("cid", been.get(pos).getCid());
                        } else {
                            map.put("cid", been.get(pos).getJid());
                        }
                        XUtil.Post("http://api.example/diary/for-like", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                                if (msgBean.getSuccess().equals("true")) {
                                    showMessage("取消成功");
                                    been.get(pos).setIs_like("0");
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
                    } else {
                        Map<String, Object> map = new HashMap<>();
                        map.put("user_id", uid);
                        map.put("type", "2");
                        if (type1.equals("0")) {
                            map.put("cid", been.get(pos).getCid());
                        } else {
                            map.put("cid", been.get(pos).getJid());
                        }
                        XUtil.Post("http://api.example/diary/for-like", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                Log.e("ressssszan", result);
                                MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                                if (msgBean.getSuccess().equals("true")) {
                                    showMessage("点赞成功");
                                    been.get(pos).setIs_like("1");
                                    // The like count is kept as a string and incremented through
                                    // an int parse, the same way as the collection count.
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

        // Opens the player with the url supplied by the adapter for the tapped item; this
        // parameter shadows the list endpoint field of the same name.
        videoClick = new NoteAdapter.VideoClick() {
            @Override
            public void videoClick(int position, String url) {
                startActivity(new Intent(ReadDateNoteActivity.this, VideoActivity.class).putExtra("url", url));
            }
        };

        // Tapping a row's header opens the author's main page, passing the item's uid under the
        // key "user".
        topClickListener = new TopClickListener() {
            @Override
            public void topClickListen(int pos) {

                startActivity(new Intent(ReadDateNoteActivity.this, UserMainActivity.class).putExtra("user", been.get(pos).getUid()));
            }
        };


        // been is first created here, after the handlers and before the first adapter.
        // ChooseRefresh, load and every handler dereference it, so none of them may run earlier.
        been = new ArrayList<>();
        adapter1 = new NoteAdapter(ReadDateNoteActivity.this, been, xListOnItemClickListener2, textGuanClick, textCollClick, zanClick, topClickListener, videoClick);
        xRecyclerView.setAdapter(adapter1);

        // Parameters of the first request. Mode "0" as a guest passes null instead of a map, and
        // mode "0" logged in sends only user_id and type "2". Mode "1" sends jid, plus user_id and
        // type when logged in, and any other mode sends an empty map. No city, name or page is
        // sent here even if the location label already shows a city.
        Map<String, Object> map = new HashMap<>();
        if (type1.equals("0")) {
            if (uid.length() < 1) {
                map = null;
            } else {
                map.put("user_id", uid);
                map.put("type", "2");
            }
        }else if(type1.equals("1")){
            if(uid.length()<1){
                map.put("jid",jid);
            }else {
                map.put("user_id", uid);
                map.put("type", "2");
                map.put("jid", jid);
            }
        }

        XUtil.Post(url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                bean = new Gson().fromJson(result, NoteBean.class);
                // Unlike ChooseRefresh, this first load checks the success flag and shows "加载失败"
                // (load failed) on false. It neither changes list visibility nor stops a refresh
                // spinner.
                if (bean.getSuccess().equals("true")) {
                    for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                        NoteBean.DataBean.InfoBean info = new NoteBean.DataBean.InfoBean();
                        info = bean.getData().getInfo().get(i);
                        been.add(info);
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
     * Requests the next page with the same parameters ChooseRefresh would build plus "page". page
     * is incremented first, so after a reset the first load-more asks for page 1. Example: two
     * load-mores send "1" then "2"; if the second fails, page drops back to 1 and the next attempt
     * sends "2" again.
     */
    private void load() {
        page++;
        // Items from this page are collected separately and handed to adapter1.addData instead of
        // being added to been directly.
        final List<NoteBean.DataBean.InfoBean> been1 = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        if (type1.equals("0")) {
            if (uid.length() < 1) {
                if (locatioon.getText().toString().equals("全部地区")) {
                    map.put("name", morenStr);
                    map.put("page", String.valueOf(page));
                } else if (!locatioon.getText().toString().equals("全部地区")) {
                    map.put("city", locatioon.getText().toString());
                    map.put("name", morenStr);
                    map.put("page", String.valueOf(page));
                }
            } else {
                if (locatioon.getText().toString().equals("全部地区")) {
                    map.put("name", morenStr);
                    map.put("user_id", uid);
                    map.put("type", "2");
                    map.put("page", String.valueOf(page));
                } else if (!locatioon.getText().toString().equals("全部地区")) {
                    map.put("city", locatioon.getText().toString());
                    map.put("name", morenStr);
                    map.put("user_id", uid);
                    map.put("type", "2");
                    map.put("page", String.valueOf(page));
                }
            }
        } else {
            if (uid.length() < 1) {
                if(!flag){
                    map.put("jid",jid);
                    map.put("page", String.valueOf(page));
                }else {
                    map.put("jid",jid);
                    map.put("page", String.valueOf(page));
                    map.put("video","1");
                }
            }else{
                if(!flag){
                    map.put("user_id",uid);
                    map.put("jid",jid);
                    map.put("page", String.valueOf(page));
                    map.put("type","2");
                }else {
                    map.put("user_id",uid);
                    map.put("jid",jid);
                    map.put("page", String.valueOf(page));
                    map.put("type","2");
                    map.put("video","1");
                }
            }
        }
        XUtil.Post(url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                bean = new Gson().fromJson(result, NoteBean.class);
                // End of data is detected only by the message text "没有数据啦" (no more data). page is
                // not rolled back here, so each further load-more asks for a higher page.
                if (bean.getData().getMessage().equals("没有数据啦")) {
                    showMessage("没有数据啦");
                    xRecyclerView.loadMoreComplete();
                } else {
                    // A page with no items and without that message hides the whole list.
                    if (bean.getData().getInfo().size() < 1) {
                        xRecyclerView.setVisibility(View.GONE);
                    } else {
                        xRecyclerView.setVisibility(View.VISIBLE);
                        for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                            NoteBean.DataBean.InfoBean info = new NoteBean.DataBean.InfoBean();
                            info = bean.getData().getInfo().get(i);
                            been1.add(info);
                        }

                        // New items are passed to the adapter in one batch, then the footer
                        // loading state is cleared.
                        adapter1.addData(been1);
                        xRecyclerView.loadMoreComplete();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Undoes the increment so the failed page is requested again on the next
                // load-more.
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
     * Wires the back button to finish(). It sets the title to "看日记" (read diaries) unless the
     * intent carries a non-empty "title" extra. In mode "1" it adds a text button that toggles
     * video-only mode.
     */
    private void initTitle() {
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rl_back);
        ImageView img = (ImageView) findViewById(R.id.back);
        img.setImageResource(R.mipmap.img_back);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView title = (TextView) findViewById(R.id.title);
        title.setText("看日记");
        String mTitle = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(mTitle)) {
            title.setText(mTitle);
        }

        // Depends on initView having read type1 already; otherwise the comparison sees the initial
        // "" and the button is never added.
        if(type1.equals("1")){
            final LinearLayout viewGroup = (LinearLayout) findViewById(R.id.right);
            final TextView save = new TextView(ReadDateNoteActivity.this);
            // 10 dp of right padding converted to pixels, so the added label does not touch the
            // screen edge.
            int padding = HardwareUtils.dip2px(this, 10);
            save.setPadding(0, 0, padding, 0);
            save.setText("只看视频");
            save.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
            save.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            viewGroup.addView(save);


            // Each tap reloads from page 0 with the opposite video setting. flag and the label
            // ("只看视频" video only, "查看所有" view all) change only when the response reports success.
            // A failed request therefore leaves the mode unchanged even though the list was
            // already cleared.
            save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!flag) {
                        // Same reset as ChooseRefresh: page 0, empty list and a new adapter before
                        // the request goes out.
                        page = 0;
                        been.clear();
                        adapter1 = new NoteAdapter(ReadDateNoteActivity.this, been, xListOnItemClickListener2, textGuanClick, textCollClick, zanClick, topClickListener, videoClick);
                        xRecyclerView.setAdapter(adapter1);
                        Map<String, Object> map = new HashMap<>();
                        if (uid.length() < 1) {
                            map.put("jid", jid);
                            // Turning video-only on sends video "1", the same value ChooseRefresh
                            // and load send while flag is true.
                            map.put("video", "1");
                        } else {
                            map.put("user_id", uid);
                            map.put("type", "2");
                            map.put("jid", jid);
                            map.put("video", "1");
                        }
                        XUtil.Post(url, map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                bean = new Gson().fromJson(result, NoteBean.class);
                                if (bean.getSuccess().equals("true")) {
                                    for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                                        NoteBean.DataBean.InfoBean info = new NoteBean.DataBean.InfoBean();
                                        info = bean.getData().getInfo().get(i);
                                        been.add(info);
                                    }

                                    adapter1.notifyDataSetChanged();
                                    save.setText("查看所有");
                                    // flag is set here, inside the success callback, so later
                                    // refreshes and load-mores keep the video filter only once
                                    // this request has succeeded.
                                    flag=true;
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
                    } else {
                        page = 0;
                        been.clear();
                        adapter1 = new NoteAdapter(ReadDateNoteActivity.this, been, xListOnItemClickListener2, textGuanClick, textCollClick, zanClick, topClickListener, videoClick);
                        xRecyclerView.setAdapter(adapter1);
                        Map<String, Object> map = new HashMap<>();
                        if (uid.length() < 1) {
                            map.put("jid", jid);
                            // Leaving video-only mode sends video as an empty string rather than
                            // omitting the key.
                            map.put("video", "");
                        } else {
                            map.put("user_id", uid);
                            map.put("type", "2");
                            map.put("jid", jid);
                            map.put("video", "");
                        }
                        XUtil.Post(url, map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                bean = new Gson().fromJson(result, NoteBean.class);
                                if (bean.getSuccess().equals("true")) {
                                    for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                                        NoteBean.DataBean.InfoBean info = new NoteBean.DataBean.InfoBean();
                                        info = bean.getData().getInfo().get(i);
                                        been.add(info);
                                    }

                                    adapter1.notifyDataSetChanged();
                                    save.setText("只看视频");
                                    flag=false;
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
                }
            });
        }


    }

    /**
     * The location and category bars each open their own popup content; both reuse the single
     * popupWindow1 field.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_all_location:
                showPopWindow1(v, locationPopView);
                break;
            case R.id.rl_moren_paixu:
                showPopWindow1(v, morenPopView);
                break;
        }
    }

    /**
     * Builds a new focusable popup on each call, full width and 900 px tall, and shows it below
     * the tapped bar. It dims the content frame to 0.6 alpha, and the dismiss listener restores
     * full opacity.
     */
    private void showPopWindow1(View parent, View view) {
        popupWindow1 = new PopupWindow(findViewById(R.id.activity_search_beauty_hospital), WindowManager.LayoutParams.MATCH_PARENT, 900, true);
        popupWindow1.setContentView(view);
        popupWindow1.setOutsideTouchable(true);
        popupWindow1.setAnimationStyle(R.style.popwindow_anim_style);
        backgroundAlpha(0.6f);


        // A solid white drawable is set as the popup background together with outside-touchable.
        ColorDrawable cd = new ColorDrawable(Color.WHITE);
        popupWindow1.setBackgroundDrawable(cd);

        popupWindow1.setTouchable(true);
        // The interceptor returns false, so every touch is still delivered to the popup's own
        // views.
        popupWindow1.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupWindow1.showAsDropDown(parent);

        // The listener is attached after showing, which still takes effect because it runs only
        // when the popup is later dismissed.
        popupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * Dimming changes only the alpha of the ll_frame layout, not the window, so views outside that
     * layout keep full opacity.
     */
    public void backgroundAlpha(float f) {
        LinearLayout wl = frame;
        wl.setAlpha(f);

    }

    /**
     * Reads the asset pcq.txt line by line into one string, parses it as a JSON array and sorts
     * entries by "level" into province, city and qu. Two synthetic entries come first, which is
     * why the loop runs to length + 2 and real entries are read at i - 2.
     */
    private void getData() {
        StringBuilder sb = new StringBuilder();
        AssetManager am = getAssets();
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(am.open("pcq.txt")));
            String next = "";
            while (null != (next = br.readLine())) {
                sb.append(next);
            }

            JSONArray jsonArray = new JSONArray(sb.toString().trim());
            // flag marks whether the current province's own entry has already been put into city;
            // this local shadows the video-mode field of the same name.
            boolean flag = false;
            SelectCityBean bean1 = null;
            for (int i = 0; i < jsonArray.length() + 2; i++) {
                SelectCityBean bean = new SelectCityBean();
                // Entry 0 is a synthetic level-1 province named "全部地区"; entry 1 is a nameless
                // level-2 entry in that same group.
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
                    // The "省" (province) character is stripped from every name, so labels show the
                    // bare name.
                    bean.name = jsonObject.getString("name").replace("省", "");
                    bean.sheng = jsonObject.getString("sheng");
                    bean.xian = jsonObject.getString("xian");
                    bean.level = jsonObject.getInt("level");
                    bean.isSelect = false;
                }
                // A level-1 entry becomes the current province and re-arms flag, so its first city
                // will be preceded by the province itself.
                if (bean.level == 1) {
                    province.add(bean);
                    bean1 = bean;
                    flag = false;
                } else if (bean.level == 2) {
                    // The first level-2 entry after a province adds that province to city first.
                    // Example: for a province P at i = 5 followed by cities C1 and C2, city gets
                    // P, C1, C2. At i = 1 the synthetic nameless entry is skipped by the i > 2
                    // check, so that group holds only the "全部地区" entry.
                    if (!flag) {
                        city.add(bean1);
                        if (i > 2) {
                            city.add(bean);
                        }
                        flag = true;
                    } else {
                        city.add(bean);
                    }

                } else if (bean.level == 3) {
                    qu.add(bean);
                }
            }
            // Starts with the first province, the synthetic "全部地区", so the right pane initially
            // offers just that entry. Tapping it sets the label back to no city filter.
            SelectCityBean bean = province.get(0);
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
     * Refills temp for the chosen province and notifies the right pane. The four municipalities
     * list their level-3 entries from qu, while other provinces list the level-2 entries from city
     * that share the province's sheng value.
     */
    private void refresh(SelectCityBean bean) {

        temp.clear();
        String name = bean.name;
        if (name.equals("北京") || name.equals("天津") || name.equals("上海") || name.equals("重庆")) {
            // The municipality bean itself, not a copy, is inserted at the front of qu so the
            // municipality can be picked as a whole. The matching flag makes this happen once per
            // session; e.g. a second tap on 上海 finds shanghaiAdded already 1 and does not insert
            // it again.
            if (name.equals("北京") && beijingAdded == 0) {
                SelectCityBean bean1 = bean;
                bean1.name = "北京";
                qu.add(0, bean1);

                beijingAdded = 1;
            }
            if (name.equals("天津") && tianjinAdded == 0) {
                SelectCityBean bean1 = bean;
                bean1.name = "天津";
                qu.add(0, bean1);

                tianjinAdded = 1;
            }
            if (name.equals("上海") && shanghaiAdded == 0) {
                SelectCityBean bean1 = bean;
                bean1.name = "上海";
                qu.add(0, bean1);

                shanghaiAdded = 1;
            }
            if (name.equals("重庆") && chongqingAdded == 0) {
                SelectCityBean bean1 = bean;
                bean1.name = "重庆";
                qu.add(0, bean1);

                chongqingAdded = 1;
            }
            // Collects every qu entry with the same sheng as the chosen municipality, starting
            // with the municipality itself just inserted at index 0.
            for (int i = 0; i < qu.size(); i++) {
                SelectCityBean bean2 = qu.get(i);
                if (bean.sheng.equals(bean2.sheng)) {
                    temp.add(bean2);
                }
            }
        } else {
            // Ordinary provinces take their entries from city, which already begins with the
            // province entry added by getData.
            for (int i = 0; i < city.size(); i++) {
                SelectCityBean bean1 = city.get(i);
                if (bean.sheng.equals(bean1.sheng)) {
                    temp.add(bean1);
                }
            }

        }


        // temp was changed in place, so notifying the adapter bound to it in initView is enough to
        // redraw the pane.
        adapter.notifyDataSetChanged();
    }

    //直辖市 北京、天津、上海、重庆已加的标志
    int beijingAdded = 0;
    int tianjinAdded = 0;
    int shanghaiAdded = 0;
    int chongqingAdded = 0;
    /**
     * Video-only mode: read by ChooseRefresh and load, and written only by the successful
     * callbacks of the title-bar toggle.
     */
    private boolean flag=false;
}
