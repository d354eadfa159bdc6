/*
 * Shows one request, identified by the xid extra, to the doctor whose did is stored in shared
 * preferences. initView binds the views and wires the jiedan handler. initData reads the intent
 * extras, picks the visible controls from type and status, builds the title bar through initTitle,
 * then posts did and xid to demand-view and fills the views from the parsed DetailBean when the
 * reply arrives. The jiedan path posts to for-receiving, either directly or through show1Dialog,
 * and opens FanganActivity on success; btn1 and btn2 open FanganActivity or SureComplete according
 * to status. bean and isb are written by the demand-view callback and read later by click
 * handlers.
 */
package com.sz.beautyforever_doctor.ui.activity.myWorkbench.center.detail;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.base.BaseActivity2;
import com.sz.beautyforever_doctor.net.NetTool;
import com.sz.beautyforever_doctor.ui.activity.SeeImgaActivity;
import com.sz.beautyforever_doctor.ui.activity.myWorkbench.center.detail.fangan.FanganActivity;
import com.sz.beautyforever_doctor.ui.activity.myWorkbench.manager.SureComplete;
import com.sz.beautyforever_doctor.ui.activity.searchDoctor.doctorMain.DoctorDetailActivity;
import com.sz.beautyforever_doctor.ui.beautyHospital.beautyHosMain.BeautyHospitalActivity;
import com.sz.beautyforever_doctor.ui.login.MsgBean;
import com.sz.beautyforever_doctor.util.HardwareUtils;
import com.sz.beautyforever_doctor.util.XUtil;

import org.xutils.common.Callback;

import java.util.HashMap;
import java.util.Map;

public class RequDetailActivity extends BaseActivity2 implements View.OnClickListener {
    private ImageView imageView;
    private TextView name;
    private TextView bh;
    private TextView title;
    private TextView jiedan;
    private TextView age;
    private TextView sex;
    private TextView part;
    private TextView desc;
    private TextView city;
    private TextView doc;
    private TextView date;
    private TextView tuoguan;
    private TextView pay;
    private TextView btn1;
    private TextView btn2;
    /**
     * Stays null until demand-view succeeds, so every click handler that reads it may run before
     * it is filled.
     */
    private DetailBean bean;
    /**
     * Loaded in initData from the "did" preference, with "" when absent, and sent as did in every
     * request this screen makes.
     */
    private String did = "";
    private String xid = "";
    /**
     * Set only when type is not "0". onClick reads it, but btn1 and btn2 are visible only in that
     * mode, so onClick never sees it unset.
     */
    private String status;
    private String type1;
    /**
     * didBang and typeBang are read only when type is "0" and type1 is "1", which is the same
     * condition under which initTitle wires the link that uses them.
     */
    private String didBang;
    private String typeBang;
    private String type = "";
    private LinearLayout ll_zhifu;
    private RelativeLayout rl_yifu;
    private TextView tv_zhifu;

    @Override
    public int setLayout() {
        return R.layout.activity_requ_detail;
    }

    @Override
    public void initView() {
        imageView= (ImageView) findView(R.id.iv);
        name = (TextView) findView(R.id.name);
        bh = (TextView) findView(R.id.bh);
        title = (TextView) findView(R.id.tv_name);
        age = (TextView) findView(R.id.tv_age);
        sex = (TextView) findView(R.id.tv_sex);
        part = (TextView) findView(R.id.tv_part);
        desc = (TextView) findView(R.id.tv_desc);
        city = (TextView) findView(R.id.tv_city);
        doc = (TextView) findView(R.id.tv_doc);
        date = (TextView) findView(R.id.tv_date);
        tuoguan = (TextView) findView(R.id.tv_tuoguan);
        pay = (TextView) findView(R.id.tv_pay);
        btn1 = (TextView) findView(R.id.btn1);
        btn2 = (TextView) findView(R.id.btn2);
        ll_zhifu = (LinearLayout) findView(R.id.ll_zhifu);
        rl_yifu = (RelativeLayout) findView(R.id.rl_yifu);
        tv_zhifu = (TextView) findView(R.id.tv_zhifu);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);

