/*
 * Renders one TypeBean as a text row using layout_baike_list_item, showing only its name. tv must
 * be bound by getView before showView casts the item and sets the text. Padding is
 * HardwareUtils.dip2px of 16 on the left and 10 on the other sides.
 */
package com.sz.beautyforever_doctor.ui.beautyHospital;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.listviewholder.ViewHolder;
import com.sz.beautyforever_doctor.util.HardwareUtils;

public class TypeViewHolder extends ViewHolder{

    TextView tv;
    @Override
    protected int getLayout() {
        return R.layout.layout_baike_list_item;
    }

    @Override
    protected void getView(View v) {
        tv = (TextView) v.findViewById(R.id.tv);
    }

    @Override
    protected void showView() {

        TypeBean vv = (TypeBean) item;
        tv.setText(vv.name);
        int pl = HardwareUtils.dip2px((Context) adapter.activity, 16);
        int p = HardwareUtils.dip2px((Context) adapter.activity, 10);
      tv.setPadding(pl, p, p, p);
    }
}
