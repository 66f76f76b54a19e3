/*
 * Carries one boolean set at construction, readable through isToTop and changeable through
 * setToTop.
 */
package com.ralvetec.cymjoe.klez.bean;

public class ShowBtnBean {
    public boolean isToTop() {
        return toTop;
    }

    public void setToTop(boolean toTop) {
        this.toTop = toTop;
    }

    private boolean toTop;

    public ShowBtnBean(boolean toTop) {
        this.toTop = toTop;
    }
}