        jiedan = (TextView) findView(R.id.tv_jiedan);
        // Kept unclickable until initData has started the demand-view request. Even after that,
        // the handler still checks bean because the reply is asynchronous.
        jiedan.setClickable(false);

        jiedan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Covers a tap that lands before demand-view has returned: bean is still null, so
                // the tap does nothing.
                if (bean == null || bean.getData().getInfo() == null) {
                    return;
                }
                // An isBind of "0" posts for-receiving at once. Any other value goes through
                // show1Dialog, which decides between posting directly and asking for confirmation
                // first.
                if(bean.getData().getInfo().getIsBind().equals("0")){
                    Map<String, Object> map = new HashMap<>();
                    map.put("did", did);
                    map.put("xid", xid);
                    XUtil.Post("http://api.service.example/doctor/for-receiving", map, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            Log.e("resssssssss",result);
                            MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);

                            // success is compared as a string, so only the exact text "true"
                            // counts as success. In any other case the server's message is shown
                            // and the screen stays open.
                            if (msgBean.getSuccess().equals("true")) {
                                showMessage("接单成功");
                                // Opens FanganActivity with type "0", the same extra that btn1
                                // uses for status "0".
                                startActivity(new Intent(RequDetailActivity.this, FanganActivity.class).putExtra("xid", xid).putExtra("type", "0"));
                            } else {
                                showMessage(msgBean.getData().getMessage());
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

                }else{
                    show1Dialog();
                }

            }
        });

        imageView= (ImageView) findView(R.id.iv);
    }

    /**
     * Stays "" until demand-view succeeds. It then holds the didBang extra, which show1Dialog
     * compares with did.
     */
    String isb="";
    @Override
    public void initData() {

        // type is required by the equals call below. When type is "0", type1 must also be passed.
        did = getSharedPreferences("did", MODE_PRIVATE).getString("did", "");
        xid = getIntent().getStringExtra("xid");
        type = getIntent().getStringExtra("type");
        // A type of "0" shows only jiedan and rl_yifu. Any other type shows btn1, btn2 and
        // ll_zhifu, and their labels and visibility follow status.
        if (type.equals("0")) {
            //查看需求
            btn1.setVisibility(View.GONE);
            btn2.setVisibility(View.GONE);
            jiedan.setVisibility(View.VISIBLE);
            //支付
            ll_zhifu.setVisibility(View.GONE);
            rl_yifu.setVisibility(View.VISIBLE);

            type1 = getIntent().getStringExtra("type1");
            Log.e("type11111",type1);
            if (type1.equals("1")) {
                didBang = getIntent().getStringExtra("didBang");
                typeBang = getIntent().getStringExtra("typeBang");
            }
        } else {
            status = getIntent().getStringExtra("status");

            btn1.setVisibility(View.VISIBLE);
            btn2.setVisibility(View.VISIBLE);
            jiedan.setVisibility(View.GONE);
            ll_zhifu.setVisibility(View.VISIBLE);
            rl_yifu.setVisibility(View.GONE);
            // Statuses "0" to "2" keep both buttons. "3" and "4" hide btn1. Any other value hides
            // both, so a tap on a button only does something where onClick has a matching branch.
            if (status.equals("0")) {
                btn1.setText("投方案");
                btn2.setText("已接单");

            } else if (status.equals("1")) {
                btn1.setText("待签约");
                btn2.setText("修改方案");

            } else if (status.equals("2")) {
                btn1.setText("确认完成");
                btn2.setText("进行中");
            } else if (status.equals("3")) {
                btn1.setVisibility(View.GONE);
                btn2.setText("已完成");
            }else if (status.equals("4")) {
                btn1.setVisibility(View.GONE);
                btn2.setText("已退款");
            }else{
                btn1.setVisibility(View.GONE);
                btn2.setVisibility(View.GONE);

            }
        }
        // Must run after type and type1 are read, because initTitle branches on both.
        initTitle();
        Map<String, Object> map = new HashMap<>();
        map.put("did", did);
        map.put("xid", xid);
        XUtil.Post("http://api.service.example/doctor/demand-view", map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The info object and each of its fields are used without null checks, so the
                // layout of the response determines whether this callback completes.
                bean = new Gson().fromJson(result, DetailBean.class);
                new NetTool().getImgNet(bean.getData().getInfo().getPhoto(), imageView, true);
                name.setText(bean.getData().getInfo().getNickName());
                bh.setText(bean.getData().getInfo().getXid());
                title.setText(bean.getData().getInfo().getName());
                age.setText(bean.getData().getInfo().getAge());
                // Only "0" selects the first label. Any other value, including an unexpected one,
                // selects the second.
                if (bean.getData().getInfo().getSex().equals("0")) {
                    sex.setText("男");
                } else {
                    sex.setText("女");
                }

                LinearLayout imgList = (LinearLayout) findViewById(R.id.img_list);
                // Adds one inflated tile per image URL to img_list, with its name label hidden.
                // The callback does not clear the list first, so every successful load adds its
                // tiles on top of any already there.
                for (int i = 0; i < bean.getData().getInfo().getPartImg().size(); i++) {
                    View view = getLayoutInflater().inflate(R.layout.layout_doctor_tx_grid, imgList, false);
                    ImageView tx = (ImageView) view.findViewById(R.id.tx);
                    TextView name = (TextView) view.findViewById(R.id.name);
                    name.setVisibility(View.GONE);
                    new NetTool().getImgNet(bean.getData().getInfo().getPartImg().get(i), tx, false);
                    imgList.addView(view);
                    // The anonymous listener can only capture an effectively final copy of i. For
                    // example, the third tile opens SeeImgaActivity with pos 2 and the full URL
                    // list.
                    final int finalI = i;
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(RequDetailActivity.this, SeeImgaActivity.class).putStringArrayListExtra("imgUrls", bean.getData().getInfo().getPartImg()).putExtra("pos", finalI));
                        }
                    });

                }
                part.setText(bean.getData().getInfo().getPart());
                desc.setText(bean.getData().getInfo().getPartDesc());
                city.setText(bean.getData().getInfo().getCity());
                doc.setText(bean.getData().getInfo().getDoctors());
                date.setText(bean.getData().getInfo().getExpirationTime());
                tuoguan.setText(bean.getData().getInfo().getDepositPrice());

                isb = getIntent().getStringExtra("didBang");
                // When isFull is "1", tv_zhifu shows the deposit price; otherwise it shows the
                // reserve price. For example, an isFull of "1" and a deposit of "500" give "¥500".
                if(bean.getData().getInfo().getIsFull().equals("1")){
                    tv_zhifu.setText("¥"+bean.getData().getInfo().getDepositPrice());
                }else{
                    tv_zhifu.setText("¥"+bean.getData().getInfo().getReservePrice());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only failures show a message. A cancelled request leaves the fields empty and
                // says nothing.
                showMessage("加载失败，请检查网络");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
        // Enabled right after the request is queued, not when it completes, which is why the click
        // handler checks bean.
        jiedan.setClickable(true);
    }

    private void initTitle() {
        // The back area only finishes this activity and returns no result to the caller.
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
        title.setText("需求详情");
        // A non-empty title extra replaces the default heading at the end of this method. A
        // missing or empty extra keeps the default.
        String title1 = getIntent().getStringExtra("title");
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.right);
        // The link is built and added in every mode, then shown only when type is "0" and type1 is
        // "1".
        TextView textView = new TextView(RequDetailActivity.this);
        int dip = HardwareUtils.dip2px(RequDetailActivity.this, 10);
        textView.setPadding(0, 0, dip, 0);
        textView.setText("查看绑定");
        textView.setTextColor(ContextCompat.getColor(RequDetailActivity.this, R.color.colorPrimary));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        linearLayout.addView(textView);


        if (type.equals("0")) {
            //查看需求
            if (type1.equals("1")) {
                textView.setVisibility(View.VISIBLE);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A typeBang of "2" opens DoctorDetailActivity, passing didBang as did.
                        // Any other value opens BeautyHospitalActivity, passing didBang as cid.
                        if (typeBang.equals("2")) {
                            startActivity(new Intent(RequDetailActivity.this, DoctorDetailActivity.class).
                                    putExtra("did", didBang));
                        } else {
                            startActivity(new Intent(RequDetailActivity.this, BeautyHospitalActivity.class).
                                    putExtra("cid", didBang));
                        }
                    }
                });
            } else {
                textView.setVisibility(View.GONE);

            }
        } else {
            textView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(title1)) {
            title.setText(title1);
        }
    }

    /**
     * Reached only when isBind is not "0". All three for-receiving paths in this class handle the
     * reply in the same way.
     */
    public void show1Dialog(){

        // If didBang matches this doctor's own did, the request is posted without a prompt.
        // Because isb is filled only after demand-view succeeds, and jiedan already returns while
        // bean is null, the comparison uses loaded data.
        if(isb.equals(did)){

            Map<String, Object> map = new HashMap<>();
            map.put("did", did);
            map.put("xid", xid);
            XUtil.Post("http://api.service.example/doctor/for-receiving", map, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);

                    if (msgBean.getSuccess().equals("true")) {
                        showMessage("接单成功");
                        startActivity(new Intent(RequDetailActivity.this, FanganActivity.class).putExtra("xid", xid).putExtra("type", "0"));
                    } else {
                        showMessage(msgBean.getData().getMessage());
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
        } else {
            // For any other didBang, nothing is posted until the positive button is pressed. The
            // negative button only closes the dialog.
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setMessage("该用户为绑定用户，所得收益将被分成，是否继续接单？");
            alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("did", did);
                    map.put("xid", xid);
                    // Sends the same did and xid as the direct path, and its onSuccess also opens
                    // FanganActivity with type "0".
                    XUtil.Post("http://api.service.example/doctor/for-receiving", map, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);

                            if (msgBean.getSuccess().equals("true")) {
                                showMessage("接单成功");
                                startActivity(new Intent(RequDetailActivity.this, FanganActivity.class).putExtra("xid", xid).putExtra("type", "0"));
                            } else {
                                showMessage(msgBean.getData().getMessage());
                            }
                        }

                        // Errors and cancellations of for-receiving are ignored, so a failed
                        // request gives no feedback on any of the three paths.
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
            });

            alert.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });

            alert.show();
        }



    }

    @Override
    public void onClick(View v) {
        // Only btn1 and btn2 reach this listener. jiedan and the title link use their own
        // handlers.
        switch (v.getId()) {
            case R.id.btn1:
                // btn1 acts only for status "0", opening FanganActivity with type "0", and for
                // status "2", opening SureComplete with the for-finish URL and type "1". For
                // status "1" it shows a label but does nothing.
                if (status.equals("0")) {
                    //0 去投方案
                    startActivity(new Intent(RequDetailActivity.this, FanganActivity.class).putExtra("xid", xid).putExtra("type", "0"));
                } else if (status.equals("2")) {
                    //2 确认完成
                    startActivity(new Intent(RequDetailActivity.this, SureComplete.class).
                            putExtra("xid", xid).putExtra("url", "http://api.service.example/demand/for-finish").putExtra("type","1"));
                }
                break;
            case R.id.btn2:
                // btn2 acts only for status "1", opening FanganActivity with type "1". For the
                // other statuses its label is informational.
                if (status.equals("1")) {
                    //1 修改方案
                    startActivity(new Intent(RequDetailActivity.this, FanganActivity.class).putExtra("xid", xid).putExtra("type", "1"));
                }
                break;
        }
    }


}
