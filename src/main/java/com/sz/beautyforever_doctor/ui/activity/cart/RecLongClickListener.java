/*
 * Callback that receives the position of a row after a long press.
 */
package com.sz.beautyforever_doctor.ui.activity.cart;

public interface RecLongClickListener {
    void onItemLongClickListener(int position);
}
