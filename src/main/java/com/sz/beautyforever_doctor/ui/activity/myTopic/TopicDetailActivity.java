/*
 * Shows one post in full: a header view with the author, text, images and counters, then a paged,
 * pull-to-refresh list of comments, plus an input box for new comments and replies. initView wires
 * the views and list listeners; initData then reads the logged-in id, builds the four adapter
 * click callbacks, attaches the header, loads the first comment page and fetches the post itself.
 * initData uses xRecyclerView, editText and imm set in initView, so initView has to run first. The
 * fields type, map1 and mPosition are shared state: tapping a comment, a reply name or the input
 * box decides what the next send targets, and sendComment reads them when it runs. Each successful
 * send posts message 0 to handler, which reloads the comments and resets that state to a plain
 * top-level comment.
 */
package com.sz.beautyforever_doctor.ui.activity.myTopic;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.sz.beautyforever_doctor.util.HardwareUtils;
import com.sz.beautyforever_doctor.util.XUtil;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
* 我的帖子详情*/
public class TopicDetailActivity extends BaseActivity2 {

    /**
     * Picks the branch in sendComment: 0 replies to a comment's content, 1 replies to the first
     * name in a reply line, 2 replies to the second name, 3 posts a top-level comment. It starts
     * at 0, each click callback sets it, and handler sets it back to 3 after a send succeeds.
     */
    private  int type=0;
    /**
     * Index of the last comment page requested. Refresh and load reset it to 0. Load-more raises
     * it before its request and lowers it again on error, so a failed page is asked for again on
     * the next try.
     */
    private  int page=0;
  /**
   * Read from the "type" intent extra. A value of 1 sends all comment-list requests (load,
   * refresh, load-more) to the second comments URL. Any other value, including the default 0 when
   * the extra is missing, uses the first.
   */
  private  int type1=0;
    /**
     * Logged-in id from shared preferences. The empty default means no login, and every click
     * handler checks length() < 1 to send the user to PhoneLoginActivity instead of acting.
     */
    private String uid;
    /**
     * Used as the first user's name on reply items added locally after a send. It falls back to
     * "您" when no name is stored.
     */
    private String userName;
    private String userPhoto;
    /**
     * Post id from the "cid" intent extra. It is sent with every request this screen makes.
     */
    private String cid;
    /**
     * Post detail from the for-view request. It stays null until that request succeeds, and the
     * header like counter does nothing while it is null.
     */
    private  TopicDetailBean bean;
    private TextView send;
    InputMethodManager imm;
    /**
     * Describes who the next reply is aimed at. Click callbacks replace it with a clone of the map
     * the adapter passes in, so later puts here, like "parent", do not touch the adapter's map.
     * handler clears it after a send.
     */
    private   HashMap<String,String>map1=new HashMap<>();
    private UserCommentAdapter.FirstNameClick firstNameClick;
    private UserCommentAdapter.SecNameClick secNameClick;
    private UserCommentAdapter.ZanClick zanClick;
    private UserCommentAdapter.ContentClick contentClick;
    private UserCommentAdapter adapter;
    /**
     * The one list backing the adapter. Every adapter built here gets this same instance, so
     * clearing or appending items and then notifying the adapter is how the comment list on screen
     * changes.
     */
    private List<CommentBean.DataBean.InfoBean> been;
    private EditText editText;
    /**
     * Last parsed comment-list response. load, refresh and load-more all overwrite it.
     */
    private  CommentBean commentBean;
    private View head;
    private XRecyclerView xRecyclerView;
    /**
     * Position in been of the comment being replied to. Reply sends of type 1 and 2 read it when
     * their response arrives, to append the new reply item to that comment.
     */
    private  int mPosition;
    @Override
    public int setLayout() {
        return R.layout.activity_my_topic_detail;
    }

