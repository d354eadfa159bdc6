/*
 * Shows a dialog whose layout holds one text view: the constructor stores did along with the
 * theme, and onCreate inflates the layout and writes did into that view.
 */
package com.sz.beautyforever_doctor.ui.activity.myWorkbench;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.sz.beautyforever_doctor.R;

/**
 * The invite-code dialog: shows the doctor's invite code, which is the doctor's id.
 */
public class MyDialog extends Dialog {
    private String did;

    public MyDialog(Context context, int themeResId, String did) {
        super(context, themeResId);
        this.did = did;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the lookup below; otherwise findViewById returns null and the setText
        // call throws.
        setContentView(R.layout.b_dialog_invite);
        ((TextView) findViewById(R.id.b_invite_code)).setText(did);
    }
}
