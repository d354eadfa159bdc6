/*
 * Shows a form for a cosmetic-surgery plan that a doctor fills in and publishes to the server, and
 * in detail mode first loads a stored plan into it. initView binds the fields and writes today's
 * date as the release time; initData uses those views, fetching the plan unless the intent's type
 * is "0" and copying the parsed FangAnBean into the fields, then wiring the confirm button to
 * validate each field and post the form. The appointment time comes from a DatePickerDialog opened
 * through showDialog and onCreateDialog and seeded from mYear, mMonth and mDay. dispatchTouchEvent
 * hides the soft keyboard when a touch lands outside the focused EditText.
 */
package com.sz.beautyforever_doctor.ui.activity.myWorkbench.center.detail.fangan;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.base.BaseActivity2;
import com.sz.beautyforever_doctor.ui.login.MsgBean;
import com.sz.beautyforever_doctor.util.XUtil;

import org.xutils.common.Callback;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * function:编辑模板
 */
public class FanganActivity extends BaseActivity2 {
    /**
     * Id passed to showDialog and matched in onCreateDialog; both must use this same value for the
     * picker to appear.
     */
    final int DATE_DIALOG = 1;
    /**
     * Set only by the detail reply; stays null in edit mode.
     */
    private FangAnBean bean;
    private EditText name;//操作医生
    private EditText method;//治疗方式
    private EditText xiaoguo;//治疗效果
    private EditText cailiao;//使用材料
    private EditText fuzhu;//辅助产品
    private EditText shuqian;//术前准备
    private EditText zhuyi;//注意事项
    private EditText shichang;//治疗时长
    private EditText mazui;//麻醉方式
    private EditText huli;//术后护理
    private EditText desc;//具体描述
    private TextView time;//预约时间
    private TextView fabutime;//发布时间
    private TextView sure;//确认发布

    /**
     * Date in Calendar terms, so mMonth is zero-based and every display adds one; these start at
     * today and seed the picker.
     */
    int mYear;
    int mMonth;
    int mDay;
    /**
     * xid comes from the launching intent and did from shared preferences; initData replaces these
     * empty defaults.
     */
    private String xid = "";
    private String did = "";
    private String type = "";

    @Override
    public int setLayout() {
        return R.layout.activity_fangan;
    }

