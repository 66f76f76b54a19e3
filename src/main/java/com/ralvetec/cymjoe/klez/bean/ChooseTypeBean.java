/*
 * Selectable category. The name and key are fixed at construction and the key is kept as a String;
 * the check flag starts false and is the only field that changes.
 */
package com.ralvetec.cymjoe.klez.bean;

/**
 * 可选分类：name 显示，key 为分类 id(字符串)，check 为选中状态。
 */
public class ChooseTypeBean {
    private String name;
    private String key;
    private boolean check;

    public ChooseTypeBean(String name, String key) {
        this.name = name;
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
