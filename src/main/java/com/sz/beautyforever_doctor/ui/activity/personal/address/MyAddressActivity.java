/*
 * Shows the current user's saved addresses, fetched from the server, and acts on a tapped row
 * according to the "type" string the caller passed in. With type "0" or "8" a tap posts the row's
 * name, phone and address on the default EventBus and closes the screen; with type "1" it opens
 * the edit screen instead. A long press opens a dialog that deletes the row on the server and then
 * refetches the whole list. Leaving through the toolbar back area or the system back key posts an
 * AddressBean for the row marked selected, or an empty one when the list is empty. The field bean
 * holds the last parsed response and is read by every handler.
 */
package com.sz.beautyforever_doctor.ui.activity.personal.address;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sz.beautyforever_doctor.App;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.adapter.viewholder.XListOnItemClickListener;
import com.sz.beautyforever_doctor.base.BaseActivity2;
import com.sz.beautyforever_doctor.ui.activity.cart.RecLongClickListener;
import com.sz.beautyforever_doctor.ui.activity.cart.payOrder.OrderAddressBusBean;
import com.sz.beautyforever_doctor.ui.activity.myIntegral.payPoint.PayPointBusBean;
import com.sz.beautyforever_doctor.ui.activity.personal.address.createAddress.CreateAddressActivity;
import com.sz.beautyforever_doctor.ui.login.MsgBean;
import com.sz.beautyforever_doctor.util.HardwareUtils;
import com.sz.beautyforever_doctor.util.XUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;

public class MyAddressActivity extends BaseActivity2 {
    private XRecyclerView xRecyclerView;
    private MyAddressAdapter adapter;

    private XListOnItemClickListener xListOnItemClickListener;
    private RecLongClickListener recLongClickListener;
    private String uid;
    /**
     * Last parsed response from the list endpoint; null until the first fetch succeeds, and
     * replaced after every successful delete-and-refetch.
     */
    private MyAddressBean bean;

    /**
     * Overwritten in initData by the intent's "type" extra; every handler calls equals on it
     * directly, so callers are expected to pass that extra.
     */
    private String type = "-1";
    /**
     * After initData all three bus fields hold EventBus.getDefault(), so they are one instance;
     * the separate names only mark which event each site posts.
     */
    private EventBus event;//地址选择
    private EventBus eventBus;//订单地址选择
    private EventBus eventBusPoint;//积分订单地址
    private int resultCode = 6;//产品选择地址
    private int resultCode1 = 1;//订单选择产品

    @Override
    public int setLayout() {
        return R.layout.activity_my_address;
    }

    @Override
    public void initView() {
        initTitle();
        xRecyclerView = (XRecyclerView) findView(R.id.address_recy);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(linearLayoutManager);
        // With pull-to-refresh and load-more both off, the list changes only when initData or a
        // delete's refetch hands the adapter a new bean.
        xRecyclerView.setPullRefreshEnabled(false);
        xRecyclerView.setLoadingMoreEnabled(false);
    }