    @Override
    public void initView() {
        // Back button and title come first. They only need the layout, not data.
        initTitle();
         // Kept so the click callbacks can force the soft keyboard open on the input box.
         imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        editText = (EditText) findView(R.id.et_send_comment);
        send = (TextView) findView(R.id.heart);
        // Pressing Enter in the box sends, like tapping the send view.
        editText.setOnKeyListener(onKeyListener);
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Not logged in: go to login and close this screen.
                if (uid.length()<1){
                    showMessage("请先登录");
                    startActivity(new Intent(TopicDetailActivity.this, PhoneLoginActivity.class));
                    finish();
                }else {
                    // Tapping the box itself starts a top-level comment. The send listener reads
                    // type and map1 only when tapped, so a later name or content click that
                    // changes them still decides the target.
                    type=3;
                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                    editText.requestFocus();
                    imm.showSoftInput( editText, InputMethodManager.SHOW_FORCED);
                    send.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sendComment(map1,type);
                        }
                    });
                }

            }
        });
        xRecyclerView = (XRecyclerView) findView(R.id.topic_detail_recy);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(manager);
        // Pull-down reloads page 0 from scratch; pull-up appends the next page.
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Clears the shared list and puts a fresh adapter on it, so the old rows vanish
                // right away instead of staying until the response arrives.
                page=0;
                been.clear();
                adapter=new UserCommentAdapter(TopicDetailActivity.this,been,firstNameClick,secNameClick,zanClick,contentClick);
                xRecyclerView.setAdapter(adapter);
                // A local map that only shadows the field map1; the reply target in the field is
                // untouched.
                Map<String, Object>map1=new HashMap<>();
                // A logged-in user's id and type "2" go with the request; an anonymous request
                // carries only cid.
                if (uid.length()>0){
                    map1.put("cid",cid);
                    map1.put("user_id",uid);
                    map1.put("type","2");
                }else {
                    map1.put("cid",cid);
                }
                String url;
                // Same URL choice as in load and onLoadMore.
                if (type1==1){
                    url="http://api.example/hot/for-comments";
                }else {
                    url="http://api.example/card/for-comments";
                }
                XUtil.Post(url, map1, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        commentBean = new Gson().fromJson(result, CommentBean.class);

                        // Appends the page's items in server order into the list that was cleared
                        // above.
                        for (int i = 0; i < commentBean.getData().getInfo().size(); i++) {

                            CommentBean.DataBean.InfoBean  info= new CommentBean.DataBean.InfoBean();
                            info =commentBean.getData().getInfo().get(i);
                            Log.e("infoooooo",info.getMsgContent());
                            been.add(info);
                        }
                        adapter.notifyDataSetChanged();
                        xRecyclerView.refreshComplete();
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // The spinner stops, but the list stays empty, since it was cleared before
                        // the request.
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
                // Raised before the request, so the first load-more asks for page 1; the first
                // load and refresh send no page at all.
                page++;

                // The new page is gathered here and handed to adapter.addData in one call, rather
                // than added to been item by item.
                List<CommentBean.DataBean.InfoBean> been1 =new ArrayList<>();
                Map<String, Object>map1=new HashMap<>();
                if (uid.length()>0){
                    map1.put("cid",cid);
                    map1.put("user_id",uid);
                    map1.put("type","2");
                    map1.put("page", String.valueOf(page));
                }else {
                    map1.put("cid",cid);
                    map1.put("page", String.valueOf(page));
                }
                String url;
                if (type1==1){
                    url="http://api.example/hot/for-comments";
                }else {
                    url="http://api.example/card/for-comments";
                }
                XUtil.Post(url, map1, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        commentBean = new Gson().fromJson(result, CommentBean.class);

                        // End of data shows up as this message text. The toast is shown and the
                        // footer finished, but the loop below still walks whatever info list came
                        // back.
                        if (commentBean.getData().getMessage().equals("没有数据啦")) {
                            showMessage("没有数据啦");
                            xRecyclerView.loadMoreComplete();
                        }
                        for (int i = 0; i < commentBean.getData().getInfo().size(); i++) {
                            CommentBean.DataBean.InfoBean  info= new CommentBean.DataBean.InfoBean();
                            info =commentBean.getData().getInfo().get(i);
                            Log.e("infoooooo",info.getMsgContent());
                            been1.add(info);
                        }
                        adapter.addData(been1);
                        xRecyclerView.loadMoreComplete();
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Undoes the increment, e.g. a failed request for page 3 leaves page at 2,
                        // so the next pull asks for 3 again.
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
        // Each value has its own preferences file, named after its key.
        uid = getSharedPreferences("did", MODE_PRIVATE).getString("did", "");
        userName = getSharedPreferences("name", MODE_PRIVATE).getString("name", "您");
        userPhoto=getSharedPreferences("photo",MODE_PRIVATE).getString("photo","");
        // Defaults to 0 when the extra is absent, which selects the first comments URL.
        type1=getIntent().getIntExtra("type",0);
        cid=getIntent().getStringExtra("cid");
         // Tap on the first name in a reply line: the next send answers that user (type 1). The
         // adapter passes the position and a map with that reply's fields.
         firstNameClick = new UserCommentAdapter.FirstNameClick() {
            @Override
            public void firstNameClick(int pos, LinearLayout linearLayout, HashMap<String, String> map) {
                if (uid.length()<1){
                    showMessage("请先登录");
                    startActivity(new Intent(TopicDetailActivity.this, PhoneLoginActivity.class));
                    finish();
                }else {
                    type=1;
                    mPosition=pos;
                    // Clears the previous target map before swapping in a clone of the adapter's
                    // map.
                    map1.clear();
                    map1= (HashMap<String, String>) map.clone();
                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                    editText.requestFocus();
                    imm.showSoftInput( editText, InputMethodManager.SHOW_FORCED);
                    // Shows who will be answered, using the map's "firstUserName" entry.
                    editText.setHint("@"+map.get("firstUserName"));
                    send.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sendComment(map1,type);
                        }
                    });
                }
            }
        };


         // Tap on the second name in a reply line: same flow as the first-name click, with type 2
         // and the "secondUserName" entry in the hint.
         secNameClick = new UserCommentAdapter.SecNameClick() {
            @Override
            public void secNameClick(int pos, LinearLayout linearLayout, HashMap<String, String> map) {
                if (uid.length()<1){
                    showMessage("请先登录");
                    startActivity(new Intent(TopicDetailActivity.this, PhoneLoginActivity.class));
                    finish();
                }else {
                    type=2;mPosition=pos;
                    map1.clear();
                    map1= (HashMap<String, String>) map.clone();
                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                    editText.requestFocus();
                    imm.showSoftInput( editText, InputMethodManager.SHOW_FORCED);
                    editText.setHint("@"+map.get("secondUserName"));
                    send.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sendComment(map1,type);
                        }
                    });
                }
            }
        };


         // Like or unlike a comment. pos indexes been. Both branches send the same request, and
         // only the local update after success differs, so the code treats the endpoint as a
         // toggle.
         zanClick = new UserCommentAdapter.ZanClick() {
            @Override
            public void zanClick(int pos) {
                if (uid.length()<1){
                    showMessage("请先登录");
                    startActivity(new Intent(TopicDetailActivity.this, PhoneLoginActivity.class));

                }else {
                    // "1" means the current user has already liked this comment, so a successful
                    // request is shown as an unlike.
                    if (been.get(pos).getIs_liker().equals("1")){
                        showProgressDialog();
                        Map<String, Object> map = new HashMap<>();
                        map.put("user_id", uid);
                        map.put("type", "2");
                        map.put("pid", been.get(pos).getPid());
                        XUtil.Post("http://api.example/card/for-comment-like", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                                if (msgBean.getSuccess().equals("true")) {
                                    showMessage("取消成功");
                                   been.get(pos).setIs_liker("0");
                                    // The like count is kept as a string: parse, subtract one,
                                    // store back, e.g. "5" becomes "4". The "1" branch below adds
                                    // one instead.
                                    been.get(pos).setLiker(String.valueOf(Integer.valueOf(been.get(pos).getLiker())-1));
                                    adapter.notifyDataSetChanged();
                                }else {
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
                        }else {
                        // Not yet liked: a successful request marks it liked and adds one to the
                        // count.
                        showProgressDialog();
                        Map<String, Object> map = new HashMap<>();
                        map.put("user_id", uid);
                        map.put("type", "2");
                        map.put("pid", been.get(pos).getPid());
                        XUtil.Post("http://api.example/card/for-comment-like", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                                if (msgBean.getSuccess().equals("true")) {
                                    showMessage("点赞成功");
                                    been.get(pos).setIs_liker("1");
                                    been.get(pos).setLiker(String.valueOf(Integer.valueOf(been.get(pos).getLiker())+1));
                                    adapter.notifyDataSetChanged();
                                }else {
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


         // Tap on a comment's text: the next send replies to that comment (type 0). The comment's
         // pid is stored as "parent" so the reply is filed under it.
         contentClick = new UserCommentAdapter.ContentClick() {
            @Override
            public void contentClick( final int pos, LinearLayout linearLayout,HashMap<String, String> map) {
                if (uid.length()<1){
                    showMessage("请先登录");
                    startActivity(new Intent(TopicDetailActivity.this, PhoneLoginActivity.class));
                    finish();
                }else {
                    type=0;
                    mPosition=pos;
                    map1.clear();
                    map1= (HashMap<String, String>) map.clone();
                    // pos indexes been, the same list the adapter shows, so this is the tapped
                    // comment's pid.
                    map1.put("parent",been.get(pos).getPid());
                    Log.e("asdasdasdas",map1.toString());
                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                    editText.requestFocus();
                    imm.showSoftInput( editText, InputMethodManager.SHOW_FORCED);

                    // Hint uses the adapter map's "name" entry, read from the clone.
                    editText.setHint("@"+map1.get("name"));
                    send.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sendComment(map1,type);
                        }
                    });
                }
            }
        };





        // The list and adapter are created here, after the callbacks they need exist. Refresh
        // later swaps in a new adapter over this same list.
        been = new ArrayList<>();
        adapter=new UserCommentAdapter(this,been,firstNameClick,secNameClick,zanClick,contentClick);
        xRecyclerView.setAdapter(adapter);
        // The header is inflated without a parent and later added to the list, so it scrolls with
        // the comments.
        head = LayoutInflater.from(this).inflate(R.layout.topic_header_view, null);
        TextView name = (TextView) head.findViewById(R.id.name);
        TextView coll = (TextView) head.findViewById(R.id.collection);
        TextView guanzhu = (TextView) head.findViewById(R.id.guanzhu);
        TextView title = (TextView) head.findViewById(R.id.title);
        TextView seeCount = (TextView) head.findViewById(R.id.read_num);
        TextView collNum = (TextView) head.findViewById(R.id.coll_num);
        TextView zanNum = (TextView) head.findViewById(R.id.zan_num);
        TextView commentNum = (TextView) head.findViewById(R.id.comment_num);
        ImageView tx = (ImageView) head.findViewById(R.id.tx);
        LinearLayout linearLayout = (LinearLayout) head.findViewById(R.id.ll_img);
        // Collect and follow are hidden on this screen. Their texts are still set when the post
        // loads.
        coll.setVisibility(View.GONE);
        guanzhu.setVisibility(View.GONE);
        // The header like counter toggles the post's own like. It follows the same pattern as the
        // comment like, but uses the post's cid and updates both bean and the visible counter.
        zanNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uid.length()<1){
                    showMessage("请先登录");
                    startActivity(new Intent(TopicDetailActivity.this, PhoneLoginActivity.class));
                }else {
                    // Ignores taps before the post detail has loaded.
                    if (bean==null) return;
                    if (bean.getData().getInfo().getIs_like().equals("1")){
                        showProgressDialog();
                        Map<String, Object> map = new HashMap<>();
                        map.put("user_id", uid);
                        map.put("type", "2");
                        map.put("cid", bean.getData().getInfo().getCid());
                        XUtil.Post("http://api.example/card/for-like", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                                if (msgBean.getSuccess().equals("true")) {
                                    showMessage("取消成功");
                                    bean.getData().getInfo().setIs_like("0");
                                    bean.getData().getInfo().setLiker(String.valueOf(Integer.valueOf(bean.getData().getInfo().getLiker())-1));
                                    // The visible number is parsed from the view's own text, not
                                    // from bean, e.g. "12" becomes "11". Text that is not a number
                                    // would throw here.
                                    zanNum.setText(String.valueOf(Integer.valueOf(zanNum.getText().toString())-1));
                                    // Swaps the icon to the not-liked image. setBounds is needed
                                    // because setCompoundDrawables draws nothing without bounds.
                                    Drawable drawable = getResources().getDrawable(R.mipmap.img_comment_zan_n);
                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                    zanNum.setCompoundDrawables(drawable, null, null, null);
                                }else {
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
                    }else {
                        showProgressDialog();
                        Map<String, Object> map = new HashMap<>();
                        map.put("user_id", uid);
                        map.put("type", "2");
                        map.put("cid", bean.getData().getInfo().getCid());
                        XUtil.Post("http://api.example/card/for-like", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                                if (msgBean.getSuccess().equals("true")) {
                                    showMessage("点赞成功");
                                    bean.getData().getInfo().setIs_like("1");
                                    bean.getData().getInfo().setLiker(String.valueOf(Integer.valueOf(bean.getData().getInfo().getLiker())+1));
                                    zanNum.setText(String.valueOf(Integer.valueOf(zanNum.getText().toString())+1));
                                    Drawable drawable = getResources().getDrawable(R.mipmap.img_comment_zan_p);
                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                    zanNum.setCompoundDrawables(drawable, null, null, null);
                                }else {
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
            // The header is added before the first comment load. The post detail request then
            // fills the header's views asynchronously.
            xRecyclerView.addHeaderView(head);
            load();
        // Unlike the comment requests, this one always sends user_id and type, even when uid is
        // empty.
        Map<String, Object>map=new HashMap<>();
            map.put("cid",cid);
            map.put("user_id",uid);
            map.put("type","2");

        XUtil.Post("http://api.example/card/for-view", map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Fills the header from the response. No null checks are made on data or info.
                bean = new Gson().fromJson(result, TopicDetailBean.class);
                name.setText(bean.getData().getInfo().getName());
                if (bean.getData().getInfo().getIs_collection().equals("0")){
                    coll.setText("收藏");
                }else {
                    coll.setText("已收藏");

                }
                if (bean.getData().getInfo().getIs_follow().equals("0")){
                    guanzhu.setText("关注");
                }else {
                    guanzhu.setText("已关注");
                }
                // "0" means not liked by the current user; the icon choice matches the one the
                // like toggle uses.
                if (bean.getData().getInfo().getIs_like().equals("0")){
                    Drawable drawable = getResources().getDrawable(R.mipmap.img_comment_zan_n);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    zanNum.setCompoundDrawables(drawable, null, null, null);
                }else {
                    Drawable drawable = getResources().getDrawable(R.mipmap.img_comment_zan_p);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    zanNum.setCompoundDrawables(drawable, null, null, null);
                }
                // Avatar for the header. The third argument differs from the post images below
                // (true here, false there).
                new NetTool().getImgNet(bean.getData().getInfo().getPhoto(),tx,true);
                title.setText(bean.getData().getInfo().getContent());
                seeCount.setText(bean.getData().getInfo().getClick());
                collNum.setText(bean.getData().getInfo().getCollections());
                zanNum.setText(bean.getData().getInfo().getLiker());
                commentNum.setText(bean.getData().getInfo().getComment());
                //得到屏幕宽度
                Display display = getWindowManager().getDefaultDisplay();
                int i = (int) getResources().getDimension(R.dimen.x800);
                // 10 dp of padding around each post image, converted to pixels for this screen.
                int dip2px = HardwareUtils.dip2px(TopicDetailActivity.this, 10);
                // Every image box is full width and as tall as the screen is wide, and FIT_XY
                // stretches the picture to fill it, e.g. on a 1080 px wide screen each image is
                // 1080 px tall.
                LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    display.getWidth());
                // One ImageView per image URL, appended to the header's image row in the order the
                // server lists them.
                for (int i1=0;i1<bean.getData().getInfo().getImage().size();i1++){
                    ImageView imageView=new ImageView(TopicDetailActivity.this);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setLayoutParams(params);
                    imageView.setPadding(dip2px,dip2px,dip2px,dip2px);
                    new NetTool().getImgNet(bean.getData().getInfo().getImage().get(i1),imageView,false);
                    linearLayout.addView(imageView);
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


    /**
     * Loads the first comment page with no page parameter. It runs once at startup and again after
     * every successful send. The list is cleared only when the response arrives, so the old
     * comments stay visible meanwhile and after an error.
     */
    private void load() {
        Map<String, Object>map=new HashMap<>();
        if (uid.length()>0){
            map.put("cid",cid);
            map.put("user_id",uid);
            map.put("type","2");
        }else {
            map.put("cid",cid);
        }
        String url;
        if (type1==1){
            url="http://api.example/hot/for-comments";
        }else {
            url="http://api.example/card/for-comments";
        }
        XUtil.Post(url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Resets paging to match the fresh first page, so a following load-more asks for
                // page 1.
                been.clear();
                page=0;
                commentBean = new Gson().fromJson(result, CommentBean.class);
                for (int i = 0; i < commentBean.getData().getInfo().size(); i++) {
                   CommentBean.DataBean.InfoBean  info= new CommentBean.DataBean.InfoBean();
                   info =commentBean.getData().getInfo().get(i);
                    Log.e("infoooooo",info.getMsgContent());
                    been.add(info);
                }
                // The adapter already holds this list, so a notify is enough and no new adapter is
                // needed.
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

    //    TOP部分
    private void initTitle() {
        // The back area closes the screen. The title falls back to a fixed text unless a non-empty
        // "title" extra was passed in.
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rl_back);
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setImageResource(R.mipmap.img_back);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("帖子详情");
        String extra = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(extra)) {
            title.setText(extra);
        }
    }
    //发评论
    private void sendComment(HashMap<String ,String >map,int type){
           // Builds one comment request whose fields depend on type. Types 0 to 2 take the target
           // user and parent from the map that the click callbacks cloned, and type 3 sends a
           // top-level comment. Every success posts message 0 to handler, which reloads the list
           // and resets the state. Types 0 to 2 show a toast when the box is empty.
           if (type==0){
               if (editText.getText().toString().length()>0){
                   Map<String, Object> map2 = new HashMap<>();
                   map2.put("cid", cid);
                   map2.put("user_id", uid);
                   map2.put("type", "2");
                   // For a content reply, the target is the commented user's "user_id" entry and
                   // its "type", and the parent was set by contentClick.
                   map2.put("to_user_id", map.get("user_id"));
                   map2.put("to_type", map.get("type"));
                   map2.put("message", editText.getText().toString());
                   map2.put("parent", map.get("parent"));

                   Log.e("内容评论",map2.toString());

                   XUtil.Post("http://api.example/card/for-comment", map2, new Callback.CommonCallback<String>() {
                       @Override
                       public void onSuccess(String result) {
                           Log.e("resedrtt", result);
                           MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                           if (msgBean.getSuccess().equals("true")) {
                           handler.sendEmptyMessage(0);
                           }else {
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
               }else {
                   showMessage("请填写评论");
               }
           }else if (type==1){
               if (editText.getText().toString().length()>0){
                   Map<String, Object> map2 = new HashMap<>();
                   map2.put("cid", cid);
                   map2.put("user_id", uid);
                   map2.put("type", "2");
                   // Answers the reply's first user. The parent comes from the reply item's own
                   // map.
                   map2.put("to_user_id", map.get("firstUserId"));
                   map2.put("to_type", map.get("type"));
                   map2.put("message", editText.getText().toString());
                   map2.put("parent", map.get("parent"));

                   Log.e("第一个评论",map2.toString());

                   XUtil.Post("http://api.example/card/for-comment", map2, new Callback.CommonCallback<String>() {
                       @Override
                       public void onSuccess(String result) {
                           Log.e("resedrtt", result);
                           MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                           if (msgBean.getSuccess().equals("true")) {

                               // Besides the reload, a reply item is built and appended to the
                               // comment at mPosition, so the reply shows before the reloaded list
                               // arrives. The current user is the first user and the answered user
                               // the second.
                               CommentBean.DataBean.InfoBean.CommentItemsArrayBean commentArrayBean=new CommentBean.DataBean.InfoBean.CommentItemsArrayBean();
                               // Pid and parent both take the commented item's pid here. The type
                               // 2 branch leaves pid empty instead.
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
                           }else {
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
               }else {
                   showMessage("请填写评论");
               }
           }else if (type==2){
               if (editText.getText().toString().length()>0){
                   Map<String, Object> map2 = new HashMap<>();
                   map2.put("cid", cid);
                   map2.put("user_id", uid);
                   map2.put("type", "2");
                   // Answers the reply's second user, reading its "to_type" entry for the request.
                   map2.put("to_user_id", map.get("secondUserId"));
                   map2.put("to_type", map.get("to_type"));
                   map2.put("message", editText.getText().toString());
                   map2.put("parent", map.get("parent"));

                   Log.e("第二个评论",map2.toString());

                   XUtil.Post("http://api.example/card/for-comment", map2, new Callback.CommonCallback<String>() {
                       @Override
                       public void onSuccess(String result) {
                           Log.e("resedrtt", result);
                           MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                           if (msgBean.getSuccess().equals("true")) {

                               CommentBean.DataBean.InfoBean.CommentItemsArrayBean commentArrayBean=new CommentBean.DataBean.InfoBean.CommentItemsArrayBean();
                               // Local item for a second-name reply. Pid is empty, and parent
                               // again takes the commented item's pid.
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
                           }else {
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
               }else {
                   showMessage("请填写评论");
               }
           }else if (type==3){

                   // Top-level comment: parent "0" and no target user. Empty text sends nothing
                   // and shows no toast in this branch.
                   if (editText.getText().toString().length()>0){
                       Map<String, Object> map2 = new HashMap<>();
                       map2.put("cid", cid);
                       map2.put("user_id", uid);
                       map2.put("type", "2");
                       // "0" is sent as the parent for a comment that answers nobody.
                       map2.put("parent", "0");
                       map2.put("message", editText.getText().toString());

                       Log.e("qqqqqq",map2.toString());

                       XUtil.Post("http://api.example/card/for-comment", map2, new Callback.CommonCallback<String>() {
                           @Override
                           public void onSuccess(String result) {
                               Log.e("resedrtt", result);
                               MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                               if (msgBean.getSuccess().equals("true")) {
                               handler.sendEmptyMessage(0);
                               }else {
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
     * Created on the thread that builds the activity. Network callbacks post message 0 here after
     * a successful send, so the reset below runs on that thread's looper.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:

                    // Reloads the first page, empties the box, restores the default hint, forgets
                    // the reply target and returns to top-level mode, so the next send is a plain
                    // comment.
                    load();
                    editText.setText("");
                    editText.setHint("发表评论");
                    map1.clear();
                    type=3;
                    break;
            }
        }
    };

    /**
     * Enter on key-down hides the keyboard and sends with the current type and map1. Returning
     * true consumes the key, so no newline reaches the box; all other keys pass through.
     */
    private View.OnKeyListener onKeyListener=new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode==KeyEvent.KEYCODE_ENTER&&event.getAction()==KeyEvent.ACTION_DOWN) {
              InputMethodManager imm= (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm.isActive()){
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),0);

                }
                sendComment(map1,type);
                return true;
            }
            return false;
        }
    };


    /**
     * On each finger-down, if the focused view is an input box and the touch falls outside it, the
     * soft keyboard is hidden first. The event is then dispatched normally either way.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked. Moves and ups skip the keyboard check and go straight to
        // window dispatch, falling back to onTouchEvent.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }


    /**
     * Returns true only when v is an EditText and the touch lies outside its rectangle in window
     * coordinates. Edges count as outside because the comparisons are strict. Example: a box at
     * left 0, top 1700, 1080 by 120 px: a touch at y 1750 keeps the keyboard, a touch at y 500
     * hides it.
     */
    public  boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = { 0, 0 };
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        // A null or non-EditText focus never hides the keyboard.
        return false;
    }
}
