/*
 * Shows a doctor's special page: a scrolling list of recommended products below a header with the
 * doctor's banner, name, job, hospital, introduction and a column of feature images, plus call and
 * message buttons. initView builds the list and header views. initData then reads the "did" extra,
 * attaches the adapter and header, and sends two posts keyed by that id: one fills the shared
 * product list and one fills the header and banner. Pull-to-refresh repeats the product post into
 * the same list. Calling goes through DoctorSpecialActivityPermissionsDispatcher, which calls back
 * into call() and the rationale and denial handlers below.
 */
package com.sz.beautyforever_doctor.ui.activity.searchDoctor.doctorSpecial;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.stx.xhb.xbanner.XBanner;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.adapter.viewholder.XListOnItemClickListener;
import com.sz.beautyforever_doctor.base.BaseActivity2;
import com.sz.beautyforever_doctor.net.NetTool;
import com.sz.beautyforever_doctor.ui.activity.searchDoctor.doctorMain.DoctorDetailActivity;
import com.sz.beautyforever_doctor.ui.activity.shopBeauty.ShopBeautyAdapter;
import com.sz.beautyforever_doctor.ui.activity.shopBeauty.ShopBeautyBannerBean;
import com.sz.beautyforever_doctor.ui.activity.shopBeauty.ShopBeautyBean;
import com.sz.beautyforever_doctor.ui.activity.shopBeauty.shopDetail.GoodsDetailActivity;
import com.sz.beautyforever_doctor.util.HardwareUtils;
import com.sz.beautyforever_doctor.util.XUtil;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * The permission annotations on this class and its methods pair it with
 * DoctorSpecialActivityPermissionsDispatcher, which the click and permission-result handlers call
 * into.
 */
@RuntimePermissions
public class DoctorSpecialActivity extends BaseActivity2 implements XBanner.XBannerAdapter, View.OnClickListener {
    private XRecyclerView xRecyclerView;
    private View head;
    private TextView name, work, hospital, jianjie;
    private XBanner xBanner;
    private ShopBeautyBannerBean shopBeautyBannerBean;
    private ShopBeautyAdapter adapter;
    private XListOnItemClickListener xListOnItemClickListener;
    /**
     * Product rows behind the adapter. The list is created once in initData, and both product
     * posts append to this same object, so any adapter must be built over it.
     */
    private List<ShopBeautyBean.DataBean.InfoBean> been;
    /**
     * Doctor id from the launching intent. It is sent with every post and forwarded to
     * DoctorDetailActivity.
     */
    private String did;
    /**
     * Banner image URLs. loadBanner indexes into this list by position, so it must be the list
     * handed to xBanner.setData.
     */
    private List<String> bannersList;
    private LinearLayout container, phone, message;
    /**
     * Stays null until the doctor post succeeds. The phone and message handlers and call()
     * dereference it, which is why those buttons stay hidden until then.
     */
    private DoctorSpecialBean bean;
    private ShopBeautyBean shopBeautyBean;

    @Override
    public int setLayout() {
        return R.layout.activity_doctor_special;
    }

