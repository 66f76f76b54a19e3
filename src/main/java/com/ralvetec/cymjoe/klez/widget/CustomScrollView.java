/*
 * Reports the vertical offset on every scroll change and, separately, edge events. Each change
 * classifies the position as top, middle or bottom, and the start or end callback fires only when
 * that classification differs from the last one. A listener therefore hears about reaching an edge
 * once per arrival rather than once per pixel.
 */
package com.ralvetec.cymjoe.klez.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 会报告滚动位置的 ScrollView：OnScrollListener 收到每次的纵向偏移，
 * OnScrollChangeListener 在滚到顶部、滚到底部时各收到一次通知。
 */
public class CustomScrollView extends ScrollView {

    private OnScrollListener listener;
    private OnScrollChangeListener onScrollChangeListener;

    /**
     * 上一次报告的位置：0 顶部，1 中间，2 底部。同一位置只报告一次
     */
    private int lastEdge = -1;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(OnScrollListener listener) {
        this.listener = listener;
    }

    public void setOnScrollChangeListener(OnScrollChangeListener onScrollChangeListener) {
        this.onScrollChangeListener = onScrollChangeListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScroll(t);
        }
        // Edge tracking stops here while no edge listener is set, so lastEdge keeps its old value
        // until one is attached.
        if (onScrollChangeListener == null) {
            return;
        }
        int edge = 1;
        if (t <= 0) {
            edge = 0;
        } else if (isAtBottom(t)) {
            edge = 2;
        }
        // Entering the middle only records the state and fires no callback, and that reset is what
        // lets a later return to the top or bottom fire again. Starting lastEdge at -1 means the
        // first classification is always recorded.
        if (edge != lastEdge) {
            lastEdge = edge;
            if (edge == 0) {
                onScrollChangeListener.onScrollToStart();
            } else if (edge == 2) {
                onScrollChangeListener.onScrollToEnd();
            }
        }
    }

    /**
     * 内容的底边已经进入可见区域（留 1px 误差）
     */
    private boolean isAtBottom(int scrollY) {
        if (getChildCount() == 0) {
            return false;
        }
        View child = getChildAt(0);
        // Example: with scrollY 500, view height 800, bottom padding 0 and a child measured at
        // 1300, 500 + 800 = 1300 ≥ 1299, so this counts as the bottom.
        return scrollY + getHeight() - getPaddingBottom() >= child.getMeasuredHeight() - 1;
    }

    /**
     * 滚动中的纵向偏移
     */
    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

    /**
     * 滚到顶部 / 底部
     */
    public interface OnScrollChangeListener {
        void onScrollToStart();

        void onScrollToEnd();
    }
}
