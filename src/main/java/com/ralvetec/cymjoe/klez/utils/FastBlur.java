/*
 * Blurs a bitmap with three rounds, each a horizontal then a vertical sliding-window mean over
 * packed ARGB ints. Two buffers are used, so each pass reads one array and writes the other.
 * doBlur picks which bitmap to change, copies its pixels out, runs the passes and writes the
 * result back.
 */
package com.ralvetec.cymjoe.klez.utils;

import android.graphics.Bitmap;

/**
 * 软件模糊：水平、竖直各做三遍滑动窗口的均值模糊，效果接近高斯模糊。
 * 用于背景图，先把图缩小再模糊更快。
 */
public class FastBlur {

    private static final int PASSES = 3;

    /**
     * @param sentBitmap       原图
     * @param radius           模糊半径（像素），小于 1 时不模糊
     * @param canReuseInBitmap true 且原图可修改时直接改原图，否则在副本上模糊
     * @return 模糊后的图
     */
    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap;
        if (canReuseInBitmap && sentBitmap.isMutable()) {
            bitmap = sentBitmap;
        } else {
            // A null config gets ARGB_8888 so the copy has a known 32-bit layout; the copy is made
            // mutable so setPixels can write to it.
            Bitmap.Config config = sentBitmap.getConfig() != null ? sentBitmap.getConfig() : Bitmap.Config.ARGB_8888;
            bitmap = sentBitmap.copy(config, true);
        }
        // Checked after copying, so a non-reusable source is still returned as an unblurred copy.
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (w == 0 || h == 0) {
            return bitmap;
        }
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] temp = new int[w * h];
        for (int i = 0; i < PASSES; i++) {
            // 横向结果写进 temp，纵向再写回 pixels
            blurLine(pixels, temp, w, h, radius, true);
            blurLine(temp, pixels, w, h, radius, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * 沿一个方向的均值模糊，边缘外的像素按最近的边缘像素算
     */
    private static void blurLine(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        // Example: r = 2 gives a 5-pixel window, and the first window of a line sums indices
        // clamped to 0, 0, 0, 1, 2, so edge pixels repeat.
        int window = r * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int base = horizontal ? line * w : line;
            int step = horizontal ? 1 : w;
            // Channel sums are longs; each output channel is the integer mean sum / window,
            // truncated.
            long a = 0, red = 0, g = 0, b = 0;
            for (int k = -r; k <= r; k++) {
                int p = in[base + clamp(k, len) * step];
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < len; i++) {
                out[base + i * step] = (int) (a / window) << 24 | (int) (red / window) << 16
                        | (int) (g / window) << 8 | (int) (b / window);
                // After writing pixel i, drop the pixel at i - r and add the one at i + r + 1, so
                // the sum covers i + 1 - r .. i + 1 + r for the next pixel.
                int pOut = in[base + clamp(i - r, len) * step];
                int pIn = in[base + clamp(i + r + 1, len) * step];
                a += (pIn >>> 24) - (pOut >>> 24);
                red += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                b += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }

    private static int clamp(int i, int len) {
        // For example, with len 10, clamp(-3) is 0 and clamp(12) is 9.
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }
}
