/*
 * Shows the signed-in user's shopping cart, lets them tick items, change quantities or delete
 * rows, and hands the ticked items to the order-payment screen. initData loads the cart from the
 * server into bean and gives it to a CartAdapter, which reports taps back through the listener
 * objects created here. Three pieces of state must stay in step: the item list in bean, the
 * ifChoose list with one flag per row at the same index, and the running total kept as integer
 * text in finalPrice. Each listener updates all three itself, and none of them may run before the
 * first load has filled bean and ifChoose. Pull-to-refresh rebuilds everything and clears every
 * selection.
 */
package com.sz.beautyforever_doctor.ui.activity.cart;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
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
import com.sz.beautyforever_doctor.ui.activity.cart.payOrder.PayBean;
import com.sz.beautyforever_doctor.ui.activity.cart.payOrder.PayOrderActivity;
import com.sz.beautyforever_doctor.ui.activity.shopBeauty.ShopBeautyRoadActivity;
import com.sz.beautyforever_doctor.ui.activity.shopBeauty.shopDetail.GoodsDetailActivity;
import com.sz.beautyforever_doctor.ui.login.MsgBean;
import com.sz.beautyforever_doctor.util.XUtil;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives clicks for the select-all bar, the pay button and the go-shopping link; everything else
 * comes through the adapter listener fields below.
 */
public class CartActivity extends BaseActivity2 implements View.OnClickListener {
    private XRecyclerView xRecyclerView;
    private CartAdapter adapter;
    private XListOnItemClickListener xListOnItemClickListener;
    private RecLongClickListener recLongClickListener;
    private CartChooseClickListener cartChooseClickListener;
    private CartAddClickListener cartAddClickListener;
    private CartDecreaseClickListener cartDecreaseClickListener;
    /**
     * Parsed cart response; bean.getData().getInfo() is the row list that every position index
     * refers to.
     */
    private CartBean bean;
    private ImageView belowChoose;
    private TextView finalPrice;
    /**
     * One flag per cart row, true when that row is ticked; its indexes must match bean's info
     * list, so rows are added and removed in both together.
     */
    private List<Boolean> ifChoose;
    private RelativeLayout fukuanBelow;
    private RelativeLayout allChoose;
    private LinearLayout empty;
    private TextView pay;
    private TextView go;
    /**
     * Scratch sum used only while select-all recomputes the total from scratch.
     */
    private int allPrice;
    /**
     * True while every row is ticked, so the select-all bar knows whether to select or clear
     * everything.
     */
    private boolean flag;
    /**
     * User id read from preferences and sent as user_id with every cart request.
     */
    private String uid;
    @Override
    public int setLayout() {
        return R.layout.activity_cart;
    }

    @Override
    public void initView() {
        initTitle();
        xRecyclerView= (XRecyclerView) findView(R.id.recy_cart);
        empty= (LinearLayout) findView(R.id.ll_null_cart);
        fukuanBelow= (RelativeLayout) findView(R.id.rl_jiesuan);
        belowChoose= (ImageView) findView(R.id.iv_below_choose);
        allChoose= (RelativeLayout) findView(R.id.rl_all_choose);
        pay= (TextView) findView(R.id.tv_go_pay);
        pay.setOnClickListener(this);
        // Pay starts disabled because nothing is ticked until the user chooses a row.
        pay.setClickable(false);
        finalPrice= (TextView) findView(R.id.tv_fianlPrice);
        // The total must start as a parseable integer, because every later change reads this text
        // back with Integer.valueOf and adds to or subtracts from it.
        finalPrice.setText("0");
        allChoose.setOnClickListener(this);
        go= (TextView) findView(R.id.tv_goShopping);
        go.setOnClickListener(this);
        LinearLayoutManager manager=new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(manager);
        // The cart is fetched in one request, so only pull-to-refresh is enabled and load-more is
        // off.
        xRecyclerView.setLoadingMoreEnabled(false);
        xRecyclerView.setPullRefreshEnabled(true);
    }

