/*
 * Clips the image view's drawing to a rounded rectangle the size of the view. The path is rebuilt
 * when the size or radius changes, and onDraw applies it around the normal image drawing.
 */
package com.ralvetec.cymjoe.klez.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆角图片：按圆角矩形裁剪显示内容，默认圆角 6dp。
 */
public class RoundImageView extends AppCompatImageView {

    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private float radius;

    public RoundImageView(Context context) {
        super(context);
        init(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The default is 6dp in pixels, for example 18px at density 3.
        radius = 6 * context.getResources().getDisplayMetrics().density;
    }

    /**
     * 圆角半径（px）
     */
    public void setRadius(float radius) {
        this.radius = radius;
        // The path is rebuilt right away from the current size so the new radius shows at the next
        // draw. Before layout the size is 0, and onSizeChanged rebuilds the path later.
        updatePath(getWidth(), getHeight());
        invalidate();
    }

    public float getRadius() {
        return radius;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updatePath(w, h);
    }

    private void updatePath(int w, int h) {
        clipPath.reset();
        rect.set(0, 0, w, h);
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The save count lets restoreToCount undo exactly this clip, so the clip does not stay on
        // the canvas for whatever draws after this view.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
