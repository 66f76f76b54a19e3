/*
 * Full-screen video test screen built on BaseMvpActivity. initView makes the status bar
 * translucent with dark icons, gives the ClassVideo player this activity, and starts a fixed URL.
 * Activity lifecycle callbacks start, pause and release the player. Rotating to landscape adds the
 * fullscreen window flag, and portrait clears it. Back in landscape taps the player's screen
 * button instead of leaving.
 */
package com.ralvetec.cymjoe.klez.test;

import android.content.res.Configuration;
import android.view.WindowManager;

import butterknife.BindView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.utils.DisplayUtils;
import com.ralvetec.cymjoe.klez.widget.ClassVideo;

public class TestVideoActivity extends BaseMvpActivity {
    @BindView(R.id.video)
    ClassVideo video;

    @Override
    public int getLayoutId() {
        return R.layout.activity_test_video;
    }

    @Override
    public void initView() {
        // Status-bar styling is set before the player is configured, so the video layout starts
        // with the translucent bar.
        setStatusTranslation();
        setStatusBarDarkIcon(true);
        video.setActivity(this);
        // Playback starts as soon as the view is set up. No data load is needed, which is why
        // initData is empty.
        video.play("http://media.example/video/sample.mp4");
    }

    @Override
    public void initData() {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }

    @Override
    public void onError(Throwable throwable) {
        // An error only hides the loading indicator. showEmpty and showError do nothing.
        hintLoading();
    }


    // 横屏时全屏显示，竖屏时退出全屏
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    protected void onDestroy() {
        // The player is released before super.onDestroy, which unbinds the views.
        video.release();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On a fresh launch onStart and then onResume both run, so start is called twice in a row.
        video.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback resumes in onResume and pauses in onPause, so the two calls are symmetric.
        video.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        video.pause();
    }

    @Override
    public void onBackPressed() {
        // In landscape, back performs a click on the player's screen-toggle image, which returns
        // to portrait instead of closing the activity. Only in portrait does back use the default
        // behaviour.
        if (!DisplayUtils.isPortrait(this)) {
            video.getImg_screen().performClick();
        } else
            super.onBackPressed();
    }
}
