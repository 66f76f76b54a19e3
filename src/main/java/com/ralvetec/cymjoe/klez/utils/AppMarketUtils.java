package com.ralvetec.cymjoe.klez.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 到应用市场更新本应用。
 */
public class AppMarketUtils {

    /**
     * 打开应用市场里本应用的页面；没有能处理 market:// 的应用时回调 listener（例如改为直接下载安装包）
     */
    public static void gotoMarket(Context context, OnNoMarketListener listener) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // NEW_TASK lets a non-activity context start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A null listener makes the no-market case do nothing.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else if (listener != null) {
            listener.onNoMarket();
        }
    }

    public interface OnNoMarketListener {
        void onNoMarket();
    }
}
