package com.luck.picture.lib.config;

/*
 * Stand-in for PictureSelector 2.x's PictureConfig (com.luck.picture.lib.config): the served v2.7.3
 * has another API than the app calls. Only what the app calls, plus the result key.
 */

public final class PictureConfig {

    /**
     * 选择结果在返回 Intent 里的键（ArrayList<LocalMedia>）
     */
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";

    public static final int CHOOSE_REQUEST = 188;

    // selectionMode
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;

    // 媒体类型，也是 PictureMimeType.ofXxx() 的值
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_AUDIO = 3;

    private PictureConfig() {
    }
}
