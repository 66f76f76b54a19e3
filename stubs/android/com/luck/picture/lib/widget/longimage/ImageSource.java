package com.luck.picture.lib.widget.longimage;

/*
 * Stand-in for PictureSelector 2.x's long-image ImageSource (com.luck.picture.lib.widget.longimage):
 * the served v2.7.3 has another API than the app calls. Only what the app calls.
 */

import android.graphics.Bitmap;

/**
 * SubsamplingScaleImageView 要显示的图
 */
public final class ImageSource {

    private final Bitmap bitmap;

    private ImageSource(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * 别处（如 Glide）缓存着的 bitmap：只显示，不回收
     */
    public static ImageSource cachedBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            throw new NullPointerException("Bitmap must not be null");
        }
        return new ImageSource(bitmap);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
