/*
 * Binds each entry of a list it shares with its caller into an item_extension row showing name,
 * time, photo and a sex-dependent icon, and reports row taps to the XListOnItemClickListener by
 * position. Because the list is held by reference, addData and the owning activity both change the
 * same list.
 */
package com.sz.beautyforever_doctor.ui.activity.myWorkbench;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.adapter.viewholder.XListOnItemClickListener;
import com.sz.beautyforever_doctor.net.NetTool;

import java.util.List;

public class MyExtensionAdapter extends RecyclerView.Adapter<visitorsViewHolder> {
    private Context context;
    private List<ExtensionBean.DataBean.InfoBean> bean;
    private XListOnItemClickListener xListOnItemClickListener;

    public MyExtensionAdapter(Context context, List<ExtensionBean.DataBean.InfoBean> bean, XListOnItemClickListener xListOnItemClickListener) {
        this.context = context;
        // Keeps the caller's list object itself; addData and getItemCount both work on that
        // instance.
        this.bean = bean;
        this.xListOnItemClickListener = xListOnItemClickListener;
    }
    /**
     * Appends a page, then redraws every row.
     */
    public void addData(List<ExtensionBean.DataBean.InfoBean> bean1){
        bean.addAll(bean1);
        notifyDataSetChanged();
    }

    @Override
    public visitorsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new visitorsViewHolder(LayoutInflater.from(context).inflate(R.layout.item_extension, parent, false));
    }

    @Override
    public void onBindViewHolder(visitorsViewHolder holder, final int position) {
        holder.name.setText(bean.get(position).getName());
        // The time string goes into the holder's duihuan view.
        holder.duihuan.setText(bean.get(position).getTime());
        NetTool netTool = new NetTool();
        netTool.getImgNet(bean.get(position).getPhoto(), holder.imageView, true);
        // Sex "0" gets the a58 icon and any other value gets a57, at the right end of the name;
        // setBounds is needed because setCompoundDrawables draws each drawable at its current
        // bounds.
        if (bean.get(position).getSex().equals("0")) {
            Drawable nan = context.getResources().getDrawable(R.mipmap.a58);
            nan.setBounds(0, 0, nan.getMinimumWidth(), nan.getMinimumHeight());
            holder.name.setCompoundDrawables(null, null, nan, null);
        } else {
            Drawable nan = context.getResources().getDrawable(R.mipmap.a57);
            nan.setBounds(0, 0, nan.getMinimumWidth(), nan.getMinimumHeight());
            holder.name.setCompoundDrawables(null, null, nan, null);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position captured at bind time is passed unchanged to the listener.
                xListOnItemClickListener.onItemClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return bean.size();
    }

    /**
     * Forwards a click for the fixed position given at construction to the same listener.
     */
    class ItemListen implements View.OnClickListener {
        int position;

        public ItemListen(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            xListOnItemClickListener.onItemClick(position);
        }
    }
}
