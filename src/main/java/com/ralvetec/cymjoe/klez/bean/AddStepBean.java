/*
 * Carries a single step count fixed at construction.
 */
package com.ralvetec.cymjoe.klez.bean;

/**
 * 补传成功的步数事件。
 */
public class AddStepBean {
    private int step;

    public AddStepBean(int step) {
        this.step = step;
    }
}
