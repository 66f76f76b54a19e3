/*
 * Shows a full-width dialog pinned to the bottom edge with a fixed dp_58 height and no window
 * animation, and asks for the soft keyboard to be visible. It uses dialog_no_pic or a layout the
 * caller passes in. At construction it registers a keyboard listener on the hosting activity.
 */
package com.ralvetec.cymjoe.klez.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.utils.SoftKeyBoardListener;

/**
 * 评论弹窗
 */

public class TalkDialog extends Dialog {
    public Context mContext;

    public View mRootView;

    public TalkDialog(Context context) {
        super(context, R.style.ActionSheetDialogStyle);
        init(context, R.layout.dialog_no_pic);
    }

    /**
     * layoutId is inflated with no parent, so the size of its root layout is replaced by the
     * window size set in init.
     */
    public TalkDialog(Context context, int layoutId) {
        super(context, R.style.ActionSheetDialogStyle);
        init(context, layoutId);
    }

    private void init(Context context, int layoutId) {
        mContext = context;
        mRootView = LayoutInflater.from(context).inflate(layoutId, null);
        setContentView(mRootView);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = context.getResources().getDimensionPixelOffset(R.dimen.dp_58);
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.noanim);
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // 软键盘收起时关闭弹窗
        SoftKeyBoardListener.setListener((Activity) context, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }

            @Override
            public void keyBoardHide(int height) {
                if (isShowing()) {
                    dismiss();
                }
            }
        });
    }
}
