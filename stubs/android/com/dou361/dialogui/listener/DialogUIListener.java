package com.dou361.dialogui.listener;

/*
 * Stand-in for dialogui (com.dou361.dialogui), which no registry serves: only what the app calls.
 */

/**
 * 确认对话框的回调：确定 / 取消
 */
public abstract class DialogUIListener {

    public abstract void onPositive();

    public abstract void onNegative();
}
