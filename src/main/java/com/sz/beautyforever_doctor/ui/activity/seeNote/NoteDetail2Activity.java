/*
 * Shows one diary entry and the comments under it, and lets a logged-in user comment, reply, like,
 * collect and follow. The header above the list holds the author, the text, before and after
 * images and videos, and the counters, and the comment list is paged. initView wires the input
 * box, the refreshable list and the header buttons. initData then reads the login id, builds the
 * adapter callbacks, starts the first comment load and fetches the diary into bean. Replies share
 * state through type, map1 and mPosition: the adapter callbacks set them and sendComment reads
 * them. After a successful post, handler message 0 reloads the comments and resets the box to a
 * plain diary comment.
 */
package com.sz.beautyforever_doctor.ui.activity.seeNote;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.adapter.viewholder.UserCommentAdapter;
import com.sz.beautyforever_doctor.base.BaseActivity2;
import com.sz.beautyforever_doctor.net.NetTool;
import com.sz.beautyforever_doctor.ui.activity.comment.CommentBean;
import com.sz.beautyforever_doctor.ui.activity.live.liveDetail.VideoActivity;
import com.sz.beautyforever_doctor.ui.login.MsgBean;
import com.sz.beautyforever_doctor.ui.login.PasswordLoginActivity;
import com.sz.beautyforever_doctor.ui.login.PhoneLoginActivity;
import com.sz.beautyforever_doctor.util.HardwareUtils;
import com.sz.beautyforever_doctor.util.XUtil;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 日记详情
 */

public class NoteDetail2Activity extends BaseActivity2 {

    /**
     * Input method service, fetched in initView; every tap that starts a comment or reply uses it
     * to open the soft keyboard on editText.
     */
    InputMethodManager imm;

    /**
     * Pull-to-refresh list that holds the comments, with the diary header added as its header view
     * in initData.
     */
    private XRecyclerView xRecyclerView;
    /**
     * Adapter over been. onRefresh replaces it with a new instance on the same list, so anything
     * holding the old reference stops updating the screen.
     */
    private UserCommentAdapter adapter;

    //对别人评论回复时需要用到的数据
    private String uid;
    /**
     * cid is the diary id taken from the "cid" intent extra. uid is the logged-in id read from the
     * "did" preferences and is the empty string when nobody is logged in, which is why every
     * action tests uid.length() < 1 before posting.
     */
    private String cid;
    private boolean flag = false;
    private int spareCounterA = 0;
    private int spareCounterB = 0;
    private int spareCounterC = 0;
    private int spareCounterD = 0;
    private EditText editText;
    private TextView send;
    /**
     * Every send listener reads this field when it fires, not when it is installed, so the last
     * tap on the box, a name or a comment body decides how sendComment builds the request.
     */
    private int type;//回复评论内容是0，回复第一个用户名是1，回复第二个用户名是2，对整个日记进行评论是3
    /**
     * Reply target copied from the map the adapter passes to a name or content click, with keys
     * such as firstUserId, secondUserId, type and parent. sendComment reads it, and handler
     * message 0 clears it.
     */
    private HashMap<String, String> map1 = new HashMap<>();
    /**
     * Display name from the "name" preferences, defaulting to "您" (you). It becomes the author
     * name of the reply items built locally after a successful reply.
     */
    private String userName;
    private String userPhoto;
    /**
     * Index into been of the comment last tapped for a reply; sendComment uses it to find the
     * comment a new reply item is attached to.
     */
    private int mPosition;
    /**
     * Zero-based page of comments last requested. onLoadMore advances it before posting, and
     * load() and onRefresh set it back to 0.
     */
    private int page = 0;

    /**
     * Adapter callbacks built in initData before the adapter is created, because the adapter
     * constructor takes all four of them.
     */
    private UserCommentAdapter.FirstNameClick firstNameClick;
    private UserCommentAdapter.SecNameClick secNameClick;
    private UserCommentAdapter.ZanClick zanClick;
    private UserCommentAdapter.ContentClick contentClick;
    /**
     * Most recently parsed comment-list response; load, refresh and load-more each overwrite it.
     */
    private CommentBean commentBean;
    /**
     * Comment list shared by reference with the adapter; load() and onRefresh clear and refill it
     * in place, and the like and reply handlers index into it by position.
     */
    private List<CommentBean.DataBean.InfoBean> been;
    /**
     * Parameters for load(), built once in initData: always cid, plus user_id and type "2" when a
     * user was logged in at that moment.
     */
    Map<String, Object> map2;

    /**
     * Diary detail from the view request; it stays null until that request succeeds, so the header
     * click handlers return early until then.
     */
    private NoteDetailBean bean;
    /**
     * Header layout inflated in initView, with its child views looked up into the fields below;
     * initData attaches it to the list with addHeaderView.
     */
    private View head;
    private TextView name;
    private TextView coll;
    private TextView guanZhu;
    private TextView title;
    private TextView seeCount;
    private TextView collNum;
    private TextView zanNum;
    private TextView commentNum;
    private ImageView tx;
    private LinearLayout linearLayout;
    private LinearLayout linearLayout1;
    private ImageView beforeVideo;
    private ImageView afterVideo;
    private RelativeLayout llBefore;
    private RelativeLayout llAfter;


