/*
 * Shows a scrollable feed of posts in a fragment, fetched from the server as JSON, parsed with
 * Gson into LiveBean and kept in the list been that LiveAdapter renders. initData reads the stored
 * uid and builds every click callback. It then creates the adapter with those callbacks and loads
 * the first page. initView wires pull-to-refresh and load-more, which reset or advance page and
 * repeat the same request. The follow, collection and like callbacks post the uid and the tapped
 * item's ids, and on a successful reply change the flags and counters on entries in been and
 * redraw; without a uid they post nothing.
 */
package com.sz.beautyforever_doctor.ui.fragment.find;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.adapter.viewholder.TopClickListener;
import com.sz.beautyforever_doctor.adapter.viewholder.XListOnItemClickListener;
import com.sz.beautyforever_doctor.base.FatherFragment;
import com.sz.beautyforever_doctor.ui.activity.live.LiveAdapter;
import com.sz.beautyforever_doctor.ui.activity.live.LiveBean;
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
 * initData uses xRecyclerView, so it needs initView to have run before it, and the list handlers
 * need initData to have created been and the adapter.
 */
public class VideoFragment extends FatherFragment {
    /**
     * Holds the last parsed reply from any of the three list requests; each onSuccess overwrites
     * it before reading it.
     */
    LiveBean liveBean;
    private XRecyclerView xRecyclerView;
    private XListOnItemClickListener xListOnItemClickListener;
    private LiveAdapter.TextGuanClick textGuanClick;
    private LiveAdapter.VideoClick videoClick;
    private LiveAdapter.ZanClick zanClick;
    private LiveAdapter.TextCollClick textCollClick;
    private TopClickListener topClickListener;
    /**
     * Backing list handed to LiveAdapter and created in initData; the click callbacks index into
     * it by adapter position.
     */
    private List<LiveBean.DataBean.InfoBean> been;
    /**
     * Replaced on every refresh, so callbacks reach the current adapter through this field rather
     * than a captured reference.
     */
    private LiveAdapter adapter;
    /**
     * Login id read from preferences; an empty string means not logged in and decides both the
     * request parameters and whether follow, collect and like may post.
     */
    private String uid = "";
    /**
     * Page number last requested; 0 is the first page, which is fetched without any page
     * parameter.
     */
    private int page = 0;

    @Override
    public int setLayout() {
        return R.layout.activity_live_beautiful;
    }

