/*
 * Builds the screen for starting a new note. The user picks a date, an order (which fills in
 * hospital and doctor), a sign tag, cropped photos and an optional video, and the next-step button
 * hands the chosen ids to Note2Activity. Photos go from camera or gallery to the system crop, then
 * to a JPEG Base64 string in the static baseImgs, mirrored by display paths in imgs. A picked or
 * recorded video is compressed on an Upload thread through Compressor and hex-encoded into the
 * static photoStr, and the result reaches the UI through the Handler. The type field is -1 when no
 * video work is running and 0 while it is, and it gates the next-step button.
 */
package com.sz.beautyforever_doctor.ui.myNote;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.bilibili.boxing.model.entity.impl.VideoMedia;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sz.beautyforever_doctor.App;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.adapter.viewholder.XListOnItemClickListener;
import com.sz.beautyforever_doctor.base.BaseActivity2;
import com.sz.beautyforever_doctor.tool.CompressListener;
import com.sz.beautyforever_doctor.tool.Compressor;
import com.sz.beautyforever_doctor.tool.ConnectionDetector;
import com.sz.beautyforever_doctor.tool.InitListener;
import com.sz.beautyforever_doctor.ui.activity.postTopic.ChooseSignActivity;
import com.sz.beautyforever_doctor.ui.myNote.note2.Note2Activity;
import com.sz.beautyforever_doctor.ui.popwindow.ChooseTypeWindow;
import com.sz.beautyforever_doctor.ui.popwindow.GetImgWindow;
import com.sz.beautyforever_doctor.ui.popwindow.GetVideoWindow;
import com.sz.beautyforever_doctor.util.Fileutils;
import com.sz.beautyforever_doctor.util.HardwareUtils;
import com.sz.beautyforever_doctor.util.ImageUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class NewNoteActivity extends BaseActivity2 implements View.OnClickListener {
    private TextView date;
    private TextView order;
    private TextView hos;
    private TextView doc;
    private ImageView addVideo;
    private ImageView delVideo;
    private TextView sign;
    private XRecyclerView xRecyclerView;
    private NewNoteImgAdapter adapter;
    /**
     * Display list for the image grid. Index 0 holds a placeholder string added in initView, so
     * the photo at imgs index i has its Base64 at baseImgs index i-1; every add and remove below
     * keeps the two lists in step.
     */
    private List<String> imgs = new ArrayList<>();
    /**
     * Base64 JPEGs of the cropped photos, in the order they were added; the next-step button
     * requires at least one.
     */
    public static ArrayList<String> baseImgs = new ArrayList<>();
    /**
     * hid, did and oid start as empty strings so the length checks in onClick and on the next-step
     * button work before any order is chosen.
     */
    private String hid = "";
    private String did = "";
    private String oid = "";
    /**
     * Request codes matched in onActivityResult; the order, sign and video screens use the literal
     * codes 113, 114, 20, 800 and 900 instead.
     */
    private static final int REQUEST_CAMERA = 200;
    private static final int SINGLE_IMG = 100;
    private static final int REQ_CUTTING = 400;
    private static final int REQ_CITY = 300;
    private Uri cropUri;
    private String picPath;
    private String uid;
    private String tag;
    private ProgressBar progressBar;
    /**
     * Id passed to showDialog and matched in onCreateDialog.
     */
    final int DATE_DIALOG = 1;
    /**
     * Starting date for the picker; mMonth is zero-based, as Calendar and DatePickerDialog use it.
     */
    int mYear;
    int mMonth;
    int mDay;



    @Override
    public int setLayout() {
        return R.layout.activity_new_note;
    }

    @Override
    public void initView() {
       initTitle();
        date = (TextView) findView(R.id.tv_choose_date);
        order = (TextView) findView(R.id.tv_choose_order);
        hos = (TextView) findView(R.id.tv_choose_hospital);
        doc = (TextView) findView(R.id.tv_choose_doctor);
        addVideo = (ImageView) findView(R.id.iv_choose_video);
        delVideo = (ImageView) findView(R.id.iv_del_video);
        delVideo.setVisibility(View.GONE);
        delVideo.setOnClickListener(this);
        sign = (TextView) findView(R.id.tv_choose_sign);
        //设置图片的recyclerView
        xRecyclerView = (XRecyclerView) findView(R.id.new_note_img_recy);
        // Four images per row.
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        xRecyclerView.setLayoutManager(manager);
        // Pull-to-refresh and load-more are both off, so the XRecyclerView acts as a plain grid.
        xRecyclerView.setPullRefreshEnabled(false);
        xRecyclerView.setLoadingMoreEnabled(false);
        // Stays hidden until a video compression starts.
        progressBar = (ProgressBar) findView(R.id.pgb);
        progressBar.setVisibility(View.GONE);

        //点击加号加载
        imgs.add("xxx");
        //图片和视频的点击
        addVideo.setOnClickListener(this);
        //选择各种类型的点击事件
        findView(R.id.rl_new_note_date).setOnClickListener(this);
        findView(R.id.rl_new_note_order).setOnClickListener(this);
        findView(R.id.rl_new_note_hospital).setOnClickListener(this);
        findView(R.id.rl_new_note_doctor).setOnClickListener(this);
        findView(R.id.rl_new_note_sign).setOnClickListener(this);

    }

    @Override
    public void initData() {
        // uid is read from the "did" preference file under the key "did", with empty as the
        // default.
        SharedPreferences sharedPreferences = getSharedPreferences("did", MODE_PRIVATE);
        uid = sharedPreferences.getString("did", "");
        // baseImgs and the video statics outlive this activity instance. Clearing them here makes
        // every new note start with no images and no video.
        baseImgs.clear();
        photoStr = "";
        videoImgBase64 = "";
        // Seeds the DatePickerDialog built in onCreateDialog with today's year, month and day.
        final Calendar ca = Calendar.getInstance();
        mYear = ca.get(Calendar.YEAR);
        mMonth = ca.get(Calendar.MONTH);
        mDay = ca.get(Calendar.DAY_OF_MONTH);
        adapter = new NewNoteImgAdapter(this, imgs);
        xRecyclerView.setAdapter(adapter);
        adapter.setxListOnItemClickListener(new XListOnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // pos indexes imgs, where the placeholder shifts photos up by one, so the matching
                // Base64 is at pos-1. Example: with the placeholder plus two photos, removing pos
                // 2 drops imgs[2] and baseImgs[1].
                imgs.remove(pos);
                baseImgs.remove(pos - 1);
                adapter.notifyDataSetChanged();
            }
        });
        // The adapter's add callback opens GetImgWindow. CAMERA goes through the permission check
        // before startCamera, and PHOTO opens the Boxing single-image picker; both paths end in
        // zoomPhoto.
        adapter.setAddImg(new NewNoteImgAdapter.AddImg() {
            @Override
            public void add() {
                GetImgWindow getImgWindow = new GetImgWindow(NewNoteActivity.this);
                getImgWindow.setBtnClick(new GetImgWindow.OnBtnClick() {
                    @Override
                    public void onClick(GetImgWindow.TYPE type) {
                        if (type == GetImgWindow.TYPE.CAMERA) {
                            NewNoteActivityPermissionsDispatcher.startCameraWithCheck(NewNoteActivity.this);
                        } else if (type == GetImgWindow.TYPE.PHOTO) {
                            getImg();
                        }
                    }
                });
                View view = findViewById(R.id.activity_new_note);
                getImgWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            }
        });
    }
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case DATE_DIALOG:
                dialog = new DatePickerDialog(this, mdateListener, mYear, mMonth,
                        mDay);
                break;
        }
        return dialog;
    }

    @Override
    public void onClick(View v) {
        // Routes row clicks. The hospital and doctor rows only show a prompt when no order has
        // been chosen; their values come from the order result, not from these rows.
        switch (v.getId()) {
            case R.id.rl_new_note_date:{
                showDialog(DATE_DIALOG);
            }
            break;
            case R.id.rl_new_note_order: {
                ChooseTypeWindow chooseTypeWindow = new ChooseTypeWindow(NewNoteActivity.this);
                // The window's PHOTO choice opens NoteOrder2Activity with code 114, and its CAMERA
                // choice opens NoteOrderActivity with code 113. The result handlers differ in how
                // they treat cid and pid.
                chooseTypeWindow.setBtnClick(new ChooseTypeWindow.OnBtnClick() {
                    @Override
                    public void onClick(ChooseTypeWindow.TYPE type) {
                        if (type == ChooseTypeWindow.TYPE.PHOTO) {
                            requestCode = 114;
                            startActivityForResult(new Intent(NewNoteActivity.this, NoteOrder2Activity.class), requestCode);
                        } else if (type == ChooseTypeWindow.TYPE.CAMERA) {
                            requestCode = 113;
                            startActivityForResult(new Intent(NewNoteActivity.this, NoteOrderActivity.class), requestCode);
                        }
                    }
                });
                View view = findViewById(R.id.activity_new_note);
                chooseTypeWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            }
            break;
            case R.id.rl_new_note_hospital: {
                if(oid.length()<1){
                    showMessage("请先选择订单");
                }
            }
            break;
            case R.id.rl_new_note_doctor: {
                if(oid.length()<1){
                    showMessage("请先选择订单");
                }
            }
            break;
            case R.id.rl_new_note_sign: {
                requestCode = 20;
                startActivityForResult(new Intent(NewNoteActivity.this, ChooseSignActivity.class), requestCode);
            }
            break;
            case R.id.iv_choose_video: {
                GetVideoWindow getVideoWindow = new GetVideoWindow(NewNoteActivity.this);
                // VIDEO records a new clip (code 900, which sets sign1 to 0), and PHOTO picks one
                // with Boxing (code 800, which sets sign1 to 1).
                getVideoWindow.setBtnClick(new GetVideoWindow.OnBtnClick() {
                    @Override
                    public void onClick(GetVideoWindow.TYPE type) {
                        if (type == GetVideoWindow.TYPE.VIDEO) {
                            newVideo();
                        } else if (type == GetVideoWindow.TYPE.PHOTO) {
                            getVideo();
                        }
                    }
                });
                View view = findViewById(R.id.activity_new_note);
                getVideoWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            }
            break;
            case R.id.iv_del_video: {
                //删除选择的视频
                photoStr = "";
                videoImgBase64 = "";
                addVideo.setBackground(getResources().getDrawable(R.mipmap.xieshang));
                delVideo.setVisibility(View.GONE);
                addVideo.setClickable(true);
            }
            break;

            default:
                break;
        }
    }
    /**
     * Asks the system recorder for a clip of at most 10 seconds. The result comes back as code 900
     * with a content Uri, which onActivityResult resolves to a file path.
     */
    private void newVideo() {

        Intent intent = new Intent("android.media.action.VIDEO_CAPTURE");
        intent.putExtra("android.intent.extra.videoQuality", 50);

        //限制录像时间(最大录像10秒)
        intent.putExtra("android.intent.extra.durationLimit", 10);
        startActivityForResult(intent, 900);
    }
    /**
     * Wires the back row to finish and adds a "下一步" text button to the right-hand container. A
     * non-empty "title" intent extra replaces the default heading.
     */
    private void initTitle() {
        final RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rl_back);
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setImageResource(R.mipmap.img_back);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("新建日记");
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.right);

        TextView save = new TextView(this);
        // 10 dp of right padding, converted to pixels for this screen's density.
        int dip2px = HardwareUtils.dip2px(this, 10);
        save.setPadding(0, 0, dip2px, 0);
        save.setText("下一步");
        save.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        save.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
        linearLayout.addView(save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Proceeds only when a date has been picked, oid, hid and did are non-empty and at
                // least one photo is encoded. When type is -1 no compression is running, so the
                // next screen opens; when type is 0 one is still running and the user is told to
                // wait.
                if (!date.getText().equals("请选择日期") && oid.length()>0&&hid.length()>0&&did.length()>0 && baseImgs.size() > 0) {
                    if (type==-1){
                        // Registers this activity with App under the key "newNote"; it is not
                        // finished, so it stays behind Note2Activity.
                        App.addDestoryActivity(NewNoteActivity.this,"newNote");
                        startActivity(new Intent(NewNoteActivity.this, Note2Activity.class).putExtra("date",date.getText().toString()).putExtra("oid",oid).putExtra("hid",hid).putExtra("did",did).putExtra("tag",tag).putExtra("kid",kid).putExtra("pid",pid));
                    }else if (type==0){
                        showMessage("视频上传中，请稍等");
                    }
                } else {
                    showMessage("请填写完整，视频可不添加");
                }
            }
        });
        String extra = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(extra)) {
            title.setText(extra);
        }
    }

    /**
     * Writes the photo to a timestamped .png in the external cache directory. picPath must survive
     * until the REQUEST_CAMERA result, which crops that same file.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    public void startCamera() {
        picPath = this.getExternalCacheDir() + File.separator + System.currentTimeMillis() + ".png";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Log.e("path", picPath);
        Uri uri = Uri.fromFile(new File(picPath));//获取路径
        //指定照片保存位置
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                uri);
        startActivityForResult(intent, REQUEST_CAMERA);

    }

    /**
     * Shown when the system advises a rationale. proceed re-requests the permission and cancel
     * leads to userDenied; the dialog is not cancelable, so one of the two is always chosen.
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

    @OnPermissionDenied(Manifest.permission.CAMERA)
    void userDenied() {
        //用户拒绝授予权限时的反馈，一般告知用户无法运行后续的程序
        showMessage("用户拒绝权限");

    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void neverShowDialog() {
        //用户点击了NeverAskAgain后运行的代码
        showMessage("没有相应的权限,请在设置中开启权限");
    }
    /**
     * Forwards the result so the generated dispatcher can call startCamera or the denial handlers.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        NewNoteActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Boxing single-image mode; the pick comes back as SINGLE_IMG.
     */
    void getImg() {
        BoxingConfig singleImgConfig = new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG);
        Boxing.of(singleImgConfig).withIntent(NewNoteActivity.this, BoxingActivity.class).start(NewNoteActivity.this, SINGLE_IMG);
    }
    /**
     * Boxing video mode; the pick comes back as code 800.
     */
    void getVideo() {
        BoxingConfig singleImgConfig = new BoxingConfig(BoxingConfig.Mode.VIDEO);
        Boxing.of(singleImgConfig).withIntent(NewNoteActivity.this, BoxingActivity.class).start(NewNoteActivity.this, 800);
    }
    private int requestCode;

    /**
     * Only RESULT_OK is handled, so a cancelled camera, crop or picker leaves all state as it was.
     * Image picks and camera shots go to zoomPhoto, crop results are appended to both image lists,
     * order and sign results fill the text rows, and video results start compression.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SINGLE_IMG) {
                final ArrayList<BaseMedia> medias = Boxing.getResult(data);
                // Only the first picked item is used, and only if it is an image.
                if (medias.get(0) instanceof ImageMedia) {
                    final String path = medias.get(0).getPath();
                    //修改图片大小，之后转成base64
                    zoomPhoto(Uri.fromFile(new File(path)));
                }
            } else if (requestCode == REQUEST_CAMERA) {
                // picPath was set in startCamera before the capture started.
                zoomPhoto(Uri.fromFile(new File(picPath)));
            } else if (requestCode == REQ_CUTTING) {
                // Appends after the placeholder and the existing photos; baseImgs gets the same
                // position minus one.
                imgs.add(imgs.size(), cropUri.getPath());
                adapter.notifyDataSetChanged();
                // Shrinks the crop through ImageUtil.lessenUriImage with 600, then encodes it at
                // JPEG quality 100 as Base64 with line breaks (Base64.DEFAULT).
                Bitmap bitmap = ImageUtil.lessenUriImage(cropUri.getPath(), 600);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                String base64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                baseImgs.add(base64);
                Log.e("base", base64);

            } else if (requestCode == 113) {
                // Order from NoteOrderActivity: cid and pid are reset to empty, and the hospital
                // and doctor names come straight from the extras.
                String title = data.getStringExtra("title");
                oid = data.getStringExtra("oid");
                cid = "";
                pid = "";

                order.setText(title);
                did = data.getStringExtra("did");
                doc.setText(data.getStringExtra("doc"));
                hid = data.getStringExtra("hid");

                hos.setText(data.getStringExtra("hos"));
                kid = data.getStringExtra("kid");
            } else if (requestCode == 114) {
                String title = data.getStringExtra("title");
                oid = data.getStringExtra("oid");
                order.setText(title);
                did = data.getStringExtra("did");
                hid = data.getStringExtra("hid");
                kid = data.getStringExtra("kid");
                cid = data.getStringExtra("cid");
                pid = data.getStringExtra("pid");
                if (cid.length() < 1) {
                    hos.setText(data.getStringExtra("hos"));
                    doc.setText(data.getStringExtra("doc"));
                } else {
                    hos.setText(data.getStringExtra("cName"));
                    doc.setText("");
                }
            } else if (requestCode == 20) {
                // The local sign1 shadows the field of the same name and only holds the displayed
                // text; tag is what is forwarded to Note2Activity.
                String sign1 = data.getStringExtra("sign");
                tag = data.getStringExtra("tag");
                sign.setText(sign1);

            }else if (requestCode==800){
                // sign1 = 1 makes the compression success callback send message 3, which builds
                // the thumbnail from path.
                sign1=1;
                final ArrayList<BaseMedia> medias = Boxing.getResult(data);
                if (medias.get(0) instanceof VideoMedia) {
                    final String path = medias.get(0).getPath();
                    // Stored for Handler case 3, which rebuilds the thumbnail after compression.
                    this.path = path;
                    Upload upload = new Upload(path);
                    // Compression runs on its own thread. The add view is hidden and made
                    // non-clickable and the progress bar is shown until the Handler reports back,
                    // while type 0 blocks the next-step button.
                    upload.start();
                    addVideo.setVisibility(View.GONE);
                    addVideo.setClickable(false);
                    //获取视频缩略图
                    progressBar.setVisibility(View.VISIBLE);
                    type=0;
                    // The thumbnail is encoded now, independent of the compression outcome; a
                    // failed compression clears it again in resetVideoPick.
                    Bitmap bitmap = getVideoThumbnail(path);
                    if (bitmap != null) {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                        videoImgBase64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                    }
                }
            } else if (requestCode == 900) {
                // sign1 = 0 routes the success message to case 0, which reads filPathVideo.
                sign1=0;
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        Log.e("data",uri.toString());
                        // Resolves the recorder's content Uri to a file path from the first row's
                        // data column. A null or empty cursor leaves everything unchanged.
                        Cursor c = this.getContentResolver().query(uri,
                                new String[]{MediaStore.Images.ImageColumns.DATA},
                                null, null, null);
                        if (c != null && c.moveToFirst()) {
                            filPathVideo = c.getString(0);
                            Log.e("test",filPathVideo);
                            Upload upload = new Upload(filPathVideo);
                            upload.start();
                            addVideo.setVisibility(View.GONE);
                            addVideo.setClickable(false);
                            //获取视频缩略图
                            progressBar.setVisibility(View.VISIBLE);
                            type=0;
                            Bitmap bitmap = getVideoThumbnail(filPathVideo);
                            if (bitmap != null) {
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                                videoImgBase64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * A field so the anonymous listener in onLoadSuccess can read it.
     */
    String cmd;

    /**
     * Hex text of the compressed video; cleared by initData and by the delete button.
     */
    public static String photoStr = "";

    //压缩视频文件后转成十六进制字符串
    public void uploadFile(String imageFilePath) {
        // Runs on the Upload thread. Compressor first loads its binary, then runs a command that
        // re-encodes the input to H.264 video and AAC audio at 640x352 in a fixed output file. On
        // success the whole output file is read and hex-encoded into photoStr. Every outcome is
        // posted to the Handler, which makes the view changes on the main thread.
        try {
            //视频压缩
            cmd = "-y -i " + imageFilePath + " -strict -2 -vcodec libx264 -preset ultrafast"
                    + " -crf 24 -acodec aac -ar 44100 -ac 2 -b:a 96k -s 640x352 -aspect 16:9 /storage/emulated/0/DCIM/Camera/ccc.mp4";

            // The command's -y lets each run overwrite the same output file, so every compression
            // reuses one path.
            com_2 = new Compressor(NewNoteActivity.this);
            com_2.loadBinary(new InitListener() {
                @Override
                public void onLoadSuccess() {
                    com_2.execCommand(cmd, new CompressListener() {
                        @Override
                        public void onExecSuccess(String message) {
                            Log.i("success", message);
                            File file = new File("/storage/emulated/0/DCIM/Camera/ccc.mp4");
                            // Hex doubles the size: a 3 MB output becomes a 6-million-character
                            // string.
                            photoStr = byte2hex(File2Bytes(file));
                            Log.e("photo", photoStr);
                            // sign1 picks which stored path the Handler reuses for the thumbnail:
                            // 0 means filPathVideo and 1 means path.
                            if (sign1==0){
                                handle.sendEmptyMessage(0);
                            }else if (sign1==1){
                                handle.sendEmptyMessage(3);

                            }

                        }

                        @Override
                        public void onExecFail(String reason) {
                            // On a failed compression the Handler is told to show the add button
                            // again, hide the progress bar and set type back to -1.
                            Log.i("fail", reason);
                            handle.sendEmptyMessage(4);
                        }

                        @Override
                        public void onExecProgress(String message) {
                            Log.i("progress", message);
                        }
                    });
                }

                @Override
                public void onLoadFail(String reason) {
                    // A failure to load the binary is handled like a failed compression.
                    Log.i("fail", reason);
                    handle.sendEmptyMessage(4);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * File path of a recorded video, resolved from the recorder's Uri.
     */
    String filPathVideo = "";

    //视频文件转换为字节
    public static byte[] File2Bytes(File file) {
        // Reads the whole file into memory in 1024-byte chunks; returns null if opening or reading
        // throws an IOException.
        int byte_size = 1024;
        byte[] b = new byte[byte_size];
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            ByteArrayOutputStream baos = new ByteArrayOutputStream(byte_size);
            for (int length; (length = fileInputStream.read(b)) != -1; ) {
                baos.write(b, 0, length);
            }
            fileInputStream.close();
            baos.close();
            return baos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    //转换成字符串方法
    public static String byte2hex(byte[] b) {
        // Writes two lowercase hex digits per byte, masking with 0xFF so negative bytes are read
        // as unsigned. Example: byte -1 becomes 255, giving "ff"; byte 10 gives "a", padded to
        // "0a".
        StringBuffer sb = new StringBuffer();
        String tmp = "";
        for (int n = 0; n < b.length; n++) {
            tmp = Integer.toHexString(b[n] & 0XFF);
            sb.append((tmp.length() == 1) ? "0" + tmp : tmp);
        }

        return sb.toString();
    }

    /**
     * Set in onActivityResult before the Upload starts, and read in onExecSuccess.
     */
    private int sign1 = -1;//0是拍摄的视频，1是相册里选择的视频
    public Compressor com_2;
    /**
     * -1 means idle and 0 means compressing. It is set to 0 when an Upload starts, and back to -1
     * by the Handler on success or by resetVideoPick.
     */
    private int type = -1;//视频状态
    /**
     * kid, cid and pid come from the order results. kid and pid are forwarded to Note2Activity;
     * cid only decides how the hospital and doctor rows are filled.
     */
    private String kid = "";
    private String cid = "";
    private String pid = "";
    String path = "";

    /**
     * Checks connectivity with ConnectionDetector, then runs uploadFile on this thread. Without a
     * connection it sends message 1, which resets the video picker.
     */
    public class Upload extends Thread {
        String filpath;

        public Upload(String filpath) {
            this.filpath = filpath;
        }

        @Override
        public void run() {
            super.run();
            ConnectionDetector cd = new ConnectionDetector(NewNoteActivity.this);
            //检查网络状态
            if (cd.isConnectingToInternet()) {
                uploadFile(filpath);
            } else {
                handle.sendEmptyMessage(1);
            }
        }
    }

    /**
     * Sends the image to the system crop activity for a square crop whose side is the screen width
     * minus 50 pixels, for example 1080 becomes 1030. The crop goes to a new timestamped file in
     * the external cache; cropUri is a field because the REQ_CUTTING result reads it, and
     * return-data is false so the image is read from that file.
     */
    public void zoomPhoto(Uri uri) {
        cropUri = Uri.fromFile(new File(this.getExternalCacheDir() + File.separator + System.currentTimeMillis() + "_crop.png"));
        int photoSize = App.metrics.widthPixels - 50;
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是裁剪框宽高的比例

        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪后生成图片的宽高
        intent.putExtra("outputX", photoSize);
        intent.putExtra("outputY", photoSize);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection


        intent.putExtra("return-data", false);
        startActivityForResult(intent, REQ_CUTTING);
    }

    /**
     * Passes the external cache directory, where startCamera and zoomPhoto write their files, to
     * Fileutils.deleteFiles.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        Fileutils.deleteFiles(this.getExternalCacheDir());
    }

    /**
     * Returns a frame chosen by MediaMetadataRetriever, or null if the source cannot be opened or
     * read. Release is attempted in every case.
     */
    public Bitmap getVideoThumbnail(String filePath) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Created during construction on the main thread with no Looper argument, so it handles
     * messages there. The compression callbacks and the Upload thread post to it: 0 and 3 mean
     * success, 1 means no network and 4 means failure.
     */
    Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Success shows the add view again with the thumbnail as its background, along
                    // with the delete button. The add view stays non-clickable, so the clip must
                    // be deleted before another is chosen.
                    addVideo.setVisibility(View.VISIBLE);
                    addVideo.setBackground(new BitmapDrawable(getVideoThumbnail(filPathVideo)));
                    delVideo.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    showMessage("上传视频成功");
                    type=-1;
                    break;
                case 1:
                    showMessage("无可用网络。");
                    resetVideoPick();
                    break;
                case 4:
                    resetVideoPick();
                    break;
                case 2:
                    showMessage("找不到服务器地址");
                    break;
                case 3:
                    addVideo.setVisibility(View.VISIBLE);
                    addVideo.setBackground(new BitmapDrawable(getVideoThumbnail(path)));
                    delVideo.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    showMessage("上传视频成功");
                    type=-1;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Base64 JPEG of the video's thumbnail; empty when no video is chosen.
     */
    public static String videoImgBase64 = "";

    /**
     * Shared by the no-network and failure messages: shows the add view again, clears the
     * thumbnail and marks that no video work is running.
     */
    private void resetVideoPick() {
        addVideo.setVisibility(View.VISIBLE);
        addVideo.setClickable(true);
        progressBar.setVisibility(View.GONE);
        videoImgBase64 = "";
        type = -1;
    }

    /**
     * On ACTION_DOWN, hides the soft keyboard when the touch falls outside the focused EditText,
     * then passes the event along the normal Activity path. Other actions go to the window first
     * and fall back to onTouchEvent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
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
     * Returns true only when v is an EditText and the touch lies outside its bounds in the window.
     * The bounds test is strict, so a touch exactly on an edge counts as outside: for left 100 and
     * width 200, x = 300 hides the keyboard.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = { 0, 0 };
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
    /**
     * Stores the picked date and shows it as year-month-day, adding 1 to the zero-based month,
     * with no zero padding and a trailing space: month index 2 and day 5 end in "-3-5 ".
     */
    private DatePickerDialog.OnDateSetListener mdateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            date.setText(new StringBuffer().append(mYear).append("-")
                    .append(mMonth + 1).append("-").append(mDay).append(" "));
        }
    };

}
