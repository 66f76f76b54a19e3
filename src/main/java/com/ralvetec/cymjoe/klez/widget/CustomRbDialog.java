/*
 * A centred confirmation dialog built from dialog_rb_custom, as wide as the dp_270 dimension, with
 * a title, cancel and confirm buttons, a checkbox row and a tappable link text. init runs from the
 * constructor and wires only the default actions: cancel dismisses, the link opens a web page
 * through ToolsUtil, and a tap anywhere on the row flips the checkbox. The confirm action and any
 * check on the box are left to callers through getTvDo and getRb.
 */
package com.ralvetec.cymjoe.klez.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.constant.Constant;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

public class CustomRbDialog extends Dialog {
    LinearLayout ll_check;
    CheckBox rb;
    private TextView tvCancel;
    private TextView tvDo, tv_yhxy, tvDialogTitle;
    public Context mContext;
    public View mRootView;

    public CustomRbDialog(Context context) {
        super(context, R.style.SquareEntranceDialogStyle);
        init(context);
    }

    public View getmRootView() {
        return mRootView;
    }


    public void init(Context context) {
        mContext = context;
        mRootView = LayoutInflater.from(context).inflate(R.layout.dialog_rb_custom, null);
        setContentView(mRootView);
        ll_check = (LinearLayout) mRootView.findViewById(R.id.ll_check);
        rb = (CheckBox) mRootView.findViewById(R.id.rb);
        tvCancel = (TextView) mRootView.findViewById(R.id.tv_cancel);
        tvDo = (TextView) mRootView.findViewById(R.id.tv_do);
        tv_yhxy = (TextView) mRootView.findViewById(R.id.tv_yhxy);
        tvDialogTitle = (TextView) mRootView.findViewById(R.id.tv_dialog_title);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_270);
        // The height follows the content at a fixed dp_270 width.
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
        // The isShowing check keeps dismiss from running on a dialog that is already closed.
        tvCancel.setOnClickListener(v -> {
            if (isShowing()) {
                dismiss();
            }
        });

        // Opens the page for Constant.ACTIVE_TIP through ToolsUtil.toWeb, passing an empty third
        // argument. The dialog stays open, so the checkbox state survives the trip.
        tv_yhxy.setOnClickListener(v -> ToolsUtil.toWeb(mContext, Constant.ACTIVE_TIP,""));

        // The whole row is a tap target: each tap inverts the current checked state, the same as
        // tapping the box itself.
        ll_check.setOnClickListener(v -> {
            rb.setChecked(!rb.isChecked());
        });

    }


    /**
     * Callers read isChecked here, usually inside their confirm handler, because the dialog does
     * not tie the box to tvDo.
     */
    public CheckBox getRb() {
        return rb;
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
     * This is a String overload, so it sets the title view inside the layout, not the window title
     * of Dialog.setTitle(CharSequence).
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
