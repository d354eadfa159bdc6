/*
 * Renders mall entries in two layouts. Type "1" entries appear as a dated product card; any other
 * type appears as an order with a number, total, quantity and a status button. Row taps go to
 * XListOnItemClickListener and button taps to Btn2Click, each with the position bound at that
 * moment, and the owning fragment decides what happens. The adapter keeps the caller's list
 * object, so the caller's adds and clears show after a notify.
 */
package com.sz.beautyforever_doctor.ui.activity.myWorkbench.mall;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.adapter.viewholder.XListOnItemClickListener;
import com.sz.beautyforever_doctor.net.NetTool;

import java.util.List;

public class MallAdapter extends RecyclerView.Adapter<MallAdapter.MallViewHolder> {

    private XListOnItemClickListener xListOnItemClickListener;
    private Context context;
    private Btn2Click btn2Click;
    /**
     * Shared by reference with the fragment that created the adapter; addData and the fragment
     * both change this same list.
     */
    public List<MallBean.DataBean.InfoBean> been;

    public MallAdapter(List<MallBean.DataBean.InfoBean> been, Context context, XListOnItemClickListener xListOnItemClickListener, Btn2Click btn2Click) {
        this.been = been;
        this.context = context;
        this.xListOnItemClickListener = xListOnItemClickListener;
        this.btn2Click = btn2Click;
    }

    /**
     * Appends to the shared list, so the new items also appear in the caller's own list before the
     * redraw.
     */
    public void addData(List<MallBean.DataBean.InfoBean> been) {
        this.been.addAll(been);
        this.notifyDataSetChanged();
    }

    /**
     * Receives the adapter position of the row whose button was tapped.
     */
    public interface Btn2Click {
        void btn2Click(int pos);
    }


    @Override
    public MallViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MallViewHolder(LayoutInflater.from(context).inflate(R.layout.item_my_mall_recy, parent, false));
    }

    @Override
    public void onBindViewHolder(MallViewHolder holder, final int position) {
        // A type "1" row hides the time row, the bottom bar and the count, relabels the number
        // field "日期：" and fills it with the time. Every other type is handled as an order.
        if (been.get(position).getType().equals("1")) {
            holder.ll_time.setVisibility(View.GONE);
            holder.ll_bottom.setVisibility(View.GONE);
            holder.num.setVisibility(View.GONE);
            holder.dan.setText("日期：");
            holder.danNum.setText(been.get(position).getTime());
        } else {
            // These views are shown again explicitly because a recycled holder may last have been
            // bound to a type "1" row that hid them.
            holder.ll_time.setVisibility(View.VISIBLE);
            holder.ll_bottom.setVisibility(View.VISIBLE);
            holder.num.setVisibility(View.VISIBLE);
            holder.dan.setText("订单编号：");
            holder.danNum.setText(been.get(position).getSid());
            holder.heji.setText("¥" + been.get(position).getTotal());
            holder.num.setText("×" + been.get(position).getNumber());
            // Status codes set the button text: 1 confirm completion, 2 completed, 3 refund
            // requested, 4 refund failed, 5 refunded. Any other value leaves the text from the
            // holder's previous binding.
            if (been.get(position).getStatus().equals("1")) {
                holder.btn.setText("确认完成");
            } else if (been.get(position).getStatus().equals("2")) {
                holder.btn.setText("已完成");
            } else if (been.get(position).getStatus().equals("3")) {
                holder.btn.setText("退款申请中");
            } else if (been.get(position).getStatus().equals("4")) {
                holder.btn.setText("退款失败");
            } else if (been.get(position).getStatus().equals("5")) {
                holder.btn.setText("已退款");
            }
        }
        // Fields shared by both layouts; the price gets a "¥" prefix, so "120" shows as "¥120".
        holder.name.setText(been.get(position).getName());
        holder.time.setText(been.get(position).getTime());
        holder.price.setText("¥" + been.get(position).getCurrentPrice());
        new NetTool().getImgNet(been.get(position).getLogo(), holder.imageView, false);
        // A new listener is made on every bind, holding the position passed to this call.
        holder.btn.setOnClickListener(new MyBtn2ClickListen(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xListOnItemClickListener.onItemClick(position);
            }
        });
    }

    /**
     * Holds the position captured at bind time and passes it to Btn2Click when the button is
     * tapped.
     */
    public class MyBtn2ClickListen implements View.OnClickListener {
        int pos;

        public MyBtn2ClickListen(int pos) {
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {
            btn2Click.btn2Click(pos);
        }
    }

    @Override
    public int getItemCount() {
        return been.size();
    }


    public class MallViewHolder extends RecyclerView.ViewHolder {
        TextView dan, danNum, time, name, heji, num, price, btn;
        LinearLayout ll_bottom, ll_time;
        ImageView imageView;

        public MallViewHolder(View itemView) {
            super(itemView);
            dan = itemView.findViewById(R.id.tv_mall_dan);
            danNum = itemView.findViewById(R.id.order_bh);
            time = itemView.findViewById(R.id.order_time);
            name = itemView.findViewById(R.id.name);
            price = itemView.findViewById(R.id.price);
            btn = itemView.findViewById(R.id.btn2);
            heji = itemView.findViewById(R.id.all);
            num = itemView.findViewById(R.id.count);
            ll_bottom = itemView.findViewById(R.id.ll_bottom);
            ll_time = itemView.findViewById(R.id.ll_time);
            imageView = itemView.findViewById(R.id.iv);
        }
    }
}
