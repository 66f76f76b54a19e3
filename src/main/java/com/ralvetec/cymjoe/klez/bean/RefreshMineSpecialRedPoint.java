/*
 * Carries one immutable boolean, set at construction and read through isShow.
 */
package com.ralvetec.cymjoe.klez.bean;

/**
 * 刷新我的页红点事件。
 */
public class RefreshMineSpecialRedPoint {
    private boolean show;

    public RefreshMineSpecialRedPoint(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
