/*
 * RxJava Observer base that hands each emitted item to the subclass's onSuccess and each error to
 * onFail, showing toasts along the way. Error handling follows the same scheme as
 * CustomErrorConsumer. With a cause, the raw localized message is toasted and the cause text is
 * matched against fragments; without one, the throwable's own text is matched. The 401, "no login"
 * and 402 texts also remove the stored user entity and the ACCESS_TOKEN preference before onFail.
 */
package com.ralvetec.cymjoe.klez.retrofit;

import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.dou361.dialogui.DialogUIUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class HttpObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(T t) {
        // Exceptions thrown by onSuccess are printed and swallowed, so they never reach onError or
        // onFail.
        try {
            onSuccess(t);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e) {
        // A null throwable produces no toast and no onFail call.
        if (e == null) {
            return;
        }
        if (e.getCause() != null) {
            String message = e.getLocalizedMessage();
            if(!ToolsUtil.isEmpty(message)){
                DialogUIUtils.showToast(message);
            }
            String causeText = e.getCause().toString();
            LogUtil.d("mdlaskdlasd",message);
            // The first matching fragment wins, so text with 401 takes the login branch even if it
            // also contains 402. There is no empty-cause-text check here, unlike
            // CustomErrorConsumer.
            if (causeText.contains("401")) {
                DialogUIUtils.showToast("请登录");
                PreferenceUtil.removeUserEntity();
                PreferenceUtil.remove("ACCESS_TOKEN");
                onFail(e);
            }else if(causeText.contains("no login")){
                DialogUIUtils.showToast("请登录");
                PreferenceUtil.removeUserEntity();
                PreferenceUtil.remove("ACCESS_TOKEN");
                onFail(e);
            }  else if (causeText.contains("402")) {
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
        } else if (causeText.contains("www.backup-host.example")) {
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
                // A ResultException carries its server message in a plain Throwable cause, so it
                // lands here only when that message contains none of the fragments above.
                onFail(e);
                System.out.println("---------errorCode------->" + resultException.getMessage() + "   " + resultException.getLocalizedMessage());

            }else {
                // For any other caused error, onFail runs first, then the localized message is
                // toasted.
                onFail(e);
                DialogUIUtils.showToast(e.getLocalizedMessage());
            }
        } else {
            // Timeout-style fragments are tested before 401 and 402, so text containing both 404
            // and 401 shows the timeout toast and never clears the login.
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

    @Override
    public void onComplete() {
    }


    /**
     * Receives each item from onNext; for HomeApi calls, this is the value ResponseFun extracted
     * from the response envelope.
     */
    public abstract void onSuccess(T t);

    /**
     * Called from onError after the matching toast, with the throwable passed unchanged.
     */
    public abstract void onFail(Throwable e);


}
