/*
 * Binds one row of a list built on the shared ViewHolder base. getLayout names
 * layout_baike_list_item, getView stores its TextView, and showView writes the item's name into
 * it, so getView must run before showView. An item that is not a SelectCityBean fails the cast in
 * showView.
 */
package com.sz.beautyforever_doctor.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.bean.SelectCityBean;
import com.sz.beautyforever_doctor.listviewholder.ViewHolder;
import com.sz.beautyforever_doctor.util.HardwareUtils;

/**
 * One province row: the item must be a SelectCityBean, whose name is shown.
 */
public class ProvinceViewHolder extends ViewHolder {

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
        SelectCityBean bean = (SelectCityBean) item;
        tv.setText(bean.name);

        // Left padding is 16 dp and the other sides 10 dp; at density 2.0 that is 32 px and 20 px.
        int pl = HardwareUtils.dip2px((Context) adapter.activity, 16);
        int p = HardwareUtils.dip2px((Context) adapter.activity, 10);
        tv.setPadding(pl, p, p, p);
    }
}
