/*
 * Reads screen size and orientation from the context's resources and flips an activity's requested
 * orientation. It also measures the content view's height, falling back to screen height minus the
 * status bar when the content has not been laid out.
 */
package com.ralvetec.cymjoe.klez.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * 屏幕尺寸与方向。
 */
public class DisplayUtils {

    public static int getScreenWidthPixels(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeightPixels(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static boolean isPortrait(Context context) {
        // Anything other than landscape, including an undefined orientation, counts as portrait.
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 竖屏切横屏，横屏切竖屏
     */
    public static void toggleScreenOrientation(Activity activity) {
        // Chosen from the current configuration, not from the orientation requested last.
        if (isPortrait(activity)) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * 内容区（android.R.id.content）的高度；还没布局时按屏幕高度减状态栏
     */
    public static int getContentHeight(Activity activity) {
        View content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // A height of 0 means the view has not been measured yet, so the fallback is used.
        if (content != null && content.getHeight() > 0) {
            return content.getHeight();
        }
        return getScreenHeightPixels(activity) - ScreenUtils.getStatusBarHeight(activity);
    }
}
