/*
 * Builds the form for publishing a new requirement (type 0) or editing an existing one identified
 * by xid (any other type), and submits it to the server, starting a UnionPay or PayActivity.wxPay
 * payment when money is due. initView wires the views and the image strip, and initData does one
 * of two things: it sets a default deadline, or it fetches the existing requirement, fills the
 * form and downloads its pictures on background threads whose results come back through the
 * handler. Every picker writes both a visible label and a code field (sexType, cityType,
 * chooseType, did), and the release branch of onClick validates those fields before posting.
 * Photos from the gallery or camera pass through the system crop, are Base64-encoded in
 * onActivityResult and are stored in baseImgs at the same index as their entry in imgs.
 */
package com.sz.beautyforever_doctor.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.google.gson.Gson;
import com.sz.beautyforever_doctor.App;
import com.sz.beautyforever_doctor.PayActivity;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.adapter.viewholder.SelectImgAdapter;
import com.sz.beautyforever_doctor.adapter.viewholder.XListOnItemClickListener;
import com.sz.beautyforever_doctor.base.BaseActivity2;
import com.sz.beautyforever_doctor.ui.activity.releaseRequirement.ChooseDoctorsActivity;
import com.sz.beautyforever_doctor.ui.activity.releaseRequirement.ImgBean;
import com.sz.beautyforever_doctor.ui.activity.releaseRequirement.SendPayStateBean;
import com.sz.beautyforever_doctor.ui.activity.requirementOrder.MyRequirementActivity;
import com.sz.beautyforever_doctor.ui.activity.requirementOrder.requDetail.RequDetailBean;
import com.sz.beautyforever_doctor.ui.login.MsgBean;
import com.sz.beautyforever_doctor.ui.popwindow.ChoosePayWindow;
import com.sz.beautyforever_doctor.ui.popwindow.ChooseStyleWindow;
import com.sz.beautyforever_doctor.ui.popwindow.GetImgWindow;
import com.sz.beautyforever_doctor.ui.popwindow.GetSexWindow;
import com.sz.beautyforever_doctor.util.Fileutils;
import com.sz.beautyforever_doctor.util.ImageUtil;
import com.sz.beautyforever_doctor.util.XUtil;
import com.unionpay.UPPayAssistEx;

import org.xutils.common.Callback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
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
 * RuntimePermissions has PermissionsDispatcher pair this class with
 * ReleaseRequirementActivityPermissionsDispatcher. The add-image callback calls
 * startCameraWithCheck on it, and onRequestPermissionsResult forwards grants to it, so startCamera
 * only runs once CAMERA is granted.
 */
@RuntimePermissions
public class ReleaseRequirementActivity extends BaseActivity2 implements View.OnClickListener {
    /**
     * Request codes for onActivityResult: gallery pick (SINGLE_IMG), crop (REQ_CUTTING) and city
     * (REQ_CITY). The camera uses REQUEST_CAMERA and the doctor picker uses the literal 122. All
     * of them must stay distinct, because any other code that returns RESULT_OK is read as a
     * UnionPay result.
     */
    private static final int SINGLE_IMG = 100;
    private static final int REQ_CUTTING = 400; //裁剪
    private static final int REQ_CITY = 300;//城市
    private TextView sex,doctor,city,date,style;
    private EditText name,age,zxBuwei,buweiDesc,tuoguanPrice;
    TextView x;
    /**
     * Deadline parts. mMonth is zero-based like Calendar.MONTH, which is why every place that
     * displays it adds 1.
     */
    int mYear,mMonth,mDay;
    private RecyclerView xRecyclerView;
    private SelectImgAdapter adapter;
    /**
     * Display list for the adapter, holding local crop paths or remote URLs, with the entry "xxx"
     * added in initView as its last element. New images are inserted at size()-1 so that entry
     * stays last.
     */
    private List<String> imgs = new ArrayList<>();
    /**
     * Doctor id returned by ChooseDoctorsActivity. It is empty until a doctor is picked, and the
     * edit-mode update only sends it when it is non-empty.
     */
    private String did = "";
    /**
     * Choice codes where "3" means nothing chosen yet. sexType becomes 0 or 1 from the sex picker,
     * cityType becomes 1 once a city is set, and chooseType is 1 for full payment or 0 for
     * deposit. The new-release check refuses to post while sexType, cityType or chooseType is
     * still "3".
     */
    private String sexType="3",cityType="3",doctorType = "3",chooseType= "3";
    /**
     * Path the camera is told to write to. It is set in startCamera and read back when
     * REQUEST_CAMERA returns.
     */
    private String picPath;
    private static final int REQUEST_CAMERA = 200; //相机拍照
    /**
     * Destination file of the current crop. zoomPhoto replaces it for each crop, and the
     * REQ_CUTTING branch reads it.
     */
    private Uri cropUri;
    private String base = "";
    /**
     * Base64 JPEG for each picture, at the same index as the matching entry in imgs, so it holds
     * one fewer entry because imgs ends with "xxx". Entries for downloaded remote pictures start
     * as null until the handler fills them. These strings are what get posted as pic[i].
     */
    private ArrayList<String> baseImgs = new ArrayList<>();
    /**
     * 0 opens a new requirement. Any other value, including the default -1 when no extra is given,
     * opens the edit flow for xid.
     */
    private int type = -1;
    private String xid = "";
    private TextView fillingPrice;
    private LinearLayout rlFilling;
    /**
     * Requirement loaded by initData in edit mode. The release branch reads its FillingMoney to
     * choose between a plain update and a top-up payment.
     */
    private RequDetailBean bean;
    /**
     * User id read from the "did" preferences and sent as user_id with every request here.
     */
    private String uid ;

