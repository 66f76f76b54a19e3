/*
 * Wraps one Bitmap given at construction. As in ImgBitmapBean, the field bitmapUrl holds a Bitmap
 * object itself, not a string.
 */
package com.ralvetec.cymjoe.klez.bean;

import android.graphics.Bitmap;

public class ImgBitmapDownLoadBean {
    private Bitmap bitmapUrl;
    public Bitmap getBitmapUrl() {
        return bitmapUrl;
    }

    public void setBitmapUrl(Bitmap bitmapUrl) {
        this.bitmapUrl = bitmapUrl;
    }

    public ImgBitmapDownLoadBean(Bitmap bitmapUrl) {
        this.bitmapUrl = bitmapUrl;
    }
}
