/*
 * Abstract base for one list row: subclasses find their controls in getView, fill them in showView
 * and name the row layout in getLayout, while position, item and adapter hold the row's context.
 */
package com.sz.beautyforever_doctor.listviewholder;

import android.view.View;

/**
 * ListView中的每个Item的布局设置、初始化操作都存放与此处
 */
public abstract class ViewHolder {
    protected int position;  // Item的index
    protected Object item;   // 对应position上的item
    protected DataAdapter adapter;

    // 初始化条目中的控件
    protected abstract void getView(View contentView);

    // 将数据显示到控件上
    protected abstract void showView();

    // 返回每项条目显示的布局
    protected abstract int getLayout();
}
