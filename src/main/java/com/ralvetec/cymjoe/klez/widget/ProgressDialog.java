/*
 * Shows a non-cancelable, centered progress dialog with a title, a bar and a percent label.
 * setAllProgress shows it, and setProgress updates it. The context is stored as an Activity so
 * that progress updates can be posted to the UI thread.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;

public class ProgressDialog extends Dialog {

    Activity context;

    public View mRootView;
    public TextView tv_progress;
    public TextView tv_title;
    public ProgressBar progress;

    public ProgressDialog(Context context) {
        super(context, R.style.SquareEntranceDialogStyle);
        init(context);
    }

    private void init(Context context) {
        // The context must be an Activity; any other Context makes this cast throw.
        this.context = (Activity) context;
        mRootView = LayoutInflater.from(context).inflate(R.layout.dialog_progress, null);
        setContentView(mRootView);
        setCancelable(false);
        tv_progress = (TextView) mRootView.findViewById(R.id.tv_progress);
        tv_title = (TextView) mRootView.findViewById(R.id.tv_title);
        progress = (ProgressBar) mRootView.findViewById(R.id.progress);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();

        params.width = context.getResources().getDimensionPixelOffset(R.dimen.dp_270);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialogWindow.setAttributes(params);
        dialogWindow.setGravity(Gravity.CENTER);
    }

    public void setProgress(int progressNum) {
        // Posted to the UI thread, so worker threads may call it. The label shows the raw number
        // plus "%": with a max of 200, setProgress(50) fills a quarter of the bar but reads "50%".
        context.runOnUiThread(() -> {
            progress.setProgress(progressNum);
            tv_progress.setText(progressNum + "%");
        });

    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    /**
     * Sets the bar's maximum and shows the dialog if it is hidden. Any exception, for example from
     * show, is printed and swallowed. It is not posted like setProgress, so call it on the UI
     * thread.
     */
    public void setAllProgress(int allProgress) {
        try {
            progress.setMax(allProgress);
            if (!isShowing())
                show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
