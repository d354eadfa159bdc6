/*
 * Lets the user write a post with a title, body text, a tag picked in ChooseSignActivity and
 * cropped square images, then sends it all as a form to the server. Images come from the gallery
 * picker (SINGLE_IMG) or from the camera (REQUEST_CAMERA, gated by
 * PostTopicActivityPermissionsDispatcher). Both results go through zoomPhoto, and the crop result
 * (REQ_CUTTING) adds the file path to imgs for display and a Base64 JPEG to baseImgs for upload.
 * The two lists are kept index-aligned: each add and each removal touches the same position in
 * both. The publish button built in initTitle checks the fields and posts the map built from them.
 */
package com.sz.beautyforever_doctor.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.sz.beautyforever_doctor.adapter.viewholder.SelectImgAdapter2;
import com.sz.beautyforever_doctor.adapter.viewholder.XListOnItemClickListener;
import com.sz.beautyforever_doctor.base.BaseActivity2;
import com.sz.beautyforever_doctor.ui.MainActivity;
import com.sz.beautyforever_doctor.ui.activity.postTopic.ChooseSignActivity;
import com.sz.beautyforever_doctor.ui.fragment.home.HomeFragment;
import com.sz.beautyforever_doctor.ui.login.MsgBean;
import com.sz.beautyforever_doctor.ui.popwindow.GetImgWindow;
import com.sz.beautyforever_doctor.util.Fileutils;
import com.sz.beautyforever_doctor.util.HardwareUtils;
import com.sz.beautyforever_doctor.util.ImageUtil;
import com.sz.beautyforever_doctor.util.XUtil;

import org.xutils.common.Callback;

import java.io.ByteArrayOutputStream;
import java.io.File;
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
 * Marks the class whose CAMERA checks PostTopicActivityPermissionsDispatcher routes to
 * startCamera, showExplain, userDenied and neverShowDialog.
 */
@RuntimePermissions
public class PostTopicActivity extends BaseActivity2 implements View.OnClickListener {
    /**
     * Request codes told apart in onActivityResult; the tag chooser uses the literal 20, so none
     * of these may equal 20.
     */
    private static final int SINGLE_IMG = 100;
    private static final int REQUEST_CAMERA = 200;
    private static final int REQ_CUTTING = 400;
    /**
     * File the camera is told to write to; set in startCamera and read back when REQUEST_CAMERA
     * returns.
     */
    private String picPath;
    /**
     * Destination of the current crop, set in zoomPhoto before the crop starts and read when
     * REQ_CUTTING returns.
     */
    private Uri cropUri;
    private SelectImgAdapter2 adapter;
    private TextView sign;
    private RecyclerView xRecyclerView;
    /**
     * Local file paths shown by the adapter; index i matches index i of baseImgs.
     */
    private List<String> imgs = new ArrayList<>();
    /**
     * Base64 JPEG strings sent as image[i]; same length and order as imgs.
     */
    private List<String> baseImgs = new ArrayList<>();
    private TextView count1, count2;
    private EditText title;
    private EditText saySth;
    private RelativeLayout rl_choose;
    /**
     * Read in initData from the "did" preference (empty if absent) and sent as user_id.
     */
    private String uid;
    private ImageView add;
    /**
     * Tag from ChooseSignActivity's result; null until a tag is chosen.
     */
    private String tag;

    @Override
    public int setLayout() {
        return R.layout.activity_post_topic;
    }

