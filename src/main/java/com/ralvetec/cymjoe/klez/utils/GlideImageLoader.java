/*
 * Lets the banner widget's ImageLoader load images with Glide, centre-cropped into the given view.
 */
package com.ralvetec.cymjoe.klez.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ralvetec.cymjoe.klez.widget.RoundImageView;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    /**
     * The view must be an ImageView, or the cast throws ClassCastException.
     */
    @Override
    public void displayImage(Context context, Object path, View imageView) {
        //Glide 加载图片简单用法
        Glide.with(context).load(path).centerCrop().into((ImageView) imageView);
    }
    @Override
    public void displayImages(Context context, Object path, View imageView, float radius) {
        //Glide 加载图片简单用法
        RoundedCorners roundedCorners=new RoundedCorners((int)radius);
        RequestOptions option=RequestOptions.bitmapTransform(roundedCorners).centerCrop();
        // The view must be a RoundImageView for this cast. The radius is truncated to an int, so
        // 8.7 becomes 8.
        Glide.with(context).load(path)
                .into((RoundImageView)imageView);

    }
}
