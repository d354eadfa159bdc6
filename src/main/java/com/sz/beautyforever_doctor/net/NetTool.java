/*
 * Loads remote images into ImageViews through xUtils. Each method builds its own ImageOptions and
 * hands the view and URL to x.image().bind. The three differ only in placeholder image, scaling
 * mode and bitmap config. None of them keeps any state between calls.
 */
package com.sz.beautyforever_doctor.net;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.sz.beautyforever_doctor.R;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class NetTool {
    /**
     * Stretches the image to fill the view (FIT_XY) and decodes at full 32-bit ARGB. The loading
     * drawable shows both while fetching and after a failure.
     */
    public void getImgNet(String url, ImageView view, Boolean isCircle) {
        ImageOptions options = new ImageOptions.Builder()
                .setLoadingDrawableId(R.mipmap.loading)
                .setFailureDrawableId(R.mipmap.loading)
                .setConfig(Bitmap.Config.ARGB_8888)
                .setUseMemCache(true)
                .setCircular(isCircle)
                .setIgnoreGif(false)
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .build();
        // bind returns at once; the view shows the placeholder first and the fetched image later,
        // from the memory cache when the URL repeats.
        x.image().bind(view, url, options);
    }

    /**
     * Same as getImgNet, but keeps the aspect ratio by centring the whole image inside the view
     * (FIT_CENTER) and leaves the bitmap config at the library default.
     */
    public void getImg(String url, ImageView view, Boolean isCircle) {
        ImageOptions options = new ImageOptions.Builder()
                .setLoadingDrawableId(R.mipmap.loading)
                .setFailureDrawableId(R.mipmap.loading)
                .setUseMemCache(true)
                .setCircular(isCircle)
                .setIgnoreGif(false)
                .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                .build();
        x.image().bind(view, url, options);
    }

    /**
     * For avatars: the default head drawable shows while loading and after a failure, and the
     * image is stretched to the view.
     */
    public void getHead(String url, ImageView view, Boolean isCircle) {
        ImageOptions options = new ImageOptions.Builder()
                .setLoadingDrawableId(R.mipmap.default_head)
                .setFailureDrawableId(R.mipmap.default_head)
                .setUseMemCache(true)
                .setCircular(isCircle)
                .setIgnoreGif(false)
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .build();
        x.image().bind(view, url, options);
    }
}
