/*
 * Shows the signed-in doctor's messages in a pull-to-refresh list that can load more pages.
 * initData reads the user id and builds the row listeners. It also creates the one list that every
 * adapter instance shares, and loads the first page. loa clears and reloads page 0 and sets
 * MainActivity.img01 to show whether unread messages remain. load fetches the next page and
 * appends it. Tapping a row marks it read, then opens a screen chosen by the message type. A long
 * press asks before deleting. Every list request sends user_id and type "2".
 */
package com.sz.beautyforever_doctor.ui.fragment.message;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.adapter.viewholder.XListOnItemClickListener;
import com.sz.beautyforever_doctor.base.FatherFragment;
import com.sz.beautyforever_doctor.ui.MainActivity;
import com.sz.beautyforever_doctor.ui.activity.cart.RecLongClickListener;
import com.sz.beautyforever_doctor.ui.activity.myFans.MyFansActivity;
import com.sz.beautyforever_doctor.ui.activity.myTopic.TopicDetailActivity;
import com.sz.beautyforever_doctor.ui.activity.order.MyOrderActivity;
import com.sz.beautyforever_doctor.ui.activity.requirementOrder.MyRequirementActivity;
import com.sz.beautyforever_doctor.ui.activity.seeNote.NoteDetail2Activity;
import com.sz.beautyforever_doctor.ui.login.MsgBean;
import com.sz.beautyforever_doctor.util.XUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

public class MessageFragment extends FatherFragment {

    private XRecyclerView xRecyclerView ;
    /**
     * Empty until initData reads it from preferences, so requests sent earlier carry an empty
     * user_id.
     */
    private String uid = "" ;
    /**
     * The most recently parsed response from any of the list requests.
     */
    private MessageBean bean ;
    private MessageAdapter adapter ;
    /**
     * The single list handed to every MessageAdapter built here. loa clears it rather than
     * replacing it, so the listeners' lookups by position always read the list on screen.
     */
    private List<MessageBean.DataBean.InfoBean> been ;
    private XListOnItemClickListener xListOnItemClickListener ;
    private RecLongClickListener recLongClickListener ;
    /**
     * Page counter for load: 0 means the first page. load adds one before asking and takes it back
     * on error.
     */
    private int page = 0 ;
    /**
     * The mark-all-read button. It is disabled while its request runs and re-enabled only when
     * loa's fetch succeeds.
     */
    TextView yuedu ;

    @Override
    public int setLayout() {
        return R.layout.layout_message_fragment ;
    }

    @Override
    public void initView(View view) {
        xRecyclerView = (XRecyclerView) findView(R.id.message_recy , view) ;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context) ;
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(linearLayoutManager);

        yuedu = (TextView) findView(R.id.yuedu , view) ;
        yuedu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled so repeated taps cannot send repeated mark-all requests.
                yuedu.setEnabled(false);
                Map<String , Object> map = new HashMap<String , Object>() ;
                map.put("user_id" ,uid) ;
                map.put("type" ,"2") ;

                XUtil.Post("http://app-server.example/message/for-read-all", map, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // After everything is marked read, the list is reloaded to show the new
                        // read states and the unread indicator is hidden right away.
                        loa(); MainActivity.img01.setVisibility(View.GONE);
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

        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh starts again from page 0.
                loa();
            }

