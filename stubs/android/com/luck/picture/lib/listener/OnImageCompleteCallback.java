package com.luck.picture.lib.listener;

/*
 * Stand-in for PictureSelector 2.x's OnImageCompleteCallback (com.luck.picture.lib.listener): the
 * served v2.7.3 has another API than the app calls. Only what the app calls.
 */

/**
 * 预览大图加载时显示、隐藏加载框
 */
public interface OnImageCompleteCallback {

    void onShowLoading();

    void onHideLoading();
}
