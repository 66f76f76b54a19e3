/*
 * Extends WebView so that each scroll change is sorted into bottom, top or neither and reported to
 * a single listener. onScrollChanged compares the scaled content height with the bottom edge of
 * the viewport, fires at most one edge callback, and then always fires the general callback.
 */
package com.ralvetec.cymjoe.custom_webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 会报告滚动的 WebView：每次滚动回调 onScrollChanged，滚到顶部回调 onPageTop，滚到页面底部回调 onPageEnd。
 */
public class ScrollWebView extends WebView {

    /**
     * Holds one listener at a time; a new one replaces it, and null turns reporting off.
     */
    private OnScrollChangeListener mOnScrollChangeListener;

    public ScrollWebView(Context context) {
        super(context);
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnCustomScrollChangeListener(OnScrollChangeListener listener) {
        this.mOnScrollChangeListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangeListener == null) {
            return;
        }
        // 网页内容高度（px） = 内容高度（css 像素） × 缩放
        float webContentHeight = getContentHeight() * getScale();
        // Bottom edge of the viewport in px, e.g. height 1000 plus scrollY 2000 gives 3000, which
        // equals the example above and triggers onPageEnd.
        float webNowHeight = getHeight() + getScrollY();
        // The tolerance of under 1 px absorbs float rounding in the scaled height. The end is
        // tested first, so a position that is both top and end reports only the end.
        if (Math.abs(webContentHeight - webNowHeight) < 1) {
            mOnScrollChangeListener.onPageEnd(l, t, oldl, oldt);
        } else if (getScrollY() == 0) {
            mOnScrollChangeListener.onPageTop(l, t, oldl, oldt);
        }
        mOnScrollChangeListener.onScrollChanged(l, t, oldl, oldt);
    }

    public interface OnScrollChangeListener {
        void onPageEnd(int l, int t, int oldl, int oldt);

        void onPageTop(int l, int t, int oldl, int oldt);

        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
