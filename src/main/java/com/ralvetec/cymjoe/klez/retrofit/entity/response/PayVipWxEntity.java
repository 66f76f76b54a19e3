/*
 * Carries only an order id as a long, read through its getter.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

/**
 * 会员微信支付下单
 */
public class PayVipWxEntity {

    private long orderId;

    public long getOrderId() {
        return orderId;
    }
}
