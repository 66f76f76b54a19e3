package com.luck.picture.lib.config;

/*
 * Stand-in for PictureSelector 2.x's PictureMimeType (com.luck.picture.lib.config): the served
 * v2.7.3 has another API than the app calls. Only what the app calls.
 */

public final class PictureMimeType {

    private PictureMimeType() {
    }

    public static int ofImage() {
        return PictureConfig.TYPE_IMAGE;
    }

    public static int ofVideo() {
        return PictureConfig.TYPE_VIDEO;
    }

    /**
     * mime 字符串（"image/jpeg"、"video/mp4"、"audio/mpeg"，或只写 "video"）转成 PictureConfig.TYPE_xxx；
     * 认不出的当图片
     */
    public static int getMimeType(String mimeType) {
        if (mimeType != null) {
            String m = mimeType.toLowerCase();
            if (m.startsWith("video")) {
                return PictureConfig.TYPE_VIDEO;
            }
            if (m.startsWith("audio")) {
                return PictureConfig.TYPE_AUDIO;
            }
        }
        return PictureConfig.TYPE_IMAGE;
    }
}
