/*
 * Shows a scrolling list of live-show posts with a header holding an image carousel and two
 * promoted video tiles, and lets the user follow, collect or like a post's author or content.
 * initView builds the list, the header views and the pull-to-refresh and load-more handlers;
 * initData reads the stored login id, creates the click callbacks, attaches the adapter and
 * header, and fires the first list, promoted-tile and carousel requests. Every request goes
 * through XUtil.Post, is parsed with Gson in its success callback, and is then copied into the
 * shared lists been, fuFeiBeen and bannersList that the adapter, tiles and carousel read. Those
 * lists and most callbacks are created in initData, while the views they touch come from initView,
 * so both must have run before any refresh, load-more or tap is handled.
 */
package com.sz.beautyforever_doctor.ui.activity.live;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.stx.xhb.xbanner.XBanner;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.adapter.viewholder.TopClickListener;
import com.sz.beautyforever_doctor.adapter.viewholder.XListOnItemClickListener;
import com.sz.beautyforever_doctor.base.BaseActivity2;
import com.sz.beautyforever_doctor.net.NetTool;
import com.sz.beautyforever_doctor.ui.activity.live.liveDetail.LiveDetailActivity;
import com.sz.beautyforever_doctor.ui.activity.live.liveDetail.VideoActivity;
import com.sz.beautyforever_doctor.ui.activity.searchDoctor.doctorMain.DoctorDetailActivity;
import com.sz.beautyforever_doctor.ui.activity.searchHospital.hospitalMain.HospitalDetailActivity;
import com.sz.beautyforever_doctor.ui.activity.seeNote.NoteDetailActivity;
import com.sz.beautyforever_doctor.ui.activity.shopBeauty.shopDetail.GoodsDetailActivity;
import com.sz.beautyforever_doctor.ui.activity.userMain.UserMainActivity;
import com.sz.beautyforever_doctor.ui.beautyHospital.beautyHosMain.BeautyHospitalActivity;
import com.sz.beautyforever_doctor.ui.login.MsgBean;
import com.sz.beautyforever_doctor.ui.login.PhoneLoginActivity;
import com.sz.beautyforever_doctor.util.XUtil;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements XBanner.XBannerAdapter so the carousel calls loadBanner for each page it draws, with
 * bannersList as the image source.
 */
public class LiveBeautifulActivity extends BaseActivity2 implements XBanner.XBannerAdapter {
    private XRecyclerView xRecyclerView;
    private LiveAdapter adapter;
    /**
     * Page index for load-more requests: 0 after a first load or refresh, raised by one before
     * each load-more and lowered again if that request errors.
     */
    private int page = 0;
    /**
     * Rows shown by the adapter; the same list instance is handed to every LiveAdapter built here,
     * so clearing or appending to it changes what the list shows once the adapter is notified.
     */
    private List<LiveBean.DataBean.InfoBean> been;
    /**
     * Last parsed list response, overwritten by each first-load, refresh or load-more success.
     */
    LiveBean liveBean;
    private XListOnItemClickListener xListOnItemClickListener;
private XBanner mBannerNet;
    private View inflate;
    private LiveAdapter.TextGuanClick textGuanClick;
    private LiveAdapter.TextCollClick textCollClick;
    private LiveAdapter.ZanClick zanClick;
    private TopClickListener topClickListener;
    /**
     * Promoted items for the two header tiles; index 0 feeds imageView1 and index 1 feeds
     * imageView2, and any further items are kept but never shown.
     */
    private List<FuFeiBean.DataBean.InfoBean> fuFeiBeen;
    private FuFeiBean fuFeiBean;
    /**
     * Header tiles inside the inflated header layout; their click handlers read fuFeiBeen by the
     * same fixed index.
     */
    private ImageView imageView1,imageView2;
    private LiveAdapter.VideoClick videoClick;
/**
 * Login id read from preferences in initData; an empty value means no user, which blocks follow,
 * collect and like and leaves the user fields out of list requests.
 */
private String uid="";
    /**
     * Carousel image URLs in the same order as bannerBean's info list, so a carousel position
     * indexes both.
     */
    private List<String> bannersList;
    /**
     * Last parsed carousel response; the carousel click handler reads target page and id from it
     * by position.
     */
    private LiveBannerBean bannerBean;
    @Override
    public int setLayout() {
        return R.layout.activity_live_beautiful;
    }

