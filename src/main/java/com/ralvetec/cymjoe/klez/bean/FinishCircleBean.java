/*
 * Mutable event filled through setters after construction; position and category are both 0 until
 * set.
 */
package com.ralvetec.cymjoe.klez.bean;

/**
 * 删除动态事件：category 为圈子分类，position 为列表位置。
 */
public class FinishCircleBean {
    private int position;
    private int category;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }
}
