/*
 * Converts a Bitmap to PNG bytes for share messages, optionally recycling the bitmap afterwards.
 */
package com.ralvetec.cymjoe.klez.wxapi;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享用的小工具
 */
public class Util {

    /**
     * 位图转 PNG 字节（微信缩略图）；needRecycle 为 true 时转完回收位图
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 does not change the output.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
