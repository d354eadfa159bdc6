/*
 * Shows a list of doctors for the hospital id passed in the "hid" extra and returns the one the
 * user picks. initData posts that id, parses the reply into NoteDocBean and, on success, hands it
 * to a NoteDocAdapter. A tap on a row finishes the activity with RESULT_OK and the doctor's "name"
 * and "did" extras. The "title" extra, when non-empty, replaces the default title.
 */
package com.sz.beautyforever_doctor.ui.myNote;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.adapter.viewholder.XListOnItemClickListener;
import com.sz.beautyforever_doctor.base.BaseActivity2;
import com.sz.beautyforever_doctor.util.XUtil;

import org.xutils.common.Callback;

import java.util.HashMap;
import java.util.Map;

/**
 * 医美记医生
 */

public class NoteDocActivity extends BaseActivity2 {
    private String hid;
    private XRecyclerView xRecyclerView;
    private XListOnItemClickListener xListOnItemClickListener;
    private NoteDocAdapter adapter;
    private NoteDocBean bean;

    @Override
    public int setLayout() {
        return R.layout.activity_note_doctor;
    }

    @Override
    public void initView() {
        initTitle();
        xRecyclerView = (XRecyclerView) findView(R.id.note_doc_recy);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(manager);
    }

    private void initTitle() {
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rl_back);
        ImageView iv = (ImageView) findViewById(R.id.back);
        iv.setImageResource(R.mipmap.img_back);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("选择医生");
        String mTitle = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(mTitle)) {
            title.setText(mTitle);
        }
    }

    @Override
    public void initData() {
        // Sent as the only request parameter; if the extra is absent, the map carries a null value
        // for "hid".
        hid = getIntent().getStringExtra("hid");

        xListOnItemClickListener = new XListOnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                Intent mIntent = new Intent();
                // pos indexes the same info list the adapter bound, so row n returns the name and
                // did of entry n.
                mIntent.putExtra("name", bean.getData().getInfo().get(pos).getName());
                mIntent.putExtra("did", bean.getData().getInfo().get(pos).getDid());
                setResult(RESULT_OK, mIntent);
                NoteDocActivity.this.finish();
            }
        };

        // The adapter is built now but attached only after the bean arrives, because its
        // getItemCount reads the bean and would fail while it is still null.
        adapter = new NoteDocAdapter(xListOnItemClickListener,NoteDocActivity.this);
        Map<String, Object> map = new HashMap<>();
        map.put("hid", hid);
        XUtil.Post("http://api.example/diary/for-doctor", map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                bean = new Gson().fromJson(result, NoteDocBean.class);
                // The reply's success field is compared as the text "true", not as a boolean.
                if (bean.getSuccess().equals("true")) {
                    adapter.setBean(bean);
                    // Attaching the adapter here is what makes the list appear; on a failed reply
                    // the list stays empty and only a message is shown.
                    xRecyclerView.setAdapter(adapter);
                }else {
                    showMessage("加载失败");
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