    @Override
    public void initView() {
        initTitle();
        xRecyclerView = (XRecyclerView) findView(R.id.doc_special_recy);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(manager);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                //刷新
                been.clear();
                adapter = new ShopBeautyAdapter(been, DoctorSpecialActivity.this, xListOnItemClickListener);
                xRecyclerView.setAdapter(adapter);
                Map<String, Object> map = new HashMap<>();
                map.put("did", did);
                XUtil.Post("http://api.clinic.example/product/recommend", map, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        shopBeautyBean = new Gson().fromJson(result, ShopBeautyBean.class);
                        // Each element of the response's info list is appended to been in server
                        // order; for example, 4 returned items become 4 rows.
                        for (int i = 0; i < shopBeautyBean.getData().getInfo().size(); i++) {
                            ShopBeautyBean.DataBean.InfoBean infoBean = new ShopBeautyBean.DataBean.InfoBean();
                            infoBean = shopBeautyBean.getData().getInfo().get(i);
                            been.add(infoBean);
                        }
                        adapter.notifyDataSetChanged();
                        // The refresh indicator is ended on both success and error, so a failed
                        // request does not leave the list stuck refreshing.
                        xRecyclerView.refreshComplete();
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
            }
        });


        // The header is inflated without a parent. It only enters the list when initData passes it
        // to addHeaderView.
        head = LayoutInflater.from(this).inflate(R.layout.doc_special_header, null);
        xBanner = (XBanner) head.findViewById(R.id.banner);
        bannersList = new ArrayList<>();
        name = (TextView) head.findViewById(R.id.name);
        work = (TextView) head.findViewById(R.id.work);
        container = (LinearLayout) head.findViewById(R.id.container);
        hospital = (TextView) head.findViewById(R.id.hospital);
        jianjie = (TextView) head.findViewById(R.id.jianshao);
        // The phone and message buttons come from the activity layout, not the header. They start
        // hidden, so no click can reach bean before the doctor data has arrived.
        phone = (LinearLayout) findView(R.id.ll_phone);
        message = (LinearLayout) findView(R.id.ll_message);
        phone.setVisibility(View.GONE);
        message.setVisibility(View.GONE);
        phone.setOnClickListener(this);
        message.setOnClickListener(this);
        // Tapping this header row opens the doctor's detail page with the same did.
        head.findViewById(R.id.ll1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DoctorSpecialActivity.this, DoctorDetailActivity.class).putExtra("did", did));
            }
        });
    }

    @Override
    public void initData() {
        did = getIntent().getStringExtra("did");


        // pos indexes been directly. A row opens the goods detail only when its pid is non-empty,
        // so tapping an item with an empty pid does nothing.
        xListOnItemClickListener = new XListOnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                if (been.get(pos).getPid().length() > 0) {
                    startActivity(new Intent(DoctorSpecialActivity.this, GoodsDetailActivity.class).putExtra("pid", been.get(pos).getPid()));
                }
            }
        };
        // The list and listener created here are reused by onRefresh, so a refresh relies on
        // initData having run. initData in turn uses xRecyclerView, head and xBanner from
        // initView, so initView must run first.
        been = new ArrayList<>();
        adapter = new ShopBeautyAdapter(been, this, xListOnItemClickListener);
        xRecyclerView.setAdapter(adapter);
        xRecyclerView.addHeaderView(head);
        xBanner.setmAdapter(this);


        Map<String, Object> map1 = new HashMap<>();
        map1.put("did", did);
        // Initial product load. Unlike the refresh path, it neither clears been nor calls
        // refreshComplete.
        XUtil.Post("http://api.clinic.example/product/recommend", map1, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                shopBeautyBean = new Gson().fromJson(result, ShopBeautyBean.class);
                for (int i = 0; i < shopBeautyBean.getData().getInfo().size(); i++) {
                    ShopBeautyBean.DataBean.InfoBean infoBean = new ShopBeautyBean.DataBean.InfoBean();
                    infoBean = shopBeautyBean.getData().getInfo().get(i);
                    been.add(infoBean);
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
        map.put("did", did);
        // Loads the doctor's profile, which fills the banner, the header texts and the feature
        // images, and reveals the contact buttons.
        XUtil.Post("http://api.clinic.example/doctor/for-special", map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                bean = new Gson().fromJson(result, DoctorSpecialBean.class);
                // Every image URL is appended to bannersList. setData then lets XBanner call
                // loadBanner once for each position.
                for (int i = 0; i < bean.getData().getInfo().getImage().size(); i++) {
                    bannersList.add(bean.getData().getInfo().getImage().get(i));
                }
                xBanner.setData(bannersList, null);
                name.setText(bean.getData().getInfo().getName());
                work.setText(bean.getData().getInfo().getWork());
                hospital.setText(bean.getData().getInfo().getHospital());
                jianjie.setText(bean.getData().getInfo().getInfo());
                // Showing the buttons only after bean is assigned is what keeps the click handlers
                // from reading a null bean.
                phone.setVisibility(View.VISIBLE);
                message.setVisibility(View.VISIBLE);
                // Height comes from the x920 dimension and padding is 10dp converted to pixels. A
                // single LayoutParams is shared by every feature image, so all get full width and
                // that same height.
                int height = (int) getResources().getDimension(R.dimen.x920);
                int margin = HardwareUtils.dip2px(DoctorSpecialActivity.this, 10);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);

                List<String> list = new ArrayList<>();
                // For each special URL, an ImageView using FIT_XY is created, its image is loaded
                // through NetTool, and it is appended to container in server order. For example, 3
                // URLs give 3 stacked images.
                for (int i = 0; i < bean.getData().getInfo().getSpecial().size(); i++) {
                    list.add(bean.getData().getInfo().getSpecial().get(i));
                    ImageView imageView = new ImageView(DoctorSpecialActivity.this);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setLayoutParams(layoutParams);
                    imageView.setPadding(margin, margin, margin, margin);
                    new NetTool().getImgNet(list.get(i), imageView, false);
                    container.addView(imageView);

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

    @Override
    public void loadBanner(XBanner banner, View view, int position) {
        // XBanner supplies the view for a position, and the URL at the same index in bannersList
        // is loaded into it.
        new NetTool().getImgNet(bannersList.get(position), (ImageView) view, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_phone:
                // If CALL_PHONE is already granted, call() runs at once. Otherwise it runs after
                // the rationale dialog or the system prompt grants the permission.
                DoctorSpecialActivityPermissionsDispatcher.callWithCheck(this);
                break;
            case R.id.ll_message:
                // Opens the SMS composer addressed to the doctor's number straight away, without a
                // permission check.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + bean.getData().getInfo().getPhone()));
                startActivity(intent);
                break;
        }
    }

    @NeedsPermission(Manifest.permission.SEND_SMS)
    public void sms() {
        if (bean.getData().getInfo().getPhone().length() >= 1) {
            try {
                Intent intent2 = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + bean.getData().getInfo().getPhone()));
                startActivity(intent2);
            } catch (Exception e) {
                showMessage("错误");
            }
        }
    }

    @NeedsPermission(Manifest.permission.CALL_PHONE)
    public void call() {
        if (bean.getData().getInfo().getPhone().length() >= 1) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + bean.getData().getInfo().getPhone()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }


    }

    @OnShowRationale(Manifest.permission.CALL_PHONE)
    void showExplain(final PermissionRequest request) {
        new AlertDialog.Builder(this)
                .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setNegativeButton("不行", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.cancel();
                    }
                }).setCancelable(false)
                .setMessage("需要开启相应的权限哦!")
                .show();
    }

    @OnShowRationale(Manifest.permission.SEND_SMS)
    void showExplain1(final PermissionRequest request) {
        new AlertDialog.Builder(this)
                .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setNegativeButton("不行", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.cancel();
                    }
                }).setCancelable(false)
                .setMessage("需要开启相应的权限哦!")
                .show();
    }

    @OnPermissionDenied(Manifest.permission.CALL_PHONE)
    void userDenied() {
        showMessage("用户拒绝权限");
    }

    @OnNeverAskAgain(Manifest.permission.CALL_PHONE)
    void neverShowDialog() {
        showMessage("没有相应的权限,请在设置中开启权限");
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the dispatcher, which matches the request code and runs call(),
        // sms() or a denial handler.
        DoctorSpecialActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    private void initTitle() {
        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setImageResource(R.mipmap.img_back);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("医生专题");
        // The default title is replaced by the "title" extra only when that extra is non-empty.
        String strTitle = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(strTitle)) {
            title.setText(strTitle);
        }
    }
}
