/*
 * Fills one category row from a String item, using the same layout_baike_list_item as
 * ProvinceViewHolder. getView must store the TextView before showView writes the text and sets the
 * padding.
 */
package com.sz.beautyforever_doctor.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.listviewholder.ViewHolder;
import com.sz.beautyforever_doctor.util.HardwareUtils;

/**
 * One category of the encyclopedia's left list. The item must be a String; the chosen row is
 * highlighted by the DataAdapter.
 */
public class SearchBaiKeActivityViewHolder extends ViewHolder {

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
        tv.setText((String) item);
        // 12 dp on all four sides, for example 36 px at density 3.0.
        int p = HardwareUtils.dip2px((Context) adapter.activity, 12);
        tv.setPadding(p, p, p, p);
    }
}
