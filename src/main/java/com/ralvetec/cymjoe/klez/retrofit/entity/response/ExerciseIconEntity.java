/*
 * Describes one category icon by id, name and image, plus a checked flag that alone has a setter,
 * so a selection can be toggled in place.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

/**
 * 锻炼分类图标
 */
public class ExerciseIconEntity {

    private int id;
    private String name;
    private String image;
    private boolean checked;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
