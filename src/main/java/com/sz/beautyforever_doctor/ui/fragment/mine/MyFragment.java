/*
 * Shows the logged-in user's profile header and counts, and sends taps on its entries to other
 * screens. On every resume, initData reads the "did" id from preferences and posts it to the info
 * endpoint. On success it fills the avatar, nickname and follow, fan and post counts from the
 * parsed PersonalMsgBean, and caches the photo URL and nickname in their own preference files. The
 * parsed bean stays in a field so the avatar and setting taps can read the service phone later. A
 * scan result returned under request code 888 is split into an id and a type and posted to a bind
 * endpoint.
 */
package com.sz.beautyforever_doctor.ui.fragment.mine;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.base.FatherFragment;
import com.sz.beautyforever_doctor.net.NetTool;
import com.sz.beautyforever_doctor.ui.activity.MyCollectionActivity;
import com.sz.beautyforever_doctor.ui.activity.MySettingActivity;
import com.sz.beautyforever_doctor.ui.activity.myFans.MyFansActivity;
import com.sz.beautyforever_doctor.ui.activity.myFocus.MyFocusActivity;
import com.sz.beautyforever_doctor.ui.activity.myIntegral.MyIntegralActivity;
import com.sz.beautyforever_doctor.ui.activity.myTopic.MyTopicActivity;
import com.sz.beautyforever_doctor.ui.activity.myWorkbench.MyWorkbenchActivity;
import com.sz.beautyforever_doctor.ui.activity.myWorkbench.mall.MyMallActivity;
import com.sz.beautyforever_doctor.ui.activity.myWorkbench.manager.RequManagerActivity;
import com.sz.beautyforever_doctor.ui.activity.personal.PersonalMsgBean;
import com.sz.beautyforever_doctor.ui.activity.pointmall.PointMallActivity;
import com.sz.beautyforever_doctor.ui.activity.sign.SignInActivity;
import com.sz.beautyforever_doctor.ui.login.MsgBean;
import com.sz.beautyforever_doctor.util.XUtil;
import com.sz.beautyforever_doctor.view.WaveView3;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;

public class MyFragment extends FatherFragment implements View.OnClickListener {

    WaveView3 waveView3;
    /**
     * Re-read from the "did" preference on every resume, and sent as user_id in the bind request.
     */
    private String uid;

    private TextView guanzhuCount, fansCount, diaryCount, tieziCount;
    private TextView name;
    /**
     * Last parsed profile response; null until the first info request succeeds. That is why the
     * avatar and setting handlers wrap their reads in try/catch and show a re-login toast when it
     * fails.
     */
    private PersonalMsgBean bean;
    private ImageView tx;
    private TextView code;
    private TextView tiezi;

    @Override
    public int setLayout() {
        return R.layout.layout_my_fragment;
    }

    @Override
    public void initView(View view) {

        tx = (ImageView) findView(R.id.tx, view);
        // The default head shows until the info request returns, and stays if the server sends an
        // empty photo.
        tx.setImageDrawable(getResources().getDrawable(R.mipmap.default_head));


        waveView3 = (WaveView3)findView(R.id.wave,view);

        guanzhuCount = (TextView) findView(R.id.my_guanzhu_count, view);
        fansCount = (TextView) findView(R.id.my_fans_count, view);
        diaryCount = (TextView) findView(R.id.my_diary_count, view);
        tieziCount = (TextView) findView(R.id.my_tiezi_count, view);
        name = (TextView) findView(R.id.name, view);
        code = (TextView) findView(R.id.code, view);
        code.setVisibility(View.GONE);
        findView(R.id.point_mall, view).setOnClickListener(this);
        findView(R.id.my_order, view).setOnClickListener(this);
        findView(R.id.sign, view).setOnClickListener(this);
        findView(R.id.setting, view).setOnClickListener(this);
        findView(R.id.require, view).setOnClickListener(this);
        findView(R.id.collection, view).setOnClickListener(this);
        findView(R.id.tv_my_tiezi, view).setOnClickListener(this);
        findView(R.id.tv_jifen, view).setOnClickListener(this);
        findView(R.id.ll_focus, view).setOnClickListener(this);
        findView(R.id.ll_my_fans, view).setOnClickListener(this);
        findView(R.id.code, view).setVisibility(View.GONE);
        findView(R.id.workbench, view).setOnClickListener(this);
        findView(R.id.ll_topic, view).setOnClickListener(this);


    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing here updates the counts each time the user comes back from a child screen. It
        // also reassigns the avatar click listener and the wave listener, replacing the ones set
        // on the previous resume.
        initData();
    }

