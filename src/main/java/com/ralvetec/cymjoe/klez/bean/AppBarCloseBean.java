/*
 * Event carrying a single flag fixed at construction.
 */
package com.ralvetec.cymjoe.klez.bean;

/**
 * 课程详情页顶部栏完全收起时发出。
 */
public class AppBarCloseBean {
    private boolean close;

    public AppBarCloseBean(boolean close) {
        this.close = close;
    }
}
