/*
 * Wraps one Bitmap passed to the constructor and replaceable through setBitmaps; the class adds no
 * other state.
 */
package com.ralvetec.cymjoe.klez.bean;

import android.graphics.Bitmap;

public class ImgBitmapBeans {
    private Bitmap bitmaps;

    public ImgBitmapBeans(Bitmap bitmaps) {
        this.bitmaps = bitmaps;
    }

    public Bitmap getBitmaps() {
        return bitmaps;
    }

    public void setBitmaps(Bitmap bitmaps) {
        this.bitmaps = bitmaps;
    }
}
