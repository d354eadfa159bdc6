/*
 * Callback that receives the row position and its checkbox after the check toggles.
 */
package com.sz.beautyforever_doctor.ui.activity.cart;

import android.widget.CheckBox;

public interface CartChooseClickListener {
    void cartChooseClickListener(int position, CheckBox checkBox);
}
