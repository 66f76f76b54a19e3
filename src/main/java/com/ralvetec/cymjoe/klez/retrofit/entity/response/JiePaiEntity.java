/*
 * Describes one selectable item with two int icon values, a checked flag and three text fields.
 * The two bottom text getters supply fixed fallbacks when ToolsUtil.isEmpty flags the stored
 * value. An item built without them therefore shows "30" on the left and a fixed label on the
 * right.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

public class JiePaiEntity {
    private int icon_on;
    private int icon_off;
    private boolean isCheck;
    private String title;
    private String bottomLeft;
    private String bottomRight;

    public int getIcon_on() {
        return icon_on;
    }

    public void setIcon_on(int icon_on) {
        this.icon_on = icon_on;
    }

    public int getIcon_off() {
        return icon_off;
    }

    public void setIcon_off(int icon_off) {
        this.icon_off = icon_off;
    }

    public boolean isCheck() {
        return isCheck;
    }

    /**
     * Stores into isCheck. The setter name drops the "is" prefix that the getter isCheck keeps.
     */
    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBottomLeft() {
        if (ToolsUtil.isEmpty(bottomLeft))
            return "30";
        return bottomLeft;
    }

    public void setBottomLeft(String bottomLeft) {
        this.bottomLeft = bottomLeft;
    }

    public String getBottomRight() {
        if (ToolsUtil.isEmpty(bottomRight))
            return "分钟";
        return bottomRight;
    }

    public void setBottomRight(String bottomRight) {
        this.bottomRight = bottomRight;
    }
}