    @Override
    public int setLayout() {
        return R.layout.activity_release_requirement;
    }

    @Override
    public void initView() {
        initTitle();
        // Read before the mode branch below and before initData, which branches on the same value.
        type = getIntent().getIntExtra("type", -1);
        xRecyclerView = (RecyclerView)findViewById(R.id.img_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        xRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is given the same imgs list, so changing imgs and then calling
        // notifyDataSetChanged is how the strip gets updated.
        adapter = new SelectImgAdapter(this,imgs);
        // Seeds the trailing "xxx" entry. Every insert into imgs uses imgs.size()-1 and depends on
        // this entry being present.
        imgs.add("xxx");
        xRecyclerView.setAdapter(adapter);
        sex = (TextView)findView(R.id.tv_choose_sex);
        doctor = (TextView) findView(R.id.tv_choose_doctor);
        city = (TextView) findView(R.id.tv_choose_city);
        date = (TextView) findView(R.id.tv_jiezhi_date);
        style = (TextView) findView(R.id.tv_choose_style);
        name = (EditText)findView(R.id.et_name);
        age = (EditText)findView(R.id.et_age);
        zxBuwei = (EditText) findView(R.id.et_zx_buwei);
        buweiDesc = (EditText) findView(R.id.et_buwei_desc);
        tuoguanPrice = (EditText) findView(R.id.et_tuoguan_price);
        fillingPrice = (TextView) findView(R.id.tv_filling_price);
        rlFilling = (LinearLayout) findView(R.id.ll_isFilling);

        findViewById(R.id.ll_choose_sex).setOnClickListener(this);
        findViewById(R.id.ll_choose_city).setOnClickListener(this);
        findView(R.id.ll_choose_doctor).setOnClickListener(this);
        findView(R.id.ll_jiezhi_date).setOnClickListener(this);
        findView(R.id.ll_choose_style).setOnClickListener(this);


        // New mode makes the price editable and hides the top-up row. Edit mode shows the top-up
        // row, locks the price and payment style, and takes xid from the intent for initData to
        // load.
        if(type==0){
            rlFilling.setVisibility(View.GONE);
            tuoguanPrice.setEnabled(true);

        }else {
            rlFilling.setVisibility(View.VISIBLE);
            findView(R.id.ll_choose_style).setClickable(false);
            tuoguanPrice.setEnabled(false);
            xid = getIntent().getStringExtra("xid");

        }
        // Deleting an item removes the same index from imgs and baseImgs so the two stay aligned.
        // Example: imgs [a, b, xxx] with baseImgs [A, B]; removing pos 0 leaves [b, xxx] and [B].
        adapter.setxListOnItemClickListener(new XListOnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                imgs.remove(pos);
                baseImgs.remove(pos);
                adapter.notifyDataSetChanged();
            }
        });
        // The add callback offers camera or gallery. The camera goes through the permission check
        // first, while the gallery goes straight to Boxing. Both paths end in zoomPhoto and then
        // in the REQ_CUTTING branch of onActivityResult.
        adapter.setAddImg(new SelectImgAdapter.AddImg() {
            @Override
            public void add() {
                GetImgWindow getImgWindow = new GetImgWindow(ReleaseRequirementActivity.this);
                getImgWindow.setBtnClick(new GetImgWindow.OnBtnClick() {
                    @Override
                    public void onClick(GetImgWindow.TYPE type) {
                        if(type== GetImgWindow.TYPE.CAMERA){
                            ReleaseRequirementActivityPermissionsDispatcher.startCameraWithCheck(ReleaseRequirementActivity.this);
                        }else if(type== GetImgWindow.TYPE.PHOTO){
                            getImg();
                        }
                    }
                });
                View view = findViewById(R.id.activity_release_requirement);
                getImgWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);


            }
        });

        findViewById(R.id.release).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // uid is the string stored under the key "did", or null if nothing was saved there.
        SharedPreferences sharedPreferences = getSharedPreferences("did", Context.MODE_PRIVATE);
         uid = sharedPreferences.getString("did", null);
        // New mode sets the default deadline to one month from today. Calendar.add clamps the day,
        // so day 31 moved into a 30-day month becomes day 30. The date is shown as
        // year-(month+1)-day.
        if(type==0){
            final Calendar ca = Calendar.getInstance();
            ca.add(Calendar.MONTH, 1);
            mYear = ca.get(Calendar.YEAR);
            mMonth = ca.get(Calendar.MONTH);
            mDay = ca.get(Calendar.DAY_OF_MONTH);
            date.setText(String.valueOf(mYear)+"-"+String.valueOf(mMonth+1)+"-"+String.valueOf(mDay));
            date.setTextColor(Color.DKGRAY);
        }else {
            // Edit mode fetches the requirement by xid and fills every field from it. The code
            // fields are set next to the labels so that release validation and the doctor picker
            // treat them as already chosen.
            Map<String,Object>map = new HashMap<>();
            map.put("xid",xid);
            XUtil.Post("http://api.clinic.example/demand/for-view", map, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    Log.e("reseeasdasd",result);
                     bean = new Gson().fromJson(result, RequDetailBean.class);
                    name.setText(bean.getData().getInfo().getName());
                    // A server sex of "0" maps to sexType "0", and any other value maps to "1",
                    // matching the codes the sex picker writes.
                    if(bean.getData().getInfo().getSex().equals("0")){
                        sex.setText("男");
                        sex.setTextColor(Color.BLACK);
                        sexType = "0";

                    }else {
                        sex.setText("女");
                        sex.setTextColor(Color.BLACK);
                        sexType="1";
                    }
                    age.setText(bean.getData().getInfo().getAge());
                    zxBuwei.setText(bean.getData().getInfo().getPart());
                    buweiDesc.setText(bean.getData().getInfo().getPart_desc());
                    // Drops the last character of the stored city, undoing the "," that release
                    // appends when posting. Example: "X," is shown as "X". Setting cityType to "1"
                    // then lets the doctor picker open.
                    StringBuffer b = new StringBuffer(bean.getData().getInfo().getCity());
                    b.deleteCharAt(bean.getData().getInfo().getCity().length()-1);
                    city.setText(b.toString());
                    cityType = "1";
                    doctor.setText(bean.getData().getInfo().getDoctors());
                    date.setText(bean.getData().getInfo().getStop_time());
                    tuoguanPrice.setText(bean.getData().getInfo().getDeposit_price());
                    fillingPrice.setText("¥"+bean.getData().getInfo().getFillingMoney());
                    // An isFull of "0" means deposit (chooseType "0"); any other value means full
                    // payment ("1").
                    if(bean.getData().getInfo().getIsFull().equals("0")){
                        style.setText("支付定金");
                        chooseType="0";
                    }else {
                        style.setText("支付全额");
                        chooseType="1";
                    }

                    // Inserts each remote URL before the trailing "xxx" and appends a null to
                    // baseImgs. That null sits at the same index as the URL, so both lists stay
                    // aligned until the downloads finish.
                    for(int i=0;i<bean.getData().getInfo().getPic().size();i++){
                        imgs.add(imgs.size()-1,bean.getData().getInfo().getPic().get(i));
                        baseImgs.add(null);
                    }
                    adapter.notifyDataSetChanged();
                    xRecyclerView.scrollToPosition(imgs.size()-1);
                    // Downloads each picture on its own thread and posts [url, bitmap] to the
                    // handler. bmp stays null when getImageViewInputStream throws.
                    for(int i=0;i<bean.getData().getInfo().getPic().size();i++){
                        final int finalI = i;
                        final String url = bean.getData().getInfo().getPic().get(finalI);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Bitmap bmp = null;
                                try {
                                    InputStream inputStream = getImageViewInputStream(url);
                                    bmp = BitmapFactory.decodeStream(inputStream);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                // Results go to the handler instead of being written here, so
                                // baseImgs is only changed on the handler's thread.
                                handler.obtainMessage(0, new Object[]{url, bmp}).sendToTarget();
                            }
                        }).start();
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
    /**
     * Last Base64 string produced by the handler. Each message overwrites it before it is stored
     * into a slot.
     */
    String base64str = "";
    /**
     * The Handler is created on the main thread while the activity is constructed, so
     * handleMessage runs there alongside the UI code that also edits imgs and baseImgs. Message 0
     * carries one downloaded picture as [url, bitmap].
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Object[] res = (Object[]) msg.obj;
                    // A null bitmap makes imgToBase64 return null, so the slot it matches stays
                    // null.
                    base64str = imgToBase64((Bitmap) res[1]);
                    // Fills the first slot whose imgs entry equals the URL and whose baseImgs
                    // entry is still null. If the same URL appears twice, each message fills the
                    // next unfilled copy. Example: imgs [u, u, xxx] with baseImgs [null, null];
                    // the first message fills index 0 and the second fills index 1.
                    for(int i=0;i<imgs.size()&&i<baseImgs.size();i++){
                        if(imgs.get(i).equals(res[0])&&baseImgs.get(i)==null){
                            baseImgs.set(i, base64str);
                            break;
                        }
                    }

                    break;
            }
        }
    };
    /**
     * The back button finishes the activity. The title shows the default release text unless the
     * intent carries a non-empty "title" extra, which replaces it.
     */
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
        title.setText("发布需求");
        String t = getIntent().getStringExtra("title");
        if(!TextUtils.isEmpty(t)){
            title.setText(t);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_choose_sex:
                // Sex picker: MAN sets sexType "0" and WOMAN sets "1", the same codes initData
                // reads from the server.
                GetSexWindow getSexWindow = new GetSexWindow(this);
                getSexWindow.setBtnClick(new GetSexWindow.OnBtnClick() {
                    @Override
                    public void onClick(GetSexWindow.TYPE type) {
                        if(type.equals(GetSexWindow.TYPE.MAN)){
                            sex.setText("男");
                            sex.setTextColor(Color.DKGRAY);
                            sexType = "0";
                        }else if(type.equals(GetSexWindow.TYPE.WOMAN)){
                            sex.setText("女");
                            sex.setTextColor(Color.DKGRAY);
                            sexType="1";
                        }
                    }
                });
                View view = findViewById(R.id.activity_release_requirement);
                getSexWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.ll_choose_city:
                startActivityForResult(new Intent(this, SelectCityActivity.class), REQ_CITY);
                break;
            case R.id.ll_choose_doctor:
                // Doctors can only be chosen after a city, that is once cityType is "1". The
                // current city label is sent as the "city" extra, and the result comes back under
                // request code 122.
                if(!cityType.equals("1")){
                    showMessage("请先选择城市");
                }else {
                    startActivityForResult(new Intent(this, ChooseDoctorsActivity.class).putExtra("city",city.getText().toString()), 122);
                }

                break;
            case R.id.ll_choose_style:
                // Payment style: QUAN sets chooseType "1" (full) and DING sets "0" (deposit). The
                // value is sent as isFull.
                ChooseStyleWindow chooseStyleWindow = new ChooseStyleWindow(this);
                chooseStyleWindow.setBtnClick(new ChooseStyleWindow.OnBtnClick() {
                    @Override
                    public void onClick(ChooseStyleWindow.TYPE type) {
                        if(type.equals( ChooseStyleWindow.TYPE.QUAN)){
                            style.setText("支付全额");
                            style.setTextColor(Color.DKGRAY);

                            chooseType="1";
                        }else if(type.equals(ChooseStyleWindow.TYPE.DING)){
                            style.setText("支付定金");
                            style.setTextColor(Color.DKGRAY);
                            chooseType="0";
                        }
                    }
                });
                View view2 = findViewById(R.id.activity_release_requirement);
                chooseStyleWindow.showAtLocation(view2, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.release:
                // New mode requires every text field to be filled, sex, city and style to be
                // chosen, and at least one encoded picture in baseImgs.
                if(type == 0){
                    if(name.getText().toString().length()>0&&age.getText().toString().length()>0&&!sexType.equals("3")&&zxBuwei.getText().toString().length()>0&&buweiDesc.getText().toString().length()>0&&!cityType.equals("3")&&tuoguanPrice.getText().toString().length()>0&&baseImgs.size()>0&&!chooseType.equals("3")){
                        // A price below 100 is refused. "99" shows the message, while "100" goes
                        // on to the payment choice.
                        if(Integer.valueOf(tuoguanPrice.getText().toString())<100){
                            showMessage("托管金额需大于100元");
                        }else {
                            ChoosePayWindow getSex = new ChoosePayWindow(this);
                            getSex.setBtnClick(new ChoosePayWindow.OnBtnClick() {
                                @Override
                                public void onClick(ChoosePayWindow.TYPE type) {
                                    // MAN in the pay window posts with pay_way "2" and starts the
                                    // UnionPay plugin with the returned tn. WOMAN posts the same
                                    // fields with pay_way "1" and passes out_trade_no to
                                    // PayActivity.wxPay.
                                    if(type== ChoosePayWindow.TYPE.MAN){
                                        //银联
                                        Log.e("asdasdsadasd",""+baseImgs.size());
                                        ImgBean imgBean = new ImgBean();
                                        imgBean.setBase(baseImgs);
                                        Map<String,Object>map = new HashMap<>();
                                        map.put("user_id",uid);
                                        // Pictures are sent as pic[0], pic[1] and so on, in
                                        // baseImgs order, which is the same order as the
                                        // thumbnails.
                                        for(int i=0;i<baseImgs.size();i++){
                                            map.put("pic["+i+"]",baseImgs.get(i));
                                        }
                                        map.put("name",name.getText().toString());
                                        map.put("age",age.getText().toString());
                                        map.put("sex",sexType);
                                        map.put("part",zxBuwei.getText().toString());
                                        map.put("part_desc",buweiDesc.getText().toString());
                                        // The city is sent with a trailing ",", which initData
                                        // strips again when it reads the requirement back.
                                        map.put("city",city.getText().toString()+",");
                                        map.put("doctor",did);
                                        map.put("deposit_price",tuoguanPrice.getText().toString());
                                        // deposit_price and reserve_price are both taken from the
                                        // same price field.
                                        map.put("reserve_price",tuoguanPrice.getText().toString());
                                        map.put("isFull",chooseType);
                                        map.put("pay_way","2");
                                        Log.e("did2",did);
                                        XUtil.Post("http://api.clinic.example/demand/create", map, new Callback.CommonCallback<String>() {

                                            @Override
                                            public void onSuccess(String result) {
                                                Log.e("result",result);
                                                // Only a success value of "true" starts payment; any
                                                // other value shows the failure message.
                                                SendPayStateBean bean  = new Gson().fromJson(result, SendPayStateBean.class);
                                                if(bean.getSuccess().equals("true")){
                                                    //银联
                                                    doStartUnionPayPlugin(ReleaseRequirementActivity.this, bean.getData().getInfo().getTn(), "01");
                                                }else {
                                                    showMessage("下单失败");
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

                                    }else if(type==ChoosePayWindow.TYPE.WOMAN){
                                        Log.e("asdasdsadasd",""+baseImgs.size());
                                        ImgBean imgBean = new ImgBean();
                                        imgBean.setBase(baseImgs);
                                        // Same request body as the UnionPay branch above; only
                                        // pay_way differs.
                                        Map<String,Object>map = new HashMap<>();
                                        map.put("user_id",uid);
                                        for(int i=0;i<baseImgs.size();i++){
                                            map.put("pic["+i+"]",baseImgs.get(i));
                                        }
                                        map.put("name",name.getText().toString());
                                        map.put("age",age.getText().toString());
                                        map.put("sex",sexType);
                                        map.put("part",zxBuwei.getText().toString());
                                        map.put("part_desc",buweiDesc.getText().toString());
                                        map.put("city",city.getText().toString()+",");
                                        map.put("doctor",did);
                                        map.put("deposit_price",tuoguanPrice.getText().toString());
                                        map.put("reserve_price",tuoguanPrice.getText().toString());
                                        map.put("isFull",chooseType);
                                        map.put("pay_way","1");
                                        Log.e("did2",did);
                                        XUtil.Post("http://api.clinic.example/demand/create", map, new Callback.CommonCallback<String>() {

                                            @Override
                                            public void onSuccess(String result) {
                                                Log.e("result",result);
                                                SendPayStateBean bean  = new Gson().fromJson(result, SendPayStateBean.class);
                                                if(bean.getSuccess().equals("true")){
                                                    /*微信支付*/
                                                    SharedPreferences sharedPreferences = getSharedPreferences("releaseid", Context.MODE_PRIVATE);
                                                     // Saves out_trade_no under "releaseid" and 1 under
                                                     // "type", and clears each file first so it holds
                                                     // only that key. The clear is committed before the
                                                     // put, and the second commit persists the new value.
                                                     // The top-up flow below stores 3 under "type"
                                                     // instead of 1.
                                                     SharedPreferences.Editor editor = sharedPreferences.edit();
                                                    editor.clear();
                                                    editor.commit();
                                                    editor.putString("releaseid", bean.getData().getInfo().getOut_trade_no());
                                                    editor.commit();
                                                    SharedPreferences sharedPreferences1 = getSharedPreferences("type", Context.MODE_PRIVATE);
                                                    SharedPreferences.Editor edit = sharedPreferences1.edit();
                                                    edit.clear();
                                                    edit.commit();
                                                    edit.putInt("type", 1);
                                                    edit.commit();
                                                    // Registers this activity with App under "release"
                                                    // and then calls PayActivity.wxPay. wxPay receives
                                                    // out_trade_no, the literal amount "1", the body and
                                                    // the notify URL.
                                                    App.addDestoryActivity(ReleaseRequirementActivity.this,"release");
                                                    PayActivity payActivity = new PayActivity(ReleaseRequirementActivity.this);
                                                    double i = Double.valueOf(bean.getData().getInfo().getTotal_fee())*100;
                                                    int i1 = (int) i;
                                                    payActivity.wxPay(bean.getData().getInfo().getOut_trade_no(), "1", bean.getData().getInfo().getBody(), "http://api.clinic.example/wechat/demand-notify");
                                                }else {
                                                    showMessage("下单失败");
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
                            });
                            View view4 = findViewById(R.id.activity_release_requirement);
                            getSex.showAtLocation(view4, Gravity.BOTTOM, 0, 0);
                        }

                    }else {
                        showMessage("请填写完整信息");
                    }
                }else {
                    // Edit mode: a FillingMoney of "0" means the form is saved through the update
                    // request. Any other value makes the button only pay the top-up for xid
                    // through the pay window.
                    if(bean.getData().getInfo().getFillingMoney().equals("0")){
                        Log.e("asdasdsadasd",""+baseImgs.size());
                        // An update requires name, age, both part fields and at least one picture.
                        // Sex and city come from the loaded or newly picked values.
                        if(name.getText().toString().length()>0&&age.getText().toString().length()>0&&zxBuwei.getText().toString().length()>0&&buweiDesc.getText().toString().length()>0&&baseImgs.size()>0){
                            Map<String,Object>map = new HashMap<>();
                            map.put("user_id",uid);
                            map.put("xid",xid);
                            for(int i=0;i<baseImgs.size();i++){
                                map.put("pic["+i+"]",baseImgs.get(i));
                            }
                            map.put("name",name.getText().toString());
                            map.put("age",age.getText().toString());
                            map.put("sex",sexType);
                            map.put("part",zxBuwei.getText().toString());
                            map.put("part_desc",buweiDesc.getText().toString());
                            map.put("city",city.getText().toString()+",");
                            // The doctor is only sent when one was picked in this session;
                            // otherwise the key is left out of the request.
                            if(did.length()>0){
                                map.put("doctor",did);
                            }

                            XUtil.Post("http://api.clinic.example/demand/for-update", map, new Callback.CommonCallback<String>() {

                                @Override
                                public void onSuccess(String result) {
                                    Log.e("reqqqqqq",result);
                                    MsgBean msg = new Gson().fromJson(result, MsgBean.class);
                                    // On success, opens MyRequirementActivity and closes this
                                    // screen; otherwise shows the failure message and stays here.
                                    if(msg.getSuccess().equals("true")){
                                        showMessage("修改成功");
                                        startActivity(new Intent(ReleaseRequirementActivity.this, MyRequirementActivity.class));
                                        finish();
                                    }else {
                                        showMessage("修改失败");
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
                        }else {
                            showMessage("请填写完整信息");
                        }

                    }else {
                        ChoosePayWindow getSex = new ChoosePayWindow(this);
                        getSex.setBtnClick(new ChoosePayWindow.OnBtnClick() {
                            @Override
                            public void onClick(ChoosePayWindow.TYPE type) {
                                // Top-up: MAN posts pay_way "0" and opens UnionPay with the
                                // returned tn. WOMAN posts pay_way "1", stores "releaseid" and
                                // type 3, and goes through PayActivity.wxPay.
                                if(type== ChoosePayWindow.TYPE.MAN){
                                    Map<String,Object>map = new HashMap<>();
                                    map.put("user_id",uid);
                                    map.put("xid",xid);
                                    map.put("pay_way","0");
                                    XUtil.Post("http://api.clinic.example/demand/filling-Money", map, new Callback.CommonCallback<String>() {

                                        @Override
                                        public void onSuccess(String result) {
                                            Log.e("reqqqqqq",result);
                                            SendPayStateBean bean = new Gson().fromJson(result, SendPayStateBean.class);
                                            if(bean.getSuccess().equals("true")){
                                                doStartUnionPayPlugin(ReleaseRequirementActivity.this, bean.getData().getInfo().getTn(), "01");
                                            }else {
                                                showMessage("下单失败");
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
                                }else if(type==ChoosePayWindow.TYPE.WOMAN){
                                    Map<String,Object>map = new HashMap<>();
                                    map.put("user_id",uid);
                                    map.put("xid",xid);
                                    map.put("pay_way","1");
                                    XUtil.Post("http://api.clinic.example/demand/filling-Money", map, new Callback.CommonCallback<String>() {

                                        @Override
                                        public void onSuccess(String result) {
                                            Log.e("reqqqqqq",result);
                                            SendPayStateBean bean = new Gson().fromJson(result, SendPayStateBean.class);
                                            if(bean.getSuccess().equals("true")){
                                                /*微信支付*/
                                                SharedPreferences sharedPreferences = getSharedPreferences("releaseid", Context.MODE_PRIVATE);
                                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                                editor.clear();
                                                editor.commit();
                                                editor.putString("releaseid", bean.getData().getInfo().getOut_trade_no());
                                                editor.commit();
                                                SharedPreferences sharedPreferences1 = getSharedPreferences("type", Context.MODE_PRIVATE);
                                                SharedPreferences.Editor edit = sharedPreferences1.edit();
                                                edit.clear();
                                                edit.commit();
                                                edit.putInt("type", 3);
                                                edit.commit();
                                                App.addDestoryActivity(ReleaseRequirementActivity.this,"release");
                                                PayActivity payActivity = new PayActivity(ReleaseRequirementActivity.this);
                                                double i = Double.valueOf(bean.getData().getInfo().getTotal_fee())*100;
                                                int i1 = (int) i;
                                                payActivity.wxPay(bean.getData().getInfo().getOut_trade_no(), "1", bean.getData().getInfo().getBody(), "http://api.clinic.example/wechat/demand-notify");
                                            }else {
                                                showMessage("下单失败");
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
                        });
                        View view3 = findViewById(R.id.activity_release_requirement);
                        getSex.showAtLocation(view3, Gravity.BOTTOM, 0, 0);


                    }


                }
                break;

        }
    }

    void getImg(){
        // Boxing is run in single-image mode, and its result returns in onActivityResult under
        // SINGLE_IMG.
        BoxingConfig singleImgConfig= new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG);
        Boxing.of(singleImgConfig).withIntent(this, BoxingActivity.class).start(this, SINGLE_IMG);
    }

    @NeedsPermission({Manifest.permission.CAMERA})
    public void startCamera() {
        // A timestamped PNG path in the external cache dir gives each shot a new file. picPath
        // keeps that path for the REQUEST_CAMERA branch, because the camera writes to
        // EXTRA_OUTPUT.
        picPath = getExternalCacheDir() + File.separator + System.currentTimeMillis() + ".png";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Log.e("path",picPath);
        Uri uri = Uri.fromFile(new File(picPath));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Rationale dialog for CAMERA. The positive button calls proceed, which asks again; the
     * negative button calls cancel. It cannot be dismissed, so one of the two buttons must be
     * pressed.
     */
    @OnShowRationale(Manifest.permission.CAMERA)
    void showExplain(final PermissionRequest request){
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

    /**
     * Runs when CAMERA is refused this time; the camera is not started.
     */
    @OnPermissionDenied(Manifest.permission.CAMERA)
    void userDenied(){
        showMessage("用户拒绝权限");
    }

    /**
     * Runs when CAMERA was refused with "don't ask again", so the user is pointed to the system
     * settings.
     */
    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void neverShowDialog(){
        showMessage("没有相应的权限,请在设置中开启权限");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so the dispatcher can run startCamera or the denial handlers.
        ReleaseRequirementActivityPermissionsDispatcher.onRequestPermissionsResult(this,requestCode,grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch runs only on RESULT_OK, so a cancelled pick, crop or payment shows nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SINGLE_IMG) {
                final List<BaseMedia> medias = Boxing.getResult(data);
                // Single-image mode, so only the first result is used. Non-image media are
                // ignored.
                BaseMedia media = medias.get(0);
                if (media instanceof ImageMedia) {
                    String path = ((ImageMedia) media).getPath();
                    File file = new File(path);
                    Uri uri = Uri.fromFile(file);
                    zoomPhoto(uri);
                }
            }else if(requestCode == REQUEST_CAMERA){
                // Sends the photo the camera wrote to picPath into the same crop step used for
                // gallery picks.
                zoomPhoto(Uri.fromFile(new File(picPath)));
            }else if(requestCode ==REQ_CITY){
                // City result: shows the chosen city and sets cityType to "1", which unlocks the
                // doctor picker.
                String city1 = data.getStringExtra("city");
                city.setText(city1);
                cityType = "1";
            }else if(requestCode == 122){
                // Doctor result: the label comes in "content" and the id in "did".
                String doc= data.getStringExtra("content");
                did = data.getStringExtra("did");
                Log.e("did1",did);
                doctor.setText(doc);
                doctorType="1";
            }else if (requestCode == REQ_CUTTING){
                // Crop finished: the path is inserted before "xxx", then the image is reduced by
                // ImageUtil, re-encoded as a quality-100 JPEG and Base64-encoded with DEFAULT
                // flags, which wraps lines. Appending to baseImgs puts the string at the same
                // index as the inserted path.
                imgs.add(imgs.size()-1,cropUri.getPath());
                adapter.notifyDataSetChanged();
                xRecyclerView.scrollToPosition(imgs.size()-1);
                Bitmap bitmap = ImageUtil.lessenUriImage(cropUri.getPath(),100);
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100,outputStream);
                String base64 = Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
                baseImgs.add(base64);
                Log.e("base",base64);

            }else{
                // Any other request code is read as a UnionPay plugin result and shown as a
                // message.
                showMessage(unionPayMessage(data));
            }
        }

    }

    /**
     * 调用系统裁剪工具
     * @param uri 图片的uri路径
     */
    public void zoomPhoto(Uri uri) {
        // Square crop written to a new timestamped file, with an output side of screen width minus
        // 50 px; for example, 1080 px gives 1030 x 1030. Because return-data is false, the image
        // only comes back through cropUri, which the REQ_CUTTING branch reads.
        cropUri = Uri.fromFile(new File(getExternalCacheDir() + File.separator + System.currentTimeMillis() + "_crop.png"));
        int cropWidth = App.metrics.widthPixels - 50;
        int cropHeight = cropWidth;

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);    // 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX",cropWidth);  // 裁剪后输出图片的尺寸大小
        intent.putExtra("outputY",cropHeight);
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
        // Passes the external cache dir, where startCamera and zoomPhoto write their files, to
        // Fileutils.deleteFiles.
        Fileutils.deleteFiles(getExternalCacheDir());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a touch down outside the focused EditText, hides the soft keyboard and then lets the
        // touch go through normal dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View，一般情况下就是EditText
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 其他事件交给窗口分发，未处理时交给onTouchEvent
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        // Other events go to the window first and only reach onTouchEvent if the window did not
        // consume them.
        return onTouchEvent(ev);
    }
    /**
     * Returns true only when v is an EditText and the touch lies outside its window bounds, using
     * strict comparisons so an edge counts as outside. Example: a field at (40,200) sized 300x60
     * keeps the keyboard for 40<x<340 and 200<y<260.
     */
    public  boolean isShouldHideInput(View v, MotionEvent event) {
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
    /**
     * Opens a GET with a 3-second connect timeout and returns the body stream only for status 200;
     * any other status gives null. The connection is left open for the caller's decode to read.
     */
    public static InputStream getImageViewInputStream(String URL_PATH) throws IOException {
        URL url = new URL(URL_PATH);
        InputStream inputStream = null;
        HttpURLConnection httpURLConnection;
        if (url != null) {
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setConnectTimeout(3000);
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.setDoInput(true);
            if (httpURLConnection.getResponseCode() == 200) {
                inputStream = httpURLConnection.getInputStream();
            }

        }
        return inputStream;
    }
    /**
     * Compresses to a quality-100 JPEG and returns DEFAULT Base64. Any exception, including a null
     * bitmap, makes it return null.
     */
    public static String imgToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = null;
        try {
            out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            byte[] imgBytes = out.toByteArray();
            return Base64.encodeToString(imgBytes, Base64.DEFAULT);
        } catch (Exception e) {
            return null;
        } finally {
            try {
                out.flush();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Writes the picked date to the date label as year, then month plus one (DatePicker months are
     * zero-based), then day, followed by a space.
     */
    private DatePickerDialog.OnDateSetListener mdateListener =new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            if(String.valueOf(mMonth).length()<2){
                mMonth = Integer.valueOf("0"+String.valueOf(mMonth));
            }
            if(String.valueOf(mDay).length()<2){
                mDay = Integer.valueOf("0"+String.valueOf(mDay));
            }
            date.setText(new StringBuffer().append(mYear).append("-").append(mMonth+1).append("-").append(mDay).append(" "));
        }
    };

    // 通过银联工具类启动支付插件
    public static void doStartUnionPayPlugin(Activity activity, String tn, String mode) {
        // Passes tn and mode to UPPayAssistEx.startPayByJAR with null for the other three
        // arguments. Every caller here uses mode "01".
        UPPayAssistEx.startPayByJAR(activity, null, null, null, tn, mode);
    }

    // 银联支付插件返回的结果
    public static String unionPayMessage(Intent data) {
        // Compares pay_result case-insensitively: success, fail and cancel each map to a message,
        // and any other value gives an empty string.
        String str = data.getExtras().getString("pay_result");
        String msg = "";
        if (str.equalsIgnoreCase("success")) {
            msg = "支付成功！";
        } else if (str.equalsIgnoreCase("fail")) {
            msg = "支付失败！";
        } else if (str.equalsIgnoreCase("cancel")) {
            msg = "用户取消了支付";
        }
        return msg;
    }

    // 未支付的需求用银联支付：重新取得 tn 后启动支付插件
    public static void unionPayDemand(final Activity activity, String url, String xid) {
        // Posts xid with pay_way "2" to the given url. On a success of "true" it starts the
        // UnionPay plugin with the returned tn; otherwise it shows a toast on the given activity.
        Map<String, Object> map = new HashMap<>();
        map.put("xid", xid);
        map.put("pay_way", "2");
        XUtil.Post(url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                SendPayStateBean bean = new Gson().fromJson(result, SendPayStateBean.class);
                if (bean.getSuccess().equals("true")) {
                    doStartUnionPayPlugin(activity, bean.getData().getInfo().getTn(), "01");
                } else {
                    Toast.makeText(activity, "下单失败", Toast.LENGTH_SHORT).show();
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
