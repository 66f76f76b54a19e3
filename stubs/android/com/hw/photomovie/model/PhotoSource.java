package com.hw.photomovie.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for PhotoMovie (com.hw.photomovie), which no registry serves: only what the app needs.
 * The photos of a movie, in order.
 */
public class PhotoSource {
    private final List<PhotoData> photos;

    public PhotoSource(List<PhotoData> photos) {
        this.photos = photos == null ? new ArrayList<PhotoData>() : new ArrayList<>(photos);
    }

    public int size() {
        return photos.size();
    }

    public PhotoData get(int index) {
        return photos.get(index);
    }

    /**
     * Loads every photo on the calling thread.
     *
     * @return how many photos are available
     */
    public int loadAll() {
        int loaded = 0;
        for (PhotoData photo : photos) {
            if (photo.load()) {
                loaded++;
            }
        }
        return loaded;
    }
}
