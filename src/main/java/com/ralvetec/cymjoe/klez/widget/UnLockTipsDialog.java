/*
 * Builds a centered dialog from dialog_unlock_tips, as wide as the dp_270 dimension and as tall as
 * its content, whose tv_do button closes it. Callers change the text with setTips or replace the
 * button's click handling through getTvDo.
 */
package com.ralvetec.cymjoe.klez.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;

/**
 * 课程未解锁时的提示框：居中、dp_270 宽，一段提示文字和一个"知道了"按钮，点按钮关闭。
 */
public class UnLockTipsDialog extends Dialog {

    public TextView tvTips;
    public TextView tvDo;
    public Context mContext;
    public View mRootView;

    public UnLockTipsDialog(Context context) {
        super(context, R.style.SquareEntranceDialogStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Inflated without a parent, so the root's layout size is not applied; the window size is
        // set explicitly below.
        mRootView = LayoutInflater.from(context).inflate(R.layout.dialog_unlock_tips, null);
        setContentView(mRootView);
        tvTips = mRootView.findViewById(R.id.tv_tips);
        tvDo = mRootView.findViewById(R.id.tv_do);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_270);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            window.setGravity(Gravity.CENTER);
        }
        tvDo.setOnClickListener(v -> {
            // Only dismisses while showing, so a repeated tap after closing does nothing.
            if (isShowing()) {
                dismiss();
            }
        });
    }

    /**
     * 换掉布局里默认的提示文字
     */
    public void setTips(String tips) {
        tvTips.setText(tips);
    }

    /**
     * Setting a new click listener on this view replaces the default dismiss-on-tap.
     */
    public TextView getTvDo() {
        return tvDo;
    }
}
