/*
 * Shows every comment on one diary entry, chosen by the jid intent extra, in a pull-to-refresh
 * list. The list's header shows the entry's author with a follow toggle. Pages of comments are
 * parsed into the shared list been, which UserCommentAdapter renders. The adapter's click
 * callbacks set a reply mode in type and copy the tapped comment's data into map1. sendComment
 * posts the edit box text, and on success sends message 0 to handler, which reloads the list and
 * resets the input to a new top-level comment. initView must run before initData, because initData
 * uses the recycler view and edit box created there.
 */
package com.sz.beautyforever_doctor.ui.activity.seeNote;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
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
import com.sz.beautyforever_doctor.ui.login.MsgBean;
import com.sz.beautyforever_doctor.ui.login.PhoneLoginActivity;
import com.sz.beautyforever_doctor.util.XUtil;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen built on BaseActivity2's hooks: setLayout supplies the layout, initView wires the views,
 * and initData reads the login state and intent extras and then starts the first load.
 */
public class AllCommentActivity extends BaseActivity2 {

    private XRecyclerView xRecyclerView;
    private UserCommentAdapter adapter;
    private TextView name;
    /**
     * Index in been of the top-level comment being replied to. It is set by the name and content
     * taps, and read after a successful type 1 or 2 reply to find where to append the new
     * sub-comment.
     */
    private int mPosition;
    private View head;
    /**
     * Same list object the adapter renders, so changing it and calling notifyDataSetChanged is how
     * rows update. It is created in initData, so the refresh and load-more listeners must not fire
     * before initData has run.
     */
    private List<CommentBean.DataBean.InfoBean> been;
    private ImageView tx;
    private TextView guan;
    /**
     * Logged-in id from the "did" preference; an empty string means logged out, and every action
     * checks its length first.
     */
    private String uid;
    private String jid = "";
    private EditText editText;
    private UserCommentAdapter.FirstNameClick firstNameClick;
    private UserCommentAdapter.SecNameClick secNameClick;
    private UserCommentAdapter.ContentClick contentClick;
    private UserCommentAdapter.ZanClick zanClick;
    /**
     * user_id holds the entry author's id from the "uid" extra; it is the follow target and is
     * sent as "user_id" in every comment post.
     */
    private String userName, userPhoto, img, name1, follow, user_id = "";
    private TextView heart;
    private CommentBean commentBean;
    private boolean flag = false;
    private int pageCount = 0;
    /**
     * Reply mode read by sendComment: 0 replies to a top-level comment's content, 1 to a first
     * user name, 2 to a second user name, and 3 is a new top-level comment. It stays 0 until a tap
     * or handler changes it.
     */
    private int type;
    private int retryCount = 0;
    private int loadCount = 0;
    private int refreshCount = 0;
    /**
     * Copy of the tapped comment's fields that sendComment reads to address a reply; handler
     * clears it after every successful send.
     */
    private HashMap<String, String> map1 = new HashMap<>();
    String parent = "0";
    String toUser = "0";
    /**
     * Zero-based page index for load-more; load and onRefresh reset it to 0, so the first
     * load-more asks for page 1.
     */
    private int page = 0;
    private NoteDetailBean bean;
    private String cid;
    InputMethodManager imm;
    /**
     * Handler() built as a field initializer binds to the looper of the thread creating the
     * activity, so handleMessage runs on the main thread and can touch views.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Message 0 comes only from a successful sendComment. It reloads the first
                    // page, empties the box, drops the reply target and goes back to new-comment
                    // mode (type 3).
                    load();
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
        return R.layout.activity_my_topic_detail;
    }

    @Override
    public void initView() {
        initTitle();
        // Cached so the tap handlers can open the soft keyboard on the edit box.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        heart = (TextView) findView(R.id.heart);
        heart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged out: show the login prompt, open PhoneLoginActivity and close this
                // screen.
                if (uid.length() < 1) {
                    showMessage("请先登录");
                    startActivity(new Intent(AllCommentActivity.this, PhoneLoginActivity.class));
                    finish();
                } else {
                    // Sends with whatever reply mode and target the last tap left in type and
                    // map1.
                    sendComment(map1,type);
                }
            }
        });
        editText = (EditText) findView(R.id.et_send_comment);
        editText.setOnKeyListener(onKeyListener);
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uid.length() < 1) {
                    showMessage("请先登录");
                    startActivity(new Intent(AllCommentActivity.this, PhoneLoginActivity.class));
                    finish();
                } else {
                    // Tapping the box itself switches to a new top-level comment; map1 keeps its
                    // old contents, but type 3 does not read it.
                    type=3;
                    // The box is made focusable and focused first, because showSoftInput only acts
                    // on a view that has focus.
                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                    editText.requestFocus();
                    imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                }
            }
        });
        xRecyclerView = (XRecyclerView) findView(R.id.topic_detail_recy);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(linearLayoutManager);
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

                // Refresh starts over: page back to 0, rows cleared and a new adapter set over the
                // same been list.
                page = 0;
                been.clear();
                adapter = new UserCommentAdapter(AllCommentActivity.this, been, firstNameClick, secNameClick, zanClick, contentClick);
                xRecyclerView.setAdapter(adapter);
                Map<String, Object> map = new HashMap<>();
                // Logged-in requests also carry user_id and type "2"; logged-out ones send only
                // jid. With no page key, both fetch the first page.
                if (uid.length() > 0) {
                    map.put("jid", jid);
                    map.put("user_id", uid);
                    map.put("type", "2");
                } else {
                    map.put("jid", jid);
                }
                XUtil.Post("http://app.example/diary/for-comment-all", map, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        commentBean = new Gson().fromJson(result, CommentBean.class);
                        // Each returned comment is appended to been, which the new adapter reads,
                        // and one log line is written per item.
                        for (int i = 0; i < commentBean.getData().getInfo().size(); i++) {
                            CommentBean.DataBean.InfoBean infoBean = new CommentBean.DataBean.InfoBean();
                            infoBean = commentBean.getData().getInfo().get(i);
                            Log.e("infoooooo", infoBean.getMsgContent());
                            been.add(infoBean);
                        }
                        adapter.notifyDataSetChanged();
                        xRecyclerView.refreshComplete();
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        xRecyclerView.refreshComplete();
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {
                    }
                });
            }

            @Override
            public void onLoadMore() {

                // Page is advanced before the request and rolled back in onError, so a failed
                // load-more asks for the same page next time. Example: page 0 becomes 1 for the
                // request; an error returns it to 0.
                page++;
                List<CommentBean.DataBean.InfoBean> been1 = new ArrayList<>();
                Map<String, Object> map = new HashMap<>();
                if (uid.length() > 0) {
                    map.put("jid", jid);
                    map.put("user_id", uid);
                    map.put("type", "2");
                    map.put("page", String.valueOf(page));
                } else {
                    map.put("jid", jid);
                    map.put("page", String.valueOf(page));

                }
                XUtil.Post("http://app.example/diary/for-comment-all", map, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        commentBean = new Gson().fromJson(result, CommentBean.class);
                        // The server marks the last page with this exact message text; page stays
                        // advanced in that case and no rows are added.
                        if (commentBean.getData().getMessage().equals("没有数据啦")) {
                            showMessage("没有数据啦");
                            xRecyclerView.loadMoreComplete();
                        } else {
                            for (int i = 0; i < commentBean.getData().getInfo().size(); i++) {
                                CommentBean.DataBean.InfoBean infoBean = new CommentBean.DataBean.InfoBean();
                                infoBean = commentBean.getData().getInfo().get(i);
                                Log.e("infoooooo", infoBean.getMsgContent());
                                been1.add(infoBean);
                            }
                            // This page's items are collected in a fresh list and passed to
                            // adapter.addData in one call.
                            adapter.addData(been1);
                            xRecyclerView.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        page--;
                        xRecyclerView.loadMoreComplete();
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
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
        // Login state and display data come from preferences; the user name defaults to "您" and is
        // used as the author name of locally added replies.
        uid = getSharedPreferences("did", 0).getString("did", "");
        userName = getSharedPreferences("name", 0).getString("name", "您");
        userPhoto = getSharedPreferences("photo", 0).getString("photo", "");
        // Entry data comes from intent extras. The header calls equals on follow, so the "follow"
        // extra must be present.
        jid = getIntent().getStringExtra("jid");
        img = getIntent().getStringExtra("img");
        name1 = getIntent().getStringExtra("name");
        follow = getIntent().getStringExtra("follow");
        user_id = getIntent().getStringExtra("uid");
        // First-name tap: reply to that user (type 1), remember the row and copy the adapter's map
        // so the hint and sendComment can use firstUserName and firstUserId.
        firstNameClick = new UserCommentAdapter.FirstNameClick() {
            @Override
            public void firstNameClick(int pos, LinearLayout linearLayout, HashMap<String, String> map) {
                if (uid.length() < 1) {
                    showMessage("请先登录");
                    startActivity(new Intent(AllCommentActivity.this, PhoneLoginActivity.class));
                    finish();
                } else {
                    type=1;
                    mPosition = pos;
                    map1.clear();
                    // clone gives map1 its own shallow HashMap copy, so later changes to the
                    // adapter's map do not reach the pending reply. The clear just before empties
                    // the previous copy.
                    map1 = (HashMap<String, String>) map.clone();
                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                    editText.requestFocus();
                    imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                    editText.setHint("@" + map.get("firstUserName"));
                }
            }
        };
        // Second-name tap: like the first-name tap, but type 2, addressing secondUserId with
        // secondUserName in the hint.
        secNameClick = new UserCommentAdapter.SecNameClick() {
            @Override
            public void secNameClick(int pos, LinearLayout linearLayout, HashMap<String, String> map) {
                if (uid.length() < 1) {
                    showMessage("请先登录");
                    startActivity(new Intent(AllCommentActivity.this, PhoneLoginActivity.class));
                    finish();
                } else {
                    type = 2;
                    mPosition = pos;
                    map1.clear();
                    map1 = (HashMap<String, String>) map.clone();
                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                    editText.requestFocus();
                    imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                    editText.setHint("@" + map.get("secondUserName"));
                }
            }
        };
        // Like toggle on one comment. The same endpoint and payload are used in both directions;
        // the current is_liker value decides which message and local update apply on success.
        // Unlike the other taps, this one does not finish the screen when logged out.
        zanClick = new UserCommentAdapter.ZanClick() {
            @Override
            public void zanClick(int pos) {
                if (uid.length() < 1) {
                    showMessage("请先登录");
                    startActivity(new Intent(AllCommentActivity.this, PhoneLoginActivity.class));
                } else {
                    // "1" means the user already liked the comment, so this request removes the
                    // like.
                    if (been.get(pos).getIs_liker().equals("1")) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("user_id", uid);
                        map.put("type", "2");
                        map.put("pid", been.get(pos).getPid());
                        XUtil.Post("http://app.example/diary/for-like-user", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                                if (msgBean.getSuccess().equals("true")) {
                                    showMessage("取消成功");
                                    been.get(pos).setIs_liker("0");
                                    // The count is kept as a string, so it is parsed, changed by
                                    // one and stored back; for example "5" becomes "4".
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
                            public void onCancelled(Callback.CancelledException cex) {
                            }

                            @Override
                            public void onFinished() {
                            }
                        });
                    } else {
                        Map<String, Object> map = new HashMap<>();
                        map.put("user_id", uid);
                        map.put("type", "2");
                        map.put("pid", been.get(pos).getPid());
                        XUtil.Post("http://app.example/diary/for-like-user", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                                if (msgBean.getSuccess().equals("true")) {
                                    showMessage("点赞成功");
                                    been.get(pos).setIs_liker("1");
                                    // Adding a like raises the string count by one, for example
                                    // "5" becomes "6".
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
                            public void onCancelled(Callback.CancelledException cex) {
                            }

                            @Override
                            public void onFinished() {
                            }
                        });
                    }
                }
            }
        };
        // Content tap: reply to a whole top-level comment (type 0). parent is the comment's pid,
        // and user_id and toUser are its author, layered over the adapter's map.
        contentClick = new UserCommentAdapter.ContentClick() {
            @Override
            public void contentClick(int pos, LinearLayout linearLayout, HashMap<String, String> map) {
                if (uid.length() < 1) {
                    showMessage("请先登录");
                    startActivity(new Intent(AllCommentActivity.this, PhoneLoginActivity.class));
                    finish();
                } else {
                    type = 0;
                    mPosition = pos;
                    map1.clear();
                    map1 = (HashMap<String, String>) map.clone();
                    map1.put("parent", been.get(pos).getPid());
                    map1.put("user_id", been.get(pos).getUser_id());
                    map1.put("toUser", been.get(pos).getUser_id());
                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                    editText.requestFocus();
                    imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                    // The hint's name comes from the adapter-supplied map, since the keys added
                    // above do not include "name".
                    editText.setHint("@" + map1.get("name"));
                }
            }
        };
        // Header view with the author's name, avatar, follow button and a single tab; it is added
        // to the recycler as a header, above the comment rows.
        head = LayoutInflater.from(this).inflate(R.layout.all_comment_heand, null);
        name = (TextView) head.findViewById(R.id.name);
        guan = (TextView) head.findViewById(R.id.guan);
        tx = (ImageView) head.findViewById(R.id.iv_tx);
        TabLayout tabLayout = (TabLayout) head.findViewById(R.id.tabs);
        tabLayout.addTab(tabLayout.newTab().setText("用户评论"));
        name.setText(name1);
        // "0" shows the follow label; any other value shows the followed label.
        if (follow.equals("0")) {
            guan.setText("+ 关注");
        } else {
            guan.setText("已关注");
        }
        guan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uid.length() < 1) {
                    showMessage("请先登录");
                    startActivity(new Intent(AllCommentActivity.this, PhoneLoginActivity.class));
                } else {
                    // Follow and unfollow post the identical payload to one endpoint. The UI only
                    // changes when the response's info text matches the expected result, and then
                    // follow is flipped so the next tap takes the other branch.
                    if (follow.equals("1")) {
                        Map<String, Object> map1 = new HashMap<>();
                        map1.put("from_user_id", uid);
                        map1.put("from_type", "2");
                        map1.put("to_user_id", user_id);
                        map1.put("to_type", "1");
                        XUtil.Post("http://app.example/follow/for-create", map1, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                Log.e("rersad as", result);
                                MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                                if (msgBean.getData().getInfo().equals("取消成功")) {
                                    showMessage("取消成功");
                                    guan.setText("+ 关注");
                                    follow = "0";
                                }
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {

                            }

                            @Override
                            public void onCancelled(Callback.CancelledException cex) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        });

                    } else {
                        Map<String, Object> map1 = new HashMap<>();
                        map1.put("from_user_id", uid);
                        map1.put("from_type", "2");
                        map1.put("to_user_id", user_id);
                        map1.put("to_type", "1");
                        XUtil.Post("http://app.example/follow/for-create", map1, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                                // An empty message means no error, and the info text is then
                                // checked for success. A non-empty message is shown to the user as
                                // is.
                                if (msgBean.getData().getMessage().length() < 1) {
                                    if (msgBean.getData().getInfo().equals("关注成功")) {
                                        showMessage("关注成功");
                                        guan.setText("已关注");
                                        follow = "1";
                                    }
                                } else {
                                    showMessage(msgBean.getData().getMessage());
                                }

                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {

                            }

                            @Override
                            public void onCancelled(Callback.CancelledException cex) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        });
                    }
                }
            }
        });
        // Loads the author's avatar from the img extra into the header image.
        new NetTool().getImgNet(img, tx, true);
        // The list must exist before the adapter is bound and load is called, because load's
        // callback clears and fills it.
        been = new ArrayList<>();
        adapter = new UserCommentAdapter(this, been, firstNameClick, secNameClick, zanClick, contentClick);
        xRecyclerView.setAdapter(adapter);
        xRecyclerView.addHeaderView(head);
        load();
    }


    /**
     * Fetches the first page and replaces the rows on success. Because the clear happens in the
     * callback, old rows stay visible until the response arrives. Setting page to 0 makes the next
     * load-more ask for page 1. The progress dialog is hidden on both success and error.
     */
    private void load() {
        Map<String, Object> map = new HashMap<>();
        if (uid.length() > 0) {
            map.put("jid", jid);
            map.put("user_id", uid);
            map.put("type", "2");
        } else {
            map.put("jid", jid);
        }
        XUtil.Post("http://app.example/diary/for-comment-all", map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                been.clear();
                page = 0;
                commentBean = new Gson().fromJson(result, CommentBean.class);
                for (int i = 0; i < commentBean.getData().getInfo().size(); i++) {
                    CommentBean.DataBean.InfoBean infoBean = new CommentBean.DataBean.InfoBean();
                    infoBean = commentBean.getData().getInfo().get(i);
                    Log.e("infoooooo", infoBean.getMsgContent());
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
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }


    /**
     * Back button closes the screen; the title defaults to "用户评论" and is replaced by the "title"
     * extra when that is non-empty.
     */
    private void initTitle() {
        RelativeLayout layoutBack = (RelativeLayout) findViewById(R.id.rl_back);
        ImageView imgBack = (ImageView) findViewById(R.id.back);
        imgBack.setImageResource(R.mipmap.img_back);
        layoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView textTitle = (TextView) findViewById(R.id.title);
        textTitle.setText("用户评论");
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            textTitle.setText(title);
        }
    }


    /**
     * Enter sends the comment instead of inserting a line break. Only the key-down is consumed
     * (returns true); other keys, and the Enter key-up, pass through to the edit box.
     */
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean flag = false;
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    // The keyboard is hidden before sending so the reloaded list is not covered.
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                flag = true;
                sendComment(map1,type);
            }


