/*
 * Displays a fixed points-rules page whose only set-up is a title bar with a back button.
 */
package com.sz.beautyforever_doctor.ui.activity.myIntegral;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.base.BaseActivity2;

/**
 * 积分规则详情
 */

public class PointRuleActivity extends BaseActivity2 {
    @Override
    public int setLayout() {
        return R.layout.activity_point_rule;
    }

    @Override
    public void initView() {
        initTitle();
    }

    @Override
    public void initData() {
        
    }

    /**
     * Back closes the screen; the title defaults to the rules title unless the launching Intent
     * passes a non-empty "title" extra, which replaces it.
     */
    private void initTitle() {
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rl_back);
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setImageResource(R.mipmap.img_back);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("积分规则");

        String title1 = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title1)) {
            title.setText(title1);
        }
    }
}