    @Override
    public void initView(View view) {
        findView(R.id.title1, view).setVisibility(View.GONE);
        xRecyclerView = (XRecyclerView) findView(R.id.list, view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(layoutManager);
        // Pull-to-refresh restarts from page 0 and load-more asks for the next page; each calls
        // refreshComplete or loadMoreComplete when its request ends so the header or footer
        // indicator stops.
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Clearing been and setting a fresh adapter empties the visible list at once,
                // before the reply arrives.
                page = 0;
                been.clear();
                adapter = new LiveAdapter(context, been, xListOnItemClickListener, textGuanClick, textCollClick, zanClick, topClickListener, videoClick);
                xRecyclerView.setAdapter(adapter);
                Map<String, Object> realmap = new HashMap<>();
                // With a uid, user_id and type 2 are sent; without one the map is replaced by null
                // and passed to XUtil.Post as null.
                if (uid.length() > 0) {
                    realmap.put("user_id", uid);
                    realmap.put("type", "2");
                } else {
                    realmap = null;
                }

                XUtil.Post("http://app-server.example/hot/for-live", realmap, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // Each parsed InfoBean is appended to been in reply order; the InfoBean
                        // created on each pass is replaced at once, so the list holds the parsed
                        // objects themselves.
                        liveBean = new Gson().fromJson(result, LiveBean.class);
                        for (int i = 0; i < liveBean.getData().getInfo().size(); i++) {
                            LiveBean.DataBean.InfoBean infoBean = new LiveBean.DataBean.InfoBean();
                            infoBean = liveBean.getData().getInfo().get(i);
                            been.add(infoBean);
                        }
                        // One notify after the loop redraws all appended rows, then
                        // refreshComplete stops the pull header.
                        adapter.notifyDataSetChanged();
                        xRecyclerView.refreshComplete();
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // On failure the header is still stopped, leaving been empty after the
                        // clear above.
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
                // page is raised before the request, so after a refresh the first load-more sends
                // "1" and the next "2"; onError lowers it again so a retry asks for the same page.
                page++;
                // This local list shadows the field: it collects only this page's items, which are
                // handed to adapter.addData.
                List<LiveBean.DataBean.InfoBean> been = new ArrayList<>();
                Map<String, Object> realmap = new HashMap<>();
                // Unlike the refresh request, the page parameter is sent with or without a uid.
                if (uid.length() > 0) {
                    realmap.put("user_id", uid);
                    realmap.put("type", "2");
                    realmap.put("page", String.valueOf(page));
                } else {
                    realmap.put("page", String.valueOf(page));
                }
                XUtil.Post("http://app-server.example/hot/for-live", realmap, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        liveBean = new Gson().fromJson(result, LiveBean.class);
                        // A non-empty message in the reply is treated as the end of the data:
                        // nothing is added and only the footer is stopped.
                        if (liveBean.getData().getMessage().length() > 0) {
                            xRecyclerView.loadMoreComplete();
                        } else {
                            for (int i = 0; i < liveBean.getData().getInfo().size(); i++) {
                                LiveBean.DataBean.InfoBean infoBean = new LiveBean.DataBean.InfoBean();
                                infoBean = liveBean.getData().getInfo().get(i);
                                been.add(infoBean);
                            }
                            adapter.addData(been);
                            xRecyclerView.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Undoes the increment, e.g. page 3 back to 2, so the failed page is
                        // requested again on the next load-more.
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
        // The preferences file and key are both named did; an absent key yields the empty string,
        // which counts as not logged in.
        SharedPreferences pref = context.getSharedPreferences("did", context.MODE_PRIVATE);
        uid = pref.getString("did", "");
        xListOnItemClickListener = new XListOnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // Opens the detail screen for the tapped item, passing its jid under the extra
                // cid.
                startActivity(new Intent(context, NoteDetailActivity.class).putExtra("cid", been.get(pos).getJid()));
            }
        };
        textGuanClick = new LiveAdapter.TextGuanClick() {
            @Override
            public void textguanClick(int position) {
                // Without a uid the user gets a toast and the phone login screen instead of a
                // request.
                if (uid.length() < 1) {
                    showToast("请先登录");
                    startActivity(new Intent(context, PhoneLoginActivity.class));
                } else {
                    // Both branches post the same map to the same follow endpoint; the current
                    // is_follow value only decides which success reply is expected and which value
                    // the flag becomes.
                    if (been.get(position).getIs_follow().equals("1")) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("from_user_id", uid);
                        map.put("from_type", "2");
                        map.put("to_user_id", been.get(position).getUid());
                        map.put("to_type", been.get(position).getType());
                        XUtil.Post("http://app-server.example/follow/for-create", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {


                                MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                                // The reply counts only when message is empty and info equals the
                                // expected cancel text; a non-empty message is shown as a toast.
                                if (msgBean.getData().getMessage().length() < 1) {
                                    if (msgBean.getData().getInfo().equals("取消成功")) {
                                        showToast("取消成功");
                                        // Every loaded entry with the same uid as the tapped one
                                        // is updated, so if two posts by one author are listed,
                                        // both lose the follow flag.
                                        for (int i = 0; i < been.size(); i++) {
                                            if (been.get(position).getUid().equals(been.get(i).getUid())) {
                                                been.get(i).setIs_follow("0");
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
                    } else {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("from_user_id", uid);
                        map.put("from_type", "2");
                        map.put("to_user_id", been.get(position).getUid());
                        map.put("to_type", been.get(position).getType());
                        XUtil.Post("http://app-server.example/follow/for-create", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                                // Here only info is checked; on a match is_follow becomes 1 for
                                // all entries with that uid, while any other reply changes nothing
                                // and shows nothing.
                                if (msgBean.getData().getInfo().equals("关注成功")) {
                                    showToast("关注成功");
                                    for (int i = 0; i < been.size(); i++) {
                                        if (been.get(position).getUid().equals(been.get(i).getUid())) {
                                            been.get(i).setIs_follow("1");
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
                    }
                }
            }
        };
        textCollClick = new LiveAdapter.TextCollClick() {
            @Override
            public void textcollClick(int position) {
                if (uid.length() < 1) {
                    showToast("请先登录");
                    startActivity(new Intent(context, PhoneLoginActivity.class));
                } else {
                    // As with follow, both branches send an identical request with fixed type 2
                    // and passivity_type 1; the current is_collection value picks the expected
                    // outcome.
                    if (been.get(position).getIs_collection().equals("1")) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("user_id", uid);
                        map.put("type", "2");
                        map.put("passivity_id", been.get(position).getJid());
                        map.put("passivity_type", "1");
                        XUtil.Post("http://app-server.example/collection/create", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                Log.e("reasdasd", result);

                                MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                                // success is compared as the string "true"; anything else leaves
                                // the item unchanged and shows a failure toast.
                                if (msgBean.getSuccess().equals("true")) {
                                    showToast("取消成功");
                                    been.get(position).setIs_collection("0");
                                    // collections is held as a string, so it is parsed, lowered by
                                    // one and stored back, e.g. "5" becomes "4"; a non-numeric
                                    // value makes Integer.valueOf throw NumberFormatException.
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
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("user_id", uid);
                        map.put("type", "2");
                        map.put("passivity_id", been.get(position).getJid());
                        map.put("passivity_type", "1");
                        XUtil.Post("http://app-server.example/collection/create", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                                if (msgBean.getSuccess().equals("true")) {
                                    showToast("收藏成功");
                                    been.get(position).setIs_collection("1");
                                    // Mirror of the cancel case: is_collection becomes 1 and "5"
                                    // becomes "6".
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
        zanClick = new LiveAdapter.ZanClick() {
            @Override
            public void zanClick(int pos) {
                // Unlike follow and collection, a missing uid only shows the toast and opens no
                // login screen.
                if (uid.length() < 1) {
                    showToast("请先登录");
                } else {
                    // Same toggle pattern on the like endpoint, with the item's jid sent as cid;
                    // is_like and liker change only after success is "true".
                    if (been.get(pos).getIs_like().equals("1")) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("user_id", uid);
                        map.put("type", "2");
                        map.put("cid", been.get(pos).getJid());
                        XUtil.Post("http://app-server.example/diary/for-like", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                                if (msgBean.getSuccess().equals("true")) {
                                    showToast("取消成功");
                                    been.get(pos).setIs_like("0");
                                    // liker drops by one, e.g. "12" becomes "11", parsed and
                                    // stored back as a string.
                                    been.get(pos).setLiker(String.valueOf(Integer.valueOf(been.get(pos).getLiker()) - 1));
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
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("user_id", uid);
                        map.put("type", "2");
                        map.put("cid", been.get(pos).getJid());
                        XUtil.Post("http://app-server.example/diary/for-like", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                                if (msgBean.getSuccess().equals("true")) {
                                    showToast("点赞成功");
                                    been.get(pos).setIs_like("1");
                                    been.get(pos).setLiker(String.valueOf(Integer.valueOf(been.get(pos).getLiker()) + 1));
                                    adapter.notifyDataSetChanged();
                                } else {
                                    showToast("点赞失败");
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
        videoClick = new LiveAdapter.VideoClick() {
            @Override
            public void videoClick(int position, String url) {
                // Plays the clicked item's video; the url comes from the adapter callback, not
                // from been.
                startActivity(new Intent(context, VideoActivity.class).putExtra("url", url));
            }
        };
        topClickListener = new TopClickListener() {
            @Override
            public void topClickListen(int pos) {
                // Opens the author's page using the tapped entry's uid.
                startActivity(new Intent(context, UserMainActivity.class).putExtra("user", been.get(pos).getUid()));
            }
        };
        // been and the adapter are created only after all callbacks exist, since the constructor
        // receives them.
        been = new ArrayList<>();
        adapter = new LiveAdapter(context, been, xListOnItemClickListener, textGuanClick, textCollClick, zanClick, topClickListener, videoClick);
        xRecyclerView.setAdapter(adapter);
        // Same parameter rule as onRefresh: no page, and a null map when there is no uid.
        Map<String, Object> realmap = new HashMap<>();
        if (uid.length() > 0) {
            realmap.put("user_id", uid);
            realmap.put("type", "2");
        } else {
            realmap = null;
        }
        // The dialog is hidden in both onSuccess and onError.
        showProgressDialog();
        XUtil.Post("http://app-server.example/hot/for-live", realmap, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                liveBean = new Gson().fromJson(result, LiveBean.class);

                // Fills been from the first page in reply order; no refresh indicator is stopped
                // here because none was started.
                for (int i = 0; i < liveBean.getData().getInfo().size(); i++) {

                    LiveBean.DataBean.InfoBean infoBean = new LiveBean.DataBean.InfoBean();
                    infoBean = liveBean.getData().getInfo().get(i);

                    been.add(infoBean);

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
    }

}
