/*
 * Builds a dialog from the dialog_score layout, sizes its window to a fixed dp_310 width with
 * wrap-content height and centers it. Callers reach the rating bar and the post text view through
 * the public fields or the getters to read input or attach listeners.
 */
package com.ralvetec.cymjoe.klez.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;

public class ScoreDialog extends Dialog {

    public Context mContext;

    public TextView tvPost;
    public RatingBar ratingBar;


    public View mRootView;

    public ScoreDialog(Context context) {
        super(context, R.style.SquareEntranceDialogStyle);
        init(context);
    }

    public RatingBar getRatingBar() {
        return ratingBar;
    }

    public View getmRootView() {
        return mRootView;
    }

    public void init(Context context) {
        mContext = context;
        // Inflated with no parent, so the root's own layout_width and layout_height are dropped,
        // and the window attributes set below decide the size.
        mRootView = LayoutInflater.from(context).inflate(R.layout.dialog_score, null);
        setContentView(mRootView);
        tvPost = (TextView) mRootView.findViewById(R.id.tv_post);
        ratingBar = (RatingBar) mRootView.findViewById(R.id.rating_bar);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_310);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(layoutParams);
        dialogWindow.setGravity(Gravity.CENTER);
    }

}
