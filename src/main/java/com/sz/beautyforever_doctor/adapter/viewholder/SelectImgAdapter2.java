/*
 * Shows picked images from a list of strings, each loaded through NetTool, with no add slot. Each
 * row's delete button reports its bind-time position to an optional listener. Unlike
 * SelectImgAdapter, it never changes the delete button's visibility, so the button appears as the
 * layout defines it.
 */
package com.sz.beautyforever_doctor.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.net.NetTool;

import java.util.List;

public class SelectImgAdapter2 extends RecyclerView.Adapter<SelectImgViewHolder> {

    public SelectImgAdapter2(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    private Context context;
    private List<String> list;

    @Override
    public SelectImgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectImgViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_iv_x170, parent, false));
    }

    @Override
    public void onBindViewHolder(SelectImgViewHolder holder, final int position) {
        // Every entry is loaded, including the last one, so the list must hold only image sources.
        new NetTool().getImgNet(list.get(position), holder.iv, false);
        holder.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps on delete do nothing; removing the entry and
                // refreshing is up to the listener.
                if (xListOnItemClickListener != null) {
                    xListOnItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private XListOnItemClickListener xListOnItemClickListener;

    public void setxListOnItemClickListener(XListOnItemClickListener xListOnItemClickListener) {
        this.xListOnItemClickListener = xListOnItemClickListener;
    }
}
