/*
 * Shows another user's profile page: a header with name, photo and a follow button, and four pager
 * tabs whose fragments each load that user's content from a server endpoint for the uid passed in
 * the "user" extra. The header request fills the header and then installs the button's click
 * handler. Each tap posts to a follow endpoint, checks the reply, flips the follow state and
 * button text, and broadcasts a refresh for the visible tab. The follow state fg and the button
 * guanZhu are static, so every instance shares them. onPause and onResume save and restore them
 * per instance.
 */
package com.sz.beautyforever_doctor.ui.activity.userMain;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.base.BaseActivity2;
import com.sz.beautyforever_doctor.net.NetTool;
import com.sz.beautyforever_doctor.ui.fragment.find.DiaryFragment;
import com.sz.beautyforever_doctor.ui.fragment.home.tag.TagFragment;
import com.sz.beautyforever_doctor.ui.login.MsgBean;
import com.sz.beautyforever_doctor.ui.login.PhoneLoginActivity;
import com.sz.beautyforever_doctor.util.XUtil;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserMainActivity extends BaseActivity2 {
    private AppBarLayout appBarLayout;
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private List<String> mTabList = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();
    private ViewPager viewPager;
    private ImageView tx;
    private TextView name;
    /**
     * Static so gx and the static handler can reach it; opening another instance overwrites it,
     * which is why onResume points it back at this instance's view.
     */
    public static TextView guanZhu;
    /**
     * Follow state from the header reply. The button shows "follow" only for "0", and the click
     * handler treats only "1" as already followed.
     */
    public static String fg="";
    /**
     * Profile owner's id from the "user" extra, sent to every tab and to the header request;
     * getStringExtra yields null if the extra is absent.
     */
    private String uid="";
    /**
     * Logged-in viewer's id from the "did" preferences; empty means not logged in, which the
     * follow button checks before posting.
     */
    private String user_id="";

    /**
     * Index of the selected page, written in onPageSelected and read after follow replies; only 0
     * and 1 trigger refresh broadcasts.
     */
    public int flag=0;
    /**
     * Per-instance copy of the shared fg, taken in onPause so this page's state survives another
     * instance overwriting the static value.
     */
    private String savedFg;
    @Override
    public int setLayout() {
        return R.layout.activity_user_main;
    }

    @Override
    public void initView() {
        initTitle();
        appBarLayout = findView(R.id.appBarLayout);
        toolbar = findView(R.id.toolBar);
        tabLayout = findView(R.id.tabs);
        viewPager = findView(R.id.order_viewpager);
        tx = findView(R.id.tx);
        name = findView(R.id.user_name);
        guanZhu=findView(R.id.guan);

    }

    @Override
    public void initData() {
        SharedPreferences sharedPreferences=getSharedPreferences("did",MODE_PRIVATE);
        user_id=sharedPreferences.getString("did","");
        uid=getIntent().getStringExtra("user");
        // Titles are paired with fragmentList by index in getPageTitle, so both lists must keep
        // the same order and length.
        mTabList.add("日记");
        mTabList.add("帖子");
        mTabList.add("关注");
        mTabList.add("粉丝");
        fragmentList.add(new TagFragment().createFragment("http://api.clinic-app.example/user/home-page-diary",uid,"1"));
        fragmentList.add(new DiaryFragment().createFragment("http://api.clinic-app.example/user/home-page-card",uid));
        // The follow and fans tabs use the same fragment class and differ only in the endpoint
        // they load.
        fragmentList.add(new UserMainFansFragment().createFragment("http://api.clinic-app.example/user/home-page-follow",uid));
        fragmentList.add(new UserMainFansFragment().createFragment("http://api.clinic-app.example/user/home-page-fan",uid));
        // Pages come straight from fragmentList by position, so the fragment instances created
        // above are the ones shown.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTabList.get(position);
            }
        });
        // TabLayout builds its tabs from the adapter's getPageTitle, so tab labels always match
        // mTabList.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Example: swiping to the fans tab sets flag to 3 and sends nothing; swiping back
                // to the first tab sets 0 and sends "refresh".
                flag=position;
                if (flag==0){
                    // Local broadcasts reach only receivers registered in this app for this
                    // action; the "data" extra names which tab should reload.
                    Intent intent = new Intent("android.intent.action.CART_BROADCAST");
                    intent.putExtra("data", "refresh");
                    LocalBroadcastManager.getInstance(UserMainActivity.this).sendBroadcast(intent);
                }else if (flag==1){
                    Intent intent = new Intent("android.intent.action.CART_BROADCAST");
                    intent.putExtra("data", "refresh2");
                    LocalBroadcastManager.getInstance(UserMainActivity.this).sendBroadcast(intent);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Header request with the profile id and the viewer id. The reply supplies name, photo,
        // follow state and the target uid used by the follow button.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("user_id", user_id);
        map.put("type", "2");
        XUtil.Post("http://api.clinic-app.example/user/home-page-head", map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String result) {
                // bean is final so the click handler installed below can read the target uid from
                // it on later taps.
                final UserHeadBean bean = new Gson().fromJson(result, UserHeadBean.class);
                name.setText(bean.getData().getInfo().getName());
                new NetTool().getImgNet(bean.getData().getInfo().getPhoto(), tx, true);
                fg=bean.getData().getInfo().getIsFollow();
                if (fg.equals("0")){
                    guanZhu.setText("+ 关注");
                }else {
                    guanZhu.setText("已关注");
                }
                // The click handler is set only when the header reply arrives, so the follow
                // action is unavailable until then.
                guanZhu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The logged-in user's id is required to follow or unfollow
                        if (user_id.length()<1){
                            showMessage("请先登录");
                            startActivity(new Intent(UserMainActivity.this,PhoneLoginActivity.class));
                        }else{
                        // Both branches post identical parameters to the same endpoint. fg decides
                        // only which reply check runs and which state results.
                        if (fg.equals("1")) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("from_user_id", user_id);
                            map.put("from_type", "2");
                            map.put("to_user_id", bean.getData().getInfo().getUid());
                            map.put("to_type", "1");
                            XUtil.Post("http://api.clinic-app.example/follow/for-create", map, new Callback.CommonCallback<String>() {
                                @Override
                                public void onSuccess(String result) {
                                    Log.e("suddeee",result);
                                    MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                                    // Unfollow is applied only when success is "true" and info
                                    // equals the expected confirmation text. Any other info leaves
                                    // fg and the button unchanged.
                                    if (msgBean.getSuccess().equals("true")) {
                                        if (msgBean.getData().getInfo().equals("取消成功")) {
                                            showMessage("取消成功");
                                            fg = "0";
                                            guanZhu.setText("+ 关注");
                                            // Refreshes the visible tab the same way a page switch
                                            // does, so the first two tabs reflect the new follow
                                            // state.
                                            if (flag==0){
                                                Intent intent = new Intent("android.intent.action.CART_BROADCAST");
                                                intent.putExtra("data", "refresh");
                                                LocalBroadcastManager.getInstance(UserMainActivity.this).sendBroadcast(intent);
                                            }else if (flag==1){
                                                Intent intent = new Intent("android.intent.action.CART_BROADCAST");
                                                intent.putExtra("data", "refresh2");
                                                LocalBroadcastManager.getInstance(UserMainActivity.this).sendBroadcast(intent);
                                            }
                                        }
                                    } else {
                                        // A failed reply's message is shown to the user, and the
                                        // follow state stays as it was.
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
                            map.put("from_user_id", user_id);
                            map.put("from_type", "2");
                            map.put("to_user_id", bean.getData().getInfo().getUid());
                            map.put("to_type", "1");
                            XUtil.Post("http://api.clinic-app.example/follow/for-create", map, new Callback.CommonCallback<String>() {
                                @Override
                                public void onSuccess(String result) {
                                    MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                                    // This branch takes an empty message as success instead of
                                    // checking the success field. A non-empty message is shown to
                                    // the user instead.
                                    if (msgBean.getData().getMessage().length() < 1) {
                                        if (msgBean.getData().getInfo().equals("关注成功")) {
                                            showMessage("关注成功");
                                            // Example: with fg "0", a reply whose info matches the
                                            // follow confirmation sets fg to "1" and the button to
                                            // followed, so the next tap runs the unfollow branch.
                                            fg = "1";
                                            guanZhu.setText("已关注");
                                            if (flag==0){
                                                Intent intent = new Intent("android.intent.action.CART_BROADCAST");
                                                intent.putExtra("data", "refresh");
                                                LocalBroadcastManager.getInstance(UserMainActivity.this).sendBroadcast(intent);
                                            }else if (flag==1){
                                                Intent intent = new Intent("android.intent.action.CART_BROADCAST");
                                                intent.putExtra("data", "refresh2");
                                                LocalBroadcastManager.getInstance(UserMainActivity.this).sendBroadcast(intent);
                                            }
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
                        }
                    }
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

    // Sets the follow button text to val on the main thread
    public static void gx(){
        // Posts message 0 to the static handler, which copies the static val into the shared
        // button. Callers must set val first.
        handler.sendEmptyMessage(0);
    }

    public static String val="";
     /**
      * One handler shared by all instances. It writes into whichever view guanZhu currently points
      * at.
      */
     public static Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    // Any exception from setText is swallowed, so a null guanZhu leaves the button
                    // unchanged instead of crashing.
                    try{
                        guanZhu.setText(val);
                    }catch (Exception e){

                    }
                    break;
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Saves this instance's follow state before another instance can replace the shared static
        // value.
        savedFg = fg;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Points the static field back at this instance's button, since another instance may have
        // replaced it while this one was paused.
        guanZhu = (TextView) findViewById(R.id.guan);
        // savedFg stays null until the first onPause, so the first resume keeps whatever the
        // header reply set.
        if (savedFg != null) {
            fg = savedFg;
        }
    }

    private void initTitle() {
        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setImageResource(R.mipmap.img_back);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("用户主页");
        // An optional "title" extra replaces the default heading; an empty or missing extra keeps
        // it.
        String title1 = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title1)) {
            title.setText(title1);
        }

    }
}
