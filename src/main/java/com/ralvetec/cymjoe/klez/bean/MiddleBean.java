/*
 * A mutable pair of int coordinates, x and y, read and written through plain accessors. Both start
 * at zero.
 */
package com.ralvetec.cymjoe.klez.bean;

/**
 * 地图控件中心点(像素坐标)。
 */
public class MiddleBean {
    private int x;
    private int y;

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }
}
