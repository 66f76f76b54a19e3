/*
 * Data for one chart bar. The two-argument constructor sets the height and label, while the real
 * value is set separately and stays 0 until then. The no-argument constructor leaves every field
 * at its default.
 */
package com.ralvetec.cymjoe.klez.bean;

/**
 * 柱状图的一根柱子：num 为高度(百分比)，numReal 为实际数值，day 为标签。
 */
public class ChatBean {
    private int num;
    private String day;
    private int numReal;

    public ChatBean() {
    }

    public ChatBean(int num, String day) {
        this.num = num;
        this.day = day;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public int getNumReal() {
        return numReal;
    }

    public void setNumReal(int numReal) {
        this.numReal = numReal;
    }
}
