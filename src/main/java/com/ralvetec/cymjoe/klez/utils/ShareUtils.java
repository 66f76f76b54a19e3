/*
 * Sends content to WeChat and QQ through their SDKs, and saves bitmaps to the gallery. Each WeChat
 * method creates and registers an IWXAPI, wraps a webpage, mini-program or image object in a
 * WXMediaMessage with a title, description and thumbnail bytes, and sends a SendMessageToWX.Req
 * tagged by buildTransaction. Each QQ method creates a Tencent instance, fills a Bundle, and then
 * calls publishToQzone, shareToQzone or shareToQQ with the caller's IUiListener. Bitmap shares
 * first save the image through ToolsUtil, because the SDK objects are given file paths.
 */
package com.ralvetec.cymjoe.klez.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.dou361.dialogui.DialogUIUtils;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.wxapi.Util;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

public class ShareUtils {

    /**
     * The ternary covers the whole concatenation, so a null type gives just the millisecond count
     * and "webpage" gives "webpage" followed by those digits; two calls with the same type in the
     * same millisecond get the same tag.
     */
    private static String buildTransaction(final String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type
                + System.currentTimeMillis();
    }

    /**
     * Shares a link with a fixed title and description, and bytes becomes the thumbnail unchanged.
     */
    public static void wxShare(Context context, boolean isFriend, String url, byte[] bytes) {
        // The API is created and registered on every call, so no state is kept between shares.
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "示例e家";
        msg.description = "示例客，一个专门助力的生活服务平台";
        msg.thumbData = bytes;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // A true isFriend sends to the timeline, and false sends to a single chat.
        req.scene = isFriend ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * Works like the fixed-text overload, but the title and message come from the caller.
     */
    public static void wxShare(String title, String message, Context context, boolean isFriend, String url, byte[] bytes) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = message;
        msg.thumbData = bytes;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = isFriend ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    public Bitmap returnBitMap(String url, Context context) {
        Bitmap bitmap = null;
        Glide.with(context).asBitmap().load(url).apply(RequestOptions.overrideOf(500, 500)).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

            }
        });
        return bitmap;
    }

    /**
     * Shares a mini-program page at path, and the scene is always a single chat with no isFriend
     * choice.
     */
    public static void wxShare(String title, String name, Context context, byte[] bytes, String path) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");

        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = "http://www.qq.com"; // 兼容低版本的网页链接
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";     // 小程序原始id
        miniProgramObj.path = path;            //小程序页面路径
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = title;                    // 小程序消息title
        msg.description = name;               // 小程序消息desc
        msg.thumbData = bytes;  // 小程序消息封面图片


        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("miniProgram"); // transaction字段用与唯一标示一个请求
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * Saves the bitmap to the gallery first so that WXImageObject can be given a file path.
     */
    public static void wxSharePic(Context context, Bitmap bitmap, boolean isFriend, String title, String message) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");
       String path= ToolsUtil.saveImageToGallery(bitmap);
        WXImageObject imgObj = new WXImageObject();
        imgObj.setImagePath(path);
        WXMediaMessage msg = new WXMediaMessage(imgObj);
        msg.title = title;
        msg.description = message;
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo);
        // The thumbnail is a filtered 100 by 100 copy of the shared bitmap, so a 1080 by 1920
        // image is squashed into a square.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
        bmp.recycle();
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = isFriend ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * Here imagePath is a path to an existing image file.
     */
    public static void wxSharePic(Context context, String imagePath, Bitmap bitmaps, boolean isFriend, String title, String message) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");
        WXImageObject imgObj = new WXImageObject();
        imgObj.setImagePath(imagePath);
        WXMediaMessage msg = new WXMediaMessage(imgObj);
        msg.title = title;
        msg.description = message;
        // If the path cannot be decoded, decodeFile returns null and createScaledBitmap then
        // throws, so imagePath must point to a readable image.
        Bitmap bmp= BitmapFactory.decodeFile(imagePath);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 90, 160, true);
        // The full-size bitmap is recycled once it has been scaled, and only the 90 by 160
        // thumbnail is kept for thumbData.
        bmp.recycle();
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = isFriend ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * Posts the given image URLs to QZone with req_type 3 and a fixed summary. The SDK call is
     * posted to the UI thread, so this method may be called from a worker thread and returns
     * before publishing starts.
     */
    public static void publishToQzone(final ArrayList<String> imgUrlList, final Activity context, final IUiListener listener) {
        final Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
        Bundle params = new Bundle();
        params.putInt("req_type", 3);
        params.putString("summary", "说说正文");
        params.putStringArrayList("imageUrl", imgUrlList);
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTencent.publishToQzone(context, params, listener);
            }
        });
    }

    public static void doShareToQQ(final Activity context, Bitmap bitmap, final IUiListener listener, boolean isQZone) {
        Bundle params = new Bundle();
        String path = ToolsUtil.saveImageToGallery(bitmap);
        final Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
        if (isQZone) {
            // For QZone the bitmap is saved again through saveImageToDCIM, and that path is the
            // one that gets published.
            String dcimPath = ToolsUtil.saveImageToDCIM(bitmap, context);
            final ArrayList<String> imgUrlList = new ArrayList<>();
            imgUrlList.add(dcimPath);
            params.putInt("req_type", 3);
            params.putString("summary", "说说正文");
            params.putStringArrayList("imageUrl", imgUrlList);
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mTencent.publishToQzone(context, params, listener);
                }
            });
        } else {
            // The QQ branch calls shareToQQ directly on the caller's thread, unlike the QZone
            // branch.
            params.putInt("req_type", 5);
            params.putString("imageLocalUrl", path);
            mTencent.shareToQQ(context, params, listener);
        }
    }

    /**
     * Same as the Bitmap overload, but imagePath is a local image path passed unchanged to
     * either target.
     */
    public static void doShareToQQ(final Activity context, String imagePath, final IUiListener listener, boolean isQZone) {
        Bundle params = new Bundle();
        final Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
        // As in the Bitmap overload, only the QZone call moves to the UI thread.
        if (isQZone) {
            final ArrayList<String> imgUrlList = new ArrayList<>();
            imgUrlList.add(imagePath);
            params.putInt("req_type", 3);
            params.putString("summary", "说说正文");
            params.putStringArrayList("imageUrl", imgUrlList);
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mTencent.publishToQzone(context, params, listener);
                }
            });
        } else {
            params.putInt("req_type", 5);
            params.putString("imageLocalUrl", imagePath);
            mTencent.shareToQQ(context, params, listener);
        }
    }

    /**
     * Shares a link card in which title, targetUrl and summary go in both cases, while imageUrl is
     * sent as a one-element list for QZone and as a plain string for QQ.
     */
    public static void doShareToQQ(final Activity context, String title, String targetUrl, String summary, String imageUrl, final IUiListener listener, boolean isQZone) {
        final Bundle params = new Bundle();
        params.putString("title", title);
        params.putString("targetUrl", targetUrl);
        params.putString("summary", summary);
        final Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
        if (isQZone) {
            final ArrayList<String> imgUrlList = new ArrayList();
            imgUrlList.add(imageUrl);
            params.putStringArrayList("imageUrl", imgUrlList);
            // Here shareToQzone is used instead of publishToQzone, and neither branch switches to
            // the UI thread.
            mTencent.shareToQzone(context, params, listener);
        } else {
            params.putString("imageUrl", imageUrl);
            mTencent.shareToQQ(context, params, listener);
        }
    }

    /**
     * Saves the bitmap to the gallery (ToolsUtil.saveImageToGallery) and toasts the result.
     */
    public static void saveToFileImage(Bitmap bitmap) {
        // A null bitmap is never passed to the saver, so path stays null.
        String path = bitmap == null ? null : ToolsUtil.saveImageToGallery(bitmap);
        DialogUIUtils.showToast(ToolsUtil.isEmpty(path) ? "保存失败" : "保存成功，请到相册查看");
    }
}
