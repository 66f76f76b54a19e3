/*
 * An immutable permission entry: an int icon, a title, a message and the permission string, all
 * set once by the constructor and exposed only through getters.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

/**
 * 权限说明
 */
public class PermissionEntity {

    private int icon;
    private String title;
    private String msg;
    private String permission;

    public PermissionEntity(int icon, String title, String msg, String permission) {
        this.icon = icon;
        this.title = title;
        this.msg = msg;
        this.permission = permission;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getMsg() {
        return msg;
    }

    public String getPermission() {
        return permission;
    }
}
