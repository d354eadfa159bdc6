/*
 * Caches the views of one cosmetology search row (image, name, address, order, fans and style
 * label). They are looked up once in the constructor, so binding a recycled row skips
 * findViewById.
 */
package com.sz.beautyforever_doctor.ui.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sz.beautyforever_doctor.R;

/**
 * 搜索结果里的美容院一行（layout_item_beauty_hospital）：照片、名称、地址、浏览数、粉丝数和类型标签。
 */
public class SearchComViewHolder extends RecyclerView.ViewHolder {
    /**
     * Package-private so code in this package can fill them directly; any id missing from the row
     * layout leaves its field null.
     */
    ImageView iv;
    TextView name, address, order, fans, tv_style;

    public SearchComViewHolder(View itemView) {
        super(itemView);
        iv = (ImageView) itemView.findViewById(R.id.iv);
        name = (TextView) itemView.findViewById(R.id.name);
        address = (TextView) itemView.findViewById(R.id.address);
        order = (TextView) itemView.findViewById(R.id.order);
        fans = (TextView) itemView.findViewById(R.id.fans);
        tv_style = (TextView) itemView.findViewById(R.id.tv_style);
    }
}
