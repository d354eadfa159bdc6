/*
 * Decodes an image file in two passes: the first reads only its size, and the second decodes it
 * with a computed power-of-two sample size.
 */
package com.sz.beautyforever_doctor.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtil {

    /**
     * Loads the image file shrunk so that its longer side is at most about maxSize pixels
     * (power-of-two sampling, never enlarged); null when the file can't be decoded.
     */
    public static Bitmap lessenUriImage(String path, float maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longer = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        // Doubles while the next halving still leaves at least maxSize. For a 4000 px side and
        // maxSize 1000, sample goes 1, 2, 4 and stops because 4000/8 = 500 is below 1000, so the
        // result is about 1000 px.
        while (longer / (sample * 2) >= maxSize) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
