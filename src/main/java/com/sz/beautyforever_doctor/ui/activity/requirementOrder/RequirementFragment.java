/*
 * Lists the user's released requirement orders for one status filter and sends each row's two
 * buttons and its detail tap to cancel, refund, pay, edit, bid-list or redemption screens.
 * createFragment packs the endpoint, sign and status into arguments. initData reads them along
 * with the stored user id, builds the three adapter callbacks, then posts the first request and
 * appends the parsed info items to the shared `been` list that the adapter renders.
 * Pull-to-refresh clears that list in place and refetches it. Every callback indexes `been` by the
 * adapter position, so the list and the adapter must stay in step.
 */
package com.sz.beautyforever_doctor.ui.activity.requirementOrder;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sz.beautyforever_doctor.App;
import com.sz.beautyforever_doctor.PayActivity;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.base.FatherFragment;
import com.sz.beautyforever_doctor.ui.activity.ReleaseRequirementActivity;
import com.sz.beautyforever_doctor.ui.activity.releaseRequirement.SendPayStateBean;
import com.sz.beautyforever_doctor.ui.activity.requirementOrder.jiedan.JieDanListActivity;
import com.sz.beautyforever_doctor.ui.activity.requirementOrder.refund.ReleaseRefundActivity;
import com.sz.beautyforever_doctor.ui.activity.requirementOrder.requDetail.RequirementDetailActivity;
import com.sz.beautyforever_doctor.ui.login.MsgBean;
import com.sz.beautyforever_doctor.ui.popwindow.ChoosePayWindow;
import com.sz.beautyforever_doctor.util.XUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.common.Callback.CancelledException;

public class RequirementFragment extends FatherFragment {
    /**
     * Empty until initData reads it from preferences; it is sent as user_id by the list requests
     * and by cancel.
     */
    private String uid= "";
    private RequOrderBean bean;
    /**
     * The same list instance is handed to every adapter built here, so clearing or appending to it
     * changes what the adapter shows after a notify.
     */
    private List<RequOrderBean.DataBean.InfoBean> been;
    private XRecyclerView xRecyclerView;
    private RequirementAdapter adapter;
    /**
     * Starts at 0 for the first fetch, which sends no page parameter. onRefresh resets it to 0,
     * and onLoadMore increments it before posting, so the first load-more asks for page "1".
     */
    private int page = 0;
    private String url;
    private String sign;
    private String status;
    /**
     * The three callbacks are built once in initData and reused when onRefresh builds a new
     * adapter.
     */
    private RequirementAdapter.Btn1Click btn1Click;
    private RequirementAdapter.Btn2Click btn2Click;
    private RequirementAdapter.SeeDetail seeDetail;

