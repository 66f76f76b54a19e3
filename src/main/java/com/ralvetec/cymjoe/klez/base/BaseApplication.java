/*
 * Initialises the preference and dialog helpers once with the application context at startup, so
 * they can later be called statically without a Context.
 */
package com.ralvetec.cymjoe.klez.base;

import android.app.Application;

import com.dou361.dialogui.DialogUIUtils;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;

/**
 * 应用入口：初始化不带 Context 调用的静态工具
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PreferenceUtil.init(this);
        DialogUIUtils.init(this);
    }
}
