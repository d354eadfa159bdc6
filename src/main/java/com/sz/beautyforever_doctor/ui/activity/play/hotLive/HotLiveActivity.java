/*
 * Shows a vertically scrolling list of free live broadcasts, loaded from a remote endpoint, with
 * pull-to-refresh and paged load-more. initView wires up the list and its refresh and load-more
 * handlers. initData reads the stored user id, builds the click handlers that the adapter calls,
 * creates the shared row list and adapter, and posts the first request. Every handler reads rows
 * by position from the same been list. Follow, collection and like taps post to the server, then
 * patch the matching row's flags or counters in place and ask the adapter to redraw. initData uses
 * xRecyclerView, so it depends on initView having run first.
 */
package com.sz.beautyforever_doctor.ui.activity.play.hotLive;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.adapter.viewholder.TopClickListener;
import com.sz.beautyforever_doctor.adapter.viewholder.XListOnItemClickListener;
import com.sz.beautyforever_doctor.base.BaseActivity2;
import com.sz.beautyforever_doctor.ui.activity.searchDoctor.doctorMain.DoctorDetailActivity;
import com.sz.beautyforever_doctor.ui.login.MsgBean;
import com.sz.beautyforever_doctor.ui.login.PasswordLoginActivity;
import com.sz.beautyforever_doctor.util.XUtil;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 手术直播列表
 */

public class HotLiveActivity extends BaseActivity2 {


    private XRecyclerView xRecyclerView;//直播列表
    private HotLiveAdapter adapter;//直播适配器
    /**
     * Row list shared by the adapter and every click handler; the positions passed to those
     * handlers are indexes into this list. It stays null until initData creates it, so the refresh
     * handler only works after initData.
     */
    private List<HotLiveBean.DataBean.InfoBean> been;
    /**
     * Holds the most recently parsed response; each list request overwrites it, and the callbacks
     * read rows back out of it.
     */
    private HotLiveBean bean;
    /**
     * An empty string means no logged-in user; every action handler checks its length before
     * posting.
     */
    private String uid = "";
    private XListOnItemClickListener xListOnItemClickListener;//点击监听
    /**
     * These three handlers and the item and avatar listeners are built in initData and passed into
     * each HotLiveAdapter that is created.
     */
    private HotLiveAdapter.TextCollClick textCollClick;
    private HotLiveAdapter.TextGuanClick textGuanClick;
    private HotLiveAdapter.ZanClick zanClick;
    private TopClickListener topClickListener;//点击头像查看个人信息
    /**
     * Page 0 is the initial and refreshed load, which sends no page key; load-more increments
     * first, so the first extra page requested is "1".
     */
    private int page = 0;//加载更多的页面


    @Override
    public int setLayout() {
        // This layout must contain note_order_recy and the rl_back, back and title views that
        // initView and initTitle look up.
        return R.layout.activity_note_order;
    }

