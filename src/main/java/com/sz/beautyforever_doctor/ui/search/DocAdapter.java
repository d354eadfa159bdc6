/*
 * Binds doctor search results (DoctorBean) into layout_item_doctor rows held by
 * SearchDocviewHolder. Each bind loads the photo through NetTool, fills level, hospital, name and
 * the appointment, case and fan counts, and picks the certification badge. A tap goes through the
 * inner ItemListen, which passes the bound position to the XListOnItemClickListener given at
 * construction. The list is read by reference on every getItemCount and bind, so it must be
 * changed in place and followed by notifyDataSetChanged.
 */
package com.sz.beautyforever_doctor.ui.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.adapter.viewholder.XListOnItemClickListener;
import com.sz.beautyforever_doctor.net.NetTool;

import java.util.List;

public class DocAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    private List<SearchBean.DataBean.InfoBean.DoctorBean> been;
    private XListOnItemClickListener xListOnItemClickListener;

    public DocAdapter(Context context, List<SearchBean.DataBean.InfoBean.DoctorBean> been, XListOnItemClickListener xListOnItemClickListener) {
        this.context = context;
        this.been = been;
        this.xListOnItemClickListener = xListOnItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchDocviewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_doctor,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SearchDocviewHolder) {
            new NetTool().getImgNet(been.get(position).getPhoto(),((SearchDocviewHolder) holder).iv,true);
            ((SearchDocviewHolder) holder).level.setText(been.get(position).getLevel());
            ((SearchDocviewHolder) holder).address.setText(been.get(position).getHospital());
            ((SearchDocviewHolder) holder).name.setText(been.get(position).getName());
            ((SearchDocviewHolder) holder).order.setText("预约"+been.get(position).getYuyue());
            ((SearchDocviewHolder) holder).anli.setText("案例"+been.get(position).getAnli());
            ((SearchDocviewHolder) holder).fans.setText("粉丝"+been.get(position).getFensi());
            // An empty auth list (size 0) gets the null_empty background, and one or more entries
            // (for example size 2) get the certification image; both branches set the background,
            // so a recycled row never keeps the previous row's badge.
            if (been.get(position).getAuth().size()<1){
                ((SearchDocviewHolder)holder).auth.setBackgroundResource(R.mipmap.null_empty);
            }else {
                ((SearchDocviewHolder)holder).auth.setBackgroundResource(R.mipmap.img_find_doctor_rz);
            }
            holder.itemView.setOnClickListener(new ItemListen(position));
        }

    }

    @Override
    public int getItemCount() {
        return been.size();
    }

    /**
     * Holds one fixed position per instance, and a new instance is set on every bind. That
     * replaces the previous listener on a recycled view, so the view reports the row it now shows.
     */
    class ItemListen implements View.OnClickListener{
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
