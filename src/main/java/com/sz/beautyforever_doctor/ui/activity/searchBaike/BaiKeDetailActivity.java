/*
 * Shows one encyclopedia entry: a header with the entry's text sections, and below it a
 * pull-to-refresh list of cases. Each case offers follow, collect, like, video and author actions.
 * initView builds the list, its refresh handler and the header view with its expand and collapse
 * rows. initData then reads the entry id and the stored user id, wires the adapter callbacks,
 * attaches the adapter and header, and fires two POSTs: one for the first page of cases and one
 * for the header details. Case items live in the shared list been, which the adapter reads and
 * every callback changes in place before calling notifyDataSetChanged.
 */
package com.sz.beautyforever_doctor.ui.activity.searchBaike;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.adapter.viewholder.TopClickListener;
import com.sz.beautyforever_doctor.adapter.viewholder.XListOnItemClickListener2;
import com.sz.beautyforever_doctor.base.BaseActivity2;
import com.sz.beautyforever_doctor.net.NetTool;
import com.sz.beautyforever_doctor.ui.activity.live.liveDetail.VideoActivity;
import com.sz.beautyforever_doctor.ui.activity.seeNote.NoteDetail2Activity;
import com.sz.beautyforever_doctor.ui.activity.userMain.UserMainActivity;
import com.sz.beautyforever_doctor.ui.login.MsgBean;
import com.sz.beautyforever_doctor.util.HardwareUtils;
import com.sz.beautyforever_doctor.util.XUtil;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 百科详情
 */
public class BaiKeDetailActivity extends BaseActivity2 {
    /**
     * List that hosts the header view inflate above the case rows.
     */
    private XRecyclerView xRecyclerView;
    private XListOnItemClickListener2 xListOnItemClickListener;
    /**
     * Adapter over been. Each refresh replaces it with a fresh instance, and every handler reaches
     * it through this field rather than a captured reference.
     */
    private BaikeAnliAdapter adapter;
    private BaikeAnliAdapter.TextGuanClick textGuanClick;
    /**
     * Last parsed case response, overwritten by every list request: the initial load, a refresh or
     * a page.
     */
    private BaikeAnliBean bean;
    /**
     * Case items shown by the list. The same instance is handed to every adapter, and the
     * positions passed to the click callbacks index into it.
     */
    private List<BaikeAnliBean.DataBean.InfoBean> been;
    private BaikeAnliAdapter.TextCollClick textCollClick;
    private BaikeAnliAdapter.ZanClick zanClick;
    private TopClickListener topClickListener;
    /**
     * Header view inflated in initView and attached to the list in initData. The section rows, the
     * expand and collapse rows and the tab strip all sit inside it.
     */
    private View inflate;
    /**
     * Header details parsed from the for-view response. It stays null until that request succeeds,
     * and the expand and collapse handlers read it without a null check.
     */
    private SearchBaikeDetailHeadBean searchBaikeDetailHeadBean;
    /**
     * Container inside the header that receives one inflated item row per section.
     */
    private LinearLayout linearLayout;
    private TextView more;
    /**
     * Expand row. The header request's success handler makes it visible, and a click swaps it for
     * rlShou.
     */
    private RelativeLayout rlMore;
    /**
     * Collapse row. Only the expand click makes it visible, and only while the extra sections are
     * shown.
     */
    private RelativeLayout rlShou;
    /**
     * Entry id from the launching intent, sent with every list and header request.
     */
    private String eid;
    /**
     * User id read from preferences. An empty value marks a guest: user fields are left out of
     * requests, and follow, collect and like only show a login prompt.
     */
    private String uid = "";
    /**
     * Page counter for load. Value 0 stands for the first page, which is requested without a page
     * parameter.
     */
    private int page = 0;
    private BaikeAnliAdapter.VideoClick videoClick;

    @Override
    public int setLayout() {
        return R.layout.activity_bai_ke_detail;
    }

