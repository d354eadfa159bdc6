/*
 * Binds the records in IncomeBean's data info list to layout_item_income rows, one row per entry.
 * setBean swaps in a whole response and redraws; remove drops one entry by index.
 */
package com.sz.beautyforever_doctor.ui.activity.myWorkbench.income;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.sz.beautyforever_doctor.R;

public class IncomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    private IncomeBean bean;

    public IncomeAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the data and redraws every row. IncomeFragment calls this before setAdapter, so
     * getItemCount reads a bean that is already set.
     */
    public void setBean(IncomeBean bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    /**
     * pos indexes the info list directly; notifyDataSetChanged then rebinds all rows rather than
     * animating one removal.
     */
    public void remove(int pos){
        bean.getData().getInfo().remove(pos);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IncomeViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_income,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each row shows labelled time and quantity, the name as-is, and the price after "¥ ", so
        // a price of "99" shows as "¥ 99".
        if (holder instanceof IncomeViewHolder){
            ((IncomeViewHolder)holder).time.setText("时间："+bean.getData().getInfo().get(position).getTime());
            ((IncomeViewHolder)holder).number.setText("数量："+bean.getData().getInfo().get(position).getNumber());
            ((IncomeViewHolder)holder).name.setText(bean.getData().getInfo().get(position).getName());
            ((IncomeViewHolder)holder).price.setText("¥ "+bean.getData().getInfo().get(position).getPrice());
        }
    }

    @Override
    public int getItemCount() {
        return bean.getData().getInfo().size();
    }

}
