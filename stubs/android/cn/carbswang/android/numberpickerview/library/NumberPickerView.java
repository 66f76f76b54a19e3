/*
 * Stand-in for NumberPickerView (cn.carbswang.android.numberpickerview.library), which no
 * registry serves: only what the app calls.
 */
package cn.carbswang.android.numberpickerview.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 竖向滚轮选择器：显示一组文字(displayedValues)，中间一行为当前值。上下拖动选值，点上/下行走一格；
 * 松手后值有变化时回调 OnValueChangeListener。值的范围是 [minValue, maxValue]，
 * 第 value - minValue 个文字对应当前值。
 */
public class NumberPickerView extends View {

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    /**
     * The stub always shows five rows. The library takes the shown count from its npv_ShowCount
     * attribute, which this stub never reads.
     */
    private static final int SHOW_COUNT = 5;

    private String[] mDisplayedValues = new String[0];
    private int mMinValue = 0;
    private int mMaxValue = -1;
    private int mValue = 0;
    private OnValueChangeListener mOnValueChangeListener;

    private final Paint mPaintSelected = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintNormal = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintDivider = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mTouchSlop;

    private float mDownY;
    private float mDragY;
    private boolean mDragging;
    private int mDragStartValue;

    public NumberPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Colours and text sizes are fixed here. attrs is only passed on to View, so none of the
     * library's npv_ attributes have any effect, unlike the real picker, which reads them.
     */
    public NumberPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaintSelected.setTextAlign(Paint.Align.CENTER);
        mPaintSelected.setColor(Color.parseColor("#333333"));
        mPaintSelected.setTextSize(sp(18));
        mPaintNormal.setTextAlign(Paint.Align.CENTER);
        mPaintNormal.setColor(Color.parseColor("#999999"));
        mPaintNormal.setTextSize(sp(14));
        mPaintDivider.setColor(Color.parseColor("#E5E5E5"));
        mPaintDivider.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        mOnValueChangeListener = listener;
    }

    /**
     * 换一组文字，范围变成 [0, 长度-1]；当前位置超出新范围时回到 0。
     */
    public void setDisplayedValues(String[] newDisplayedValues, boolean needRefresh) {
        int index = mValue - mMinValue;
        setValues(newDisplayedValues, index, needRefresh);
    }

    /**
     * 换一组文字并选中 pickedIndex(不回调监听)。
     */
    public void setDisplayedValuesAndPickedIndex(String[] newDisplayedValues, int pickedIndex, boolean needRefresh) {
        setValues(newDisplayedValues, pickedIndex, needRefresh);
    }

    private void setValues(String[] values, int index, boolean needRefresh) {
        mDisplayedValues = values == null ? new String[0] : values.clone();
        mMinValue = 0;
        mMaxValue = mDisplayedValues.length - 1;
        if (index < 0 || index > mMaxValue) {
            index = 0;
        }
        mValue = mMinValue + index;
        if (needRefresh) {
            requestLayout();
        }
        invalidate();
    }

    /** 当前值对应的文字，没有文字时为 null */
    public String getContentByCurrValue() {
        int index = mValue - mMinValue;
        if (index < 0 || index >= mDisplayedValues.length) {
            return null;
        }
        return mDisplayedValues[index];
    }

    private int clamp(int value) {
        if (mMaxValue < mMinValue) {
            return mMinValue;
        }
        return Math.max(mMinValue, Math.min(mMaxValue, value));
    }

    /** 选中新值；有变化时回调监听 */
    private void pick(int newValue) {
        newValue = clamp(newValue);
        int old = mValue;
        mValue = newValue;
        invalidate();
        if (old != newValue && mOnValueChangeListener != null) {
            mOnValueChangeListener.onValueChange(this, old, newValue);
        }
    }

    private float rowHeight() {
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        return h > 0 ? h / (float) SHOW_COUNT : sp(18) * 2.2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float maxText = 0;
        for (String s : mDisplayedValues) {
            if (s != null) {
                maxText = Math.max(maxText, mPaintSelected.measureText(s));
            }
        }
        int wantWidth = (int) (maxText + sp(32)) + getPaddingLeft() + getPaddingRight();
        int wantHeight = (int) (sp(18) * 2.2f * SHOW_COUNT) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantWidth, widthMeasureSpec), resolveSize(wantHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float row = rowHeight();
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // 拖动中的整格偏移已计入 mValue，余下不足一格的部分用来平移
        float remainder = mDragging ? (mDragY - (mDragStartValue - mValue) * row) : 0;
        int current = mValue - mMinValue;
        int half = SHOW_COUNT / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = current + i;
            if (index < 0 || index >= mDisplayedValues.length || mDisplayedValues[index] == null) {
                continue;
            }
            float y = centerY + i * row + remainder;
            Paint paint = i == 0 ? mPaintSelected : mPaintNormal;
            float baseline = y - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(mDisplayedValues[index], centerX, baseline, paint);
        }
        canvas.drawLine(getPaddingLeft(), centerY - row / 2, getWidth() - getPaddingRight(), centerY - row / 2, mPaintDivider);
        canvas.drawLine(getPaddingLeft(), centerY + row / 2, getWidth() - getPaddingRight(), centerY + row / 2, mPaintDivider);
    }

    /**
     * A drag moves the value in whole rows and stops the moment the finger lifts. Unlike the
     * library's picker, there is no fling or settling scroll animation.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mDisplayedValues.length == 0) {
            return super.onTouchEvent(event);
        }
        float row = rowHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mDragY = 0;
                mDragging = false;
                mDragStartValue = mValue;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                mDragY = event.getY() - mDownY;
                if (!mDragging && Math.abs(mDragY) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    // 向下拖显示前面的值
                    mValue = clamp(mDragStartValue - Math.round(mDragY / row));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                int target;
                if (mDragging) {
                    target = mValue;
                } else {
                    // 点击：点上半部分退一格，下半部分进一格，点中间不变
                    float centerY = getHeight() / 2f;
                    float y = event.getY();
                    if (y < centerY - row / 2) {
                        target = mDragStartValue - 1;
                    } else if (y > centerY + row / 2) {
                        target = mDragStartValue + 1;
                    } else {
                        target = mDragStartValue;
                    }
                    performClick();
                }
                mDragging = false;
                mValue = mDragStartValue;
                pick(target);
                return true;
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                mValue = mDragStartValue;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