    @Override
    public void initView() {
        initTitle();
        xRecyclerView = (XRecyclerView) findViewById(R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(layoutManager);
        // Pull-to-refresh reloads the first page, while the library's automatic load-more is
        // switched off here.
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingMoreEnabled(false);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting page makes the next load ask for page 1 again. The list is emptied and
                // the old adapter notified before a new adapter is built over the same been
                // instance.
                page = 0;
                been.clear();
                adapter.notifyDataSetChanged();
                adapter = new BaikeAnliAdapter(BaiKeDetailActivity.this, been, xListOnItemClickListener, textGuanClick, textCollClick, zanClick, topClickListener, videoClick);
                Map<String, Object> map = new HashMap<>();
                // Same parameter rule as the initial load in initData: eid alone for guests, plus
                // user_id and type "2" once logged in. No page number is sent, which means the
                // first page.
                if (uid.length() < 1) {
                    map.put("eid", eid);
                } else {
                    map.put("eid", eid);
                    map.put("user_id", uid);
                    map.put("type", "2");
                }
                XUtil.Post("http://api.clinic.example/encyclopedia/for-case", map, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // Each parsed item is appended to been, so the adapter created above sees
                        // it through the shared list.
                        bean = new Gson().fromJson(result, BaikeAnliBean.class);
                        for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                            BaikeAnliBean.DataBean.InfoBean infoBean = new BaikeAnliBean.DataBean.InfoBean();
                            infoBean = bean.getData().getInfo().get(i);
                            been.add(infoBean);
                        }
                        adapter.notifyDataSetChanged();
                        // The new adapter is attached only after data has arrived, and
                        // refreshComplete then ends the pull indicator.
                        xRecyclerView.setAdapter(adapter);
                        xRecyclerView.refreshComplete();
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // A failed request still ends the refresh indicator so the list does not
                        // stay in the refreshing state. The list is left empty until the next
                        // pull.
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
                // The next page is fetched and appended by load.
                load();
            }
        });


        // The header layout is inflated without a parent, and initData later adds it to the list
        // as a header view.
        inflate = LayoutInflater.from(this).inflate(R.layout.layout_header_baike_detail, null);
        linearLayout = (LinearLayout) inflate.findViewById(R.id.content_list);
        more = (TextView) inflate.findViewById(R.id.more);
        rlMore = (RelativeLayout) inflate.findViewById(R.id.rl_more);
        rlShou = (RelativeLayout) inflate.findViewById(R.id.rl_shou);
        // Expand: swaps the more row for the collapse row and appends seven further sections after
        // the five basic rows already in linearLayout. It reads searchBaikeDetailHeadBean
        // directly; the more row is made visible in the header request's success handler.
        rlMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlMore.setVisibility(View.GONE);
                rlShou.setVisibility(View.VISIBLE);
                // The loop index selects the section: 0 effect, 1 recovery period, 2 price, 3
                // merits and faults, 4 notes before, 5 notes after, 6 images. A text section with
                // an empty value hides its whole row, and text rows hide the image container ll.
                for (int i = 0; i < 7; i++) {
                    View view = getLayoutInflater().inflate(R.layout.layout_header_baike_detail_item, linearLayout, false);
                    TextView title = (TextView) view.findViewById(R.id.title);
                    TextView content = (TextView) view.findViewById(R.id.content);
                    LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll_img);
                    if (i == 0) {
                        // length() > 0 expects a non-null string. An empty value hides the row,
                        // but the row is still added, so the rows keep the index order.
                        if (searchBaikeDetailHeadBean.getData().getInfo().getEffect().length() > 0) {
                            title.setText("持续效果");
                            content.setText(searchBaikeDetailHeadBean.getData().getInfo().getEffect());
                            ll.setVisibility(View.GONE);
                        } else {
                            view.setVisibility(View.GONE);
                        }
                    } else if (i == 1) {
                        if (searchBaikeDetailHeadBean.getData().getInfo().getRecoveryWeek().length() > 0) {
                            title.setText("恢复周期");
                            ll.setVisibility(View.GONE);
                            content.setText(searchBaikeDetailHeadBean.getData().getInfo().getRecoveryWeek());
                        } else {
                            view.setVisibility(View.GONE);
                        }
                    } else if (i == 2) {
                        if (searchBaikeDetailHeadBean.getData().getInfo().getPrice().length() > 0) {
                            title.setText("价格区间");
                            ll.setVisibility(View.GONE);
                            content.setText(searchBaikeDetailHeadBean.getData().getInfo().getPrice());
                        } else {
                            view.setVisibility(View.GONE);
                        }
                    } else if (i == 3) {
                        if (searchBaikeDetailHeadBean.getData().getInfo().getMeritsAndFaults().length() > 0) {
                            title.setText("优缺点");
                            ll.setVisibility(View.GONE);
                            content.setText(searchBaikeDetailHeadBean.getData().getInfo().getMeritsAndFaults());
                        } else {
                            view.setVisibility(View.GONE);
                        }
                    } else if (i == 4) {
                        if (searchBaikeDetailHeadBean.getData().getInfo().getNoticeBefore().length() > 0) {
                            title.setText("术前注意事项");
                            ll.setVisibility(View.GONE);
                            content.setText(searchBaikeDetailHeadBean.getData().getInfo().getNoticeBefore());
                        } else {
                            view.setVisibility(View.GONE);
                        }
                    } else if (i == 5) {
                        if (searchBaikeDetailHeadBean.getData().getInfo().getNoticeAfter().length() > 0) {
                            title.setText("术后注意事项");
                            ll.setVisibility(View.GONE);
                            content.setText(searchBaikeDetailHeadBean.getData().getInfo().getNoticeAfter());
                        } else {
                            view.setVisibility(View.GONE);
                        }
                    } else if (i == 6) {
                        // The image section is the only one that null-checks its value. It hides
                        // the text view and adds one ImageView per entry of the image list to ll.
                        if (searchBaikeDetailHeadBean.getData().getInfo().getImage() != null
                                && searchBaikeDetailHeadBean.getData().getInfo().getImage().size() > 0) {
                            title.setText("图片展示");
                            content.setVisibility(View.GONE);
                            // Every image is full width with a fixed height from the x500
                            // dimension, padded 10 dp on each side after dip2px converts that
                            // value to pixels.
                            int h = (int) getResources().getDimension(R.dimen.x500);
                            int padding = HardwareUtils.dip2px(BaiKeDetailActivity.this, 10.0F);
                            // All image views of this row share this one LayoutParams instance.
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
                            for (int j = 0; j < searchBaikeDetailHeadBean.getData().getInfo().getImage().size(); j++) {
                                ImageView iv = new ImageView(BaiKeDetailActivity.this);
                                // FIT_XY stretches each picture to the fixed box regardless of its
                                // aspect ratio.
                                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                                iv.setLayoutParams(params);
                                iv.setPadding(padding, padding, padding, padding);
                                // Each element of the image list is cast to String and loaded into
                                // its view by NetTool; the trailing false is passed as given.
                                new NetTool().getImgNet((String) searchBaikeDetailHeadBean.getData().getInfo().getImage().get(j), iv, false);
                                ll.addView(iv);
                            }
                        } else {
                            view.setVisibility(View.GONE);
                        }
                    }
                    // Rows hidden with GONE are still added; they take no space in the layout.
                    linearLayout.addView(view);
                }
            }
        });

        // Collapse: clears every header row, swaps the two rows back and rebuilds only the five
        // basic sections, the same set the header request draws.
        rlShou.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view1) {
                linearLayout.removeAllViews();
                rlShou.setVisibility(View.GONE);
                rlMore.setVisibility(View.VISIBLE);
                // Index 0 project intro, 1 suitable crowd, 2 anaesthesia method, 3 treatment
                // method, 4 treatment time. Only the treatment time uses TextUtils.isEmpty, so a
                // null value there also hides its row.
                for (int i = 0; i < 5; i++) {
                    View view = LayoutInflater.from(BaiKeDetailActivity.this).inflate(R.layout.layout_header_baike_detail_item, linearLayout, false);
                    TextView title = (TextView) view.findViewById(R.id.title);
                    TextView content = (TextView) view.findViewById(R.id.content);
                    if (i == 0) {
                        if (searchBaikeDetailHeadBean.getData().getInfo().getInfo().length() > 0) {
                            title.setText("项目介绍");
                            content.setText(searchBaikeDetailHeadBean.getData().getInfo().getInfo());
                        } else {
                            view.setVisibility(View.GONE);
                        }
                    } else if (i == 1) {
                        if (searchBaikeDetailHeadBean.getData().getInfo().getCrowd().length() > 0) {
                            title.setText("适合人群");
                            content.setText(searchBaikeDetailHeadBean.getData().getInfo().getCrowd());
                        } else {
                            view.setVisibility(View.GONE);
                        }
                    } else if (i == 2) {
                        if (searchBaikeDetailHeadBean.getData().getInfo().getNarcosisMethod().length() > 0) {
                            title.setText("麻醉方法");
                            content.setText(searchBaikeDetailHeadBean.getData().getInfo().getNarcosisMethod());
                        } else {
                            view.setVisibility(View.GONE);
                        }
                    } else if (i == 3) {
                        if (searchBaikeDetailHeadBean.getData().getInfo().getCureMethod().length() > 0) {
                            title.setText("治疗方法");
                            content.setText(searchBaikeDetailHeadBean.getData().getInfo().getCureMethod());
                        } else {
                            view.setVisibility(View.GONE);
                        }
                    } else if (i == 4) {
                        if (!TextUtils.isEmpty(searchBaikeDetailHeadBean.getData().getInfo().getCureTime())) {
                            title.setText("治疗时长");
                            content.setText(searchBaikeDetailHeadBean.getData().getInfo().getCureTime());
                        } else {
                            view.setVisibility(View.GONE);
                        }
                    }
                    linearLayout.addView(view);
                }
            }
        });
        // The header's tab strip gets one fixed tab naming the case list below it.
        TabLayout tabLayout = (TabLayout) inflate.findViewById(R.id.tabs);
        tabLayout.addTab(tabLayout.newTab().setText("整形案例"));


    }

    /**
     * Fetches the next page of cases and hands it to the adapter. page is raised before the
     * request, so after the initial load (page 0) the first call asks for page 1 and the next for
     * page 2.
     */
    private void load() {
        page++;
        // Collects only this page's items, so addData receives just the new ones.
        List<BaikeAnliBean.DataBean.InfoBean> been1 = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        // Same parameters as the first-page request, plus the page number sent as a string.
        if (uid.length() < 1) {
            map.put("eid", eid);
            map.put("page", String.valueOf(page));
        } else {
            map.put("eid", eid);
            map.put("user_id", uid);
            map.put("type", "2");
            map.put("page", String.valueOf(page));
        }
        XUtil.Post("http://api.clinic.example/encyclopedia/for-case", map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                bean = new Gson().fromJson(result, BaikeAnliBean.class);
                // The server marks the end of the list with the message "没有数据啦" in data. In that
                // case the message is shown, nothing is added and only the load-more indicator is
                // closed. page has already been raised.
                if (bean.getData().getMessage().equals("没有数据啦")) {
                    showMessage("没有数据啦");
                    xRecyclerView.loadMoreComplete();
                } else {
                    for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                        BaikeAnliBean.DataBean.InfoBean infoBean = new BaikeAnliBean.DataBean.InfoBean();
                        infoBean = bean.getData().getInfo().get(i);
                        been1.add(infoBean);
                    }
                    // New items go through the adapter's addData rather than straight into been.
                    adapter.addData(been1);
                    xRecyclerView.loadMoreComplete();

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

    @Override
    public void initData() {
        // eid comes from the launching intent. uid comes from the preferences file "did", and
        // defaults to an empty string, which marks a guest.
        eid = getIntent().getStringExtra("eid");
        SharedPreferences did = getSharedPreferences("did", 0);
        uid = did.getString("did", "");

        // A row click opens the case detail, passing the item's jid as the cid extra.
        xListOnItemClickListener = new XListOnItemClickListener2() {

            @Override
            public void onItemClick(int viewType, int pos) {
                startActivity(new Intent(BaiKeDetailActivity.this, NoteDetail2Activity.class).putExtra("cid", been.get(pos).getJid()));

            }
        };


        // Follow toggle for the case's author. Both branches post the same parameters (this user
        // as type 2, the author as type 1) to the same endpoint, and the outcome is judged from
        // the reply text.
        textGuanClick = new BaikeAnliAdapter.TextGuanClick() {
            @Override
            public void textguanClick(int position) {
                if (uid.length() < 1) {
                    showMessage("请先登录");
                } else {
                    // is_follow "1" means the author is followed now, so this branch expects the
                    // info text "取消成功" as proof of an unfollow.
                    if (been.get(position).getIs_follow().equals("1")) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("from_user_id", uid);
                        map.put("from_type", "2");
                        map.put("to_user_id", been.get(position).getUid());
                        map.put("to_type", "1");
                        XUtil.Post("http://api.clinic.example/follow/for-create", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                                if (msgBean.getData().getInfo().equals("取消成功")) {
                                    showMessage("取消成功");
                                    // Every loaded case by the same author is updated, because one
                                    // author can own several rows. For example, if items 0 and 3
                                    // share a uid, both switch to "0".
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
                        map.put("to_type", "1");
                        XUtil.Post("http://api.clinic.example/follow/for-create", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                                // An empty message means no error, and the info text "关注成功" then
                                // confirms the follow. Any other message from the server is shown
                                // as it is.
                                if (msgBean.getData().getMessage().length() < 1) {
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
        // A video tap passes the URL supplied by the adapter to VideoActivity; position is not
        // used.
        videoClick = new BaikeAnliAdapter.VideoClick() {
            @Override
            public void videoClick(int position, String url) {

                startActivity(new Intent(BaiKeDetailActivity.this, VideoActivity.class).putExtra("url", url));
            }
        };

        // Collect toggle for one case, keyed by its jid as passivity_id. Both branches post the
        // same parameters to the same endpoint, and success is read from the reply's success field
        // as the string "true".
        textCollClick = new BaikeAnliAdapter.TextCollClick() {
            @Override
            public void textcollClick(int position) {
                if (uid.length() < 1) {
                    showMessage("请先登录");
                } else {
                    if (been.get(position).getIs_collection().equals("1")) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("user_id", uid);
                        map.put("type", "2");
                        map.put("passivity_id", been.get(position).getJid());
                        map.put("passivity_type", "1");
                        XUtil.Post("http://api.clinic.example/collection/create", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                                if (msgBean.getSuccess().equals("true")) {
                                    showMessage("取消成功");

                                    // Local state is patched instead of being reloaded: the flag
                                    // becomes "0" and the count, kept as a string, drops by one,
                                    // so "12" becomes "11".
                                    been.get(position).setIs_collection("0");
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
                        Map<String, Object> map = new HashMap<>();
                        map.put("user_id", uid);
                        map.put("type", "2");
                        map.put("passivity_id", been.get(position).getJid());
                        map.put("passivity_type", "1");
                        XUtil.Post("http://api.clinic.example/collection/create", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                                if (msgBean.getSuccess().equals("true")) {
                                    showMessage("收藏成功");

                                    been.get(position).setIs_collection("1");
                                    // The count rises by one, so "12" becomes "13".
                                    // Integer.valueOf requires the stored count to be a plain
                                    // integer string.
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

        // Like toggle for a case, sending its jid as cid. It follows the collect toggle but
        // updates is_like and the liker count.
        zanClick = new BaikeAnliAdapter.ZanClick() {
            @Override
            public void zanClick(int pos) {
                if (uid.length() < 1) {
                    showMessage("请先登录");
                } else {
                    if (been.get(pos).getIs_like().equals("1")) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("user_id", uid);
                        map.put("type", "2");
                        map.put("cid", been.get(pos).getJid());


                        XUtil.Post("http://api.clinic.example/diary/for-like", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                                if (msgBean.getSuccess().equals("true")) {
                                    showMessage("取消成功");
                                    been.get(pos).setIs_like("0");
                                    // liker is parsed, lowered and stored back as a string, so "5"
                                    // becomes "4".
                                    been.get(pos).setLiker(String.valueOf(Integer.valueOf(been.get(pos).getLiker()) - 1));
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
                        Map<String, Object> map = new HashMap<>();
                        map.put("user_id", uid);
                        map.put("type", "2");
                        map.put("cid", been.get(pos).getJid());

                        XUtil.Post("http://api.clinic.example/diary/for-like", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                                if (msgBean.getSuccess().equals("true")) {
                                    showMessage("点赞成功");
                                    been.get(pos).setIs_like("1");
                                    // The like count rises the same way, so "5" becomes "6".
                                    been.get(pos).setLiker(String.valueOf(Integer.valueOf(been.get(pos).getLiker()) + 1));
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

        // A tap on a row's top area opens the author's page, with the item's uid as the user
        // extra.
        topClickListener = new TopClickListener() {
            @Override
            public void topClickListen(int pos) {
                startActivity(new Intent(BaiKeDetailActivity.this, UserMainActivity.class).putExtra("user", been.get(pos).getUid()));
            }
        };


        // been and the adapter must exist before the requests below return, because their
        // callbacks append to been and notify adapter. This code also needs xRecyclerView and
        // inflate from initView, so initView must run first.
        been = new ArrayList<>();
        adapter = new BaikeAnliAdapter(this, been, xListOnItemClickListener, textGuanClick, textCollClick, zanClick, topClickListener, videoClick);
        xRecyclerView.setAdapter(adapter);
        // The header is added after the adapter has been set on the list.
        xRecyclerView.addHeaderView(inflate);


        // First page of cases: no page parameter is sent, and page stays 0.
        Map<String, Object> map = new HashMap<>();
        if (uid.length() < 1) {
            map.put("eid", eid);
        } else {
            map.put("eid", eid);
            map.put("user_id", uid);
            map.put("type", "2");
        }
        XUtil.Post("http://api.clinic.example/encyclopedia/for-case", map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                bean = new Gson().fromJson(result, BaikeAnliBean.class);
                for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                    BaikeAnliBean.DataBean.InfoBean infoBean = new BaikeAnliBean.DataBean.InfoBean();
                    infoBean = bean.getData().getInfo().get(i);
                    been.add(infoBean);
                }
                // The adapter is already attached here, unlike in refresh, so a notify is enough
                // to show the new rows.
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


        // The header request sends only eid, whether or not a user is logged in.
        Map<String, Object> map1 = new HashMap<>();

        map1.put("eid", eid);


        XUtil.Post("http://api.clinic.example/encyclopedia/for-view", map1, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                // The header details are stored for the expand and collapse handlers, then the
                // five basic sections are drawn.
                searchBaikeDetailHeadBean = new Gson().fromJson(result, SearchBaikeDetailHeadBean.class);
                // Clearing first stops a repeated response from stacking duplicate rows.
                linearLayout.removeAllViews();
                for (int i = 0; i < 5; i++) {
                    View view = LayoutInflater.from(BaiKeDetailActivity.this).inflate(R.layout.layout_header_baike_detail_item, linearLayout, false);
                    TextView title = (TextView) view.findViewById(R.id.title);
                    TextView content = (TextView) view.findViewById(R.id.content);
                    LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll_img);
                    if (i == 0) {
                        if (searchBaikeDetailHeadBean.getData().getInfo().getInfo().length() > 0) {
                            title.setText("项目介绍");
                            content.setText(searchBaikeDetailHeadBean.getData().getInfo().getInfo());
                        } else {
                            view.setVisibility(View.GONE);
                        }
                    } else if (i == 1) {
                        if (searchBaikeDetailHeadBean.getData().getInfo().getCrowd().length() > 0) {
                            title.setText("适合人群");
                            content.setText(searchBaikeDetailHeadBean.getData().getInfo().getCrowd());
                        } else {
                            view.setVisibility(View.GONE);
                        }
                    } else if (i == 2) {
                        if (searchBaikeDetailHeadBean.getData().getInfo().getNarcosisMethod().length() > 0) {
                            title.setText("麻醉方法");
                            content.setText(searchBaikeDetailHeadBean.getData().getInfo().getNarcosisMethod());
                        } else {
                            view.setVisibility(View.GONE);
                        }
                    } else if (i == 3) {
                        if (searchBaikeDetailHeadBean.getData().getInfo().getCureMethod().length() > 0) {
                            title.setText("治疗方法");
                            content.setText(searchBaikeDetailHeadBean.getData().getInfo().getCureMethod());
                        } else {
                            view.setVisibility(View.GONE);
                        }
                    } else if (i == 4) {
                        if (!TextUtils.isEmpty(searchBaikeDetailHeadBean.getData().getInfo().getCureTime())) {
                            title.setText("治疗时长");
                            content.setText(searchBaikeDetailHeadBean.getData().getInfo().getCureTime());
                        } else {
                            view.setVisibility(View.GONE);
                        }
                    }
                    linearLayout.addView(view);
                }
                // The more row is revealed only after searchBaikeDetailHeadBean has been assigned,
                // since the expand handler reads it.
                rlMore.setVisibility(View.VISIBLE);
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
     * The back row finishes the activity. The title shows the fixed label unless the intent
     * carries a non-empty title extra, which then replaces it.
     */
    private void initTitle() {
        RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        ImageView backIV = (ImageView) findViewById(R.id.back);
        backIV.setImageResource(R.mipmap.img_back);
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView textView = (TextView) findViewById(R.id.title);
        textView.setText("百科详情");
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title))
            textView.setText(title);

    }


}
