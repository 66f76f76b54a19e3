/*
 * Home button model whose image resource and title are fixed at construction. Only the count can
 * change, and it starts at 0, so a button shows no count until setMeasureNum is called.
 */
package com.ralvetec.cymjoe.klez.bean;

/**
 * 首页功能按钮：bg 为图片资源，title 为文字，measureNum 为晨脉数(0 不显示)。
 */
public class HomeBtnBean {
    private int bg;
    private String title;
    private int measureNum;

    public HomeBtnBean(int bg, String title) {
        this.bg = bg;
        this.title = title;
    }

    public int getBg() {
        return bg;
    }

    public String getTitle() {
        return title;
    }

    public int getMeasureNum() {
        return measureNum;
    }

    public void setMeasureNum(int measureNum) {
        this.measureNum = measureNum;
    }
}
