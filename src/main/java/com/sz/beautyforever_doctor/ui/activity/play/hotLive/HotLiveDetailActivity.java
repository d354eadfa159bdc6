/*
 * Shows the detail page of one hot-live post: a header with the author, text, view, collect, like
 * and comment counts and before/after images and videos, above a paged list of user comments with
 * nested replies. initData reads the signed-in id and profile from shared preferences, builds the
 * four adapter callbacks, inflates the header and sends two POSTs, one for the first comment page
 * and one for the post detail that fills the header. Tapping a comment, a reply author or the
 * input box records a reply mode in type, the target's attributes in map1 and the row in
 * mPosition. sendComment reads those three to build the request and patch the local list on
 * success, and the handler message then resets them. An empty stored id counts as signed out, and
 * every write action first sends such a user to a login screen.
 */
package com.sz.beautyforever_doctor.ui.activity.play.hotLive;

import android.annotation.SuppressLint;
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
import com.sz.beautyforever_doctor.ui.activity.seeNote.NoteDetailBean;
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

//热点直播详情
public class HotLiveDetailActivity extends BaseActivity2 {


    private XRecyclerView xRecyclerView;
    /**
     * The four adapter callbacks are created in initData and handed to every UserCommentAdapter
     * built here, including the one rebuilt on pull-to-refresh, so they must be assigned before
     * the first refresh fires.
     */
    private UserCommentAdapter.ContentClick contentClick;
    private UserCommentAdapter.ZanClick zanClick;
    private UserCommentAdapter.FirstNameClick firstNameClick;
    private UserCommentAdapter.SecNameClick secNameClick;
    /**
     * Signed-in id read from preferences, empty when none is stored; every length check on it
     * below treats empty as signed out and routes to a login screen.
     */
    private String uid;
    private UserCommentAdapter adapter;
    /**
     * Backing list shared with the adapter: refresh clears it, the first-page load and new
     * top-level comments add to it, and the reply and like callbacks look rows up in it by adapter
     * position.
     */
    private List<CommentBean.DataBean.InfoBean> been;
    private View head;
    /**
     * Holds whichever comment page was parsed last; every list request overwrites it.
     */
    private CommentBean commentBean;
    private EditText editText;
    InputMethodManager imm;
    /**
     * Shown as the author of comments inserted locally after a successful send; falls back to a
     * generic pronoun when the preference is missing.
     */
    private String userName;
    /**
     * Avatar given to a top-level comment inserted locally after a successful send.
     */
    private String userPhoto;
    /**
     * Post id from the launching intent; every list, detail and comment request is keyed by it.
     */
    private String lid;
    private int type;//0内容评论 1第一个人评论 2第二个人评论 3直接评论
    private int mPosition;//当前位置
    private TextView heart;
    private boolean flag = false;
    private int unusedCountA = 0;
    private int unusedCountB = 0;
    private int unusedCountC = 0;
    private int unusedCountD = 0;
    /**
     * Reply target taken from the adapter's map for the tapped row and replaced by a HashMap
     * clone, so later puts or removes on the adapter's map do not reach it; sendComment reads user
     * ids, types and parent from it.
     */
    private HashMap<String, String> map1 = new HashMap<>();
    /**
     * Number of the last requested comment page: 0 means only the first page, which is requested
     * without a page key; load-more sends 1, 2, and so on.
     */
    private int page = 0;

    /**
     * Post detail, null until the detail request succeeds, which is why every header click handler
     * checks it before touching its fields.
     */
    private NoteDetailBean bean;
    @Override
    public int setLayout() {
        return R.layout.activity_my_topic_detail;
    }

