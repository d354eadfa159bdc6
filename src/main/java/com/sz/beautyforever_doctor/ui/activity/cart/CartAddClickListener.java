/*
 * Callback that receives the position of the row whose add control was tapped.
 */
package com.sz.beautyforever_doctor.ui.activity.cart;

public interface CartAddClickListener {
    void cartAddClickListener(int position);
}
