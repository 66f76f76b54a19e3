/*
 * The constructor fixes position, while path and success can change later. success starts false,
 * so a new entry counts as not yet uploaded until setSuccess(true) is called.
 */
package com.ralvetec.cymjoe.klez.bean;

/**
 * 待上传图片的上传状态：position 为序号，path 为上传后的地址。
 */
public class UpLoadBean {
    private int position;
    private String path;
    private boolean success;

    public UpLoadBean(int position, String path) {
        this.position = position;
        this.path = path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
