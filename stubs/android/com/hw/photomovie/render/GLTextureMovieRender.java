package com.hw.photomovie.render;

/**
 * Stand-in for PhotoMovie (com.hw.photomovie), which no registry serves: only what the app needs.
 * A renderer that shows its frames in a GLTextureView.
 */
public class GLTextureMovieRender extends GLSurfaceMovieRenderer {
    private final GLTextureView view;

    public GLTextureMovieRender(GLTextureView view) {
        this.view = view;
        view.setMovieRenderer(this);
    }

    @Override
    protected void onFrameChanged() {
        if (view != null) {
            view.postInvalidate();
        }
    }
}
