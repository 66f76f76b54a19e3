/*
 * Wraps one Bitmap in a Binder object so it can be put into a Bundle and read back with getBitmap
 * on the receiving page.
 */
package com.ralvetec.cymjoe.klez.widget;

import android.graphics.Bitmap;
import android.os.Binder;

/**
 * 用 Binder 在同一进程的页面之间传 Bitmap（Bundle.putBinder），避开 Intent 的大小限制。
 */
public class ImageBinder extends Binder {

    private final Bitmap bitmap;

    public ImageBinder(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