    //获取个人信息和 数量
    @Override
    public void initData() {

        SharedPreferences preferences = context.getSharedPreferences("did", Context.MODE_PRIVATE);
        // With no stored login the empty default is sent as the did.
        uid = preferences.getString("did", "");

        Map<String, Object> map = new HashMap<>();
        map.put("did", uid);
        XUtil.Post("http://api.example/doctor/info", map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                bean = new PersonalMsgBean();
                bean = new Gson().fromJson(result, PersonalMsgBean.class);
                // An empty photo string restores the default head. Otherwise NetTool loads the URL
                // into the avatar and the URL is cached.
                if (bean.getData().getInfo().getPhoto().equals("")) {
                    tx.setImageDrawable(getResources().getDrawable(R.mipmap.default_head));
                } else {
                    new NetTool().getHead(bean.getData().getInfo().getPhoto(), tx, true);
                    SharedPreferences sp = context.getSharedPreferences("photo", 0);
                    SharedPreferences.Editor sp2 = sp.edit();
                    // Clearing and committing before the put leaves the "photo" file holding only
                    // the latest URL; commit writes synchronously.
                    sp2.clear();
                    sp2.commit();
                    sp2.putString("photo", bean.getData().getInfo().getPhoto());
                    sp2.commit();
                }
                name.setText(bean.getData().getInfo().getNick_name());

                SharedPreferences sp2 = context.getSharedPreferences("name", 0);
                SharedPreferences.Editor sp3 = sp2.edit();
                sp3.clear();
                sp3.commit();
                // The text read back from the view is the nickname set just above, so it is what
                // gets cached under "name".
                sp3.putString("name", name.getText().toString());
                sp3.commit();
                guanzhuCount.setText(bean.getData().getInfo().getGuanzhu());
                fansCount.setText(bean.getData().getInfo().getFensi());
                Log.e("counnne", bean.getData().getInfo().getTiezi());
                tieziCount.setText(bean.getData().getInfo().getTiezi());
            }

            // Failures are ignored, so the views keep their previous values or defaults and bean
            // keeps its last value.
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


        tx.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // An empty service tel opens settings with no extra; otherwise it is passed as
                    // "phone". A null bean throws here and ends up in the toast branch.
                    if (bean.getData().getInfo().getServiceTel().length() < 1) {
                        startActivity(new Intent(getActivity(), MySettingActivity.class));
                    } else {
                        startActivity(new Intent(getActivity(), MySettingActivity.class).putExtra("phone", bean.getData().getInfo().getServiceTel()));
                    }
                } catch (Exception e) {
                    Toast.makeText(context, "登录失效，请退出重新进入。", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //设定高度和宽度
        final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(110, 110);
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        // The bottom margin follows the wave offset: with a dimension of 30px and y of 12.5 the
        // margin becomes (int) 42.5 = 42px. The params are 110×110 pixels, centred horizontally at
        // the bottom.
        final float dimension = getActivity().getResources().getDimension(R.dimen.y30);
        waveView3.setOnWaveAnimationListener(new WaveView3.OnWaveAnimationListener() {
            @Override
            public void OnWaveAnimation(float y) {
                //设置margin值
                lp.setMargins(0, 0, 0, (int) (dimension + y));

            }
        });
    }


    @Override
    public void onClick(View v) {
        // Each view id maps to one screen; tv_my_tiezi and ll_topic both open MyTopicActivity.
        switch (v.getId()) {
            case R.id.sign:
                startActivity(new Intent(getActivity(), SignInActivity.class));
                break;
            case R.id.workbench:
                startActivity(new Intent(getActivity(), MyWorkbenchActivity.class));
                break;
            case R.id.require:
                startActivity(new Intent(getActivity(), RequManagerActivity.class));
                break;
            case R.id.my_order:
                startActivity(new Intent(getActivity(), MyMallActivity.class));
                break;
            case R.id.point_mall:
                startActivity(new Intent(getActivity(), PointMallActivity.class));
                break;

            case R.id.collection:
                startActivity(new Intent(getActivity(), MyCollectionActivity.class));
                break;
            case R.id.setting:

                // Same logic as the avatar handler, so a tap before a successful info load shows
                // the re-login toast instead of opening settings.
                try {
                    if (bean.getData().getInfo().getServiceTel().length() < 1) {
                        startActivity(new Intent(getActivity(), MySettingActivity.class));
                    } else {
                        startActivity(new Intent(getActivity(), MySettingActivity.class).putExtra("phone", bean.getData().getInfo().getServiceTel()));
                    }
                } catch (Exception e) {
                    Toast.makeText(context, "登录失效，请退出重新进入。", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.ll_focus:
                startActivity(new Intent(context, MyFocusActivity.class));
                break;
            case R.id.ll_my_fans:
                startActivity(new Intent(context, MyFansActivity.class));
                break;
            case R.id.ll_topic:
                startActivity(new Intent(context, MyTopicActivity.class));
                break;
            case R.id.tv_my_tiezi:
                startActivity(new Intent(context, MyTopicActivity.class));
                break;
            case R.id.tv_jifen:
                startActivity(new Intent(context, MyIntegralActivity.class));
                break;

            case R.id.code:
                // 888 is the request code that onActivityResult matches.
                startActivityForResult(new Intent(context, MipcaActivityCapture.class), 888);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 888, so the capture screen must also set 888 as its result code for
        // the bind to run.
        if (resultCode == 888 && requestCode == 888) {
            Log.e("sadasdasdas", data.getStringExtra("result"));
            String str = data.getStringExtra("result");
            try {
                // Expects "id=<user>,type=<type>", e.g. "id=15,type=2" gives b = "15" and c = "2".
                // With no comma, split[1] throws and the empty catch drops the scan without
                // sending anything.
                String[] split = str.split(",");
                String s1 = split[0];
                String b = s1.replace("id=", "");
                String type = split[1];
                String c = type.replace("type=", "");
                Map<String, Object> map = new HashMap<>();
                map.put("bind_user", b);
                map.put("bind_type", c);
                map.put("user_id", uid);
                XUtil.Post("http://api.example/cosmetology/bind", map, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Log.e("resdsadasd", result);
                        MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                        // Success is the string "true"; either way the code view is hidden
                        // afterwards.
                        if (msgBean.getSuccess().equals("true")) {
                            showToast("关注成功");
                            code.setVisibility(View.GONE);


                        } else {
                            showToast("关注失败");
                            code.setVisibility(View.GONE);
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
            } catch (Exception e) {


            }

        }

    }
}
