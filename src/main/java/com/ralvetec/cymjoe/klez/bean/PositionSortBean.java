/*
 * An immutable pair in which order is the sort key and position is the list index that key belongs
 * to. The constructor sets both.
 */
package com.ralvetec.cymjoe.klez.bean;

/**
 * 图片的列表位置和序号，用于按序号排序。
 */
public class PositionSortBean {
    private int position;
    private int order;

    public PositionSortBean(int position, int order) {
        this.position = position;
        this.order = order;
    }

    public int getPosition() {
        return position;
    }

    public int getOrder() {
        return order;
    }
}
