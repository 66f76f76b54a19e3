/*
 * Immutable event wrapping one message string set at construction.
 */
package com.ralvetec.cymjoe.klez.bean;

/**
 * 报名活动事件，msg 是用户填写的报名信息。
 */
public class ApplyActiveDetailBean {
    private String msg;

    public ApplyActiveDetailBean(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
