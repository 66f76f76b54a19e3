package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.connect.common.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the QQ SDK (com.tencent.tauth), which no registry serves: only what the app calls.
 * There is no QQ app or account here: sign-in and shares start nothing and report no success of
 * their own. A result Intent that carries a QQ answer is still handed to the listener.
 */
public class Tencent {
    private final QQToken token = new QQToken();

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public QQToken getQQToken() {
        return token;
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    /**
     * Valid only after an open id and an unexpired access token were set.
     */
    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    /**
     * The real SDK opens QQ for sign-in; there is no QQ here, so nothing starts.
     */
    public void login(Activity activity, String scope, IUiListener listener) {
    }

    /**
     * Nothing is shared: no QQ client exists here.
     */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
    }

    /**
     * Passes the result of a QQ activity (request code REQUEST_API) to the listener, if it carries
     * an answer.
     *
     * @return whether the result was handed to the listener
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != Constants.REQUEST_API) {
            return false;
        }
        return handleResultData(data, listener);
    }

    /**
     * Hands the JSON answer in data to the listener's onComplete. An Intent without an answer is
     * ignored. The answer is taken out of the Intent, so a second call with the same Intent
     * reports nothing again.
     */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        if (data == null || listener == null) {
            return false;
        }
        String response = data.getStringExtra(Constants.KEY_RESPONSE);
        if (response == null) {
            return false;
        }
        data.removeExtra(Constants.KEY_RESPONSE);
        try {
            listener.onComplete(new JSONObject(response));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, "response is not json", response));
        }
        return true;
    }
}
