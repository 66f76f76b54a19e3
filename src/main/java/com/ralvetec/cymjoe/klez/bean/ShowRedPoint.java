/*
 * Carries one immutable boolean, set at construction and read through isShow.
 */
package com.ralvetec.cymjoe.klez.bean;

/**
 * 我的页是否有红点事件。
 */
public class ShowRedPoint {
    private boolean show;

    public ShowRedPoint(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
