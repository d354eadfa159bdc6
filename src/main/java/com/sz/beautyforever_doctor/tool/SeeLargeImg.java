/*
 * Shows the image at a URL in a title-less square dialog as wide as the screen. The image is
 * loaded through NetTool, and tapping it closes the dialog.
 */
package com.sz.beautyforever_doctor.tool;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.net.NetTool;

public class SeeLargeImg {
    public static void seeLarge(String url, Context ctx){
        View dialog_layout = LayoutInflater.from(ctx).inflate(R.layout.see_large_dialog, null);
        final Dialog dialog = new Dialog(ctx);
        // requestWindowFeature must come before setContentView, or Android throws at runtime.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        // Width and height both use the screen width, so the dialog is square; a 1080-pixel-wide
        // screen gives 1080x1080.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(dm.widthPixels, dm.widthPixels);
        dialog.setContentView(dialog_layout, lp);
        dialog.show();
        ImageView imageView = (ImageView) dialog_layout.findViewById(R.id.iv_see_large);
        // getImgNet scales with FIT_XY, so a non-square picture is stretched to fill the square.
        new NetTool().getImgNet(url, imageView, false);
        // dialog is final so this anonymous listener can capture it and dismiss it on tap.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
