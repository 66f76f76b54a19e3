/*
 * Request body for a membership payment; amount is a float, so a value such as 9.9 is held only
 * approximately.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.request;

/**
 * 微信支付开通会员的请求体：prodId 为会员产品，amount 为金额(元)。
 */
public class PayVipWxRequestBean {
    private long prodId;
    private float amount;

    public void setProdId(long prodId) {
        this.prodId = prodId;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }
}
