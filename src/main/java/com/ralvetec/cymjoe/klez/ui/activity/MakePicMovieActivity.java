/*
 * Plays a movie built from image paths and an audio URL passed in the intent, lets the user scrub
 * it with a percent seek bar, and sends the saved video on to ReleaseDynamicActivity. Images, the
 * GL view, the audio URL and the activity itself are handed out through MakePicMovieContract.View,
 * the contract the presenter is attached to. The presenter reports playback through getProgress
 * and the finished file through onSuccessSave. isTouch stops playback updates from moving the seek
 * bar while the user drags it.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.contract.MakePicMovieContract;
import com.ralvetec.cymjoe.klez.presenter.MakePicMoviePresenter;
import com.ralvetec.cymjoe.klez.utils.DateUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.hw.photomovie.render.GLTextureView;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class MakePicMovieActivity extends BaseMvpActivity<MakePicMoviePresenter> implements
        MakePicMovieContract.View, SeekBar.OnSeekBarChangeListener {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_release)
    TextView tvRelease;
    @BindView(R.id.gl_texture)
    GLTextureView glTexture;
    @BindView(R.id.rl)
    RelativeLayout rl;
    @BindView(R.id.ll_menu)
    LinearLayout llMenu;
    @BindView(R.id.seekBar)
    SeekBar seekBar;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;

    List<String> picList = new ArrayList<>();
    String name;
    long allTime;
    String audioUrl;
    long activeId;
    int progress;
    int currentTime;
    /**
     * True from the start of a drag until onStopTrackingTouch. While it is set, getProgress leaves
     * the labels and the seek bar alone.
     */
    boolean isTouch;

    @Override
    public int getLayoutId() {
        return R.layout.activity_make_pic_movie;
    }

    @Override
    public void initView() {
        setStatusBarDarkIcon(true);
        mPresenter = new MakePicMoviePresenter();
        mPresenter.attachView(this);
        name = getIntent().getStringExtra("INTENT_NAME");
        audioUrl = getIntent().getStringExtra("INTENT_STRING");
        picList = getIntent().getStringArrayListExtra("INTENT_DATA_LIST");
        activeId = getIntent().getLongExtra("INTENT_ID", 0);
        tvTitle.setText(name);
        // A max of 100 makes seek bar progress a percentage, which getProgress and the seek
        // callbacks convert using allTime in milliseconds.
        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(this);

    }

    @Override
    public void initData() {
        mPresenter.showMovie();
    }

    @Override
    public void onError(Throwable throwable) {
        hintLoading();
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }

    @Override
    public List<String> getImgUrl() {
        return picList;
    }

    @Override
    public GLTextureView getGl() {
        return glTexture;
    }

    @Override
    public String getAudio() {
        return audioUrl;
    }


    @Override
    public void getProgress(float percent, long allTime) {
        // percent runs from 0 to 100 and allTime is in milliseconds. With percent 25 and allTime
        // 60000, the end label gets 60 seconds and the start label 25 * 60000 / 100000 = 15
        // seconds. currentTime and allTime update even during a drag, so a seek uses the latest
        // length.
        currentTime = (int) percent;
        this.allTime = allTime;
        if (!isTouch) {
            tvEndTime.setText(DateUtils.getTimeForSecond((int) (allTime / 1000)));
            tvStartTime.setText(DateUtils.getTimeForSecond((int) (percent * allTime / 100000)));
            seekBar.setProgress(currentTime);
        }
    }

    @Override
    public Activity getContexts() {
        return this;
    }

    @Override
    public void onSuccessSave(String videoPath) {
        // Wraps the saved file as a single video LocalMedia whose path, cut path and compress path
        // are all the file. It passes that on with the title, audio URL and activity id, then
        // closes this screen.
        Intent intent = new Intent(mContext, ReleaseDynamicActivity.class);
        List<LocalMedia> selectList = new ArrayList<>();
        LocalMedia media = new LocalMedia();
        media.setPath(videoPath);
        media.setCutPath(videoPath);
        media.setCompressPath(videoPath);
        media.setPictureType("video");
        selectList.add(media);
        intent.putParcelableArrayListExtra("LOCAL_VIDEO", (ArrayList<? extends Parcelable>) selectList);
        intent.putExtra("INTENT_NAME",name);
        intent.putExtra("INTENT_ALBUM",true);
        intent.putExtra("INTENT_MUSIC",audioUrl);
        intent.putExtra("INTENT_ID",activeId);
        startActivity(intent);
        finish();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The presenter and the GL texture view are paused after super, and resumed after super in
        // the same order, which keeps rendering in step with the activity lifecycle.
        mPresenter.onPause();
        glTexture.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.onResume();
        glTexture.onResume();
    }

    @OnClick({R.id.img_back, R.id.tv_release})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_release:
                // Starts saving; the result comes back through onSuccessSave.
                mPresenter.makeMovie();
                break;
        }
    }

    /**
     * 进度变化 progress
     */

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // progress is stored for every change, including ones set from getProgress, but the start
        // label is rewritten here only for user drags. Because allTime is long, progress * allTime
        // is computed as a long and does not overflow int: 50 * 60000 / 100000 = 30 seconds.
        this.progress = progress;
        if (fromUser) {
            isTouch = true;
            LogUtil.d("MMSAKDLASD",(int)(progress*allTime/100000)+"");
            tvStartTime.setText(DateUtils.getTimeForSecond((int) (progress * allTime / 100000)));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isTouch = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        LogUtil.d("MMSAKDLASD111",(progress*allTime/100)+"");
        // Converts the percentage to milliseconds (50 * 60000 / 100 = 30000) and seeks there. It
        // then clears isTouch so playback updates resume.
        mPresenter.seekTo(progress * allTime / 100);
        isTouch = false;
    }
}
