/*
 * Loads each image with Glide and groups the loads only by tag, so that clear can cancel them. The
 * library's own downloader and image cache are not used, and this class writes nothing into the
 * folder that initCacheDir creates.
 */
package com.zzhoujay.richtext;

/*
 * Stand-in for RichText (com.zzhoujay.richtext), which no registry serves: only what the app calls.
 * The HTML goes through Html.fromHtml; <img> pictures are loaded with Glide and fitted to the
 * TextView's width; links are clickable.
 */

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RichText {

    /** bind(tag) 登记的图片加载，clear(tag) 时取消 */
    private static final Map<Object, List<Load>> BOUND = new HashMap<>();

    private final TextView textView;

    private RichText(TextView textView) {
        this.textView = textView;
    }

    /**
     * 建图片缓存目录（应用缓存下的 richText）；图片本身由 Glide 缓存
     */
    public static void initCacheDir(Context context) {
        if (context == null) {
            return;
        }
        File dir = new File(context.getCacheDir(), "richText");
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * 要显示的 HTML 文本
     */
    public static RichTextConfig from(String source) {
        return new RichTextConfig(source);
    }

    /**
     * 取消 tag 名下还没加载完的图片
     */
    public static void clear(Object tag) {
        List<Load> loads;
        synchronized (BOUND) {
            loads = BOUND.remove(tag);
        }
        if (loads == null) {
            return;
        }
        for (Load load : loads) {
            load.cancel();
        }
    }

    static RichText show(String source, Object tag, TextView tv) {
        RichText richText = new RichText(tv);
        richText.render(source == null ? "" : source, tag);
        return richText;
    }

    @SuppressWarnings("deprecation")
    private void render(String source, final Object tag) {
        Html.ImageGetter getter = src -> {
            UrlDrawable drawable = new UrlDrawable();
            if (src != null && !src.isEmpty()) {
                Load load = new Load(textView, drawable);
                if (tag != null) {
                    synchronized (BOUND) {
                        List<Load> list = BOUND.get(tag);
                        if (list == null) {
                            list = new ArrayList<>();
                            BOUND.put(tag, list);
                        }
                        list.add(load);
                    }
                }
                load.start(src);
            }
            return drawable;
        };
        Spanned spanned;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY, getter, null);
        } else {
            spanned = Html.fromHtml(source, getter, null);
        }
        textView.setText(spanned);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 图片占位：加载完成后换成图片并让 TextView 重新排版
     */
    private static class UrlDrawable extends Drawable {
        Drawable inner;

        @Override
        public void draw(@NonNull Canvas canvas) {
            if (inner != null) {
                inner.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }

    private static class Load extends CustomTarget<Bitmap> {
        private final TextView tv;
        private final UrlDrawable drawable;
        private boolean cancelled;

        Load(TextView tv, UrlDrawable drawable) {
            super(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            this.tv = tv;
            this.drawable = drawable;
        }

        void start(String src) {
            try {
                Glide.with(tv.getContext()).asBitmap().load(src).into(this);
            } catch (IllegalArgumentException e) {
                // 页面已销毁
                cancelled = true;
            }
        }

        void cancel() {
            if (cancelled) {
                return;
            }
            cancelled = true;
            try {
                Glide.with(tv.getContext()).clear(this);
            } catch (IllegalArgumentException e) {
                // 页面已销毁，请求随之结束
            }
        }

        @Override
        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            if (cancelled) {
                return;
            }
            BitmapDrawable bd = new BitmapDrawable(tv.getResources(), resource);
            int w = resource.getWidth();
            int h = resource.getHeight();
            int max = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight();
            if (max <= 0) {
                max = tv.getResources().getDisplayMetrics().widthPixels;
            }
            if (w > max && w > 0) {
                h = h * max / w;
                w = max;
            }
            bd.setBounds(0, 0, w, h);
            drawable.inner = bd;
            drawable.setBounds(0, 0, w, h);
            tv.setText(tv.getText());
        }

        @Override
        public void onLoadCleared(@Nullable Drawable placeholder) {
            drawable.inner = null;
        }
    }
}
