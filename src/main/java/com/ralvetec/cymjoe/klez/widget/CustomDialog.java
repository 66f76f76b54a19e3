/*
 * A centred dialog built from dialog_custom, with a title, a cancel button and a confirm button,
 * as wide as the dp_270 dimension and as tall as its content. init runs from the constructor, so
 * the views exist as soon as the dialog does. Cancel dismisses by default, while callers attach
 * the confirm action through getTvDo and set the texts through the setters.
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

public class CustomDialog extends Dialog {
    public TextView tvCancel;
    public TextView tvDo, tvDialogTitle, tv_title;
    public Context mContext;
    public View mRootView;
    public View view;

    public CustomDialog(Context context) {
        super(context, R.style.SquareEntranceDialogStyle);
        init(context);
    }

    public View getmRootView() {
        return mRootView;
    }


    public void init(Context context) {
        mContext = context;
        mRootView = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
        setContentView(mRootView);
        tvCancel = (TextView) mRootView.findViewById(R.id.tv_cancel);
        tvDo = (TextView) mRootView.findViewById(R.id.tv_do);
        view = mRootView.findViewById(R.id.view);
        tv_title = (TextView) mRootView.findViewById(R.id.tv_title);
        tvDialogTitle = (TextView) mRootView.findViewById(R.id.tv_dialog_title);
        // Width, height and gravity go through the window attributes because the dialog's window,
        // not the layout root, decides its size and place on screen.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_270);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
        // The isShowing check keeps dismiss from running on a dialog that is already closed.
        tvCancel.setOnClickListener(v -> {
            if (isShowing()) {
                dismiss();
            }
        });

    }


    public TextView getTvCancel() {
        return tvCancel;
    }

    public TextView getTvDo() {
        return tvDo;
    }

    public TextView getTvDialogTitle() {
        return tvDialogTitle;
    }

    /**
     * This overload takes a String, so String calls land here rather than in
     * Dialog.setTitle(CharSequence). It writes the in-layout title view and leaves the window
     * title untouched.
     */
    public void setTitle(String text) {
        tvDialogTitle.setText(text);
    }

    public void setCancel(String text) {
        tvCancel.setText(text);
    }

    public void setDo(String text) {
        tvDo.setText(text);
    }
}
