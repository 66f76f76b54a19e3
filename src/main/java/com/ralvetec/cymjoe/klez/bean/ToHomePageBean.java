/*
 * Exposes one long id through a getter only. If it is never set, it reads 0.
 */
package com.ralvetec.cymjoe.klez.bean;

/**
 * 网页发来的跳转参数。
 */
public class ToHomePageBean {
    private long id;

    public long getId() {
        return id;
    }
}
