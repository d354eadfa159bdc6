/*
 * Shows a list of hospitals and returns the one the user picks. initData posts a request with no
 * parameters, parses the reply into NoteHosBean and, on success, hands it to a NoteHosAdapter. A
 * tap on a row finishes the activity with RESULT_OK and the hospital's "name" and "hid" extras.
 * The "hid" returned here has the same extra key that NoteDocActivity reads to list doctors.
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

/**
 * 医美记医院
 */

public class NoteHosActivity extends BaseActivity2 {

    private XRecyclerView xRecyclerView;
    private NoteHosAdapter adapter;
    private NoteHosBean bean;
    private XListOnItemClickListener xListOnItemClickListener;

    @Override
    public int setLayout() {
        return R.layout.activity_note_hospital;
    }

    @Override
    public void initView() {
        initTitle();
        xRecyclerView = (XRecyclerView) findView(R.id.note_hos_recy);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(manager);
    }

    @Override
    public void initData() {

        // pos is the adapter row, which indexes the same info list, so row n returns entry n's
        // name and hid.
        xListOnItemClickListener = new XListOnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                Intent mIntent = new Intent();
                mIntent.putExtra("name", bean.getData().getInfo().get(pos).getName());
                mIntent.putExtra("hid", bean.getData().getInfo().get(pos).getHid());
                setResult(RESULT_OK, mIntent);
                NoteHosActivity.this.finish();
            }
        };

        adapter = new NoteHosAdapter(NoteHosActivity.this, xListOnItemClickListener);

        // The request sends no parameters. Error and cancel callbacks do nothing, so in those
        // cases the screen keeps an empty list.
        XUtil.Post("http://api.example/diary/for-hospital", null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                bean = new Gson().fromJson(result, NoteHosBean.class);
                // Success is read from the reply's text field, which must equal "true".
                if (bean.getSuccess().equals("true")) {
                    adapter.setBean(bean);
                    // The adapter is attached only once the bean is set, because NoteHosAdapter
                    // reads the bean in getItemCount.
                    xRecyclerView.setAdapter(adapter);
                } else {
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
        title.setText("选择医院");
        // A non-empty "title" extra overrides the default title set just above; an empty or
        // missing one leaves the default.
        String mTitle = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(mTitle)) {
            title.setText(mTitle);
        }
    }


}
