package com.hw.photomovie.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Stand-in for PhotoMovie (com.hw.photomovie), which no registry serves: only what the app needs.
 * One photo of a movie: a file path, content/file Uri or http(s) address, loaded once and scaled
 * down to at most MAX_SIDE pixels on its longer side.
 */
public class PhotoData {
    public static final int STATE_LOCAL = 1;

    static final int MAX_SIDE = 1280;

    private final Context context;
    private final String uri;
    private volatile Bitmap bitmap;

    public PhotoData(Context context, String uri, int state) {
        this.context = context == null ? null : context.getApplicationContext();
        this.uri = uri;
    }

    /** null until load() succeeded */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Loads the photo on the calling thread; keeps it for later calls.
     *
     * @return whether the photo is available
     */
    public synchronized boolean load() {
        if (bitmap != null) {
            return true;
        }
        if (uri == null) {
            return false;
        }
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            decode(bounds);
            int side = Math.max(bounds.outWidth, bounds.outHeight);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            while (side / (options.inSampleSize * 2) >= MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            bitmap = decode(options);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
        return bitmap != null;
    }

    private Bitmap decode(BitmapFactory.Options options) throws IOException {
        if (uri.startsWith("/")) {
            return BitmapFactory.decodeFile(uri, options);
        }
        InputStream in;
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            in = new URL(uri).openStream();
        } else if (context != null) {
            in = context.getContentResolver().openInputStream(Uri.parse(uri));
        } else {
            return null;
        }
        if (in == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
