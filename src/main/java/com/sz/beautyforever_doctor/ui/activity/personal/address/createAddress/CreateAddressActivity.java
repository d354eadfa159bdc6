/*
 * Form screen for entering or editing a delivery contact (name, phone, region and detail) and
 * sending it to the address service. The "type" intent extra picks one mode for the whole screen.
 * Mode 1 pre-fills the form from extras and posts an update; modes 2, 3, 4 and 8 post a create.
 * After a successful response, each mode either reopens MyAddressActivity or hands the entered
 * contact back to the caller as an activity result. The region comes from SelectAddress through
 * onActivityResult, while the other fields are typed in directly.
 */
package com.sz.beautyforever_doctor.ui.activity.personal.address.createAddress;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sz.beautyforever_doctor.App;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.base.BaseActivity2;
import com.sz.beautyforever_doctor.ui.activity.personal.address.MyAddressActivity;
import com.sz.beautyforever_doctor.util.HardwareUtils;
import com.sz.beautyforever_doctor.util.XUtil;

import org.xutils.common.Callback;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CreateAddressActivity extends BaseActivity2 {
    private EditText name;
    private EditText phone;
    /**
     * Free-text detail part of the address, sent as "detail" and appended after the region when a
     * contact is returned to the caller.
     */
    private EditText menpai;
    /**
     * Shows the picked region, which is sent as "city"; the literal text 请选择收货地址 is treated as no
     * region chosen yet.
     */
    private TextView addressTV;
    private RelativeLayout address;
    /**
     * Read from the "did" preference file and sent as user_id; it stays null if that key was never
     * stored, and the null is put into the request map unchanged.
     */
    private String uid;
    /**
     * Mode selector read from the intent; the save click handler, the back button and
     * onBackPressed all branch on it when they run, not when their listeners are installed.
     */
    private String type;

    /**
     * Id of the address being edited, set only in mode 1 and sent as "did" so the update call
     * knows which record to change.
     */
    private String did;

    private String loc;
    /**
     * Result code 2, not RESULT_OK, returned to the caller in mode 3 on both save and cancel, so
     * that caller has to test for 2.
     */
    private int resultCode=2;

    @Override
    public int setLayout() {
        return R.layout.activity_create_address;
    }

    @Override
    public void initView() {
        initTitle();
        name = (EditText) findView(R.id.et_name);
        phone = (EditText) findView(R.id.et_phone);
        menpai = (EditText) findView(R.id.et_menpai);
        addressTV = (TextView) findView(R.id.address_tv);
        address = (RelativeLayout) findView(R.id.rl_choose_address);
        address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 111 is the one onActivityResult checks before copying the picked
                // region into addressTV.
                startActivityForResult(new Intent(CreateAddressActivity.this, SelectAddress.class).putExtra("type", "1"), 111);
            }
        });
    }

    @Override
    public void initData() {
        uid = getSharedPreferences("did", MODE_PRIVATE).getString("did", null);
        type = getIntent().getStringExtra("type");
        // The caller must supply a "type" extra, because equals is called on it here without a
        // null check.
        if (type.equals("1")) {
            name.setText(getIntent().getStringExtra("name"));
            phone.setText(getIntent().getStringExtra("phone"));
            menpai.setText(getIntent().getStringExtra("menpai"));
            did = getIntent().getStringExtra("did");
            // Edit mode: the form starts with the stored values and did is kept for the update
            // request; the other modes start with an empty form.
            addressTV.setText(getIntent().getStringExtra("address"));
        }
    }

    /**
     * title初始化
     */
    private void initTitle() {
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rl_back);
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setImageResource(R.mipmap.img_back);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mode 3 reports a cancel with empty name, phone and address strings under result
                // code 2, the same as onBackPressed, so the caller gets a result however the
                // screen is left.
                if (type.equals("3")) {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("name","");
                    mIntent.putExtra("phone","");
                    mIntent.putExtra("address","");
                    setResult(resultCode, mIntent);
                }
                finish();
            }
        });
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.right);
        // The save action is created in code and added to the title bar's right container, 10 dp
        // from the right edge, in 13 sp text in the primary colour.
        TextView textView = new TextView(this);
        int dip2px = HardwareUtils.dip2px(this, 10);
        textView.setPadding(0, 0, dip2px, 0);
        textView.setText("保存");
        textView.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        linearLayout.addView(textView);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only modes 1, 2, 3, 4 and 8 have a branch; with any other type, tapping save
                // does nothing.
                if (type.equals("2")) {
                    // A create needs a valid mobile number, a non-empty name and detail, and a
                    // picked region; if any is missing, the else-if chain below shows one message
                    // for the first failing check in that order.
                    if (isMobileNo(phone.getText().toString()) && name.getText().toString().length() > 0 && menpai.getText().toString().length() > 0 && !addressTV.getText().toString().equals("请选择收货地址")) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("user_id", uid);
                        // Every branch sends "type" as "2", whatever the screen mode is.
                        map.put("type", "2");
                        map.put("name", name.getText().toString());
                        map.put("phone", phone.getText().toString());
                        map.put("city", addressTV.getText().toString());
                        map.put("detail", menpai.getText().toString());
                        XUtil.Post("https://address-api.example/address/create", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                CreateAddressBean createAddressBean = new Gson().fromJson(result, CreateAddressBean.class);
                                // Only a success value of exactly "true" leads on; any other
                                // response, and onError, leave the form open with no message.
                                if (createAddressBean.getSuccess().equals("true")) {
                                    // This call runs before MyAddressActivity is started again
                                    // with type "1".
                                    App.destoryActivity("myAddress");
                                    showMessage("添加成功");

                                    startActivity(new Intent(CreateAddressActivity.this, MyAddressActivity.class).putExtra("type", "1"));
                                    finish();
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
                    } else if (!isMobileNo(phone.getText().toString())) {
                        // Example: "12812345678" fails here because its second digit is not 3, 5,
                        // 7 or 8, so the name and detail checks are not reached.
                        showMessage("手机号码格式不正确");
                    } else if (name.getText().toString().length() < 1) {
                        showMessage("姓名不能为空");
                    } else if (menpai.getText().toString().length() < 1) {
                        showMessage("地址不能为空");
                    } else  if (addressTV.getText().toString().equals("请选择收货地址")){
                        showMessage("请选择收获地址");
                    }
                } else if (type.equals("1")) {
                    // Unlike the create branches, this condition does not check the region text,
                    // so a pre-filled region is sent as it is.
                    if (isMobileNo(phone.getText().toString()) && name.getText().toString().length() > 0 && menpai.getText().toString().length() > 0) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("user_id", uid);
                        map.put("type", "2");
                        map.put("name", name.getText().toString());
                        map.put("phone", phone.getText().toString());
                        map.put("city", addressTV.getText().toString());
                        map.put("detail", menpai.getText().toString());
                        // did ties this request to the record passed in when the screen was opened
                        // in mode 1.
                        map.put("did", did);
                        XUtil.Post("https://address-api.example/address/for-update", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                CreateAddressBean createAddressBean = new Gson().fromJson(result, CreateAddressBean.class);
                                if (createAddressBean.getSuccess().equals("true")) {
                                    App.destoryActivity("myAddress");
                                    showMessage("修改成功");
                                    startActivity(new Intent(CreateAddressActivity.this, MyAddressActivity.class).putExtra("type", "1"));
                                    finish();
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
                    } else if (!isMobileNo(phone.getText().toString())) {
                        showMessage("手机号码格式不正确");
                    } else if (name.getText().toString().length() < 1) {
                        showMessage("姓名不能为空");
                    } else if (menpai.getText().toString().length() < 1) {
                        showMessage("地址不能为空");
                    } else  if (addressTV.getText().toString().equals("请选择收货地址")){
                        showMessage("请选择收获地址");
                    }
                } else if (type.equals("3")) {
                    // Mode 3 creates the address like mode 2 but returns the contact to the caller
                    // instead of opening the address list.
                    if (isMobileNo(phone.getText().toString()) && name.getText().toString().length() > 0 && menpai.getText().toString().length() > 0 && !addressTV.getText().toString().equals("请选择收货地址")) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("user_id", uid);
                        map.put("type", "2");
                        map.put("name", name.getText().toString());
                        map.put("phone", phone.getText().toString());
                        map.put("city", addressTV.getText().toString());
                        map.put("detail", menpai.getText().toString());
                        XUtil.Post("https://address-api.example/address/create", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                CreateAddressBean createAddressBean = new Gson().fromJson(result, CreateAddressBean.class);
                                if (createAddressBean.getSuccess().equals("true")) {
                                    App.destoryActivity("myAddress");
                                    showMessage("添加成功");

                                    Intent mIntent = new Intent();
                                    mIntent.putExtra("name",name.getText().toString());
                                    mIntent.putExtra("phone",phone.getText().toString());
                                    // The returned address joins region and detail with no
                                    // separator: region "R" and detail "D" give "RD".
                                    mIntent.putExtra("address",addressTV.getText().toString()+menpai.getText().toString());
                                    // The field resultCode (2) is used here, matching the cancel
                                    // paths for mode 3.
                                    setResult(resultCode, mIntent);

                                    finish();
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
                    } else if (!isMobileNo(phone.getText().toString())) {
                        showMessage("手机号码格式不正确");
                    } else if (name.getText().toString().length() < 1) {
                        showMessage("姓名不能为空");
                    } else if (menpai.getText().toString().length() < 1) {
                        showMessage("地址不能为空");
                    } else  if (addressTV.getText().toString().equals("请选择收货地址")){
                        showMessage("请选择收获地址");
                    }
                } else if (type.equals("4")) {
                    if (isMobileNo(phone.getText().toString()) && name.getText().toString().length() > 0 && menpai.getText().toString().length() > 0 && !addressTV.getText().toString().equals("请选择收货地址")) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("user_id", uid);
                        map.put("type", "2");
                        map.put("name", name.getText().toString());
                        map.put("phone", phone.getText().toString());
                        map.put("city", addressTV.getText().toString());
                        map.put("detail", menpai.getText().toString());
                        XUtil.Post("https://address-api.example/address/create", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                CreateAddressBean createAddressBean = new Gson().fromJson(result, CreateAddressBean.class);
                                if (createAddressBean.getSuccess().equals("true")) {
                                    App.destoryActivity("myAddress");
                                    showMessage("添加成功");

                                    // Mode 4 differs from mode 2 only in opening the address list
                                    // with type "0" instead of "1".
                                    startActivity(new Intent(CreateAddressActivity.this, MyAddressActivity.class).putExtra("type", "0"));
                                    finish();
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
                    } else if (!isMobileNo(phone.getText().toString())) {
                        showMessage("手机号码格式不正确");
                    } else if (name.getText().toString().length() < 1) {
                        showMessage("姓名不能为空");
                    } else if (menpai.getText().toString().length() < 1) {
                        showMessage("地址不能为空");
                    } else  if (addressTV.getText().toString().equals("请选择收货地址")){
                        showMessage("请选择收获地址");
                    }
                } else if(type.equals("8")){
                    // Mode 8 returns the same extras as mode 3, but under RESULT_OK and with no
                    // cancel result on back.
                    if (isMobileNo(phone.getText().toString()) && name.getText().toString().length() > 0 && menpai.getText().toString().length() > 0 && !addressTV.getText().toString().equals("请选择收货地址")) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("user_id", uid);
                        map.put("type", "2");
                        map.put("name", name.getText().toString());
                        map.put("phone", phone.getText().toString());
                        map.put("city", addressTV.getText().toString());
                        map.put("detail", menpai.getText().toString());
                        XUtil.Post("https://address-api.example/address/create", map, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                CreateAddressBean createAddressBean = new Gson().fromJson(result, CreateAddressBean.class);
                                if (createAddressBean.getSuccess().equals("true")) {
                                    App.destoryActivity("myAddress");
                                    showMessage("添加成功");

                                    Intent mIntent = new Intent();
                                    mIntent.putExtra("name",name.getText().toString());
                                    mIntent.putExtra("phone",phone.getText().toString());
                                    mIntent.putExtra("address",addressTV.getText().toString()+menpai.getText().toString());
                                    setResult(RESULT_OK, mIntent);

                                    finish();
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
                    } else if (!isMobileNo(phone.getText().toString())) {
                        showMessage("手机号码格式不正确");
                    } else if (name.getText().toString().length() < 1) {
                        showMessage("姓名不能为空");
                    } else if (menpai.getText().toString().length() < 1) {
                        showMessage("地址不能为空");
                    } else  if (addressTV.getText().toString().equals("请选择收货地址")){
                        showMessage("请选择收获地址");
                    }
                }
            }
        });

        TextView title = (TextView) findViewById(R.id.title);
        // An optional "title" extra replaces the layout's title; a null or empty value keeps the
        // default.
        String t = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(t))
            title.setText(t);
    }

    /**
     * 验证手机格式
     */
    public static boolean isMobileNo(String mobiles) {
        // 第1位为1，第2位为3、5、7、8中的一个，后面是9位0～9的数字
        String telRegex = "^[1][3578][0-9]{9}$";
        // The pattern is compiled on each call, and matches() tests the whole string:
        // "13812345678" is true, "1381234567" (10 digits) is false and "" is false. The argument
        // must not be null.
        Pattern p = Pattern.compile(telRegex);
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This resultCode is the method parameter, which hides the field of the same name, so it
        // is the picker's code that is compared with RESULT_OK.
        if (resultCode == RESULT_OK) {
            if (requestCode == 111) {
                // Only the region text is taken from the picker; the typed detail field is left as
                // it was.
                String address = data.getStringExtra("address");
                addressTV.setText(address);
                addressTV.setTextColor(Color.BLACK);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // System back follows the same rule as the title-bar back button: mode 3 returns empty
        // values under result code 2 before finishing.
        if (type.equals("3")) {
            Intent mIntent = new Intent();
            mIntent.putExtra("name","");
            mIntent.putExtra("phone","");
            mIntent.putExtra("address","");
            setResult(resultCode, mIntent);
        }
        finish();
    }
}
