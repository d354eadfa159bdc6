/*
 * Adapter for order rows. Each row shows the order id, time and total, two buttons whose labels
 * follow the order status, and a nested vertical list of the order's products through
 * OrderItemRecyAdapter. Row clicks go to XListOnItemClickListener with the position. Button clicks
 * go to Btn1Click or Btn2Click with the position and the status captured at bind time. adddata and
 * remove change the backing list and then redraw every row.
 */
package com.sz.beautyforever_doctor.ui.activity.order;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.adapter.viewholder.XListOnItemClickListener;

import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<OrderItemViewHolder> {
    private Context context;
    /**
     * Held by reference, not copied: adddata and remove change the caller's list directly.
     */
    private List<OrderBean.DataBean.InfoBean> orderBean;
    /**
     * Replaced on every bind, so it holds only the adapter of the row bound most recently.
     */
    private OrderItemRecyAdapter orderItemRecyAdapter;
    private XListOnItemClickListener xListOnItemClickListener;
    private Btn1Click btn1Click;
    private Btn2Click btn2Click;

    public OrderAdapter(Context context, List<OrderBean.DataBean.InfoBean> orderBean, XListOnItemClickListener xListOnItemClickListener, Btn1Click btn1Click, Btn2Click btn2Click) {
        this.context = context;
        this.orderBean = orderBean;
        this.xListOnItemClickListener = xListOnItemClickListener;
        this.btn1Click = btn1Click;
        this.btn2Click = btn2Click;
    }

    /**
     * Appends a page of orders to the end and rebinds all rows. The list given to the constructor
     * must allow addAll; a fixed-size list such as one from Arrays.asList would throw.
     */
    public void adddata(List<OrderBean.DataBean.InfoBean> orderBean1) {
        orderBean.addAll(orderBean1);
        notifyDataSetChanged();
    }

    /**
     * After removal by index, the full refresh rebinds every row. This also renews the positions
     * captured in the other rows' click listeners, which would otherwise point one row too far.
     */
    public void remove(int position) {
        orderBean.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public OrderItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrderItemViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_order, parent, false));
    }

    @Override
    public void onBindViewHolder(OrderItemViewHolder holder, final int position) {
        holder.orderBh.setText(orderBean.get(position).getOid());
        holder.orderTime.setText(orderBean.get(position).getTime());
        holder.all.setText("¥" + orderBean.get(position).getTotal());
        // Recycled holders may have btn1 hidden from a previous binding
        holder.btn1.setVisibility(View.VISIBLE);
        // "0" gives cancel and pay, "1" refund request and confirm completion, and "2" write diary
        // and completed. "3" to "5" hide btn1 and label btn2 as under review, refund request or
        // refunded. Any other status changes neither label, so a recycled holder keeps the text
        // from its previous row.
        if (orderBean.get(position).getStatus().equals("0")) {
            holder.btn1.setText("取消订单");
            holder.btn2.setText("立即支付");
        } else if (orderBean.get(position).getStatus().equals("1")) {
            holder.btn1.setText("申请退款");
            holder.btn2.setText("确认完成");
        } else if (orderBean.get(position).getStatus().equals("2")) {
            holder.btn1.setText("写日记");
            holder.btn2.setText("已完成");
        } else if (orderBean.get(position).getStatus().equals("3")) {
            holder.btn1.setVisibility(View.GONE);
            holder.btn2.setText("审核中");
        } else if (orderBean.get(position).getStatus().equals("4")) {
            holder.btn1.setVisibility(View.GONE);
            holder.btn2.setText("申请退款");
        } else if (orderBean.get(position).getStatus().equals("5")) {
            holder.btn1.setVisibility(View.GONE);
            holder.btn2.setText("已退款");
        }

        // A new layout manager and child adapter are made on every bind, so the nested list always
        // shows this order's own products.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        holder.xRecyclerView.setLayoutManager(manager);
        orderItemRecyAdapter = new OrderItemRecyAdapter(context);
        orderItemRecyAdapter.setProductsBean(orderBean.get(position).getProducts());
        holder.xRecyclerView.setAdapter(orderItemRecyAdapter);

        // Listeners are rebuilt on each bind, so a click reports the position and status as of
        // that row's last bind.
        holder.itemView.setOnClickListener(new itemClickListen(position));
        holder.btn1.setOnClickListener(new btn1ClickListen(position, orderBean.get(position).getStatus()));
        holder.btn2.setOnClickListener(new btn2ClickListen(position, orderBean.get(position).getStatus()));

    }

    @Override
    public int getItemCount() {
        return orderBean.size();
    }

    /**
     * Carries a row position to the row-click callback.
     */
    public class itemClickListen implements View.OnClickListener {
        int position;

        public itemClickListen(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            xListOnItemClickListener.onItemClick(position);
        }
    }


    /**
     * Callback for the left button. The status is passed along because the button's label, and so
     * its meaning, depends on it.
     */
    public interface Btn1Click {
        void btn1Click(int position, String status);
    }

    public class btn1ClickListen implements View.OnClickListener {
        int position;
        String status;

        public btn1ClickListen(int position, String status) {
            this.position = position;
            this.status = status;
        }

        @Override
        public void onClick(View v) {
            btn1Click.btn1Click(position, status);
        }
    }

    /**
     * Callback for the right button. It also receives the status, since that button's label
     * likewise changes with it.
     */
    public interface Btn2Click {
        void btn2Click(int position, String status);
    }

    public class btn2ClickListen implements View.OnClickListener {
        int position;
        String status;

        public btn2ClickListen(int position, String status) {
            this.position = position;
            this.status = status;
        }

        @Override
        public void onClick(View v) {
            btn2Click.btn2Click(position, status);
        }
    }
}
