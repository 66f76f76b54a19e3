/*
 * Forwards messages to android.util.Log, checking the isDebug flag on each debug or info call.
 */
package com.ralvetec.cymjoe.klez.utils;

import android.util.Log;

import com.ralvetec.cymjoe.klez.BuildConfig;

/**
 * android.util.Log 的包装，DEBUG 包才输出。msg 可以是任意对象，null 输出 "null"。
 */
public class LogUtil {

    /**
     * Public and mutable, so it can be switched at runtime; it starts as BuildConfig.DEBUG.
     */
    public static boolean isDebug = BuildConfig.DEBUG;

    public static void d(String tag, Object msg) {
        if (isDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, Object msg) {
        if (isDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, Object msg) {
        // Errors are logged whatever isDebug holds.
        Log.e(tag, String.valueOf(msg));
    }
}
