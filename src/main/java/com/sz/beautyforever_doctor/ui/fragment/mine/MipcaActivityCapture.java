/* Stand-in for the camera QR scanner (a device: no camera runs here). The scanned text comes from a setting. */
package com.sz.beautyforever_doctor.ui.fragment.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 扫描二维码。没有相机可用，扫描到的文字取自 intent 的 "result"，没有时取 SharedPreferences
 * "scan"/"result"；有文字就以 resultCode 888 把它交回（"id=X,type=Y"），没有就只提示。
 */
public class MipcaActivityCapture extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // TextUtils.isEmpty treats null and "" alike, so both a missing extra and an empty one
        // fall through to the stored value.
        String result = getIntent().getStringExtra("result");
        if (TextUtils.isEmpty(result)) {
            result = getSharedPreferences("scan", MODE_PRIVATE).getString("result", "");
        }
        if (!TextUtils.isEmpty(result)) {
            setResult(888, new Intent().putExtra("result", result));
            // Returning right after finish means no content view is ever set on this path.
            finish();
            return;
        }
        // Reached only when both sources are empty. No result is set, so the caller gets the
        // default cancelled result when the user leaves.
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setText("无法打开相机，未扫描到二维码");
        setContentView(textView);
    }
}
