/*
 * Immutable draft of an unpublished post. It stores the caller's media list reference as given, so
 * later changes to that list are visible through getPath.
 */
package com.ralvetec.cymjoe.klez.bean;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * 未发布的动态草稿：文字、选中的图片或视频，video 区分图片草稿和视频草稿。
 */
public class DynamicBean {
    private String content;
    private List<LocalMedia> path;
    private boolean video;

    public DynamicBean(String content, List<LocalMedia> path, boolean video) {
        this.content = content;
        this.path = path;
        this.video = video;
    }

    public String getContent() {
        return content;
    }

    public List<LocalMedia> getPath() {
        return path;
    }

    public boolean isVideo() {
        return video;
    }
}
