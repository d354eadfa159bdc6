/*
 * Shows a vertically scrolling, paged list of items fetched from a server, with the request url, a
 * key value and a mode string passed in through the fragment arguments that createFragment builds.
 * initData reads those arguments, builds the click handlers the adapter needs, binds the shared
 * list been to a BaikeAnliAdapter and posts the first request. Pull-to-refresh and a local
 * broadcast carrying "refresh" both go through getRefresh, which clears the list and reloads it
 * from the start, while load-more appends later pages. The static HomeFragment.uid decides whether
 * requests also carry user_id and type. Every follow, collection and like handler edits items in
 * been in place and then notifies the adapter. initData relies on xRecyclerView having already
 * been found by initView.
 */
package com.sz.beautyforever_doctor.ui.fragment.home.tag;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.adapter.viewholder.TopClickListener;
import com.sz.beautyforever_doctor.adapter.viewholder.XListOnItemClickListener2;
import com.sz.beautyforever_doctor.base.FatherFragment;
import com.sz.beautyforever_doctor.ui.activity.live.liveDetail.VideoActivity;
import com.sz.beautyforever_doctor.ui.activity.searchBaike.BaikeAnliAdapter;
import com.sz.beautyforever_doctor.ui.activity.searchBaike.BaikeAnliBean;
import com.sz.beautyforever_doctor.ui.activity.seeNote.NoteDetailActivity;
import com.sz.beautyforever_doctor.ui.activity.userMain.UserMainActivity;
import com.sz.beautyforever_doctor.ui.fragment.home.HomeFragment;
import com.sz.beautyforever_doctor.ui.login.MsgBean;
import com.sz.beautyforever_doctor.ui.login.PasswordLoginActivity;
import com.sz.beautyforever_doctor.util.XUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * been is the single backing list for the adapter, and every click handler indexes into it by the
 * position the adapter reports.
 */
public class TagFragment extends FatherFragment {
    /**
     * Holds the most recently parsed list response. Each list callback overwrites it, so it
     * reflects whichever reply arrived last.
     */
    private BaikeAnliBean bean;
    /**
     * These are copied from the fragment arguments in initData. A type of "1" sends sign as the
     * uid parameter, and any other type sends it as the name parameter.
     */
    private String url, sign, type;
    private BaikeAnliAdapter adapter;
    private List<BaikeAnliBean.DataBean.InfoBean> been;
    private XRecyclerView xRecyclerView;
    private XListOnItemClickListener2 xListOnItemClickListener2;
    /**
     * Zero-based page counter. The first and refresh requests send no page parameter, and
     * load-more increments before sending, so the first load-more asks for page 1.
     */
    private int page = 0;
    private String status;
    private BaikeAnliAdapter.TextGuanClick textGuanClick;
    private BaikeAnliAdapter.TextCollClick textCollClick;
    private BaikeAnliAdapter.ZanClick zanClick;
    private BaikeAnliAdapter.VideoClick videoClick;
    private TopClickListener topClickListener;
    /**
     * Registered in onAttach and released in onDetach, so each attach has one receiver listening
     * for reload requests.
     */
    private BroadcastReceiver mItemViewListClickReceiver;

