/*
 * Configures a PopupWindow in its constructor to fill the parent in both directions, take focus
 * and respond to touches outside its bounds.
 */
package com.ralvetec.cymjoe.klez.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class TalkPopuwWindow extends PopupWindow {

    private Drawable mBackgroundDrawable;

    Context context;

    public TalkPopuwWindow(Context context) {
        this.context = context;
        initPopup();
    }

    private void initPopup() {
        setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        setWidth(ViewGroup.LayoutParams.FILL_PARENT);

// 设置可以获取集点
        setFocusable(true);

        setOutsideTouchable(true);
    }

    public void show() {
    }
}
