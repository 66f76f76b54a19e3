/*
 * Plays one video address in a JZVD player and lets the user leave with the back image or the back
 * key. initView reads the address and an orientation flag from the intent. initData then sets up
 * the player with the JZMediaExo media class, starts playback, enters fullscreen if the flag is
 * set, and recolours the progress bars and control bars. Every player is released when the
 * activity pauses or the back image is tapped.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.ralvetec.cymjoe.klez.CustomMedia.JZMediaExo;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.utils.GlideUtils;

public class AllScreenVideoActivity extends BaseMvpActivity {


    @BindView(R.id.jz)
    JzvdStd myJzvdStd;
    @BindView(R.id.img_back)
    ImageView imgBack;
    /**
     * Video address from the INTENT_STRING extra; it is used both as the player source and as the
     * thumbnail image source.
     */
    String url;
    /**
     * True when the INTENT_SCREEN extra is true; false if the extra is absent. It decides whether
     * fullscreen is entered and how the back key is handled.
     */
    boolean isLand;

    @Override
    public int getLayoutId() {
        return R.layout.activity_all_screen_video;
    }

    @Override
    public void initView() {
        setStatusTranslation();
        url = getIntent().getStringExtra("INTENT_STRING");
        isLand = getIntent().getBooleanExtra("INTENT_SCREEN", false);
    }

    @Override
    public void initData() {
        // Needs url from initView, so it must run after initView. The title is empty and the
        // player starts in normal rather than fullscreen mode.
        myJzvdStd.setUp(url, "", Jzvd.SCREEN_NORMAL, JZMediaExo.class);
        // A programmatic click on the start button begins playback with no user action. Fullscreen
        // is requested only after playback has been started.
        myJzvdStd.startButton.performClick();
        if (isLand) {
            myJzvdStd.fullscreenButton.performClick();
        }
        GlideUtils.loadImg(url, myJzvdStd.thumbImageView, this);
        // The bottom progress bar's drawable must be a LayerDrawable or this cast throws. Its
        // progress layer is swapped for a main_color fill wrapped in a horizontal ClipDrawable,
        // which shows a width from the start edge in proportion to the progress level.
        LayerDrawable lpg = (LayerDrawable) myJzvdStd.bottomProgressBar.getProgressDrawable();
        GradientDrawable colorProgress = new GradientDrawable();
        colorProgress.setColor(mContext.getResources().getColor(R.color.main_color));
        ClipDrawable pgDrawable = new ClipDrawable(colorProgress, Gravity.START, ClipDrawable.HORIZONTAL);
        lpg.setDrawableByLayerId(android.R.id.progress, pgDrawable);
        setSeekBarColor(myJzvdStd.progressBar, mContext.getResources().getColor(R.color.main_color));
        myJzvdStd.getRootView().findViewById(R.id.layout_bottom).setBackgroundColor(
                getResources().getColor(R.color.color_black_80));
        myJzvdStd.getRootView().findViewById(R.id.layout_top).setBackgroundColor(
                getResources().getColor(R.color.color_black_80));
    }

    public void setSeekBarColor(SeekBar seekBar, int color) {
        // Takes layer index 2 as the progress layer, so the seek bar's drawable needs at least
        // three layers. SRC mode paints the given colour in place of that layer's own pixels.
        Drawable progressLayer = ((LayerDrawable) seekBar.getProgressDrawable()).getDrawable(2);
        progressLayer.setColorFilter(color, PorterDuff.Mode.SRC);
        seekBar.getThumb();
        seekBar.setThumb(getResources().getDrawable(R.drawable.seekbar_thumb));
        seekBar.invalidate();
    }

    @Override
    public void onBackPressed() {
        // In portrait mode the player handles back first, and a true result from Jzvd.backPress
        // keeps the activity open. In landscape mode back goes straight to the activity.
        if (!isLand) {
            if (Jzvd.backPress()) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Frees every player whenever the activity leaves the foreground, so playback stops rather
        // than running on in the background.
        Jzvd.releaseAllVideos();
    }

    @OnClick(R.id.img_back)
    public void onViewClicked() {
        Jzvd.releaseAllVideos();
        finish();
    }

    @Override
    public void onError(Throwable t) {
        hintLoading();
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }
}