    @Override
    public void initData() {
        // The user id is read from the private preferences file "did" under key "did"; it is null
        // if never stored, and is sent as user_id unchanged.
        SharedPreferences sharedPreferences = getSharedPreferences("did", Context.MODE_PRIVATE);
        uid = sharedPreferences.getString("did", null);//得到当前用户的did
        //通过type判断是从订单flag跳转的还是item的flag跳转的
        Intent intent = getIntent();
        type = intent.getStringExtra("type");


        /*type: 0: 从订单跳转
                1: 从item跳转
         */

        /*跳转activity要用到的对象事件处理
            event ： 地址选择
            eventBus ： 订单地址选择
            eventBusPoint ： 积分订单地址
        */
        event = EventBus.getDefault();
        eventBus = EventBus.getDefault();
        eventBusPoint =EventBus.getDefault();

        //点击事件的监听
        xListOnItemClickListener = new XListOnItemClickListener() {
            // Looks up the tapped row in bean by the position the adapter captured at bind time; a
            // type other than "0", "1" or "8" makes a tap do nothing.
            @Override
            public void onItemClick(int pos) {
                if (type.equals("0")) {//判断type值，如果等于0就是代表从订单跳转而来，那么要从eventbus发送消息
                    OrderAddressBusBean orderAddressBusBean = new OrderAddressBusBean(bean.getData().getInfo().get(pos).getName(), bean.getData().getInfo().get(pos).getPhone(), bean.getData().getInfo().get(pos).getAddress());
                    eventBus.post(orderAddressBusBean);
                    finish();
                } else if (type.equals("1")) {//如果type等于1，说明是从item跳转而来，修改等操作
                    // Registers this screen under the key "myAddress" before opening the editor;
                    // every route into CreateAddressActivity in this file does the same.
                    App.addDestoryActivity(MyAddressActivity.this,"myAddress");
                    // Edit mode sends type "1" and maps the row's city to the "address" extra and
                    // its detail to "menpai", alongside name, phone and did.
                    startActivity(new Intent(MyAddressActivity.this, CreateAddressActivity.class).putExtra("title", "修改地址").putExtra("type", "1").
                            putExtra("address", bean.getData().getInfo().get(pos).getCity()).putExtra("phone", bean.getData().getInfo().get(pos).getPhone()).
                            putExtra("name", bean.getData().getInfo().get(pos).getName()).putExtra("menpai", bean.getData().getInfo().get(pos).getDetail())
                            .putExtra("did", bean.getData().getInfo().get(pos).getDid()));
                }else if(type.equals("8")){
                    // Type "8" mirrors the order case but posts a PayPointBusBean, built from the
                    // same name, phone and address fields.
                    PayPointBusBean payPointBusBean = new PayPointBusBean(bean.getData().getInfo().get(pos).getName(),
                            bean.getData().getInfo().get(pos).getPhone(), bean.getData().getInfo().get(pos).getAddress());
                    eventBusPoint.post(payPointBusBean);
                    finish();
                }
            }
        };
        recLongClickListener = new RecLongClickListener() {
            @Override
            public void onItemLongClickListener(int position) {
                showDelDialog(position);
            }
        };
        // The adapter is created here but attached to the list only in onSuccess, because its
        // getItemCount reads bean and bean is still null at this point.
        adapter = new MyAddressAdapter(this, xListOnItemClickListener, recLongClickListener);//初始化adapter
        //获取数据
        Map<String, Object> map = new HashMap<>();
        // The list request sends user_id and type "2"; the same pair goes with the delete request
        // and with the refetch after it.
        map.put("user_id", uid);
        map.put("type", "2");
        XUtil.Post("http://api.example/address/for-all", map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                // Each success replaces bean wholesale; setBean notifies the adapter, and
                // setAdapter then binds it to the list.
                bean = gson.fromJson(result, MyAddressBean.class);
                adapter.setBean(bean);//设置数据
                xRecyclerView.setAdapter(adapter);//设置对应adapter
            }

            // The failure callbacks do nothing, so after a failed fetch the list stays unattached
            // and bean stays null.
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

    /**
     * Sets up the toolbar: a back area that reports the selected address before closing, an
     * add-address text button routed by type, and the title, which a "title" extra can override.
     */
    private void initTitle() {
        //左上角返回点击事件
        RelativeLayout back = (RelativeLayout) findViewById(R.id.rl_back);
        ImageView backImg = (ImageView) findViewById(R.id.back);
        backImg.setImageResource(R.mipmap.img_back);
        back.setOnClickListener(new View.OnClickListener() {//点击返回键完成返回时，要通过eventbus用来返回选择的数据
            @Override
            public void onClick(View v) {
                // Before the first fetch succeeds there is nothing to report, so the screen just
                // closes.
                if (bean == null) {
                    finish();
                    return;
                }
                // Scans every row for selected "1": under type "1" each such row posts its city
                // and detail, other types just close. With rows but none selected, nothing is
                // posted and the screen stays open. E.g. three rows, the second selected, type
                // "1": one AddressBean for row two is posted, then finish.
                if (bean.getData().getInfo().size()>0){
                    for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                        if (bean.getData().getInfo().get(i).getSelected().equals("1")) {
                            if (type.equals("1")) {
                                AddressBean bean1 = new AddressBean(bean.getData().getInfo().get(i).getCity(), bean.getData().getInfo().get(i).getDetail());
                                event.post(bean1);
                                finish();
                            } else {
                                finish();
                            }
                        }
                    }
                }else {
                    // An empty list posts an AddressBean with two empty strings, whatever the
                    // type.
                    AddressBean bean1 = new AddressBean("", "");
                    event.post(bean1);
                    finish();
                }
            }
        });
        //添加地址  对应toolbar右部的textview
        LinearLayout viewById = (LinearLayout) findViewById(R.id.right);
        TextView textView = new TextView(this);
        // 10dp of right padding, converted to pixels for this device, keeps the text off the
        // toolbar edge.
        int v = HardwareUtils.dip2px(this, 10);
        textView.setPadding(0, 0, v, 0);
        textView.setText("添加地址");
        textView.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        viewById.addView(textView);
        //点击事件的处理 通过type的不同，进行不同的跳转操作
        textView.setOnClickListener(new View.OnClickListener() {//根据type判断从哪跳转过来的，然后type值要继续传递给新建地址
            @Override
            public void onClick(View v) {
                // The caller's type is translated for the create screen: "1" becomes "2", "0"
                // becomes "4", and "8" stays "8"; any other type leaves the button inert.
                if (type.equals("1")) {
                    App.addDestoryActivity(MyAddressActivity.this,"myAddress");
                    startActivity(new Intent(MyAddressActivity.this, CreateAddressActivity.class).putExtra("title", "新增地址").putExtra("type", "2"));
                } else if (type.equals("0")) {
                    App.addDestoryActivity(MyAddressActivity.this,"myAddress");
                    startActivity(new Intent(MyAddressActivity.this, CreateAddressActivity.class).putExtra("title", "新增地址").putExtra("type", "4"));
                }else if(type.equals("8")){
                    App.addDestoryActivity(MyAddressActivity.this,"myAddress");
                    startActivity(new Intent(MyAddressActivity.this, CreateAddressActivity.class).putExtra("title", "新增地址").putExtra("type", "8"));
                }
            }
        });
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("我的地址");
        // A non-empty "title" extra replaces the default title; null or empty keeps "我的地址".
        String t = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(t))
            title.setText(t);
    }


    //弹窗
    public void showDelDialog(final int position) {
        final View view = LayoutInflater.from(this).inflate(R.layout.delete_cart_dialog, null);
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(view);
        dialog.show();
        TextView del = (TextView) view.findViewById(R.id.tv_delete);
        TextView view1 = (TextView) view.findViewById(R.id.tv_cancel);
        TextView view2 = (TextView) view.findViewById(R.id.tv_dialog_content);
        view2.setText("地址操作");

        del.setOnClickListener(new View.OnClickListener() {
            //删除的确定点击事件
            @Override
            public void onClick(View v) {
                Map<String, Object> map = new HashMap<>();
                map.put("user_id", uid);
                // The did is read when the button is pressed, from whatever bean holds at that
                // moment.
                map.put("did", bean.getData().getInfo().get(position).getDid());
                map.put("type", "2");
                XUtil.Post("http://api.example/address/for-delete", map, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {

                        MsgBean msgBean = new Gson().fromJson(result, MsgBean.class);
                        // Success is compared as the string "true"; any other value shows the
                        // failure message and only closes the dialog.
                        if (msgBean.getSuccess().equals("true")) {
                            showMessage("地址删除成功");
                            // The new adapter is attached only once the refetched bean arrives, so
                            // until then the list keeps showing the old adapter with the deleted
                            // row.
                            adapter = new MyAddressAdapter(MyAddressActivity.this, xListOnItemClickListener, recLongClickListener);
                            Map<String, Object> map = new HashMap<>();
                            map.put("user_id", uid);
                            map.put("type", "2");
                            XUtil.Post("http://api.example/address/for-all", map, new Callback.CommonCallback<String>() {
                                @Override
                                public void onSuccess(String result) {
                                    Gson gson = new Gson();
                                    bean = gson.fromJson(result, MyAddressBean.class);
                                    adapter.setBean(bean);
                                    xRecyclerView.setAdapter(adapter);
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
                            // The dialog closes as soon as the refetch is started, without waiting
                            // for its result.
                            dialog.dismiss();
                        } else {
                            showMessage("地址删除失败");

                            dialog.dismiss();
                        }
                    }

                    // If the delete request itself fails, these callbacks are empty, so the dialog
                    // stays open and no message is shown.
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
        view1.setOnClickListener(new View.OnClickListener() {//取消点击事件
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (bean == null) {
            return;
        }
        // Same rules as the toolbar handler: under type "1" every row marked "1" posts its city
        // and detail, and an empty list posts empty strings.
        if (bean.getData().getInfo().size()>0){
            for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                if (bean.getData().getInfo().get(i).getSelected().equals("1")) {
                    if (type.equals("1")) {
                        AddressBean bean1 = new AddressBean(bean.getData().getInfo().get(i).getCity(), bean.getData().getInfo().get(i).getDetail());
                        event.post(bean1);
                        finish();
                    } else {
                        finish();
                    }
                }
            }
        }else {
            AddressBean bean1 = new AddressBean("", "");
            event.post(bean1);
            finish();
        }
    }

}
