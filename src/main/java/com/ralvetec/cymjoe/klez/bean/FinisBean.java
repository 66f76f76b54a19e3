/*
 * Immutable event whose flag and page name are fixed at construction, so a receiver can only read
 * which page it targets.
 */
package com.ralvetec.cymjoe.klez.bean;

/**
 * 关闭页面事件：finish 为 true 且 active 为页面类名时关闭该页面。
 */
public class FinisBean {
    private boolean finish;
    private String active;

    public FinisBean(boolean finish, String active) {
        this.finish = finish;
        this.active = active;
    }

    public boolean isFinish() {
        return finish;
    }

    public String getActive() {
        return active;
    }
}
