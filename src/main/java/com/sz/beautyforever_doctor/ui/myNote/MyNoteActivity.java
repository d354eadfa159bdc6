/*
 * Shows the diary notes of the user whose id is stored under "did" in a pull-to-refresh list, and
 * lets the user like or unlike each note. initData reads the user id and builds the item-click and
 * like callbacks. It then creates the adapter over the shared list been and posts the first page
 * request. initView wires the title, the write button and the refresh and load-more listeners, and
 * these reuse that list, adapter and callbacks. Every list request posts user_id and type 2 to the
 * same endpoint, parses the reply with Gson into bean and appends its info entries to been; a page
 * with no entries shows the empty-state layout instead.
 */
package com.sz.beautyforever_doctor.ui.myNote;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sz.beautyforever_doctor.App;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.adapter.viewholder.XListOnItemClickListener2;
import com.sz.beautyforever_doctor.base.BaseActivity2;
import com.sz.beautyforever_doctor.ui.activity.seeNote.NoteDetailActivity;
import com.sz.beautyforever_doctor.ui.login.MsgBean;
import com.sz.beautyforever_doctor.util.XUtil;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyNoteActivity extends BaseActivity2{
    private XRecyclerView xRecyclerView;
    private MyNoteAdapter adapter;
    private TextView write;
    /**
     * Empty until initData reads it from preferences; every request posts it as user_id.
     */
    private String uid = "";
    /**
     * The one list the adapter displays. The adapter holds this same object, so entries added here
     * or cleared here appear after a notify call. It is created in initData, so refresh and
     * load-more must not fire before that.
     */
    private List<MyNoteBean.DataBean.InfoBean> been;
    /**
     * Last parsed list response, overwritten by every list request.
     */
    private MyNoteBean bean;
    private MyNoteAdapter.ZanClick zanClick;
    private XListOnItemClickListener2 xListOnItemClickListener2;
    private LinearLayout llNoNote;
    /**
     * Load-more page index. It is 0 after a refresh or the first load, and neither of those sends
     * a page parameter. Each load-more sends the next value, e.g. 0 becomes "1".
     */
    private int page = 0;
    @Override
    public int setLayout() {
        return R.layout.activity_my_rote;
    }

    @Override
    public void initView() {
        initTitle();
        write = (TextView) findView(R.id.tv_write_note);
        write.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.addDestoryActivity(MyNoteActivity.this, "myNote");
                startActivity(new Intent(MyNoteActivity.this,NewNoteActivity.class));
            }
        });
        llNoNote = (LinearLayout) findView(R.id.ll_no_note);
        xRecyclerView = (XRecyclerView) findView(R.id.my_note_recy);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(manager);
        // Pull-down reloads the first page from scratch; scrolling to the end appends the next
        // page.
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Paging is reset and the shared list emptied before the request, so the new first
                // page replaces what was shown instead of extending it.
                page = 0;
                been.clear();
                // A fresh adapter is built over the same cleared list and the same callbacks, so
                // item clicks and likes still index into been.
                adapter = new MyNoteAdapter(MyNoteActivity.this,been,xListOnItemClickListener2,zanClick);
                xRecyclerView.setAdapter(adapter);
                Map<String,Object> map = new HashMap<>();
                map.put("user_id",uid);
                map.put("type","2");
                XUtil.Post("http://api.notes.example/diary/for-my-diary", map, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        bean = new Gson().fromJson(result,MyNoteBean.class);
                        // Only a success value of the string "true" fills the list; any other
                        // value shows a load-failure toast. refreshComplete runs on every success
                        // branch and on error, so the pull indicator stops.
                        if (bean.getSuccess().equals("true")){
                            if (bean.getData().getInfo().size() > 0){
                                llNoNote.setVisibility(View.GONE);
                                for (int i = 0;i < bean.getData().getInfo().size();i++){
                                    MyNoteBean.DataBean.InfoBean info = new MyNoteBean.DataBean.InfoBean();
                                    info = bean.getData().getInfo().get(i);
                                    been.add(info);
                                }
                                adapter.notifyDataSetChanged();
                                xRecyclerView.refreshComplete();
                            }else {
                                llNoNote.setVisibility(View.VISIBLE);
                                xRecyclerView.refreshComplete();
                            }
                        }else {
                            showMessage("加载失败");
                            xRecyclerView.refreshComplete();
                        }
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
                page++;
                // Local list that shadows the field and collects only this page's entries.
                List<MyNoteBean.DataBean.InfoBean> been = new ArrayList<>();
                Map<String,Object> map = new HashMap<>();
                map.put("user_id",uid);
                map.put("type","2");
                // Unlike refresh and the first load, load-more sends the page number.
                map.put("page",String.valueOf(page));
                XUtil.Post("http://api.notes.example/diary/for-my-diary", map, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        bean = new Gson().fromJson(result,MyNoteBean.class);
                        // The end of data is found by comparing data.message with the exact text
                        // that is also shown as a toast. This check runs before, and regardless
                        // of, any success flag.
                        if (bean.getData().getMessage().equals("没有数据啦")){
                            showMessage("没有数据啦");
                            xRecyclerView.loadMoreComplete();
                        }else {
                            if (bean.getData().getInfo().size() > 0){
                                llNoNote.setVisibility(View.GONE);
                                for (int i = 0;i < bean.getData().getInfo().size();i++){
                                    MyNoteBean.DataBean.InfoBean info = new MyNoteBean.DataBean.InfoBean();
                                    info = bean.getData().getInfo().get(i);
                                    been.add(info);
                                }
                                // the adapter shares the activity's list, so this adds the page once
                                adapter.addData(been);
                                xRecyclerView.loadMoreComplete();
                            }else {
                                llNoNote.setVisibility(View.VISIBLE);
                                xRecyclerView.refreshComplete();
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Undo the increment so the next load-more asks for the same page again.
                        // E.g. page 1 fails, page returns to 0, and the retry sends "1" again.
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
        // User id from the private preferences file "did", key "did"; empty string if none is
        // stored.
        uid = getSharedPreferences("did",MODE_PRIVATE).getString("did","");
        // Opens the detail screen for the tapped note, passing its cid. The first argument, which
        // is the row's view type, is not used.
        xListOnItemClickListener2 = new XListOnItemClickListener2() {
            @Override
            public void onItemClick(int view, int pos) {
                startActivity(new Intent(MyNoteActivity.this,NoteDetailActivity.class).
                        putExtra("cid",been.get(pos).getCid()));
            }
        };

        // Like toggle. The request is identical for liking and unliking; the prior is_like value
        // decides only which toast and which local update follow a success response.
        zanClick = new MyNoteAdapter.ZanClick() {
            @Override
            public void zanClick(int pos) {
                // "1" means the note is currently liked, so success flips it to "0" and lowers
                // liker by one, e.g. "5" becomes "4"; the else branch does the reverse, e.g. "4"
                // becomes "5". liker must parse as a decimal integer, or Integer.valueOf throws.
                if (been.get(pos).getIs_like().equals("1")){
                    Map<String,Object> map = new HashMap<>();
                    map.put("user_id",uid);
                    map.put("type","2");
                    map.put("cid",been.get(pos).getCid());
                    XUtil.Post("http://api.notes.example/diary/for-like", map, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            MsgBean msgBean = new Gson().fromJson(result,MsgBean.class);
                            if (msgBean.getSuccess().equals("true")){
                                MyNoteActivity.this.showMessage("取消成功");
                                been.get(pos).setIs_like("0");
                                been.get(pos).setLiker(String.valueOf(Integer.valueOf(been.get(pos).getLiker()) - 1));
                                adapter.notifyDataSetChanged();
                            }else {
                                MyNoteActivity.this.showMessage("取消失败");
                            }
                        }

                        // A failed request leaves is_like and liker unchanged.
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
                }else {
                    Map<String,Object> map = new HashMap<>();
                    map.put("user_id",uid);
                    map.put("type","2");
                    map.put("cid",been.get(pos).getCid());
                    XUtil.Post("http://api.notes.example/diary/for-like", map, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            MsgBean msgBean = new Gson().fromJson(result,MsgBean.class);
                            if (msgBean.getSuccess().equals("true")){
                                MyNoteActivity.this.showMessage("点赞成功");
                                been.get(pos).setIs_like("1");
                                been.get(pos).setLiker(String.valueOf(Integer.valueOf(been.get(pos).getLiker()) + 1));
                                adapter.notifyDataSetChanged();
                            }else {
                                MyNoteActivity.this.showMessage("点赞失败");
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
        };

        // List and adapter are created only here, after both callbacks exist, because the adapter
        // takes them in its constructor.
        been = new ArrayList<>();
        adapter = new MyNoteAdapter(MyNoteActivity.this,been,xListOnItemClickListener2,zanClick);
        xRecyclerView.setAdapter(adapter);
        Map<String,Object> map = new HashMap<>();
        map.put("user_id",uid);
        map.put("type","2");
        // First page: it sends no page parameter and calls no refreshComplete, since no pull is in
        // progress. Errors are ignored and leave the list empty.
        XUtil.Post("http://api.notes.example/diary/for-my-diary", map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                bean = new Gson().fromJson(result,MyNoteBean.class);
                if (bean.getSuccess().equals("true")){
                    if (bean.getData().getInfo().size() > 0){
                        llNoNote.setVisibility(View.GONE);
                        for (int i = 0;i < bean.getData().getInfo().size();i++){
                            MyNoteBean.DataBean.InfoBean info = new MyNoteBean.DataBean.InfoBean();
                            info = bean.getData().getInfo().get(i);
                            been.add(info);
                        }
                        adapter.notifyDataSetChanged();
                    }else {
                        llNoNote.setVisibility(View.VISIBLE);
                    }
                }else {
                    showMessage("加载失败");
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

    /**
     * Makes the back button finish the activity and sets the title text. The built-in title is
     * used unless the starting intent carries a non-empty "title" extra.
     */
    private void initTitle() {
        RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setImageResource(R.mipmap.img_back);
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyNoteActivity.this.finish();
            }
        });
        TextView titleName = (TextView) findViewById(R.id.title);
        titleName.setText("我的日记");
        String name = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(name)){
            titleName.setText(name);
        }
    }
}
