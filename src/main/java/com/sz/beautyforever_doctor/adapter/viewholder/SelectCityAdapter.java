/*
 * Shows cities as tappable text cells whose style depends on each SelectCityBean's isSelect flag.
 * Taps go to an optional listener with the position, and the adapter itself never changes
 * isSelect. The owner updates the flags and refreshes the adapter to move the highlight.
 */
package com.sz.beautyforever_doctor.adapter.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.bean.SelectCityBean;

import java.util.List;

public class SelectCityAdapter extends RecyclerView.Adapter<SelectCityViewHolder> {

    private Context context;
    private List<SelectCityBean> list;

    public SelectCityAdapter(Context context, List<SelectCityBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public SelectCityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectCityViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_city_select, parent, false));
    }

    @Override
    public void onBindViewHolder(SelectCityViewHolder holder, final int position) {
        SelectCityBean selectCityBean = list.get(position);
        holder.tv.setText(selectCityBean.name);
        // The listener is on the text view, not the whole row, so only taps on the text count.
        holder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (xListOnItemClickListener != null) {
                    xListOnItemClickListener.onItemClick(position);
                }
            }
        });
        // Both branches set the background and the text colour, so a recycled cell never keeps the
        // style of the city it showed before.
        if (selectCityBean.isSelect) {
            holder.tv.setBackgroundResource(R.drawable.bg_city_selected);
            holder.tv.setTextColor(Color.WHITE);
        } else {
            holder.tv.setBackgroundResource(R.drawable.bg_city_unselect);
            holder.tv.setTextColor(Color.GRAY);
        }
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