    /**
     * Packs the three strings under the keys "url", "sign" and "type", which initData reads back.
     * Because they travel as fragment arguments, Android keeps them when it re-creates the
     * fragment.
     */
    public static Fragment createFragment(String url_, String sign_, String type_) {
        Fragment fragment = new TagFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url_);
        bundle.putString("sign", sign_);
        bundle.putString("type", type_);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int setLayout() {
        // Reuses the fragment_note layout; its ll_no_note empty view is hidden in initView.
        return R.layout.fragment_note;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A local broadcast is delivered only within this app process, so only in-app senders of
        // the CART_BROADCAST action can trigger the reload.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.CART_BROADCAST");
        mItemViewListClickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The receiver expects a "data" string extra. Only the value "refresh" causes a
                // reload, and any other value is ignored.
                if (intent.getStringExtra("data").equals("refresh")) {
                    getRefresh();
                }

            }
        };
        localBroadcastManager.registerReceiver(mItemViewListClickReceiver, intentFilter);

    }

    @Override
    public void onDetach() {
        // The null check and the reset make a repeated onDetach do nothing, because no receiver
        // remains registered.
        if (mItemViewListClickReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mItemViewListClickReceiver);
            mItemViewListClickReceiver = null;
        }
        super.onDetach();
    }

    @Override
    public void initView(View view) {
        // The empty-state view is always hidden here, and nothing in this class makes it visible
        // again.
        findView(R.id.ll_no_note, view).setVisibility(View.GONE);
        xRecyclerView = findView(R.id.find_note_recy, view);
        // A vertical linear layout stacks the items one per row.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(manager);


    }

    /**
     * Reloads from the start. It resets page to 0, clears been, and sets a new adapter over that
     * same list instance. It then posts the same parameters initData uses, with no page parameter.
     * been is created in initData, so this method must not be called before initData has run.
     */
    public void getRefresh() {
        page = 0;
        been.clear();
        adapter = new BaikeAnliAdapter(context, been, xListOnItemClickListener2, textGuanClick, textCollClick, zanClick, topClickListener, videoClick);
        xRecyclerView.setAdapter(adapter);
        Map<String, Object> params = new HashMap<>();
        // An empty HomeFragment.uid is the logged-out case, and only the uid or name key is sent.
        // When logged in, user_id and a request type of "2" are added; for example, type "1", sign
        // "42" and uid "7" send uid=42, user_id=7 and type=2.
        if (HomeFragment.uid.length() < 1) {
            if (type.equals("1")) {
                params.put("uid", sign);
            } else {
                params.put("name", sign);
            }
        } else {
            if (type.equals("1")) {
                params.put("uid", sign);
                params.put("user_id", HomeFragment.uid);
                params.put("type", "2");
            } else {
                params.put("name", sign);
                params.put("user_id", HomeFragment.uid);
                params.put("type", "2");
            }
        }
        XUtil.Post(url, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                bean = new Gson().fromJson(result, BaikeAnliBean.class);
                // success is compared as a string, and only "true" appends items. refreshComplete
                // is called on both branches, so the pull-to-refresh indicator stops either way.
                if (bean.getSuccess().equals("true")) {
                    // Appends each returned item in server order to been, which the adapter reads
                    // directly.
                    for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                        BaikeAnliBean.DataBean.InfoBean infoBean = new BaikeAnliBean.DataBean.InfoBean();
                        infoBean = bean.getData().getInfo().get(i);
                        been.add(infoBean);
                    }
                    adapter.notifyDataSetChanged();
                    xRecyclerView.refreshComplete();
                } else {
                    xRecyclerView.refreshComplete();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure also ends the refresh indicator. been stays empty because it
                // was cleared before the request was sent.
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
    public void initData() {
        // Expects the argument bundle set by createFragment. The url is also written to the log at
        // error level.
        Bundle bundle = getArguments();
        url = bundle.getString("url");
        type = bundle.getString("type");
        Log.e("urllll", url);
        sign = bundle.getString("sign");

        // Tapping a row opens NoteDetailActivity and passes the item's jid as the "cid" extra.
        xListOnItemClickListener2 = new XListOnItemClickListener2() {
            @Override
            public void onItemClick(int viewtype, int pos) {
                startActivity(new Intent(context, NoteDetailActivity.class).putExtra("cid", been.get(pos).getJid()));
            }


        };
        //添加关注
        textGuanClick = new BaikeAnliAdapter.TextGuanClick() {
            // Both branches post identical parameters to the same follow endpoint, so which action
            // happens is left to the server. The client uses is_follow only to decide which reply
            // text counts as success and how to update rows.
            @Override
            public void textguanClick(final int position) {
                // A logged-out tap only shows the "please log in first" toast here. The like
                // handler also opens the login screen.
                if (HomeFragment.uid.length() < 1) {
                    showToast("请先登录");
                } else {

                    // An is_follow of "1" is the followed state, so this branch expects an
                    // unfollow reply and sets rows back to "0".
                    if (been.get(position).getIs_follow().equals("1")) {
                        Map<String, Object> params2 = new HashMap<>();
                        params2.put("from_user_id", HomeFragment.uid);
                        params2.put("from_type", "2");
                        params2.put("to_user_id", been.get(position).getUid());
                        params2.put("to_type", been.get(position).getType());
                        XUtil.Post("http://api.example/follow/for-create", params2, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                                String _result = msgBean.getData().getInfo();
                                // Only the info reply "取消成功" (cancel succeeded) changes anything.
                                // Any other reply is silently dropped, with no toast and no row
                                // update.
                                if (_result.equals("取消成功")) {
                                    showToast("取消成功");
                                    // Every row whose uid matches the tapped row's author is
                                    // marked unfollowed, because one author can appear in several
                                    // rows. notifyDataSetChanged runs on every pass of the loop.
                                    for (int i = 0; i < been.size(); i++) {
                                        if (been.get(position).getUid().equals(been.get(i).getUid())) {
                                            been.get(i).setIs_follow("0");
                                        }
                                        adapter.notifyDataSetChanged();
                                    }
                                    // The new follow state is mirrored into UserMainActivity's
                                    // static fg and val, and then its static gx is called.
                                    UserMainActivity.fg = "0";
                                    UserMainActivity.val = "+ 关注";
                                    UserMainActivity.gx();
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
                        Map<String, Object> params1 = new HashMap<>();
                        params1.put("from_user_id", HomeFragment.uid);
                        params1.put("from_type", "2");
                        params1.put("to_user_id", been.get(position).getUid());
                        params1.put("to_type", been.get(position).getType());
                        XUtil.Post("http://api.example/follow/for-create", params1, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                                String _result = msgBean.getData().getInfo();
                                // The server's info text is always toasted first, before any
                                // checks.
                                showToast(msgBean.getData().getInfo());
                                // An empty message field means no error. A non-empty message is
                                // toasted instead, and the rows stay unchanged.
                                if (msgBean.getData().getMessage().length() < 1) {
                                    // On the reply "关注成功" (follow succeeded), the same text is
                                    // toasted a second time and the rows are updated.
                                    if (_result.equals("关注成功")) {
                                        showToast("关注成功");
                                        // As in the unfollow branch, every row by the same author
                                        // is set to followed, not only the tapped one.
                                        for (int i = 0; i < been.size(); i++) {
                                            if (been.get(position).getUid().equals(been.get(i).getUid())) {
                                                been.get(i).setIs_follow("1");
                                            }
                                            adapter.notifyDataSetChanged();
                                        }
                                        // Pushes the followed state, with the label "已关注", into
                                        // UserMainActivity's static fields before calling gx.
                                        UserMainActivity.fg = "1";
                                        UserMainActivity.val = "已关注";
                                        UserMainActivity.gx();
                                    }
                                } else {
                                    showToast(msgBean.getData().getMessage());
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
        textCollClick = new BaikeAnliAdapter.TextCollClick() {
            // Both branches post identical parameters, keyed by the note's jid with passivity_type
            // "1", to one collection endpoint. is_collection only decides which local update and
            // toast follow a "true" reply.
            @Override
            public void textcollClick(final int position) {
                if (HomeFragment.uid.length() < 1) {
                    showToast("请先登录");
                } else {
                    // An is_collection of "1" is the collected state, so a success here means the
                    // collection was removed.
                    if (been.get(position).getIs_collection().equals("1")) {
                        Map<String, Object> params2 = new HashMap<>();
                        params2.put("user_id", HomeFragment.uid);
                        params2.put("type", "2");
                        params2.put("passivity_id", been.get(position).getJid());
                        params2.put("passivity_type", "1");
                        XUtil.Post("http://api.example/collection/create", params2, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                                if (msgBean.getSuccess().equals("true")) {
                                    showToast("取消成功");
                                    been.get(position).setIs_collection("0");
                                    // The count is stored as a string, so it is parsed,
                                    // decremented and written back; for example, "12" becomes
                                    // "11". The new value is computed locally and is not read from
                                    // the server.
                                    been.get(position).setCollections(String.valueOf(Integer.valueOf(been.get(position).getCollections()) - 1));
                                    adapter.notifyDataSetChanged();
                                } else {
                                    showToast("取消失败");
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
                        Map<String, Object> params1 = new HashMap<>();
                        params1.put("user_id", HomeFragment.uid);
                        params1.put("type", "2");
                        params1.put("passivity_id", been.get(position).getJid());
                        params1.put("passivity_type", "1");
                        XUtil.Post("http://api.example/collection/create", params1, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                                if (msgBean.getSuccess().equals("true")) {
                                    showToast("收藏成功");
                                    been.get(position).setIs_collection("1");
                                    // Same string round trip as the removal branch, but
                                    // incremented; for example, "12" becomes "13".
                                    been.get(position).setCollections(String.valueOf(Integer.valueOf(been.get(position).getCollections()) + 1));
                                    adapter.notifyDataSetChanged();
                                } else {
                                    showToast("收藏失败");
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
        zanClick = new BaikeAnliAdapter.ZanClick() {
            // A logged-out tap shows the toast and also opens PasswordLoginActivity. When logged
            // in, a progress dialog is shown before posting the jid as cid to the like endpoint.
            @Override
            public void zanClick(final int position) {
                if (HomeFragment.uid.length() < 1) {
                    showToast("请先登录");
                    startActivity(new Intent(context, PasswordLoginActivity.class));
                } else {
                    // An is_like of "1" means the item is already liked, so a "true" reply here
                    // unlikes it.
                    if (been.get(position).getIs_like().equals("1")) {
                        showProgressDialog();
                        Map<String, Object> params2 = new HashMap<>();
                        params2.put("user_id", HomeFragment.uid);
                        params2.put("type", "2");
                        params2.put("cid", been.get(position).getJid());
                        XUtil.Post("http://api.example/diary/for-like", params2, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                                if (msgBean.getSuccess().equals("true")) {
                                    showToast("取消成功");
                                    been.get(position).setIs_like("0");
                                    // The liker count is kept as a string, so it is parsed and
                                    // decremented locally; for example, "5" becomes "4".
                                    been.get(position).setLiker(String.valueOf(Integer.valueOf(been.get(position).getLiker()) - 1));
                                    adapter.notifyDataSetChanged();
                                } else {
                                    showToast("取消失败");
                                }
                                // The dialog is hidden after either outcome of a reply that was
                                // received and parsed.
                                hideProgressDialog();
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                // On a network failure the dialog is hidden and the item is left
                                // untouched.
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
                        showProgressDialog();
                        Map<String, Object> params1 = new HashMap<>();
                        params1.put("user_id", HomeFragment.uid);
                        params1.put("type", "2");
                        params1.put("cid", been.get(position).getJid());
                        XUtil.Post("http://api.example/diary/for-like", params1, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                                if (msgBean.getSuccess().equals("true")) {
                                    showToast("点赞成功");
                                    been.get(position).setIs_like("1");
                                    // Increments the string like count locally; for example, "5"
                                    // becomes "6".
                                    been.get(position).setLiker(String.valueOf(Integer.valueOf(been.get(position).getLiker()) + 1));
                                    adapter.notifyDataSetChanged();
                                } else {
                                    showToast("点赞失败");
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

        // The url parameter the adapter passes in hides the fragment's own url field inside this
        // method, so the video screen gets the item's link.
        videoClick = new BaikeAnliAdapter.VideoClick() {
            @Override
            public void videoClick(int position, String url) {
                startActivity(new Intent(context, VideoActivity.class).putExtra("url", url));
            }
        };

        // Tapping the top area of a row opens that author's profile, passing the item's uid as the
        // "user" extra.
        topClickListener = new TopClickListener() {
            @Override
            public void topClickListen(final int pos) {
                startActivity(new Intent(context, UserMainActivity.class).putExtra("user", been.get(pos).getUid()));

            }
        };


        // Created once here and shared with every adapter. getRefresh clears this same instance
        // rather than replacing it, so the handlers keep indexing the live rows.
        been = new ArrayList<>();
        adapter = new BaikeAnliAdapter(context, been, xListOnItemClickListener2, textGuanClick, textCollClick, zanClick, topClickListener, videoClick);
        xRecyclerView.setAdapter(adapter);


        // The first load uses the same parameter rules as getRefresh and sends no page parameter.
        Map<String, Object> params = new HashMap<>();
        if (HomeFragment.uid.length() < 1) {
            if (type.equals("1")) {
                params.put("uid", sign);
            } else {
                params.put("name", sign);
            }
        } else {
            if (type.equals("1")) {
                params.put("uid", sign);
                params.put("user_id", HomeFragment.uid);
                params.put("type", "2");
            } else {
                params.put("name", sign);
                params.put("user_id", HomeFragment.uid);
                params.put("type", "2");
            }
        }
        XUtil.Post(url, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                bean = new Gson().fromJson(result, BaikeAnliBean.class);
                // Unlike getRefresh, this does not call refreshComplete, because no pull gesture
                // started this request.
                if (bean.getSuccess().equals("true")) {
                    for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                        BaikeAnliBean.DataBean.InfoBean infoBean = new BaikeAnliBean.DataBean.InfoBean();
                        infoBean = bean.getData().getInfo().get(i);
                        been.add(infoBean);
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            // Errors on the first load are ignored, and the list simply stays empty until a
            // refresh.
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


        // Pull-to-refresh reuses getRefresh, while scrolling to the end fetches the next page and
        // appends it.
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                getRefresh();
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request is sent, so the first load-more asks for page 1.
                // Only onError undoes the increment; any parsed reply keeps the new value.
                page = page + 1;
                Map<String, Object> params = new HashMap<>();
                // Same parameter rules as the first load, plus the page number as a string.
                if (HomeFragment.uid.length() < 1) {
                    if (type.equals("1")) {
                        params.put("uid", sign);
                        params.put("page", String.valueOf(page));
                    } else {
                        params.put("name", sign);
                        params.put("page", String.valueOf(page));
                    }
                } else {
                    if (type.equals("1")) {
                        params.put("uid", sign);
                        params.put("user_id", HomeFragment.uid);
                        params.put("type", "2");
                        params.put("page", String.valueOf(page));
                    } else {
                        params.put("name", sign);
                        params.put("user_id", HomeFragment.uid);
                        params.put("type", "2");
                        params.put("page", String.valueOf(page));
                    }
                }

                // Items for this page are gathered into a separate list and handed to
                // adapter.addData, instead of being added to been directly.
                final List<BaikeAnliBean.DataBean.InfoBean> been_ = new ArrayList<>();
                XUtil.Post(url, params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        bean = new Gson().fromJson(result, BaikeAnliBean.class);
                        // The end-of-list message "没有数据啦" (no more data) is checked before
                        // success. It produces a toast, ends the loading indicator and leaves page
                        // at its advanced value.
                        if (bean.getData().getMessage().equals("没有数据啦")) {
                            showToast("没有数据啦");
                            xRecyclerView.loadMoreComplete();
                        } else {
                            if (bean.getSuccess().equals("true")) {
                                for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                                    BaikeAnliBean.DataBean.InfoBean infoBean = new BaikeAnliBean.DataBean.InfoBean();
                                    infoBean = bean.getData().getInfo().get(i);
                                    been_.add(infoBean);
                                }
                                adapter.addData(been_);
                                xRecyclerView.loadMoreComplete();
                            } else {
                                xRecyclerView.loadMoreComplete();
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Steps the counter back so the next load-more asks for the same page
                        // again.
                        page = page - 1;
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
}
