/*
 * Lists point-mall order records in a RecyclerView. Each InfoBean becomes one row, bound into a
 * PointRecordViewHolder, and a tap on a row is passed by position to the XListOnItemClickListener
 * given to the constructor. addData appends a later page to the same backing list and then
 * refreshes every row.
 */
package com.sz.beautyforever_doctor.ui.activity.pointmall.pointRecord;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.adapter.viewholder.XListOnItemClickListener;
import com.sz.beautyforever_doctor.net.NetTool;

import java.util.List;

public class PointRecordAdapter extends RecyclerView.Adapter<PointRecordViewHolder> {
    private Context context;
    /**
     * Backing list shared with the caller; addData changes it in place, so it must be a modifiable
     * list.
     */
    private List<PointRecordBean.DataBean.InfoBean> been;
    private XListOnItemClickListener xListOnItemClickListener;


    public PointRecordAdapter(Context context, List<PointRecordBean.DataBean.InfoBean> been, XListOnItemClickListener xListOnItemClickListener) {
        this.context = context;
        this.been = been;
        this.xListOnItemClickListener = xListOnItemClickListener;
    }

    public void addData(List<PointRecordBean.DataBean.InfoBean> been) {
        this.been.addAll(been);
        notifyDataSetChanged();
    }

    @Override
    public PointRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PointRecordViewHolder(LayoutInflater.from(context).inflate(R.layout.item_point_record_recy, parent, false));
    }

    @Override
    public void onBindViewHolder(PointRecordViewHolder holder, int position) {
        holder.name.setText(been.get(position).getName());
        holder.price.setText(been.get(position).getPrice());
        new NetTool().getImgNet(been.get(position).getPhoto(), holder.imageView, false);
        // A new listener on each bind captures this position, so a tap reports the index the row
        // had when it was last bound.
        holder.itemView.setOnClickListener(new itemListen(position));
        // Status codes "1", "2" and "3" each map to a fixed label; any other code leaves the
        // status text as the view already had it.
        if(been.get(position).getStatus().equals("1")){
            holder.status.setText("待发货");
        }else if(been.get(position).getStatus().equals("2")){
            holder.status.setText("待收货");
        }else if(been.get(position).getStatus().equals("3")){
            holder.status.setText("已完成");
        }
    }

    @Override
    public int getItemCount() {
        return been.size();
    }

    class itemListen implements View.OnClickListener {
        int pos;

        public itemListen(int pos) {
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {
            xListOnItemClickListener.onItemClick(pos);
        }
    }

}
