/*
 * Holds one boolean flag, fixed at construction.
 */
package com.ralvetec.cymjoe.klez.bean;

/**
 * 开始行走事件。
 */
public class StartWalkBean {
    private boolean start;

    public StartWalkBean(boolean start) {
        this.start = start;
    }
}
