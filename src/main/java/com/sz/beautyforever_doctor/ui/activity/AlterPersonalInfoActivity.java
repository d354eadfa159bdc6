/*
 * Shows and edits a doctor's profile. On creation it reads the stored id from the "did"
 * preferences, posts it to the info endpoint, and fills the avatar, nickname, age, sex, masked
 * phone and address views from the parsed PersonalMsgBean. Tapping a row either opens an edit
 * screen, whose reply comes back through onActivityResult keyed by request and result codes, or
 * opens a popup for sex or avatar. The avatar path runs gallery or camera (the camera behind a
 * permission check in the dispatcher) into a system crop, then previews the cropped file and keeps
 * it as Base64 text. Address changes arrive as EventBus events while the activity is registered.
 */
package com.sz.beautyforever_doctor.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.google.gson.Gson;
import com.sz.beautyforever_doctor.App;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.base.BaseActivity;
import com.sz.beautyforever_doctor.net.NetTool;
import com.sz.beautyforever_doctor.ui.activity.personal.AlterActivity;
import com.sz.beautyforever_doctor.ui.activity.personal.BindPhoneActivity;
import com.sz.beautyforever_doctor.ui.activity.personal.PersonalMsgBean;
import com.sz.beautyforever_doctor.ui.activity.personal.address.AddressBean;
import com.sz.beautyforever_doctor.ui.activity.personal.address.MyAddressActivity;
import com.sz.beautyforever_doctor.ui.login.ForgetPasswordActivity;
import com.sz.beautyforever_doctor.ui.popwindow.GetImgWindow;
import com.sz.beautyforever_doctor.ui.popwindow.GetSexWindow;
import com.sz.beautyforever_doctor.util.ImageUtil;
import com.sz.beautyforever_doctor.util.XUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.common.Callback;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * 个人资料界面
 */
@RuntimePermissions
public class AlterPersonalInfoActivity extends BaseActivity implements View.OnClickListener {

    private int requestCode;
    ImageView tx;
    private TextView nick;
    private TextView age;
    private TextView sex;
    private TextView province;
    private TextView city;
    private TextView street;
    private TextView address;
    private TextView phone;
    private TextView email;
    private String uid;
    /**
     * Holds the last parsed profile response; it stays null until the info request succeeds.
     */
    private PersonalMsgBean personalMsgBean;

