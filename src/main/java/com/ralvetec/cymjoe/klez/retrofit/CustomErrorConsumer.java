/*
 * Turns a failed request's Throwable into a toast, an optional local logout and a call to the
 * subclass's onFail. When the throwable has a cause, it first toasts the raw localized message and
 * then matches the cause's toString text against known fragments. Without a cause, it matches the
 * throwable's own toString instead. The 401, "no login" and 402 texts also remove the saved user
 * entity and the ACCESS_TOKEN preference. Network-style texts show the "连接超时" (connection timeout)
 * toast.
 */
package com.ralvetec.cymjoe.klez.retrofit;

import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.dou361.dialogui.DialogUIUtils;

import io.reactivex.functions.Consumer;

/**
 * Implements RxJava's Consumer<Throwable>, so an instance can serve as the error callback of
 * subscribe; subclasses supply only onFail.
 */
public abstract class CustomErrorConsumer implements Consumer<Throwable> {


    public abstract void onFail(Throwable throwable);

    //网络判断
    @Override
    public void accept(Throwable e) throws Exception {
        // A null throwable is ignored, with no toast and no onFail call.
        if (e == null) {
            return;
        }
        if (e.getCause() != null) {
            String causeText = e.getCause().toString();
            String message = e.getLocalizedMessage();
            // This raw-message toast comes before any category toast below, so a matched case can
            // show two toasts in a row.
            if(!ToolsUtil.isEmpty(message)){
                DialogUIUtils.showToast(message);
            }
            LogUtil.d("mdlaskdlasd",message);
            if (ToolsUtil.isEmpty(causeText)) {
                DialogUIUtils.showToast("连接超时");
                onFail(e);
            } else if (causeText.contains("401")) {
                onFail(e);
                DialogUIUtils.showToast("请登录");
                // Here onFail runs before the stored login is cleared, while the 402 branch clears
                // first, so onFail code should not depend on the token still being present.
                PreferenceUtil.removeUserEntity();
                PreferenceUtil.remove("ACCESS_TOKEN");

            } else if (causeText.contains("no login")) {
                DialogUIUtils.showToast("请登录");
                onFail(e);
                PreferenceUtil.removeUserEntity();
                PreferenceUtil.remove("ACCESS_TOKEN");
            } else if (causeText.contains("402")) {
                DialogUIUtils.showToast("您的账号已被禁用");
                PreferenceUtil.removeUserEntity();
                PreferenceUtil.remove("ACCESS_TOKEN");
                onFail(e);
            } else if (causeText.contains("java.net.SocketException: Socket closed")) {
                DialogUIUtils.showToast("连接超时");
                onFail(e);
            } else if (causeText.contains("timeout")) {
                DialogUIUtils.showToast("连接超时");
                onFail(e);
            } else if (causeText.contains("Failed to connect ")) {
                DialogUIUtils.showToast("连接超时");
                onFail(e);
            } else if (causeText.contains("failed to connect")) {
                DialogUIUtils.showToast("连接超时");
                onFail(e);
            } else if (causeText.contains("404")) {
                DialogUIUtils.showToast("连接超时");
                onFail(e);
            } else if (causeText.contains("HTTP 500")) {
                DialogUIUtils.showToast("连接超时");
                onFail(e);
            } else if (causeText.contains("mapper function")) {
                DialogUIUtils.showToast("连接超时");
                onFail(e);
            } else if (e instanceof ResultException) {
                //服务器返回的错误
                ResultException resultException = (ResultException) e;
                // A ResultException is reached here only when its cause text matched none of the
                // fragments above.
                onFail(e);
                System.out.println("---------errorCode------->" + resultException.getMessage() + "   " + resultException.getLocalizedMessage());

            } else if (e instanceof APIException) {
                //后台返回的业务错误
                onFail(e);
            } else {
                onFail(e);
            }
        } else {
            // Without a cause, the timeout-style fragments are tested before 401 and 402, so text
            // containing both 404 and 401 shows the timeout toast. The non-short-circuit |
            // evaluates every contains call but yields the same result as ||.
            if (e.toString().contains("HTTP 500")|e.toString().contains("404")|e.toString().contains("timeout")|e.toString().contains("mapper function")|e.toString().contains("Failed to connect")|e.toString().contains("failed to connect")) {
                DialogUIUtils.showToast("连接超时");
                onFail(e);
            } else if(e.toString().contains("401")){
                DialogUIUtils.showToast("请登录");
                PreferenceUtil.removeUserEntity();
                PreferenceUtil.remove("ACCESS_TOKEN");
                onFail(e);
            } else if(e.toString().contains("402")){
                DialogUIUtils.showToast("您的账号已被禁用");
                PreferenceUtil.removeUserEntity();
                PreferenceUtil.remove("ACCESS_TOKEN");
                onFail(e);
            }
        }


    }


}
