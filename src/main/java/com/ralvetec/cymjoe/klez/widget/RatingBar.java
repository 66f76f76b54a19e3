/*
 * Draws a row of stars filled up to a fractional score and can turn touches into half-star scores.
 * onSizeChanged fits starCount squares plus gaps into the padded area and rebuilds one shared star
 * path. onDraw translates that path into each slot, paints it in the empty colour, then paints it
 * again in the star colour clipped to the covered fraction. Touch handling maps an x coordinate to
 * a slot and a half, stores the result through setSelectedNumber and reports it to the listener.
 */
package com.ralvetec.cymjoe.klez.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 五角星评分条：画 starCount 颗星，选中部分填充 starColor（小数部分按比例填充）。
 * canClick 为 true 时可点选或滑动评分，以半颗星为单位，变化通过 OnStarChangeListener 报告。
 */
public class RatingBar extends View {

    private int starCount = 5;
    private float selectedNumber;
    private boolean canClick = true;
    private int starColor = Color.parseColor("#FFB400");
    private int emptyColor = Color.parseColor("#E5E5E5");
    /**
     * 星与星之间的间距（px），默认 6dp
     */
    private float spacing;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    private float starSize;
    private OnStarChangeListener mOnStarChangeListener;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        spacing = 6 * context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.FILL);
    }

    public void setmOnStarChangeListener(OnStarChangeListener onStarChangeListener) {
        this.mOnStarChangeListener = onStarChangeListener;
    }

    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }

    public float getSelectedNumber() {
        return selectedNumber;
    }

    /**
     * 显示的星数，超出 0..starCount 的值取边界
     */
    public void setSelectedNumber(float selectedNumber) {
        // Clamped into 0..starCount: with five stars, 7 becomes 5 and -1 becomes 0.
        this.selectedNumber = Math.max(0, Math.min(starCount, selectedNumber));
        invalidate();
    }

    public void setStarCount(int starCount) {
        // Keeping at least one star means the later divisions by starCount never divide by zero.
        // The current score is clamped again because it may exceed the new count.
        this.starCount = Math.max(1, starCount);
        this.selectedNumber = Math.max(0, Math.min(this.starCount, selectedNumber));
        // Calling onSizeChanged directly recomputes starSize and the path for the new count at the
        // current size, since the framework calls it only when the size itself changes.
        onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        requestLayout();
        invalidate();
    }

    public void setStarColor(int starColor, int emptyColor) {
        this.starColor = starColor;
        this.emptyColor = emptyColor;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int defaultStar = (int) (20 * density);
        // Example: at density 2 with five stars, each star is 40px and each gap 12px, so the
        // wanted width is 200 + 48 = 248 plus horizontal padding.
        int wantW = (int) (defaultStar * starCount + spacing * (starCount - 1)) + getPaddingLeft() + getPaddingRight();
        int wantH = defaultStar + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantW, widthMeasureSpec), resolveSize(wantH, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float contentW = w - getPaddingLeft() - getPaddingRight() - spacing * (starCount - 1);
        float contentH = h - getPaddingTop() - getPaddingBottom();
        // The star edge is the smaller of the per-slot width and the content height, and it is
        // kept non-negative when padding and gaps exceed the view.
        starSize = Math.max(0, Math.min(contentW / starCount, contentH));
        buildStar(starSize);
    }

    /**
     * 以 (0,0) 为左上角、边长 size 的正方形里的五角星
     */
    private void buildStar(float size) {
        starPath.reset();
        float cx = size / 2f;
        // The center sits 5% of size below the square's middle, so the top tip at radius outer
        // lands at 0.05·size rather than at the top edge.
        float cy = size / 2f + size * 0.05f;
        float outer = size / 2f;
        float inner = outer * 0.4f;
        // Ten points alternate between the outer and inner radius every 36°, starting straight up
        // at -90°, which gives five tips and five notches.
        for (int i = 0; i < 10; i++) {
            double angle = Math.toRadians(-90 + i * 36);
            float r = i % 2 == 0 ? outer : inner;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy + r * Math.sin(angle));
            if (i == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (starSize <= 0) {
            return;
        }
        // Stars are centered vertically in the padded area and placed from the left padding
        // onward, so any extra width stays on the right.
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - starSize) / 2f;
        for (int i = 0; i < starCount; i++) {
            float left = getPaddingLeft() + i * (starSize + spacing);
            canvas.save();
            canvas.translate(left, top);
            paint.setColor(emptyColor);
            canvas.drawPath(starPath, paint);
            // The fill fraction for star i: a score of 3.5 fills stars 0–2 fully, the left half of
            // star 3, and nothing of star 4.
            float fill = Math.max(0, Math.min(1, selectedNumber - i));
            if (fill > 0) {
                canvas.save();
                canvas.clipRect(0, 0, starSize * fill, starSize);
                paint.setColor(starColor);
                canvas.drawPath(starPath, paint);
                canvas.restore();
            }
            canvas.restore();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canClick || starSize <= 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float x = event.getX() - getPaddingLeft();
                // Touches left of the first star or right of the last are clamped into valid
                // indices on the next line.
                int position = (int) (x / (starSize + spacing));
                position = Math.max(0, Math.min(starCount - 1, position));
                float inStar = x - position * (starSize + spacing);
                // 点在星的左半边算半颗
                float number = inStar < starSize / 2f ? position + 0.5f : position + 1;
                // Comparing with the stored value means moves within the same half star do not
                // call the listener again.
                if (number != selectedNumber) {
                    setSelectedNumber(number);
                    if (mOnStarChangeListener != null) {
                        mOnStarChangeListener.OnStarChanged(selectedNumber, position);
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                return true;
            default:
                // Other actions are consumed as well, so the rest of the gesture keeps coming to
                // this view.
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public interface OnStarChangeListener {
        /**
         * @param selectedNumber 选中的星数（可带 .5）
         * @param position       触到的那颗星的下标
         */
        void OnStarChanged(float selectedNumber, int position);
    }
}