    @Override
    public void initView() {
        initTitle();
        xRecyclerView = (RecyclerView) findViewById(R.id.img_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Thumbnails scroll sideways in one row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        xRecyclerView.setLayoutManager(linearLayoutManager);

        sign = (TextView) findView(R.id.tv_sign);
        count1 = (TextView) findView(R.id.tv_title_count);
        count2 = (TextView) findView(R.id.count);
        title = (EditText) findView(R.id.et_title);
        rl_choose = (RelativeLayout) findView(R.id.rl_choose);
        rl_choose.setOnClickListener(this);

        // Keeps count1 showing the title length against the 50 label; afterTextChanged writes the
        // full length, replacing the per-change count that onTextChanged just set.
        title.addTextChangedListener(new TextWatcher() {
            //编辑框的内容发生改变之前的回调方法
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // 编辑框的内容正在发生改变时的回调方法 >>用户正在输入
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                count1.setText(String.valueOf(count) + "/50");
            }

            //编辑框的内容改变以后
            public void afterTextChanged(Editable s) {
                count1.setText(title.getText().length() + "/50");
            }
        });
        saySth = (EditText) findView(R.id.et_say_sth);
        // Same counter scheme for the body text, against 200.
        saySth.addTextChangedListener(new TextWatcher() {
            //编辑框的内容发生改变之前的回调方法
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // 编辑框的内容正在发生改变时的回调方法 >>用户正在输入
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                count2.setText(String.valueOf(count) + "/200字");
            }

            //编辑框的内容改变以后
            public void afterTextChanged(Editable s) {
                count2.setText(saySth.getText().length() + "/200字");
            }
        });
        add = (ImageView) findView(R.id.iv_get_sign);
        add.setOnClickListener(this);
        // The adapter is given the imgs list itself, so changes to imgs appear after
        // notifyDataSetChanged.
        adapter = new SelectImgAdapter2(this, imgs);
        xRecyclerView.setAdapter(adapter);
        adapter.setxListOnItemClickListener(new XListOnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // Removing the same index from both lists keeps them aligned; deleting item 1 of
                // three leaves two items in each.
                imgs.remove(pos);
                baseImgs.remove(pos);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initData() {
        uid = getSharedPreferences("did", Context.MODE_PRIVATE).getString("did", "");
    }

    /**
     * Opens the Boxing picker in single-image mode; its result comes back to onActivityResult
     * under SINGLE_IMG.
     */
    void getImg() {
        BoxingConfig singleImgConfig = new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG);
        Boxing.of(singleImgConfig).withIntent(this, BoxingActivity.class).start(this, SINGLE_IMG);
    }


