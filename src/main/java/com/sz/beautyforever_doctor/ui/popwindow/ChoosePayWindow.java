/*
 * Inflates its own layout and serves as the click listener for all three buttons, so a single
 * onClick maps the view id to a TYPE. Callers construct it, set an OnBtnClick and show it
 * themselves; nothing here shows the window.
 */
package com.sz.beautyforever_doctor.ui.popwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.sz.beautyforever_doctor.R;

/**
 * Bottom popup to choose the payment channel: UnionPay (MAN) or WeChat pay (WOMAN).
 * Tapping a choice tells the OnBtnClick and closes the window; "取消" or a tap outside just closes it.
 */
public class ChoosePayWindow extends PopupWindow implements View.OnClickListener {

    public enum TYPE {
        MAN, WOMAN
    }

    public interface OnBtnClick {
        void onClick(TYPE type);
    }

    private OnBtnClick btnClick;

    public ChoosePayWindow(Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_choose_pay, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        view.findViewById(R.id.g_btn_pay_union).setOnClickListener(this);
        view.findViewById(R.id.g_btn_pay_wx).setOnClickListener(this);
        view.findViewById(R.id.g_btn_cancel).setOnClickListener(this);
        // Fully transparent, so only the inflated layout is visible; with outside touch enabled
        // and the window focusable, a tap outside dismisses it.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        setAnimationStyle(R.style.popwindow_anim_style);
    }

    public void setBtnClick(OnBtnClick btnClick) {
        this.btnClick = btnClick;
    }

    @Override
    public void onClick(View v) {
        // Stays null for the cancel button or any other id, which skips the callback.
        TYPE type = null;
        if (v.getId() == R.id.g_btn_pay_union) {
            type = TYPE.MAN;
        } else if (v.getId() == R.id.g_btn_pay_wx) {
            type = TYPE.WOMAN;
        }
        // Dismissed before the callback, so the listener runs with the window already closed.
        dismiss();
        // Without a listener, a choice only closes the window.
        if (type != null && btnClick != null) {
            btnClick.onClick(type);
        }
    }
}
