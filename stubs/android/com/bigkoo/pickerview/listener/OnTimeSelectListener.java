/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry serves: only what
 * the app calls.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * 时间选择器点确定后回调选中的时间；v 是 show(View) 传入的 View，没有时为 null。
 */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
