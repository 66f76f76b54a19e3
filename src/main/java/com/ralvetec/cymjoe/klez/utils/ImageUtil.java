/*
 * Saves a bitmap to the gallery through ToolsUtil and reports the outcome in a toast, counting a
 * null or empty returned path as failure.
 */
package com.ralvetec.cymjoe.klez.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.dou361.dialogui.DialogUIUtils;

/**
 * 图片保存。
 */
public class ImageUtil {

    /**
     * 保存到相册并提示结果；bitmap 为 null 时提示失败
     */
    public static void saveImg(Bitmap bitmap, Context context) {
        String path = bitmap == null ? null : ToolsUtil.saveImageToDCIM(bitmap, context);
        if (ToolsUtil.isEmpty(path)) {
            DialogUIUtils.showToast("保存失败");
        } else {
            DialogUIUtils.showToast("保存成功，请到相册查看");
        }
    }
}
