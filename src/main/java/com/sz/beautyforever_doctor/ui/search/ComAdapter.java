/*
 * Binds hospital search results (CosmetologyBean) into layout_item_beauty_hospital rows held by
 * SearchComViewHolder. onBindViewHolder loads the photo through NetTool and fills the name,
 * address, click count and fan count from the list entry at that position. A tap reports the bound
 * position to the listener given at construction. The list is kept by reference and read on every
 * bind and count, so the owner changes it in place and then calls notifyDataSetChanged.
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

public class ComAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    private List<SearchBean.DataBean.InfoBean.CosmetologyBean> bean;
    private XListOnItemClickListener xListOnItemClickListener;

    public ComAdapter(Context context, List<SearchBean.DataBean.InfoBean.CosmetologyBean> bean, XListOnItemClickListener xListOnItemClickListener) {
        this.context = context;
        this.bean = bean;
        this.xListOnItemClickListener = xListOnItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchComViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_beauty_hospital,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof SearchComViewHolder){
            new NetTool().getImgNet(bean.get(position).getPhoto(),((SearchComViewHolder) holder).iv,true);
            ((SearchComViewHolder) holder).name.setText(bean.get(position).getName());
            ((SearchComViewHolder) holder).address.setText(bean.get(position).getAddress());
            ((SearchComViewHolder) holder).order.setText("浏览 "+bean.get(position).getClick());
            ((SearchComViewHolder) holder).fans.setText("粉丝 "+bean.get(position).getFensi());
            // Any exception from hiding tv_style is caught and dropped, so binding still goes on
            // to attach the click listener below.
            try {
                ((SearchComViewHolder) holder).tv_style.setVisibility(View.GONE);
            }catch (Exception e){

            }

            // position is captured at bind time, and the owner uses that index to look up the
            // matching entry in its own copy of the results.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    xListOnItemClickListener.onItemClick(position);
                }
            });


        }
    }

    @Override
    public int getItemCount() {
        return bean.size();
    }
}