    /**
     * Handler created on the thread that builds the activity. The comment callbacks call
     * sendEmptyMessage(0) on it so that the reload and the reset of the input box happen in a
     * message, not inside the network callback itself.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // Message 0 means a comment or reply was accepted: reload every comment from the
                // server, then return the input to a plain diary comment.
                case 0:
                    load();
                    // Clearing the text, restoring the hint, emptying map1 and setting type 3
                    // together make the next send a top-level comment unless the user taps a name
                    // or comment again.
                    editText.setText("");
                    editText.setHint("发表评论");
                    map1.clear();
                    type = 3;
                    break;
            }
        }
    };

    @Override
    public int setLayout() {
        // Content view for this screen; the recycler, the input box and the send button are all
        // looked up from it in initView.
        return R.layout.activity_my_topic_detail;
    }

    /**
     * Must run before initData, because initData uses xRecyclerView, head, editText and imm, which
     * are created here; the comment list been only exists after initData, so a pull-to-refresh
     * depends on both having run.
     */
    @Override
    public void initView() {
        initTitle();
        // Kept in a field so the click handlers and the adapter callbacks can open the keyboard
        // without fetching the service each time.
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        editText = (EditText) findView(R.id.et_send_comment);
        // Enter on the hardware or soft keyboard sends the current comment through onKeyListener,
        // in the same way as tapping the send view.
        editText.setOnKeyListener(onKeyListener);
        send = (TextView) findView(R.id.heart);
        // Tapping the box starts a top-level comment; a logged-out user is sent to the phone login
        // screen and this activity finishes.
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发表回复
                if (uid.length() < 1) {
                    // An empty uid means no login id was saved, so nothing is posted.
                    showMessage("请先登录");
                    startActivity(new Intent(NoteDetail2Activity.this, PhoneLoginActivity.class));
                    finish();
                } else {
                    type = 3;//直接发评论，不是回复别人的评论
                    // The box is made focusable, given focus and then shown the keyboard in this
                    // order, because showSoftInput acts on the view that has focus.
                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                    editText.requestFocus();
                    imm.showSoftInput(editText, 2);
                    // Each tap installs a new listener on the send view, replacing any earlier
                    // one; it passes the current map1 and type when tapped.
                    send.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sendComment(map1, type);
                        }
                    });
                }
            }
        });


        // Vertical list with both pull-to-refresh and load-more turned on; the listener below
        // handles both gestures against the same comment endpoint.
        xRecyclerView = (XRecyclerView) findView(R.id.topic_detail_recy);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(manager);
        xRecyclerView.setPullRefreshEnabled(true);//下拉刷新
        xRecyclerView.setLoadingMoreEnabled(true);//上拉加载
        // Refresh fetches the first page again, while load-more appends the next page through
        // adapter.addData and keeps been unchanged.
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh starts over: page back to 0 and the shared list emptied before the
                // request, so the screen is blank until the response arrives.
                page = 0;
                been.clear();
                // A new adapter over the same list is set on the recycler; later handlers use the
                // adapter field, which now points at it.
                adapter = new UserCommentAdapter(NoteDetail2Activity.this, been, firstNameClick, secNameClick, zanClick, contentClick);
                xRecyclerView.setAdapter(adapter);
                //下拉刷新
                Map<String, Object> map1 = new HashMap<>();
                // This local map shadows the field map1, so a refresh leaves the current reply
                // target untouched. No page key is sent, so the server's default page is used.
                map1.put("cid", cid);
                map1.put("user_id", uid);
                map1.put("type", "2");
                XUtil.Post("http://api.app.example/diary/for-comments", map1, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // Each comment item is appended to been in response order, and
                        // notifyDataSetChanged then redraws the list.
                        commentBean = new Gson().fromJson(result, CommentBean.class);
                        for (int i = 0; i < commentBean.getData().getInfo().size(); i++) {
                            CommentBean.DataBean.InfoBean info = new CommentBean.DataBean.InfoBean();
                            info = commentBean.getData().getInfo().get(i);
                            Log.e("infoooooo", info.getMsgContent());
                            been.add(info);
                        }
                        // refreshComplete stops the pull indicator; the error path calls it too,
                        // so a failed refresh still leaves the gesture usable.
                        adapter.notifyDataSetChanged();
                        xRecyclerView.refreshComplete();
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // On failure been stays empty, because it was cleared before the request.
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
                // The page is advanced before the request. For example, with page 0 the request
                // asks for "1"; if it fails, onError steps back to 0, so the next pull asks for
                // "1" again.
                page = page + 1;
                List<CommentBean.DataBean.InfoBean> been1 = new ArrayList<>();
                //上拉加载
                Map<String, Object> map1 = new HashMap<>();
                map1.put("cid", cid);
                map1.put("user_id", uid);
                map1.put("type", "2");
                // The page goes in as a string, like every other value in these request maps.
                map1.put("page", String.valueOf(page));
                XUtil.Post("http://api.app.example/diary/for-comments", map1, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        commentBean = new Gson().fromJson(result, CommentBean.class);
                        // The server marks the end of the list with the message "没有数据啦" (no more
                        // data); the user sees that text and nothing is appended.
                        if (commentBean.getData().getMessage().equals("没有数据啦")) {
                            showMessage("没有数据啦");
                            xRecyclerView.loadMoreComplete();
                        } else {

                            for (int i = 0; i < commentBean.getData().getInfo().size(); i++) {
                                CommentBean.DataBean.InfoBean info = new CommentBean.DataBean.InfoBean();
                                info = commentBean.getData().getInfo().get(i);
                                Log.e("infoooooo", info.getMsgContent());
                                been1.add(info);
                            }
                            // New items are collected in their own list and given to the adapter
                            // in one addData call, not added to been directly here.
                            adapter.addData(been1);
                            xRecyclerView.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Undoes the increment made before the request so a retry asks for the
                        // same page.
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
        //头布局
        head = LayoutInflater.from(this).inflate(R.layout.header_note_detail, null);
        // Looks up every header child once; the diary view callback in initData fills them and the
        // click handlers below read them.
        name = (TextView) head.findViewById(R.id.name);
        coll = (TextView) head.findViewById(R.id.collection);
        guanZhu = (TextView) head.findViewById(R.id.guanzhu);
        title = (TextView) head.findViewById(R.id.title);
        seeCount = (TextView) head.findViewById(R.id.read_num);
        collNum = (TextView) head.findViewById(R.id.coll_num);
        zanNum = (TextView) head.findViewById(R.id.zan_num);
        commentNum = (TextView) head.findViewById(R.id.comment_num);
        tx = (ImageView) head.findViewById(R.id.tx);
        linearLayout = (LinearLayout) head.findViewById(R.id.ll_img);
        linearLayout1 = (LinearLayout) head.findViewById(R.id.ll_after_img);
        beforeVideo = (ImageView) head.findViewById(R.id.before_video);
        afterVideo = (ImageView) head.findViewById(R.id.after_video);
        llBefore = (RelativeLayout) head.findViewById(R.id.rl_before_video);
        llAfter = (RelativeLayout) head.findViewById(R.id.rl_after_video);

        // The before and after video containers open VideoActivity with the matching video URL
        // from the loaded diary as the "url" extra.
        llBefore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guard for taps before the diary has loaded or when the response carried no info
                // object.
                if (bean == null || bean.getData().getInfo() == null) return;
                startActivity(new Intent(NoteDetail2Activity.this, VideoActivity.class)
                        .putExtra("url", bean.getData().getInfo().getBeforeVideo()));
            }
        });

        llAfter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean == null || bean.getData().getInfo() == null) return;
                startActivity(new Intent(NoteDetail2Activity.this, VideoActivity.class)
                        .putExtra("url", bean.getData().getInfo().getAfterVideo()));
            }
        });
        //收藏
        coll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As with every header action, nothing happens until bean holds a diary with info.
                if (bean == null || bean.getData().getInfo() == null) return;
                // The header actions open the login screen without finishing this activity, unlike
                // the comment and reply handlers.
                if (uid.length() < 1) {
                    showMessage("请先登录");
                    startActivity(new Intent(NoteDetail2Activity.this, PhoneLoginActivity.class));
                } else {
                    // Is_collection "1" means already collected, so this branch removes it. Both
                    // branches post the same parameters (passivity_id is the diary cid,
                    // passivity_type "1") to the same endpoint and differ only in how they update
                    // the screen on success.
                    if (bean.getData().getInfo().getIs_collection().equals("1")) {
                        //已收藏
                        Map<String, Object> map = new HashMap<>();
                        map.put("user_id", uid);
                        map.put("type", "2");
                        map.put("passivity_id", bean.getData().getInfo().getCid());
                        map.put("passivity_type", "1");
                        // Only a success flag of "true" changes the local state; a network error
                        // leaves everything as it was and shows no message.
                        XUtil.Post("http://api.app.example/collection/create", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                                if (msgBean.getSuccess().equals("true")) {
                                    showMessage("取消成功");
                                    // The bean flag is flipped together with the label and icon so
                                    // that the next tap takes the other branch.
                                    bean.getData().getInfo().setIs_collection("0");
                                    coll.setText("收藏");
                                    Drawable drawable = getResources().getDrawable(R.mipmap.img_item_collection);
                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                    coll.setCompoundDrawables(drawable, null, null, null);
                                    // The count is kept in two places. For example, a collections
                                    // value of "12" in the bean becomes "11", and the collNum
                                    // label is parsed and decremented the same way, so a label
                                    // that is not numeric would throw here.
                                    bean.getData().getInfo().setCollections(String.valueOf(Integer.valueOf(bean.getData().getInfo().getCollections()) - 1));
                                    collNum.setText(String.valueOf(Integer.valueOf(collNum.getText().toString()) - 1));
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
                        // Is_collection other than "1" means not yet collected: on success the
                        // flag becomes "1", the icon switches to the collected image and both
                        // counts go up by one.
                        Map<String, Object> map = new HashMap<>();
                        map.put("user_id", uid);
                        map.put("type", "2");
                        map.put("passivity_id", bean.getData().getInfo().getCid());
                        map.put("passivity_type", "1");
                        XUtil.Post("http://api.app.example/collection/create", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                                if (msgBean.getSuccess().equals("true")) {
                                    showMessage("收藏成功");
                                    bean.getData().getInfo().setIs_collection("1");
                                    coll.setText("已收藏");
                                    Drawable drawable = getResources().getDrawable(R.mipmap.img_item_collected);
                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                    coll.setCompoundDrawables(drawable, null, null, null);
                                    // Adds one to the number shown on the label, for example "7"
                                    // becomes "8", independently of the bean's collections value
                                    // updated next.
                                    collNum.setText(String.valueOf(Integer.valueOf(collNum.getText().toString()) + 1));
                                    bean.getData().getInfo().setCollections(String.valueOf(Integer.valueOf(bean.getData().getInfo().getCollections()) + 1));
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
        });

        //关注
        guanZhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Follow and unfollow go to the same follow endpoint, from the current user
                // (from_type "2") to the diary author's uid and type.
                if (bean == null || bean.getData().getInfo() == null) return;
                if (uid.length() < 1) {
                    showMessage("请先登录");
                    startActivity(new Intent(NoteDetail2Activity.this, PhoneLoginActivity.class));
                } else {
                    // Is_follow "0" means not following yet. Any other value is treated as
                    // following and sends the request down the unfollow branch.
                    if (bean.getData().getInfo().getIs_follow().equals("0")) {
                        //未关注
                        Map<String, Object> map = new HashMap<>();
                        map.put("from_user_id", uid);
                        map.put("from_type", "2");
                        map.put("to_user_id", bean.getData().getInfo().getUid());
                        map.put("to_type", bean.getData().getInfo().getType());
                        XUtil.Post("http://api.app.example/follow/for-create", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                                // Following counts as done only when data.message is empty and
                                // data.info equals "关注成功" (followed). A non-empty message is shown
                                // to the user as it is.
                                if (msgBean.getData().getMessage().length() < 1) {
                                    if (msgBean.getData().getInfo().equals("关注成功")) {
                                        showMessage("关注成功");
                                        bean.getData().getInfo().setIs_follow("1");
                                        guanZhu.setText("已关注");
                                    } else {
                                        showMessage("关注失败");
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
                    } else {
                        Map<String, Object> map = new HashMap<>();
                        map.put("from_user_id", uid);
                        map.put("from_type", "2");
                        map.put("to_user_id", bean.getData().getInfo().getUid());
                        map.put("to_type", bean.getData().getInfo().getType());
                        XUtil.Post("http://api.app.example/follow/for-create", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                                // Unfollowing is judged only on data.info equal to "取消成功"
                                // (cancelled); then the flag goes back to "0" and the button shows
                                // "+关注" again.
                                if (msgBean.getData().getInfo().equals("取消成功")) {
                                    showMessage("取消成功");
                                    bean.getData().getInfo().setIs_follow("0");
                                    guanZhu.setText("+关注");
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
                    }
                }

            }
        });

        //点赞
        zanNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Diary like toggle on the zanNum counter; Is_like "1" means already liked, so
                // that tap removes the like.
                if (bean == null || bean.getData().getInfo() == null) return;

                // This handler opens the password login screen, whereas the other handlers open
                // the phone login screen.
                if (uid.length() < 1) {
                    showMessage("请先登录");
                    startActivity(new Intent(NoteDetail2Activity.this, PasswordLoginActivity.class));
                } else {
                    if (bean.getData().getInfo().getIs_like().equals("1")) {
                        // A progress dialog covers the request; both success and error hide it,
                        // but a cancelled request leaves it to other code.
                        showProgressDialog();
                        //已点赞
                        Map<String, Object> map = new HashMap<>();
                        map.put("user_id", uid);
                        map.put("type", "2");
                        map.put("cid", bean.getData().getInfo().getCid());
                        XUtil.Post("http://api.app.example/diary/for-like", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                                if (msgBean.getSuccess().equals("true")) {
                                    showMessage("取消成功");
                                    bean.getData().getInfo().setIs_like("0");
                                    // Liker in the bean and the zanNum label both drop by one; for
                                    // example "5" becomes "4", and the icon switches to the
                                    // not-liked image.
                                    bean.getData().getInfo().setLiker(String.valueOf(Integer.valueOf(bean.getData().getInfo().getLiker()) - 1));
                                    Drawable drawable = getResources().getDrawable(R.mipmap.img_comment_zan_n);
                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                    zanNum.setCompoundDrawables(drawable, null, null, null);
                                    zanNum.setText(String.valueOf(Integer.valueOf(zanNum.getText().toString()) - 1));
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
                        // Like branch, the mirror of the unlike branch: on a "true" success the
                        // flag becomes "1", both counts rise by one and the icon switches to the
                        // liked image.
                        showProgressDialog();
                        Map<String, Object> map = new HashMap<>();
                        map.put("user_id", uid);
                        map.put("type", "2");
                        map.put("cid", bean.getData().getInfo().getCid());
                        XUtil.Post("http://api.app.example/diary/for-like", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                                if (msgBean.getSuccess().equals("true")) {
                                    showMessage("点赞成功");
                                    bean.getData().getInfo().setIs_like("1");
                                    bean.getData().getInfo().setLiker(String.valueOf(Integer.valueOf(bean.getData().getInfo().getLiker()) + 1));
                                    Drawable drawable = getResources().getDrawable(R.mipmap.img_comment_zan_p);
                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                    zanNum.setCompoundDrawables(drawable, null, null, null);
                                    zanNum.setText(String.valueOf(Integer.valueOf(zanNum.getText().toString()) + 1));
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
        });

    }

    /**
     * Order matters: the preferences and cid are read first, then the callbacks are built, then
     * the list and adapter, then map2 and the first load, and last the diary request. The adapter
     * needs the callbacks, and load() needs been, adapter and map2.
     */
    @Override
    public void initData() {
        // Each preference lives in its own file named after its key; missing values default to ""
        // (uid, photo) and "您" (name).
        SharedPreferences sp = getSharedPreferences("did", 0);
        uid = sp.getString("did", "");
        SharedPreferences sp1 = getSharedPreferences("name", 0);
        userName = sp1.getString("name", "您");
        SharedPreferences sp2 = getSharedPreferences("photo", 0);
        userPhoto = sp2.getString("photo", "");
        // The diary id from the intent goes into every request on this screen; if the extra is
        // missing it is null and is still put into the maps.
        cid = getIntent().getStringExtra("cid");

        // Tapping a reply's first user name sets up a reply to that person: type 1, mPosition set
        // to the tapped comment, and map1 filled from the adapter's map.
        firstNameClick = new UserCommentAdapter.FirstNameClick() {
            @Override
            public void firstNameClick(int pos, LinearLayout llContent, HashMap<String, String> map) {
                if (uid.length() < 1) {
                    showMessage("请先登录");
                    startActivity(new Intent(NoteDetail2Activity.this, PhoneLoginActivity.class));
                    finish();
                } else {
                    type = 1;
                    mPosition = pos;
                    map1.clear();
                    // A copy of the adapter's map is taken, so clearing map1 later does not alter
                    // the adapter's data.
                    map1 = (HashMap<String, String>) map.clone();
                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                    editText.requestFocus();
                    imm.showSoftInput(editText, 2);
                    // The hint shows who is being answered, taken from the map's firstUserName.
                    editText.setHint("@" + map.get("firstUserName"));
                    // Replaces the send listener; when tapped it sends with whatever type and map1
                    // hold at that moment.
                    send.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sendComment(map1, type);
                        }
                    });
                }


            }
        };


        // Same as the first-name callback, but type 2 targets the second user named in a reply,
        // using secondUserName for the hint.
        secNameClick = new UserCommentAdapter.SecNameClick() {
            @Override
            public void secNameClick(int pos, LinearLayout llContent, HashMap<String, String> map) {
                if (uid.length() < 1) {
                    showMessage("请先登录");
                    startActivity(new Intent(NoteDetail2Activity.this, PhoneLoginActivity.class));
                    finish();
                } else {
                    type = 2;
                    mPosition = pos;
                    map1.clear();
                    map1 = (HashMap<String, String>) map.clone();
                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                    editText.requestFocus();
                    imm.showSoftInput(editText, 2);
                    editText.setHint("@" + map.get("secondUserName"));
                    send.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sendComment(map1, type);
                        }
                    });
                }


            }
        };


        // Comment like toggle for the comment at pos in been. Is_liker "1" sends an unlike and
        // anything else sends a like, both to the comment-like endpoint.
        zanClick = new UserCommentAdapter.ZanClick() {
            @Override
            public void zanClick(int pos) {
                if (uid.length() < 1) {
                    showMessage("请先登录");
                    startActivity(new Intent(NoteDetail2Activity.this, PhoneLoginActivity.class));
                } else {
                    if (been.get(pos).getIs_liker().equals("1")) {
                        //已点赞
                        showProgressDialog();
                        Map<String, Object> map = new HashMap<>();
                        map.put("user_id", uid);
                        map.put("type", "2");
                        // The comment is identified by its pid; the user id and type "2" identify
                        // who is liking it.
                        map.put("pid", been.get(pos).getPid());
                        XUtil.Post("http://api.app.example/diary/for-comment-like", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                                if (msgBean.getSuccess().equals("true")) {
                                    showMessage("取消成功");
                                    been.get(pos).setIs_liker("0");
                                    // Liker is stored as a string; for example "3" becomes "2"
                                    // before notifyDataSetChanged redraws the row.
                                    been.get(pos).setLiker(String.valueOf(Integer.valueOf(been.get(pos).getLiker()) - 1));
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
                        showProgressDialog();
                        Map<String, Object> map = new HashMap<>();
                        map.put("user_id", uid);
                        map.put("type", "2");
                        map.put("pid", been.get(pos).getPid());
                        XUtil.Post("http://api.app.example/diary/for-comment-like", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                                if (msgBean.getSuccess().equals("true")) {
                                    showMessage("点赞成功");
                                    been.get(pos).setIs_liker("1");
                                    been.get(pos).setLiker(String.valueOf(Integer.valueOf(been.get(pos).getLiker()) + 1));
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


        // Tapping a comment body replies to its author: type 0, and map1 gets the adapter's map
        // plus parent set to that comment's pid.
        contentClick = new UserCommentAdapter.ContentClick() {
            @Override
            public void contentClick(int pos, LinearLayout linearLayout, HashMap<String, String> map) {
                if (uid.length() < 1) {
                    showMessage("请先登录");
                    startActivity(new Intent(NoteDetail2Activity.this, PhoneLoginActivity.class));
                    finish();
                } else {
                    type = 0;
                    mPosition = pos;
                    map1.clear();
                    // The copy is taken and "parent" is added to it, so the adapter's map never
                    // gains the key.
                    map1 = (HashMap<String, String>) map.clone();
                    map1.put("parent", been.get(pos).getPid());
                    Log.e("asdasdasdas", map1.toString());
                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                    editText.requestFocus();
                    imm.showSoftInput(editText, 2);
                    // The hint uses the "name" key, which only the content-click map is read for.
                    editText.setHint("@" + map1.get("name"));
                    send.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // map1 is rebuilt from the adapter's map when send is tapped. This
                            // keeps the request complete even after handler message 0 has emptied
                            // map1 from an earlier send.
                            map1 = (HashMap<String, String>) map.clone();
                            map1.put("parent", been.get(pos).getPid());
                            Log.e("wwwwwwwwwww", "wwwwwwwwwwwww");
                            Log.e("mmmmmm", map1.toString());
                            Log.e("type", type + "");
                            sendComment(map1, type);
                        }
                    });
                }

            }
        };

        // Created here, not in initView, so the refresh and the like handlers only work once
        // initData has run.
        been = new ArrayList<>();

        adapter = new UserCommentAdapter(this, been, firstNameClick, secNameClick, zanClick, contentClick);

        xRecyclerView.setAdapter(adapter);
        // Adding the header after setAdapter places the diary details above the first comment.
        xRecyclerView.addHeaderView(head);

        // Logged-in users also send user_id and type "2", so the comment responses can carry
        // per-user flags such as Is_liker.
        map2 = new HashMap<>();
        if (uid.length() > 0) {
            map2.put("cid", cid);
            map2.put("user_id", uid);
            map2.put("type", "2");
        } else {
            map2.put("cid", cid);
        }
        // Starts the comment request, which runs alongside the diary request below; each hides the
        // shared progress dialog when it finishes, and either may finish first.
        load();


        //获得日记内容
        Map<String, Object> map = new HashMap<>();
        // The diary request uses the same rule as map2: only cid when logged out, and cid, user_id
        // and type "2" when logged in.
        if (uid.length() < 1) {
            map.put("cid", cid);
        } else {
            map.put("cid", cid);
            map.put("user_id", uid);
            map.put("type", "2");
        }
        // Progress is shown again here even though load() already showed it.
        showProgressDialog();
        XUtil.Post("http://api.app.example/diary/for-view", map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // From this point bean is non-null, which turns on the header click handlers.
                bean = new Gson().fromJson(result, NoteDetailBean.class);
                name.setText(bean.getData().getInfo().getName());
                // Is_collection "0" shows the not-collected label and icon; any other value shows
                // the collected ones.
                if (bean.getData().getInfo().getIs_collection().equals("0")) {
                    coll.setText("收藏");
                    Drawable drawable = getResources().getDrawable(R.mipmap.img_item_collection);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    coll.setCompoundDrawables(drawable, null, null, null);
                } else {
                    coll.setText("已收藏");
                    Drawable drawable = getResources().getDrawable(R.mipmap.img_item_collected);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    coll.setCompoundDrawables(drawable, null, null, null);
                }
                // Is_follow "0" shows "+关注" (follow) and any other value shows "已关注" (following),
                // matching the branch choice in the follow handler.
                if (bean.getData().getInfo().getIs_follow().equals("0")) {
                    guanZhu.setText("+关注");
                } else {
                    guanZhu.setText("已关注");
                }

                // The like icon follows the same rule: Is_like "0" shows the not-liked image, and
                // anything else shows the liked one.
                if (bean.getData().getInfo().getIs_like().equals("0")) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.img_comment_zan_n);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    zanNum.setCompoundDrawables(drawable, null, null, null);
                } else {
                    Drawable drawable = getResources().getDrawable(R.mipmap.img_comment_zan_p);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    zanNum.setCompoundDrawables(drawable, null, null, null);
                }

                // The counters are set from the server strings as they are; the toggle handlers
                // later parse these same labels as integers.
                new NetTool().getImgNet(bean.getData().getInfo().getPhoto(), tx, true);
                title.setText(bean.getData().getInfo().getContent());
                seeCount.setText(bean.getData().getInfo().getClick());
                collNum.setText(bean.getData().getInfo().getCollections());
                zanNum.setText(bean.getData().getInfo().getLiker());
                commentNum.setText(bean.getData().getInfo().getComment());

                //之前图片
                int h = (int) getResources().getDimension(R.dimen.x800);
                int x = HardwareUtils.dip2px(NoteDetail2Activity.this, 10);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h);
                // One inflated image row is added per before-image URL; an empty list hides the
                // whole before-image container.
                if (bean.getData().getInfo().getBeforeImage().size() > 0) {
                    for (int i = 0; i < bean.getData().getInfo().getBeforeImage().size(); i++) {
                        // The row is inflated against linearLayout so its layout params fit that
                        // parent, but it is not attached until addView, which appends it at the
                        // end.
                        View view = LayoutInflater.from(NoteDetail2Activity.this).
                                inflate(R.layout.layout_before_img, linearLayout, false);
                        ImageView iv = (ImageView) view.findViewById(R.id.iv);
                        iv.setScaleType(ImageView.ScaleType.FIT_XY);
                        new NetTool().getImgNet(bean.getData().getInfo().getBeforeImage().get(i), iv, false);
                        linearLayout.addView(view);
                    }
                } else {
                    // GONE also removes the container's space from the header layout.
                    linearLayout.setVisibility(View.GONE);
                }
                //之后图片
                if (bean.getData().getInfo().getAfterImage().size() > 0) {
                    // After images work the same way, using linearLayout1 and the after-image row
                    // layout.
                    for (int i = 0; i < bean.getData().getInfo().getAfterImage().size(); i++) {
                        View view = LayoutInflater.from(NoteDetail2Activity.this).
                                inflate(R.layout.layout_after_img, linearLayout1, false);
                        ImageView iv = (ImageView) view.findViewById(R.id.iv);
                        iv.setScaleType(ImageView.ScaleType.FIT_XY);
                        new NetTool().getImgNet(bean.getData().getInfo().getAfterImage().get(i), iv, false);
                        linearLayout1.addView(view);
                    }
                } else {
                    linearLayout1.setVisibility(View.GONE);
                }
                //之前视频
                if (bean.getData().getInfo().getBeforeVideo().length() < 1) {
                    llBefore.setVisibility(View.GONE);
                } else {
                    // A video block shows only when its URL is non-empty, with its thumbnail
                    // loaded from the matching image URL; an empty URL hides the block.
                    llBefore.setVisibility(View.VISIBLE);
                    new NetTool().getImgNet(bean.getData().getInfo().getBeforeVideoImage(), beforeVideo, false);
                }
                //之后视频
                if (bean.getData().getInfo().getAfterVideo().length() < 1) {
                    llAfter.setVisibility(View.GONE);
                } else {
                    llAfter.setVisibility(View.VISIBLE);
                    new NetTool().getImgNet(bean.getData().getInfo().getAfterVideoImage(), afterVideo, false);
                }


                // The dialog closes only on success or error; a cancelled request leaves it to
                // other code.
                hideProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On error bean stays null and the header keeps its empty layout values.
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

    /**
     * Full comment reload with the fixed map2 parameters. It is used both at start-up and after
     * every successful comment, and it replaces all contents of been.
     */
    private void load() {
        showProgressDialog();
        XUtil.Post("http://api.app.example/diary/for-comments", map2, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Page and list are reset only once a response arrives, so a failed reload leaves
                // the current comments on screen.
                page = 0;
                been.clear();
                // Every item in the response is appended in order; an empty info list leaves an
                // empty list after notifyDataSetChanged.
                commentBean = new Gson().fromJson(result, CommentBean.class);
                for (int i = 0; i < commentBean.getData().getInfo().size(); i++) {
                    CommentBean.DataBean.InfoBean info = new CommentBean.DataBean.InfoBean();
                    info = commentBean.getData().getInfo().get(i);
                    Log.e("infoooooo", info.getMsgContent());
                    been.add(info);
                }
                // notifyDataSetChanged goes to whichever adapter the field holds, which after a
                // refresh is the newer one.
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


    /**
     * Sets up the activity's own title bar: the back area finishes the activity, and the title
     * text defaults to "日记详情" (diary detail).
     */
    private void initTitle() {
        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setImageResource(R.mipmap.img_back);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView title = (TextView) findViewById(R.id.title);
        title.setText("日记详情");

        // A non-empty "title" extra replaces the default text.
        String data = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(data)) {
            title.setText(data);
        }

    }

    //发表评论
    private void sendComment(HashMap<String, String> map, int type) {
        // The type parameter shadows the field; callers pass the field's current value. Each
        // branch posts to the comment endpoint and sends handler message 0 on a "true" success.
        if (type == 0) {
            //内容评论
            Log.e("eeeeeeeeee", editText.getText().toString().length() + "");
            // Only a non-empty input is posted; otherwise the user is asked to write a comment.
            if (editText.getText().toString().length() > 0) {
                Map<String, Object> map2 = new HashMap<>();
                map2.put("cid", cid);
                map2.put("user_id", uid);
                map2.put("type", "2");
                // For a comment-body reply, the recipient and their type come from the comment's
                // user_id and type keys.
                map2.put("to_user_id", map.get("user_id"));
                map2.put("to_type", map.get("type"));
                map2.put("message", editText.getText().toString());
                // parent is the tapped comment's pid, added by contentClick, so the reply attaches
                // under that comment.
                map2.put("parent", map.get("parent"));
                Log.e("内容评论", map2.toString());
                XUtil.Post("http://api.app.example/diary/for-comment", map2, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Log.e("resedrtt", result);
                        MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                        if (msgBean.getSuccess().equals("true")) {
                            // A reload through the handler both shows the new reply and resets
                            // type to 3.
                            handler.sendEmptyMessage(0);
                        } else {
                            showMessage("评论失败");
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
                showMessage("请填写评论");
            }
        } else if (type == 1) {
            // For a first-name reply, the recipient is firstUserId, and parent and type come from
            // the map as the adapter supplied them.
            if (editText.getText().toString().length() > 0) {
                //第一个评论
                Map<String, Object> map2 = new HashMap<>();
                map2.put("cid", cid);
                map2.put("user_id", uid);
                map2.put("type", "2");
                // The same map1 that set the hint supplies the recipient id here.
                map2.put("to_user_id", map.get("firstUserId"));
                map2.put("to_type", map.get("type"));
                map2.put("message", editText.getText().toString());
                map2.put("parent", map.get("parent"));
                Log.e("第一个评论", map2.toString());
                XUtil.Post("http://api.app.example/diary/for-comment", map2, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Log.e("resedrtt", result);
                        MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                        if (msgBean.getSuccess().equals("true")) {
                            // A reply item is built locally with the current user as first user
                            // and the person answered as second user, then attached to the comment
                            // at mPosition.
                            CommentBean.DataBean.InfoBean.CommentItemsArrayBean arrayBean = new CommentBean.DataBean.InfoBean.CommentItemsArrayBean();
                            arrayBean.setPid(been.get(mPosition).getPid());
                            arrayBean.setFirstUserId(uid);
                            arrayBean.setType("1");
                            arrayBean.setParent(been.get(mPosition).getPid());
                            arrayBean.setFirstUserName(userName);
                            arrayBean.setSecondUserName(map.get("firstUserName"));//被回复者的名字
                            arrayBean.setSecondUserId(map.get("firstUserId"));
                            arrayBean.setTo_type(map.get("type"));//被回复者的类型
                            arrayBean.setCommentString(editText.getText().toString());
                            // The list this appends to belongs to the comment in been; the reload
                            // sent next replaces been with the server's list.
                            been.get(mPosition).getCommentItemsArray().add(arrayBean);

                            // The editText text is read into the local item before this message
                            // runs, because the handler then empties the box.
                            handler.sendEmptyMessage(0);
                        } else {
                            showMessage("评论失败");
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
                showMessage("请填写评论");
            }
        } else if (type == 2) {
            // For a second-name reply, the recipient is secondUserId and its type comes from the
            // map's "to_type" key.
            if (editText.getText().toString().length() > 0) {
                //第二个评论
                Map<String, Object> map2 = new HashMap<>();
                map2.put("cid", cid);
                map2.put("user_id", uid);
                map2.put("type", "2");
                // Only the recipient keys differ from the first-name branch; cid, user and message
                // are built the same way.
                map2.put("to_user_id", map.get("secondUserId"));
                map2.put("to_type", map.get("to_type"));
                map2.put("message", editText.getText().toString());
                map2.put("parent", map.get("parent"));
                Log.e("第二个评论", map2.toString());
                XUtil.Post("http://api.app.example/diary/for-comment", map2, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Log.e("resedrtt", result);
                        MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                        if (msgBean.getSuccess().equals("true")) {
                            CommentBean.DataBean.InfoBean.CommentItemsArrayBean arrayBean = new CommentBean.DataBean.InfoBean.CommentItemsArrayBean();
                            // This local item gets an empty pid and records the parent comment
                            // from mPosition.
                            arrayBean.setPid("");
                            arrayBean.setFirstUserId(uid);
                            arrayBean.setType("1");
                            // mPosition must still point at the comment tapped; a reload in
                            // between shifts been, and the index then refers to whatever now sits
                            // there.
                            arrayBean.setParent(been.get(mPosition).getPid());
                            arrayBean.setFirstUserName(userName);
                            arrayBean.setSecondUserName(map.get("secondUserName"));//被回复者的名字
                            arrayBean.setSecondUserId(map.get("secondUserId"));
                            arrayBean.setTo_type(map.get("type"));//被回复者的类型
                            arrayBean.setCommentString(editText.getText().toString());
                            been.get(mPosition).getCommentItemsArray().add(arrayBean);

                            handler.sendEmptyMessage(0);
                        } else {
                            showMessage("评论失败");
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
                showMessage("请填写评论");
            }
        } else if (type == 3) {
            // A top-level diary comment is posted with parent "0" and no recipient keys; with an
            // empty box this branch posts nothing and shows no message.
            if (editText.getText().toString().length() > 0) {
                //对整个日记进行评论
                Map<String, Object> map2 = new HashMap<>();
                map2.put("cid", cid);
                map2.put("user_id", uid);
                map2.put("type", "2");
                // parent "0" is the value this screen sends for a comment on the diary itself, not
                // on another comment.
                map2.put("parent", "0");
                map2.put("message", editText.getText().toString());
                Log.e("qqqqqq", map2.toString());
                XUtil.Post("http://api.app.example/diary/for-comment", map2, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Log.e("resedrtt", result);
                        MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                        if (msgBean.getSuccess().equals("true")) {
                            // Success goes through the same reload as replies, so the new comment
                            // appears once the server returns it.
                            handler.sendEmptyMessage(0);
                        } else {
                            showMessage("评论失败");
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

    /**
     * 按键监听，enter
     */
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        // Reacts to Enter only on key-down, so a single key press posts one comment, not two.
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean flag = false;
            // Any other key, or the key-up of Enter, returns false so the EditText handles it
            // normally.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                InputMethodManager immhide = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (immhide.isActive()) {
                    immhide.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                // The keyboard is hidden first, then the comment is sent with the current reply
                // state, as the send view would.
                sendComment(map1, type);
                flag = true;
            }
            // Returning true for Enter key-down stops the EditText from also inserting a line
            // break.
            return flag;
        }
    };

    /**
     * 点击输入框以外的区域时隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the first touch of a gesture is checked; if the focused view is the input box and
        // the touch lands outside it, the keyboard is hidden before normal dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // getCurrentFocus may be null; isShouldHideInput returns false for null, so v is only
            // used here when it is an EditText.
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            // The touch still goes on to normal dispatch, so the view under the finger receives it
            // after the keyboard is hidden.
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        // Reached only for actions other than ACTION_DOWN that no view in the window consumed.
        return onTouchEvent(ev);
    }

    /**
     * Returns true when the focused view is an EditText and the touch falls outside its bounds in
     * window coordinates; any other view, or null, gives false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // The box's top-left comes from getLocationInWindow, and the other edges come from adding
        // its width and height.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The comparisons are strict. For a box at left 0, top 1700, 800 wide and 120 high, a
            // touch at (400, 1750) is inside and returns false, while a touch at y 1700 exactly
            // counts as outside and returns true.
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        // No focused EditText means the keyboard is left as it is.
        return false;
    }
}
