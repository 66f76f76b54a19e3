/*
 * Supplies the image-picker library with Glide-based loading for four cases: plain images, preview
 * images, folder covers and grid thumbnails. One shared instance is created lazily. The preview
 * path decodes to a Bitmap first so it can read the dimensions. It then sends tall images to the
 * zoomable subsampling view and ordinary ones to the normal ImageView, toggling the visibility of
 * the two so only one shows.
 */
package com.ralvetec.cymjoe.klez.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;
import com.ralvetec.cymjoe.klez.R;

/**
 * 图片选择器（PictureSelector）用 Glide 加载图片：列表缩略图、相册封面、预览大图（长图交给可缩放的长图控件）。
 */
public class GlideEngine implements ImageEngine {

    private static GlideEngine instance;

    private GlideEngine() {
    }

    /**
     * Builds the shared engine on the first call and returns the same instance afterwards. The
     * second null check inside the lock stops two threads that both passed the first check from
     * each creating one.
     */
    public static GlideEngine createGlideEngine() {
        if (instance == null) {
            synchronized (GlideEngine.class) {
                if (instance == null) {
                    instance = new GlideEngine();
                }
            }
        }
        return instance;
    }

    /**
     * 普通图片
     */
    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // A plain load with Glide's defaults and no placeholder or resizing.
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * 预览大图：普通图片进 imageView；长图进 longImageView，可以缩放滑动
     */
    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView,
                          SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        // Loading as a Bitmap into a custom target, rather than straight into a view, gives access
        // to the pixel size needed for the long-image decision.
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                // The callback is optional. When present, it is told to show loading at the start
                // and to hide it on both failure and success, so a failed load does not leave the
                // indicator on.
                if (callback != null) {
                    callback.onShowLoading();
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (callback != null) {
                    callback.onHideLoading();
                }
            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (callback != null) {
                    callback.onHideLoading();
                }
                boolean longImg = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                // If no long-image view was passed, even a tall image falls through to the normal
                // ImageView.
                if (longImg && longImageView != null) {
                    longImageView.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                    longImageView.setQuickScaleEnabled(true);
                    longImageView.setZoomEnabled(true);
                    longImageView.setDoubleTapZoomDuration(100);
                    longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                    // The already decoded bitmap is wrapped as a cached source, so the long-image
                    // view shows it without loading the url again. The state argument gives scale
                    // 0, center (0,0) and orientation 0.
                    longImageView.setImage(ImageSource.cachedBitmap(resource), new ImageViewState(0, new android.graphics.PointF(0, 0), 0));
                } else {
                    if (longImageView != null) {
                        longImageView.setVisibility(View.GONE);
                    }
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageBitmap(resource);
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /**
     * 相册目录的封面：小图、居中裁剪、8px 圆角
     */
    @Override
    public void loadFolderImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // The cover is decoded at 180×180, center-cropped, and then given 8px corners. Because
        // CenterCrop comes before RoundedCorners, the corners are cut on the cropped square rather
        // than on the original aspect.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .override(180, 180)
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(8))
                        .placeholder(R.drawable.picture_image_placeholder))
                .into(imageView);
    }

    /**
     * 选图列表的缩略图
     */
    @Override
    public void loadGridImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Thumbnails are requested at 200×200 and center-cropped so every cell shows a filled
        // square, with the placeholder shown until the load finishes.
        Glide.with(context)
                .load(url)
                .override(200, 200)
                .centerCrop()
                .placeholder(R.drawable.picture_image_placeholder)
                .into(imageView);
    }
}
