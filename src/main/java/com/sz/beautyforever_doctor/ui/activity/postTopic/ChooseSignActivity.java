package com.sz.beautyforever_doctor.ui.activity.postTopic;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.base.BaseActivity2;
import com.sz.beautyforever_doctor.listviewholder.DataAdapter;
import com.sz.beautyforever_doctor.ui.activity.play.TagBean;
import com.sz.beautyforever_doctor.util.XUtil;
import com.zhy.view.flowlayout.FlowLayout;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseSignActivity extends BaseActivity2 {

    private RecyclerView recyclerView;
    private TopicSignAdapter baikeRecyAdapter;
    private LinearLayout llSon;
    private TextView son;
    private FlowLayout flowLayout;
    private ListView listView;
    private DataAdapter adapter;
    /**
     * Static so TopicSignAdapter can read and change the current choice without a reference to
     * this activity; these fields outlive any single instance of it.
     */
    public static String sign = "";
    public static String tag="";
    private TagBean bean;

    @Override
    public int setLayout() {
        return R.layout.activity_choose_sign;
    }

    @Override
    public void initView() {
        initTitle();
        flowLayout = (FlowLayout) findViewById(R.id.container);



    }

    @Override
    public void initData() {
        // Cleared on every load so that a selection left from an earlier visit is not carried into
        // this one.
        sign = "";
        tag = "";
        Map<String, Object> map = new HashMap<>();
        map.put("type", "医疗美容");
        // Only onSuccess does any work; on error or cancellation the flow layout stays empty and
        // nothing is reported to the user.
        XUtil.Post("http://backend.example/card/get-card-tag", map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Kept in a field because getData and the chip click handlers read it after this
                // callback returns.
                bean = new Gson().fromJson(result, TagBean.class);
                List<String> list = new ArrayList<>();
                for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                    list.add(bean.getData().getInfo().get(i).getName());
                }

               // getData adds chips to flowLayout, which initView assigns, so that view must
               // already be set when the response arrives.
               getData();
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
        title.setText("选择标签");

        // A non-empty "title" extra replaces the default heading; a missing or empty extra keeps
        // the default.
        String stringExtra = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(stringExtra)) {
            title.setText(stringExtra);
        }
    }





    private void getData() {

        for (int i = 0; i < bean.getData().getInfo().size(); i++) {
            // Inflated with flowLayout as parent but not attached, so the chip gets the
            // container's layout params and is added explicitly below.
            final TextView tv = (TextView) getLayoutInflater().inflate(R.layout.layout_goods_tag_tv, flowLayout, false);
            tv.setText(bean.getData().getInfo().get(i).getName());
            tv.setPadding(20, 12, 20, 12);
            // The loop index is copied to a final local so the anonymous listener captures the
            // value for this chip.
            final int finalI1 = i;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("sign", bean.getData().getInfo().get(finalI1).getName());
                    mIntent.putExtra("tag", bean.getData().getInfo().get(finalI1).getTagCardId());
                    // The caller receives the tag's display name under "sign" and its card id
                    // under "tag".
                    setResult(RESULT_OK, mIntent);
                    finish();

                }
            });
            flowLayout.addView(tv);
        }
    }

}