    /**
     * Shows a bottom popup offering camera or gallery; the camera choice goes through the
     * dispatcher, which calls startCamera only once CAMERA is granted.
     */
    public void add(View view) {
        GetImgWindow getImgWindow = new GetImgWindow(this);
        getImgWindow.setBtnClick(new GetImgWindow.OnBtnClick() {
            @Override
            public void onClick(GetImgWindow.TYPE type) {
                if (type == GetImgWindow.TYPE.CAMERA) {
                    PostTopicActivityPermissionsDispatcher.startCameraWithCheck(PostTopicActivity.this);
                } else if (type == GetImgWindow.TYPE.PHOTO) {
                    getImg();

                }

            }
        });
        View view1 = findViewById(R.id.activity_post_topic);
        getImgWindow.showAtLocation(view1, Gravity.BOTTOM, 0, 0);
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    public void startCamera() {
        // Timestamped name in the external cache directory, the same directory onDestroy hands to
        // Fileutils.deleteFiles.
        picPath = getExternalCacheDir() + File.separator + System.currentTimeMillis() + ".png";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //下面这句指定调用相机拍照后的照片存储的路径
        Log.e("path", picPath);
        Uri uri = Uri.fromFile(new File(picPath));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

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
                })
                .setCancelable(false)
                .setMessage("传图片需要开启相机的权限哦!")
                .show();
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    void userDenied() {
        showMessage("用户拒绝权限");
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void neverShowDialog() {
        showMessage("没有相应的权限,请在设置中开启权限");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SINGLE_IMG) {
                List<BaseMedia> medias = Boxing.getResult(data);
                // Single-image mode, so only the first item of the result is used.
                BaseMedia baseMedia = medias.get(0);
                if (baseMedia instanceof ImageMedia) {
                    String path = baseMedia.getPath();
                    zoomPhoto(Uri.fromFile(new File(path)));

                }
            } else if (requestCode == REQUEST_CAMERA) {
                // picPath must still hold the value from startCamera, which is why
                // onSaveInstanceState keeps it.
                zoomPhoto(Uri.fromFile(new File(picPath)));

            } else if (requestCode == REQ_CUTTING) {
                // The crop wrote its output to cropUri; the path is shown first, then the list
                // scrolls to the new last item.
                imgs.add(cropUri.getPath());
                adapter.notifyDataSetChanged();
                xRecyclerView.scrollToPosition(imgs.size() - 1);
                // The bitmap from ImageUtil.lessenUriImage, called with 400f, is JPEG-encoded at
                // quality 100 and then Base64-encoded for the upload map.
                Bitmap bitmap = ImageUtil.lessenUriImage(cropUri.getPath(), 400f);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 2;
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] by = baos.toByteArray();
                String s = Base64.encodeToString(by, Base64.DEFAULT);
                // Inserting at imgs.size() - 1 puts the string at the same index as the path just
                // added; with two items in each list beforehand, imgs grows to three and the
                // string lands at index 2.
                baseImgs.add(imgs.size() - 1, s);
            } else if (requestCode == 20) {
                // Result of ChooseSignActivity (request 20): the shown text replaces the
                // placeholder and turns black, and tag is kept for upload.
                String sign1 = data.getStringExtra("sign");
                tag = data.getStringExtra("tag");
                sign.setText(sign1);
                sign.setTextColor(Color.BLACK);
            }
        }
    }

    /**
     * Starts the system crop action on the image with a 1:1 aspect and square output of screen
     * width minus 50 pixels, written to a new timestamped file rather than returned as data. On a
     * 1080-pixel-wide screen the output is 1030 by 1030.
     */
    public void zoomPhoto(Uri url) {
        cropUri = Uri.fromFile(new File(getExternalCacheDir() + File.separator + System.currentTimeMillis() + "_crop.png"));
        int outputSize = App.metrics.widthPixels - 50;
        final Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(url, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputSize);
        intent.putExtra("outputY", outputSize);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra("return-data", false);
        startActivityForResult(intent, REQ_CUTTING);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Fileutils.deleteFiles(getExternalCacheDir());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // picPath and cropUri are needed when the camera or crop result returns, so they are kept
        // in case the activity is recreated in between.
        outState.putString("picPath", picPath);
        outState.putParcelable("cropUri", cropUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        picPath = savedInstanceState.getString("picPath");
        cropUri = savedInstanceState.getParcelable("cropUri");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the system's answer to the dispatcher, which checks its own request code and calls
        // startCamera, userDenied or neverShowDialog.
        PostTopicActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Builds the title bar. Back closes the activity. The title uses the default label unless the
     * launching intent carries a non-empty "title" extra. A publish TextView is added to the
     * right-hand container.
     */
    private void initTitle() {
        RelativeLayout back = (RelativeLayout) findViewById(R.id.rl_back);
        ImageView add = (ImageView) findViewById(R.id.back);
        add.setImageResource(R.mipmap.img_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView title = (TextView) findViewById(R.id.title);
        title.setText("发帖");
        String titl = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(titl)) {
            title.setText(titl);
        }
        LinearLayout ll = (LinearLayout) findViewById(R.id.right);
        TextView textView = new TextView(this);
        int dp10 = HardwareUtils.dip2px(this, 10);
        textView.setPadding(0, 0, dp10, 0);
        textView.setText("发布");
        textView.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        ll.addView(textView);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Publishing needs a non-empty title, a non-empty body, and sign text that differs
                // from the "添加标签" placeholder, which happens once a tag has been chosen. Otherwise
                // the "fill everything in" message is shown.
                if (PostTopicActivity.this.title.getText().toString().length() > 0 && !sign.getText().equals("添加标签") && saySth.getText().toString().length() > 0) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("user_id", uid);
                    map.put("type", "2");
                    map.put("title", PostTopicActivity.this.title.getText().toString());
                    map.put("tag", tag);
                    map.put("content", saySth.getText().toString());
                    // Images go as indexed keys image[0], image[1] and so on, in baseImgs order;
                    // with no images, no image key is sent.
                    for (int i = 0; i < baseImgs.size(); i++) {
                        map.put("image[" + i + "]", baseImgs.get(i));
                    }
                    // City comes from HomeFragment's static areatv view, so that view must exist
                    // when publishing.
                    map.put("city", HomeFragment.areatv.getText());
                    // The dialog is hidden in onSuccess and onError; onCancelled and onFinished do
                    // nothing.
                    showProgressDialog();
                    XUtil.Post("http://api.example/card/create", map, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            MsgBean data = new Gson().fromJson(result, MsgBean.class);
                            // On success, MainActivity is opened with extra main=88 and this
                            // screen finishes.
                            if (data.getSuccess().equals("true")) {
                                showMessage("发布成功");
                                startActivity(new Intent(PostTopicActivity.this, MainActivity.class).putExtra("main", 88));
                                finish();
                            } else {
                                showMessage("发布失败");
                            }
                            hideProgressDialog();
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            showMessage("发布失败");
                            hideProgressDialog();
                        }

                        @Override
                        public void onCancelled(Callback.CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                } else {
                    showMessage("请填写完整");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_choose://跳转 选择标签
                startActivityForResult(new Intent(this, ChooseSignActivity.class), 20);
                break;
        }
    }


    //点击输入框以外的区域时隐藏软键盘
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a finger-down outside the focused EditText the soft keyboard is hidden, then the
        // event is dispatched as usual. Other actions go to the window first and fall back to
        // onTouchEvent when no view consumes them.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when v is an EditText and the touch lies strictly outside its window
     * bounds; a null or non-EditText focus returns false. An EditText at left 20, top 100, 300
     * wide and 60 tall keeps the keyboard for touches with 20 < x < 320 and 100 < y < 160.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
}
