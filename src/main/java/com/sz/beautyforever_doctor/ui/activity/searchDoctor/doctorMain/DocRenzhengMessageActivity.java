/*
 * Shows remote images, passed as URLs in the "imgs" extra, as a vertical stack of fixed-height
 * ImageViews under a title bar with a back button. initView finds the container, then initData
 * adds one ImageView per URL and loads each through NetTool. When the "title" extra is non-empty,
 * it replaces the default title text.
 */
package com.sz.beautyforever_doctor.ui.activity.searchDoctor.doctorMain;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.base.BaseActivity2;
import com.sz.beautyforever_doctor.net.NetTool;
import com.sz.beautyforever_doctor.util.HardwareUtils;

import java.util.ArrayList;

public class DocRenzhengMessageActivity extends BaseActivity2 {
    private ArrayList<String> imgs = new ArrayList<>();
    private LinearLayout linearLayout;

    @Override
    public int setLayout() {
        return R.layout.activity_doc_renzheng_message;
    }

    @Override
    public void initView() {
        initTitle();
        linearLayout = (LinearLayout) findView(R.id.ll_message_img);
    }

    @Override
    public void initData() {
        // The caller must supply the "imgs" extra, because a missing extra yields null and addAll
        // throws on null.
        imgs.addAll(getIntent().getStringArrayListExtra("imgs"));
        // Each image gets this fixed height, truncated to whole pixels, and the full container
        // width; FIT_XY stretches the picture to fill that box.
        int width_d = (int) getResources().getDimension(R.dimen.x800);
        // 10dp converted to pixels and used as padding on every side of each image.
        int text = HardwareUtils.dip2px(this, 10);
        for (int i = 0; i < imgs.size(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, width_d);
            imageView.setLayoutParams(layoutParams);
            imageView.setPadding(text, text, text, text);
            new NetTool().getImgNet(imgs.get(i), imageView, false);
            linearLayout.addView(imageView);
        }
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
        title.setText("认证信息");
        String title_name = getIntent().getStringExtra("title");
        // An empty or missing title leaves the default text set above.
        if (!TextUtils.isEmpty(title_name)) {
            title.setText(title_name);
        }

    }
}
