/*
 * Shows hospital search results in a RecyclerView, one card per InfoBean. Each bound card loads
 * its photo through NetTool and fills in the name, address, view count and fan count. A
 * certification badge appears only when auth is "1". addData appends to the same list the caller
 * passed in, so the caller and the adapter share that list. A tap reports the card's position to
 * the listener given at construction.
 */
package com.sz.beautyforever_doctor.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.net.NetTool;
import com.sz.beautyforever_doctor.ui.beautyHospital.SearchBeautyBean;

import java.util.List;

public class BeautyHospitalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<SearchBeautyBean.DataBean.InfoBean> bean;
    private XListOnItemClickListener xListOnItemClickListener;

    public BeautyHospitalAdapter(Context context, List<SearchBeautyBean.DataBean.InfoBean> bean, XListOnItemClickListener xListOnItemClickListener) {
        this.context = context;
        this.bean = bean;
        this.xListOnItemClickListener = xListOnItemClickListener;
    }

    public void addData(List<SearchBeautyBean.DataBean.InfoBean> beans) {
        // Appends to the shared list, then notifyDataSetChanged redraws every row, not just the
        // new ones.
        bean.addAll(beans);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BeautyHospitalViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_beauty_hospital, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BeautyHospitalViewHolder) {
            new NetTool().getImgNet(bean.get(position).getPhoto(), ((BeautyHospitalViewHolder) holder).iv, true);
            ((BeautyHospitalViewHolder) holder).name.setText(bean.get(position).getName());
            ((BeautyHospitalViewHolder) holder).address.setText(bean.get(position).getAddress());

            // Only the exact string "1" shows the badge. Any other value sets it to GONE, which
            // also clears a badge left on a recycled card.
            if (bean.get(position).getAuth().equals("1")) {
                ((BeautyHospitalViewHolder) holder).auth.setVisibility(View.VISIBLE);
                ((BeautyHospitalViewHolder) holder).auth.setImageResource(R.mipmap.img_find_doctor_rz);
            } else {
                ((BeautyHospitalViewHolder) holder).auth.setVisibility(View.GONE);
            }
            ((BeautyHospitalViewHolder) holder).order.setText("浏览 "+bean.get(position).getClick());
            ((BeautyHospitalViewHolder) holder).fans.setText("粉丝 "+bean.get(position).getFensi());


            holder.itemView.setOnClickListener(new ItemClickListen(position));
        }
    }

    @Override
    public int getItemCount() {
        return bean.size();
    }

    /**
     * Stores the position captured at bind time, so each card reports its own index to the
     * listener passed to the constructor.
     */
    class ItemClickListen implements View.OnClickListener {
        int position;

        public ItemClickListen(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            xListOnItemClickListener.onItemClick(position);
        }
    }


}
