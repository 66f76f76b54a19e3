/*
 * Watches the decor view's visible window frame on each global layout pass and reports drops or
 * gains of more than 200 px as keyboard show or hide. The first pass only records a baseline
 * height. Later heights are compared with that baseline, which moves only when a change is large
 * enough to be reported, so several small shifts can add up to one report. setListener builds the
 * watcher from an Activity and attaches the callback.
 */
package com.ralvetec.cymjoe.klez.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘弹出和收起：页面可见区域的高度变小超过 200px 视为弹出，恢复视为收起。
 */
public class SoftKeyBoardListener {

    /**
     * Minimum change in visible height, in pixels, counted as the keyboard opening or closing; a
     * change of exactly 200 falls through both branches.
     */
    private static final int THRESHOLD = 200;

    private final View rootView;
    /**
     * 上次记录的可见高度，0 表示还没记录
     */
    private int rootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener listener;

    public SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                // Zero means no baseline yet, so the first layout pass only records the height and
                // reports nothing.
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                if (rootViewVisibleHeight == visibleHeight) {
                    return;
                }
                // Example: baseline 1920 and visible 1100 give keyBoardShow(820) and a new
                // baseline of 1100; a later 1920 gives keyBoardHide(820).
                if (rootViewVisibleHeight - visibleHeight > THRESHOLD) {
                    // 可见区域变小：键盘弹出
                    if (listener != null) {
                        listener.keyBoardShow(rootViewVisibleHeight - visibleHeight);
                    }
                    rootViewVisibleHeight = visibleHeight;
                } else if (visibleHeight - rootViewVisibleHeight > THRESHOLD) {
                    // 可见区域变大：键盘收起
                    if (listener != null) {
                        listener.keyBoardHide(visibleHeight - rootViewVisibleHeight);
                    }
                    rootViewVisibleHeight = visibleHeight;
                }
            }
        });
    }

    private void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener listener) {
        this.listener = listener;
    }

    /**
     * context 须是 Activity
     */
    public static void setListener(Context context, OnSoftKeyBoardChangeListener listener) {
        // The cast throws ClassCastException for a context that is not an Activity.
        SoftKeyBoardListener softKeyBoardListener = new SoftKeyBoardListener((Activity) context);
        softKeyBoardListener.setOnSoftKeyBoardChangeListener(listener);
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
