/*
 * Stand-in for MySlidingView (com.linxk.lib), which no registry serves: only what the app calls.
 */
package com.linxk.lib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滑动解锁条：按住滑块拖到最右端松手即回调 SlidingTipListener，滑块停在右端；
 * 没拖到头则弹回起点。scrollStart() 把滑块送回起点。
 */
public class MySlidingView extends View {

    public interface SlidingTipListener {
        void onSlidingTip();
    }

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    private SlidingTipListener mListener;
    /** 滑块左边相对起点的位移(px) */
    private float mOffset;
    private float mDownX;
    private float mDownOffset;
    private boolean mDragging;
    private boolean mAtEnd;
    private ValueAnimator mAnimator;

    public MySlidingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MySlidingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTrackPaint.setColor(Color.parseColor("#33000000"));
        mThumbPaint.setColor(Color.WHITE);
        mArrowPaint.setColor(Color.parseColor("#666666"));
        mArrowPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        mArrowPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setSlidingTipListener(SlidingTipListener listener) {
        mListener = listener;
    }

    /** 滑块回到起点 */
    public void scrollStart() {
        mAtEnd = false;
        animateTo(0);
    }

    private float thumbSize() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private float maxOffset() {
        return Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight() - thumbSize());
    }

    private void animateTo(float target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mOffset, target);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mOffset = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (240 * density), widthMeasureSpec),
                resolveSize((int) (50 * density), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mOffset = mAtEnd ? maxOffset() : 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = thumbSize();
        if (size <= 0) {
            return;
        }
        float radius = size / 2;
        mRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        canvas.drawRoundRect(mRect, radius, radius, mTrackPaint);
        float cx = getPaddingLeft() + mOffset + radius;
        float cy = getPaddingTop() + radius;
        canvas.drawCircle(cx, cy, radius, mThumbPaint);
        // 滑块上画一个向右的箭头
        float a = radius / 3;
        canvas.drawLine(cx - a / 2, cy - a, cx + a / 2, cy, mArrowPaint);
        canvas.drawLine(cx + a / 2, cy, cx - a / 2, cy + a, mArrowPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float left = getPaddingLeft() + mOffset;
                // 只有按在滑块上才能拖
                if (mAtEnd || event.getX() < left || event.getX() > left + thumbSize()) {
                    return false;
                }
                if (mAnimator != null) {
                    mAnimator.cancel();
                }
                mDragging = true;
                mDownX = event.getX();
                mDownOffset = mOffset;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    mOffset = Math.max(0, Math.min(maxOffset(), mDownOffset + event.getX() - mDownX));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mDragging) {
                    return false;
                }
                mDragging = false;
                // 拖到头(留 2px 余量)才算完成
                if (event.getActionMasked() == MotionEvent.ACTION_UP && maxOffset() > 0 && mOffset >= maxOffset() - 2) {
                    mOffset = maxOffset();
                    mAtEnd = true;
                    invalidate();
                    if (mListener != null) {
                        mListener.onSlidingTip();
                    }
                } else {
                    animateTo(0);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
