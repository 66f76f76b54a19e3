/*
 * Stand-in for ZoomPreviewPicture (com.previewlibrary), which no registry serves: only what the
 * app calls.
 */
package com.previewlibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.previewlibrary.enitity.IThumbViewInfo;
import com.previewlibrary.view.BasePhotoFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开图片预览页：把图片列表、起始位置、指示器类型、每页的 Fragment 类放进 Intent，
 * 启动 GPreviewActivity(或 to() 指定的子类)。
 */
public final class GPreviewBuilder {

    /** 页码指示器：圆点 或 数字("2/5") */
    public enum IndicatorType {
        Dot, Number
    }

    static final String KEY_IMAGE_PATHS = "imagePaths";
    static final String KEY_POSITION = "position";
    static final String KEY_TYPE = "type";
    static final String KEY_CLASS_NAME = "className";

    private final Context mContext;
    private final Intent mIntent = new Intent();
    private Class<? extends GPreviewActivity> mClassName;

    private GPreviewBuilder(Context context) {
        mContext = context;
    }

    public static GPreviewBuilder from(Context context) {
        return new GPreviewBuilder(context);
    }

    /** 自定义的预览页(GPreviewActivity 的子类) */
    public GPreviewBuilder to(Class<? extends GPreviewActivity> className) {
        mClassName = className;
        return this;
    }

    public <T extends IThumbViewInfo> GPreviewBuilder setData(List<T> imgUrls) {
        mIntent.putParcelableArrayListExtra(KEY_IMAGE_PATHS, new ArrayList<IThumbViewInfo>(imgUrls));
        return this;
    }

    /** 每页用的 Fragment(BasePhotoFragment 的子类) */
    public GPreviewBuilder setUserFragment(Class<? extends BasePhotoFragment> className) {
        mIntent.putExtra(KEY_CLASS_NAME, className);
        return this;
    }

    public GPreviewBuilder setCurrentIndex(int currentIndex) {
        mIntent.putExtra(KEY_POSITION, currentIndex);
        return this;
    }

    public GPreviewBuilder setType(IndicatorType type) {
        mIntent.putExtra(KEY_TYPE, type);
        return this;
    }

    public void start() {
        mIntent.setClass(mContext, mClassName == null ? GPreviewActivity.class : mClassName);
        // Any Context is accepted here, and a non-Activity one gets FLAG_ACTIVITY_NEW_TASK. The
        // library's builder is created from an Activity.
        if (!(mContext instanceof Activity)) {
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(mIntent);
        if (mContext instanceof Activity) {
            ((Activity) mContext).overridePendingTransition(0, 0);
        }
    }
}
