package com.hw.photomovie.model;

import android.content.Context;

/**
 * Stand-in for PhotoMovie (com.hw.photomovie), which no registry serves: only what the app needs.
 * A photo given by its path or address.
 */
public class SimplePhotoData extends PhotoData {

    public SimplePhotoData(Context context, String uri, int state) {
        super(context, uri, state);
    }
}
