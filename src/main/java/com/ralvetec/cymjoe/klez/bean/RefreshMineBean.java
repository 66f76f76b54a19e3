/*
 * Immutable height and weight as doubles. Both are stored exactly as passed, with no unit
 * conversion or range check in this class.
 */
package com.ralvetec.cymjoe.klez.bean;

/**
 * 身高体重更新事件：height 单位厘米，weight 单位克。
 */
public class RefreshMineBean {
    private double height;
    private double weight;

    public RefreshMineBean(double height, double weight) {
        this.height = height;
        this.weight = weight;
    }

    public double getHeight() {
        return height;
    }

    public double getWeight() {
        return weight;
    }
}
