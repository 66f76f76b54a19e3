/*
 * Wraps one Bitmap given at construction. The field named bitmapUrl holds a Bitmap object, not a
 * string.
 */
package com.ralvetec.cymjoe.klez.bean;

import android.graphics.Bitmap;

public class ImgBitmapBean {
    private Bitmap bitmapUrl;
    public Bitmap getBitmapUrl() {
        return bitmapUrl;
    }

    public void setBitmapUrl(Bitmap bitmapUrl) {
        this.bitmapUrl = bitmapUrl;
    }

    public ImgBitmapBean(Bitmap bitmapUrl) {
        this.bitmapUrl = bitmapUrl;
    }
}
