/*
 * Turns a list of EarnBean info rows into profit cards for a RecyclerView. The constructor keeps
 * the caller's list by reference, and addData appends to that same list and refreshes. Each bind
 * fills seven labels from one row and forwards a tap on the whole card, with its position, to the
 * XListOnItemClickListener.
 */
package com.sz.beautyforever_doctor.ui.activity.myWorkbench;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.adapter.viewholder.XListOnItemClickListener;

import java.util.List;

public class ProfitAdapter extends RecyclerView.Adapter<ProfitAdapter.PfitViewHolder> {

    private Context context;
    private List<EarnBean.DataBean.InfoBean> bean;
    private XListOnItemClickListener xListOnItemClickListener;
    private ProfitAdapter.DuihuanClick duihuanClick;

    public ProfitAdapter(Context context, List<EarnBean.DataBean.InfoBean> bean, XListOnItemClickListener xListOnItemClickListener, DuihuanClick duihuanClick) {
        this.context = context;
        this.bean = bean;
        this.xListOnItemClickListener = xListOnItemClickListener;
        this.duihuanClick = duihuanClick;
    }

    /**
     * Appends to the list the caller passed in, so that list must be mutable; notifyDataSetChanged
     * redraws every row, not just the new ones.
     */
    public void addData(List<EarnBean.DataBean.InfoBean> data) {
        bean.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public PfitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_profit_recy, parent, false);
        PfitViewHolder rv = new PfitViewHolder(view);
        return rv;
    }

    @Override
    public void onBindViewHolder(final PfitViewHolder holder, final int position) {

        holder.title.setText(bean.get(position).getTitle());
        // Money fields get a fixed Chinese label and a ¥ prefix, e.g. a net income of "120.00"
        // reads "净收入：¥120.00".
        holder.totalPrice.setText("净收入：¥"+bean.get(position).getNetIncome());
        holder.time.setText(bean.get(position).getTime());
        // Only the exact string "0" shows 否 (not bound); any other value shows 是 (bound).
        if (bean.get(position).getIsBind().equals("0")){
            holder.bangding.setText("是否绑定：否");
        }else {
            holder.bangding.setText("是否绑定：是");
        }
        holder.pingtai.setText("平台费用：¥"+bean.get(position).getTerraceIncome());
        holder.shangjia.setText("绑定商家服务费：¥"+bean.get(position).getDivideIncome());
        holder.shouru.setText("项目总额：¥"+bean.get(position).getTotalPrice());
        // The position is captured when the row is bound and reported to the item listener when
        // the card is tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                xListOnItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return bean.size();
    }


    class PfitViewHolder extends RecyclerView.ViewHolder {
        TextView title, totalPrice, time,bangding,pingtai,shangjia,shouru;

        public PfitViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.item_title);
            totalPrice = (TextView) itemView.findViewById(R.id.item_price);
            time = (TextView) itemView.findViewById(R.id.item_num);
            bangding=(TextView)itemView.findViewById(R.id.bangding);
            pingtai=(TextView)itemView.findViewById(R.id.pingtai);
            shangjia=(TextView)itemView.findViewById(R.id.shangjia);
            shouru=(TextView)itemView.findViewById(R.id.shouru);

        }
    }

    //自定义接口充当点击回调
    public interface DuihuanClick {
        /**
         * Receives the position of the row whose exchange action was tapped; duihuanListen
         * forwards to the instance given in the constructor.
         */
        void duihuanClick(int pos);
    }

    /**
     * Click listener that holds a fixed position and reports it through duihuanClick.
     */
    class duihuanListen implements View.OnClickListener {
        int pos;

        public duihuanListen(int pos) {
            this.pos = pos;
        }

        /**
         * <p>Called when a view has been clicked.</p>
         *
         * @param v The view that was clicked.
         */
        @Override
        public void onClick(View v) {
            duihuanClick.duihuanClick(pos);
        }
    }
    /**
     * Same pattern as duihuanListen, but it reports the stored position to the item click
     * listener.
     */
    class ItemListen implements View.OnClickListener{
        int position;
        public ItemListen(int position){
            this.position=position;
        }
        @Override
        public void onClick(View v) {
            xListOnItemClickListener.onItemClick(position);
        }
    }
}
