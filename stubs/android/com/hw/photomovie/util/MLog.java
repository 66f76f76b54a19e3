package com.hw.photomovie.util;

import android.util.Log;

/**
 * Stand-in for PhotoMovie (com.hw.photomovie), which no registry serves: only what the app calls.
 * The library's log helper, on android.util.Log.
 */
public final class MLog {

    private MLog() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
