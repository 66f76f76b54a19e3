/*
 * Wraps any layout resource in a full-screen dialog with no window animation. The layout is
 * inflated once in init and kept in mRootView, which callers reach through getmRootView to find
 * and wire its views. Back presses do not cancel the dialog, so it stays until the caller
 * dismisses it.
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

import com.ralvetec.cymjoe.klez.R;

public class NoAnimImageDialog extends Dialog {

    public Context mContext;

    public NoAnimImageDialog(Context context, int resLayout) {
        super(context, R.style.SquareEntranceDialogStyle);
        init(context, resLayout);
    }

    public View mRootView;

    public View getmRootView() {
        return mRootView;
    }

    public void init(Context context, int resLayout) {
        mContext = context;
        mRootView = LayoutInflater.from(mContext).inflate(resLayout, null);
        setContentView(mRootView);
        setCancelable(false);
        Window win = this.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        // Match-parent size and the full-screen flag below make the content cover the whole screen
        // with the status bar hidden.
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.height = LinearLayout.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);
        win.setWindowAnimations(R.style.noanim);
        win.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        win.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        win.getDecorView().setSystemUiVisibility(
                this.getWindow().getDecorView().getSystemUiVisibility());
        // Clearing FLAG_NOT_FOCUSABLE lets the window take focus, so views in the layout can
        // receive key and text input.
        win.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        win.setGravity(Gravity.CENTER);
    }

}
