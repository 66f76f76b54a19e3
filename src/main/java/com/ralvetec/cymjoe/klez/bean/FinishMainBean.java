/*
 * Immutable event carrying one flag, fixed at construction.
 */
package com.ralvetec.cymjoe.klez.bean;

/**
 * 关闭主页事件(退出登录时)。
 */
public class FinishMainBean {
    private boolean finish;

    public FinishMainBean(boolean finish) {
        this.finish = finish;
    }

    public boolean isFinish() {
        return finish;
    }
}
