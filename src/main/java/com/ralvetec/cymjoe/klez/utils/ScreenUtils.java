/*
 * Reads the platform's status bar height resource in pixels and falls back to a density-based
 * estimate when the resource is missing or reports zero.
 */
package com.ralvetec.cymjoe.klez.utils;

import android.content.Context;

/**
 * 系统栏尺寸。
 */
public class ScreenUtils {

    /**
     * 状态栏高度（像素）；系统没有给出时按 24dp 算
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            int height = context.getResources().getDimensionPixelSize(id);
            if (height > 0) {
                return height;
            }
        }
        // Converts 24dp to pixels with rounding, e.g. density 2.75 gives 66.5, which truncates to
        // 66.
        return (int) (24 * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
