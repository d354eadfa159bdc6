/*
 * Binds hospital search results to list rows, each showing the photo, name, address, style, an
 * icon picked by type and three labelled counters, and reports a tapped row's position to the
 * listener the caller supplies. The adapter keeps a reference to the caller's list, so the
 * caller's changes show after a notify call, and addData appends into that same list.
 */
package com.sz.beautyforever_doctor.ui.activity.searchHospital;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.adapter.viewholder.XListOnItemClickListener;
import com.sz.beautyforever_doctor.net.NetTool;

import java.util.List;

public class HospitalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private XListOnItemClickListener xListOnItemClickListener;
    private List<SearchHospitalBean.DataBean.InfoBean> bean;
    private Context context;

    public HospitalAdapter(Context context, List<SearchHospitalBean.DataBean.InfoBean> bean, XListOnItemClickListener xListOnItemClickListener) {
        this.context = context;
        this.bean = bean;
        this.xListOnItemClickListener = xListOnItemClickListener;
    }


    /**
     * Appends to the shared list and redraws every row.
     */
    public void addData(List<SearchHospitalBean.DataBean.InfoBean> bean1) {
        bean.addAll(bean1);
        notifyDataSetChanged();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new HospitalItemViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_find_yiyuan, parent, false));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HospitalItemViewHolder) {
            // A new NetTool is made on each bind and given the photo value and the row's image
            // view.
            NetTool netTool=new NetTool();
            netTool.getImgNet(bean.get(position).getPhoto(),((HospitalItemViewHolder) holder).iv,true);
            ((HospitalItemViewHolder) holder).name.setText(bean.get(position).getName());
            ((HospitalItemViewHolder) holder).address.setText(bean.get(position).getAddress());
            ((HospitalItemViewHolder) holder).type.setText(bean.get(position).getStyle());

            // A type of "2" selects one icon; any other type value selects the other.
            if (bean.get(position).getType().equals("2")){
                ((HospitalItemViewHolder) holder).auth.setImageResource(R.mipmap.img_find_hospital_gl);
            }else {
                ((HospitalItemViewHolder) holder).auth.setImageResource(R.mipmap.img_find_hospital_my);
            }
            ((HospitalItemViewHolder) holder).order.setText("预约 "+bean.get(position).getYuyue());
            ((HospitalItemViewHolder) holder).anli.setText("案例 "+bean.get(position).getAnli());
            ((HospitalItemViewHolder) holder).fans.setText("粉丝 "+bean.get(position).getFensi());

            // A fresh listener on each bind captures this bind's position, so a reused row reports
            // the position it now shows.
            holder.itemView.setOnClickListener(new ItemListen(position));
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, e.g. null yields 0 rows rather than an exception.
        return bean != null && bean.size() > 0 ? bean.size() : 0;
    }


    /**
     * Holds the position fixed at bind time and forwards it to the item listener when the row is
     * tapped.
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