    @Override
    public void initView() {
        initTitle();
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        editText = (EditText) findView(R.id.et_send_comment);
        // onKeyListener is a field initialised when the activity is constructed, so it is already
        // non-null here even though it is declared further down.
        editText.setOnKeyListener(onKeyListener);
        heart = (TextView) findView(R.id.heart);
        heart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The send button passes the current mode and reply target; sendComment picks its
                // request shape from the mode.
                sendComment(map1, type);
            }
        });
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // uid is read at click time, after initData has filled it from preferences.
                if (uid.length() < 1) {
                    showMessage("请先登录");
                    startActivity(new Intent(HotLiveDetailActivity.this, PhoneLoginActivity.class));
                    // finish() removes this screen so it does not stay beneath the login screen.
                    finish();
                } else {
                    // Mode 3 is a top-level comment on the post itself; sendComment does not read
                    // map1 for it.
                    type = 3;
                    editText.setFocusable(true);//设置输入框可聚集
                    editText.setFocusableInTouchMode(true);//设置触摸聚焦
                    editText.requestFocus();//请求焦点
                    // SHOW_FORCED opens the soft keyboard even though focus was requested
                    // programmatically rather than by a user tap.
                    imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                }
            }
        });
        xRecyclerView = (XRecyclerView) findView(R.id.topic_detail_recy);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(layoutManager);
        // Both gestures are enabled: pulling down reloads the first page, scrolling to the end
        // asks for the next one.
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                //下拉刷新
                page = 0;
                // Clearing the shared list and binding a fresh adapter to it drops every loaded
                // page before the first page comes back; the new adapter gets the same four
                // callbacks held in fields.
                been.clear();
                adapter = new UserCommentAdapter(HotLiveDetailActivity.this, been, firstNameClick, secNameClick, zanClick, contentClick);
                xRecyclerView.setAdapter(adapter);
                // This local map hides the field of the same name, so the reply target is
                // untouched; the first page carries no page key, and the user id and type go along
                // only when signed in.
                Map<String, Object> map1 = new HashMap<>();
                if (uid.length() > 0) {
                    map1.put("lid", lid);
                    map1.put("user_id", uid);
                    map1.put("type", "2");
                } else {
                    map1.put("lid", lid);
                }

                XUtil.Post("http://api.clinic.example/hot/for-live-comments", map1, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // The response is parsed into commentBean and each item of its info list
                        // is appended to the shared list in server order.
                        commentBean = new Gson().fromJson(s, CommentBean.class);
                        for (int i = 0; i < commentBean.getData().getInfo().size(); i++) {
                            CommentBean.DataBean.InfoBean infoBean;
                            infoBean = new CommentBean.DataBean.InfoBean();
                            infoBean = commentBean.getData().getInfo().get(i);
                            Log.e("infoooooo", infoBean.getMsgContent());
                            been.add(infoBean);
                        }
                        adapter.notifyDataSetChanged();
                        // refreshComplete stops the pull spinner; onError calls it too so a failed
                        // reload does not leave the spinner running.
                        xRecyclerView.refreshComplete();
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        xRecyclerView.refreshComplete();
                    }

                    @Override
                    public void onCancelled(CancelledException e) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });

            }

            @Override
            public void onLoadMore() {
                //上拉跟多
                page = page + 1;
                // Rows of this page are collected separately and passed to the adapter through
                // addData rather than added to the shared list here.
                final List<CommentBean.DataBean.InfoBean> been1 = new ArrayList<>();
                Map<String, Object> map1 = new HashMap<>();
                if (uid.length()>0)
                {
                    map1.put("lid",lid);
                    map1.put("user_id",uid);
                    map1.put("type","2");
                    // The page number is sent as a decimal string, e.g. "1" on the first load-more
                    // after a refresh.
                    map1.put("page",String.valueOf(page));
                }else
                {
                    map1.put("lid",lid);
                    map1.put("page",String.valueOf(page));
                }


                XUtil.Post("http://api.clinic.example/hot/for-live-comments",map1, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        commentBean = new Gson().fromJson(s, CommentBean.class);

                        // A response whose message equals the server's no-more-data text only
                        // shows that text and ends loading; page keeps its increment, so after
                        // page 2 comes back empty the next pull asks for 3.
                        if (commentBean.getData().getMessage().equals("没有数据啦")) {
                            showMessage("没有数据啦");
                            xRecyclerView.loadMoreComplete();
                        } else {

                            for (int i = 0; i < commentBean.getData().getInfo().size(); i++) {
                                CommentBean.DataBean.InfoBean infoBean;
                                infoBean = new CommentBean.DataBean.InfoBean();
                                infoBean = commentBean.getData().getInfo().get(i);
                                Log.e("infoooooo", infoBean.getMsgContent());
                                been1.add(infoBean);
                            }
                            adapter.addData(been1);
                            xRecyclerView.loadMoreComplete();
                        }

                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        // Rolls back the increment so the same page is asked for again: with page
                        // at 1, a failed request for 2 resets page to 1 and the next pull sends 2
                        // again.
                        page = page - 1;
                        xRecyclerView.loadMoreComplete();
                    }

                    @Override
                    public void onCancelled(CancelledException e) {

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
        // Each value lives in its own preferences file named like its key; missing values give an
        // empty id, a generic name and an empty photo.
        SharedPreferences sharedPreferences = getSharedPreferences("did", MODE_PRIVATE);
        uid = sharedPreferences.getString("did", "");

        SharedPreferences sharedPreferences1 = getSharedPreferences("name", MODE_PRIVATE);
        userName = sharedPreferences1.getString("name", "您");

        SharedPreferences sharedPreferences2 = getSharedPreferences("photo", MODE_PRIVATE);
        userPhoto = sharedPreferences2.getString("photo", "");

        Intent intent = getIntent();
        // getStringExtra returns null when the launcher supplied no "lid" extra, and that null is
        // then put into every request map.
        lid = intent.getStringExtra("lid");

        // Reply to the first user named in a nested reply: mode 1, and sendComment reads
        // firstUserId, firstUserName, type and parent from the cloned map, so the adapter's map
        // must carry those keys.
        firstNameClick = new UserCommentAdapter.FirstNameClick() {
            @Override
            public void firstNameClick(int position, LinearLayout linearLayout, HashMap<String, String> map) {
                if (uid.length() < 1) {
                    showMessage("请先登录");
                    startActivity(new Intent(HotLiveDetailActivity.this, PhoneLoginActivity.class));
                    finish();
                } else {
                    type = 1;
                    mPosition = position;
                    map1.clear();
                    // Replacing map1 with a clone keeps this reply target fixed even if the
                    // adapter reuses or changes its own map before the send.
                    map1 = (HashMap<String, String>) map.clone();
                    editText.setFocusable(true);//设置输入框可聚集
                    editText.setFocusableInTouchMode(true);//设置触摸聚焦
                    editText.requestFocus();//请求焦点
                    imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                    // The hint shows whom the reply goes to, e.g. "@" followed by the first user's
                    // name.
                    editText.setHint("@" + map.get("firstUserName"));

                }

            }
        };
        // Reply to the second user named in a nested reply: mode 2, and sendComment reads
        // secondUserId, secondUserName, to_type, type and parent from the cloned map.
        secNameClick = new UserCommentAdapter.SecNameClick() {
            @Override
            public void secNameClick(int position, LinearLayout linearLayout, HashMap<String, String> map) {
                if (uid.length() < 1) {
                    showMessage("请先登录");
                    startActivity(new Intent(HotLiveDetailActivity.this, PhoneLoginActivity.class));
                    finish();
                } else {
                    type = 2;
                    mPosition = position;
                    map1.clear();
                    map1 = (HashMap<String, String>) map.clone();
                    editText.setFocusable(true);//设置输入框可聚集
                    editText.setFocusableInTouchMode(true);//设置触摸聚焦
                    editText.requestFocus();//请求焦点
                    imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                    editText.setHint("@" + map.get("secondUserName"));

                }
            }
        };
        // Toggles the like on one comment row. Unlike the reply callbacks, this one leaves the
        // activity open when sending the user to login.
        zanClick = new UserCommentAdapter.ZanClick() {
            @Override
            public void zanClick(final int position) {

                if (uid.length() < 1) {
                    showMessage("请先登录");
                    startActivity(new Intent(HotLiveDetailActivity.this, PhoneLoginActivity.class));

                } else {
                    // is_liker "1" means the row is liked now, so success turns it off; both
                    // branches send the same body and differ only in what they change locally on
                    // success.
                    if (been.get(position).getIs_liker().equals("1")) {
                        showProgressDialog();
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("user_id", uid);
                        map.put("type", "2");
                        map.put("pid", been.get(position).getPid());
                        XUtil.Post("http://api.clinic.example/hot/for-live-comment-like", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String s) {
                                MsgBean msgBean = new Gson().fromJson(s, MsgBean.class);
                                if (msgBean.getSuccess().equals("true")) {
                                    showMessage("取消成功");
                                    been.get(position).setIs_liker("0");
                                    // The like count is stored as a decimal string and parsed,
                                    // changed and written back, e.g. "5" becomes "4"; a
                                    // non-numeric count makes Integer.valueOf throw.
                                    been.get(position).setLiker(String.valueOf(Integer.valueOf(been.get(position).getLiker()) - 1));
                                    // A full notifyDataSetChanged redraws the row with its new
                                    // like state and count.
                                    adapter.notifyDataSetChanged();
                                } else {
                                    showMessage("取消失败");
                                }

                                // The progress dialog is hidden on success and on error alike, so
                                // it never outlives a finished request.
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
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("user_id", uid);
                        map.put("type", "2");
                        map.put("pid", been.get(position).getPid());
                        XUtil.Post("http://api.clinic.example/hot/for-live-comment-like", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String s) {
                                MsgBean msgBean = new Gson().fromJson(s, MsgBean.class);
                                if (msgBean.getSuccess().equals("true")) {
                                    showMessage("点赞成功");
                                    been.get(position).setIs_liker("1");
                                    // Liking adds one to the stored count, e.g. "4" becomes "5".
                                    been.get(position).setLiker(String.valueOf(Integer.valueOf(been.get(position).getLiker()) + 1));
                                    adapter.notifyDataSetChanged();
                                } else {
                                    showMessage("点赞失败");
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
        // Reply to a top-level comment: mode 0, and sendComment reads user_id, type and parent
        // from the cloned map.
        contentClick = new UserCommentAdapter.ContentClick() {
            @Override
            public void contentClick(int position, LinearLayout linearLayout, HashMap<String, String> map) {
                if (uid.length() < 1) {
                    showMessage("请先登录");
                    startActivity(new Intent(HotLiveDetailActivity.this, PhoneLoginActivity.class));
                    finish();
                } else {
                    type = 0;
                    mPosition = position;
                    map1.clear();
                    map1 = (HashMap<String, String>) map.clone();
                    // parent is set to the row's pid after cloning, so the reply request attaches
                    // under that comment without changing the adapter's map.
                    map1.put("parent", been.get(position).getPid());
                    Log.e("asdasdasdas", map1.toString());
                    editText.setFocusable(true);//设置输入框可聚集
                    editText.setFocusableInTouchMode(true);//设置触摸聚焦
                    editText.requestFocus();//请求焦点
                    imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                    // The hint reads the "name" key from the cloned map, so the adapter's map must
                    // carry it for the hint to show a name.
                    editText.setHint("@" + map1.get("name"));
                }
            }
        };
        // The list and first adapter are built only after the four callbacks exist, since the
        // adapter receives them in its constructor.
        been = new ArrayList<>();
        adapter = new UserCommentAdapter(this, been, firstNameClick, secNameClick, zanClick, contentClick);
        xRecyclerView.setAdapter(adapter);




        //添加头布局
        head = LayoutInflater.from(this).inflate(R.layout.header_note_detail, null);
        // Header views are looked up once here; those marked final are changed later from click
        // and network callbacks.
        TextView name = (TextView) head.findViewById(R.id.name);
        final TextView coll = (TextView) head.findViewById(R.id.collection);
        final TextView guanZhu = (TextView) head.findViewById(R.id.guanzhu);
        TextView title = (TextView) head.findViewById(R.id.title);
        TextView seeCount = (TextView) head.findViewById(R.id.read_num);
        final TextView collNum = (TextView) head.findViewById(R.id.coll_num);
        final TextView zanNum = (TextView) head.findViewById(R.id.zan_num);
        TextView commentNum = (TextView) head.findViewById(R.id.comment_num);
        ImageView tx = (ImageView) head.findViewById(R.id.tx);
        LinearLayout linearLayout = (LinearLayout)head.findViewById(R.id.ll_img);
        LinearLayout linearLayout1 = (LinearLayout)head.findViewById(R.id.ll_after_img);
        ImageView beforeVideo = (ImageView)head.findViewById(R.id.before_video);
        ImageView afterVideo = (ImageView)head.findViewById(R.id.after_video);
        RelativeLayout llBefore = (RelativeLayout)head.findViewById(R.id.rl_before_video);
        RelativeLayout llAfter = (RelativeLayout)head.findViewById(R.id.rl_after_video);
        // Opens the before-video URL in VideoActivity; clicks that arrive before the detail has
        // loaded do nothing because of the null guard.
        llBefore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean == null || bean.getData().getInfo() == null) return;
                startActivity(new Intent(HotLiveDetailActivity.this, VideoActivity.class).putExtra("url",bean.getData().getInfo().getBeforeVideo()));
            }
        });
        llAfter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean == null || bean.getData().getInfo() == null) return;
                startActivity(new Intent(HotLiveDetailActivity.this, VideoActivity.class).putExtra("url",bean.getData().getInfo().getAfterVideo()));
            }
        });


        // The header is attached before either request returns, so it shows empty views until the
        // detail response fills them.
        xRecyclerView.addHeaderView(head);
        // Toggles the collection state of the post, identified by its cid; passivity_type "8" is
        // sent unchanged in both directions.
        coll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uid.length()<1)
                {
                    showMessage("请先登录");
                    startActivity(new Intent(HotLiveDetailActivity.this,PhoneLoginActivity.class));
                }else
                {
                    if (bean == null || bean.getData().getInfo() == null) return;
                    // is_collection "1" means the post is collected now; both branches post the
                    // same body and differ only in the local update on success.
                    if(bean.getData().getInfo().getIs_collection().equals("1"))
                    {
                        Map<String,Object> map = new HashMap<String,Object>();
                        map.put("user_id",uid);
                        map.put("type","2");
                        map.put("passivity_id",bean.getData().getInfo().getCid());
                        map.put("passivity_type","8");

                        XUtil.Post("http://api.clinic.example/collection/create",map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String s) {
                                MsgBean msgBean = new Gson().fromJson(s,MsgBean.class);
                                if (msgBean.getSuccess().equals("true"))
                                {
                                    showMessage("取消成功");
                                    bean.getData().getInfo().setIs_collection("0");
                                    coll.setText("收藏");
                                    // setCompoundDrawables draws a drawable at its own bounds, so
                                    // setBounds must come first or the icon would have zero size.
                                    Drawable drawable = getResources().getDrawable(R.mipmap.img_item_collection);
                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                    coll.setCompoundDrawables(drawable,null,null,null);
                                    // The model count and the label are updated separately; the
                                    // label is parsed from its own text, e.g. "12" becomes "11".
                                    bean.getData().getInfo().setCollections(String.valueOf(Integer.valueOf(bean.getData().getInfo().getCollections())-1));
                                    collNum.setText(String.valueOf(Integer.valueOf(collNum.getText().toString())-1));
                                }else
                                {
                                    showMessage("取消失败");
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
                    }else
                    {
                        Map<String,Object> map = new HashMap<String,Object>();
                        map.put("user_id",uid);
                        map.put("type","2");
                        map.put("passivity_id",bean.getData().getInfo().getCid());
                        map.put("passivity_type","8");
                        XUtil.Post("http://api.clinic.example/collection/create",map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String s) {
                                MsgBean msgBean = new Gson().fromJson(s,MsgBean.class);
                                if (msgBean.getSuccess().equals("true"))
                                {
                                    showMessage("收藏成功");
                                    bean.getData().getInfo().setIs_collection("1");
                                    coll.setText("已收藏");
                                    Drawable drawable = getResources().getDrawable(R.mipmap.img_item_collected);
                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                    coll.setCompoundDrawables(drawable,null,null,null);
                                    collNum.setText(String.valueOf(Integer.valueOf(collNum.getText().toString())+1));
                                    bean.getData().getInfo().setCollections(String.valueOf(Integer.valueOf(bean.getData().getInfo().getCollections())+1));
                                }else
                                {
                                    showMessage("收藏失败");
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
        });
        // Toggles following the post's author, sending the author's uid and type as the target and
        // the signed-in id as the source.
        guanZhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uid.length()<1)
                {
                    showMessage("请先登录");
                    startActivity(new Intent(HotLiveDetailActivity.this,PhoneLoginActivity.class));
                }else
                {
                    if (bean == null || bean.getData().getInfo() == null) return;
                    // is_follow "0" means not following yet; both branches send the same body and
                    // only the reading of the response differs.
                    if (bean.getData().getInfo().getIs_follow().equals("0"))
                    {
                        Map<String,Object> map = new HashMap<String,Object>();
                        map.put("from_user_id",uid);
                        map.put("from_type","2");
                        map.put("to_user_id",bean.getData().getInfo().getUid());
                        map.put("to_type",bean.getData().getInfo().getType());
                        XUtil.Post("http://api.clinic.example/follow/for-create",map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String s) {
                                MsgBean msgBean = new Gson().fromJson(s,MsgBean.class);
                                // Follow counts as done only when the response message is empty
                                // and info equals the success text; a non-empty message is shown
                                // to the user as is.
                                if (msgBean.getData().getMessage().length()<1)
                                {
                                    if (msgBean.getData().getInfo().equals("关注成功"))
                                    {
                                        showMessage("关注成功");
                                        bean.getData().getInfo().setIs_follow("1");
                                        guanZhu.setText("已关注");
                                    }else
                                    {
                                        showMessage("关注失败");
                                    }
                                }else
                                {
                                    showMessage(msgBean.getData().getMessage());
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
                    }else
                    {
                        Map<String,Object> map = new HashMap<String,Object>();
                        map.put("from_user_id",uid);
                        map.put("from_type","2");
                        map.put("to_user_id",bean.getData().getInfo().getUid());
                        map.put("to_type",bean.getData().getInfo().getType());
                        XUtil.Post("http://api.clinic.example/follow/for-create",map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String s) {

                                MsgBean msgBean = new Gson().fromJson(s,MsgBean.class);
                                // Unfollow is judged only by info matching the cancel-success
                                // text; any other reply shows the failure text.
                                if (msgBean.getData().getInfo().equals("取消成功"))
                                {
                                    showMessage("取消成功");
                                    bean.getData().getInfo().setIs_follow("0");
                                    guanZhu.setText("+关注");
                                }else
                                {
                                    showMessage("取消失败");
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
        });
        // Toggles the like on the post itself, keyed by its cid; unlike the other header actions,
        // a signed-out user is sent to the password login screen.
        zanNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uid.length() < 1) {
                    showMessage("请先登录");
                    startActivity(new Intent(HotLiveDetailActivity.this, PasswordLoginActivity.class));
                } else {
                    if (bean == null || bean.getData().getInfo() == null) return;
                    if (bean.getData().getInfo().getIs_like().equals("1")) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("user_id", uid);
                        map.put("type", "2");
                        map.put("lid", bean.getData().getInfo().getCid());
                        XUtil.Post("http://api.clinic.example/hot/for-live-like", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String s) {
                                MsgBean msgBean = new Gson().fromJson(s, MsgBean.class);
                                if (msgBean.getSuccess().equals("true")) {
                                    showMessage("取消成功");
                                    bean.getData().getInfo().setIs_like("0");
                                    // The model count and the label are changed separately, each
                                    // parsed from its own string, e.g. "8" to "7".
                                    bean.getData().getInfo().setLiker(String.valueOf(Integer.valueOf(bean.getData().getInfo().getLiker())-1));
                                    Drawable drawable = getResources().getDrawable(R.mipmap.img_comment_zan_n);
                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                    zanNum.setCompoundDrawables(drawable,null,null,null);
                                    // The grey icon replaces the highlighted one so the label
                                    // shows the post is no longer liked.
                                    zanNum.setText(String.valueOf(Integer.valueOf(zanNum.getText().toString())-1));
                                }
                                else
                                {
                                    showMessage("取消失败");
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
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("user_id", uid);
                        map.put("type", "2");
                        map.put("lid", bean.getData().getInfo().getCid());
                        XUtil.Post("http://api.clinic.example/hot/for-live-like", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String s) {
                                MsgBean msgBean = new Gson().fromJson(s, MsgBean.class);
                                if (msgBean.getSuccess().equals("true"))
                                {
                                    showMessage("点赞成功");
                                    bean.getData().getInfo().setIs_like("1");
                                    bean.getData().getInfo().setLiker(String.valueOf(Integer.valueOf(bean.getData().getInfo().getLiker())+1));
                                    Drawable drawable = getResources().getDrawable(R.mipmap.img_comment_zan_p);
                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                    zanNum.setCompoundDrawables(drawable,null,null,null);
                                    // Liking adds one to the label, e.g. "7" becomes "8", after
                                    // swapping in the highlighted icon.
                                    zanNum.setText(String.valueOf(Integer.valueOf(zanNum.getText().toString())+1));
                                }
                                else
                                {
                                    showMessage("点赞失败");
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
        });

        // This local map hides the field map1; it requests the first comment page the same way a
        // pull-to-refresh does, but without any spinner to stop.
        Map<String, Object> map1 = new HashMap<>();
        if (uid.length() > 0) {
            map1.put("lid", lid);
            map1.put("user_id", uid);
            map1.put("type", "2");
        } else {
            map1.put("lid", lid);
        }
        XUtil.Post("http://api.clinic.example/hot/for-live-comments", map1, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                commentBean = new Gson().fromJson(s, CommentBean.class);
                // Items are appended to the shared list that the first adapter was built on, then
                // one notify redraws them.
                for (int i = 0; i < commentBean.getData().getInfo().size(); i++) {
                    CommentBean.DataBean.InfoBean infoBean;
                    infoBean = new CommentBean.DataBean.InfoBean();
                    infoBean = commentBean.getData().getInfo().get(i);
                    Log.e("infoooooo", infoBean.getMsgContent());
                    been.add(infoBean);
                }
                adapter.notifyDataSetChanged();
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

        // Detail request for the header; user id and type are added only when signed in, the same
        // shape as the comment request.
        Map<String,Object> map = new HashMap<String,Object>();
        if (uid.length() < 1)
        {
            map.put("lid",lid);
        }else
        {
            map.put("lid",lid);
            map.put("user_id",uid);
            map.put("type","2");
        }
        XUtil.Post("http://api.clinic.example/hot/for-free-live-view",map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {

                // From this point bean is non-null, so the header click handlers stop ignoring
                // clicks.
                bean = new Gson().fromJson(s,NoteDetailBean.class);

                name.setText(bean.getData().getInfo().getName());
                // is_collection "0" shows the plain label and outline icon, any other value the
                // collected label and filled icon.
                if (bean.getData().getInfo().getIs_collection().equals("0"))
                {
                    coll.setText("收藏");
                    Drawable drawable = getResources().getDrawable(R.mipmap.img_item_collection);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    coll.setCompoundDrawables(drawable,null,null,null);
                }else
                {
                    coll.setText("已收藏");
                    Drawable drawable = getResources().getDrawable(R.mipmap.img_item_collected);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    coll.setCompoundDrawables(drawable,null,null,null);

                }
                // is_follow "0" shows the follow prompt, any other value the followed label.
                if(bean.getData().getInfo().getIs_follow().equals("0"))
                {
                    guanZhu.setText("+关注");
                }else
                {

                    guanZhu.setText("已关注");
                }
                // is_like "0" shows the grey like icon, any other value the highlighted one.
                if (bean.getData().getInfo().getIs_like().equals("0"))
                {
                    Drawable drawable = getResources().getDrawable(R.mipmap.img_comment_zan_n);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    zanNum.setCompoundDrawables(drawable,null,null,null);
                }else
                {
                    Drawable drawable = getResources().getDrawable(R.mipmap.img_comment_zan_p);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    zanNum.setCompoundDrawables(drawable,null,null,null);
                }
                // The avatar is loaded through NetTool with its flag set to true, while the images
                // below pass false.
                new NetTool().getImgNet(bean.getData().getInfo().getPhoto(),tx,true);
                title.setText(bean.getData().getInfo().getContent());
                seeCount.setText(bean.getData().getInfo().getClick());
                collNum.setText(bean.getData().getInfo().getCollections());
                zanNum.setText(bean.getData().getInfo().getLiker());
                commentNum.setText(bean.getData().getInfo().getComment());
                // One LayoutParams is shared by every before and after image: full width and the
                // fixed height of dimension x800, with 10 dp padding converted to pixels for this
                // screen's density.
                int height = (int)getResources().getDimension(R.dimen.x800);
                int padding = HardwareUtils.dip2px(HotLiveDetailActivity.this,10.0F);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        height);
                // Each URL gets its own ImageView, stretched with FIT_XY; an empty list hides the
                // whole container instead.
                if(bean.getData().getInfo().getBeforeImage().size()>0)
                {
                    for (int i=0;i<bean.getData().getInfo().getBeforeImage().size();i++)
                    {
                        ImageView imageView = new ImageView(HotLiveDetailActivity.this);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        imageView.setLayoutParams(params);
                        imageView.setPadding(padding,padding,padding,padding);
                        new NetTool().getImgNet(bean.getData().getInfo().getBeforeImage().get(i),imageView,false);
                        linearLayout.addView(imageView);
                    }
                }else
                {
                    linearLayout.setVisibility(View.GONE);
                }
                // Same layout as the before images, filling the second container or hiding it when
                // the list is empty.
                if(bean.getData().getInfo().getAfterImage().size()>0)
                {
                    for (int i=0;i<bean.getData().getInfo().getAfterImage().size();i++)
                    {
                        ImageView imageView = new ImageView(HotLiveDetailActivity.this);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        imageView.setLayoutParams(params);
                        imageView.setPadding(padding,padding,padding,padding);
                        new NetTool().getImgNet(bean.getData().getInfo().getAfterImage().get(i),imageView,false);
                        linearLayout1.addView(imageView);
                    }
                }else
                {
                    linearLayout1.setVisibility(View.GONE);
                }
                // An empty video URL hides the tile; otherwise it is shown with its cover image,
                // and tapping it plays the URL read from bean at click time.
                if (bean.getData().getInfo().getBeforeVideo().length()<1)
                {
                    llBefore.setVisibility(View.GONE);
                }else
                {
                    llBefore.setVisibility(View.VISIBLE);
                    new NetTool().getImgNet(bean.getData().getInfo().getBeforeVideoImage(),beforeVideo,false);
                }
                if (bean.getData().getInfo().getAfterVideo().length()<1)
                {
                    llAfter.setVisibility(View.GONE);
                }else
                {
                    llAfter.setVisibility(View.VISIBLE);
                    new NetTool().getImgNet(bean.getData().getInfo().getAfterVideoImage(),afterVideo,false);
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

    /**
     * Back finishes the screen; the title defaults to the fixed detail text and is replaced by the
     * intent's "title" extra when that is non-empty.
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
        title.setText("详情");
        String name = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(name)) {

            title.setText(name);
        }
    }

    /**
     * Treats Enter in the input box as send: the keyboard is hidden first, then sendComment runs
     * with the current mode and reply target.
     */
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Checking ACTION_DOWN sends once per key press; without it the matching ACTION_UP
            // would send a second time.
            if (keyCode == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                sendComment(map1, type);

                // Returning true consumes Enter, so the box does not also handle the key itself.
                return true;
            }
            return false;
        }
    };

    /**
     * Created without a looper argument, so it uses the looper of the thread that builds the
     * activity, and its messages run on that thread.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 follows a successful send: redraw the list, empty the box, restore the
            // default hint, drop the reply target and fall back to mode 3, so the next send is a
            // top-level comment unless a row is tapped again.
            switch (msg.what) {
                case 0:
                    adapter.notifyDataSetChanged();
                    editText.setText("");
                    editText.setHint("发表评论");
                    map1.clear();
                    type = 3;
                    break;
            }
        }
    };

    /**
     * Branches on the type argument, which callers take from the field; modes 0 to 2 need map to
     * be the reply target set by a row tap, and modes 0 to 2 show a prompt when the box is empty
     * while mode 3 then sends nothing and shows nothing.
     */
    private void sendComment(HashMap<String, String> map, int type) {


        if (type == 0) {
            //内容评论
            if (editText.getText().toString().length() > 0) {
                Map<String, Object> map2 = new HashMap<String, Object>();



                // Reply body: post id, sender id with fromType "2", recipient id and type from the
                // reply target, the message text and the parent comment id.
                map2.put("lid", lid);
                map2.put("fromUser", uid);
                map2.put("fromType", "2");
                map2.put("toUser", map.get("user_id"));
                map2.put("toType", map.get("type"));
                map2.put("message", editText.getText().toString());
                map2.put("parent", map.get("parent"));
                Log.e("内容评论", map2.toString());
                XUtil.Post("http://api.clinic.example/hot/for-live-comment", map2, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        Log.e("resedrtt", s);
                        MsgBean msgBean = new Gson().fromJson(s, MsgBean.class);
                        if (msgBean.getSuccess().equals("true")) {

                            CommentBean.DataBean.InfoBean.CommentItemsArrayBean commentArrayBean = new CommentBean.DataBean.InfoBean.CommentItemsArrayBean();
                            // mPosition must still index the same row when the response arrives,
                            // because the new reply is attached to been at that position.
                            commentArrayBean.setPid(been.get(mPosition).getPid());
                            commentArrayBean.setFirstUserId(uid);
                            commentArrayBean.setType("1");
                            commentArrayBean.setParent(been.get(mPosition).getPid());
                            commentArrayBean.setFirstUserName(userName);
                            // For a reply to a top-level comment the recipient shown locally is
                            // that comment's author.
                            commentArrayBean.setSecondUserName(been.get(mPosition).getName());
                            commentArrayBean.setSecondUserId(been.get(mPosition).getUser_id());

                            commentArrayBean.setTo_type(map.get("type"));
                            // The text is read at success time, before the handler message empties
                            // the box; if the handler ran first the stored reply would be empty.
                            commentArrayBean.setCommentString(editText.getText().toString());
                            // Appending to the row's nested list shows the reply without
                            // reloading; the row's comment list must not be null.
                            been.get(mPosition).getCommentItemsArray().add(commentArrayBean);
                            // The UI reset goes through the handler so it runs on the thread that
                            // owns the views.
                            handler.sendEmptyMessage(0);


                        } else {
                            showMessage("评论失败");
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
                showMessage("请填写评论");
            }

        } else if (type == 1) {
            //第一个人评论
            if (editText.getText().toString().length() > 0) {

                Map<String, Object> map2 = new HashMap<String, Object>();
                map2.put("lid", lid);
                map2.put("fromUser", uid);
                map2.put("fromType", "2");
                // Mode 1 addresses the reply to the first user of the tapped nested reply and
                // shows that user as the recipient locally.
                map2.put("toUser", map.get("firstUserId"));
                map2.put("toType", map.get("type"));
                map2.put("message", editText.getText().toString());
                map2.put("parent", map.get("parent"));
                Log.e("第一个评论", map2.toString());

                XUtil.Post("http://api.clinic.example/hot/for-live-comment", map2, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        Log.e("resedrtt", s);
                        MsgBean msgBean = new Gson().fromJson(s, MsgBean.class);
                        if (msgBean.getSuccess().equals("true")) {
                            CommentBean.DataBean.InfoBean.CommentItemsArrayBean commentArrayBean = new CommentBean.DataBean.InfoBean.CommentItemsArrayBean();
                            commentArrayBean.setPid(been.get(mPosition).getPid());
                            commentArrayBean.setFirstUserId(uid);
                            commentArrayBean.setType("1");
                            commentArrayBean.setParent(been.get(mPosition).getPid());
                            commentArrayBean.setFirstUserName(userName);
                            commentArrayBean.setSecondUserName(map.get("firstUserName"));
                            commentArrayBean.setSecondUserId(map.get("firstUserId"));
                            commentArrayBean.setTo_type(map.get("type"));
                            commentArrayBean.setCommentString(editText.getText().toString());
                            been.get(mPosition).getCommentItemsArray().add(commentArrayBean);
                            handler.sendEmptyMessage(0);
                        } else {
                            showMessage("评论失败");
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
                showMessage("请填写评论");
            }

        } else if (type == 2) {
            //第二个人评论
            if (editText.getText().toString().length() > 0) {
                Map<String, Object> map2 = new HashMap<String, Object>();
                map2.put("lid", lid);
                map2.put("fromUser", uid);
                map2.put("fromType", "2");
                // Mode 2 sends secondUserId as recipient and to_type as its type, while the local
                // item records the map's type key instead.
                map2.put("toUser", map.get("secondUserId"));
                map2.put("toType", map.get("to_type"));
                map2.put("message", editText.getText().toString());
                map2.put("parent", map.get("parent"));
                Log.e("第二个评论", map2.toString());
                XUtil.Post("http://api.clinic.example/hot/for-live-comment", map2, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        Log.e("resedrtt", s);
                        MsgBean msgBean = new Gson().fromJson(s, MsgBean.class);
                        if (msgBean.getSuccess().equals("true")) {
                            CommentBean.DataBean.InfoBean.CommentItemsArrayBean commentArrayBean = new CommentBean.DataBean.InfoBean.CommentItemsArrayBean();
                            // The locally added reply gets an empty pid, unlike modes 0 and 1,
                            // which reuse the row's pid.
                            commentArrayBean.setPid("");
                            commentArrayBean.setFirstUserId(uid);
                            commentArrayBean.setType("1");
                            commentArrayBean.setParent(been.get(mPosition).getPid());
                            commentArrayBean.setFirstUserName(userName);
                            commentArrayBean.setSecondUserName(map.get("secondUserName"));
                            commentArrayBean.setSecondUserId(map.get("secondUserId"));
                            commentArrayBean.setTo_type(map.get("type"));
                            commentArrayBean.setCommentString(editText.getText().toString());
                            been.get(mPosition).getCommentItemsArray().add(commentArrayBean);
                            handler.sendEmptyMessage(0);
                        } else {
                            showMessage("评论失败");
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
                showMessage("请填写评论");
            }

        } else if (type == 3) {
            //文章的第一个评论
            if (editText.getText().toString().length() > 0) {

                Map<String, Object> map2 = new HashMap<String, Object>();
                map2.put("lid", lid);
                map2.put("fromUser", uid);
                map2.put("fromType", "2");
                // parent "0" marks a comment on the post itself rather than a reply, so no
                // recipient keys are sent.
                map2.put("parent", "0");
                map2.put("message", editText.getText().toString());
                Log.e("qqqqqq", map2.toString());
                XUtil.Post("http://api.clinic.example/hot/for-live-comment", map2, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        Log.e("resedrtt", s);
                        MsgBean msgBean = new Gson().fromJson(s, MsgBean.class);
                        if (msgBean.getSuccess().equals("true")) {
                            CommentBean.DataBean.InfoBean infoBean = new CommentBean.DataBean.InfoBean();
                            List<CommentBean.DataBean.InfoBean.CommentItemsArrayBean> commentItemsArrayBean = new ArrayList<>();
                            // The inserted row uses placeholders until the next reload: pid "-1",
                            // zero likes, not liked, a relative time text, an empty reply list and
                            // the stored name and photo.
                            infoBean.setPid("-1");
                            infoBean.setUser_id(uid);
                            infoBean.setLiker("0");
                            infoBean.setIs_liker("0");
                            infoBean.setType("1");
                            infoBean.setTime("1秒前");
                            infoBean.setName(userName);
                            infoBean.setMsgContent(editText.getText().toString());
                            infoBean.setIconName(userPhoto);
                            infoBean.setPicNamesArray("");
                            infoBean.setLikeItemsArray("");
                            infoBean.setCommentItemsArray(commentItemsArrayBean);
                            // Inserting at index 0 puts the new comment at the top of the list.
                            been.add(0, infoBean);
                            handler.sendEmptyMessage(0);

                        } else {
                            showMessage("评论失败");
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

    /**
     * On a touch down outside the focused input box, hides the keyboard and, unless the touch is
     * on the send button, drops the draft and reply target.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // A tap on the send button keeps the text and map1, so the send click that
                    // follows this touch still has something to send.
                    if (!isTouchInside(heart, ev)) {
                        map1.clear();
                        editText.setText("");
                        editText.setHint("发表评论");
                    }
                    // The keyboard is hidden in both cases, including on the send button.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            // Down events always continue to normal dispatch, so the tapped view still gets its
            // click.
            return super.dispatchTouchEvent(ev);
        }
        // Other events go to the window first and fall back to onTouchEvent, the same order the
        // standard Activity dispatch uses.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * True only when the focused view is an EditText and the touch falls outside its window box;
     * e.g. a box at left 20, top 1500, 600 wide, 100 high: a tap at (300, 1550) gives false, one
     * at (300, 1400) gives true.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // The comparisons are strict, so a touch exactly on an edge counts as outside and
            // hides the keyboard.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

    /**
     * Tests whether the touch lies strictly inside the view's box in window coordinates; edges
     * count as outside.
     */
    private boolean isTouchInside(View v, MotionEvent event) {
        int[] l = {0, 0};
        v.getLocationInWindow(l);
        return event.getX() > l[0] && event.getX() < l[0] + v.getWidth()
                && event.getY() > l[1] && event.getY() < l[1] + v.getHeight();
    }
}
