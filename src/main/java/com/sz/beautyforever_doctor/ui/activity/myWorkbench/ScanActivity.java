/*
 * Shows an invitation-code screen whose only content is a MyDialog built with the stored doctor
 * id. initView sets up the title bar. initData then reads the id, shows the dialog and ties its
 * dismissal to finishing the activity, so closing the dialog also closes the screen.
 */
package com.sz.beautyforever_doctor.ui.activity.myWorkbench;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.base.BaseActivity2;
import com.sz.beautyforever_doctor.util.HardwareUtils;

public class ScanActivity extends BaseActivity2 {


    /**
     * Doctor id from the "did" preferences file, handed to MyDialog in initData.
     */
    private String uid = "";

    @Override
    public int setLayout() {
        return R.layout.activity_scan;
    }

    @Override
    public void initView() {
        initTitle();
    }

    @Override
    public void initData() {
        uid = getSharedPreferences("did", MODE_PRIVATE).getString("did", "");

        // The dialog gets this activity as its context and the MyDialog style; touching outside it
        // cancels it, which also dismisses it.
        final Dialog dialog = new MyDialog(ScanActivity.this, R.style.MyDialog, uid);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // Registered after show(); any later dismissal, whether by an outside touch or otherwise,
        // finishes the activity and returns to the previous screen.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
    }

    private void initTitle() {
        /**
         * 返回键
         */
        RelativeLayout back = (RelativeLayout) findViewById(R.id.rl_back);
        ImageView back_photo = (ImageView) findViewById(R.id.back);
        back_photo.setImageResource(R.mipmap.img_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        /**
         * 标题
         */
        TextView title = (TextView) findViewById(R.id.title);
        LinearLayout right = (LinearLayout) findViewById(R.id.right);
        TextView tv = new TextView(this);
        tv.setTextSize(5);
        int dp = HardwareUtils.dip2px(this, 10);
        tv.setPadding(0, 0, dp, 0);
        tv.setText("");
        tv.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        right.addView(tv);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Default title "邀请码" (invitation code), replaced only by a non-empty "title" extra.
        title.setText("邀请码");
        String tit = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(tit)) {
            title.setText(tit);
        }
    }

}
