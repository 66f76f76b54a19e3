package com.luck.picture.lib.tools;

/*
 * Stand-in for PictureSelector 2.x's MediaUtils (com.luck.picture.lib.tools): the served v2.7.3
 * has another API than the app calls. Only what the app calls.
 */

public final class MediaUtils {

    private MediaUtils() {
    }

    /**
     * 高度超过宽度 3 倍算长图
     */
    public static boolean isLongImg(int width, int height) {
        return width > 0 && height > width * 3;
    }
}
