/*
 * Binds points-goods rows for the points screen and reports two kinds of taps: the whole row to an
 * XListOnItemClickListener and the exchange control to a DuihuanClick, both with the row position.
 * It renders a list owned by the caller, and addData appends to that same list.
 */
package com.sz.beautyforever_doctor.ui.activity.myIntegral;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.adapter.viewholder.XListOnItemClickListener;
import com.sz.beautyforever_doctor.net.NetTool;

import java.util.List;

public class MyIntegralAdapter extends RecyclerView.Adapter<IntegralViewHolder> {
    private Context context;
    /**
     * Not copied: this is the caller's list, so changes the caller makes to it show after a notify
     * call.
     */
    private List<IntegralBean.DataBean.InfoBean> bean;
    private XListOnItemClickListener xListOnItemClickListener;
    private DuihuanClick duihuanClick;
    public MyIntegralAdapter(Context context, List<IntegralBean.DataBean.InfoBean> bean,XListOnItemClickListener xListOnItemClickListener,DuihuanClick duihuanClick) {
        this.context = context;
        this.bean = bean;
        this.xListOnItemClickListener  = xListOnItemClickListener;
        this.duihuanClick = duihuanClick;
    }

    /**
     * Appends a page to the shared list and redraws all rows.
     */
    public void addData(List<IntegralBean.DataBean.InfoBean> bean1){
        bean.addAll(bean1);
        notifyDataSetChanged();
    }

    @Override
    public IntegralViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IntegralViewHolder(LayoutInflater.from(context).inflate(R.layout.item_jifen_recy,parent,false));
    }

    @Override
    public void onBindViewHolder(IntegralViewHolder holder, int position) {
        holder.name.setText(bean.get(position).getName());
        holder.points.setText(bean.get(position).getPrice());
        // The total row shows getStock and the remaining row shows getSurplus, each after a fixed
        // label.
        holder.all.setText("总数："+bean.get(position).getStock());
        holder.stock.setText("剩余："+bean.get(position).getSurplus());
        new NetTool().getImgNet(bean.get(position).getPhoto(),holder.imageView,false);
        holder.itemView.setOnClickListener(new ItemListen(position));
        // Both listeners are replaced on every bind, so they carry the position the row was last
        // bound at.
        holder.duihuan.setOnClickListener(new duihuanListen(position));
    }

    @Override
    public int getItemCount() {
        return bean.size();
    }

    /**
     * Keeps the bound position and passes it to DuihuanClick; the activity uses it to index its
     * goods list.
     */
    class duihuanListen implements View.OnClickListener{
        int pos;

        public duihuanListen(int pos) {
            this.pos = pos;
        }

        @Override
        public void onClick(View view) {
            duihuanClick.duihuanClick(pos);
        }
    }
    class ItemListen implements View.OnClickListener{
        int position;

        public ItemListen(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            xListOnItemClickListener.onItemClick(position);
        }
    }
    /**
     * Callback for the exchange control, receiving the tapped row's position.
     */
    public interface DuihuanClick{
        void duihuanClick(int position);
    }
}