    @Override
    public void initView() {
        initTitle();
        xRecyclerView = (XRecyclerView) findViewById(R.id.list);


        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(OrientationHelper.VERTICAL);
        xRecyclerView.setLayoutManager(manager);
        // XRecyclerView calls onRefresh on pull-down and onLoadMore near the end of the list; each
        // call must finish with refreshComplete or loadMoreComplete to clear the loading
        // indicator.
        xRecyclerView.setLoadingListener((new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Emptied before the request so the refetched items replace the old ones instead
                // of following them; the tiles keep their old images until the response arrives.
                fuFeiBeen.clear();
                // Refetches the promoted items and reloads the two tile images, the same steps
                // initData runs on first load.
                XUtil.Post("http://api.example/banner/for-live-ad",null, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        fuFeiBean = new Gson().fromJson(s, FuFeiBean.class);
                        for (int i = 0; i <fuFeiBean.getData().getInfo().size() ; i++) {
                            FuFeiBean.DataBean.InfoBean infoBean = new FuFeiBean.DataBean.InfoBean();
                            infoBean = fuFeiBean.getData().getInfo().get(i);
                            fuFeiBeen.add(infoBean);

                        }
                        // Each tile is filled only if there are enough items, so a response with
                        // one item leaves the second tile unchanged and an empty response touches
                        // neither.
                        if (fuFeiBeen.size()>0){
                            NetTool netTool = new NetTool();
                            netTool.getImgNet(fuFeiBeen.get(0).getVideoImg(), imageView1,false);
                        }
                        if (fuFeiBeen.size()>1){
                            NetTool netTool2 = new NetTool();
                            netTool2.getImgNet(fuFeiBeen.get(1).getVideoImg(), imageView2,false);
                        }

                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {

                    }

                    @Override
                    public void onCancelled(Callback.CancelledException e) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
                // Resets paging and replaces the adapter with a fresh one over the emptied list
                // before the request returns, so the list shows empty until new rows arrive.
                page = 0;
                been.clear();
                adapter = new LiveAdapter(LiveBeautifulActivity.this, been, xListOnItemClickListener,textGuanClick,textCollClick,zanClick,topClickListener,videoClick);
                xRecyclerView.setAdapter(adapter);
                Map<String, Object> params = new HashMap<>();
                // With a login id the request carries the user id and type "2"; without one the
                // map is replaced by null so the request is sent with no parameters at all, and no
                // page field is sent in either case.
                if (uid.length()>0){
                    params.put("user_id",uid);
                    params.put("type","2");
                }else {
                    params=null;
                }
                XUtil.Post("http://api.example/hot/for-live",params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        liveBean = new Gson().fromJson(s, LiveBean.class);
                        for (int i = 0; i < liveBean.getData().getInfo().size(); i++) {
                            LiveBean.DataBean.InfoBean infoBean = new LiveBean.DataBean.InfoBean();
                            infoBean = liveBean.getData().getInfo().get(i);
                            been.add(infoBean);
                        }
                        adapter.notifyDataSetChanged();
                        // Only success and error end the refresh indicator; a cancelled request
                        // leaves it to onFinished, which does nothing.
                        xRecyclerView.refreshComplete();
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        xRecyclerView.refreshComplete();
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException e) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });


            }

            @Override
            public void onLoadMore() {
                // Raised before the request so the first load-more asks for page 1 right after a
                // first load or refresh that fetched page 0 without a page field.
                page = page +1;

                // New rows for this page are gathered separately and handed to the adapter in one
                // addData call instead of being added to been here.
                final List<LiveBean.DataBean.InfoBean> been1  = new ArrayList<>();
                final Map<String, Object> params = new HashMap<>();
                if (uid.length()>0){
                    params.put("user_id",uid);
                    params.put("type","2");
                    // The page number is sent in both branches; the login branch also adds the
                    // user id and type "2", matching the first-load request.
                    params.put("page", String.valueOf(page));
                }else {
                    params.put("page", String.valueOf(page));
                }
                XUtil.Post("http://api.example/hot/for-live", params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        liveBean = new Gson().fromJson(s, LiveBean.class);
                        // A non-empty message in the response is treated as no further page: the
                        // indicator is cleared and nothing is appended, and page keeps its raised
                        // value.
                        if (liveBean.getData().getMessage().length()>0){
                            xRecyclerView.loadMoreComplete();

                        }else {
                            for (int i = 0; i < liveBean.getData().getInfo().size(); i++) {
                                LiveBean.DataBean.InfoBean infoBean = new LiveBean.DataBean.InfoBean();
                                infoBean = liveBean.getData().getInfo().get(i);
                                been1.add(infoBean);
                            }
                            // addData is expected to append the rows to the adapter's data; since
                            // the adapter was built over been, rows added here are what later
                            // position-based clicks look up.
                            adapter.addData(been1);
                            xRecyclerView.loadMoreComplete();
                        }

                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        // Undoes the raise from the start of onLoadMore so the next attempt asks
                        // for the same page again, e.g. page 3 fails, falls back to 2, and the
                        // retry asks for 3.
                        page = page - 1;
                        xRecyclerView.loadMoreComplete();
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException e) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });



            }
        }));
        bannersList = new ArrayList<>();
        // Inflated without a parent so initData can add it to the list as a header; the tiles and
        // the carousel are looked up inside this view, not in the activity layout.
        inflate = getLayoutInflater().inflate(R.layout.layout_header_live, null);
        imageView1 = (ImageView)inflate. findViewById(R.id.iv_fufei_one);
        imageView2 = (ImageView)inflate. findViewById(R.id.iv_fufei_two);
        imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guards against taps before the promoted items load or when fewer than one item
                // came back; a tap opens the live detail screen with that item's lid.
                if (fuFeiBeen.size()>0){
                    startActivity(new Intent(LiveBeautifulActivity.this,LiveDetailActivity.class).putExtra("lid",fuFeiBeen.get(0).getLid()));

                }
            }
        });
        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fuFeiBeen.size()>1){
                    startActivity(new Intent(LiveBeautifulActivity.this,LiveDetailActivity.class).putExtra("lid",fuFeiBeen.get(1).getLid()));

                }
            }
        });
        mBannerNet = (XBanner)inflate. findViewById(R.id.banner_1);
        // Registers this activity as the carousel's image loader; the carousel gets its data
        // later, when the carousel request in initData succeeds.
        mBannerNet.setmAdapter(this);
    }

    @Override
    public void initData() {
        // The login id is stored under the key "did" in the private preferences file of the same
        // name; missing data reads as an empty string.
        SharedPreferences sharedPreferences=getSharedPreferences("did", Activity.MODE_PRIVATE);
        uid =sharedPreferences.getString("did","");
        // Created here rather than at the field, so onRefresh and the tile click handlers depend
        // on initData having run before they fire.
        fuFeiBeen = new ArrayList<>();
        // First load of the promoted items, identical to the request in onRefresh except that
        // nothing is cleared beforehand.
        XUtil.Post("http://api.example/banner/for-live-ad",null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                fuFeiBean = new Gson().fromJson(s, FuFeiBean.class);
                for (int i = 0; i <fuFeiBean.getData().getInfo().size() ; i++) {
                    FuFeiBean.DataBean.InfoBean infoBean = new FuFeiBean.DataBean.InfoBean();
                    infoBean = fuFeiBean.getData().getInfo().get(i);
                    fuFeiBeen.add(infoBean);

                }
                if (fuFeiBeen.size()>0){
                    NetTool netTool = new NetTool();
                    netTool.getImgNet(fuFeiBeen.get(0).getVideoImg(), imageView1,false);
                }
                if (fuFeiBeen.size()>1){
                    NetTool netTool2 = new NetTool();
                    netTool2.getImgNet(fuFeiBeen.get(1).getVideoImg(), imageView2,false);
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
        // Tapping a row opens the note detail screen with that row's jid passed as "cid".
        xListOnItemClickListener = new XListOnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                startActivity(new Intent(LiveBeautifulActivity.this, NoteDetailActivity.class)
                        .putExtra("cid",been.get(pos).getJid()));
            }
        };
        textGuanClick=new LiveAdapter.TextGuanClick() {
            @Override
            public void textguanClick(final int position) {
                // Without a login id the user is told to log in first and sent to the phone login
                // screen.
                if (uid.length()<1){
                    showMessage("请先登录");
                    startActivity(new Intent(LiveBeautifulActivity.this, PhoneLoginActivity.class));
                }else {
                    // Both branches post the same follow parameters to the same endpoint; the
                    // current is_follow value only decides which reply text is expected and which
                    // value the rows are set to.
                    if (been.get(position).getIs_follow().equals("1")){
                        Map<String, Object> params = new HashMap<>();
                        params.put("from_user_id", uid);
                        params.put("from_type", "2");
                        params.put("to_user_id",been.get(position).getUid());
                        params.put("to_type",been.get(position).getType());
                        // from_type is always "2", while to_type comes from the row, so the
                        // followed party's type is whatever the list response gave for that
                        // author.
                        XUtil.Post("http://api.example/follow/for-create", params, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String s) {
                                MsgBean msgBean = new Gson().fromJson(s, MsgBean.class);
                                String msg = msgBean.getData().getInfo();
                                if (msg.equals("取消成功")) {
                                    showMessage("取消成功");
                                    // Every row by the same author is updated, so if rows 0 and 3
                                    // share a uid, following from row 0 flips both; the adapter is
                                    // notified inside the loop, once per row checked.
                                    for (int j = 0; j < been.size(); j++) {
                                        if (been.get(position).getUid().equals(been.get(j).getUid())) {
                                            been.get(j).setIs_follow("0");

                                        }
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable throwable, boolean b) {

                            }

                            @Override
                            public void onCancelled(Callback.CancelledException e) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        });
                    }else {
                        Map<String, Object> params = new HashMap<>();
                        params.put("from_user_id", uid);
                        params.put("from_type", "2");
                        params.put("to_user_id",been.get(position).getUid());
                        params.put("to_type",been.get(position).getType());
                        XUtil.Post("http://api.example/follow/for-create", params, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String s) {
                                MsgBean msgBean = new Gson().fromJson(s, MsgBean.class);
                                // An empty message means the call went through and the info text
                                // is then checked for the follow-success reply; a non-empty
                                // message is shown to the user as is and no row changes.
                                if (msgBean.getData().getMessage().length()<1) {
                                    String msg = msgBean.getData().getInfo();
                                    if (msg.equals("关注成功")) {
                                        showMessage("关注成功");
                                        for (int j = 0; j < been.size(); j++) {
                                            if (been.get(position).getUid().equals(been.get(j).getUid())) {
                                                been.get(j).setIs_follow("1");

                                            }
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                }else {
                                    showMessage(msgBean.getData().getMessage());
                                }
                            }

                            @Override
                            public void onError(Throwable throwable, boolean b) {

                            }

                            @Override
                            public void onCancelled(Callback.CancelledException e) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        });
                    }
                }
            }
        };
         // Collect toggle: like the follow toggle, both branches send the same fields to one
         // endpoint and differ only in the reply they show and in which way the counter moves.
         textCollClick=new LiveAdapter.TextCollClick() {
            @Override
            public void textcollClick(final int position) {
                if (uid.length()<1){
                    showMessage("请先登录");
                    startActivity(new Intent(LiveBeautifulActivity.this, PhoneLoginActivity.class));
                }else {
                    // is_collection "1" means the row is already collected, so this branch
                    // performs and reports an uncollect.
                    if (been.get(position).getIs_collection().equals("1")) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("user_id", uid);
                        map.put("type", "2");
                        // The target is the row's jid, sent with passivity_type "1".
                        map.put("passivity_id", been.get(position).getJid());
                        map.put("passivity_type", "1");
                        XUtil.Post("http://api.example/collection/create", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String s) {
                                Log.e("reasdasd", s);
                                MsgBean msgBean = new Gson().fromJson(s, MsgBean.class);
                                // Only a success field of exactly "true" updates the row; any
                                // other value shows a failure message and leaves the counter
                                // unchanged.
                                if (msgBean.getSuccess().equals("true")) {
                                    showMessage("取消成功");

                                    been.get(position).setIs_collection("0");
                                    // The counter is stored as text, so it is parsed, lowered and
                                    // written back as text, e.g. "12" becomes "11"; unlike follow,
                                    // only this one row is updated.
                                    been.get(position).setCollections(String.valueOf(Integer.valueOf(been.get(position).getCollections()) -1));

                                    adapter.notifyDataSetChanged();

                                } else {
                                    showMessage("取消失败");
                                }
                            }

                            @Override
                            public void onError(Throwable throwable, boolean b) {

                            }

                            @Override
                            public void onCancelled(Callback.CancelledException e) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        });

                    } else {
                        Map<String, Object> map = new HashMap<>();
                        map.put("user_id", uid);
                        map.put("type", "2");
                        map.put("passivity_id", been.get(position).getJid());
                        map.put("passivity_type", "1");
                        XUtil.Post("http://api.example/collection/create", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String s) {

                                MsgBean msgBean = new Gson().fromJson(s, MsgBean.class);
                                if (msgBean.getSuccess().equals("true")) {
                                    showMessage("收藏成功");
                                    been.get(position).setIs_collection("1");
                                    // Same text round trip as for uncollect but upward, e.g. "0"
                                    // becomes "1".
                                    been.get(position).setCollections(String.valueOf(Integer.valueOf(been.get(position).getCollections()) +1));
                                    adapter.notifyDataSetChanged();
                                } else {
                                    showMessage("收藏失败");
                                }
                            }

                            @Override
                            public void onError(Throwable throwable, boolean b) {

                            }

                            @Override
                            public void onCancelled(Callback.CancelledException e) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        });

                    }
                }
            }
        };
        // Opens the video player screen with the URL the adapter passes in; no login is required.
        videoClick=new LiveAdapter.VideoClick() {
            @Override
            public void videoClick(int position, String videoPath) {
                startActivity(new Intent(LiveBeautifulActivity.this, VideoActivity.class).putExtra("url",videoPath));

            }
        };
        zanClick=new LiveAdapter.ZanClick() {
            @Override
            public void zanClick(final int pos) {
                // Unlike follow and collect, a missing login here only shows the message and does
                // not open the login screen.
                if(uid.length()<1){
                    showMessage("请先登录");
                }else {
                    // is_like "1" means the row is already liked; both branches post the same
                    // fields, including the row's jid as "cid", and the branch only decides the
                    // message and the counter direction.
                    if (been.get(pos).getIs_like().equals("1")) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("user_id", uid);
                        params.put("type", "2");
                        params.put("cid", been.get(pos).getJid());
                        XUtil.Post("http://api.example/diary/for-like", params, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String s) {
                                MsgBean msgBean = new Gson().fromJson(s, MsgBean.class);
                                if (msgBean.getSuccess().equals("true")) {
                                    showMessage("取消成功");

                                    been.get(pos).setIs_like("0");
                                    // The liker count is parsed from text and lowered by one, e.g.
                                    // "5" becomes "4", then written back as text for the adapter
                                    // to show.
                                    been.get(pos).setLiker(String.valueOf(Integer.valueOf(been.get(pos).getLiker()) -1));

                                    adapter.notifyDataSetChanged();
                                } else {
                                    showMessage("取消失败");

                                }
                            }

                            @Override
                            public void onError(Throwable throwable, boolean b) {

                            }

                            @Override
                            public void onCancelled(Callback.CancelledException e) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        });
                    } else {
                        Map<String, Object> params = new HashMap<>();
                        params.put("user_id", uid);
                        params.put("type", "2");
                        params.put("cid", been.get(pos).getJid());
                        XUtil.Post("http://api.example/diary/for-like", params, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String s) {
                                MsgBean msgBean = new Gson().fromJson(s, MsgBean.class);
                                if (msgBean.getSuccess().equals("true")) {
                                    showMessage("点赞成功");
                                    been.get(pos).setIs_like("1");
                                    // Raised by one the same way, e.g. "4" becomes "5".
                                    been.get(pos).setLiker(String.valueOf(Integer.valueOf(been.get(pos).getLiker()) +1));

                                    adapter.notifyDataSetChanged();
                                } else {
                                    showMessage("点赞失败");
                                }
                            }

                            @Override
                            public void onError(Throwable throwable, boolean b) {

                            }

                            @Override
                            public void onCancelled(Callback.CancelledException e) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        });
                    }
                }
            }
        };
        // Tapping a row's top area opens that author's profile screen with the row's uid.
        topClickListener=new TopClickListener() {
            @Override
            public void topClickListen(int pos) {
                startActivity(new Intent(LiveBeautifulActivity.this, UserMainActivity.class).putExtra("user",been.get(pos).getUid()));
            }
        };
        // The list, the adapter and the header are set up only after every callback exists,
        // because the adapter's constructor receives all of them.
        been = new ArrayList<>();
        adapter= new LiveAdapter(LiveBeautifulActivity.this,been,xListOnItemClickListener,textGuanClick,textCollClick,zanClick
        ,topClickListener,videoClick);
        xRecyclerView.setAdapter(adapter);
        // The header is added after the adapter is set; it holds the carousel and the two promoted
        // tiles.
        xRecyclerView.addHeaderView(inflate);

        // Same parameter rule as onRefresh: user id and type "2" when logged in, otherwise null,
        // and no page field, so this fetches the page that load-more counts as 0.
        Map<String, Object> params = new HashMap<>();
        if (uid.length()>0){
            params.put("user_id",uid);
            params.put("type","2");
        }else {
            params=null;
        }
        // Unlike the refresh request, this one does not call refreshComplete, since no refresh
        // indicator is active on first load.
        XUtil.Post("http://api.example/hot/for-live", params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                liveBean = new Gson().fromJson(s, LiveBean.class);
                for (int i = 0; i < liveBean.getData().getInfo().size(); i++) {
                    LiveBean.DataBean.InfoBean infoBean = new LiveBean.DataBean.InfoBean();
                    infoBean = liveBean.getData().getInfo().get(i);
                    been.add(infoBean);
                }
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

        // Fetches the carousel entries; bannersList is only appended to, so the carousel relies on
        // this running once per activity.
        XUtil.Post("http://api.example/banner/for-live", null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                bannerBean = new Gson().fromJson(s, LiveBannerBean.class);
                for (int i = 0; i < bannerBean.getData().getInfo().size(); i++) {
                    // URLs are added in response order, which keeps each carousel position aligned
                    // with the same index in bannerBean's info list used by the click handler.
                    bannersList.add(bannerBean.getData().getInfo().get(i).getImageUrl());
                }
                // Passing the data starts the carousel drawing pages, which calls loadBanner for
                // each position.
                mBannerNet.setData(bannersList, null);
                mBannerNet.setOnItemClickListener(new XBanner.OnItemClickListener() {
                    @Override
                    public void onItemClick(XBanner banner, final int position) {

                        // pageId chooses the screen: "1" opens doctor detail with boyId as "did",
                        // "2" hospital detail as "hid", "3" the beauty hospital screen as "cid",
                        // "4" goods detail as "pid"; an empty or any other pageId does nothing.
                        if (bannerBean.getData().getInfo().get(position).getPageId().length()>0) {
                            if (bannerBean.getData().getInfo().get(position).getPageId().equals("1")) {
                                //跳转医生详情
                                startActivity(new Intent(LiveBeautifulActivity.this, DoctorDetailActivity.class)
                                        .putExtra("did", bannerBean.getData().getInfo().get(position).getBoyId()));
                            } else if (bannerBean.getData().getInfo().get(position).getPageId().equals("2")) {
                                //跳转医院详情
                                startActivity(new Intent(LiveBeautifulActivity.this, HospitalDetailActivity.class)
                                        .putExtra("hid", bannerBean.getData().getInfo().get(position).getBoyId()));
                            } else if (bannerBean.getData().getInfo().get(position).getPageId().equals("3")) {
                                // Same boyId value as the other branches, here passed under the
                                // key "cid".
                                startActivity(new Intent(LiveBeautifulActivity.this, BeautyHospitalActivity.class)
                                        .putExtra("cid", bannerBean.getData().getInfo().get(position).getBoyId()));
                            } else if (bannerBean.getData().getInfo().get(position).getPageId().equals("4")) {
                                //跳转商品详情
                                startActivity(new Intent(LiveBeautifulActivity.this, GoodsDetailActivity.class)
                                        .putExtra("pid", bannerBean.getData().getInfo().get(position).getBoyId()));
                            }
                        }

                    }
                });
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }

        });
    }
    //标题
    private void initTitle() {
        // Sets the back icon, makes the back area close this screen, and sets the title text.
        RelativeLayout back = (RelativeLayout) findViewById(R.id.rl_back);
        ImageView backimg= (ImageView) findViewById(R.id.back);
        backimg.setImageResource(R.mipmap.img_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("直播秀");
    }

    @Override
    public void loadBanner(XBanner banner, View view, int position) {
        NetTool imgNet = new NetTool();
        // The carousel hands in its own page view, which is cast to ImageView before NetTool loads
        // the URL into it.
        imgNet.getImgNet(bannersList.get(position), (ImageView) view,false);
    }
}
