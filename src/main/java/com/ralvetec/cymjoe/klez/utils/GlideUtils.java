/*
 * Static helpers that start Glide loads of a URL, Bitmap, File or resource id into an ImageView,
 * tied to the given context's lifecycle. Variants add rounded corners or a circle crop and set
 * placeholder and error images. The loadImg overloads for a URL or a Bitmap, and loadImg2, wrap
 * the load in try/catch, printing and dropping any exception thrown while starting it. The File,
 * resource id and circle loaders let such exceptions propagate.
 */
package com.ralvetec.cymjoe.klez.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ralvetec.cymjoe.klez.R;

import java.io.File;

public class GlideUtils {

    public static void loadImg(String url, ImageView img, Context context) {
        try {
            RequestOptions params = new RequestOptions();
            // The same logo shows while loading and when the load fails.
            params.placeholder(R.mipmap.img_zwt_logo);
            params.error(R.mipmap.img_zwt_logo);
            Glide.with(context).load(url)
                    .apply(params)
                    .into(img);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadImg2(String url, ImageView img, Context context) {
        try {
            // Default options, so no placeholder or error image is set.
            RequestOptions params = new RequestOptions();
            Glide.with(context).load(url)
                    .apply(params)
                    .into(img);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadImg(String url, ImageView img, Context context,int roundRadius) {
        try {
            // The corner radius is in pixels of the loaded bitmap. The logo placeholder and error
            // image are set on the same options.
            RoundedCorners roundedCorners=new RoundedCorners(roundRadius);
            RequestOptions option=RequestOptions.bitmapTransform(roundedCorners);
            option.placeholder(R.mipmap.img_zwt_logo);
            option.error(R.mipmap.img_zwt_logo);

            Glide.with(context).load(url)
                    .apply(option)
                    .into(img);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadImg(Bitmap bitmap, ImageView img, Context context,int roundRadius) {
        try {
            RoundedCorners roundedCorners=new RoundedCorners(roundRadius);
            RequestOptions option=RequestOptions.bitmapTransform(roundedCorners);

            Glide.with(context).load(bitmap)
                    .apply(option)
                    .into(img);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadImg(File file, ImageView img, Context context) {

        // Loading and failure both show a different default image from the one the URL loaders
        // use.
        Glide.with(context).load(file)
                .apply(RequestOptions.placeholderOf(R.mipmap.morentupian)
                       .error(R.mipmap.morentupian))
                .into(img);
    }

    public static void loadImg(int resId, ImageView img, Context context) {

        Glide.with(context).load(resId)
                .into(img);
    }

    public static void loadCircle(String url, ImageView img, Context context) {
        // Circle loads use the circular logo variant as their placeholder and error image.
        RequestOptions option=RequestOptions.bitmapTransform(new CircleCrop());
        option.placeholder(R.mipmap.img_zwt_logo_circle);
        option.error(R.mipmap.img_zwt_logo_circle);
        Glide.with(context).load(url)
                .apply(option)
                .into(img);
    }

    public static void loadCircle(Bitmap bitmap, ImageView img, Context context) {
        RequestOptions option=RequestOptions.bitmapTransform(new CircleCrop());
        option.placeholder(R.mipmap.img_zwt_logo_circle);
        option.error(R.mipmap.img_zwt_logo_circle);
        Glide.with(context).load(bitmap)
                .apply(option)
                .into(img);
    }


    /**
     * No placeholder or error image is set here, only the circle crop.
     */
    public static void loadCircle(int resId, ImageView img, Context context) {
        Glide.with(context).load(resId)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(img);

    }


}
