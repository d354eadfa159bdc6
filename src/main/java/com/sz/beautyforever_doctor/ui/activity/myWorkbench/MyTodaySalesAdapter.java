/*
 * Binds today's sales records into rows showing time, quantity, name, price and a network-loaded
 * photo. The adapter reads directly from the list the caller passes in, so the caller and addData
 * both change what is shown, and getItemCount follows that list's size.
 */
package com.sz.beautyforever_doctor.ui.activity.myWorkbench;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.adapter.viewholder.XListOnItemClickListener;
import com.sz.beautyforever_doctor.net.NetTool;

import java.util.List;

public class MyTodaySalesAdapter extends RecyclerView.Adapter<salesViewHolder> {

    private Context context ;
    private List<SalesBean.DataBean.InfoBean> bean;
    private XListOnItemClickListener xListOnItemClickListener;

    /**
     * The caller's list is kept by reference, not copied, so later changes to it appear after the
     * next notify.
     */
    public MyTodaySalesAdapter(Context context, List<SalesBean.DataBean.InfoBean> bean, XListOnItemClickListener listener) {
        this.bean = bean;
        this.context = context;
        xListOnItemClickListener = listener;
    }

    /**
     * Appends into the shared list and rebinds every row rather than only the new ones.
     */
    public void addData(List<SalesBean.DataBean.InfoBean> mbean){
        bean.addAll(mbean);
        notifyDataSetChanged();
    }

    @Override
    public salesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new salesViewHolder(LayoutInflater.from(context).inflate(R.layout.item_todaysales,parent,false));
    }

    @Override
    public void onBindViewHolder(salesViewHolder holder, int position) {
        // Time and quantity get fixed prefixes; values are shown as returned, with no formatting.
        holder.time.setText("时间："+bean.get(position).getTime());
        holder.num.setText("数量："+bean.get(position).getNumber());
        holder.title.setText(bean.get(position).getName());
        // Price is shown after a yen sign exactly as the record holds it.
        holder.price.setText("¥ "+bean.get(position).getPrice());
        new NetTool().getImgNet(bean.get(position).getPhoto(),holder.imageView,false);
    }

    @Override
    public int getItemCount() {
        return bean.size();
    }

    class ItemListen implements View.OnClickListener {

        int position;
        public ItemListen(int position){
            this.position = position;
        }
        @Override
        public void onClick(View view) {
            xListOnItemClickListener.onItemClick(position);
        }
    }
}
