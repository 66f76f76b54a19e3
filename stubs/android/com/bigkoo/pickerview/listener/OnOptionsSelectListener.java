/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry serves: only what
 * the app calls.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * 条件选择器点确定后回调三列的选中下标(没有的列为 0)；v 是 show(View) 传入的 View，没有时为 null。
 */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
