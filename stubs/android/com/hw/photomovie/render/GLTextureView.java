package com.hw.photomovie.render;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for PhotoMovie (com.hw.photomovie), which no registry serves: only what the app needs.
 * A plain View in place of the OpenGL texture view: it draws the frame of its renderer.
 */
public class GLTextureView extends View {
    private GLSurfaceMovieRenderer renderer;

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setMovieRenderer(GLSurfaceMovieRenderer renderer) {
        this.renderer = renderer;
        postInvalidate();
    }

    public void onResume() {
        postInvalidate();
    }

    /** The last frame stays on screen while paused. */
    public void onPause() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (renderer != null) {
            renderer.drawFrame(canvas, getWidth(), getHeight());
        }
    }
}
