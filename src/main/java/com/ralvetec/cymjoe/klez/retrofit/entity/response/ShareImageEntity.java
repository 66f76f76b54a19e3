/*
 * Read-only pair of an image url and a background color, both kept as the raw strings received.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

/**
 * 分享图片
 */
public class ShareImageEntity {

    private String url;
    private String bgColor;

    public String getUrl() {
        return url;
    }

    public String getBgColor() {
        return bgColor;
    }
}
