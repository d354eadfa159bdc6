/*
 * Holds the five text views of one partner row, looked up once at construction so PartnerAdapter
 * can fill them on each bind without searching the row again.
 */
package com.sz.beautyforever_doctor.ui.activity.partner;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sz.beautyforever_doctor.R;

public class PartnerViewHolder extends RecyclerView.ViewHolder {
    TextView address,name,phone,call,qq;
    public PartnerViewHolder(View itemView) {
        super(itemView);
        address=(TextView) itemView.findViewById(R.id.partner_address);
        name=(TextView) itemView.findViewById(R.id.partner_name);
        phone=(TextView) itemView.findViewById(R.id.partner_phone);
        call=(TextView) itemView.findViewById(R.id.partner_call);
        qq=(TextView) itemView.findViewById(R.id.partner_qq);
    }
}
