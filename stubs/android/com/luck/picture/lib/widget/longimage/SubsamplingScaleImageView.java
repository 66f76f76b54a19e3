package com.luck.picture.lib.widget.longimage;

/*
 * Stand-in for PictureSelector 2.x's SubsamplingScaleImageView (com.luck.picture.lib.widget.longimage):
 * the served v2.7.3 has another API than the app calls. Only what the app calls.
 * A plain ImageView with a matrix: the whole bitmap is drawn (no tiling), drag pans, pinch and
 * double tap zoom when enabled.
 */

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Draws the whole bitmap at once through an ImageView matrix. The library's view extends View
 * instead, and decodes large images as tiles at subsampled resolution.
 */
public class SubsamplingScaleImageView extends ImageView {

    public static final int SCALE_TYPE_CENTER_INSIDE = 1;
    public static final int SCALE_TYPE_CENTER_CROP = 2;

    private int minimumScaleType = SCALE_TYPE_CENTER_INSIDE;
    private boolean zoomEnabled = true;
    private boolean quickScaleEnabled = true;
    private int doubleTapZoomDuration = 500;

    private Bitmap bitmap;
    private ImageViewState state;
    private float minScale = 1f;
    private float scale = 1f;
    private float tx;
    private float ty;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public SubsamplingScaleImageView(Context context) {
        this(context, null);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (!zoomEnabled) {
                    return false;
                }
                zoomTo(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                tx -= dx;
                ty -= dy;
                apply();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!zoomEnabled || !quickScaleEnabled) {
                    return false;
                }
                // 双击：最小缩放和两倍之间切换
                final float from = scale;
                // A double tap toggles between the minimum scale and twice that scale. In the
                // library, a double tap zooms to the double-tap zoom scale instead, which defaults
                // to 1, so the image shows at source pixel size.
                final float to = scale > minScale * 1.01f ? minScale : minScale * 2f;
                final float fx = e.getX();
                final float fy = e.getY();
                ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f).setDuration(doubleTapZoomDuration);
                anim.addUpdateListener(a -> zoomTo(from + (to - from) * (float) a.getAnimatedValue(), fx, fy));
                anim.start();
                return true;
            }
        });
    }

    public void setQuickScaleEnabled(boolean quickScaleEnabled) {
        this.quickScaleEnabled = quickScaleEnabled;
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

    public void setDoubleTapZoomDuration(int durationMs) {
        this.doubleTapZoomDuration = Math.max(0, durationMs);
    }

    public void setMinimumScaleType(int scaleType) {
        this.minimumScaleType = scaleType;
        reset();
    }

    public void setImage(ImageSource imageSource, ImageViewState state) {
        this.bitmap = imageSource.getBitmap();
        this.state = state;
        setImageBitmap(bitmap);
        reset();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        reset();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * 按最小缩放类型和初始状态摆好图片
     */
    private void reset() {
        int vw = getWidth();
        int vh = getHeight();
        if (bitmap == null || vw == 0 || vh == 0) {
            return;
        }
        float sx = vw / (float) bitmap.getWidth();
        float sy = vh / (float) bitmap.getHeight();
        minScale = minimumScaleType == SCALE_TYPE_CENTER_CROP ? Math.max(sx, sy) : Math.min(sx, sy);
        scale = minScale;
        PointF center = new PointF(bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        if (state != null) {
            if (state.getScale() > 0) {
                scale = Math.max(minScale, state.getScale());
            }
            center = state.getCenter();
        }
        tx = vw / 2f - center.x * scale;
        ty = vh / 2f - center.y * scale;
        apply();
    }

    private void zoomTo(float newScale, float fx, float fy) {
        // Zoom is capped at eight times the minimum scale. The library caps at its maximum scale
        // instead, which defaults to 2 and is independent of the minimum.
        newScale = Math.max(minScale, Math.min(newScale, minScale * 8f));
        float f = newScale / scale;
        tx = fx - (fx - tx) * f;
        ty = fy - (fy - ty) * f;
        scale = newScale;
        apply();
    }

    /**
     * 不让图片拖出边界：比控件小的方向居中
     */
    private void apply() {
        if (bitmap == null) {
            return;
        }
        float sw = bitmap.getWidth() * scale;
        float sh = bitmap.getHeight() * scale;
        tx = sw <= getWidth() ? (getWidth() - sw) / 2f : Math.min(0, Math.max(getWidth() - sw, tx));
        ty = sh <= getHeight() ? (getHeight() - sh) / 2f : Math.min(0, Math.max(getHeight() - sh, ty));
        matrix.setScale(scale, scale);
        matrix.postTranslate(tx, ty);
        setImageMatrix(matrix);
    }
}
