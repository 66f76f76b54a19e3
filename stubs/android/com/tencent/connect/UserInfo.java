package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

/**
 * Stand-in for the QQ SDK (com.tencent.connect), which no registry serves: only what the app calls.
 * There is no QQ server here, so no user info is ever fetched.
 */
public class UserInfo {

    public UserInfo(Context context, QQToken token) {
    }

    /**
     * The real SDK asks QQ's server for the nickname, gender and avatar; there is none to ask,
     * so the listener is not called.
     */
    public void getUserInfo(IUiListener listener) {
    }
}
