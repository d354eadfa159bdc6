/*
 * Shows server-provided HTML text in a WebView. initData posts the "type" extra, with class fixed
 * to "0", to the address passed in the "url" extra. It then renders data.info.content from the
 * JSON reply. Errors and cancels are ignored, so a failed request leaves the page blank.
 */
package com.sz.beautyforever_doctor.ui.login;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.base.BaseActivity2;
import com.sz.beautyforever_doctor.util.XUtil;

import org.xutils.common.Callback;

import java.util.HashMap;
import java.util.Map;

public class WebActivity extends BaseActivity2 {
    private WebView webView;
    private String url;
    private WebBean bean;

    @Override
    public int setLayout() {
        return R.layout.activity_web;
    }

    @Override
    public void initView() {
        initTitle();
        webView = (WebView) findView(R.id.webview);
    }


    @Override
    public void initData() {
        url = getIntent().getStringExtra("url");
        Map<String, Object> map1 = new HashMap<>();
        map1.put("type", getIntent().getStringExtra("type"));
        // class is always sent as "0" here, whatever the caller puts in the intent.
        map1.put("class", "0");
        XUtil.Post(url, map1, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                bean = new Gson().fromJson(s, WebBean.class);
                String con = bean.getData().getInfo().getContent();
                // The content string is loaded as text/html in UTF-8 with a null base URL, so
                // relative links and images in it have no base to resolve against.
                webView.getSettings().setDefaultTextEncodingName("utf-8");
                webView.loadDataWithBaseURL(null, con, "text/html", "UTF-8", null);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * The back row closes the screen; the title changes only when the intent carries a non-empty
     * "title" extra, otherwise the layout's own text stays.
     */
    private void initTitle() {
        RelativeLayout mRlBack = (RelativeLayout) findViewById(R.id.rl_back);
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setImageResource(R.mipmap.img_back);
        mRlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.title);
        String s = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(s)) {
            title.setText(s);
        }
    }
}
