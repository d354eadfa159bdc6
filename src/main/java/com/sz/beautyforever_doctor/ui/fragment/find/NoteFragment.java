/*
 * Shows a scrolling list of notes fetched from a URL passed in the fragment arguments, and lets
 * the user open a note, follow its author, like it, collect it or play its video. initData builds
 * the row click handlers, creates a NoteAdapter over the shared list been, and posts the first
 * request. Pull-to-refresh clears been and fetches again, and load-more asks for the next page
 * through load. Each follow, like and collection action posts to a fixed endpoint and, when the
 * reply reports success, flips that row's flag in been and redraws the adapter. The stored uid
 * decides whether requests carry user fields, and an empty uid blocks the follow, like and
 * collection actions.
 */
package com.sz.beautyforever_doctor.ui.fragment.find;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.adapter.viewholder.TopClickListener;
import com.sz.beautyforever_doctor.adapter.viewholder.XListOnItemClickListener2;
import com.sz.beautyforever_doctor.base.FatherFragment;
import com.sz.beautyforever_doctor.ui.activity.live.liveDetail.VideoActivity;
import com.sz.beautyforever_doctor.ui.activity.seeNote.NoteDetailActivity;
import com.sz.beautyforever_doctor.ui.activity.userMain.UserMainActivity;
import com.sz.beautyforever_doctor.ui.login.MsgBean;
import com.sz.beautyforever_doctor.ui.login.PhoneLoginActivity;
import com.sz.beautyforever_doctor.util.XUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * A list screen configured only through its argument Bundle. createFragment must be used so that
 * initData finds the URL and sign keys.
 */
public class NoteFragment extends FatherFragment {

    /**
     * Endpoint for the initial, refresh and paged requests, read from the "orderUrl" argument. Row
     * video clicks receive their own url parameter, which hides this field inside that handler.
     */
    private String url;
    /**
     * Empty-view mode. "1" hides the empty view at start, and "0" shows or hides it after each
     * reply by row count. Any other value leaves it as the layout set it.
     */
    private String sign;
    private XRecyclerView xRecyclerView;
    /**
     * Last parsed server reply, overwritten by every list request, refresh or page load.
     */
    private NoteBean bean;
    private NoteAdapter adapter;

    /**
     * User id read from preferences. An empty string means no user is stored, and every handler
     * tests length() < 1 to detect that.
     */
    private String uid = "";


    /**
     * Rows shown by the adapter. Click handlers index into this list by adapter position, so it
     * must stay the same object the adapter was built with.
     */
    private List<NoteBean.DataBean.InfoBean> been;
    /**
     * Empty-state view, toggled only when sign is "0".
     */
    private LinearLayout llNoNote;

    /**
     * Packs the list URL and sign into the argument Bundle that initData reads back under the same
     * keys "orderUrl" and "sign".
     */
    public static Fragment createFragment(String url, String sign) {
        Fragment fragment = new NoteFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orderUrl", url);
        bundle.putString("sign", sign);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_note;
    }

    @Override
    public void initView(View view) {
        xRecyclerView = (XRecyclerView) findView(R.id.find_note_recy, view);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(manager);
        llNoNote = (LinearLayout) findView(R.id.ll_no_note, view);

    }

