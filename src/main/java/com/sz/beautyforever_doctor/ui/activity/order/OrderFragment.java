/*
 * Shows one list of orders for a given status, fetched by POST from a URL that createFragment
 * passes in through the fragment arguments. initView sets up the vertical XRecyclerView and hides
 * the empty layout. initData then reads the user id and the arguments, and wires item and button
 * callbacks that look orders up by position in the list been. It also creates the adapter and
 * sends the first request. Pull to refresh clears been and reloads, while load more raises page
 * and sends it as a parameter; each response is parsed with Gson into OrderBean, whose data.info
 * entries become rows.
 */
package com.sz.beautyforever_doctor.ui.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sz.beautyforever_doctor.App;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.adapter.viewholder.XListOnItemClickListener;
import com.sz.beautyforever_doctor.base.FatherFragment;
import com.sz.beautyforever_doctor.ui.activity.cart.payOrder.PayBean;
import com.sz.beautyforever_doctor.ui.activity.cart.payOrder.PayOrderActivity;
import com.sz.beautyforever_doctor.ui.activity.order.orderDetail.OrderDetailsActivity;
import com.sz.beautyforever_doctor.ui.login.MsgBean;
import com.sz.beautyforever_doctor.ui.myNote.NewNoteActivity;
import com.sz.beautyforever_doctor.util.XUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

public class OrderFragment extends FatherFragment {
    /**
     * Holds the last parsed response; every request callback overwrites it.
     */
    private OrderBean bean;
    private String uid;
    private String url;
    private XRecyclerView recyclerView;
    private OrderAdapter adapter;
    /**
     * Page index for load more: 0 after the first load and after a refresh, raised before each
     * load-more request.
     */
    private int page=0;
    /**
     * Rows shown in the list; all callbacks index it with the adapter position, so it has to stay
     * in step with what the adapter displays.
     */
    private List<OrderBean.DataBean.InfoBean> been;
    private XListOnItemClickListener xListOnItemClickListener;
    private OrderAdapter.Btn1Click btn1Click;
    private OrderAdapter.Btn2Click btn2Click;
    private LinearLayout empty;
    /**
     * sign picks the empty-state background in initBG; status is sent with every list request.
     */
    private String sign;
    private String status;

    /**
     * 填布局
     *
     * @return 布局资源id
     */
    @Override
    public int setLayout() {
        return R.layout.fragment_order;
    }