    /**
     * Row ids in the order the loop in initView walks them; the eighth entry, ll_wx, falls outside
     * that loop, so reordering changes which row has no listener.
     */
    private int[] llIds = new int[]{R.id.ll_tx,
            R.id.ll_nickName, R.id.ll_age,
            R.id.ll_sex, R.id.ll_address,
            R.id.ll_alter_password,
            R.id.ll_phone, R.id.ll_wx};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alter_personal_info);
        initView();
        // initdata registers with EventBus, matching the unregister in onDestroy, so receive only
        // fires between creation and destruction of this instance.
        initdata();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initView() {
        initTitle();
        phone = (TextView) findViewById(R.id.tel);
        nick = (TextView) findViewById(R.id.nick);
        age = (TextView) findViewById(R.id.age);
        sex = (TextView) findViewById(R.id.sex);
        province = (TextView) findViewById(R.id.area_province);
        city = (TextView) findViewById(R.id.area_city);
        street = (TextView) findViewById(R.id.area_street);
        tx = (ImageView) findViewById(R.id.tx);

        // 只为前 7 项设置点击监听
        for (int i = 0; i < 7; i++) {
            findViewById(llIds[i]).setOnClickListener(this);
        }
    }

    /**
     * Reads the doctor id saved under key "did" (empty string if absent) and requests the profile;
     * all views are filled only inside the success callback.
     */
    private void initdata() {
        SharedPreferences sharedPreferences = getSharedPreferences("did", Context.MODE_PRIVATE);
        uid = sharedPreferences.getString("did", "");
        EventBus.getDefault().register(this);
        Map<String, Object> user = new HashMap<>();
        user.put("did", uid);
        XUtil.Post("http://api.example/doctor/info", user, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                personalMsgBean = new PersonalMsgBean();
                personalMsgBean = gson.fromJson(result, PersonalMsgBean.class);
                if (personalMsgBean.getData().getInfo().getPhone() != null) {
                    // Masks the middle of the number: characters 3 to 6 become four asterisks, so
                    // "13812345678" shows as "138****5678"; a value of 3 to 6 characters becomes
                    // its first three plus "****", and one shorter than 3 makes replace throw.
                    StringBuffer stringBuffer = new StringBuffer(personalMsgBean.getData().getInfo().getPhone());
                    stringBuffer.replace(3, 7, "****");
                    phone.setText(stringBuffer.toString());
                } else {
                    phone.setText(personalMsgBean.getData().getInfo().getPhone());
                }
                // An empty photo string falls back to the bundled default avatar; any other value
                // is handed to NetTool to load into tx.
                if (personalMsgBean.getData().getInfo().getPhoto().equals("")) {
                    tx.setImageResource(R.mipmap.img_my_info_tx);
                } else {
                    NetTool netTool = new NetTool();
                    netTool.getImgNet(personalMsgBean.getData().getInfo().getPhoto(), tx, true);
                }
                nick.setText(personalMsgBean.getData().getInfo().getNick_name());
                age.setText(personalMsgBean.getData().getInfo().getAge());
                // Sex is coded as text: "0" shows 男, and every other value shows 女.
                if (personalMsgBean.getData().getInfo().getSex().equals("0")) {
                    sex.setText("男");
                } else {
                    sex.setText("女");
                }
                if (personalMsgBean.getData().getInfo().getProvince().length() < 0) {
                    province.setText("");
                } else {
                    province.setText(personalMsgBean.getData().getInfo().getProvince());
                }

                if (personalMsgBean.getData().getInfo().getCity().length() < 0) {
                    city.setText("");
                } else {
                    city.setText(personalMsgBean.getData().getInfo().getCity());
                }

                if (personalMsgBean.getData().getInfo().getStreet().length() < 0) {
                    street.setText("");
                } else {
                    street.setText(personalMsgBean.getData().getInfo().getStreet());
                }
            }

            // Error, cancel and finish callbacks are empty, so a failed request leaves every field
            // at its layout default.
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
     * EventBus subscriber for an address picked in MyAddressActivity (opened from the address row
     * with type "1"); the event's city goes into the city view, its detail into the street view,
     * and the province view is cleared.
     */
    @Subscribe
    public void receive(AddressBean addressBean) {
        Log.d("RightFragment-defult", Thread.currentThread().getName());
        String pro = addressBean.city;
        String address = addressBean.detail;
        province.setText("");
        city.setText(pro);
        street.setText(address);
    }

    /**
     * Wires the back row to finish the activity and sets the title to 个人资料 unless a non-empty
     * "title" extra replaces it.
     */
    private void initTitle() {
        RelativeLayout back = (RelativeLayout) findViewById(R.id.rl_back);
        ImageView backimg = (ImageView) findViewById(R.id.back);
        backimg.setImageResource(R.mipmap.img_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleV = (TextView) findViewById(R.id.title);
        titleV.setText("个人资料");
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            titleV.setText(title);
        }
    }


    /**
     * Request codes 0 (nickname), 1 (age) and 3 (phone) tell onActivityResult which edit screen
     * replied; the address and password rows use startActivity, so nothing comes back here for
     * them.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_tx:
                getPic();
                break;
            case R.id.ll_nickName:
                startActivityForResult(new Intent(this, AlterActivity.class).putExtra("title", "昵称").putExtra("content", nick.getText().toString()), 0);
                break;
            case R.id.ll_age:
                startActivityForResult(new Intent(this, AlterActivity.class).putExtra("title", "年龄").putExtra("content", age.getText().toString()), 1);
                break;
            case R.id.ll_sex:
                getSex();
                break;
            case R.id.ll_address:
                startActivity(new Intent(this, MyAddressActivity.class).putExtra("type", "1"));
                break;
            case R.id.ll_alter_password:
                startActivity(new Intent(this, ForgetPasswordActivity.class).putExtra("title", "修改密码"));
                break;
            case R.id.ll_phone:
                // The value passed as "oldPhone" is the masked text on screen, not the full
                // number.
                startActivityForResult(new Intent(this, BindPhoneActivity.class).putExtra("oldPhone", phone.getText().toString()), 3);
                break;
        }
    }

    /**
     * Opens the sex picker at the bottom of the root layout; MAN and WOMAN update the label, and
     * any other type leaves it unchanged.
     */
    private void getSex() {
        GetSexWindow getSexWindow = new GetSexWindow(this);
        getSexWindow.setBtnClick(new GetSexWindow.OnBtnClick() {
            @Override
            public void onClick(GetSexWindow.TYPE type) {
                if (type == GetSexWindow.TYPE.MAN) {
                    sex.setText("男");
                } else if (type == GetSexWindow.TYPE.WOMAN) {
                    sex.setText("女");
                }
            }
        });
        View rootview = findViewById(R.id.activity_alter_personal_info);
        getSexWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
    }


    /**
     * Offers camera or gallery; the camera choice goes through the dispatcher so startCamera runs
     * only once CAMERA is granted, while the gallery choice opens the picker directly.
     */
    public void getPic() {
        GetImgWindow headPortraitWindow = new GetImgWindow(this);
        headPortraitWindow.setBtnClick(new GetImgWindow.OnBtnClick() {
            @Override
            public void onClick(GetImgWindow.TYPE type) {

                if (type == GetImgWindow.TYPE.CAMERA) {
                    AlterPersonalInfoActivityPermissionsDispatcher.startCameraWithCheck(AlterPersonalInfoActivity.this);
                } else if (type == GetImgWindow.TYPE.PHOTO) {
                    getImg();
                }
            }
        });
        View rootview = findViewById(R.id.activity_alter_personal_info);
        headPortraitWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Image request codes (100 gallery, 200 camera, 400 crop) stay apart from the 0, 1 and 3 used
     * for edit screens, so onActivityResult can tell them apart.
     */
    private static final int SINGLE_IMG = 100;

    /**
     * 调取图库
     */
    void getImg() {
        // Single-image mode returns one selection, read back through Boxing.getResult in
        // onActivityResult.
        BoxingConfig singleImgConfig = new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG);
        Boxing.of(singleImgConfig).withIntent(this, BoxingActivity.class)
                .start(this, SINGLE_IMG);
    }

    /**
     * 调取相机
     */
    private static final int REQUEST_CAMERA = 200;
    private String picPath;

    /**
     * Reached only after CAMERA is held; it picks a file in the external cache dir named by the
     * current milliseconds and keeps the path in picPath, because the camera result carries no
     * path and onActivityResult crops from picPath.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    public void startCamera() {
        picPath = getExternalCacheDir() + File.separator + System.currentTimeMillis() + ".png";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Log.e("path", picPath);
        Uri uri = Uri.fromFile(new File(picPath));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Shown when a rationale is due; the dialog can't be dismissed by back or outside taps, so the
     * user must choose: 好的 re-requests through request.proceed, 不行 ends in userDenied through
     * request.cancel.
     */
    @OnShowRationale(Manifest.permission.CAMERA)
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
                }).setCancelable(false).setMessage("传图片需要开启相机的权限哦!").show();
    }

    /**
     * Covers a plain denial; neverShowDialog covers the "don't ask again" case and points to
     * settings instead.
     */
    @OnPermissionDenied(Manifest.permission.CAMERA)
    void userDenied() {
        showMessage("用户拒绝权限");
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void neverShowDialog() {
        showMessage("没有相应的权限,请在设置中开启权限");
    }


    /**
     * 裁剪图片
     */
    private static final int REQ_CUTTING = 400;
    private Uri cropUri;

    /**
     * Starts the system crop on the given image with a 1:1 ratio and a side of screen width minus
     * 50 px, e.g. 1080 px wide gives 1030x1030; with return-data false the result exists only in
     * the file at cropUri, which the REQ_CUTTING branch reads back.
     */
    public void zoomPhoto(Uri uri) {
        cropUri = Uri.fromFile(new File(getExternalCacheDir() + File.separator + System.currentTimeMillis() + "_crop.png"));
        int widthPixels = App.metrics.widthPixels - 50;
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", widthPixels);
        intent.putExtra("outputY", widthPixels);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra("return-data", false);
        startActivityForResult(intent, REQ_CUTTING);
    }


    private String base64;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are sorted by resultCode first: RESULT_OK carries the image pipeline, 4 comes
        // from the nickname/age editor and 1 from the phone binding screen, each then matched on
        // requestCode.
        if (resultCode == RESULT_OK) {
            // Only the first selected media is used, and only when it is an image; otherwise
            // nothing is cropped.
            if (requestCode == SINGLE_IMG) {
                List<BaseMedia> medias = Boxing.getResult(data);
                BaseMedia media = medias.get(0);
                if (media instanceof ImageMedia) {
                    final String path = media.getPath();
                    zoomPhoto(Uri.fromFile(new File(path)));
                }
            } else if (requestCode == REQUEST_CAMERA) {
                // The camera reply has no useful data, so the file chosen in startCamera is the
                // crop source.
                zoomPhoto(Uri.fromFile(new File(picPath)));
            } else if (requestCode == REQ_CUTTING) {
                final ImageView imageView = new ImageView(this);
                NetTool netTool = new NetTool();
                // Previews the cropped file in the avatar view, then decodes a reduced bitmap
                // through ImageUtil.lessenUriImage with 720f and re-encodes it as JPEG at quality
                // 100 into the base64 field.
                netTool.getImgNet(cropUri.getPath(), tx, true);
                Bitmap decodeStream = ImageUtil.lessenUriImage(cropUri.getPath(), 720f);
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                // 100->0 ，大->小
                decodeStream.compress(Bitmap.CompressFormat.JPEG, 100, os);

                base64 = Base64.encodeToString(os.toByteArray(), Base64.DEFAULT);

                Log.e("aaaaaaaaaa", base64);

            }
        }
        // The editor returns the new text in "cont"; request code 0 updates the nickname, 1 the
        // age.
        if (resultCode == 4) {
            String cont = data.getStringExtra("cont");
            if (requestCode == 0) {
                nick.setText(cont);
            } else if (requestCode == 1) {
                age.setText(cont);
            }
        }

        // Phone binding returns the new number in "cont", masked as on load, e.g. "13912345678"
        // becomes "139****5678".
        if (resultCode == 1) {
            String cont = data.getStringExtra("cont");
            if (requestCode == 3) {
                StringBuffer stringBuffer = new StringBuffer(cont);
                stringBuffer.replace(3, 7, "****");
                phone.setText(stringBuffer.toString());
            }
        }
    }


    /**
     * Hands the answer to the dispatcher; permission request codes are separate from activity
     * request codes, so its code 0 does not clash with the nickname's 0.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AlterPersonalInfoActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
