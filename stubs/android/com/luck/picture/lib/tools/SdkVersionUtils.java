package com.luck.picture.lib.tools;

/*
 * Stand-in for PictureSelector 2.x's SdkVersionUtils (com.luck.picture.lib.tools): the served
 * v2.7.3 has another API than the app calls (no checkedAndroid_Q). Only what the app calls.
 */

import android.os.Build;

public final class SdkVersionUtils {

    private SdkVersionUtils() {
    }

    /**
     * Android 10 (Q) 及以上：选择器给的 path 是 content:// uri
     */
    public static boolean checkedAndroid_Q() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
