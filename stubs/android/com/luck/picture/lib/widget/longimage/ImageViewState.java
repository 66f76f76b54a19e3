package com.luck.picture.lib.widget.longimage;

/*
 * Stand-in for PictureSelector 2.x's long-image ImageViewState (com.luck.picture.lib.widget.longimage):
 * the served v2.7.3 has another API than the app calls. Only what the app calls.
 */

import android.graphics.PointF;

/**
 * 初始缩放和中心点（图片坐标）；scale 不大于 0 时用最小缩放
 */
public class ImageViewState {

    private final float scale;
    private final float centerX;
    private final float centerY;

    public ImageViewState(float scale, PointF center, int orientation) {
        this.scale = scale;
        this.centerX = center.x;
        this.centerY = center.y;
    }

    public float getScale() {
        return scale;
    }

    public PointF getCenter() {
        return new PointF(centerX, centerY);
    }
}