    @Override
    public void initData() {
        // Reads key "did" from the "did" preferences file, defaulting to "" when nothing is saved.
        uid = context.getSharedPreferences("did", 0).getString("did", "");
        Bundle bundle = getArguments();
        url = bundle.getString("orderUrl");
        Log.e("urllll", url);
        sign = bundle.getString("sign");
        // With sign "1" the empty view is hidden up front, and the reply handlers never show it
        // again because they only act when sign is "0".
        if (sign.equals("1")) {
            llNoNote.setVisibility(View.GONE);
        }
        // All listeners are assigned before the adapter is built at the end of this method,
        // because the adapter receives them as constructor arguments.
        xListOnItemClickListener2 = new XListOnItemClickListener2() {
            @Override
            public void onItemClick(int viewType, int pos) {
                // Opens the note detail screen for the tapped row, passing that row's cid.
                startActivity(new Intent(context, NoteDetailActivity.class).putExtra("cid", been.get(pos).getCid()));
            }
        };
        // Follow toggle. Both branches post the same field set to the same for-create endpoint;
        // only the branch taken and the reply handling differ by the row's current is_follow
        // value.
        textGuanClick = new NoteAdapter.TextGuanClick() {
            @Override
            public void textguanClick(final int position, List<String> list, int type) {
                // With no stored uid the user is sent to phone login instead of posting anything.
                if (uid.length() < 1) {
                    showToast("请先登录");
                    startActivity(new Intent(context, PhoneLoginActivity.class));
                } else {
                    // "1" means the author is already followed, so this branch treats a matching
                    // reply as an unfollow.
                    if (been.get(position).getIs_follow().equals("1")) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("from_user_id", uid);
                        map.put("from_type", "2");
                        map.put("to_user_id", been.get(position).getUid());
                        map.put("to_type", been.get(position).getType());
                        XUtil.Post("http://api.example/follow/for-create", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                                // The local state changes only when the reply info equals this
                                // exact text; any other reply leaves the rows untouched and shows
                                // nothing.
                                if (msgBean.getData().getInfo().equals("取消成功")) {
                                    showToast("取消成功");
                                    // Every row by the same author is updated, not only the tapped
                                    // one, so all of that author's notes show the same follow
                                    // state. For example, if rows 0 and 3 share a uid, tapping row
                                    // 0 clears the flag on both.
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
                        XUtil.Post("http://api.example/follow/for-create", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                // The info text is always shown first; a matching success then
                                // shows a second toast.
                                MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                                showToast(msgBean.getData().getInfo());
                                // An empty message field is treated as no error; otherwise the
                                // message itself is shown and no flags change.
                                if (msgBean.getData().getMessage().length() < 1) {
                                    if (msgBean.getData().getInfo().equals("关注成功")) {
                                        showToast("关注成功");
                                        // As in the unfollow branch, the flag is set on every row
                                        // whose author uid matches the tapped row.
                                        for (int i = 0; i < been.size(); i++) {
                                            if (been.get(position).getUid().equals(been.get(i).getUid())) {
                                                been.get(i).setIs_follow("1");
                                            }
                                            adapter.notifyDataSetChanged();
                                        }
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
        initCollClick();

        // Like toggle. Both branches post the same user id, type "2" and note cid to for-like;
        // is_like decides whether a success reply is treated as an unlike or a like.
        zanClick = new NoteAdapter.ZanClick() {
            @Override
            public void zanClick(final int position) {
                // Without a uid only a toast is shown here; unlike the follow and collect
                // handlers, no login screen is opened.
                if (uid.length() < 1) {
                    showToast("请先登录");
                } else {
                    if (been.get(position).getIs_like().equals("1")) {
                        showProgressDialog();
                        Map<String, Object> map = new HashMap<>();
                        map.put("user_id", uid);
                        map.put("type", "2");
                        map.put("cid", been.get(position).getCid());
                        // A progress dialog covers the request and is hidden on a parsed reply or
                        // on error.
                        XUtil.Post("http://api.example/diary/for-like", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                                if (msgBean.getSuccess().equals("true")) {
                                    showToast("取消成功");
                                    been.get(position).setIs_like("0");
                                    // The like count is kept as a string, so it is parsed,
                                    // decremented and written back. For example, "12" becomes
                                    // "11".
                                    been.get(position).setLiker(String.valueOf((Integer.valueOf(been.get(position).getLiker()) - 1)));
                                    adapter.notifyDataSetChanged();
                                } else {
                                    showToast("取消失败");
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

                        showProgressDialog();
                        Map<String, Object> map = new HashMap<>();
                        map.put("user_id", uid);
                        map.put("type", "2");
                        map.put("cid", been.get(position).getCid());
                        XUtil.Post("http://api.example/diary/for-like", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                                if (msgBean.getSuccess().equals("true")) {
                                    showToast("点赞成功");
                                    been.get(position).setIs_like("1");
                                    // Same string round-trip upward: "12" becomes "13" after a
                                    // successful like.
                                    been.get(position).setLiker(String.valueOf((Integer.valueOf(been.get(position).getLiker()) + 1)));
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
        videoClick = new NoteAdapter.VideoClick() {
            @Override
            public void videoClick(int position, String url) {
                // Plays the video whose url the adapter passes in, not the fragment's list URL
                // field.
                startActivity(new Intent(context, VideoActivity.class).putExtra("url", url));
            }
        };
        topClickListener = new TopClickListener() {
            @Override
            public void topClickListen(int pos) {
                // Opens the profile of the row's author, passed as extra "user".
                startActivity(new Intent(context, UserMainActivity.class).putExtra("user", been.get(pos).getUid()));
            }
        };
        // been must exist before the adapter is created, because the adapter is built around this
        // list.
        been = new ArrayList<>();
        adapter = new NoteAdapter(context, been, xListOnItemClickListener2, textGuanClick, textCollClick, zanClick, topClickListener, videoClick);
        xRecyclerView.setAdapter(adapter);
        Map<String, Object> map = new HashMap<>();
        // When no user is stored the request is sent with a null map rather than an empty one.
        // Otherwise the user id and type "2" are sent, without a page field.
        if (uid.length() < 1) {
            map = null;
        } else {
            map.put("user_id", uid);
            map.put("type", "2");
        }

        // Only this first load shows the progress dialog; refresh relies on the pull indicator
        // instead.
        showProgressDialog();
        XUtil.Post(url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                bean = new Gson().fromJson(result, NoteBean.class);
                // The empty-view check runs before the success check, so it reads the info list
                // from any parsed reply.
                if (sign.equals("0")) {

                    if (bean.getData().getInfo().size() < 1) {
                        llNoNote.setVisibility(View.VISIBLE);
                    } else {
                        llNoNote.setVisibility(View.GONE);
                    }
                }
                // Rows are appended in server order to the shared list and one
                // notifyDataSetChanged redraws them.
                if (bean.getSuccess().equals("true")) {
                    for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                        NoteBean.DataBean.InfoBean info = new NoteBean.DataBean.InfoBean();
                        info = bean.getData().getInfo().get(i);
                        been.add(info);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    showToast("加载失败");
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
        // Refresh restarts the list from scratch and load-more fetches the next page into it.
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting page to 0 makes the next load-more ask for page 1 again.
                page = 0;
                been.clear();
                bean = new NoteBean();
                // Rebuilds the collection listener before the new adapter takes it, so the adapter
                // gets a fresh instance.
                initCollClick();
                // A new adapter is built over the same, now empty, been list, so click handlers
                // still index the list the adapter shows.
                adapter = new NoteAdapter(context, been, xListOnItemClickListener2, textGuanClick, textCollClick, zanClick, topClickListener, videoClick);
                xRecyclerView.setAdapter(adapter);
                // Same request fields as the first load: null for no user, otherwise user id and
                // type "2".
                Map<String, Object> map = new HashMap<>();
                if (uid.length() < 1) {
                    map = null;
                } else {
                    map.put("user_id", uid);
                    map.put("type", "2");
                }
                XUtil.Post(url, map, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        bean = new Gson().fromJson(result, NoteBean.class);
                        if (sign.equals("0")) {

                            if (bean.getData().getInfo().size() < 1) {
                                llNoNote.setVisibility(View.VISIBLE);
                            } else {
                                llNoNote.setVisibility(View.GONE);
                            }
                        }
                        if (bean.getSuccess().equals("true")) {
                            for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                                NoteBean.DataBean.InfoBean info = new NoteBean.DataBean.InfoBean();
                                info = bean.getData().getInfo().get(i);
                                been.add(info);
                            }
                            adapter.notifyDataSetChanged();
                            // The pull-to-refresh indicator is ended on success, on a failure
                            // response and on a request error.
                            xRecyclerView.refreshComplete();
                        } else {
                            showToast("加载失败");
                            xRecyclerView.refreshComplete();
                        }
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
                // Paging state lives in the page field, which load advances.
                load();

            }
        });
    }

    /**
     * Last page requested by load-more. 0 means only the first unpaged result has been loaded.
     */
    private int page = 0;

    /**
     * Requests the next page and appends its rows. page is raised before the request and lowered
     * again on a failed reply or error, so a retry asks for the same page. For example, after
     * pages 1 and 2, a failed call to page 3 leaves page at 2 and the next load asks for 3 again.
     */
    private void load() {
        page++;
        // New rows are gathered in a separate list and handed to the adapter in one call.
        final List<NoteBean.DataBean.InfoBean> been1 = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        // Without a user only the page number is sent, and as a map rather than null.
        if (uid.length() < 1) {
            map.put("page", String.valueOf(page));
        } else {
            map.put("user_id", uid);
            map.put("type", "2");
            map.put("page", String.valueOf(page));
        }

        XUtil.Post(url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                bean = new Gson().fromJson(result, NoteBean.class);
                if (sign.equals("0")) {

                    if (bean.getData().getInfo().size() < 1) {
                        llNoNote.setVisibility(View.VISIBLE);
                    } else {
                        llNoNote.setVisibility(View.GONE);
                    }
                }
                // The end-of-data message is checked before success. In that branch page keeps its
                // raised value and no rows are added.
                if (bean.getData().getMessage().equals("没有数据啦")) {
                    showToast("没有数据啦");
                    xRecyclerView.loadMoreComplete();
                } else {
                    if (bean.getSuccess().equals("true")) {
                        for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                            NoteBean.DataBean.InfoBean info = new NoteBean.DataBean.InfoBean();
                            info = bean.getData().getInfo().get(i);
                            been1.add(info);
                        }
                        // The adapter holds been itself, so addData appends the new page to been
                        // once; click handlers look up rows by position in been.
                        adapter.addData(been1);
                        xRecyclerView.loadMoreComplete();
                    } else {
                        showToast("加载失败");
                        // Undoes the increment from the start of load so the failed page is
                        // requested again.
                        page--;
                        xRecyclerView.loadMoreComplete();
                    }

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A transport error also rolls page back and stops the load-more indicator.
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
     * Listener instances handed to every NoteAdapter this fragment builds. They are set in
     * initData, and textCollClick is also rebuilt by initCollClick.
     */
    private NoteAdapter.ZanClick zanClick;
    private NoteAdapter.TextCollClick textCollClick;
    private NoteAdapter.TextGuanClick textGuanClick;
    private NoteAdapter.VideoClick videoClick;
    private TopClickListener topClickListener;
    private XListOnItemClickListener2 xListOnItemClickListener2;

    /**
     * Builds the collection toggle listener. It is called before the first adapter is created and
     * again on each refresh.
     */
    private void initCollClick() {
        textCollClick = new NoteAdapter.TextCollClick() {
            @Override
            public void textcollClick(final int position, List<String> list, int type) {
                // As with follow, a missing uid opens phone login instead of posting.
                if (uid.length() < 1) {
                    showToast("请先登录");
                    startActivity(new Intent(context, PhoneLoginActivity.class));
                } else {
                    // "1" means the note is already collected, so a success reply is treated as
                    // removing it from the collection.
                    if (been.get(position).getIs_collection().equals("1")) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("user_id", uid);
                        map.put("type", "2");
                        // The note is identified by its cid as passivity_id with passivity_type
                        // "1". Both branches post these same fields to the same create endpoint.
                        map.put("passivity_id", been.get(position).getCid());
                        map.put("passivity_type", "1");
                        XUtil.Post("http://api.example/collection/create", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                                if (msgBean.getSuccess().equals("true")) {
                                    showToast("取消成功");
                                    been.get(position).setIs_collection("0");
                                    // The collection count is a string: parsed, decremented and
                                    // stored back. For example, "5" becomes "4".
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
                        Map<String, Object> map = new HashMap<>();
                        map.put("user_id", uid);
                        map.put("type", "2");
                        map.put("passivity_id", been.get(position).getCid());
                        map.put("passivity_type", "1");
                        XUtil.Post("http://api.example/collection/create", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                                if (msgBean.getSuccess().equals("true")) {
                                    showToast("收藏成功");
                                    been.get(position).setIs_collection("1");
                                    // Incremented the same way: "5" becomes "6" after a successful
                                    // collect.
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
    }
}