    @Override
    public void initView() {
        initTitle();
        name = (EditText) findView(R.id.et_caozuo_doc);
        method = (EditText) findView(R.id.et_cure_method);
        xiaoguo = (EditText) findView(R.id.et_cure_result);
        cailiao = (EditText) findView(R.id.et_use_material);
        fuzhu = (EditText) findView(R.id.et_fuzhu_pro);
        shuqian = (EditText) findView(R.id.et_before_ready);
        zhuyi = (EditText) findView(R.id.et_notice);
        shichang = (EditText) findView(R.id.et_cure_long);
        mazui = (EditText) findView(R.id.et_mazui_method);
        huli = (EditText) findView(R.id.et_after_huli);
        desc = (EditText) findView(R.id.et_spec_desc);
        time = (TextView) findView(R.id.et_yuyue_time);
        // The appointment time is a TextView, not an input field, so it changes only through the
        // date picker.
        time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(DATE_DIALOG);
            }
        });
        fabutime = (TextView) findView(R.id.et_fabu_time);
        sure = (TextView) findView(R.id.et_sure_method);
        // Today's date seeds the picker and fills the release time, e.g. March from Calendar is
        // index 2 and shows as 3, with no zero padding.
        Calendar ca = Calendar.getInstance();
        mYear = ca.get(Calendar.YEAR);
        mMonth = ca.get(Calendar.MONTH);
        mDay = ca.get(Calendar.DAY_OF_MONTH);
        fabutime.setText(String.valueOf(mYear) + "-" + String.valueOf(mMonth + 1) + "-" + String.valueOf(mDay));
    }

    @Override
    public void initData() {
        //判断是否查看详情   0为编辑模板  其他为查看详情
        type = getIntent().getStringExtra("type");
        // Preference file and key are both "did"; an empty string is used when nothing is stored.
        did = getSharedPreferences("did", MODE_PRIVATE).getString("did", "");
        xid = getIntent().getStringExtra("xid");
        // Any type other than "0" is detail mode: the stored plan is fetched into the same fields,
        // which stay editable, so confirm can publish it again.
        if (!type.equals("0")) {//判断 为详情的时候
            //详情
            Map<String, Object> map1 = new HashMap<>();
            map1.put("did", did);
            map1.put("xid", xid);
            // Asynchronous; the form keeps its initial state until onSuccess fills it, and the
            // error and cancel callbacks leave it unchanged.
            XUtil.Post("http://api.example/doctor/strategy-view", map1, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    bean = new Gson().fromJson(result, FangAnBean.class);
                    // Filling the time replaces the placeholder that the confirm check looks for,
                    // and the black colour matches what a picked date gets.
                    time.setText(bean.getData().getInfo().getCureTime());
                    time.setTextColor(Color.BLACK);
                    name.setText(bean.getData().getInfo().getCureDoctor());
                    method.setText(bean.getData().getInfo().getCureWay());
                    xiaoguo.setText(bean.getData().getInfo().getCureEffect());
                    cailiao.setText(bean.getData().getInfo().getCureMaterial());
                    fuzhu.setText(bean.getData().getInfo().getCureAssist());
                    shuqian.setText(bean.getData().getInfo().getCureBeforeSurgery());
                    zhuyi.setText(bean.getData().getInfo().getCureBeforeNotice());
                    shichang.setText(bean.getData().getInfo().getCureNeedTime());
                    mazui.setText(bean.getData().getInfo().getCureAnesthetization());
                    huli.setText(bean.getData().getInfo().getCureAfterNurse());
                    desc.setText(bean.getData().getInfo().getDescription());
                    // The server's release time overwrites today's date set in initView.
                    fabutime.setText(bean.getData().getInfo().getReleaseTime());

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
        // Wired in both modes right after the detail request starts, not after it completes, so
        // confirm can run before the fields are filled.
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The time view still holding its placeholder text means no date was chosen;
                // checks run in form order and report only the first gap.
                if (time.getText().toString().equals("请选择时间")){
                    showMessage("请选择时间");
                }else if (name.getText().length() < 1) {
                    showMessage("请输入姓名");
                } else if (method.getText().length() < 1) {
                    showMessage("请填写治疗方式");
                } else if (xiaoguo.getText().length() < 1) {
                    showMessage("请填写效果");
                } else if (cailiao.getText().length() < 1) {
                    showMessage("请填写使用材料");
                } else if (fuzhu.getText().length() < 1) {
                    showMessage("请填写辅助产品");
                } else if (shuqian.getText().length() < 1) {
                    showMessage("请填写术前准备");
                } else if (zhuyi.getText().length() < 1) {
                    showMessage("请填写注意事项");
                } else if (shichang.getText().length() < 1) {
                    showMessage("请填写治疗时长");
                } else if (mazui.getText().length() < 1) {
                    showMessage("请填写麻醉方式");
                } else if (huli.getText().length() < 1) {
                    showMessage("请填写术后护理");
                } else if (desc.getText().length() < 1) {
                    showMessage("请填写具体描述");
                } else {
                    //提交请求
                    Map<String, Object> map = new HashMap<>();
                    // Keys equal InfoBean's field names, so a plan read back through the detail
                    // request fills the same fields.
                    map.put("did", did);
                    map.put("xid", xid);
                    map.put("cureTime", time.getText().toString());
                    map.put("cureDoctor", name.getText().toString());
                    map.put("cureWay", method.getText().toString());
                    map.put("cureEffect", xiaoguo.getText().toString());
                    map.put("cureMaterial", cailiao.getText().toString());
                    map.put("cureAssist", fuzhu.getText().toString());
                    map.put("cureBeforeSurgery", shuqian.getText().toString());
                    map.put("cureBeforeNotice", zhuyi.getText().toString());
                    map.put("cureNeedTime", shichang.getText().toString());
                    map.put("cureAnesthetization", mazui.getText().toString());
                    // The form has no inputs for after-care notice or price, so both go out empty;
                    // care text travels as cureAfterNurse.
                    map.put("cureAfterNotice", "");
                    map.put("curePrice", "");
                    map.put("description", desc.getText().toString());
                    // Release time is the date shown: today, unless a detail reply replaced it.
                    map.put("releaseTime", fabutime.getText().toString());
                    map.put("cureAfterNurse", huli.getText().toString());
                    XUtil.Post("http://api.example/doctor/release-strategy", map, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            Log.e("ressssssss",result);
                            // Success is text compared with "true"; any other value leaves the
                            // screen open with no message.
                            MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                            if (msgBean.getSuccess().equals("true")) {
                                showMessage("提交成功");
                                // The screen closes only after a confirmed success, so input
                                // survives a failed attempt.
                                finish();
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
            }
        });
    }

    /**
     * On finger-down, hides the keyboard when the touch falls outside the focused EditText and
     * then dispatches normally; other actions go to the window and fall back to onTouchEvent when
     * nothing there consumes them.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //按下时若点击位置不在当前输入框内则隐藏软键盘
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //获取当前具有焦点的view
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // v is non-null here because isShouldHideInput returns true only for a
                    // non-null EditText.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            // Down events always continue through normal dispatch, so the tapped view still gets
            // the touch after the keyboard hides.
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            // Matches Activity's default dispatch for non-down events, which make no
            // onUserInteraction call.
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when v is an EditText and the touch lies outside its bounds; null views,
     * other view types and touches inside give false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            // Bounds are in window coordinates, matching the event's X and Y, e.g. a field at
            // (20,300) sized 600x80 spans x 20 to 620 and y 300 to 380.
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Comparisons are strict, so a touch exactly on an edge, such as x=620 above, counts
            // as outside and hides the keyboard.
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
     * Only DATE_DIALOG yields a dialog; any other id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        DatePickerDialog dialog = null;
        switch (id) {
            case DATE_DIALOG:
                // The picker opens on the stored date, which is today until one is chosen.
                dialog = new DatePickerDialog(this, mdateListener, mYear, mMonth, mDay);
                break;
        }
        return dialog;
    }
    /**
     * Writes the chosen date back to mYear, mMonth and mDay and shows it as year-month-day with a
     * one-based month and a trailing space, e.g. monthOfYear 8 and day 7 show as -9-7.
     */
    private DatePickerDialog.OnDateSetListener mdateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            if (String.valueOf(mMonth).length() < 2) {
                int i = Integer.valueOf("0" + String.valueOf(mMonth));
                mMonth = i;
            }
            if (String.valueOf(mDay).length() < 2) {
                int i = Integer.valueOf("0" + String.valueOf(mDay));
                mDay = i;
            }
            time.setText(new StringBuffer().append(mYear).append("-").append(mMonth + 1).append("-").append(mDay).append(" "));
            // Black is also the colour the detail reply sets, marking a real value rather than the
            // placeholder.
            time.setTextColor(Color.BLACK);
        }
    };

    /**
     * Binds the back area to finish() and sets the title text.
     */
    private void initTitle() {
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
        title.setText("整形方案");

        // The intent's "title" extra overrides the default title only when it is non-empty.
        String t = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(t)) {
            title.setText(t);
        }
    }
}
