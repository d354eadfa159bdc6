/*
 * Lets the user pick up to three doctors from a server list filtered by the city passed in the
 * intent, then returns the picks to the caller. initData builds the shared entry list, the click
 * callback and the adapter, then posts the first request. initView sets up pull-to-refresh, which
 * starts over without a page, and load-more, which asks for the next page and appends the results.
 * The activity and adapter share one list, so a row position points to the same entry in both. The
 * confirm button in the title bar packs the chosen names and ids into the result intent.
 */
package com.sz.beautyforever_doctor.ui.activity.releaseRequirement;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.base.BaseActivity2;
import com.sz.beautyforever_doctor.util.HardwareUtils;
import com.sz.beautyforever_doctor.util.XUtil;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseDoctorsActivity extends BaseActivity2 {

    /**
     * Positions of checked entries, stored as strings in the order they were checked; the click
     * callback keeps this at three or fewer.
     */
    private ArrayList<String> lists;
    private ChooseDocAdapter.FrameClickListen frameClickListen;
    private XRecyclerView xRecyclerView;
    private ChooseDocAdapter adapter;
    /**
     * Entries shown by the adapter; this same instance is passed to setBean, so positions here
     * match adapter positions.
     */
    private List<ChooseDocBean.DataBean.InfoBean> been;
    private String city = "";
    private int resultCode = 123;
    private ArrayList<Boolean> list;
    /**
     * Last page asked for by load-more; 0 means only the first request, which has no page, has
     * been made.
     */
    private int page = 0;

    @Override
    public int setLayout() {
        return R.layout.activity_choose_doctor;
    }

    @Override
    public void initView() {
        initTitle();
        xRecyclerView = (XRecyclerView) findView(R.id.choose_doc_recy);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(manager);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Page, entries and selection are reset together so that no stored position points
                // at an entry that is gone; a new adapter is bound to the cleared list.
                page = 0;
                been.clear();
                lists.clear();
                adapter = new ChooseDocAdapter(ChooseDoctorsActivity.this, frameClickListen);
                adapter.setBean(been);
                xRecyclerView.setAdapter(adapter);
                Map<String, Object> map = new HashMap<>();
                map.put("city", city);
                // Like the initial request, refresh sends only the city and no page.
                XUtil.Post("http://api.example/demand/for-doctors", map, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        ChooseDocBean bean = new Gson().fromJson(result, ChooseDocBean.class);
                        for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                            ChooseDocBean.DataBean.InfoBean infoBean = new ChooseDocBean.DataBean.InfoBean();
                            infoBean = bean.getData().getInfo().get(i);
                            been.add(infoBean);
                        }
                        adapter.notifyDataSetChanged();
                        // Stops the pull indicator; the error handler also calls this, so a failed
                        // request stops it too.
                        xRecyclerView.refreshComplete();
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        xRecyclerView.refreshComplete();

                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });

            }

            @Override
            public void onLoadMore() {
                // Page is increased before the request is sent. For example, the first load-more
                // after opening sends page "1".
                page += 1;
                List<ChooseDocBean.DataBean.InfoBean> newBeen = new ArrayList<ChooseDocBean.DataBean.InfoBean>();
                Map<String, Object> map = new HashMap<>();
                map.put("city", city);
                map.put("page", String.valueOf(page));
                XUtil.Post("http://api.example/demand/for-doctors", map, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        ChooseDocBean bean = new Gson().fromJson(result, ChooseDocBean.class);
                        showMessage(bean.getData().getMessage());
                        for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                            ChooseDocBean.DataBean.InfoBean infoBean = new ChooseDocBean.DataBean.InfoBean();
                            infoBean = bean.getData().getInfo().get(i);
                            newBeen.add(infoBean);
                        }
                        // addData appends to been itself, so new entries come after the existing
                        // ones and the positions already selected stay valid.
                        adapter.addData(newBeen);
                        xRecyclerView.loadMoreComplete();
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Rolling page back makes the next load-more ask for the same page again.
                        page -= 1;
                        xRecyclerView.loadMoreComplete();

                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
        });
    }

    @Override
    public void initData() {
        city = getIntent().getStringExtra("city");

        lists = new ArrayList<>();
        // For example, with positions 0, 4 and 7 checked, tapping 2 only shows a message, while
        // tapping 4 unchecks it and removes "4". The view's checkbox and the entry's flag are both
        // set, so a later bind shows the same state.
        frameClickListen = new ChooseDocAdapter.FrameClickListen() {
            @Override
            public void frameClickListen(int position, CheckBox checkBox) {
                // At most three doctors; a checked one can still be unchecked
                if (lists.size() == 3 && !been.get(position).getCheck()) {
                    showMessage("最多选择三个");
                } else {
                    if (!been.get(position).getCheck()) {
                        checkBox.setChecked(true);
                        been.get(position).setCheck(true);
                        lists.add(position + "");
                    } else {
                        checkBox.setChecked(false);
                        been.get(position).setCheck(false);
                        // Removes by String equality, not by index, so the matching position entry
                        // is dropped wherever it sits.
                        lists.remove(position + "");
                    }
                }
            }
        };
        // The refresh and load-more handlers set up in initView also use this instance.
        been = new ArrayList<>();
        adapter = new ChooseDocAdapter(this, frameClickListen);
        adapter.setBean(been);
        // Relies on initView having already assigned xRecyclerView.
        xRecyclerView.setAdapter(adapter);
        Map<String, Object> map = new HashMap<>();
        map.put("city", city);
        XUtil.Post("http://api.example/demand/for-doctors", map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ChooseDocBean bean = new Gson().fromJson(result, ChooseDocBean.class);
                for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                    ChooseDocBean.DataBean.InfoBean infoBean = new ChooseDocBean.DataBean.InfoBean();
                    infoBean = bean.getData().getInfo().get(i);
                    been.add(infoBean);
                }
                // Entries are appended to the shared list, so one notify is enough to show them.
                adapter.notifyDataSetChanged();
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
        RelativeLayout rel = (RelativeLayout) findViewById(R.id.rl_back);
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setImageResource(R.mipmap.img_back);
        LinearLayout right = (LinearLayout) findViewById(R.id.right);
        TextView finish = new TextView(this);
        // Right padding of 10 passed through HardwareUtils.dip2px.
        int padding = HardwareUtils.dip2px(this, 10);
        finish.setPadding(0, 0, padding, 0);
        finish.setText("确定");
        finish.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        finish.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // The confirm button is added in code to the title bar's right container and calls save
        // when tapped.
        right.addView(finish);
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("选择医生");
        // A non-empty "title" extra replaces the default title.
        String t = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(t)) {
            title.setText(t);
        }
    }

    /**
     * Builds the result from the selected positions in click order: names joined by commas, and
     * ids each followed by a comma. For example, picks at positions 2 then 0, named A and B with
     * ids 5 and 9, give content "A,B" and did "5,9,". With nothing selected it shows a message and
     * stays open.
     */
    private void save() {
        if (lists.size() > 0) {
            String content = "";
            String did = "";
            for (int i = 0; i < lists.size(); i++) {
                if (i == lists.size() - 1) {
                    content += been.get(Integer.valueOf(lists.get(i))).getName();
                    did += been.get(Integer.valueOf(lists.get(i))).getDid() + ",";
                } else {
                    content += been.get(Integer.valueOf(lists.get(i))).getName() + ",";
                    did += been.get(Integer.valueOf(lists.get(i))).getDid() + ",";
                }
            }
            Log.e("did", did);
            Intent intent = new Intent();
            intent.putExtra("content", content);
            intent.putExtra("did", did);
            // The caller reads the picks from the "content" and "did" extras.
            setResult(RESULT_OK, intent);
            finish();
        } else {
            showMessage("请选择医生");
        }
    }

}
