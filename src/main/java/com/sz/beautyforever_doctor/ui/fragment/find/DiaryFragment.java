/*
 * Shows a vertical list of posts fetched by POST from the URL in the fragment's arguments. Each
 * post has follow, collect and like toggles, and the list supports pull-to-refresh and paging.
 * initData reads the stored did, builds the click callbacks, creates the shared list been and its
 * adapter, and sends the first request. getRefresh repeats that first request from page 0, and
 * load fetches the next page and appends it through the adapter. The sign argument picks the
 * request parameters and whether the empty view is driven. A local broadcast whose data extra is
 * "refresh2" triggers getRefresh; its receiver lives from onAttach to onDetach.
 */
package com.sz.beautyforever_doctor.ui.fragment.find;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.adapter.viewholder.HomeFragmentAdapter;
import com.sz.beautyforever_doctor.adapter.viewholder.TopClickListener;
import com.sz.beautyforever_doctor.adapter.viewholder.XListOnItemClickListener2;
import com.sz.beautyforever_doctor.base.FatherFragment;
import com.sz.beautyforever_doctor.ui.activity.myTopic.TopicDetailActivity;
import com.sz.beautyforever_doctor.ui.activity.userMain.UserMainActivity;
import com.sz.beautyforever_doctor.ui.login.MsgBean;
import com.sz.beautyforever_doctor.ui.login.PhoneLoginActivity;
import com.sz.beautyforever_doctor.util.XUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

public class DiaryFragment extends FatherFragment {
    /**
     * Endpoint read from the arguments; the first load, getRefresh and load all POST to it.
     */
    private String url;
    private XRecyclerView xRecyclerView;
    private HomeFragmentAdapter adapter;
    /**
     * Last parsed list response; every list callback overwrites it.
     */
    private FindBean bean;
    /**
     * "0" and "1" request without a uid parameter, and any other value is sent as the uid
     * parameter; only "1" toggles llNoNote.
     */
    private String sign;
    private LinearLayout llNoNote;
    private String status;
    /**
     * Backing list shared by reference with the adapter; click handlers read and mutate its
     * entries by adapter position and then notify. It is created in initData, and getRefresh and
     * every handler assume it exists.
     */
    private List<FindBean.DataBean.InfoBean> been;
    private XListOnItemClickListener2 xListOnItemClickListener2;
    private HomeFragmentAdapter.GuanClick guanClick;//关注
    private HomeFragmentAdapter.CollClick collClick;//收藏
    private HomeFragmentAdapter.ZanClick zanClick;//点赞
    /**
     * Id read from the "did" preferences; an empty string means not logged in, which blocks the
     * item actions and drops user_id and type from list requests.
     */
    private String uid = "";
    /**
     * Page index: the first load and getRefresh send no page parameter and reset it to 0, so the
     * first load calls load makes after that ask for page "1".
     */
    private int page = 0;
    private TopClickListener topClickListener;
    /**
     * Registered in onAttach and unregistered in onDetach, so refresh broadcasts only reach an
     * attached fragment.
     */
    private BroadcastReceiver mItemViewListClickReceiver;

    /**
     * initData reads both keys back from getArguments, so an instance built without these
     * arguments has no bundle to read.
     */
    public static Fragment createFragment(String url, String sign) {
        Fragment fragment = new DiaryFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("sign", sign);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_find_diary;
    }

