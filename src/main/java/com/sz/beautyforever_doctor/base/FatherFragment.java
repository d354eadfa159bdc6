/*
 * Fragments extend this and supply three hooks. onCreateView inflates setLayout(), builds a
 * title-less, transparent progress dialog, then calls initView with the new root followed by
 * initData. The context saved in onAttach backs the dialog and the toast.
 */
package com.sz.beautyforever_doctor.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import com.sz.beautyforever_doctor.R;

/**
 * Base of the fragments: inflates setLayout(), then calls initView(root) and initData().
 */
public abstract class FatherFragment extends Fragment {
    protected Context context;
    private Dialog dialog;
    private Toast toast;

    @Override
    public void onAttach(Context context) {
        // The context is saved before any view exists because onCreateView needs it for the
        // Dialog.
        this.context = context;
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(setLayout(), container, false);
        View progress = inflater.inflate(R.layout.dialog_progressbar, null);
        dialog = new Dialog(context);
        dialog.setOnKeyListener(keylistener);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(progress);
        dialog.getWindow().setBackgroundDrawableResource(R.color.trans_parent);
        // Neither a touch outside nor back (see keylistener) closes the dialog; only
        // hideProgressDialog does.
        dialog.setCanceledOnTouchOutside(false);
        // initView runs first, so initData can use the views found there.
        initView(view);
        initData();
        return view;
    }

    public abstract int setLayout();

    public abstract void initView(View view);

    public abstract void initData();

    protected <T extends View> T findView(int id, View view) {
        return (T) view.findViewById(id);
    }

    protected void showToast(String msg) {
        if (toast == null) {
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 拦截返回键,防止对话框被关闭
     */
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        // The down and up events of a single back press both have repeat count 0 and are consumed
        // here, so the press never closes the dialog. The listener is a field, so it is ready
        // before onCreateView sets it.
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getRepeatCount() == 0) {
                    return true;
                }
            }
            return false;
        }
    };

    protected void showProgressDialog() {
        // dialog is null until onCreateView has run, so earlier calls do nothing.
        if (dialog != null) {
            dialog.show();
        }
    }

    protected void hideProgressDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
