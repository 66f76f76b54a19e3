/*
 * Shows a centred, fixed-width dialog whose image starts spinning as soon as the dialog is built.
 * Back presses and outside taps cannot dismiss it.
 */
package com.ralvetec.cymjoe.klez.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralvetec.cymjoe.klez.R;

public class LoadingDialog extends Dialog {

    public Context mContext;
    ImageView img;


    public LoadingDialog(Context context) {
        super(context, R.style.SquareEntranceDialogStyle);
        init(context);
    }

    public View mRootView;

    public void init(Context context) {
        mContext = context;
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_loading, null);
        setContentView(mRootView);
        // Only a dismiss() call from the caller closes it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        img = mRootView.findViewById(R.id.img);
        // Only the end value is given, so each turn animates from the view's rotation at start up
        // to 360°. One turn takes 400 ms, and it repeats without end.
        ObjectAnimator animator = ObjectAnimator.ofFloat(img, "rotation", 360f);
        animator.setDuration(400);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        Window win = getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        // Width is a fixed dimension resource; height wraps the layout.
        lp.width = context.getResources().getDimensionPixelOffset(R.dimen.dp_150);
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        win.setGravity(Gravity.CENTER);
        animator.start();

    }
}
