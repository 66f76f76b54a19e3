/*
 * Holds a title's id, name and checked flag; only checked has a setter and can change after the
 * object is built.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

/**
 * 分类标题
 */
public class ExerciseTitleEntity {

    private int id;
    private String name;
    private boolean checked;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
