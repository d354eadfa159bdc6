/*
 * Shows one doctor's page: a header view with the doctor's profile and a list of recommended
 * products beneath it. Both are filled from POST requests keyed by the doctor id passed in the
 * launching intent. initView builds the list and header and wires the pull-refresh and header
 * clicks. initData relies on the list and header views made there: it attaches the adapter and
 * header, then starts the product and profile loads. The follow button sends a follow or unfollow
 * request depending on the flag field, which the profile reply sets and each successful request
 * flips, and it adjusts the fan count shown in the header.
 */
package com.sz.beautyforever_doctor.ui.activity.searchDoctor.doctorMain;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.adapter.viewholder.XListOnItemClickListener;
import com.sz.beautyforever_doctor.base.BaseActivity2;
import com.sz.beautyforever_doctor.net.NetTool;
import com.sz.beautyforever_doctor.ui.activity.searchDoctor.doctorMain.doctorData.DoctorInfoActivity;
import com.sz.beautyforever_doctor.ui.activity.shopBeauty.ShopBeautyAdapter;
import com.sz.beautyforever_doctor.ui.activity.shopBeauty.ShopBeautyBean;
import com.sz.beautyforever_doctor.ui.activity.shopBeauty.shopDetail.GoodsDetailActivity;
import com.sz.beautyforever_doctor.ui.login.MsgBean;
import com.sz.beautyforever_doctor.util.XUtil;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoctorDetailActivity extends BaseActivity2 implements View.OnClickListener {


    /**
     * Doctor id from the launching intent; sent as did with the product and profile requests and
     * as to_user_id when following.
     */
    private String did;
    /**
     * Last parsed product reply; the item click handler reads pid from it by row position, so it
     * needs to line up with the rows in been.
     */
    private ShopBeautyBean bean;
    /**
     * Rows shown by the adapter; the same list object is cleared and refilled in place so the
     * adapter sees every change.
     */
    private List<ShopBeautyBean.DataBean.InfoBean> been;
    private ShopBeautyAdapter adapter;
    private XListOnItemClickListener xListOnItemClickListener;
    private XRecyclerView xRecyclerView;
    private DoctorMainBean doctorMainBean;
    /**
     * Header view holding the profile widgets; it is inflated here and added to the list in
     * initData.
     */
    private View inflate;
    private ImageView tx;
    private TextView docName,docHos,docYuyue,docFans,docAnli,docRenzheng,docnum;
    ClipboardManager myClipboard;
    ClipData myClip;
    private TextView docGuanzhu;
    /**
     * Logged-in user id from preferences; empty means logged out, which shortens the profile
     * request and blocks the follow button.
     */
    private String uid="";
    /**
     * True when the user follows this doctor; set from is_follow in the profile reply and flipped
     * after a successful follow or unfollow.
     */
    private boolean flag;

    @Override
    public int setLayout() {
        return R.layout.activity_doctor_detail;
    }

    @Override
    public void initView() {
        initTitle();
        xRecyclerView = (XRecyclerView) findView(R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        xRecyclerView.setLayoutManager(layoutManager);
        // Only pull-to-refresh is used; loading more is turned off, which matches the empty
        // onLoadMore below.
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingMoreEnabled(false);
        // Inflated with no parent because addHeaderView attaches it to the list later.
        inflate = getLayoutInflater().inflate(R.layout.layout_header_doctor_detail, null);
        tx = (ImageView) inflate.findViewById(R.id.tx);
        docName = (TextView) inflate.findViewById(R.id.doctor_name);
        docHos = (TextView) inflate.findViewById(R.id.doctor_hospital);
        docGuanzhu= (TextView) inflate .findViewById(R.id.doctor_guan);
        docGuanzhu.setOnClickListener(this);
        docYuyue = (TextView) inflate.findViewById(R.id.doctor_yuyue_count);
        docFans = (TextView) inflate.findViewById(R.id.doctor_fans_count);
        docAnli = (TextView) inflate.findViewById(R.id.doctor_anli_count);
        docRenzheng = (TextView) inflate.findViewById(R.id.doctor_renzheng);
        docnum= (TextView) inflate.findViewById(R.id.doctor_num);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Clears the rows before the request so a refresh replaces the list instead of
                // appending to it; been and adapter are created in initData, so a refresh relies
                // on that having run.
                been.clear();
                adapter.notifyDataSetChanged();
                Map<String, Object> map = new HashMap<>();
                map.put("did", did);
                XUtil.Post("http://api.example/product/recommend", map, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        bean = new Gson().fromJson(result, ShopBeautyBean.class);
                        // Appends every item of the reply to the shared row list, e.g. a reply
                        // with 3 items after the clear leaves 3 rows.
                        for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                            ShopBeautyBean.DataBean.InfoBean bean1 = new ShopBeautyBean.DataBean.InfoBean();
                            bean1 = bean.getData().getInfo().get(i);
                            been.add(bean1);
                        }
                        adapter.notifyDataSetChanged();
                        // Ends the pull-refresh indicator. onError ends it as well.
                        xRecyclerView.refreshComplete();
                    }
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Stops the refresh indicator on failure too, so it does not keep
                        // spinning.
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

            }
        });
        inflate.findViewById(R.id.doctor_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the info screen only once did is known, passing the comments URL and type
                // 0 as extras.
                if(did!=null){
                    startActivity(new Intent(DoctorDetailActivity.this,DoctorInfoActivity.class).putExtra("did",did).putExtra("url","http://api.example/doctor/for-comments").putExtra("type","0"));
                }
            }

        });
        TabLayout tabLayout = (TabLayout) inflate.findViewById(R.id.tabs);
        // The header's tab bar gets a single tab.
        tabLayout.addTab(tabLayout.newTab().setText("医生推荐"));

    }


    @Override
    public void initData() {
        // The user id is read from the preferences file named did, under key did; a missing entry
        // gives the empty string, which means logged out.
        SharedPreferences preferences = getSharedPreferences("did", MODE_PRIVATE);
        uid = preferences.getString("did", "");
        did = getIntent().getStringExtra("did");
        myClipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);

        xListOnItemClickListener = new XListOnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // Looks up the tapped row in bean by position and opens the goods detail only when
                // its pid is non-empty.
                if(bean.getData().getInfo().get(pos).getPid().length()>0){
                    startActivity(new Intent(DoctorDetailActivity.this,GoodsDetailActivity.class).putExtra("pid",bean.getData().getInfo().get(pos).getPid()));
                }
            }
        };
        been = new ArrayList<>();
        adapter = new ShopBeautyAdapter(been, this, xListOnItemClickListener);
        xRecyclerView.setAdapter(adapter);
        // Header is added after the adapter is set; the two loads below fill the rows and the
        // header.
        xRecyclerView.addHeaderView(inflate);
        Map<String, Object> map1 = new HashMap<>();
        map1.put("did", did);
        // Initial product load; unlike a refresh it does not clear been first, and failures leave
        // the list empty.
        XUtil.Post("http://api.example/product/recommend", map1, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                bean = new Gson().fromJson(result, ShopBeautyBean.class);
                for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                    ShopBeautyBean.DataBean.InfoBean bean1 = new ShopBeautyBean.DataBean.InfoBean();
                    bean1 = bean.getData().getInfo().get(i);
                    been.add(bean1);
                }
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
        Map<String, Object> map = new HashMap<>();
        // Logged-out users send only did; logged-in users also send user_id and type 2.
        if(uid.length()<1){
            map.put("did", did);
        }else{
            map.put("did", did);
            map.put("user_id", uid);
            map.put("type", "2");
        }
        XUtil.Post("http://api.example/doctor/for-view", map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                doctorMainBean = new DoctorMainBean();
                doctorMainBean = new Gson().fromJson(result, DoctorMainBean.class);
                // Loads the doctor's photo into the header image.
                new NetTool().getImgNet(doctorMainBean.getData().getInfo().getPhoto(), tx, true);
                // An is_follow of 0 means not followed; any other value is shown as followed.
                if(doctorMainBean.getData().getInfo().getIs_follow().equals("0")){
                    docGuanzhu.setText("+ 关注");flag=false;
                }else{
                    docGuanzhu.setText("已关注");flag=true;
                }
                docName.setText(doctorMainBean.getData().getInfo().getName()+" "+doctorMainBean.getData().getInfo().getLevel());
                docHos.setText(doctorMainBean.getData().getInfo().getHospital());
                docYuyue.setText(doctorMainBean.getData().getInfo().getYuyue());
                docFans.setText(doctorMainBean.getData().getInfo().getFensi());
                docAnli.setText(doctorMainBean.getData().getInfo().getAnli());

                // A non-empty auth list marks the doctor as verified and makes the label open a
                // screen that gets the entries as the imgs extra; they are copied into an
                // ArrayList because putStringArrayListExtra takes one.
                if(doctorMainBean.getData().getInfo().getAuth().size()>0){
                    docRenzheng.setText("认证信息：已认证");
                    docRenzheng.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ArrayList<String> strings = new ArrayList<String>();
                            strings.addAll(doctorMainBean.getData().getInfo().getAuth());
                            startActivity(new Intent(DoctorDetailActivity.this,DocRenzhengMessageActivity.class).putStringArrayListExtra("imgs",strings));
                        }
                    });
                }else{
                    docRenzheng.setText("认证信息：未认证");
                }
                docnum.setText("执业证编号："+doctorMainBean.getData().getInfo().getNumber());
                // Tapping the number copies the whole label, prefix included, to the clipboard as
                // plain text.
                docnum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String text = docnum.getText().toString();
                        myClip = ClipData.newPlainText("text", text);
                        myClipboard.setPrimaryClip(myClip);
                    }
                });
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
     * Sets up the back button and the title; a non-empty title extra replaces the default title
     * text.
     */
    private void initTitle() {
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
        title.setText("医生主页");
        String titleStr = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(titleStr)) {
            title.setText(titleStr);
        }
    }

    @Override
    public void onClick(View v) {
        Log.e("flag",""+flag);
        switch (v.getId()){
            case R.id.doctor_guan:
                // Following needs a logged-in user; otherwise only a prompt is shown.
                if(uid.length()<1){
                    showMessage("请先登录");
                }else{
                    // flag picks the branch; both branches post the same from and to fields to the
                    // same endpoint, and the reply's info text decides what the UI does.
                    if(flag){
                        //取消关注
                        Map<String, Object> map = new HashMap<>();
                        map.put("from_user_id", uid);
                        map.put("from_type", "2");
                        map.put("to_user_id", did);
                        map.put("to_type", "2");
                        XUtil.Post("http://api.example/follow/for-create", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                                showMessage(msgBean.getData().getInfo());
                                // Only this exact reply text counts as a completed unfollow; the
                                // button, flag and fan count then change locally, e.g. 12 fans
                                // becomes 11.
                                if (msgBean.getData().getInfo().equals("取消成功")) {
                                    docGuanzhu.setText("+ 关注");
                                    flag = false;
                                    String num = docFans.getText().toString();
                                    int n = Integer.valueOf(num);
                                    docFans.setText(String.valueOf(n - 1));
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
                    }else{
                        //关注
                        Map<String, Object> map = new HashMap<>();
                        map.put("from_user_id", uid);
                        map.put("from_type", "2");
                        map.put("to_user_id", did);
                        map.put("to_type", "2");
                        XUtil.Post("http://api.example/follow/for-create", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                                showMessage(msgBean.getData().getInfo());
                                // An empty message field means the request was accepted; a
                                // non-empty one is shown as a second toast and the UI stays as it
                                // was.
                                if (msgBean.getData().getMessage().length() < 1) {
                                    if (msgBean.getData().getInfo().equals("关注成功")) {
                                        docGuanzhu.setText("已关注");
                                        flag = true;
                                        String num = docFans.getText().toString();
                                        int n = 0;
                                        // A fan count of -- is treated as 0, so following shows 1;
                                        // a number such as 5 becomes 6.
                                        if (!num.equals("--")) {
                                            n = Integer.valueOf(num);
                                        }
                                        docFans.setText(String.valueOf(n + 1));
                                    }
                                }else{
                                    showMessage( msgBean.getData().getMessage());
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
                break;
            default:
                break;
        }
    }
}
