/*
 * Shows a pull-to-refresh, paged list of diary cases fetched by POST from the url passed in the
 * intent, and lets the viewer follow authors, collect and like entries, play videos and open
 * details. initView builds the recycler and its refresh and load-more listener. initData reads the
 * stored user id and intent extras, creates the click callbacks and the shared list been, then
 * runs the first load; because it uses xRecyclerView, initView must run before it. Every list
 * request body comes from listParams, and every callback edits been in place and then asks adapter
 * to redraw, so the rows and the adapter share one list.
 */
package com.sz.beautyforever_doctor.ui.activity.play;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.adapter.viewholder.TopClickListener;
import com.sz.beautyforever_doctor.adapter.viewholder.XListOnItemClickListener2;
import com.sz.beautyforever_doctor.base.BaseActivity2;
import com.sz.beautyforever_doctor.ui.activity.live.liveDetail.VideoActivity;
import com.sz.beautyforever_doctor.ui.activity.searchBaike.BaikeAnliAdapter;
import com.sz.beautyforever_doctor.ui.activity.searchBaike.BaikeAnliBean;
import com.sz.beautyforever_doctor.ui.activity.seeNote.NoteDetailActivity;
import com.sz.beautyforever_doctor.ui.activity.userMain.UserMainActivity;
import com.sz.beautyforever_doctor.ui.login.MsgBean;
import com.sz.beautyforever_doctor.ui.login.PasswordLoginActivity;
import com.sz.beautyforever_doctor.util.XUtil;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotNoteActivity extends BaseActivity2 {
    private XRecyclerView xRecyclerView;
    /**
     * Stored user id read in initData; an empty value means nobody is logged in, which the click
     * handlers test with length() < 1 and listParams turns into a null body for type "0".
     */
    private String uid = "";
    private BaikeAnliAdapter adapter;
    private XListOnItemClickListener2 xListOnItemClickListener;
    /**
     * Rows shown by the adapter; the same list object is passed to each new adapter, and the click
     * callbacks index it by adapter position, so its order must match what is on screen.
     */
    private List<BaikeAnliBean.DataBean.InfoBean> been;
    /**
     * Last parsed list response, overwritten by every load, refresh and load-more.
     */
    private BaikeAnliBean bean;
    private TopClickListener topClickListener;
    /**
     * Index of the last page requested: the first load and refresh stand for page 0 and send no
     * page key, and each load-more sends the raised value.
     */
    private int page = 0;
    private BaikeAnliAdapter.TextGuanClick textGuanClick;
    private BaikeAnliAdapter.TextCollClick textCollClick;
    private BaikeAnliAdapter.ZanClick zanClick;
    private BaikeAnliAdapter.VideoClick videoClick;
    /**
     * All three are filled from intent extras in initData: url is the list endpoint, and type
     * picks which parameters listParams sends.
     */
    private String url = "", type = "", jid = "";

    @Override
    public int setLayout() {
        return R.layout.activity_read_date_note;
    }

    @Override
    public void initView() {
        initTitle();
        findView(R.id.ll_head).setVisibility(View.GONE);
        xRecyclerView = (XRecyclerView) findView(R.id.see_note_recy);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        xRecyclerView.setLayoutManager(linearLayoutManager);
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh starts over: page returns to 0 and the shared list is emptied before a
                // new adapter is attached, so rows from later pages don't stay above the new first
                // page.
                page = 0;
                been.clear();
                adapter = new BaikeAnliAdapter(HotNoteActivity.this, been, xListOnItemClickListener, textGuanClick, textCollClick, zanClick, topClickListener, videoClick);
                xRecyclerView.setAdapter(adapter);
                // No page key is added here, unlike load-more, so the server gets the same body as
                // the first load.
                Map<String, Object> map = listParams();
                XUtil.Post(url, map, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        bean = new Gson().fromJson(result, BaikeAnliBean.class);
                        // Appends every row of the response to been in order; the adapter holds
                        // the same list, so notifyDataSetChanged is enough to show them.
                        for (int x = 0; x < bean.getData().getInfo().size(); x++) {
                            BaikeAnliBean.DataBean.InfoBean infoBean = new BaikeAnliBean.DataBean.InfoBean();
                            infoBean = bean.getData().getInfo().get(x);
                            been.add(infoBean);
                        }
                        adapter.notifyDataSetChanged();
                        // refreshComplete is called on both success and error so the pull header
                        // stops in either case.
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
                // page is raised before the request; with page 0 loaded, the first load-more sends
                // "1".
                page++;
                // This page's rows are gathered in their own list and handed to adapter.addData,
                // not added to been here.
                final List<BaikeAnliBean.DataBean.InfoBean> been1 = new ArrayList<BaikeAnliBean.DataBean.InfoBean>();
                Map<String, Object> map = listParams();
                // listParams returns null for a guest on type "0", so an empty map stands in and
                // only the page is sent, for example {page: "1"}.
                if (map == null) {
                    map = new HashMap<>();
                }
                map.put("page", String.valueOf(page));
                XUtil.Post(url, map, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        bean = new Gson().fromJson(result, BaikeAnliBean.class);

                        // The server's end-of-data message is compared literally; on a match it is
                        // shown, nothing is added and page keeps the value just sent.
                        if (bean.getData().getMessage().equals("没有数据啦")) {
                            showMessage("没有数据啦");
                            xRecyclerView.loadMoreComplete();
                        } else {
                            for (int x = 0; x < bean.getData().getInfo().size(); x++) {
                                BaikeAnliBean.DataBean.InfoBean infoBean = new BaikeAnliBean.DataBean.InfoBean();
                                infoBean = bean.getData().getInfo().get(x);
                                been1.add(infoBean);
                            }
                            adapter.addData(been1);
                            xRecyclerView.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // A failed request undoes the increment so the next load-more asks for the
                        // same page: if the request for page 2 fails, page drops back to 1 and the
                        // retry sends "2" again.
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
    }

    @Override
    public void initData() {
        // The user id is read from the "did" preferences under key "did"; if it is absent uid
        // becomes empty, which the handlers treat as not logged in.
        SharedPreferences sp = getSharedPreferences("did", Context.MODE_PRIVATE);
        uid = sp.getString("did", "");

        // type must be present in the intent because it is compared at once; only type "1" also
        // reads jid, which listParams sends.
        url = getIntent().getStringExtra("url");
        type = getIntent().getStringExtra("type");
        if (type.equals("1")) {
            jid = getIntent().getStringExtra("jid");
        }

        // A row tap opens the detail screen, passing the row's jid as the "cid" extra.
        xListOnItemClickListener = new XListOnItemClickListener2() {
            @Override
            public void onItemClick(int viewType, int pos) {
                Intent intent = new Intent(HotNoteActivity.this, NoteDetailActivity.class);
                intent.putExtra("cid", been.get(pos).getJid());
                startActivity(intent);
            }
        };

        textGuanClick = new BaikeAnliAdapter.TextGuanClick() {
            @Override
            public void textguanClick(final int position) {
                // A guest only gets a toast here; unlike the like handler, no login screen is
                // opened.
                if (uid.length() < 1) {
                    showMessage("请先登录");
                } else {
                    // The row's is_follow flag picks the branch, but both branches post the same
                    // body to the same endpoint, so the reply tells which toggle happened; this
                    // branch acts only on the cancel reply and then sets the flag to "0".
                    if (been.get(position).getIs_follow().equals("1")) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("from_user_id", uid);
                        map.put("from_type", "2");
                        // The target user and its type come from the row, while from_type is
                        // always "2" for the current user.
                        map.put("to_user_id", been.get(position).getUid());
                        map.put("to_type", been.get(position).getType());

                        XUtil.Post("http://app-server.example/follow/for-create", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                                if (msgBean.getData().getInfo().equals("取消成功")) {
                                    showMessage("取消成功");
                                    been.get(position).setIs_follow("0");
                                    adapter.notifyDataSetChanged();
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
                        XUtil.Post("http://app-server.example/follow/for-create", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                                // The info text is shown on every reply; when message is empty and
                                // info is the follow success text, the flag becomes "1", and when
                                // message is not empty it is shown as well.
                                showMessage(msgBean.getData().getInfo());
                                if (msgBean.getData().getMessage().length() < 1) {
                                    if (msgBean.getData().getInfo().equals("关注成功")) {
                                        showMessage("关注成功");
                                        been.get(position).setIs_follow("1");
                                        adapter.notifyDataSetChanged();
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

        textCollClick = new BaikeAnliAdapter.TextCollClick() {
            @Override
            public void textcollClick(final int position) {
                if (uid.length() < 1) {
                    showMessage("请先登录");
                } else {
                    // Same toggle pattern as follow: both branches post the same body with the
                    // row's jid and passivity_type "1", and success is read from the success field
                    // as the string "true".
                    if (been.get(position).getIs_collection().equals("1")) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("user_id", uid);
                        map.put("type", "2");
                        map.put("passivity_id", been.get(position).getJid());
                        map.put("passivity_type", "1");
                        XUtil.Post("http://app-server.example/collection/create", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                                if (msgBean.getSuccess().equals("true")) {
                                    showMessage("取消成功");
                                    been.get(position).setIs_collection("0");
                                    // The collection count is kept as a string, so it is parsed,
                                    // moved by one and stored back: "12" becomes "11" here and
                                    // "13" in the add branch.
                                    been.get(position).setCollections(String.valueOf(Integer.valueOf(been.get(position).getCollections()) - 1));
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
                        XUtil.Post("http://app-server.example/collection/create", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                                if (msgBean.getSuccess().equals("true")) {
                                    showMessage("收藏成功");
                                    been.get(position).setIs_collection("1");
                                    been.get(position).setCollections(String.valueOf(Integer.valueOf(been.get(position).getCollections()) + 1));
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

        zanClick = new BaikeAnliAdapter.ZanClick() {
            @Override
            public void zanClick(final int position) {
                // For a guest the like handler also opens the password login screen after the
                // toast.
                if (uid.length() < 1) {
                    showMessage("请先登录");
                    startActivity(new Intent(HotNoteActivity.this, PasswordLoginActivity.class));
                } else {
                    // is_like picks the toast and the counter direction; both branches post the
                    // row's jid as cid to the same like endpoint.
                    if (been.get(position).getIs_like().equals("1")) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("user_id", uid);
                        map.put("type", "2");
                        map.put("cid", been.get(position).getJid());
                        XUtil.Post("http://app-server.example/diary/for-like", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                                if (msgBean.getSuccess().equals("true")) {
                                    showMessage("取消成功");
                                    been.get(position).setIs_like("0");
                                    // The like count is a string like the collection count:
                                    // parsed, decreased by one and stored back before the redraw.
                                    been.get(position).setLiker(String.valueOf(Integer.valueOf(been.get(position).getLiker()) - 1));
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
                        map.put("cid", been.get(position).getJid());
                        XUtil.Post("http://app-server.example/diary/for-like", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                                if (msgBean.getSuccess().equals("true")) {
                                    showMessage("点赞成功");
                                    been.get(position).setIs_like("1");
                                    // Adding a like raises the stored count by one, so "7" becomes
                                    // "8".
                                    been.get(position).setLiker(String.valueOf(Integer.valueOf(been.get(position).getLiker()) + 1));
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

        videoClick = new BaikeAnliAdapter.VideoClick() {
            @Override
            public void videoClick(int position, String url) {
                // The video url comes from the adapter's callback rather than from been, and is
                // passed on as the "url" extra.
                startActivity(new Intent(HotNoteActivity.this, VideoActivity.class).putExtra("url", url));
            }
        };

        topClickListener = new TopClickListener() {
            @Override
            public void topClickListen(int pos) {
                // The author's uid from the tapped row is passed to the user page as the "user"
                // extra.
                startActivity(new Intent(HotNoteActivity.this, UserMainActivity.class).putExtra("user", been.get(pos).getUid()));
            }
        };

        // The list and the first adapter are created only after every callback exists, because the
        // adapter takes them in its constructor; the refresh listener later builds its adapter the
        // same way.
        been = new ArrayList<BaikeAnliBean.DataBean.InfoBean>();
        adapter = new BaikeAnliAdapter(HotNoteActivity.this, been, xListOnItemClickListener, textGuanClick, textCollClick, zanClick, topClickListener, videoClick);
        xRecyclerView.setAdapter(adapter);
        // First page load, matching page 0 with no page key; unlike refresh, a failure here shows
        // nothing and leaves the list empty.
        XUtil.Post(url, listParams(), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                bean = new Gson().fromJson(result, BaikeAnliBean.class);
                for (int x = 0; x < bean.getData().getInfo().size(); x++) {
                    BaikeAnliBean.DataBean.InfoBean infoBean = new BaikeAnliBean.DataBean.InfoBean();
                    infoBean = bean.getData().getInfo().get(x);
                    been.add(infoBean);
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
    }

    private void initTitle() {
        // The back row closes this screen with finish().
        RelativeLayout layBack = (RelativeLayout) findViewById(R.id.rl_back);
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setImageResource(R.mipmap.img_back);
        layBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final TextView title = (TextView) findViewById(R.id.title);
        String title1 = getIntent().getStringExtra("title");
        // The title extra is shown only when it is not made of digits alone; otherwise the
        // layout's own title text stays.
        if (!TextUtils.isDigitsOnly(title1)) {
            title.setText(title1);
        }
    }

    /** The list's parameters: type "0" sends the user (none for a guest), type "1" the diary's jid. */
    private Map<String, Object> listParams() {
        // The map starts empty, so any type other than "0" or "1" sends an empty body, while a
        // guest on type "0" gets null instead, which onLoadMore replaces with a new map.
        Map<String, Object> map = new HashMap<>();
        if (type.equals("0")) {
            if (uid.length() < 1) {
                map = null;
            } else {
                map.put("user_id", uid);
                // With type "0" and a logged-in user the body is, for example, {user_id: "42",
                // type: "2"}, and load-more adds the page key to it.
                map.put("type", "2");
            }
        } else if (type.equals("1")) {
            map.put("jid", jid);
        }
        return map;
    }
}
