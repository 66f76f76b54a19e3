/*
 * Stand-in for banner 1.x (com.youth.banner), which no registry serves (the served 2.x has
 * another API): only what the app calls.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

/**
 * 轮播图的图片加载器，由 app 实现(例如用 Glide)。
 */
public abstract class ImageLoader {

    /** 把 path 指向的图片显示到 imageView */
    public abstract void displayImage(Context context, Object path, View imageView);

    /** 同上，带圆角半径(px) */
    public abstract void displayImages(Context context, Object path, View imageView, float radius);
}
