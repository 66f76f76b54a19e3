package com.hw.photomovie;

import com.hw.photomovie.model.PhotoSource;

/**
 * Stand-in for PhotoMovie (com.hw.photomovie), which no registry serves: only what the app needs.
 */
public final class PhotoMovieFactory {

    /** How one photo gives way to the next. */
    public enum PhotoMovieType {
        /** cross fade */
        GRADIENT,
        /** the next photo slides in from the right */
        HORIZONTAL_TRANS,
        /** the next photo slides in from the bottom */
        VERTICAL_TRANS,
        /** each photo slowly zooms in, then fades into the next */
        SCALE
    }

    private PhotoMovieFactory() {
    }

    public static PhotoMovie generatePhotoMovie(PhotoSource photoSource, PhotoMovieType type) {
        return new PhotoMovie(photoSource, type == null ? PhotoMovieType.GRADIENT : type);
    }
}
