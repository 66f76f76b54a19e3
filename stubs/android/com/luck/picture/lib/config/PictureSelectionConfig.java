package com.luck.picture.lib.config;

/*
 * Stand-in for PictureSelector 2.x's PictureSelectionConfig (com.luck.picture.lib.config): the
 * served v2.7.3 has another API than the app calls. Only what the app and the stand-in picker use.
 * One shared instance: PictureSelectionModel fills it, the picker activity and LocalMediaLoader
 * read it.
 */

import android.content.pm.ActivityInfo;

import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelectionConfig {

    public int chooseMode = PictureConfig.TYPE_IMAGE;
    // true：只拍摄（openCamera），不显示相册
    public boolean camera;
    public ImageEngine imageEngine;
    public int themeStyleId;
    public int requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    public int selectionMode = PictureConfig.MULTIPLE;
    public int maxSelectNum = 9;
    public int minSelectNum;
    public int maxVideoSelectNum;
    public int imageSpanCount = 4;
    public boolean returnEmpty;
    public boolean isSingleDirectReturn;
    public boolean isCamera = true;
    public boolean isGif;
    // 视频最长秒数（相册里只列不超过它的视频，0 不限）
    public int videoMaxSecond;
    // 录像最长秒数（0 不限）
    public int recordVideoSecond;
    // 压缩
    public boolean isCompress;
    public String compressSavePath;
    public int minimumCompressSize = 100;
    // 已选（打开时勾上）
    public List<LocalMedia> selectionMedias = new ArrayList<>();

    private static PictureSelectionConfig instance;

    private PictureSelectionConfig() {
    }

    public static PictureSelectionConfig getInstance() {
        if (instance == null) {
            instance = new PictureSelectionConfig();
        }
        return instance;
    }

    /**
     * 每次 openGallery/openCamera 都从默认值开始
     */
    public static PictureSelectionConfig getCleanInstance() {
        instance = new PictureSelectionConfig();
        return instance;
    }
}
