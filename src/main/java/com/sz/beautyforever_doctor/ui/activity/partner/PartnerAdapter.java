/*
 * Binds partner entries to rows inflated from item_partner_recy. It reads from the list it was
 * given without copying it, so the owning activity's later additions show up once it notifies the
 * adapter.
 */
package com.sz.beautyforever_doctor.ui.activity.partner;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.sz.beautyforever_doctor.R;

import java.util.List;

public class PartnerAdapter extends RecyclerView.Adapter<PartnerViewHolder> {
    private Context context;
    private List<PartnerBean.DataBean.InfoBean> been;

    public PartnerAdapter(Context context, List<PartnerBean.DataBean.InfoBean> been) {
        this.context = context;
        this.been = been;
    }

    @Override
    public PartnerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params while RecyclerView does the attaching.
        return new PartnerViewHolder(LayoutInflater.from(context).inflate(R.layout.item_partner_recy,parent,false));
    }

    @Override
    public void onBindViewHolder(PartnerViewHolder holder, int position) {
        // The fields map as department to address, principal to name, fixline to phone, phone to
        // call and tools to qq.
        holder.address.setText(been.get(position).getDepartment());
        holder.name.setText(been.get(position).getPrincipal());
        holder.phone.setText(been.get(position).getFixline());
        holder.call.setText(been.get(position).getPhone());
        holder.qq.setText(been.get(position).getTools());
    }

    @Override
    public int getItemCount() {
        return been.size();
    }
}
