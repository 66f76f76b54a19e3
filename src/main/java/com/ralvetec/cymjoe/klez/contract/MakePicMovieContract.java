/*
 * Declares the roles for building a slideshow movie from image paths and an audio track with the
 * photomovie library, rendered onto a GLTextureView. The View provides the images, audio, Activity
 * and texture view. The Model exposes the renderer, movie type and PhotoMovie, plus lifecycle and
 * seek hooks. The Presenter forwards onResume, onPause and seekTo, and the View receives playback
 * progress and a save result.
 */
package com.ralvetec.cymjoe.klez.contract;

import android.app.Activity;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.hw.photomovie.PhotoMovie;
import com.hw.photomovie.PhotoMovieFactory;
import com.hw.photomovie.render.GLSurfaceMovieRenderer;
import com.hw.photomovie.render.GLTextureView;
import com.hw.photomovie.timer.IMovieTimer;

import java.util.List;

/**
 * 制作影片界面契约
 */

public interface MakePicMovieContract {
    interface View extends BaseView{
        List<String> getImgUrl();

        void getProgress(float useTime, long mMaxTime);

        void onSuccessSave(String response);

        Activity getContexts();

        GLTextureView getGl();

        String getAudio();
    }

    interface Model{
        GLSurfaceMovieRenderer getmMovieRenderer();

        PhotoMovieFactory.PhotoMovieType getmMovieType();

        PhotoMovie getmPhotoMovie();

        void onResume();

        void onPause();

        void initMoviePlayer(GLTextureView mGLTextureView, Activity activity, IMovieTimer.MovieListener movieListener);

        void onPhotoPick(List<String> imgUrl, Activity contexts);

        void seekTo(long time);

        void setMusic(String audio, Activity contexts);
    }

    interface Presenter{
        void showMovie();

        void makeMovie();

        void onResume();

        void onPause();

        void seekTo(long time);
    }
}
