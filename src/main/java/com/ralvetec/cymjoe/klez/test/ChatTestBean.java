/*
 * Plain mutable holder for one bar value, with a no-argument constructor and a setter so it can be
 * filled after creation.
 */
package com.ralvetec.cymjoe.klez.test;

/**
 * 柱状图测试数据：一根柱子的值（百分比），TestOrder 按它从大到小排序
 */
public class ChatTestBean {
    private int num;

    public ChatTestBean() {
    }

    public ChatTestBean(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
