/*
 * Shows a list of application records in a RecyclerView, one row per InfoBean, with its time,
 * price and cash status. Each holder looks up its row's views once, so binding only sets text and
 * visibility. The status string picks the result label and decides whether the arrival-time row is
 * shown.
 */
package com.sz.beautyforever_doctor.ui.activity.myWorkbench.manager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.ui.activity.myWorkbench.ShenqingBean;

import java.util.List;

public class ShengqingRecordAdapter extends RecyclerView.Adapter<ShengqingRecordAdapter.ShengqingViewHolder> {
    private Context context;
    private List<ShenqingBean.DataBean.InfoBean> been;

    public ShengqingRecordAdapter(Context context, List<ShenqingBean.DataBean.InfoBean> been) {
        this.context = context;
        this.been = been;
    }

    @Override
    public ShengqingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShengqingViewHolder(LayoutInflater.from(context).inflate(R.layout.item_shenqing_record_recy, parent, false));
    }

    @Override
    public void onBindViewHolder(final ShengqingViewHolder holder, final int position) {
        holder.shengTime.setText(been.get(position).getCashTime());
        holder.price.setText(been.get(position).getTotalPrice());
        // "1" shows the withdrawn label and the arrival-time row with its time. "-1" shows the
        // review-failed label and hides that row. Any other value clears the label and hides the
        // row. Every branch sets visibility itself because a recycled holder still has the state
        // of the row it showed before.
        if (been.get(position).getIsCash().equals("1")) {
            holder.result.setText("是否提现：已提现");
            holder.linearLayout.setVisibility(View.VISIBLE);
            holder.arriveTAime.setText(been.get(position).getArriveTime());
        } else if (been.get(position).getIsCash().equals("-1")) {
            holder.result.setText("是否提现：审核未通过");
            holder.linearLayout.setVisibility(View.GONE);
        } else {
            holder.result.setText("");
            holder.linearLayout.setVisibility(View.GONE);
        }



    }

    @Override
    public int getItemCount() {
        // The row count follows the list given to the constructor. The adapter keeps that list by
        // reference and never copies it.
        return been.size();
    }

    public class ShengqingViewHolder extends RecyclerView.ViewHolder {
        TextView shengTime;
        TextView arriveTAime;
        TextView price;
        TextView result;
        LinearLayout linearLayout;

        /**
         * View ids are resolved once per holder, and onBindViewHolder reuses these fields for
         * every row the holder shows.
         */
        public ShengqingViewHolder(View itemView) {
            super(itemView);
            shengTime = (TextView) itemView.findViewById(R.id.tv_shenqing_time);
            arriveTAime = (TextView) itemView.findViewById(R.id.tv_arrive_time);
            price = (TextView) itemView.findViewById(R.id.tv_shenqing_price);
            result = (TextView) itemView.findViewById(R.id.shifou);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.ll_arrive);
        }
    }

}
