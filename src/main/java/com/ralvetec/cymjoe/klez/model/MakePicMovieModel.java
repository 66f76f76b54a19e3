package com.ralvetec.cymjoe.klez.model;

import android.app.Activity;
import android.net.Uri;

import com.ralvetec.cymjoe.klez.contract.MakePicMovieContract;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.hw.photomovie.PhotoMovie;
import com.hw.photomovie.PhotoMovieFactory;
import com.hw.photomovie.PhotoMoviePlayer;
import com.hw.photomovie.model.PhotoData;
import com.hw.photomovie.model.PhotoSource;
import com.hw.photomovie.model.SimplePhotoData;
import com.hw.photomovie.render.GLSurfaceMovieRenderer;
import com.hw.photomovie.render.GLTextureMovieRender;
import com.hw.photomovie.render.GLTextureView;
import com.hw.photomovie.timer.IMovieTimer;

import java.util.ArrayList;
import java.util.List;

/**
 * 影集预览：把选中的图片做成水平转场的照片电影，在 GLTextureView 上循环播放，可配背景音乐。
 * 录制成视频由 MakePicMoviePresenter 用这里的电影、转场类型和渲染器完成。
 */
public class MakePicMovieModel implements MakePicMovieContract.Model {

    private PhotoMoviePlayer mPhotoMoviePlayer;
    private GLSurfaceMovieRenderer mMovieRenderer;
    private PhotoMovie mPhotoMovie;
    private PhotoMovieFactory.PhotoMovieType mMovieType = PhotoMovieFactory.PhotoMovieType.HORIZONTAL_TRANS;

    @Override
    public GLSurfaceMovieRenderer getmMovieRenderer() {
        return mMovieRenderer;
    }

    @Override
    public PhotoMovieFactory.PhotoMovieType getmMovieType() {
        return mMovieType;
    }

    @Override
    public PhotoMovie getmPhotoMovie() {
        return mPhotoMovie;
    }

    @Override
    public void onResume() {
        if (mPhotoMoviePlayer != null) {
            mPhotoMoviePlayer.start();
        }
    }

    @Override
    public void onPause() {
        if (mPhotoMoviePlayer != null) {
            mPhotoMoviePlayer.pause();
        }
    }

    @Override
    public void initMoviePlayer(GLTextureView mGLTextureView, Activity activity, IMovieTimer.MovieListener movieListener) {
        mMovieRenderer = new GLTextureMovieRender(mGLTextureView);
        mPhotoMoviePlayer = new PhotoMoviePlayer(activity.getApplicationContext());
        mPhotoMoviePlayer.setMovieRenderer(mMovieRenderer);
        mPhotoMoviePlayer.setMovieListener(movieListener);
        mPhotoMoviePlayer.setLoop(true);
        mPhotoMoviePlayer.setOnPreparedListener(new PhotoMoviePlayer.OnPreparedListener() {
            @Override
            public void onPreparing(PhotoMoviePlayer moviePlayer, float progress) {
            }

            @Override
            public void onPrepared(PhotoMoviePlayer moviePlayer, int prepared, int total) {
                // 图片全部就绪后开始播放
                activity.runOnUiThread(() -> mPhotoMoviePlayer.start());
            }

            @Override
            public void onError(PhotoMoviePlayer moviePlayer) {
            }
        });
    }

    /**
     * 用选中的本地图片生成照片电影并开始准备播放；播放器须先由 initMoviePlayer 建好
     */
    @Override
    public void onPhotoPick(List<String> imgUrl, Activity contexts) {
        if (mPhotoMoviePlayer == null || imgUrl == null || imgUrl.size() == 0) {
            return;
        }
        List<PhotoData> photoDataList = new ArrayList<>();
        for (String path : imgUrl) {
            photoDataList.add(new SimplePhotoData(contexts, path, PhotoData.STATE_LOCAL));
        }
        PhotoSource photoSource = new PhotoSource(photoDataList);
        mPhotoMoviePlayer.stop();
        mPhotoMovie = PhotoMovieFactory.generatePhotoMovie(photoSource, mMovieType);
        mPhotoMoviePlayer.setDataSource(mPhotoMovie);
        mPhotoMoviePlayer.prepare();
    }

    @Override
    public void seekTo(long time) {
        if (mPhotoMoviePlayer != null) {
            mPhotoMoviePlayer.seekTo((int) time);
        }
    }

    /**
     * 没有音乐时不设置，影集静音播放
     */
    @Override
    public void setMusic(String audio, Activity contexts) {
        if (mPhotoMoviePlayer == null || ToolsUtil.isEmpty(audio)) {
            return;
        }
        mPhotoMoviePlayer.setMusic(contexts, Uri.parse(audio));
    }
}
