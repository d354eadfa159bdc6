/*
 * Callback that receives the position of the row whose decrease control was tapped.
 */
package com.sz.beautyforever_doctor.ui.activity.cart;

public interface CartDecreaseClickListener {
    void cartDecreaseClickListener(int position);
}
