/*
 * Looks up the row's name, address and phone texts and the moren view once per holder, so the
 * adapter fills them on every bind without searching the row; moren is held as a plain View, so
 * only View methods can be used on it without a cast.
 */
package com.sz.beautyforever_doctor.ui.activity.personal.address;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sz.beautyforever_doctor.R;

/**
 * One row of the address list (layout_item_my_address).
 */
public class MyAddressViewHolder extends RecyclerView.ViewHolder {
    TextView name;
    TextView address;
    TextView phone;
    View moren;

    public MyAddressViewHolder(View itemView) {
        super(itemView);
        name = (TextView) itemView.findViewById(R.id.name);
        address = (TextView) itemView.findViewById(R.id.address);
        phone = (TextView) itemView.findViewById(R.id.phone);
        moren = itemView.findViewById(R.id.e_moren);
    }
}
