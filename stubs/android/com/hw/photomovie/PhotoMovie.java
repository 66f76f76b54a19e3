package com.hw.photomovie;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.hw.photomovie.model.PhotoData;
import com.hw.photomovie.model.PhotoSource;

/**
 * Stand-in for PhotoMovie (com.hw.photomovie), which no registry serves: only what the app needs.
 * A movie made of photos: each photo shows for PHOTO_DURATION ms, the last TRANSITION_DURATION ms
 * of it blend into the next photo in the way of its type. Frames are drawn with a Canvas.
 */
public class PhotoMovie {
    public static final int PHOTO_DURATION = 3000;
    public static final int TRANSITION_DURATION = 800;

    private final PhotoSource photoSource;
    private final PhotoMovieFactory.PhotoMovieType type;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Matrix matrix = new Matrix();

    PhotoMovie(PhotoSource photoSource, PhotoMovieFactory.PhotoMovieType type) {
        this.photoSource = photoSource;
        this.type = type;
    }

    public PhotoSource getPhotoSource() {
        return photoSource;
    }

    /** in ms */
    public int getDuration() {
        return photoSource == null ? 0 : photoSource.size() * PHOTO_DURATION;
    }

    /**
     * Draws the frame at elapsed ms onto a canvas of width x height.
     */
    public void drawFrame(Canvas canvas, int elapsed, int width, int height) {
        canvas.drawColor(Color.BLACK);
        int count = photoSource == null ? 0 : photoSource.size();
        if (count == 0 || width <= 0 || height <= 0) {
            return;
        }
        elapsed = Math.max(0, Math.min(elapsed, getDuration() - 1));
        int index = elapsed / PHOTO_DURATION;
        int local = elapsed % PHOTO_DURATION;
        float zoom = type == PhotoMovieFactory.PhotoMovieType.SCALE ? 1f + 0.1f * local / PHOTO_DURATION : 1f;
        int transitionStart = PHOTO_DURATION - TRANSITION_DURATION;
        if (index == count - 1 || local < transitionStart) {
            drawPhoto(canvas, photoSource.get(index), width, height, 0, 0, zoom, 255);
            return;
        }
        // 过渡阶段：f 从 0 到 1
        float f = (local - transitionStart) / (float) TRANSITION_DURATION;
        PhotoData current = photoSource.get(index);
        PhotoData next = photoSource.get(index + 1);
        switch (type) {
            case HORIZONTAL_TRANS:
                drawPhoto(canvas, current, width, height, -f * width, 0, 1f, 255);
                drawPhoto(canvas, next, width, height, (1 - f) * width, 0, 1f, 255);
                break;
            case VERTICAL_TRANS:
                drawPhoto(canvas, current, width, height, 0, -f * height, 1f, 255);
                drawPhoto(canvas, next, width, height, 0, (1 - f) * height, 1f, 255);
                break;
            case SCALE:
            case GRADIENT:
            default:
                drawPhoto(canvas, current, width, height, 0, 0, zoom, 255);
                drawPhoto(canvas, next, width, height, 0, 0, 1f, (int) (255 * f));
                break;
        }
    }

    /** Draws a photo centre-cropped to the canvas, moved by dx/dy and zoomed about the centre. */
    private void drawPhoto(Canvas canvas, PhotoData photo, int width, int height, float dx, float dy, float zoom, int alpha) {
        Bitmap bitmap = photo.getBitmap();
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        float scale = Math.max(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight()) * zoom;
        matrix.reset();
        matrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        matrix.postScale(scale, scale);
        matrix.postTranslate(width / 2f + dx, height / 2f + dy);
        paint.setAlpha(alpha);
        canvas.drawBitmap(bitmap, matrix, paint);
    }
}
