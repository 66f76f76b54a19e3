/*
 * The constructor fixes title, while num and pointNum stay mutable. pointNum starts at 0, so a new
 * entry reports no count until setPointNum is called.
 */
package com.ralvetec.cymjoe.klez.bean;

/**
 * 我的页顶部计数：标题、数量和红点数。
 */
public class MineTopEntity {
    private String title;
    private int num;
    private int pointNum;

    public MineTopEntity(String title, int num) {
        this.title = title;
        this.num = num;
    }

    public String getTitle() {
        return title;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getPointNum() {
        return pointNum;
    }

    public void setPointNum(int pointNum) {
        this.pointNum = pointNum;
    }
}
