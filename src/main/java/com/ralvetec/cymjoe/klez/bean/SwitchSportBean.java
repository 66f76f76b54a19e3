/*
 * Carries one int tab position, fixed at construction and read through getPosition.
 */
package com.ralvetec.cymjoe.klez.bean;

/**
 * 切换运动页签事件。
 */
public class SwitchSportBean {
    private int position;

    public SwitchSportBean(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
