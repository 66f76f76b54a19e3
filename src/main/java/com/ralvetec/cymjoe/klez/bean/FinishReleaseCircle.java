/*
 * Immutable event carrying one boolean, fixed at construction.
 */
package com.ralvetec.cymjoe.klez.bean;

/**
 * 关闭发布动态页事件。
 */
public class FinishReleaseCircle {
    private boolean b;

    public FinishReleaseCircle(boolean b) {
        this.b = b;
    }

    public boolean isB() {
        return b;
    }
}