    /**
     * 在这里初始化控件
     *
     * @param view
     */
    @Override
    public void initView(View view) {
        recyclerView = (XRecyclerView) findView(R.id.order_xRec,view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        empty = (LinearLayout) findView(R.id.ll_order_empty,view);
        // initBG is the only place in this class that makes this layout visible.
        empty.setVisibility(View.GONE);
    }

    /**
     * 在这里写业务逻辑
     */
    @Override
    public void initData() {
        // The user id is read from the "did" preferences file and sent as user_id in every
        // request.
        uid = context.getSharedPreferences("did",Context.MODE_PRIVATE).getString("did","");
        // The arguments have to be set by createFragment; getArguments returns null otherwise and
        // the next line throws.
        Bundle bundle = getArguments();
        url = bundle.getString("orderUrl");
        Log.e("urllll",url);
        sign=bundle.getString("sign");
        status=bundle.getString("status");
        empty.setVisibility(View.GONE);
        xListOnItemClickListener = new XListOnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                //点击了条目,item
                App.addDestoryActivity(getActivity(),"order");
                // Opens the detail screen with the order's oid as "sid" plus its status, after
                // passing the host activity to App.addDestoryActivity under "order".
                startActivity(new Intent(context,OrderDetailsActivity.class).putExtra("sid",been.get(pos).getOid()).putExtra("status",been.get(pos).getStatus()));
            }
        };
        // str is the action code the adapter passes for the first button: "0" cancels the order,
        // "1" opens details, "2" opens NewNoteActivity, and "3" to "5" do nothing.
        btn1Click = new OrderAdapter.Btn1Click() {
            @Override
            public void btn1Click(final int position, String str) {
                //第一个按钮
                if (str.equals("0")) {
                    //取消订单
                    Map<String,Object> map = new HashMap<>();
                    map.put("user_id",uid);
                    map.put("oid",been.get(position).getOid());
                    // Cancels on the server with user_id and oid. A "true" success flag removes
                    // the row at the position captured when the button was pressed. Any other flag
                    // shows nothing, and a network error shows a toast.
                    XUtil.Post("http://shop.example/order/for-cancel", map, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            MsgBean bean = new Gson().fromJson(result,MsgBean.class);
                            if (bean.getSuccess().equals("true")) {
                                adapter.remove(position);
                                showToast("取消成功");
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            showToast("失败");
                        }

                        @Override
                        public void onCancelled(CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                } else if (str.equals("1")) {
                    //查看详情
                    App.addDestoryActivity(getActivity(),"order");
                    startActivity(new Intent(context,OrderDetailsActivity.class).putExtra("sid",been.get(position).getOid()).putExtra("status",been.get(position).getStatus()));
                } else if (str.equals("2")) {
                    startActivity(new Intent(context,NewNoteActivity.class));
                } else if (str.equals("3")) {
                } else if (str.equals("4")) {
                } else if (str.equals("5")) {
                }
            }
        };
        // Second button codes: "0" starts payment, "1" and "4" open details, and "2", "3" and "5"
        // do nothing.
        btn2Click = new OrderAdapter.Btn2Click() {
            @Override
            public void btn2Click(int position, String str) {
                //第二个按钮
                if (str.equals("0")) {
                    //去支付
                    ArrayList<PayBean> beanlist = new ArrayList<>();
                    // Turns each product of the order into a PayBean (name, price, number, logo as
                    // tx, pid) for the pay screen.
                    for (int i = 0;i < been.get(position).getProducts().size();i++) {
                        PayBean payBean = new PayBean();
                        payBean.setName(been.get(position).getProducts().get(i).getName());
                        payBean.setPrice(been.get(position).getProducts().get(i).getPrice());
                        payBean.setNumber(been.get(position).getProducts().get(i).getNumber());
                        payBean.setTx(been.get(position).getProducts().get(i).getLogo());
                        payBean.setPid(been.get(position).getProducts().get(i).getPid());
                        beanlist.add(payBean);
                    }
                    // The pay screen gets the product list, the order total as "all", type "1" and
                    // the order's oid.
                    startActivity(new Intent(context, PayOrderActivity.class)
                            .putExtra("bean",beanlist)
                            .putExtra("all",been.get(position).getTotal())
                            .putExtra("type","1")
                            .putExtra("oid",been.get(position).getOid()));
                } else if (str.equals("1")) {
                    //查看详情
                    App.addDestoryActivity(getActivity(),"order");
                    startActivity(new Intent(context,OrderDetailsActivity.class).putExtra("sid",been.get(position).getOid()).putExtra("status",been.get(position).getStatus()));
                } else if (str.equals("2")) {
                } else if (str.equals("3")) {
                } else if (str.equals("4")) {
                    App.addDestoryActivity(getActivity(),"order");
                    startActivity(new Intent(context,OrderDetailsActivity.class).putExtra("sid",been.get(position).getOid()).putExtra("status",been.get(position).getStatus()));
                } else if (str.equals("5")) {
                }
            }
        };
        // been is created before the adapter and passed to its constructor; later loads add to
        // this same list object and then notify the adapter.
        been = new ArrayList<>();
        adapter = new OrderAdapter(context,been,xListOnItemClickListener,btn1Click,btn2Click);
        recyclerView.setAdapter(adapter);
        // The first load sends user_id and status but no page, just like a refresh.
        Map<String,Object> map = new HashMap<>();
        map.put("user_id",uid);
        map.put("status",status);
        if(!"2".equals("3")){
            XUtil.Post(url, map, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    bean = new Gson().fromJson(result,OrderBean.class);
                    // Appends every entry of data.info to been. An empty info list leaves the rows
                    // unchanged, but the adapter is still notified.
                    for (int i = 0;i < bean.getData().getInfo().size();i++) {
                        OrderBean.DataBean.InfoBean bean2 = new OrderBean.DataBean.InfoBean();
                        bean2 = bean.getData().getInfo().get(i);
                        been.add(bean2);
                    }
                    adapter.notifyDataSetChanged();
                }

                // Errors of the first load are ignored, so the list simply stays empty.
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

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh resets page so that the next load more asks for page 1. It clears been
                // and sets a new adapter built on the same list before sending the request again.
                page = 0;
                been.clear();
                adapter = new OrderAdapter(context, been, xListOnItemClickListener, btn1Click, btn2Click);
                recyclerView.setAdapter(adapter);
                //刷新
                Map<String, Object> map = new HashMap<>();
                map.put("user_id", uid);
                map.put("status", status);
                XUtil.Post(url, map, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        bean = new Gson().fromJson(result, OrderBean.class);
                        for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                            OrderBean.DataBean.InfoBean bean2 = new OrderBean.DataBean.InfoBean();
                            bean2 = bean.getData().getInfo().get(i);
                            been.add(bean2);
                        }
                        adapter.notifyDataSetChanged();
                        // The refresh indicator is stopped in onSuccess and in onError.
                        recyclerView.refreshComplete();
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        recyclerView.refreshComplete();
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
                // page is raised before sending. For example, after the first load (page 0) the
                // first load more sends "1" and the next sends "2".
                page++;
                // Results are collected in a separate list that is handed to adapter.adddata,
                // rather than being added to been here.
                final List<OrderBean.DataBean.InfoBean> been2 = new ArrayList<>();
                Map<String, Object> map = new HashMap<>();
                map.put("user_id", uid);
                map.put("status", status);
                map.put("page", page + "");
                XUtil.Post(url, map, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        bean = new Gson().fromJson(result, OrderBean.class);
                        // The server marks the end with this message text. Then only a toast is
                        // shown and page keeps its raised value, so the next load more asks for
                        // the page after it.
                        if (bean.getData().getMessage().equals("没有数据啦")) {
                            showToast("没有数据啦");
                            recyclerView.loadMoreComplete();
                        } else {
                            for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                                OrderBean.DataBean.InfoBean bean2 = new OrderBean.DataBean.InfoBean();
                                bean2 = bean.getData().getInfo().get(i);
                                been2.add(bean2);
                            }
                            adapter.adddata(been2);
                            recyclerView.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Undoing the increment makes the next load more request the same page
                        // again; a failed page 2 is retried as page 2.
                        page--;
                        recyclerView.loadMoreComplete();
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
     * Makes the empty layout visible and sets its background by sign. A sign outside "0" to "4"
     * keeps the current background, and every branch uses the same drawable.
     */
    private void initBG() {
        empty.setVisibility(View.VISIBLE);
        // sign comes from the arguments; if it is missing, this call throws NullPointerException.
        if(sign.equals("0")){
            empty.setBackground(getResources().getDrawable(R.mipmap.ic_launcher));
        }else if(sign.equals("1")){
            empty.setBackground(getResources().getDrawable(R.mipmap.ic_launcher));
        }else if(sign.equals("2")){
            empty.setBackground(getResources().getDrawable(R.mipmap.ic_launcher));
        }else if(sign.equals("3")){
            empty.setBackground(getResources().getDrawable(R.mipmap.ic_launcher));
        }else if(sign.equals("4")){
            empty.setBackground(getResources().getDrawable(R.mipmap.ic_launcher));
        }
    }

    /**
     * Stores the order URL, sign and status as arguments under the keys that initData reads back,
     * so the values survive fragment recreation.
     */
    public static Fragment createFragment(String orderurl,String sign,String status){
        OrderFragment fragment = new OrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orderUrl",orderurl);
        bundle.putString("sign",sign);
        bundle.putString("status",status);
        fragment.setArguments(bundle);
        return fragment;
    }
}
