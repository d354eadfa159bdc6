/*
 * Binds today's visitor records into rows showing name, time and a network-loaded photo, and
 * reports row taps to the given listener by position. The adapter reads directly from the caller's
 * list, so the caller and addData both change what is shown, and the listener receives indexes
 * into that same list.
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

public class MyTodayVisitorsAdapter extends RecyclerView.Adapter<visitorsViewHolder>{

    private Context context ;
    private List<VisitorsBean.DataBean.InfoBean> bean;
    private XListOnItemClickListener xListOnItemClickListener;

    /**
     * The list is kept by reference, not copied; the listener must be non-null, since every row
     * tap calls it.
     */
    public MyTodayVisitorsAdapter(Context context, List<VisitorsBean.DataBean.InfoBean> bean, XListOnItemClickListener listener) {
        this.bean = bean;
        this.context = context;
        xListOnItemClickListener = listener;
    }

    /**
     * Appends into the shared list and rebinds every row, which also refreshes each row's captured
     * position.
     */
    public void addData(List<VisitorsBean.DataBean.InfoBean> mbean){
        bean.addAll(mbean);
        notifyDataSetChanged();
    }
    @Override
    public visitorsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new visitorsViewHolder(LayoutInflater.from(context).inflate(R.layout.item_todayvisitors,parent,false));
    }

    @Override
    public void onBindViewHolder(visitorsViewHolder holder, final int position) {
        holder.name.setText(bean.get(position).getName());
        // The view named duihuan carries the visit time here.
        holder.duihuan.setText(bean.get(position).getTime());
        new NetTool().getImgNet(bean.get(position).getPhoto(),holder.imageView,true);
        // A new listener is attached on every bind, capturing this bind's position; because
        // addData rebinds all rows, the captured index stays in step with the list.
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
