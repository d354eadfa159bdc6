/*
 * Binds a hospital's doctors to list rows, each showing the photo, level, hospital, name, three
 * labelled counters and a qualification badge, and forwards a tapped row's position to the click
 * listener. It works on the caller's list directly, so addData appends into that list, and the
 * listener can be replaced later through its setter.
 */
package com.sz.beautyforever_doctor.ui.activity.searchHospital.hospitalMain;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.adapter.viewholder.XListOnItemClickListener;
import com.sz.beautyforever_doctor.net.NetTool;

import java.util.List;

public class DoctorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private XListOnItemClickListener xListOnItemClickListener;
    private List<HospitalMainBean.DataBean.InfoBean> bean;
    private Context context;

    /**
     * Appends to the held list and redraws every row.
     */
    public void addData(List<HospitalMainBean.DataBean.InfoBean> bean1) {
        bean.addAll(bean1);
        notifyDataSetChanged();

    }

    /**
     * Takes the listener before the list, the reverse of HospitalAdapter's constructor order.
     */
    public DoctorAdapter(Context context, XListOnItemClickListener xListOnItemClickListener, List<HospitalMainBean.DataBean.InfoBean> bean) {
        this.context = context;
        this.xListOnItemClickListener = xListOnItemClickListener;
        this.bean = bean;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new DoctorItenViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_doctor, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DoctorItenViewHolder) {
            NetTool netTool=new NetTool();
            netTool.getImgNet(bean.get(position).getPhoto(),((DoctorItenViewHolder) holder).iv,true);
            ((DoctorItenViewHolder) holder).level.setText(bean.get(position).getLevel());
            ((DoctorItenViewHolder) holder).address.setText(bean.get(position).getHospital());
            ((DoctorItenViewHolder) holder).name.setText(bean.get(position).getName());
            ((DoctorItenViewHolder) holder).order.setText("预约:"+bean.get(position).getYuyue());
            ((DoctorItenViewHolder) holder).anli.setText("案例:"+bean.get(position).getAnli());
            ((DoctorItenViewHolder) holder).fans.setText("粉丝:"+bean.get(position).getFensi());

            // An empty auth list gets the empty background; one or more entries show the
            // qualification badge, e.g. a size of 2 shows the badge.
            if (bean.get(position).getAuth().size()<1){
                ((DoctorItenViewHolder) holder).auth.setBackgroundResource(R.mipmap.null_empty);
            }else {
                ((DoctorItenViewHolder) holder).auth.setBackgroundResource(R.mipmap.img_find_doctor_rz);
            }



            // Position is captured at bind time so a recycled row reports the position it now
            // shows.
            holder.itemView.setOnClickListener(new ItenListen(position));
        }
    }

    @Override
    public int getItemCount() {
        // Reads the list directly with no null check, so the constructor needs a non-null list.
        return bean.size();
    }

    /**
     * ItenListen reads this field at click time, so a listener set here applies to rows already
     * bound.
     */
    public void setxListOnItemClickListener(XListOnItemClickListener xListOnItemClickListener) {
        this.xListOnItemClickListener = xListOnItemClickListener;
    }

    class ItenListen implements View.OnClickListener {
        int position;

        public ItenListen(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            xListOnItemClickListener.onItemClick(position);
        }
    }
}
