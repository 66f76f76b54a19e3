package com.hw.photomovie.render;

import android.graphics.Canvas;

import com.hw.photomovie.PhotoMovie;

/**
 * Stand-in for PhotoMovie (com.hw.photomovie), which no registry serves: only what the app needs.
 * Draws the frame of its movie at the current movie time. No OpenGL here: frames go to a Canvas,
 * either of a GLTextureView (GLTextureMovieRender) or of a recorder.
 */
public class GLSurfaceMovieRenderer {
    private PhotoMovie photoMovie;
    private int movieTime;

    public GLSurfaceMovieRenderer() {
    }

    /**
     * A renderer with the same movie and time but bound to no view, e.g. for recording.
     */
    public GLSurfaceMovieRenderer(GLSurfaceMovieRenderer other) {
        if (other != null) {
            this.photoMovie = other.photoMovie;
            this.movieTime = other.movieTime;
        }
    }

    public void setPhotoMovie(PhotoMovie photoMovie) {
        this.photoMovie = photoMovie;
        onFrameChanged();
    }

    public PhotoMovie getPhotoMovie() {
        return photoMovie;
    }

    /** @param time ms from the movie start */
    public void setMovieTime(int time) {
        this.movieTime = time;
        onFrameChanged();
    }

    /** Draws the current frame onto a canvas of width x height. */
    public void drawFrame(Canvas canvas, int width, int height) {
        if (photoMovie == null) {
            canvas.drawColor(0xff000000);
            return;
        }
        photoMovie.drawFrame(canvas, movieTime, width, height);
    }

    /** Called when the frame to show changed; a view-bound renderer redraws. */
    protected void onFrameChanged() {
    }
}
