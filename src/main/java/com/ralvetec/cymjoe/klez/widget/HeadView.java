/*
 * Stacks two full-size image views in a frame: a circle-cropped avatar underneath and an optional
 * decorative frame on top. The avatar can come from a url or path, a Bitmap or a resource id, each
 * loaded through Glide with a circle crop. Whether a frame url is set decides the avatar's margin.
 * That margin is recomputed both when the frame changes and when the view is resized, so the
 * avatar shrinks inside the frame only while one is showing.
 */
package com.ralvetec.cymjoe.klez.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.ralvetec.cymjoe.klez.R;

/**
 * 用户头像：圆形头像 + 叠在上面的头像框。
 * 有头像框时头像缩进一圈（四边各留边长的 HEAD_INSET），没有头像框时头像铺满。
 */
public class HeadView extends FrameLayout {

    /**
     * 有头像框时，头像四边各缩进边长的这个比例
     */
    private static final float HEAD_INSET = 0.12f;

    private ImageView imgHead;
    private ImageView imgFrame;
    private boolean hasFrame;

    public HeadView(Context context) {
        super(context);
        init(context);
    }

    public HeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        imgHead = new ImageView(context);
        imgHead.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imgFrame = new ImageView(context);
        imgFrame.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imgFrame.setVisibility(GONE);
        // Adding the avatar first and the frame second puts the frame above the avatar in drawing
        // order.
        addView(imgHead, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(imgFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getImgHead() {
        return imgHead;
    }

    /**
     * 加载头像（网络地址或本地路径），空地址显示默认头像
     */
    public void setImgHead(String url) {
        try {
            RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop())
                    .placeholder(R.mipmap.img_zwt_logo_circle)
                    .error(R.mipmap.img_zwt_logo_circle);
            // An empty string is turned into null, so Glide treats it as a missing model and shows
            // the default avatar set as the placeholder and error image.
            Glide.with(this).load(TextUtils.isEmpty(url) ? null : url).apply(options).into(imgHead);
        } catch (Exception e) {
            // 页面已销毁时 Glide 会抛异常，头像保持不变
            e.printStackTrace();
        }
    }

    /**
     * 直接显示已经拿到的头像图
     */
    public void setImgHead(Bitmap bitmap) {
        try {
            Glide.with(this).load(bitmap).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(imgHead);
        } catch (Exception e) {
            e.printStackTrace();
            // When Glide refuses the request, the bitmap is set directly, so it appears without
            // the circle crop.
            imgHead.setImageBitmap(bitmap);
        }
    }

    /**
     * 显示本地图片资源作头像
     */
    public void setImgHead(int resId) {
        try {
            Glide.with(this).load(resId).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(imgHead);
        } catch (Exception e) {
            e.printStackTrace();
            // The same fallback applies to a resource id: the image is shown uncropped.
            imgHead.setImageResource(resId);
        }
    }

    /**
     * 加载头像框；空地址表示没有头像框
     */
    public void setImgHeadFrame(String url) {
        // hasFrame must be set before updateHeadInset runs at the end, because the inset is
        // derived from it.
        hasFrame = !TextUtils.isEmpty(url);
        if (hasFrame) {
            imgFrame.setVisibility(VISIBLE);
            try {
                Glide.with(this).load(url).into(imgFrame);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // Clearing the frame view cancels any pending frame load, so a late result cannot
                // repaint a frame that was just removed.
                Glide.with(this).clear(imgFrame);
            } catch (Exception e) {
                e.printStackTrace();
            }
            imgFrame.setImageDrawable(null);
            imgFrame.setVisibility(GONE);
        }
        // Uses the current size, which is 0 before the first layout; the inset then stays 0 until
        // onSizeChanged recomputes it.
        updateHeadInset(getWidth(), getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateHeadInset(w, h);
    }

    private void updateHeadInset(int w, int h) {
        // Example: a 100×120 view with a frame gets min 100 × 0.12 = 12px on every side, and
        // without a frame the inset is 0.
        int inset = hasFrame ? (int) (Math.min(w, h) * HEAD_INSET) : 0;
        LayoutParams params = (LayoutParams) imgHead.getLayoutParams();
        // Comparing only the left margin is enough, because this method sets all four margins
        // together to the same value.
        if (params.leftMargin != inset) {
            params.setMargins(inset, inset, inset, inset);
            // 在布局过程中不能直接 requestLayout，放到下一帧
            post(() -> imgHead.setLayoutParams(params));
        }
    }
}
