/*
 * Request body holding height and weight as whole numbers; both stay 0 until set.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.request;

/**
 * 身高体重的请求体。
 */
public class BodyBean {
    private int bodyHeight;
    private int bodyWeight;

    public void setBodyHeight(int bodyHeight) {
        this.bodyHeight = bodyHeight;
    }

    public void setBodyWeight(int bodyWeight) {
        this.bodyWeight = bodyWeight;
    }
}
