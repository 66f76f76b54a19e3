/*
 * An immutable name and phone pair. No constructor argument or setter touches noShow, so every
 * instance built here reports false from isNoShow.
 */
package com.ralvetec.cymjoe.klez.bean;

/**
 * 通讯录联系人：姓名和电话，noShow 为 true 时不显示邀请按钮。
 */
public class MailEntity {
    private String name;
    private String phone;
    private boolean noShow;

    public MailEntity(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isNoShow() {
        return noShow;
    }
}
