/*
 * Wraps a dialog; show() displays it unless it is null, already showing, or its unwrapped host
 * Activity is finishing.
 */
package com.dou361.dialogui.bean;

/*
 * Stand-in for dialogui (com.dou361.dialogui), which no registry serves: only what the app calls.
 */

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * DialogUIUtils.showXxx 建好的对话框，调用 show() 才显示
 */
public class BuildBean {

    public Dialog dialog;

    public BuildBean(Dialog dialog) {
        this.dialog = dialog;
    }

    /**
     * 显示对话框；宿主 Activity 已结束时不显示
     */
    public Dialog show() {
        if (dialog == null || dialog.isShowing()) {
            return dialog;
        }
        Activity activity = findActivity(dialog.getContext());
        if (activity != null && activity.isFinishing()) {
            return dialog;
        }
        dialog.show();
        return dialog;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
