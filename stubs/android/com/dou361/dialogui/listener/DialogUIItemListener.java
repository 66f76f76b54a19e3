package com.dou361.dialogui.listener;

/*
 * Stand-in for dialogui (com.dou361.dialogui), which no registry serves: only what the app calls.
 */

/**
 * 底部菜单的回调：点了第 position 项，或点了底部按钮（取消）
 */
public abstract class DialogUIItemListener {

    public abstract void onItemClick(CharSequence text, int position);

    public void onBottomBtnClick() {
    }
}