    @Override
    public void initView(View view) {
        // initData uses xRecyclerView and llNoNote directly, so these lookups must have run before
        // it.
        xRecyclerView = (XRecyclerView) findView(R.id.diary_recy, view);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(manager);
        llNoNote = (LinearLayout) findView(R.id.ll_no_note, view);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registered on the app-local broadcast manager, so only in-process broadcasts with the
        // action below reach the receiver.
        LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(getActivity());// 创建过滤器，并指定action，使之用于接收同action的广播
        IntentFilter mItemViewListClickFilter = new IntentFilter();
        mItemViewListClickFilter.addAction("android.intent.action.CART_BROADCAST");
        mItemViewListClickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                {
                    //这里判断收到的广播类型
                    if (intent.getStringExtra("data").equals("refresh2")) {//刷新
                        // Clears the list and reloads from the first page, the same path a
                        // pull-down gesture takes.
                        getRefresh();
                    }
                }
            }
        };
        mLocalBroadcastManager.registerReceiver(mItemViewListClickReceiver, mItemViewListClickFilter);
    }

    @Override
    public void onDetach() {
        // The null check and the reset below keep a repeated detach from unregistering twice.
        if (mItemViewListClickReceiver != null) {
            // getInstance returns the same per-process manager used in onAttach, which is required
            // for the unregister to match the registration.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mItemViewListClickReceiver);
            mItemViewListClickReceiver = null;
        }
        super.onDetach();
    }

    /**
     * Resets paging, empties the shared list in place, binds a fresh adapter over it, rebuilds the
     * request parameters the way initData does, and appends the first page. Unlike the first load,
     * it ends with the pull-to-refresh indicator rather than the progress dialog.
     */
    public void getRefresh() {
        page = 0;
        // Clearing in place keeps the same list object that the click handlers index into.
        been.clear();

        // A new adapter over the same list; later load calls append through this instance.
        adapter = new HomeFragmentAdapter(context, xListOnItemClickListener2, been, guanClick, collClick, zanClick, topClickListener);
        xRecyclerView.setAdapter(adapter);
        Map<String, Object> map = new HashMap<>();
        // With no login, sign "0" or "1" sends no map and other signs send only uid=sign. With a
        // login, user_id and type "2" are added. For example, uid "15" and sign "7" give {uid:"7",
        // user_id:"15", type:"2"}.
        if (uid.length() < 1) {
            if (sign.equals("0") || sign.equals("1")) {
                // Sends no map at all rather than an empty one.
                map = null;
            } else {
                map.put("uid", sign);
            }
        } else {
            if (sign.equals("0") || sign.equals("1")) {
                map.put("user_id", uid);
                map.put("type", "2");
            } else {
                map.put("uid", sign);
                map.put("user_id", uid);
                map.put("type", "2");
            }
        }
        // No page parameter is sent here; load adds one.
        XUtil.Post(url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                bean = new Gson().fromJson(result, FindBean.class);
                // Only sign "1" drives the empty view; other signs keep the GONE state set in
                // initData.
                if (sign.equals("1")) {
                    if (bean.getData().getInfo().size() < 1) {
                        llNoNote.setVisibility(View.VISIBLE);
                    } else {
                        llNoNote.setVisibility(View.GONE);
                    }
                }
                // Fills the list that was cleared before the request.
                for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                    FindBean.DataBean.InfoBean info = new FindBean.DataBean.InfoBean();
                    info = bean.getData().getInfo().get(i);
                    been.add(info);
                }
                adapter.notifyDataSetChanged();
                // Stops the pull-to-refresh animation; onError does the same so the header never
                // stays spinning after a failure.
                xRecyclerView.refreshComplete();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // After a failure the list stays empty, since it was cleared before the request.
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
        // The login id lives in the private preferences file "did" under the key "did".
        SharedPreferences sharedPreferences = context.getSharedPreferences("did", Context.MODE_PRIVATE);
        uid = sharedPreferences.getString("did", "");
        Bundle bundle = getArguments();
        this.url = bundle.getString("url");
        Log.e("urllll", url);
        this.sign = bundle.getString("sign");
        // For user-specific signs the empty view is hidden once here and never shown again,
        // because only sign "1" updates it.
        if (!sign.equals("0") && !sign.equals("1")) {
            llNoNote.setVisibility(View.GONE);
        }
        // Opens the post detail for the tapped item, passing its cid as "cid".
        xListOnItemClickListener2 = new XListOnItemClickListener2() {
            @Override
            public void onItemClick(int viewType, int pos) {
                startActivity(new Intent(context, TopicDetailActivity.class).putExtra("cid", been.get(pos).getCid()));
            }
        };
        // Follow toggle. Both branches post identical parameters to the same follow endpoint, and
        // the local state and counts change only according to the reply's info text. from_type is
        // always "2", and to_type is the item author's type.
        guanClick = new HomeFragmentAdapter.GuanClick() {
            @Override
            public void guanClick(int position) {
                // Without a login, the user is sent to the phone login screen and no request is
                // made.
                if (uid.length() < 1) {
                    showToast("请先登录");
                    startActivity(new Intent(context, PhoneLoginActivity.class));
                } else {
                    // Is_follow "1" means the author is already followed, so this branch expects
                    // the cancel reply.
                    if (been.get(position).getIs_follow().equals("1")) {

                        Map<String, Object> params = new HashMap<>();
                        params.put("from_user_id", uid);
                        params.put("from_type", "2");
                        params.put("to_user_id", been.get(position).getUid());
                        params.put("to_type", been.get(position).getType());
                        XUtil.Post("http://api.example/follow/for-create", params, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String o) {
                                MsgBean bean = new Gson().fromJson(o, MsgBean.class);
                                // Only this exact info text updates local state; any other reply
                                // leaves the list unchanged.
                                if (bean.getData().getInfo().equals("取消成功")) {
                                    showToast("取消成功");
                                    // One author can own several posts, so every item with the
                                    // same uid is flipped. For example, if posts 0 and 3 share uid
                                    // "9", tapping post 0 updates both.
                                    for (int i = 0; i < been.size(); i++) {
                                        if (been.get(position).getUid().equals(been.get(i).getUid())) {

                                            been.get(i).setIs_follow("0");
                                        }
                                        adapter.notifyDataSetChanged();
                                    }
                                    // Pushes the unfollowed state into UserMainActivity's static
                                    // fg and val fields, then calls its static gx().
                                    UserMainActivity.fg = "0";
                                    UserMainActivity.val = "+ 关注";
                                    UserMainActivity.gx();
                                }
                            }

                            @Override
                            public void onError(Throwable throwable, boolean b) {

                            }

                            @Override
                            public void onCancelled(CancelledException e) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        });


                    } else {

                        Map<String, Object> params = new HashMap<>();
                        params.put("from_user_id", uid);
                        params.put("from_type", "2");
                        params.put("to_user_id", been.get(position).getUid());
                        params.put("to_type", been.get(position).getType());
                        XUtil.Post("http://api.example/follow/for-create", params, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String o) {
                                MsgBean bean = new Gson().fromJson(o, MsgBean.class);
                                showToast(bean.getData().getInfo());
                                // An empty message means the request was accepted; a non-empty
                                // message is shown instead and the local state stays as it was.
                                if (bean.getData().getMessage().length() < 1) {
                                    if (bean.getData().getInfo().equals("关注成功")) {
                                        showToast("关注成功");
                                        for (int i = 0; i < been.size(); i++) {
                                            if (been.get(position).getUid().equals(been.get(i).getUid())) {

                                                // Marks every post by this author as followed, as in
                                                // the cancel path.
                                                been.get(i).setIs_follow("1");
                                            }
                                            adapter.notifyDataSetChanged();
                                        }
                                        // Mirrors the followed state into UserMainActivity's
                                        // static fields before calling gx().
                                        UserMainActivity.fg = "1";
                                        UserMainActivity.val = "已关注";
                                        UserMainActivity.gx();
                                    }
                                } else {
                                    showToast(bean.getData().getMessage());
                                }
                            }

                            @Override
                            public void onError(Throwable throwable, boolean b) {

                            }

                            @Override
                            public void onCancelled(CancelledException e) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        });
                    }
                }
            }
        };
        // Collect toggle. Both branches post the same parameters to the collection endpoint, and
        // the item's current Is_collection value picks which local update a "true" success
        // applies.
        collClick = new HomeFragmentAdapter.CollClick() {
            @Override
            public void collClick(int position) {
                if (uid.length() < 1) {
                    showToast("请先登录");
                    startActivity(new Intent(context, PhoneLoginActivity.class));
                } else {
                    if (been.get(position).getIs_collection().equals("1")) {

                        Map<String, Object> params = new HashMap<>();
                        params.put("user_id", uid);
                        params.put("type", "2");
                        // The collected object is the post, identified by its cid with
                        // passivity_type "2".
                        params.put("passivity_id", been.get(position).getCid());
                        params.put("passivity_type", "2");
                        XUtil.Post("http://api.example/collection/create", params, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String o) {
                                MsgBean bean = new Gson().fromJson(o, MsgBean.class);
                                if (bean.getSuccess().equals("true")) {
                                    showToast("取消成功");
                                    // Only the tapped item changes here; unlike follow, no other
                                    // posts share this state.
                                    been.get(position).setIs_collection("0");
                                    // The count is kept as a string, parsed, decremented and
                                    // stored back, for example "12" becomes "11"; the server value
                                    // must be a plain decimal integer.
                                    been.get(position).setCollections(String.valueOf(Integer.valueOf(been.get(position).getCollections()) - 1));
                                    adapter.notifyDataSetChanged();
                                } else {
                                    showToast("取消失败");
                                }

                            }

                            @Override
                            public void onError(Throwable throwable, boolean b) {

                            }

                            @Override
                            public void onCancelled(CancelledException e) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        });

                    } else {

                        Map<String, Object> params = new HashMap<>();
                        params.put("user_id", uid);
                        params.put("type", "2");
                        params.put("passivity_id", been.get(position).getCid());
                        params.put("passivity_type", "2");
                        XUtil.Post("http://api.example/collection/create", params, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String o) {
                                MsgBean bean = new Gson().fromJson(o, MsgBean.class);
                                if (bean.getSuccess().equals("true")) {
                                    showToast("收藏成功");
                                    // Marks the post collected and raises its count, for example
                                    // "12" becomes "13".
                                    been.get(position).setIs_collection("1");
                                    been.get(position).setCollections(String.valueOf(Integer.valueOf(been.get(position).getCollections()) + 1));
                                    adapter.notifyDataSetChanged();
                                } else {
                                    showToast("收藏失败");
                                }
                            }

                            @Override
                            public void onError(Throwable throwable, boolean b) {

                            }

                            @Override
                            public void onCancelled(CancelledException e) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        });
                    }
                }
            }
        };
        // Like toggle for the post's cid. A progress dialog is shown before each request and
        // hidden in both onSuccess and onError. The current Is_like value picks between the unlike
        // and like updates.
        zanClick = new HomeFragmentAdapter.ZanClick() {
            @Override
            public void zanClick(int position) {
                if (uid.length() < 1) {
                    showToast("请先登录");
                    startActivity(new Intent(context, PhoneLoginActivity.class));
                } else {
                    if (been.get(position).getIs_like().equals("1")) {
                        showProgressDialog();
                        Map<String, Object> params = new HashMap<>();
                        params.put("user_id", uid);
                        params.put("type", "2");
                        // Likes are keyed by post cid together with the viewer's user_id and type
                        // "2".
                        params.put("cid", been.get(position).getCid());
                        XUtil.Post("http://api.example/card/for-like", params, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String o) {
                                MsgBean bean = new Gson().fromJson(o, MsgBean.class);
                                if (bean.getSuccess().equals("true")) {
                                    showToast("取消成功");
                                    been.get(position).setIs_like("0");
                                    // The like count string is decremented, for example "5"
                                    // becomes "4".
                                    been.get(position).setLiker(String.valueOf(Integer.valueOf(been.get(position).getLiker()) - 1));
                                    adapter.notifyDataSetChanged();
                                } else {
                                    showToast("取消失败");
                                }
                                hideProgressDialog();
                            }

                            @Override
                            public void onError(Throwable throwable, boolean b) {
                                hideProgressDialog();
                            }

                            @Override
                            public void onCancelled(CancelledException e) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        });

                    } else {
                        showProgressDialog();

                        Map<String, Object> params = new HashMap<>();
                        params.put("user_id", uid);
                        params.put("type", "2");
                        params.put("cid", been.get(position).getCid());
                        XUtil.Post("http://api.example/card/for-like", params, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String o) {
                                MsgBean bean = new Gson().fromJson(o, MsgBean.class);
                                if (bean.getSuccess().equals("true")) {
                                    showToast("点赞成功");
                                    been.get(position).setIs_like("1");
                                    // The like count string is incremented, for example "5"
                                    // becomes "6".
                                    been.get(position).setLiker(String.valueOf(Integer.valueOf(been.get(position).getLiker()) + 1));
                                    adapter.notifyDataSetChanged();
                                } else {
                                    showToast("点赞失败");
                                }
                                hideProgressDialog();
                            }

                            @Override
                            public void onError(Throwable throwable, boolean b) {
                                hideProgressDialog();
                            }

                            @Override
                            public void onCancelled(CancelledException e) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        });
                    }
                }
            }
        };
        // Tapping an item's top area opens the author's profile, passing the author uid as "user".
        topClickListener = new TopClickListener() {
            @Override
            public void topClickListen(int pos) {
                startActivity(new Intent(context, UserMainActivity.class).putExtra("user", been.get(pos).getUid()));
            }
        };
        // The list is created only after the callbacks, which is fine because they read been only
        // when a click arrives.
        been = new ArrayList<>();


        // The first adapter, bound to the shared list; getRefresh later replaces it.
        adapter = new HomeFragmentAdapter(context, xListOnItemClickListener2, been, guanClick, collClick, zanClick, topClickListener);
        xRecyclerView.setAdapter(adapter);
        // Builds the same parameter table as getRefresh: no map for an anonymous user with sign
        // "0" or "1", otherwise uid and/or user_id with type.
        Map<String, Object> map = new HashMap<>();
        if (uid.length() < 1) {
            if (sign.equals("0") || sign.equals("1")) {
                map = null;
            } else {
                map.put("uid", sign);
            }
        } else {
            if (sign.equals("0") || sign.equals("1")) {
                map.put("user_id", uid);
                map.put("type", "2");
            } else {
                map.put("uid", sign);
                map.put("user_id", uid);
                map.put("type", "2");
            }
        }
        // The first load blocks with a progress dialog, whereas refresh and paging use the list's
        // own indicators.
        showProgressDialog();
        XUtil.Post(url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                bean = new Gson().fromJson(result, FindBean.class);
                if (sign.equals("1")) {
                    if (bean.getData().getInfo().size() < 1) {
                        llNoNote.setVisibility(View.VISIBLE);
                    } else {
                        llNoNote.setVisibility(View.GONE);
                    }
                }
                // Items are appended to been, so they appear after any that a fast refresh may
                // already have added.
                for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                    FindBean.DataBean.InfoBean info = new FindBean.DataBean.InfoBean();
                    info = bean.getData().getInfo().get(i);
                    been.add(info);
                }
                adapter.notifyDataSetChanged();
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


        // Pulling down calls getRefresh, and reaching the end calls load.
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                getRefresh();
            }

            @Override
            public void onLoadMore() {
                load();
            }
        });
    }

    /**
     * Advances page before building the request, so each load asks for the next page. Replies go
     * to a page-local list that is passed to adapter.addData rather than added to been here.
     */
    private void load() {
        page++;
        List<FindBean.DataBean.InfoBean> been1 = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        // The map is never null here; an anonymous user with sign "0" on page 2 sends just
        // {page:"2"}.
        if (uid.length() < 1) {
            if (sign.equals("0") || sign.equals("1")) {
                map.put("page", String.valueOf(page));
            } else {
                map.put("uid", sign);
                map.put("page", String.valueOf(page));
            }
        } else {
            if (sign.equals("0") || sign.equals("1")) {
                map.put("user_id", uid);
                map.put("type", "2");
                map.put("page", String.valueOf(page));
            } else {
                map.put("uid", sign);
                map.put("user_id", uid);
                map.put("type", "2");
                map.put("page", String.valueOf(page));
            }
        }
        XUtil.Post(url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                bean = new Gson().fromJson(result, FindBean.class);
                if (sign.equals("1")) {
                    if (bean.getData().getInfo().size() < 1) {
                        llNoNote.setVisibility(View.VISIBLE);
                    } else {
                        llNoNote.setVisibility(View.GONE);
                    }
                }
                // This server message marks the end of the data: a toast is shown, the footer is
                // stopped and nothing is appended.
                if (bean.getData().getMessage().equals("没有数据啦")) {
                    showToast("没有数据啦");
                    xRecyclerView.loadMoreComplete();
                } else {
                    // Items are appended only when success is "true"; otherwise a failure toast is
                    // shown.
                    if (bean.getSuccess().equals("true")) {
                        for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                            FindBean.DataBean.InfoBean info = new FindBean.DataBean.InfoBean();
                            info = bean.getData().getInfo().get(i);
                            been1.add(info);
                        }
                        adapter.addData(been1);
                        xRecyclerView.loadMoreComplete();
                    } else {
                        showToast("加载失败");
                    }
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Rolls the page back so the next scroll retries it; for example, if page 3 fails,
                // page returns to 2 and the next load asks for 3 again.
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
}
