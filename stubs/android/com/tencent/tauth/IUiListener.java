package com.tencent.tauth;

/**
 * Stand-in for the QQ SDK (com.tencent.tauth), which no registry serves: only what the app calls.
 * Callback of a QQ sign-in, share or user info request.
 */
public interface IUiListener {

    /**
     * @param response the SDK's answer, a JSONObject for sign-in and user info
     */
    void onComplete(Object response);

    void onError(UiError uiError);

    void onCancel();
}
