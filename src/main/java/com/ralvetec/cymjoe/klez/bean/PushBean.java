/*
 * Wraps one Receiver2Bean, given at construction and replaceable through setBean.
 */
package com.ralvetec.cymjoe.klez.bean;

public class PushBean {
    private Receiver2Bean bean;

    public Receiver2Bean getBean() {
        return bean;
    }

    public void setBean(Receiver2Bean bean) {
        this.bean = bean;
    }

    public PushBean(Receiver2Bean bean) {
        this.bean = bean;
    }
}
