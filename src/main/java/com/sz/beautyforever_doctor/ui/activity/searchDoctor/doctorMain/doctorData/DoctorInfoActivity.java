/*
 * Shows one doctor's profile and a paged list of user comments, and lets a logged-in user post a
 * top-level comment, reply inside a thread, or like a comment. initView sets up the title bar, the
 * comment input and the pull-to-refresh list. initData then reads the doctor id from the intent
 * and the user from shared preferences, builds the four adapter click callbacks and the adapter,
 * adds the profile header and calls load(); it uses xRecyclerView, editText and imm, so initView
 * must already have run. A click on the input or on a row stores the reply mode in type and the
 * target row's data in map1, then rebinds the send view. sendComment posts according to type, and
 * on success handler message 0 reloads the list and puts the input back into top-level mode.
 */
package com.sz.beautyforever_doctor.ui.activity.searchDoctor.doctorMain.doctorData;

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
import com.sz.beautyforever_doctor.ui.activity.SeeImgaActivity;
import com.sz.beautyforever_doctor.ui.activity.comment.CommentBean;
import com.sz.beautyforever_doctor.ui.login.MsgBean;
import com.sz.beautyforever_doctor.ui.login.PhoneLoginActivity;
import com.sz.beautyforever_doctor.util.HardwareUtils;
import com.sz.beautyforever_doctor.util.XUtil;
import com.sz.beautyforever_doctor.view.MultiImageView;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoctorInfoActivity extends BaseActivity2 {
    private XRecyclerView xRecyclerView;
    private UserCommentAdapter adapter;
    /**
     * Doctor id taken from the intent extra "did"; it is sent with every request this screen
     * makes.
     */
    private String did;
    private CommentBean commentBean;
    /**
     * Row list shared by reference with whichever adapter is current. Refresh paths clear and
     * refill this same instance, so the adapter sees the new rows after notifyDataSetChanged. The
     * click callbacks index into it by adapter position.
     */
    private List<CommentBean.DataBean.InfoBean> been;
    /**
     * Logged-in user id, or the empty-string default when nobody is logged in. Every interaction
     * checks length() < 1 first and sends the user to the login screen, finishing this one.
     */
    private String uid;
    /**
     * Author name given to reply items appended locally after a successful send; it defaults to
     * "您" when no name is stored.
     */
    private String userName;
    private String userPhoto;
    /**
     * The four callbacks are created in initData before any adapter exists, and the same instances
     * are passed to every adapter built later, including the one built on refresh.
     */
    private UserCommentAdapter.FirstNameClick firstNameClick;
    private UserCommentAdapter.SecNameClick secNameClick;
    private UserCommentAdapter.ZanClick zanClick;
    private UserCommentAdapter.ContentClick contentClick;
    InputMethodManager imm;//输入法工具类  目的是隐藏和显示软键盘
    private EditText editText;
    private ImageView heart;
    private TextView send;
    private boolean flag = false;
    /**
     * Read by sendComment when the send view is clicked or Enter is pressed. The value stays in
     * effect until the next click on the input or a row, or until a successful send resets it to
     * 3.
     */
    private int type; // 1是评论第一个  2是评论第二个  3 评论主体   0:子项点击
    private int spareCounterA = 0;
    private int spareCounterB = 0;
    private int spareCounterC = 0;
    private int spareCounterD = 0;
    /**
     * Data of the row being replied to. Each reply click replaces it with a clone, so later
     * changes to the adapter's map do not reach it, and a successful send clears it.
     */
    private HashMap<String, String> map1 = new HashMap<>();
    /**
     * Index into been of the row being replied to. Types 1 and 2 use it to append the new reply to
     * that row's sub-list.
     */
    private int mPosition;
    /**
     * Zero-based page counter for load-more. Refresh and load() reset it to 0, and onLoadMore
     * increments it before the request and rolls it back on error. For example, after a refresh
     * page is 0, the first load-more asks for "1", and if that request fails page returns to 0 so
     * the next pull asks for "1" again.
     */
    private int page = 0;
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Fetches the whole first page again, so any reply appended locally by
                    // sendComment is replaced by the server's copy.
                    load();
                    editText.setText("");
                    editText.setHint("发表评论");
                    map1.clear();
                    // Returns to top-level comment mode, matching the "发表评论" hint set just above.
                    type = 3;
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public int setLayout() {
        return R.layout.activity_doctor_info;
    }

    @Override
    public void initView() {
        initTitle();
        // Kept in a field so the click callbacks can force the soft keyboard open on the input.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        editText = (EditText) findView(R.id.et_send_comment);
        // The send control is the view with id heart. Its click listener is replaced each time a
        // reply mode is chosen, and no listener is set on it here.
        send = (TextView) findView(R.id.heart);
        editText.setOnKeyListener(onKeyListener);
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user who is not logged in is redirected to login, and this screen closes.
                if (uid.length() < 1) {
                    showMessage("请先登录");
                    startActivity(new Intent(DoctorInfoActivity.this, PhoneLoginActivity.class));
                    finish();
                } else {
                    // Tapping the input itself selects top-level mode. map1 is left untouched
                    // because type 3 does not read it.
                    type = 3;
                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                    editText.requestFocus();
                    imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                    //点击发送按钮-评论主体
                    send.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sendComment(map1, type);

                        }
                    });
                }
            }
        });
        xRecyclerView = (XRecyclerView) findViewById(R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        xRecyclerView.setLayoutManager(layoutManager);

        xRecyclerView.setPullRefreshEnabled(true);//开启下拉刷新
        xRecyclerView.setLoadingMoreEnabled(true);//开启上拉加载更多
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                // Refresh asks for the first page without a page parameter, as load() does.
                Map<String, Object> map = new HashMap<>();
                map.put("did", did);
                XUtil.Post("http://api.clinic.example/doctor/for-comments", map, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        commentBean = new Gson().fromJson(result, CommentBean.class);
                        // Resetting page here means the next load-more asks for page 1 again.
                        page = 0;
                        been.clear();
                        for (int i = 0; i < commentBean.getData().getInfo().size(); i++) {

                            CommentBean.DataBean.InfoBean infoBean = new CommentBean.DataBean.InfoBean();
                            infoBean = commentBean.getData().getInfo().get(i);
                            Log.e("infoooooo", infoBean.getMsgContent());
                            been.add(infoBean);

                        }

                        // A new adapter is built on every refresh, wrapping the same been list and
                        // callbacks. Later calls through the adapter field, such as addData and
                        // notifyDataSetChanged, go to this newest instance.
                        adapter = new UserCommentAdapter(DoctorInfoActivity.this, been, firstNameClick, secNameClick, zanClick, contentClick);
                        xRecyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                        xRecyclerView.refreshComplete();//停止刷新

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // The spinner is stopped on failure as well, otherwise the list would stay
                        // in the refreshing state.
                        xRecyclerView.refreshComplete();//停止刷新
                        showMessage("请求失败");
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
                // The page is advanced before the request so the request carries the next page
                // number.
                page = page + 1;
                // New rows are collected into a separate list and handed to adapter.addData,
                // instead of being added to been directly.
                final List<CommentBean.DataBean.InfoBean> been1 = new ArrayList<>();
                Map<String, Object> map = new HashMap<>();
                map.put("did", did);
                map.put("page", String.valueOf(page));
                XUtil.Post("http://api.clinic.example/doctor/for-comments", map, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        commentBean = new Gson().fromJson(result, CommentBean.class);
                        // The server marks the end of the data with the message text "没有数据啦"; the
                        // text is shown as a toast and the loading footer is stopped.
                        if (commentBean.getData().getMessage().equals("没有数据啦")) {
                            showMessage("没有数据啦");
                            xRecyclerView.loadMoreComplete();//停止加载更多
                        } else {
                            for (int i = 0; i < commentBean.getData().getInfo().size(); i++) {

                                CommentBean.DataBean.InfoBean infoBean = new CommentBean.DataBean.InfoBean();
                                infoBean = commentBean.getData().getInfo().get(i);
                                Log.e("infoooooo", infoBean.getMsgContent());
                                been1.add(infoBean);
                            }

                            adapter.addData(been1);
                            xRecyclerView.loadMoreComplete();//停止加载更多

                        }

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Rolls back the increment made before the request, so the next pull
                        // retries the same page.
                        page = page - 1;
                        xRecyclerView.loadMoreComplete();//停止加载更多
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
        did = getIntent().getStringExtra("did");
        // The preferences file "did" under key "did" holds the logged-in user id, not the doctor
        // id; an empty default means logged out.
        uid = getSharedPreferences("did", MODE_PRIVATE).getString("did", "");
        userName = getSharedPreferences("name", MODE_PRIVATE).getString("name", "您");
        userPhoto = getSharedPreferences("photo", MODE_PRIVATE).getString("photo", "");
        firstNameClick = new UserCommentAdapter.FirstNameClick() {
            @Override
            public void firstNameClick(final int pos, final LinearLayout linearLayout, final HashMap<String, String> map) {
                if (uid.length() < 1) {
                    showMessage("请先登录");
                    startActivity(new Intent(DoctorInfoActivity.this, PhoneLoginActivity.class));
                    finish();
                } else {
                    type = 1;
                    mPosition = pos;
                    map1.clear();
                    // clone() makes a shallow copy, which is enough here because the values are
                    // immutable strings. The clear() just above empties the previous map1 object
                    // before it is dropped.
                    map1 = (HashMap<String, String>) map.clone();

                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                    editText.requestFocus();
                    imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                    // The hint shows who will be addressed, using the firstUserName entry of the
                    // clicked row's data.
                    editText.setHint("@" + map.get("firstUserName"));
                    //点击发送按钮-回复第一个评论
                    send.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sendComment(map1, type);


                        }
                    });
                }

            }
        };
        secNameClick = new UserCommentAdapter.SecNameClick() {
            @Override
            public void secNameClick(final int pos, final LinearLayout linearLayout, final HashMap<String, String> map) {
                if (uid.length() < 1) {
                    showMessage("请先登录");
                    startActivity(new Intent(DoctorInfoActivity.this, PhoneLoginActivity.class));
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
                    //点击发送按钮-回复第二个评论
                    send.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sendComment(map1, type);


                        }
                    });
                }

            }
        };
        zanClick = new UserCommentAdapter.ZanClick() {
            @Override
            public void zanClick(final int pos) {
                if (uid.length() < 1) {
                    showMessage("请先登录");
                    startActivity(new Intent(DoctorInfoActivity.this, PhoneLoginActivity.class));
                    finish();
                } else {
                    if (been.get(pos).getIs_liker().equals("1")) {
                        showProgressDialog();
                        final Map<String, Object> map = new HashMap<>();
                        map.put("user_id", uid);
                        map.put("type", "2");
                        map.put("pid", been.get(pos).getPid());
                        XUtil.Post("http://api.clinic.example/doctor/for-comment-like", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                                if (msgBean.getSuccess().equals("true")) {
                                    showMessage("取消成功");
                                    been.get(pos).setIs_liker("0");
                                    // The like count is stored as a string, so it is parsed,
                                    // changed and written back; for example "5" becomes "4". The
                                    // flag is flipped to "0" so the next tap takes the like
                                    // branch.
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
                        final Map<String, Object> map = new HashMap<>();
                        map.put("user_id", uid);
                        map.put("type", "2");
                        map.put("pid", been.get(pos).getPid());
                        XUtil.Post("http://api.clinic.example/doctor/for-comment-like", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                                if (msgBean.getSuccess().equals("true")) {
                                    showMessage("点赞成功");
                                    been.get(pos).setIs_liker("1");
                                    // Mirror of the unlike branch: "5" becomes "6", and is_liker
                                    // becomes "1".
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
        contentClick = new UserCommentAdapter.ContentClick() {
            @Override
            public void contentClick(int pos, final LinearLayout linearLayout, final HashMap<String, String> map) {
                if (uid.length() < 1) {
                    showMessage("请先登录");
                    startActivity(new Intent(DoctorInfoActivity.this, PhoneLoginActivity.class));
                    finish();
                } else {
                    type = 0;
                    mPosition = pos;
                    map1.clear();
                    map1 = (HashMap<String, String>) map.clone();
                    // Only the copy gets the parent key, so the adapter's own map is unchanged.
                    map1.put("parent", been.get(pos).getPid());
                    Log.e("asdasdasdas", map1.toString());


                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                    editText.requestFocus();
                    imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                    // The hint uses the name entry of the clicked row's data.
                    editText.setHint("@" + map1.get("name"));
                    //点击发送按钮-回复评论内容
                    send.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sendComment(map1, type);


                        }
                    });
                }
            }
        };
        //评论 点赞模块
        been = new ArrayList<>();
        // Starts with an empty list; load() at the end of this method fills it when the response
        // arrives.
        adapter = new UserCommentAdapter(this, been, firstNameClick, secNameClick, zanClick, contentClick);
        xRecyclerView.setAdapter(adapter);
        // The header is inflated without a parent, and initHeader fills it asynchronously from the
        // detail request.
        View header = getLayoutInflater().inflate(R.layout.layout_header_doctor_info, null);
        initHeader(header);
        xRecyclerView.addHeaderView(header);
        //加载评论
        load();

    }

    /**
     * Fetches the first page of comments and refills been in place. It is used at startup and
     * after every successful send.
     */
    private void load() {
        Map<String, Object> map = new HashMap<>();
        map.put("did", did);
        XUtil.Post("http://api.clinic.example/doctor/for-comments", map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Resetting page keeps a later load-more in step with the list, which now holds
                // only the first page again.
                page = 0;
                been.clear();
                commentBean = new Gson().fromJson(result, CommentBean.class);
                for (int i = 0; i < commentBean.getData().getInfo().size(); i++) {
                    CommentBean.DataBean.InfoBean infoBean = new CommentBean.DataBean.InfoBean();
                    infoBean = commentBean.getData().getInfo().get(i);
                    Log.e("infoooooo", infoBean.getMsgContent());
                    been.add(infoBean);
                }

                adapter.notifyDataSetChanged();
                // Also runs after a send, closing any progress dialog that is showing; the error
                // path does the same so the dialog is not left open.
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
     * Looks up the header's text views, then requests the doctor detail. On a "true" reply it
     * fills the texts and builds two image sets: a row of case images and a multi-image grid.
     * Tapping an image in either set opens SeeImgaActivity with that set's URL list and the tapped
     * index.
     */
    private void initHeader(final View header) {
        TextView name = header.findViewById(R.id.name);
        TextView zw = header.findViewById(R.id.zw);
        TextView zc = header.findViewById(R.id.zc);
        TextView scxm = header.findViewById(R.id.scxm);
        TextView jianjie = header.findViewById(R.id.desc);
        TextView linian = header.findViewById(R.id.zxln);

        //展示介绍
        Map<String, Object> map = new HashMap<>();
        map.put("did", did);
        XUtil.Post("http://api.clinic.example/doctor/for-detail", map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                final DoctorInfoBean bean = new Gson().fromJson(result, DoctorInfoBean.class);
                if (bean.getSuccess().equals("true")) {
                    name.setText(bean.getData().getInfo().getName());
                    zw.setText(bean.getData().getInfo().getWork());
                    zc.setText(bean.getData().getInfo().getLevel());
                    scxm.setText(bean.getData().getInfo().getProduct());
                    jianjie.setText(bean.getData().getInfo().getInfo());
                    linian.setText(bean.getData().getInfo().getIdea());
                    LinearLayout imgList = header.findViewById(R.id.img_list);
                    // Each case image is a square w×w view; the padding is 5dp converted to pixels
                    // with HardwareUtils.dip2px.
                    int w = (int) getResources().getDimension(R.dimen.x170);
                    int padding = HardwareUtils.dip2px(DoctorInfoActivity.this, 5);
                    // One params object is shared by every image view in the row, giving them all
                    // the same size.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, w);
                    for (int i = 0; i < bean.getData().getInfo().getAnli().size(); i++) {
                        ImageView iv = new ImageView(DoctorInfoActivity.this);
                        iv.setScaleType(ImageView.ScaleType.FIT_XY);
                        iv.setLayoutParams(params);
                        iv.setPadding(padding, padding, padding, padding);
                        // An empty URL still gets a view, hidden with GONE, so view index i keeps
                        // matching entry i of getAnli(). For ["a","","b"] three views are added,
                        // the middle one is hidden, and tapping "b" opens the viewer at pos 2 over
                        // the full list.
                        if (!bean.getData().getInfo().getAnli().get(i).equals("")) {
                            new NetTool().getImgNet(bean.getData().getInfo().getAnli().get(i), iv, false);
                        } else {
                            iv.setVisibility(View.GONE);
                        }
                        // Copied into a final local so the anonymous listener can capture the
                        // current index.
                        final int finalI = i;
                        iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(DoctorInfoActivity.this, SeeImgaActivity.class)
                                        .putStringArrayListExtra("imgUrls", bean.getData().getInfo().getAnli())
                                        .putExtra("pos", finalI));
                            }
                        });


                        imgList.addView(iv);
                    }
                    MultiImageView multiImageView = header.findViewById(R.id.img_multi);
                    // Unlike the case row, empty URLs are dropped here, so grid positions index
                    // strings1 and not getImage(). For ["a","","b"] the list becomes ["a","b"],
                    // and tapping "b" gives position 1 into strings1.
                    final ArrayList<String> strings1 = new ArrayList<>();
                    for (int i = 0; i < bean.getData().getInfo().getImage().size(); i++) {
                        if (!bean.getData().getInfo().getImage().get(i).equals("")) {
                            strings1.add(bean.getData().getInfo().getImage().get(i));
                        }
                    }
                    multiImageView.setList(strings1);
                    multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            startActivity(new Intent(DoctorInfoActivity.this, SeeImgaActivity.class)
                                    .putStringArrayListExtra("imgUrls", strings1)
                                    .putExtra("pos", position));
                        }
                    });
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showMessage("请求失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
        // The single tab is added right away, before the detail response arrives.
        TabLayout tabs = header.findViewById(R.id.tabs);
        tabs.addTab(tabs.newTab().setText("用户评论"));
    }

    /**
     * The back area finishes the activity. The title defaults to "医生资料" and is replaced by the
     * intent extra "title" when that extra is non-empty.
     */
    private void initTitle() {
        RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        ImageView imgBack = (ImageView) findViewById(R.id.back);
        imgBack.setImageResource(R.mipmap.img_back);
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DoctorInfoActivity.this.finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("医生资料");
        String titleName = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(titleName)) {
            title.setText(titleName);
        }
    }

    //发送评论  弹出软键盘触发方法
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the key-down of Enter is handled and consumed with true, so no newline is
            // inserted. Every other key event returns false and keeps its normal handling.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                //按下键事件，隐藏软键盘
                InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (im.isActive()) {
                    // Hides the keyboard before the request starts.
                    im.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                //点击发送按钮
                sendComment(map1, type);

                return true;
            }
            return false;
        }
    };


    /**
     * 发送评论接口
     *
     * @param map1 被回复评论的数据
     * @param type 评论类型
     */
    private void sendComment(HashMap<String, String> map1, int type) {
        //将要提交的数据拼成键值对形式
        if (type == 0) {
            if (editText.getText().toString().length() > 0) {
                Map<String, Object> map = new HashMap<>();
                map.put("did", did);
                map.put("user_id", uid);
                map.put("type", "2");
                // Type 0 addresses the row's own user_id and type, and files the reply under the
                // parent added in contentClick.
                map.put("to_user_id", map1.get("user_id"));
                map.put("to_type", map1.get("type"));
                map.put("message", editText.getText().toString());
                map.put("parent", map1.get("parent"));
                Log.e("内容评论", map.toString());
                XUtil.Post("http://api.clinic.example/doctor/for-comment", map, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Log.e("resedrtt", result);
                        MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                        if (msgBean.getSuccess().equals("true")) {
                            // Type 0 appends nothing locally and relies on the reload started by
                            // message 0.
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
            if (editText.getText().toString().length() > 0) {
                Map<String, Object> map = new HashMap<>();
                map.put("did", did);
                map.put("user_id", uid);
                map.put("type", "2");
                // Type 1 addresses firstUserId and passes the row's type entry as to_type.
                map.put("to_user_id", map1.get("firstUserId")); //第一个用户评论
                map.put("to_type", map1.get("type"));
                map.put("message", editText.getText().toString());
                map.put("parent", map1.get("parent"));
                Log.e("第一个评论", map.toString());
                XUtil.Post("http://api.clinic.example/doctor/for-comment", map, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Log.e("resedrtt", result);
                        MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                        if (msgBean.getSuccess().equals("true")) {
                            // Before the reload, a reply item is appended to the row at mPosition.
                            // The current user becomes the first user and the addressed user
                            // becomes the second; the reload triggered just after replaces this
                            // item with the server's data.
                            CommentBean.DataBean.InfoBean.CommentItemsArrayBean commentArrayBean = new CommentBean.DataBean.InfoBean.CommentItemsArrayBean();
                            commentArrayBean.setPid(been.get(mPosition).getPid());
                            commentArrayBean.setFirstUserId(uid);
                            commentArrayBean.setType("1");
                            commentArrayBean.setParent(been.get(mPosition).getPid());
                            commentArrayBean.setFirstUserName(userName);
                            commentArrayBean.setSecondUserName(map1.get("firstUserName"));
                            commentArrayBean.setSecondUserId(map1.get("firstUserId"));
                            commentArrayBean.setTo_type(map1.get("type"));
                            // The text is read before handler.sendEmptyMessage, because message 0
                            // clears the input once it runs on the main thread.
                            commentArrayBean.setCommentString(editText.getText().toString());
                            been.get(mPosition).getCommentItemsArray().add(commentArrayBean);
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

            if (editText.getText().toString().length() > 0) {
                Map<String, Object> map = new HashMap<>();
                map.put("did", did);
                map.put("user_id", uid);
                map.put("type", "2");
                // Type 2 addresses secondUserId and, unlike type 1, takes to_type from the row's
                // to_type entry.
                map.put("to_user_id", map1.get("secondUserId")); //第二个用户评论
                map.put("to_type", map1.get("to_type"));
                map.put("message", editText.getText().toString());
                map.put("parent", map1.get("parent"));
                Log.e("第二个评论", map.toString());
                XUtil.Post("http://api.clinic.example/doctor/for-comment", map, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Log.e("resedrtt", result);
                        MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                        if (msgBean.getSuccess().equals("true")) {
                            CommentBean.DataBean.InfoBean.CommentItemsArrayBean commentArrayBean = new CommentBean.DataBean.InfoBean.CommentItemsArrayBean();
                            // This item's pid is left empty, while type 1 copies the row's pid.
                            commentArrayBean.setPid("");
                            commentArrayBean.setFirstUserId(uid);
                            commentArrayBean.setType("1");
                            commentArrayBean.setParent(been.get(mPosition).getPid());
                            commentArrayBean.setFirstUserName(userName);
                            commentArrayBean.setSecondUserName(map1.get("secondUserName"));
                            commentArrayBean.setSecondUserId(map1.get("secondUserId"));
                            commentArrayBean.setTo_type(map1.get("type"));
                            commentArrayBean.setCommentString(editText.getText().toString());
                            been.get(mPosition).getCommentItemsArray().add(commentArrayBean);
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
            if (editText.getText().toString().length() > 0) {
                Map<String, Object> map = new HashMap<>();
                map.put("did", did);
                map.put("user_id", uid);
                map.put("type", "2");
                // Parent "0" marks a top-level comment on the doctor rather than a reply.
                map.put("parent", "0"); //评论最外面
                map.put("message", editText.getText().toString());
                Log.e("qqqqqq", map.toString());
                XUtil.Post("http://api.clinic.example/doctor/for-comment", map, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Log.e("resedrtt", result);
                        MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                        if (msgBean.getSuccess().equals("true")) {
                            // No local append for top-level comments; the reload fetches the new
                            // one.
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

    //隐藏软键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a touch-down outside the focused input the keyboard is hidden, and the event is then
        // dispatched normally. Other actions go straight to the window, then to onTouchEvent if
        // the window does not consume them, which is the same order Activity's default dispatch
        // uses.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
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
     * Returns true only when the focused view is an EditText and the touch lies outside its bounds
     * in window coordinates. For a field at left 0, top 1500, 1080 wide and 120 high, the bottom
     * is 1620: y=1550 counts as inside, and y=800 gives true. The comparisons are strict, so a
     * touch exactly on an edge counts as outside. A null or non-EditText focus gives false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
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
        return false;
    }
}
