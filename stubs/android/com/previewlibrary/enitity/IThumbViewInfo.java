/*
 * Stand-in for ZoomPreviewPicture (com.previewlibrary), which no registry serves: only what the
 * app calls.
 */
package com.previewlibrary.enitity;

import android.graphics.Rect;
import android.os.Parcelable;

/**
 * 预览的一张图：地址、缩略图在屏幕上的位置、视频地址(可为 null)。
 */
public interface IThumbViewInfo extends Parcelable {

    String getUrl();

    Rect getBounds();

    String getVideoUrl();
}
