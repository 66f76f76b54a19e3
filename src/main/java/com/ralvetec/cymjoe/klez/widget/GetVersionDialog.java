/*
 * Shows a dialog built from the dialog_version layout, fixed in width, centred, and not closable
 * with the back key. The cancel view dismisses it, and the confirm view passes its click to the
 * registered OnStartDownLoadClickListener. setProgress moves the progress bar and its percentage
 * text, and closes the dialog once the value reaches 100. The views are public fields, so outside
 * code can change their text or visibility.
 */
package com.ralvetec.cymjoe.klez.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;

/**
 * 版本更新弹窗
 */

public class GetVersionDialog extends Dialog {
    public Context mContext;
    public View mRootView, view;
    public TextView tv_cancel, tv_do, tv_progress, tv_version, tv_msg;
    public LinearLayout ll_progress, ll_btn;
    public ProgressBar progress;
    /**
     * May stay null, in which case a click on the confirm view does nothing.
     */
    OnStartDownLoadClickListener onStartDownLoadClickListener;

    public interface OnStartDownLoadClickListener {
        void onClickListener(View view);
    }


    public void setOnStartDownLoadClickListener(OnStartDownLoadClickListener onStartDownLoadClickListener) {
        this.onStartDownLoadClickListener = onStartDownLoadClickListener;
    }

    public GetVersionDialog(Context context) {
        super(context, R.style.SquareEntranceDialogStyle);
        init(context);
    }

    /**
     * Runs from the constructor: it sets the content, sizes the window to dp_270 wide and as tall
     * as its content, centres it, and wires the two buttons.
     */
    public void init(Context context) {
        mContext = context;
        mRootView = LayoutInflater.from(context).inflate(R.layout.dialog_version, null);
        setContentView(mRootView);
        // With the back key blocked, the dialog closes through the cancel view, through
        // setProgress reaching 100, or through a direct dismiss call.
        setCancelable(false);
        Window window = this.getWindow();
        WindowManager.LayoutParams wmLayoutParams = window.getAttributes();
        wmLayoutParams.width = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_270);
        wmLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wmLayoutParams);
        window.setGravity(Gravity.CENTER);

        view = mRootView.findViewById(R.id.view);
        tv_msg = (TextView) mRootView.findViewById(R.id.tv_msg);
        ll_progress = (LinearLayout) mRootView.findViewById(R.id.ll_progress);
        ll_btn = (LinearLayout) mRootView.findViewById(R.id.ll_btn);
        tv_cancel = (TextView) mRootView.findViewById(R.id.tv_cancel);
        tv_version = (TextView) mRootView.findViewById(R.id.tv_version);
        tv_do = (TextView) mRootView.findViewById(R.id.tv_do);

        tv_progress = (TextView) mRootView.findViewById(R.id.tv_progress);
        progress = (ProgressBar) mRootView.findViewById(R.id.progress);

        tv_cancel.setOnClickListener(v -> {
            if (isShowing()) {
                dismiss();
            }
        });
        tv_do.setOnClickListener(v -> {
            if (onStartDownLoadClickListener != null) {
                onStartDownLoadClickListener.onClickListener(v);
            }
        });
    }


    /**
     * Only exactly 100 closes the dialog, so a sequence of values that skips 100 leaves it open.
     */
    public void setProgress(int percent) {
        progress.setProgress(percent);
        tv_progress.setText("更新至" + percent + "%");
        if (percent == 100) {
            if (isShowing()) {
                dismiss();
            }
        }
    }


}
