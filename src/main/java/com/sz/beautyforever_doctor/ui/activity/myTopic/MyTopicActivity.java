/*
 * Shows the user's own posts in a paged XRecyclerView that supports pull to refresh, loading more,
 * tapping to open and long-pressing to delete. initData sets up the shared list been, the adapter
 * bound to it and the click listeners, then loads the first batch. The loading listeners set in
 * initView reuse that list, that adapter and the page counter, so they depend on the fields
 * initData assigns. All requests go to the same list endpoint with the user id from preferences
 * and type "2"; only the load-more request adds a page number.
 */
package com.sz.beautyforever_doctor.ui.activity.myTopic;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.adapter.viewholder.XListOnItemClickListener2;
import com.sz.beautyforever_doctor.base.BaseActivity2;
import com.sz.beautyforever_doctor.ui.activity.PostTopicActivity;
import com.sz.beautyforever_doctor.ui.activity.cart.RecLongClickListener;
import com.sz.beautyforever_doctor.ui.login.MsgBean;
import com.sz.beautyforever_doctor.util.XUtil;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyTopicActivity extends BaseActivity2 {

    private XRecyclerView xRecyclerView;
    /**
     * The index of the last page requested. The first load and a refresh send no page number, and
     * a load more sends page+1, so the first load more asks for "1".
     */
    private int page = 0;
    /**
     * Backs the adapter. Item clicks and deletes find posts in it by adapter position.
     */
    private List<MyTopicBean.DataBean.InfoBean> been;
    private MyTopicAdapter adapter;
    private XListOnItemClickListener2 xListOnItemClickListener;
    private RecLongClickListener recLongClickListener;
    private MyTopicBean bean;
    private String uid;
    private LinearLayout llNoNote;
    @Override
    public int setLayout() {
        return R.layout.activity_my_topic;
    }

    @Override
    public void initView() {
        initTitle();
        xRecyclerView = findView(R.id.diary_recy);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        llNoNote = findView(R.id.ll_no_note);
        findView(R.id.send_topic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               startActivity(new Intent(MyTopicActivity.this, PostTopicActivity.class));
            }
        });
        xRecyclerView.setLayoutManager(manager);
        // been and adapter are used here but only assigned in initData.
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh resets paging and empties the shared list, then binds a new adapter to
                // that same list before the reload fills it.
                page = 0;
                been.clear();
                adapter = new MyTopicAdapter(MyTopicActivity.this,been,xListOnItemClickListener,recLongClickListener);
                xRecyclerView.setAdapter(adapter);
                Map<String,Object> map = new HashMap<>();
                map.put("user_id",uid);
                map.put("type","2");
                // This is the same request as the first load in initData. On success the items are
                // appended to been and refreshComplete ends the spinner in both branches; an error
                // also ends it.
                XUtil.Post("http://api.example/card/for-my-card", map, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        bean = new Gson().fromJson(result,MyTopicBean.class);
                        if(bean.getData().getInfo().size()>0){
                            llNoNote.setVisibility(View.GONE);
                            for(int i=0;i<bean.getData().getInfo().size();i++){
                                MyTopicBean.DataBean.InfoBean bean1 = new MyTopicBean.DataBean.InfoBean();
                                bean1 = bean.getData().getInfo().get(i);
                                been.add(bean1);
                            }
                            adapter.notifyDataSetChanged();
                            xRecyclerView.refreshComplete();
                        }else {
                            llNoNote.setVisibility(View.VISIBLE);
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
                // The counter is advanced before the request is sent and put back in onError. For
                // example, page 2 sends "3", and if that fails it drops to 2 again, so the next
                // attempt asks for "3" again.
                page = page+1;
                // The new items are gathered in their own list and handed to adapter.addData,
                // rather than added to been directly.
                List<MyTopicBean.DataBean.InfoBean> been_1 = new ArrayList<>();
                Map<String,Object> map = new HashMap<>();
                map.put("user_id",uid);
                map.put("type","2");
                map.put("page",String.valueOf(page));
                XUtil.Post("http://api.example/card/for-my-card", map, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        bean = new Gson().fromJson(result,MyTopicBean.class);
                        // The server signals the end of the data with this exact message text.
                        // That text is shown to the user and the load-more spinner is stopped,
                        // while page stays at the number just requested.
                        if(bean.getData().getMessage().equals("没有数据啦")){
                          showMessage("没有数据啦");
                          xRecyclerView.loadMoreComplete();
                        }else {
                            if(bean.getData().getInfo().size()>0){
                                llNoNote.setVisibility(View.GONE);
                                for(int i=0;i<bean.getData().getInfo().size();i++){
                                    MyTopicBean.DataBean.InfoBean bean1 = new MyTopicBean.DataBean.InfoBean();
                                    bean1 = bean.getData().getInfo().get(i);
                                    been_1.add(bean1);
                                }
                                adapter.addData(been_1);
                                xRecyclerView.loadMoreComplete();
                            }else {
                                llNoNote.setVisibility(View.VISIBLE);
                                xRecyclerView.refreshComplete();
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        page = page-1;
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
        uid = this.getSharedPreferences("did", Context.MODE_PRIVATE).getString("did","");
        // Opens TopicDetailActivity with the cid of the post at the clicked position in been.
        xListOnItemClickListener = new XListOnItemClickListener2() {
            @Override
            public void onItemClick(int i, int position) {
                startActivity(new Intent(MyTopicActivity.this,TopicDetailActivity.class).putExtra("cid",been.get(position).getCid()));
            }
        };
        recLongClickListener = new RecLongClickListener() {
            @Override
            public void onItemLongClickListener(int position) {
                showDelDialog(position);
            }
        };
        // The list and adapter are created here, before the first request, so the initial response
        // and the later refresh and load-more handlers all fill the same objects.
        been = new ArrayList<>();
        adapter = new MyTopicAdapter(this,been,xListOnItemClickListener,recLongClickListener);
        xRecyclerView.setAdapter(adapter);
        Map<String,Object> map = new HashMap<>();
        map.put("user_id",uid);
        map.put("type","2");
        // The first page is loaded without a page number. An empty info list shows the no-posts
        // layout, and the spinner calls that the loading listeners make are not needed here.
        XUtil.Post("http://api.example/card/for-my-card", map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
              bean = new Gson().fromJson(result,MyTopicBean.class);
                if(bean.getData().getInfo().size()>0){
                    llNoNote.setVisibility(View.GONE);
                    for(int i=0;i<bean.getData().getInfo().size();i++){
                        MyTopicBean.DataBean.InfoBean bean1 = new MyTopicBean.DataBean.InfoBean();
                        bean1 = bean.getData().getInfo().get(i);
                        been.add(bean1);
                    }
                    adapter.notifyDataSetChanged();
                }else {
                    llNoNote.setVisibility(View.VISIBLE);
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
    private void initTitle() {
        RelativeLayout backRL = (RelativeLayout) findViewById(R.id.rl_back);
        ImageView backImg = (ImageView) findViewById(R.id.back);
        backImg.setImageResource(R.mipmap.img_back);

        backRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("我的帖子");
        // The default title is replaced by a non-empty "title" extra, so callers can reuse this
        // screen under another heading.
        String title_str = getIntent().getStringExtra("title");
        if(!TextUtils.isEmpty(title_str))
            title.setText(title_str);
    }
    /**
     * Asks the user to confirm deleting the post at position, which comes from the long-click
     * listener. The dialog's content text is hidden, leaving only the delete and cancel buttons.
     */
    public void showDelDialog(int position) {
        View cancelView = LayoutInflater.from(this).inflate(R.layout.delete_cart_dialog, null);
        final Dialog cancelOrderdialog = new Dialog(this);
        cancelOrderdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        cancelOrderdialog.setContentView(cancelView);
        cancelOrderdialog.show();
        TextView deleteTv = (TextView) cancelView.findViewById(R.id.tv_delete);
        TextView cancelTv = (TextView) cancelView.findViewById(R.id.tv_cancel);
        View content = cancelView.findViewById(R.id.tv_dialog_content);
        content.setVisibility(View.GONE);
        deleteTv.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Map<String,Object> map = new HashMap<>();
                map.put("user_id",uid);
                map.put("type","2");
                // The cid is read from been when delete is tapped, using the position captured
                // when the dialog opened.
                map.put("cid",been.get(position).getCid());
                XUtil.Post("http://api.example/card/card-delete", map, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        MsgBean msgBean = new Gson().fromJson(result,MsgBean.class);
                        Log.e("ressss",result);
                        // A "false" reply shows a message and closes the dialog; a "true" reply
                        // removes the row through the adapter and closes it. Any other reply, or a
                        // failed request, leaves the dialog open.
                        if(msgBean.getSuccess().equals("false")){
                            showMessage("删除失败");
                            cancelOrderdialog.dismiss();
                        }else if(msgBean.getSuccess().equals("true")){
                            adapter.remove(position);
                            cancelOrderdialog.dismiss();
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
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelOrderdialog.dismiss();
            }
        });
    }
}
