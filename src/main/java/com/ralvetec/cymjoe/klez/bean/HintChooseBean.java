/*
 * Carries one boolean, set at construction and changeable later through setHint.
 */
package com.ralvetec.cymjoe.klez.bean;

public class HintChooseBean {
    public boolean isHint() {
        return hint;
    }

    public void setHint(boolean hint) {
        this.hint = hint;
    }

    private boolean hint;

    public HintChooseBean(boolean hint) {
        this.hint = hint;
    }
}
