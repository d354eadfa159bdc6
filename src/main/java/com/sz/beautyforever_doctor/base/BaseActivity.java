/*
 * Screens extend this to get showMessage, which keeps one Toast per activity and reuses it.
 */
package com.sz.beautyforever_doctor.base;

import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Base of the screens that set their own content view; gives them a centred toast.
 */
public class BaseActivity extends AppCompatActivity {
    private Toast toast;

    /**
     * Reusing one Toast makes a new message replace the text on screen instead of queueing behind
     * it. Gravity is set on every call so the toast stays centred.
     */
    protected void showMessage(String msg) {
        if (toast == null) {
            toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