    @Override
    public void initData() {
        flag=false;
        SharedPreferences sh = getSharedPreferences("did",MODE_PRIVATE);
        uid = sh.getString("did","");
        ifChoose = new ArrayList<>();
        xListOnItemClickListener=new XListOnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // Registers this activity with App under the key "cart" before opening the product
                // detail for the tapped row's pid.
                App.addDestoryActivity(CartActivity.this, "cart");
                startActivity(new Intent(CartActivity.this, GoodsDetailActivity.class).putExtra("pid", bean.getData().getInfo().get(pos).getPid()));
            }
        };
        recLongClickListener=new RecLongClickListener() {
            @Override
            public void onItemLongClickListener(int position) {
                showDelDialog(position);
            }
        };
        cartChooseClickListener=new CartChooseClickListener() {
            @Override
            public void cartChooseClickListener(int position, CheckBox cartChoose) {
                ifChoose.set(position,cartChoose.isChecked());
                if (ifChoose.contains(false)){
                    belowChoose.setBackgroundResource(R.mipmap.unselected);
                    flag=false;
                }
                else{
                    belowChoose.setBackgroundResource(R.mipmap.selected);
                    flag=true;
                }
                if (ifChoose.contains(true)){
                    pay.setBackgroundColor(Color.parseColor("#53E3d7"));
                    pay.setClickable(true);
                }
                else{
                    pay.setBackgroundColor(Color.parseColor("#33333333"));
                    pay.setClickable(false);
                }
                // Boolean.toString gives "true" or "false", so this is a plain test of the stored
                // flag.
                if (ifChoose.get(position).toString().equals("true")) {
                    finalPrice.setText(String.valueOf(Integer.valueOf(finalPrice.getText().toString()) + Integer.valueOf(bean.getData().getInfo().get(position).getPrice())*Integer.valueOf(bean.getData().getInfo().get(position).getNumber())));
                }
                else{
                    finalPrice.setText(String.valueOf(Integer.valueOf(finalPrice.getText().toString()) - Integer.valueOf(bean.getData().getInfo().get(position).getPrice())*Integer.valueOf(bean.getData().getInfo().get(position).getNumber())));
                }
            }
        };
        cartAddClickListener=new CartAddClickListener() {
            @Override
            public void cartAddClickListener(final int position) {
                Map<String,Object> map =new HashMap<>();
                map.put("user_id",uid);
                map.put("pid",bean.getData().getInfo().get(position).getPid());
                XUtil.Post("http://shop.example/cart/add", map, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        MsgBean bean1 = new Gson().fromJson(result,MsgBean.class);
                        // Quantity and total change only after the server reports success, so the
                        // screen never shows a change the server refused.
                        if (bean1.getSuccess().equals("true")){
                            //刷新数量
                            bean.getData().getInfo().get(position).setNumber(String.valueOf(Integer.valueOf(bean.getData().getInfo().get(position).getNumber())+1));
                            adapter.notifyDataSetChanged();
                            //如果已经选择中
                            if(ifChoose.get(position).toString().equals("true")){
                                // Only a ticked row affects the total, and one more unit adds
                                // exactly one unit price: total "160" at price "30" becomes "190".
                                finalPrice.setText(String.valueOf(Integer.valueOf(finalPrice.getText().toString())+Integer.valueOf(bean.getData().getInfo().get(position).getPrice())));
                            }
                        }
                        else{
                            showMessage("添加失败");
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
        };
        cartDecreaseClickListener=new CartDecreaseClickListener() {
            @Override
            public void cartDecreaseClickListener(final int position) {
                if (Integer.valueOf(bean.getData().getInfo().get(position).getNumber())>1) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("user_id", uid);
                    map.put("pid", bean.getData().getInfo().get(position).getPid());
                    XUtil.Post("http://shop.example/cart/sub", map, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            MsgBean bean1 = new Gson().fromJson(result, MsgBean.class);
                            if (bean1.getSuccess().equals("true")) {
                                //刷新数量
                                bean.getData().getInfo().get(position).setNumber(String.valueOf(Integer.valueOf(bean.getData().getInfo().get(position).getNumber()) - 1));
                                adapter.notifyDataSetChanged();
                                //如果已经选择中
                                if(ifChoose.get(position).toString().equals("true")) {
                                    // Mirrors the add case: a ticked row loses one unit price from
                                    // the total, so "190" at price "30" becomes "160".
                                    finalPrice.setText(String.valueOf(Integer.valueOf(finalPrice.getText().toString()) - Integer.valueOf(bean.getData().getInfo().get(position).getPrice())));
                                }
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
                else{
                    showDelDialog(position);
                }
            }
        };
        // The adapter gets every listener so row taps, long presses, checkboxes and the plus and
        // minus buttons all come back to the code above.
        adapter=new CartAdapter(this,xListOnItemClickListener,recLongClickListener,cartChooseClickListener,cartAddClickListener,cartDecreaseClickListener);
        Map<String,Object> map=new HashMap<>();
        map.put("user_id",uid);
        // Initial cart load. The reply replaces bean, and ifChoose gets one false per row so every
        // later index lookup has an entry.
        XUtil.Post("http://shop.example/cart/for-all", map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                bean = new Gson().fromJson(result,CartBean.class);
                // A non-empty cart shows the checkout bar and hides the empty view; an empty cart
                // does the reverse.
                if (bean.getData().getInfo().size()>0){
                    fukuanBelow.setVisibility(View.VISIBLE);
                    empty.setVisibility(View.GONE);
                    for (int i=0;i<bean.getData().getInfo().size();i++){
                        ifChoose.add(i,false);
                    }
                }else{
                    fukuanBelow.setVisibility(View.GONE);
                    empty.setVisibility(View.VISIBLE);
                }
                // The adapter is attached only after the data arrives, so the list stays empty
                // until the first reply comes back.
                adapter.setBean(bean);
                xRecyclerView.setAdapter(adapter);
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
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                bean=new CartBean();
                adapter=new CartAdapter(CartActivity.this,xListOnItemClickListener,recLongClickListener,cartChooseClickListener,cartAddClickListener,cartDecreaseClickListener);
                Map<String,Object> map=new HashMap<>();
                map.put("user_id",uid);
                XUtil.Post("http://shop.example/cart/for-all", map, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // ifChoose is replaced only when the new reply arrives, so its size again
                        // matches the newly loaded rows.
                        ifChoose=new ArrayList<>();
                        bean = new Gson().fromJson(result,CartBean.class);
                        if (bean.getData().getInfo().size()>0){
                            fukuanBelow.setVisibility(View.VISIBLE);
                            empty.setVisibility(View.GONE);
                            for (int i=0;i<bean.getData().getInfo().size();i++){
                                ifChoose.add(i,false);
                            }
                        }else{
                            fukuanBelow.setVisibility(View.GONE);
                            empty.setVisibility(View.VISIBLE);
                        }
                        adapter.setBean(bean);
                        xRecyclerView.setAdapter(adapter);
                        finalPrice.setText("0");
                        belowChoose.setBackgroundResource(R.mipmap.unselected);
                        // nothing is selected after a reload
                        flag=false;
                        pay.setBackgroundColor(Color.parseColor("#33333333"));
                        pay.setClickable(false);
                        xRecyclerView.refreshComplete();
                    }
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // The refresh spinner is stopped on failure too; otherwise it would stay
                        // visible.
                        xRecyclerView.refreshComplete();
                        showMessage("刷新失败");
                    }
                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                    }
                    @Override
                    public void onFinished() {
                    }
                });
            }

            @Override
            public void onLoadMore() {

            }
        });
    }


    /**
     * Sets up the shared title bar: the back arrow finishes this screen and the title is set to
     * the cart label.
     */
    private void initTitle() {
        RelativeLayout rl_back= (RelativeLayout) findViewById(R.id.rl_back);
        ImageView imageView= (ImageView) findViewById(R.id.back);
        imageView.setImageResource(R.mipmap.img_back);
        rl_back.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                finish();
            }
        });
        TextView title= (TextView) findViewById(R.id.title);
        title.setText("购物车");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //点击全选
            case R.id.rl_all_choose:
                // Select-all toggles on flag. Selecting ticks every row in both the model and
                // ifChoose and recomputes the total from scratch instead of adjusting it. Example:
                // rows 30x2 and 50x1 give 60 + 50 = "110". Clearing unticks everything and resets
                // the total to "0".
                if (!flag){
                    allPrice=0;
                    belowChoose.setBackgroundResource(R.mipmap.selected);
                    // The loop indexes ifChoose with set, so ifChoose must already hold an entry
                    // for every row, as the load callbacks ensure.
                    for (int i = 0; i<bean.getData().getInfo().size(); i++){
                        // setCheck updates the row model so the checkboxes redraw as ticked when
                        // notifyDataSetChanged runs.
                        bean.getData().getInfo().get(i).setCheck(true);
                        ifChoose.set(i,true);
                        allPrice+=Integer.valueOf(bean.getData().getInfo().get(i).getPrice())*Integer.valueOf(bean.getData().getInfo().get(i).getNumber());
                    }
                    pay.setBackgroundColor(Color.parseColor("#53E3d7"));
                    pay.setClickable(true);
                    finalPrice.setText(String.valueOf(allPrice));
                    adapter.notifyDataSetChanged();
                    flag=true;
                }else{
                    belowChoose.setBackgroundResource(R.mipmap.unselected);
                    for (int i = 0; i<bean.getData().getInfo().size(); i++){
                        bean.getData().getInfo().get(i).setCheck(false);
                        ifChoose.set(i,false);
                    }
                    pay.setBackgroundColor(Color.parseColor("#33333333"));
                    pay.setClickable(false);
                    finalPrice.setText("0");
                    adapter.notifyDataSetChanged();
                    flag=false;
                }
                break;
            //点击支付
            case R.id.tv_go_pay:
                // Copies name, price, quantity, logo and pid of each ticked row into a PayBean
                // list and opens the payment screen with that list, the current total text under
                // "all" and type "0".
                ArrayList<PayBean> been = new ArrayList<>();
                // Walks ifChoose rather than the row list, relying on the two having the same
                // length.
                for (int i=0;i<ifChoose.size();i++) {
                    if (ifChoose.get(i).toString().equals("true")) {
                        PayBean bean1 = new PayBean();
                        bean1.setName(bean.getData().getInfo().get(i).getName());
                        bean1.setPrice(bean.getData().getInfo().get(i).getPrice());
                        bean1.setNumber(bean.getData().getInfo().get(i).getNumber());
                        bean1.setTx(bean.getData().getInfo().get(i).getLogo());
                        bean1.setPid(bean.getData().getInfo().get(i).getPid());
                        been.add(bean1);
                    }
                }
                startActivity(new Intent(this, PayOrderActivity.class).putExtra("bean",been).putExtra("all",finalPrice.getText().toString()).putExtra("type","0"));
                break;
            case R.id.tv_goShopping:
                startActivity(new Intent(this,ShopBeautyRoadActivity.class));
                break;
        }
    }

    /**
     * Asks the user to confirm deleting one row. Confirm sends the delete request, and the dialog
     * closes once the server answers; cancel just closes it. It is reached from a long press and
     * from minus on a row with quantity 1.
     */
    public void  showDelDialog(final int position){
        View dialogView=LayoutInflater.from(this).inflate(R.layout.delete_cart_dialog,null);
        final Dialog dialog=new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);
        dialog.show();
        final TextView del= (TextView) dialogView.findViewById(R.id.tv_delete);
        TextView cancel= (TextView) dialogView.findViewById(R.id.tv_cancel);
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹出框消失删除此条数据
                Map<String,Object> map=new HashMap<>();
                map.put("user_id",uid);
                // The pid is read when the delete is confirmed, so position must still point at
                // the same row then.
                map.put("pid",bean.getData().getInfo().get(position).getPid());
                XUtil.Post("http://shop.example/cart/for-delete", map, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        MsgBean bean1 = new Gson().fromJson(result,MsgBean.class);
                        // Only the exact answers "false" and "true" are handled; with any other
                        // value the dialog stays open.
                        if (bean1.getSuccess().equals("false")){
                            showMessage("删除失败");
                            dialog.dismiss();
                        }else if (bean1.getSuccess().equals("true")){
                            // The row's share is taken out of the total before removal, while its
                            // price and quantity can still be read: a ticked 30x2 row takes 60
                            // off.
                            if (ifChoose.get(position).toString().equals("true")){
                                finalPrice.setText(String.valueOf(Integer.valueOf(finalPrice.getText().toString()) - Integer.valueOf(bean.getData().getInfo().get(position).getPrice())*Integer.valueOf(bean.getData().getInfo().get(position).getNumber())));
                            }
                            // The row is removed from the adapter and from ifChoose at the same
                            // index so the two lists stay aligned for later positions.
                            adapter.remove(position);
                            ifChoose.remove(position);
                            showMessage(bean1.getData().getInfo());
                            // When no rows remain, the empty view comes back and the checkout bar
                            // is hidden.
                            if(bean.getData().getInfo().size()<1){
                                empty.setVisibility(View.VISIBLE);
                                fukuanBelow.setVisibility(View.GONE);
                            }
                            dialog.dismiss();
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
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
