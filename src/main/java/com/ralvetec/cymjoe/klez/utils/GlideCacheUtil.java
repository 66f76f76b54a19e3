/*
 * Reports and clears Glide's image cache through one eagerly created instance. The size is the
 * recursive byte count of Glide's photo cache directory, formatted in binary units.
 */
package com.ralvetec.cymjoe.klez.utils;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.Locale;

/**
 * Glide 图片缓存的大小和清理。
 */
public class GlideCacheUtil {

    private static final GlideCacheUtil INSTANCE = new GlideCacheUtil();

    private GlideCacheUtil() {
    }

    public static GlideCacheUtil getInstance() {
        return INSTANCE;
    }

    /**
     * 磁盘缓存大小，如 "0B"、"12.50KB"、"3.20MB"
     */
    public String getCacheSize(Context context) {
        File dir = Glide.getPhotoCacheDir(context);
        return formatSize(FileUtil.getFileSize(dir));
    }

    /**
     * 清除内存缓存和磁盘缓存；磁盘部分在后台线程进行
     */
    public void clearImageAllCache(Context context) {
        final Context app = context.getApplicationContext();
        // Glide only allows clearMemory on the main thread, so when called from another thread the
        // memory cache is left as is.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(app).clearMemory();
        }
        new Thread(() -> {
            // clearDiskCache must run off the main thread; afterwards the cache directory itself
            // is deleted as well.
            Glide.get(app).clearDiskCache();
            File dir = Glide.getPhotoCacheDir(app);
            if (dir != null) {
                FileUtil.deleteDir(dir.getAbsolutePath());
            }
        }, "glide-clear").start();
    }

    static String formatSize(long size) {
        if (size <= 0) {
            return "0B";
        }
        // Units step by 1024: 500 gives 500B, 1536 gives 1.50KB and 1024 gives 1.00KB; Locale.US
        // keeps the decimal separator a dot.
        double kb = size / 1024.0;
        if (kb < 1) {
            return size + "B";
        }
        double mb = kb / 1024;
        if (mb < 1) {
            return String.format(Locale.US, "%.2fKB", kb);
        }
        double gb = mb / 1024;
        if (gb < 1) {
            return String.format(Locale.US, "%.2fMB", mb);
        }
        return String.format(Locale.US, "%.2fGB", gb);
    }
}
