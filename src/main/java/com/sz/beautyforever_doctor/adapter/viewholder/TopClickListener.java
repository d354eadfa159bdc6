/*
 * Callback through which a view reports a tap on its top control, with the position.
 */
package com.sz.beautyforever_doctor.adapter.viewholder;

public interface TopClickListener {

    /**
     * 点击顶部的控件
     * @param position
     */
    public void topClickListen(int position);
}
