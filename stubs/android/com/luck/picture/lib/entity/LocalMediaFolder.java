package com.luck.picture.lib.entity;

/*
 * Stand-in for PictureSelector 2.x's LocalMediaFolder (com.luck.picture.lib.entity): the served
 * v2.7.3 has another API than the app calls (no getImages). Only what the app calls.
 */

import java.util.ArrayList;
import java.util.List;

/**
 * 相册目录：第一个是“全部”，其余按 MediaStore 的 bucket 分
 */
public class LocalMediaFolder {

    private String name;
    private int imageNum;
    private List<LocalMedia> images = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImageNum() {
        return imageNum;
    }

    public void setImageNum(int imageNum) {
        this.imageNum = imageNum;
    }

    /** The plain picker marks no folder as the chosen one. */
    public void setChecked(boolean checked) {
    }

    public List<LocalMedia> getImages() {
        return images;
    }

    public void setImages(List<LocalMedia> images) {
        this.images = images;
    }
}
