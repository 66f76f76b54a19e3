/*
 * The constructor fixes title and icon for good. point starts at 0 and is the only field that can
 * change afterwards, through setPoint.
 */
package com.ralvetec.cymjoe.klez.bean;

/**
 * 我的页中部入口：标题、图标和红点数。
 */
public class MineMiddleEntity {
    private String title;
    private int icon;
    private int point;

    public MineMiddleEntity(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }
}
