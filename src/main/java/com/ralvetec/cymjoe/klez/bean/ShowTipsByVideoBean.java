/*
 * Carries one immutable boolean, set at construction and read back through isShow.
 */
package com.ralvetec.cymjoe.klez.bean;

/**
 * 视频播放中显示提示事件。
 */
public class ShowTipsByVideoBean {
    private boolean show;

    public ShowTipsByVideoBean(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