            @Override
            public void onLoadMore() {
                // Reaching the bottom asks for the next page.
                load();
            }
        });
    }

    /**
     * How many times onResume has run; it lets the first resume skip a reload.
     */
    int resumeCount = 0 ;

    @Override
    public void onResume() {

        // The first resume is covered by initData; later ones reload the list
        if (resumeCount != 0){
            loa();
        }

        // Counted after the check, so the first call sees 0 and does not reload.
        resumeCount++ ;

        super.onResume();
    }

    /**
     * Reloads from scratch: resets the page, empties the shared list, binds a new adapter to it,
     * then fetches without a page parameter. It needs initData to have created been and the
     * listeners first.
     */
    public void loa(){
        page = 0 ;
        been.clear();
        adapter = new MessageAdapter(context,been,xListOnItemClickListener,recLongClickListener);
        xRecyclerView.setAdapter(adapter);
        Map<String , Object> map = new HashMap<String , Object>() ;
        map.put("user_id" ,uid) ;
        map.put("type" ,"2") ;

        XUtil.Post("http://app-server.example/message/for-all", map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                bean = new Gson().fromJson(result ,MessageBean.class);

                // Each new InfoBean is replaced at once by the parsed entry, so the parsed objects
                // themselves go into the list.
                for (int i = 0 ; i < bean.getData().getInfo().size() ; i++){
                    MessageBean.DataBean.InfoBean infoBean = new MessageBean.DataBean.InfoBean() ;
                    infoBean = bean.getData().getInfo().get(i) ;
                    Log.e("qwesdasrqfad",infoBean.getMessage() ) ;
                    been.add(infoBean) ;
                }
                // Counts the entries with is_read "0". Example: flags "1","0","0" give s = 2, so
                // the indicator is shown; if every flag is "1", it is hidden.
                int s = 0 ;
                for (int i = 0 ; i < been.size() ; i++){
                    if (been.get(i).getIs_read().equals("0")){
                        s++ ;
                    }
                }
                if (s == 0){
                    MainActivity.  img01.setVisibility(View.GONE);
                }else {
                    MainActivity.  img01.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
                // Ends the pull-to-refresh animation; the error path does this too, so the spinner
                // never stays on.
                xRecyclerView.refreshComplete();
                yuedu.setEnabled(true);


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("asdasdasd","fail");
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

        // The id is stored under the key "did"; if it is missing, uid is empty.
        uid = context.getSharedPreferences("did", Context.MODE_PRIVATE).getString("did", "");

        xListOnItemClickListener = new XListOnItemClickListener() {
            @Override
            public void onItemClick(final int pos) {

                // The message is marked read by its mid before any navigation; nothing opens if
                // that request fails.
                Map<String , Object> modi = new HashMap<String , Object>() ;
                modi.put("mid" , been.get(pos).getMid()) ;
                XUtil.Post("http://app-server.example/message/for-read", modi, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // Only messages with a non-empty superId navigate. Types 3, 5 and 7 open
                        // the note detail and 4, 6 and 9 open the topic detail, each with superId
                        // as "cid". Type 1 opens requirements, 2 opens orders and 8 opens fans.
                        // Any other type does nothing.
                        if (been.get(pos).getSuperId().length() > 0) {
                            if (been.get(pos).getType().equals("1")) {
                                startActivity(new Intent(context, MyRequirementActivity.class));
                            } else if (been.get(pos).getType().equals("2")) {
                                Intent intent = new Intent(context, MyOrderActivity.class);
                                startActivity(intent);
                            } else if (been.get(pos).getType().equals("3")) {
                                startActivity(new Intent(context, NoteDetail2Activity.class).putExtra("cid", been.get(pos).getSuperId()));
                            } else if (been.get(pos).getType().equals("4")) {
                                startActivity(new Intent(context, TopicDetailActivity.class).putExtra("cid", been.get(pos).getSuperId()));
                            } else if (been.get(pos).getType().equals("5")) {
                                startActivity(new Intent(context, NoteDetail2Activity.class).putExtra("cid", been.get(pos).getSuperId()));
                            } else if (been.get(pos).getType().equals("6")) {
                                startActivity(new Intent(context, TopicDetailActivity.class).putExtra("cid", been.get(pos).getSuperId()));
                            } else if (been.get(pos).getType().equals("7")) {
                                startActivity(new Intent(context, NoteDetail2Activity.class).putExtra("cid", been.get(pos).getSuperId()));
                            } else if (been.get(pos).getType().equals("8")) {
                                startActivity(new Intent(context, MyFansActivity.class));
                            } else if (been.get(pos).getType().equals("9")) {
                                startActivity(new Intent(context, TopicDetailActivity.class).putExtra("cid",been.get(pos).getSuperId()));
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
        };
        recLongClickListener = new RecLongClickListener() {
            @Override
            public void onItemLongClickListener(int position) {
                // A long press never deletes directly; it only opens the confirmation dialog.
                showDelDialog(position);
            }
        };
        // Created here, once. loa and load add to this same list and never replace it.
        been = new ArrayList<>() ;
        adapter = new MessageAdapter(context,been,xListOnItemClickListener,recLongClickListener);
        xRecyclerView.setAdapter(adapter);

        Map<String , Object> map = new HashMap<String , Object>() ;
        map.put("user_id" ,uid) ;
        map.put("type" ,"2") ;

        XUtil.Post("http://app-server.example/message/for-all", map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                bean = new Gson().fromJson(result ,MessageBean.class);

                // Same copying as in loa, but this first load does not update the unread indicator
                // or the refresh state.
                for (int i = 0 ; i < bean.getData().getInfo().size() ; i++){
                    MessageBean.DataBean.InfoBean infoBean = new MessageBean.DataBean.InfoBean() ;
                    infoBean = bean.getData().getInfo().get(i) ;
                    been.add(infoBean) ;
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("asdasdasd","fail");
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
     * Fetches the next page and appends it to the shared list through the adapter.
     */
    private void load(){
        page++ ;
        Map<String , Object> map = new HashMap<String, Object>() ;
        map.put("user_id" ,uid) ;
        map.put("type" ,"2") ;
        // Only load sends a page. Example: after loa, page is 0, so the first load sends "1" and
        // the next sends "2".
        map.put("page" , String.valueOf(page)) ;

        // Holds only this page's entries; adapter.addData then adds them to the shared list.
        final List<MessageBean.DataBean.InfoBean> been1 = new ArrayList<MessageBean.DataBean.InfoBean>() ;

        XUtil.Post("http://app-server.example/message/for-all", map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                bean = new Gson().fromJson(result ,MessageBean.class);

                // The server marks the end of the data with this text in data.message. Nothing is
                // appended and page keeps its increased value.
                if (bean.getData().getMessage().equals("没有数据了")){
                    showToast("已经没有了");
                    xRecyclerView.loadMoreComplete();
                }else {

                    for (int i = 0 ; i < bean.getData().getInfo().size() ; i++){
                        MessageBean.DataBean.InfoBean infoBean = new MessageBean.DataBean.InfoBean() ;
                        infoBean = bean.getData().getInfo().get(i) ;
                        been1.add(infoBean) ;
                    }

                    adapter.addData(been1);
                    xRecyclerView.loadMoreComplete();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Taking the counter back means the next load asks for the same page again.
                page-- ;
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
     * Confirms, then deletes the message at this position on the server. The row is removed from
     * the list only if the server reports success.
     */
    public void showDelDialog(final int position){
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setMessage("删除该条信息？");
        alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Map<String , Object> map = new HashMap<String , Object>() ;
                // The position is looked up when OK is pressed, not when the dialog opened.
                map.put("mid" , been.get(position).getMid()) ;

                XUtil.Post("http://app-server.example/message/delete-one", map, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {

                        MsgBean msgBean = new Gson().fromJson(result , MsgBean.class) ;

                        // The success flag is compared as the text "true". adapter.remove drops
                        // the entry from the shared list and redraws it.
                        if (msgBean.getSuccess().equals("true")){
                            showToast("删除成功");
                            adapter.remove(position);
                        }else {
                            showToast("删除失败");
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
        // Cancel only closes the dialog; no request is sent.
        alert.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alert.show();
    }


}