    /**
     * The only place the argument keys are set; initData reads the same three keys back, so a
     * fragment built any other way has null arguments.
     */
    public static Fragment createFragment(String url,String sign,String status) {
        Fragment fragment = new RequirementFragment();
        Bundle args = new Bundle();
        args.putString("orderUrl", url);
        args.putString("sign", sign);
        args.putString("status", status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_requirement;
    }

    @Override
    public void initView(View view) {
        xRecyclerView = (XRecyclerView) findView(R.id.requ_recy,view);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(manager);
        // With loading more turned off, the list is filled by the initial fetch and by
        // pull-to-refresh.
        xRecyclerView.setLoadingMoreEnabled(false);
    }

    @Override
    public void initData() {
        // Falls back to an empty string when the "did" file has no "did" key, and that empty id is
        // still sent in requests.
        uid = context.getSharedPreferences("did",Context.MODE_PRIVATE).getString("did","");
        // getArguments returns null unless the fragment came from createFragment, and the next
        // lines would then throw.
        Bundle args = getArguments();
        url = args.getString("orderUrl");
        sign = args.getString("sign");
        status = args.getString("status");

        // Handles the first button, keyed by the row status string: "0" cancels the order; "1",
        // "2", "3", "5" and "8" open the refund screen; "4", "6", "7" and "9" do nothing. A null
        // status throws on equals.
        btn1Click = new RequirementAdapter.Btn1Click() {
            @Override
            public void btn1Click(int position, String status) {
                if (status.equals("0")){
                    cancel(position);
                }else if (status.equals("1")){
                    // Registers the hosting activity with App under the key "myRelease" before it
                    // leaves for the refund screen.
                    App.addDestoryActivity(getActivity(),"myRelease");
                    // When isFull is "1", the whole deposit string goes through as the price.
                    // Otherwise the deposit is parsed as an integer and divided by 10 with integer
                    // division, so "500" becomes "50" and "55" becomes "5". A non-integer deposit
                    // throws NumberFormatException.
                    if (been.get(position).getIsFull().equals("1")){
                        startActivity(new Intent(context,ReleaseRefundActivity.class)
                                .putExtra("xid",been.get(position).getXid()).putExtra("price",been.get(position).getDeposit_price()));
                    }else{
                        startActivity(new Intent(context,ReleaseRefundActivity.class)
                                .putExtra("xid",been.get(position).getXid()).putExtra("price",String.valueOf(Integer.valueOf(been.get(position).getDeposit_price()) / 10)));
                    }
                }else if (status.equals("2")){
                    // Same refund routing as status "1", repeated for this status.
                    App.addDestoryActivity(getActivity(),"myRelease");
                    if (been.get(position).getIsFull().equals("1")){
                        startActivity(new Intent(context,ReleaseRefundActivity.class)
                                .putExtra("xid",been.get(position).getXid()).putExtra("price",been.get(position).getDeposit_price()));
                    }else{
                        startActivity(new Intent(context,ReleaseRefundActivity.class)
                                .putExtra("xid",been.get(position).getXid()).putExtra("price",String.valueOf(Integer.valueOf(been.get(position).getDeposit_price()) / 10)));
                    }
                }else if (status.equals("3")){
                    App.addDestoryActivity(getActivity(),"myRelease");
                    if (been.get(position).getIsFull().equals("1")){
                        startActivity(new Intent(context,ReleaseRefundActivity.class)
                                .putExtra("xid",been.get(position).getXid()).putExtra("price",been.get(position).getDeposit_price()));
                    }else{
                        startActivity(new Intent(context,ReleaseRefundActivity.class)
                                .putExtra("xid",been.get(position).getXid()).putExtra("price",String.valueOf(Integer.valueOf(been.get(position).getDeposit_price()) / 10)));
                    }
                }else if (status.equals("4")){
                }else if (status.equals("5")){
                    App.addDestoryActivity(getActivity(),"myRelease");
                    if (been.get(position).getIsFull().equals("1")){
                        startActivity(new Intent(context,ReleaseRefundActivity.class)
                                .putExtra("xid",been.get(position).getXid()).putExtra("price",been.get(position).getDeposit_price()));
                    }else{
                        startActivity(new Intent(context,ReleaseRefundActivity.class)
                                .putExtra("xid",been.get(position).getXid()).putExtra("price",String.valueOf(Integer.valueOf(been.get(position).getDeposit_price()) / 10)));
                    }
                }else if (status.equals("6")){
                }else if (status.equals("7")){
                }else if (status.equals("8")){
                    App.addDestoryActivity(getActivity(),"myRelease");
                    if (been.get(position).getIsFull().equals("1")){
                        startActivity(new Intent(context,ReleaseRefundActivity.class)
                                .putExtra("xid",been.get(position).getXid()).putExtra("price",been.get(position).getDeposit_price()));
                    }else{
                        startActivity(new Intent(context,ReleaseRefundActivity.class)
                                .putExtra("xid",been.get(position).getXid()).putExtra("price",String.valueOf(Integer.valueOf(been.get(position).getDeposit_price()) / 10)));
                    }
                }else if (status.equals("9")){
                }
            }
        };


        // Handles the second button: "0" opens the payment chooser, "2" reopens the release screen
        // with type 1, "3" lists the bids, and "5" opens DuihuanActivity. The other statuses do
        // nothing.
        btn2Click = new RequirementAdapter.Btn2Click() {
            @Override
            public void btn2Click(final int position, String status) {
                if (status.equals("0")) {
                    // position is final so the pay callbacks below can still read the row after
                    // the popup closes.
                    ChoosePayWindow getSex = new ChoosePayWindow(getActivity());
                    getSex.setBtnClick(new ChoosePayWindow.OnBtnClick() {
                        @Override
                        public void onClick(ChoosePayWindow.TYPE type) {
                            if (type == ChoosePayWindow.TYPE.MAN) {
                                // The MAN choice hands off to the static unionPayDemand with the
                                // reset-code endpoint and this row's xid.
                                ReleaseRequirementActivity.unionPayDemand(getActivity(), "http://api.example/demand/reset-code", been.get(position).getXid());
                            } else if (type == ChoosePayWindow.TYPE.WOMAN) { // 微信支付
                                Map<String, Object> params = new HashMap<>();
                                params.put("xid", been.get(position).getXid());
                                // Posts only the xid and expects trade details back under
                                // data.info.
                                XUtil.Post("http://api.example/demand/reset-code", params, new Callback.CommonCallback<String>() {
                                    @Override
                                    public void onSuccess(String result) {
                                        SendPayStateBean bean = new Gson().fromJson(result, SendPayStateBean.class);
                                        SharedPreferences sharedPreferences = context.getSharedPreferences("releaseid", Context.MODE_PRIVATE);
                                        Editor editor = sharedPreferences.edit();
                                        // Clearing and committing before writing leaves the file
                                        // holding only the newest trade number; commit writes
                                        // synchronously.
                                        editor.clear();
                                        editor.commit();
                                        editor.putString("releaseid", bean.getData().getInfo().getOut_trade_no());
                                        editor.commit();
                                        SharedPreferences sharedPreferences1 = context.getSharedPreferences("type", Context.MODE_PRIVATE);
                                        Editor editor1 = sharedPreferences1.edit();
                                        editor1.clear();
                                        editor1.commit();
                                        // Same wipe-then-write pattern for the "type" file, which
                                        // is left holding only the value 4.
                                        editor1.putInt("type", 4);
                                        editor1.commit();
                                        // Registers the activity under "myRe", a different key
                                        // from the one the refund and detail paths use.
                                        App.addDestoryActivity(getActivity(),"myRe");
                                        PayActivity payActivity = new PayActivity(context);
                                        double i = Double.valueOf(bean.getData().getInfo().getTotal_fee()) * 100;
                                        int y = (int) i;
                                        // Passes the trade number, body and notify endpoint
                                        // returned by the server to PayActivity.wxPay.
                                        payActivity.wxPay(bean.getData().getInfo().getOut_trade_no(), "1", bean.getData().getInfo().getBody(), "http://api.example/wechat/demand-notify");
                                    }

                                    // Request failures here are dropped without any message to the
                                    // user.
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
                        }
                    });
                    // The popup is anchored to R.id.requ_fragment, which is looked up in the host
                    // activity's view tree. That id must exist there, or showAtLocation receives
                    // null.
                    View v = getActivity().findViewById(R.id.requ_fragment);
                    getSex.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                } else if (status.equals("1")) {
                } else if (status.equals("2")) {
                    // Type 1 and the xid reopen the release screen for this requirement.
                    startActivity(new Intent(context, ReleaseRequirementActivity.class).putExtra("type", 1).putExtra("xid", been.get(position).getXid()));
                } else if (status.equals("3")) {
                    startActivity(new Intent(context, JieDanListActivity.class).putExtra("xid", been.get(position).getXid()));
                } else if (status.equals("4")) {
                } else if (status.equals("5")) {
                    // The "type" extra is passed as the string "0", not an int.
                    startActivity(new Intent(context, DuihuanActivity.class).putExtra("xid", been.get(position).getXid()).putExtra("type", "0"));
                } else if (status.equals("6")) {
                } else if (status.equals("7")) {
                } else if (status.equals("8")) {
                } else if (status.equals("9")) {
                }
            }
        };

        // Passes the row's xid and its own status string, so the detail screen is not tied to this
        // fragment's filter.
        seeDetail = new RequirementAdapter.SeeDetail() {
            @Override
            public void seeDetail(final int position) {
                App.addDestoryActivity(getActivity(),"myRelease");
                startActivity(new Intent(context, RequirementDetailActivity.class).putExtra("xid", been.get(position).getXid()).putExtra("status", been.get(position).getStatus()));
            }
        };

        // The list is created before the adapter so both share it from the start.
        been = new ArrayList<>();
        adapter = new RequirementAdapter(context, been, btn1Click, btn2Click,seeDetail);
        xRecyclerView.setAdapter(adapter);
        Map<String, Object> data = new HashMap<>();
        data.put("user_id", uid);
        data.put("status", status);
        // The first fetch sends user_id and status but no page.
        XUtil.Post(url, data, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Appends the items to `been` in server order, then notifies the adapter once. A
                // response without data or info throws here.
                bean = new Gson().fromJson(result, RequOrderBean.class);
                for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                    RequOrderBean.DataBean.InfoBean innerBean = new RequOrderBean.DataBean.InfoBean();
                    innerBean = bean.getData().getInfo().get(i);
                    been.add(innerBean);
                }
                adapter.notifyDataSetChanged();
            }

            // On failure the list simply stays empty.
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
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resets paging, empties the shared list in place, and installs a fresh adapter
                // over the same list before refetching.
                page = 0;
                been.clear();
                adapter = new RequirementAdapter(context, been, btn1Click, btn2Click,seeDetail);
                xRecyclerView.setAdapter(adapter);
                Map<String, Object> data = new HashMap<>();
                data.put("user_id", uid);
                data.put("status", status);
                XUtil.Post(url, data, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        bean = new Gson().fromJson(result, RequOrderBean.class);
                        for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                            RequOrderBean.DataBean.InfoBean innerBean = new RequOrderBean.DataBean.InfoBean();
                            innerBean = bean.getData().getInfo().get(i);
                            been.add(innerBean);
                        }
                        adapter.notifyDataSetChanged();
                        // The refresh indicator is closed on both success and error, so it stops
                        // spinning either way.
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
                // The page advances before the request is sent, so it stays advanced even if the
                // request fails.
                page = page + 1;
                // New items are gathered in a separate list and handed to adapter.addData rather
                // than appended to `been` here.
                final List<RequOrderBean.DataBean.InfoBean> been1 = new ArrayList<RequOrderBean.DataBean.InfoBean>();
                Map<String, Object> data = new HashMap<>();
                data.put("user_id", uid);
                data.put("status", status);
                data.put("page", String.valueOf(page));
                XUtil.Post(url, data, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        bean = new Gson().fromJson(result, RequOrderBean.class);
                        // A non-empty message in the response is taken to mean there are no more
                        // pages; the toast says there is no more data, and no items are added.
                        if (bean.getData().getMessage().length() > 0) {
                            showToast("没有数据啦");
                            xRecyclerView.loadMoreComplete();

                        } else {
                            for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                                RequOrderBean.DataBean.InfoBean innerBean = new RequOrderBean.DataBean.InfoBean();
                                innerBean = bean.getData().getInfo().get(i);
                                been1.add(innerBean);
                            }
                            adapter.addData(been1);
                            xRecyclerView.loadMoreComplete();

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
            }
        });
    }


    /**
     * Posts the row's xid and the user id to the cancel endpoint. The row is removed through
     * adapter.remove only when success is exactly the string "true", and the toast confirms the
     * cancellation. Any other reply or a failure leaves the row in place.
     */
    public void cancel(final int position) {
        Map<String, Object> params = new HashMap<>();
        params.put("xid", been.get(position).getXid());
        params.put("user_id", uid);
        XUtil.Post("http://api.example/demand/for-cancel", params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MsgBean bean = new Gson().fromJson(result, MsgBean.class);
                if (bean.getSuccess().equals("true")) {
                    adapter.remove(position);
                    showToast("取消成功");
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
    }


}
