/*
 * Mutable event whose position is set after construction and is 0 until then.
 */
package com.ralvetec.cymjoe.klez.bean;

/**
 * 删除活动动态事件，position 为列表位置。
 */
public class DelActiveDynamicBean {
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
