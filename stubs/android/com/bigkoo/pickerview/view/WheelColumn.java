/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry serves: only what
 * the app calls.
 */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择器的一列滚轮：中间一行为选中项，上下拖动或点上/下行换选项，松手后回调 OnItemSelectedListener。
 */
class WheelColumn extends View {

    interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private static final int SHOW_COUNT = 5;

    private List<String> mItems = new ArrayList<>();
    private int mSelected;
    private String mLabel = "";
    private boolean mCenterLabelOnly = true;
    private OnItemSelectedListener mListener;

    private final Paint mPaintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintOut = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintDivider = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mTouchSlop;
    private float mDownY;
    private boolean mDragging;
    private int mDownSelected;

    WheelColumn(Context context) {
        super(context);
        mPaintCenter.setTextAlign(Paint.Align.CENTER);
        mPaintOut.setTextAlign(Paint.Align.CENTER);
        mPaintDivider.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    void setStyle(int textSizeSp, int colorCenter, int colorOut, int dividerColor) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp, getResources().getDisplayMetrics());
        mPaintCenter.setTextSize(px);
        mPaintOut.setTextSize(px * 0.9f);
        mPaintCenter.setColor(colorCenter);
        mPaintOut.setColor(colorOut);
        mPaintDivider.setColor(dividerColor);
        requestLayout();
        invalidate();
    }

    void setLabel(String label, boolean centerLabelOnly) {
        mLabel = label == null ? "" : label;
        mCenterLabelOnly = centerLabelOnly;
        invalidate();
    }

    void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    /** 换选项并选中 selected(越界时取最近的) ，不回调 */
    void setItems(List<String> items, int selected) {
        mItems = items == null ? new ArrayList<String>() : new ArrayList<>(items);
        mSelected = clamp(selected);
        invalidate();
    }

    int getSelected() {
        return mSelected;
    }

    private int clamp(int index) {
        return mItems.isEmpty() ? 0 : Math.max(0, Math.min(mItems.size() - 1, index));
    }

    private float rowHeight() {
        int h = getHeight();
        return h > 0 ? h / (float) SHOW_COUNT : mPaintCenter.getTextSize() * 2.2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wantHeight = (int) (mPaintCenter.getTextSize() * 2.2f * SHOW_COUNT);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wantHeight, heightMeasureSpec));
    }

    /**
     * Rows are drawn flat at fixed steps in this stub; the library's WheelView draws them with a
     * curved, cylinder-like look.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float row = rowHeight();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        int half = SHOW_COUNT / 2;
        for (int i = -half; i <= half; i++) {
            int index = mSelected + i;
            if (index < 0 || index >= mItems.size()) {
                continue;
            }
            Paint paint = i == 0 ? mPaintCenter : mPaintOut;
            String text = mItems.get(index);
            if (!mCenterLabelOnly || i == 0) {
                text = text + mLabel;
            }
            float baseline = cy + i * row - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(text, cx, baseline, paint);
        }
        canvas.drawLine(0, cy - row / 2, getWidth(), cy - row / 2, mPaintDivider);
        canvas.drawLine(0, cy + row / 2, getWidth(), cy + row / 2, mPaintDivider);
    }

    /**
     * The selection jumps one whole row per row height dragged and stops as soon as the finger
     * lifts; this stub has no fling or smooth scrolling between rows, unlike the library's
     * WheelView.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mItems.isEmpty()) {
            return super.onTouchEvent(event);
        }
        float row = rowHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mDownSelected = mSelected;
                mDragging = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mDownY;
                if (!mDragging && Math.abs(dy) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    mSelected = clamp(mDownSelected - Math.round(dy / row));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!mDragging) {
                    // 点上/下行走一格
                    float cy = getHeight() / 2f;
                    if (event.getY() < cy - row / 2) {
                        mSelected = clamp(mDownSelected - 1);
                    } else if (event.getY() > cy + row / 2) {
                        mSelected = clamp(mDownSelected + 1);
                    }
                    invalidate();
                }
                mDragging = false;
                if (mSelected != mDownSelected && mListener != null) {
                    mListener.onItemSelected(mSelected);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                mSelected = mDownSelected;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
