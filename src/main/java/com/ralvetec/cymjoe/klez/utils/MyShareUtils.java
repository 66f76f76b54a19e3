/*
 * Holds a context and a bitmap set by with, then hands them to ShareUtils for the chosen target.
 * Every target call does nothing while no bitmap has been set, and the QQ targets also do nothing
 * unless the context is an Activity. QQ results go to the context when it implements IUiListener,
 * otherwise to a listener that only writes debug logs.
 */
package com.ralvetec.cymjoe.klez.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * 分享一张图片到微信好友、朋友圈、QQ、QQ 空间：new MyShareUtils(context).with(bitmap).WX()。
 * QQ 分享需要 context 是 Activity；它实现了 IUiListener 时由它接收结果。
 */
public class MyShareUtils {

    private final Context context;
    private Bitmap bitmap;

    public MyShareUtils(Context context) {
        this.context = context;
    }

    /**
     * Returns this so the target call can be chained; a later call replaces the bitmap.
     */
    public MyShareUtils with(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    /**
     * 微信好友
     */
    public void WX() {
        if (bitmap != null) {
            // The boolean is the only difference from WXCircle, which passes true.
            ShareUtils.wxSharePic(context, bitmap, false, "", "");
        }
    }

    /**
     * 微信朋友圈
     */
    public void WXCircle() {
        if (bitmap != null) {
            ShareUtils.wxSharePic(context, bitmap, true, "", "");
        }
    }

    public void QQ() {
        if (bitmap != null && context instanceof Activity) {
            // The last argument is false here and true in QQZone; nothing else differs.
            ShareUtils.doShareToQQ((Activity) context, bitmap, listener(), false);
        }
    }

    public void QQZone() {
        if (bitmap != null && context instanceof Activity) {
            ShareUtils.doShareToQQ((Activity) context, bitmap, listener(), true);
        }
    }

    private IUiListener listener() {
        return listenerOf(context);
    }

    /**
     * context 实现了 IUiListener 时用它，否则用一个只记日志的监听
     */
    static IUiListener listenerOf(Context context) {
        if (context instanceof IUiListener) {
            return (IUiListener) context;
        }
        return new IUiListener() {
            @Override
            public void onComplete(Object response) {
                LogUtil.d("MyShareUtils", "qq share complete");
            }

            @Override
            public void onError(UiError uiError) {
                LogUtil.d("MyShareUtils", "qq share error");
            }

            @Override
            public void onCancel() {
                LogUtil.d("MyShareUtils", "qq share cancel");
            }
        };
    }
}
