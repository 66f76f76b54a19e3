package com.dou361.dialogui.bean;

/*
 * Stand-in for dialogui (com.dou361.dialogui), which no registry serves: only what the app calls.
 */

/**
 * 底部菜单的一项：显示的标题
 */
public class TieBean {

    private final String title;

    public TieBean(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