    @Override
    public void initView() {
        // Runs before the list is set up, so the back button and the title text are ready when the
        // screen first shows.
        initTitle();//初始化标题
        xRecyclerView = (XRecyclerView) findView(R.id.note_order_recy);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(manager);
        // Refresh rebuilds the list from scratch; load-more fetches the next page and appends it.
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 0;
                // Clears the shared list in place, so the click handlers and the new adapter keep
                // pointing at the same object.
                been.clear();
                // A fresh adapter is built and bound on every refresh, holding the same list and
                // the same listeners.
                adapter = new HotLiveAdapter(HotLiveActivity.this, been, xListOnItemClickListener, textCollClick, textGuanClick, zanClick, topClickListener);
                //绑定适配器
                xRecyclerView.setAdapter(adapter);
                Map<String, Object> map = new HashMap<>();
                // A logged-out user sends null instead of a parameter map; a logged-in user sends
                // user_id with type "2". Neither case adds a page key.
                if (uid.length() < 1) {
                    map = null;
                } else {
                    map.put("user_id", uid);
                    map.put("type", "2");
                }
                XUtil.Post("http://api.clinic.example/hot/for-free-live-all", map, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // Parses the reply and stores it in the field, then copies each info row
                        // into the cleared list.
                        bean = new Gson().fromJson(result, HotLiveBean.class);
                        for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                            HotLiveBean.DataBean.InfoBean bean = new HotLiveBean.DataBean.InfoBean();
                            // The local variable shadows the field, so HotLiveActivity.this.bean
                            // is needed to reach the parsed response.
                            bean = HotLiveActivity.this.bean.getData().getInfo().get(i);
                            been.add(bean);
                        }
                        // Redraw first, then stop the pull spinner, so the list is already filled
                        // when the header collapses.
                        adapter.notifyDataSetChanged();
                        xRecyclerView.refreshComplete();
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // On failure only the spinner is stopped, so the list stays empty after a
                        // failed refresh.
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
                // The counter moves forward before the request goes out; onError moves it back.
                page++;
                // The new page is collected into its own list and handed over in one call, rather
                // than added to been here.
                final List<HotLiveBean.DataBean.InfoBean> been1 = new ArrayList<HotLiveBean.DataBean.InfoBean>();
                //请求下一页，没有数据时提示，有数据则追加到列表
                Map<String, Object> map = new HashMap<>();
                // Both branches send the page number; only a logged-in user also sends user_id and
                // type "2".
                if (uid.length() < 1) {
                    map.put("page", String.valueOf(page));
                } else {
                    map.put("page", String.valueOf(page));
                    map.put("user_id", uid);
                    map.put("type", "2");
                }
                XUtil.Post("http://api.clinic.example/hot/for-free-live-all", map, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        bean = new Gson().fromJson(result, HotLiveBean.class);
                        // The server marks the end of the data with this exact message text; in
                        // that case nothing is added and the footer is just closed.
                        if (bean.getData().getMessage().equals("没有数据啦")) {
                            HotLiveActivity.this.showMessage("没有数据啦");
                            xRecyclerView.loadMoreComplete();
                        } else {
                            for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                                HotLiveBean.DataBean.InfoBean bean = new HotLiveBean.DataBean.InfoBean();
                                bean = HotLiveActivity.this.bean.getData().getInfo().get(i);
                                been1.add(bean);
                            }
                            // The rows go through the adapter's addData, not straight into been.
                            adapter.addData(been1);
                            xRecyclerView.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Rolls the page back so that a retry asks for the same page. For example,
                        // if page 2 fails, the counter returns to 1 and the next pull requests 2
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
        });
    }

    @Override
    public void initData() {
        /*获取本地用户id*/
        uid = getSharedPreferences("did", 0).getString("did", "");
        // uid is read from preferences before these handlers are built; they read the field when
        // tapped, so a refresh sees the same value.
        xListOnItemClickListener = new XListOnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                Intent intent = new Intent(HotLiveActivity.this, HotLiveDetailActivity.class);
                // The detail screen receives the row's jid under the extra key "lid".
                intent.putExtra("lid", been.get(pos).getJid());
                startActivity(intent);
            }
        };   //点击回调
        // Follows or unfollows the author of the tapped row; the author is identified by the row's
        // uid and type.
        textGuanClick = new HotLiveAdapter.TextGuanClick() {
            @Override
            public void textguanClick(final int position) {
                if (uid.length() < 1) {
                    showMessage("请先登录");
                } else {
                    // "1" means the row's author is already followed, so this branch expects a
                    // cancellation reply.
                    if (been.get(position).getIs_follow().equals("1")) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("from_user_id", uid);
                        map.put("from_type", "2");
                        map.put("to_user_id", been.get(position).getUid());
                        map.put("to_type", been.get(position).getType());
                        // Both branches post the same parameters to the same endpoint; the reply
                        // text decides whether the local flag becomes "0" or "1".
                        XUtil.Post("http://api.clinic.example/follow/for-create", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                                /*判断是否取消成功*/
                                if (msgBean.getData().getInfo().equals("取消成功")) {
                                    showMessage("取消成功");
                                    // Every row with the same author uid is updated, so all of
                                    // that author's broadcasts show the same follow state.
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
                        // Not followed yet: the same request is sent, and the reply is expected to
                        // confirm a follow.
                        Map<String, Object> map = new HashMap<>();
                        map.put("from_user_id", uid);
                        map.put("from_type", "2");
                        map.put("to_user_id", been.get(position).getUid());
                        map.put("to_type", been.get(position).getType());
                        XUtil.Post("http://api.clinic.example/follow/for-create", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                                /*判断是否关注成功*/
                                HotLiveActivity.this.showMessage(msgBean.getData().getInfo());
                                // An empty message means no error; any non-empty message is shown
                                // to the user and no row changes.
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
        // Collects or uncollects the tapped broadcast, identified by its jid. Unlike follows, only
        // the tapped row changes.
        textCollClick = new HotLiveAdapter.TextCollClick() {
            @Override
            public void textcollClick(final int position) {
                if (uid.length() < 1) {
                    showMessage("请先登录");
                } else {
                    // "1" means the broadcast is already collected, so a success here is treated
                    // as a removal.
                    if (been.get(position).getIs_collection().equals("1")) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("user_id", uid);
                        map.put("type", "2");
                        map.put("passivity_id", been.get(position).getJid());
                        map.put("passivity_type", "8");

                        XUtil.Post("http://api.clinic.example/collection/create", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                                // Success is read from the reply's success string, not from its
                                // info text as in the follow handler.
                                if (msgBean.getSuccess().equals("true")) {
                                    showMessage("取消成功");
                                    been.get(position).setIs_collection("0");
                                    // The collection count is stored as a string, so it is parsed,
                                    // decremented and written back; for example, "12" becomes
                                    // "11".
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
                        // Not collected yet: on success the flag becomes "1" and the count goes up
                        // by one.
                        Map<String, Object> map = new HashMap<>();
                        map.put("user_id", uid);
                        map.put("type", "2");
                        map.put("passivity_id", been.get(position).getJid());
                        map.put("passivity_type", "8");
                        XUtil.Post("http://api.clinic.example/collection/create", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                                if (msgBean.getSuccess().equals("true")) {
                                    showMessage("收藏成功");
                                    been.get(position).setIs_collection("1");
                                    // For example, a count of "7" becomes "8" after a successful
                                    // collect.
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
        // Likes or unlikes the tapped broadcast. This is the only handler that also opens the
        // password login screen when there is no user id.
        zanClick = new HotLiveAdapter.ZanClick() {
            @Override
            public void zanClick(final int position) {
                if (uid.length() < 1) {
                    showMessage("请先登录");
                    startActivity(new Intent(HotLiveActivity.this, PasswordLoginActivity.class));
                } else {
                    if (been.get(position).getIs_like().equals("1")) {

                        // Each branch shows a progress dialog before posting. onSuccess and
                        // onError both hide it; onCancelled does not.
                        showProgressDialog();
                        Map<String, Object> map = new HashMap<>();
                        map.put("user_id", uid);
                        map.put("type", "2");
                        map.put("lid", been.get(position).getJid());
                        // The like request sends the row's jid under the key "lid", the same way
                        // the detail screen receives it.
                        XUtil.Post("http://api.clinic.example/hot/for-live-like", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                                if (msgBean.getSuccess().equals("true")) {
                                    showMessage("取消成功");
                                    been.get(position).setIs_like("0");
                                    // The liker count is parsed from its string and reduced by
                                    // one; for example, "5" becomes "4".
                                    been.get(position).setLiker(String.valueOf(Integer.valueOf(been.get(position).getLiker()) - 1));
                                    adapter.notifyDataSetChanged();
                                } else {
                                    showMessage("取消失败");
                                }
                                hideProgressDialog();
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                hideProgressDialog();
                            }

                            @Override
                            public void onCancelled(CancelledException cex) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        });
                    } else {
                        // Not liked yet: the same request is sent, and a success sets the flag to
                        // "1".
                        showProgressDialog();
                        Map<String, Object> map = new HashMap<>();
                        map.put("user_id", uid);
                        map.put("type", "2");
                        map.put("lid", been.get(position).getJid());
                        XUtil.Post("http://api.clinic.example/hot/for-live-like", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                                if (msgBean.getSuccess().equals("true")) {
                                    showMessage("点赞成功");
                                    been.get(position).setIs_like("1");
                                    // For example, a liker count of "5" becomes "6" after a
                                    // successful like.
                                    been.get(position).setLiker(String.valueOf(Integer.valueOf(been.get(position).getLiker()) + 1));
                                    adapter.notifyDataSetChanged();
                                } else {
                                    showMessage("点赞失败");
                                }
                                hideProgressDialog();
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                hideProgressDialog();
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
        // Tapping an avatar opens the doctor detail screen with the row's uid passed as "did".
        topClickListener = new TopClickListener() {
            @Override
            public void topClickListen(int pos) {
                Intent intent = new Intent(HotLiveActivity.this, DoctorDetailActivity.class);
                intent.putExtra("did", been.get(pos).getUid());
                startActivity(intent);
            }
        };
        // The list is created only after all the listeners exist, because the adapter constructor
        // takes both the list and the listeners.
        been = new ArrayList<HotLiveBean.DataBean.InfoBean>();
        //初始化适配器
        adapter = new HotLiveAdapter(this, been, xListOnItemClickListener, textCollClick, textGuanClick, zanClick, topClickListener);
        //绑定适配器
        xRecyclerView.setAdapter(adapter);
        // Same parameter rule as refresh: null when logged out, otherwise user_id with type "2",
        // and no page key.
        Map<String, Object> map = new HashMap<>();
        if (uid.length() < 1) {
            map = null;
        } else {
            map.put("user_id", uid);
            map.put("type", "2");
        }
        // The first page load. Unlike refresh, it has no spinner to stop and ignores failures.
        XUtil.Post("http://api.clinic.example/hot/for-free-live-all", map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                bean = new Gson().fromJson(result, HotLiveBean.class);
                for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                    HotLiveBean.DataBean.InfoBean bean = new HotLiveBean.DataBean.InfoBean();
                    bean = HotLiveActivity.this.bean.getData().getInfo().get(i);
                    been.add(bean);
                }
                // The adapter already holds been, so a redraw is enough once the rows are
                // appended.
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


    /**
     * 初始化标题
     */
    private void initTitle() {
        // Binds the back area, which closes this screen, and sets the title text.
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl_back);
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setImageResource(R.mipmap.img_back);
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleTv = (TextView) findViewById(R.id.title);

        // This default title stays unless the launching intent supplies a non-empty "title" extra,
        // which replaces it.
        titleTv.setText("手术直播");
        //设置标题
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }

    }
}
