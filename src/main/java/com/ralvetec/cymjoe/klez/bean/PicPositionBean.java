/*
 * Holds a position and a total count as ints, both fixed by the constructor.
 */
package com.ralvetec.cymjoe.klez.bean;

/**
 * 上传图片位置事件：当前位置和总数。
 */
public class PicPositionBean {
    private int position;
    private int size;

    public PicPositionBean(int position, int size) {
        this.position = position;
        this.size = size;
    }
}
