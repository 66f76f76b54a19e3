/*
 * Holds one boolean flag fixed at construction, with no other state.
 */
package com.ralvetec.cymjoe.klez.bean;

/**
 * 我关心的人信息已修改事件。
 */
public class RefreshICare {
    private boolean refresh;

    public RefreshICare(boolean refresh) {
        this.refresh = refresh;
    }
}
