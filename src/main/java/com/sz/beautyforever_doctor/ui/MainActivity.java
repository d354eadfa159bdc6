package com.sz.beautyforever_doctor.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sz.beautyforever_doctor.App;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.base.BaseActivity;
import com.sz.beautyforever_doctor.ui.activity.MySettingActivity;
import com.sz.beautyforever_doctor.ui.activity.PostTopicActivity;
import com.sz.beautyforever_doctor.ui.activity.ReleaseRequirementActivity;
import com.sz.beautyforever_doctor.ui.fragment.find.FindFragment;
import com.sz.beautyforever_doctor.ui.fragment.home.HomeFragment;
import com.sz.beautyforever_doctor.ui.fragment.message.MessageFragment;
import com.sz.beautyforever_doctor.ui.fragment.mine.MyFragment;
import com.sz.beautyforever_doctor.ui.login.PhoneLoginActivity;
import com.sz.beautyforever_doctor.ui.myNote.NewNoteActivity;
import com.sz.beautyforever_doctor.util.XUtil;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity implements
        View.OnClickListener {
    private TextView home, find, message, my;
    private ImageView add;
    /**
     * Badge icon for unread messages. It is assigned in initFragments and shown or hidden by the
     * getMes callback.
     */
    public static ImageView img01;
    // 当前选中页签的下标
    private int currentIndex = 0;
    // 上一次选中页签的下标
    private int oldIndex = 0;

    private List<Fragment> fragments;
    private List<TextView> tabs;
    private HomeFragment homeFragment;
    private FindFragment findFragment;
    private MessageFragment messageFragment;
    private MyFragment myFragment;
    private String uid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the shared App.metrics object in place with this display's metrics.
        getWindowManager().getDefaultDisplay().getMetrics(App.metrics);

        setContentView(R.layout.activity_main);
        // An empty uid means not logged in; the add, message and my handlers test its length.
        uid = getSharedPreferences("did", 0).getString("did", "");
        // initFragments must run before getMes, because the getMes callback uses img01, which
        // initFragments assigns.
        initFragments();
        getMes();
    }

    /**
     * If the count cannot be parsed, count keeps its last value, starting at 0, and the badge
     * follows that value.
     */
    int count = 0;

    // 查询消息数量，决定是否显示消息提示图标
    private void getMes() {
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", uid);
        // Same value as UriValues.type.
        params.put("type", "2");
        // Same host as UriValues.FRONT, written out in full here.
        XUtil.Post("http://backend.example/message/for-counts", params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    MineBean bean = new Gson().fromJson(result, MineBean.class);
                    // A null body or null success field throws here and is swallowed by the outer
                    // catch, leaving the badge unchanged.
                    if (bean.getSuccess().equals("true")) {
                        try {
                            count = Integer.valueOf(bean.getData().getInfo().getCount());
                        } catch (Exception e) {
                        }
                        // Any nonzero count shows the badge; 0 hides it.
                        if (count == 0) {
                            img01.setVisibility(View.GONE);
                        } else {
                            img01.setVisibility(View.VISIBLE);
                        }

                    }
                } catch (Exception e) {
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

    private void initFragments() {
        tabs = new ArrayList<TextView>();
        home = (TextView) findViewById(R.id.home);
        find = (TextView) findViewById(R.id.find);
        message = (TextView) findViewById(R.id.message);
        my = (TextView) findViewById(R.id.my);
        add = (ImageView) findViewById(R.id.add);
        home.setOnClickListener(this);
        find.setOnClickListener(this);
        message.setOnClickListener(this);
        my.setOnClickListener(this);
        img01 = (ImageView) findViewById(R.id.img01);
        add.setOnClickListener(this);
        // The order of tabs must match the indices 0 to 3 used by showCurrentFragment and onClick.
        tabs.add(home);
        tabs.add(find);
        tabs.add(message);
        tabs.add(my);
        // Set directly because oldIndex starts at 0, so showCurrentFragment(0) skips its selection
        // swap.
        home.setSelected(true);
        showCurrentFragment(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume so a login finished in another screen unlocks the gated tabs.
        uid = getSharedPreferences("did", 0).getString("did", "");
        // When MySettingActivity.flag is "1" (just logged out), the home tab is shown again once.
        if (MySettingActivity.flag.equals("1")) {
            showCurrentFragment(0);
            MySettingActivity.flag = "";
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home:
                showCurrentFragment(0);
                break;
            case R.id.add:
                if (uid.length() < 1) {
                    showMessage("请先登录");
                    startActivity(new Intent(this, PhoneLoginActivity.class));
                } else {
                    startActivity(new Intent(this, PostTopicActivity.class));
                }
                break;
            case R.id.find:
                showCurrentFragment(1);
                break;
            case R.id.message:
                // The message and my tabs need a login. Home and find do not.
                if (uid.length() < 1) {
                    startActivity(new Intent(this, PhoneLoginActivity.class));
                } else {
                    showCurrentFragment(2);
                }
                break;
            case R.id.my:
                if (uid.length() < 1) {
                    startActivity(new Intent(this, PhoneLoginActivity.class));
                } else {
                    showCurrentFragment(3);
                }
                break;
            default:
                break;
        }
    }

    private void showChooseDialog() {
        final Dialog dialog = new Dialog(this, R.style.Transparent);
        View view = getLayoutInflater().inflate(
                R.layout.layout_choose_publish_type, null);
        dialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.dialog_bottom_in);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight() - 40;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.onWindowAttributesChanged(wl);
        dialog.show();

        View v = view.findViewById(R.id.back);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        v = view.findViewById(R.id.publish_text);
        v.setOnTouchListener(touchListener);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startActivity(new Intent(MainActivity.this,
                        NewNoteActivity.class));
            }
        });
        v = view.findViewById(R.id.publish_img);
        v.setOnTouchListener(touchListener);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startActivity(new Intent(MainActivity.this,
                        ReleaseRequirementActivity.class).putExtra("type", 0));
            }
        });
        v = view.findViewById(R.id.publish_video);
        v.setOnTouchListener(touchListener);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startActivity(new Intent(MainActivity.this,
                        PostTopicActivity.class));
            }
        });
    }

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(final View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.startAnimation(AnimationUtils.loadAnimation(
                            MainActivity.this, R.anim.button_in));
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    v.startAnimation(AnimationUtils.loadAnimation(
                            MainActivity.this, R.anim.button_out));
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            v.clearAnimation();
                        }
                    }, 150);
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    /**
     * index must be 0 to 3, or tabs.get throws when it differs from oldIndex. Tabs 0 to 2 are
     * created once and then only shown or hidden, so they keep their state.
     */
    private void showCurrentFragment(int index) {
        if (index != oldIndex) {
            tabs.get(oldIndex).setSelected(false);
            tabs.get(index).setSelected(true);
            oldIndex = index;
        }
        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();
        // Hide everything first so that only the chosen fragment ends up visible.
        hideFragment(ft);
        switch (index) {
            case 0:
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    ft.add(R.id.content, homeFragment);
                } else
                    ft.show(homeFragment);
                break;
            case 1:
                if (findFragment == null) {
                    findFragment = new FindFragment();
                    ft.add(R.id.content, findFragment);
                } else
                    ft.show(findFragment);
                break;
            case 2:
                if (messageFragment == null) {
                    messageFragment = new MessageFragment();
                    ft.add(R.id.content, messageFragment);
                } else {
                    ft.show(messageFragment);
                }
                break;
            case 3:
                // 每次都新建，以便刷新个人页数据
                myFragment = new MyFragment();
                ft.add(R.id.content, myFragment);
                break;
            default:
                break;
        }
        // The commit is applied asynchronously, not within this call.
        ft.commit();
    }

    /**
     * Fragments not yet created are null and are skipped.
     */
    public void hideFragment(FragmentTransaction ft) {
        if (homeFragment != null) {
            ft.hide(homeFragment);
        }
        if (findFragment != null) {
            ft.hide(findFragment);
        }
        if (messageFragment != null) {
            ft.hide(messageFragment);
        }
        if (myFragment != null) {
            ft.hide(myFragment);
        }
    }

    @Override
    protected void showMessage(String message) {
        super.showMessage(message);
    }

    /**
     * Static, so the armed state is shared by every MainActivity instance.
     */
    private static Boolean isExit = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click(); // 调用双击退出函数
            // super is skipped for Back, so the default back handling does not close the activity.
            // exitBy2Click decides instead.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 双击退出函数
     */
    private void exitBy2Click() {

        // The first press arms isExit for 2000 ms. A second press inside that window exits:
        // presses at 0 s and 1.5 s exit, while presses at 0 s and 2.5 s only show the toast again.
        if (isExit == false) {
            isExit = true; // 准备退出
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            Timer tExit = new Timer();
            // Runs on the Timer's own thread, not the UI thread.
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 2000); // 2秒后取消准备退出的状态

        } else {
            System.exit(0);
        }
    }
}
