/*
 * Carries one String name, fixed at construction and read back through getName.
 */
package com.ralvetec.cymjoe.klez.bean;

/**
 * 列表回到顶部事件，name 为页面类名。
 */
public class ToTop {
    private String name;

    public ToTop(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
