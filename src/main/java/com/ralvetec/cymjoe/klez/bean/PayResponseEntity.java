/*
 * An immutable pair of int codes. Values other than 1 for status or type are stored unchanged, and
 * readers interpret them.
 */
package com.ralvetec.cymjoe.klez.bean;

/**
 * 支付结果事件：status 为 1 表示成功，type 为 1 表示微信支付。
 */
public class PayResponseEntity {
    private int status;
    private int type;

    public PayResponseEntity(int status, int type) {
        this.status = status;
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }
}
