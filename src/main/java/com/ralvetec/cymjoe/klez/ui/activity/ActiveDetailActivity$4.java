/*
 * After an animation ends, waits 30 ms and then hides the photo, video and third option panels of
 * the host activity and dismisses its dialog.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Handler;
import android.view.View;

class ActiveDetailActivity$4 extends AnimatorListenerAdapter {
    final ActiveDetailActivity activity;

    ActiveDetailActivity$4(ActiveDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        (new Handler()).postDelayed(() -> {
            this.activity.ll_pic.setVisibility(View.GONE);
            this.activity.ll_video.setVisibility(View.GONE);
            this.activity.ll_yingji.setVisibility(View.GONE);
            this.activity.dialog.dismiss();
        }, 30L);
    }
}