            return flag;
        }

    };

    /**
     * Builds the reply payload for the given mode and posts it. All modes send user_id as the
     * entry author, fromUser as uid and fromType "2". The map parameter is the reply target, and
     * the local map1 inside each branch is a separate payload that shadows the field. Types 0 to 2
     * show a prompt on empty text; type 3 with empty text sends nothing and shows nothing.
     */
    private void sendComment(HashMap<String, String> map, int type) {
        if (type == 0) {
            if (editText.getText().toString().length() > 0) {
                Map<String, Object> map1 = new HashMap<>();
                map1.put("user_id", user_id);
                map1.put("fromType", "2");
                map1.put("fromUser", uid);
                // Type 0 addresses the tapped comment's author with the type and parent copied
                // from the adapter's map.
                map1.put("toUser", map.get("user_id"));
                map1.put("toType", map.get("type"));
                map1.put("message", editText.getText().toString());
                map1.put("parent", map.get("parent"));
                Log.e("内容评论", map1.toString());
                XUtil.Post("http://app.example/diary/for-comment-user", map1, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Log.e("resedrtt", result);
                        MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                        if (msgBean.getSuccess().equals("true")) {
                            handler.sendEmptyMessage(0);
                        } else {
                            showMessage("评论失败");
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {
                    }
                });
            } else {
                showMessage("请填写评论");
            }
        } else if (type == 1) {
            if (editText.getText().toString().length() > 0) {
                Map<String, Object> map1 = new HashMap<>();
                map1.put("user_id", user_id);
                map1.put("fromUser", uid);
                map1.put("fromType", "2");
                // Type 1 addresses the first-named user, with toType taken from the map's "type".
                map1.put("toUser", map.get("firstUserId"));
                map1.put("toType", map.get("type"));
                map1.put("message", editText.getText().toString());
                map1.put("parent", map.get("parent"));
                Log.e("第一个评论", map1.toString());
                XUtil.Post("http://app.example/diary/for-comment-user", map1, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Log.e("resedrtt", result);
                        MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                        if (msgBean.getSuccess().equals("true")) {
                            // On success the reply is built locally and appended to the parent
                            // comment's sub-items, with the user as first name and the addressed
                            // user as second. handler then reloads the list.
                            CommentBean.DataBean.InfoBean.CommentItemsArrayBean infoBean = new CommentBean.DataBean.InfoBean.CommentItemsArrayBean();
                            infoBean.setPid(been.get(mPosition).getPid());
                            infoBean.setFirstUserId(uid);
                            infoBean.setType("1");
                            infoBean.setParent(been.get(mPosition).getPid());
                            infoBean.setFirstUserName(userName);
                            infoBean.setSecondUserName(map.get("firstUserName"));
                            infoBean.setSecondUserId(map.get("firstUserId"));
                            infoBean.setTo_type(map.get("type"));
                            infoBean.setCommentString(editText.getText().toString());
                            been.get(mPosition).getCommentItemsArray().add(infoBean);
                            handler.sendEmptyMessage(0);
                        } else {
                            showMessage("评论失败");
                        }

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {
                    }
                });
            } else {
                showMessage("请填写评论");
            }
        } else if (type == 2) {
            if (editText.getText().toString().length() > 0) {
                Map<String, Object> map1 = new HashMap<>();
                map1.put("user_id", user_id);
                map1.put("fromUser", uid);
                map1.put("fromType", "2");
                // Type 2 addresses the second-named user, and toType comes from "to_type" instead
                // of "type".
                map1.put("toUser", map.get("secondUserId"));
                map1.put("toType", map.get("to_type"));
                map1.put("message", editText.getText().toString());
                map1.put("parent", map.get("parent"));
                Log.e("第二个评论", map1.toString());
                XUtil.Post("http://app.example/diary/for-comment-user", map1, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Log.e("resedrtt", result);
                        MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                        if (msgBean.getSuccess().equals("true")) {
                            CommentBean.DataBean.InfoBean.CommentItemsArrayBean infoBean = new CommentBean.DataBean.InfoBean.CommentItemsArrayBean();
                            // The locally built type 2 reply gets an empty pid; its parent is the
                            // row's pid, as in type 1.
                            infoBean.setPid("");
                            infoBean.setFirstUserId(uid);
                            infoBean.setType("1");
                            infoBean.setParent(been.get(mPosition).getPid());
                            infoBean.setFirstUserName(userName);
                            infoBean.setSecondUserName(map.get("secondUserName"));
                            infoBean.setSecondUserId(map.get("secondUserId"));
                            infoBean.setTo_type(map.get("type"));
                            infoBean.setCommentString(editText.getText().toString());
                            been.get(mPosition).getCommentItemsArray().add(infoBean);
                            handler.sendEmptyMessage(0);
                        } else {
                            showMessage("评论失败");
                        }

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {
                    }
                });
            } else {
                showMessage("请填写评论");
            }
        } else if (type == 3) {
            if (editText.getText().toString().length() > 0) {
                Map<String, Object> map1 = new HashMap<>();
                map1.put("user_id", user_id);
                map1.put("fromUser", uid);
                map1.put("fromType", "2");
                // Type 3 is a new top-level comment: parent "0" plus the entry's jid, with no
                // toUser.
                map1.put("parent", "0");
                map1.put("jid", jid);
                map1.put("message", editText.getText().toString());
                Log.e("qqqqqq", map1.toString());
                XUtil.Post("http://app.example/diary/for-comment-user", map1, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Log.e("resedrtt", result);
                        MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                        if (msgBean.getSuccess().equals("true")) {
                            handler.sendEmptyMessage(0);
                        } else {
                            showMessage("评论失败");
                        }

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {
                    }
                });
            }
        }
    }


    /**
     * On a touch down outside the focused edit box, hides the keyboard and resets the hint; type
     * and map1 are left as they are, so a later send still uses the last reply target. Other
     * actions go straight to the window and then onTouchEvent, which is what
     * Activity.dispatchTouchEvent itself does for events that are not down events.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean ret = false;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    editText.setHint("发表评论");
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            // Down events still go through the normal dispatch after the keyboard check, so the
            // tap reaches its target.
            ret = super.dispatchTouchEvent(ev);
        } else {
            if (getWindow().superDispatchTouchEvent(ev)) {
                ret = true;
            } else {
                ret = onTouchEvent(ev);
            }
        }
        return ret;
    }

    /**
     * Returns true only when v is an EditText and the touch lies strictly outside its bounds in
     * window coordinates; null or non-EditText views give false. Example: a box at left 0, top
     * 1200, 1080 wide and 120 high; a touch at (500, 1000) gives true and one at (500, 1250) gives
     * false. A touch exactly on an edge counts as outside.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
}
