/*
 * Immutable event carrying the target page's class name, fixed at construction.
 */
package com.ralvetec.cymjoe.klez.bean;

/**
 * 关闭页面事件，name 为要关闭的页面类名。
 */
public class FinishBean {
    private String name;

    public FinishBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
