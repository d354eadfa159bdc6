/*
 * Shows the items of PointMallBean in one row layout: name, price, total and remaining stock, and
 * a picture loaded through NetTool. The list and the click listener come from the constructor.
 * addDara appends further items and refreshes the whole list, and a row click reports its position
 * to the listener.
 */
package com.sz.beautyforever_doctor.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.net.NetTool;
import com.sz.beautyforever_doctor.ui.activity.pointmall.PointMallBean;

import java.util.List;

public class PointMallAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * This listener is called with no null check, so the constructor must receive a non-null one
     * or a row click throws.
     */
    private XListOnItemClickListener xListOnItemClickListener;

    private List<PointMallBean.DataBean.InfoBean> been;

    public PointMallAdapter(Context context, List<PointMallBean.DataBean.InfoBean> been, XListOnItemClickListener xListOnItemClickListener) {
        this.context = context;
        this.been = been;
        this.xListOnItemClickListener = xListOnItemClickListener;
    }

    /**
     * addAll adds to the list object given to the constructor, so the caller's list grows as well.
     * notifyDataSetChanged then rebinds every visible row, not only the new ones.
     */
    public void addDara(List<PointMallBean.DataBean.InfoBean> been) {
        this.been.addAll(been);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PointMallItemViewHolder(LayoutInflater.from(context).inflate(R.layout.lauout_item_point_mall, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Stock values are prefixed with fixed labels, for example a stock of 50 is shown after
        // the total label as "总数50".
        if (holder instanceof PointMallItemViewHolder) {
            ((PointMallItemViewHolder) holder).name.setText(been.get(position).getName());
            ((PointMallItemViewHolder) holder).points.setText(been.get(position).getPrice());
            ((PointMallItemViewHolder) holder).all_kc.setText("总数" + been.get(position).getStock());
            ((PointMallItemViewHolder) holder).now_kc.setText("剩余" + been.get(position).getSurplus());
            new NetTool().getImgNet(been.get(position).getPic(), ((PointMallItemViewHolder) holder).iv, false);

            // Each bind installs a fresh ItemListen holding the position at bind time, replacing
            // any listener left on a recycled row.
            holder.itemView.setOnClickListener(new ItemListen(position));
        }
    }

    @Override
    public int getItemCount() {
        return been.size();
    }

    /**
     * Stores the bound position so onClick can report it without asking the holder.
     */
    class ItemListen implements View.OnClickListener {
        int position;

        public ItemListen(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            xListOnItemClickListener.onItemClick(position);
        }
    }
}
