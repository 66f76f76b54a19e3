/*
 * Runs a photo slideshow movie screen: it previews a movie built from the view's images and audio,
 * passes pause, resume and seek to the model, and records the movie to an MP4 file. The model
 * holds the player, the PhotoMovie, its renderer and the movie type. Recording reads the photo
 * source, type and renderer from the model, builds a new movie and renderer from them, and feeds
 * them to a GLMovieRecorder while a progress dialog tracks the work. The presenter also acts as
 * the movie timer's listener, and only its progress callback reaches the view.
 */
package com.ralvetec.cymjoe.klez.presenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.MakePicMovieContract;
import com.ralvetec.cymjoe.klez.model.MakePicMovieModel;
import com.ralvetec.cymjoe.klez.utils.DisplayUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.hw.photomovie.PhotoMovie;
import com.hw.photomovie.PhotoMovieFactory;
import com.hw.photomovie.record.GLMovieRecorder;
import com.hw.photomovie.render.GLSurfaceMovieRenderer;
import com.hw.photomovie.render.GLTextureView;
import com.hw.photomovie.timer.IMovieTimer;
import com.hw.photomovie.util.MLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;

public class MakePicMoviePresenter extends BasePresenter<MakePicMovieContract.View> implements MakePicMovieContract.Presenter, IMovieTimer.MovieListener {
    MakePicMovieContract.Model model = new MakePicMovieModel();

    @Override
    public void showMovie() {
        if (!isViewAttached()) {
            return;
        }
        // The image list and audio are read from the view first. The player is set up with this
        // presenter as its listener before the photos and music are handed to the model.
        List<String> imgUrl = mView.getImgUrl();
        String audio = mView.getAudio();
        model.initMoviePlayer(mView.getGl(), mView.getContexts(), this);
        model.onPhotoPick(imgUrl, mView.getContexts());
        model.setMusic(audio, mView.getContexts());
    }

    @Override
    public void makeMovie() {
        if (!isViewAttached()) {
            return;
        }
        // Preview playback is paused before recording starts.
        model.onPause();
        String audio = mView.getAudio();
        LogUtil.d("SAKDASLDJ",Uri.parse(audio) + "   " + audio);
        // An empty audio string is passed on as null, so saveVideo records without music. Any
        // other value is passed on as the music URI.
        if (!ToolsUtil.isEmpty(audio)){
            saveVideo(mView.getContexts(), mView.getGl(), audio, model.getmMovieType(), model.getmPhotoMovie(), model.getmMovieRenderer());
        }else {
            saveVideo(mView.getContexts(), mView.getGl(), null, model.getmMovieType(), model.getmPhotoMovie(), model.getmMovieRenderer());
        }
    }

    @Override
    public void onPause() {
        if (!isViewAttached()) {
            return;
        }
        model.onPause();
    }

    @Override
    public void seekTo(long progress) {
        if (!isViewAttached()) {
            return;
        }
        model.seekTo(progress);
    }

    @Override
    public void onResume() {
        if (!isViewAttached()) {
            return;
        }
        model.onResume();
    }

    /**
     * Timer callbacks other than onMovieProgress do nothing, so only progress is forwarded to the
     * view.
     */
    @Override
    public void onMovieUpdate(int position) {

    }

    @Override
    public void onMovieStarted() {

    }

    @Override
    public void onMoviedPaused() {

    }

    @Override
    public void onMovieResumed() {

    }

    @Override
    public void onMovieEnd() {

    }

    @Override
    public void onMovieProgress(int progress, long allTime) {
        mView.getProgress(progress, allTime);
    }

    /**
     * Records the movie to a file behind a horizontal progress dialog that runs from 0 to 100 and
     * cannot be cancelled. The dialog is dismissed when recording finishes, whether it succeeded
     * or not.
     */
    private void saveVideo(Activity activity,GLTextureView glTextureView,final String mMusicUri,PhotoMovieFactory.PhotoMovieType mMovieType,PhotoMovie mPhotoMovie,GLSurfaceMovieRenderer mMovieRenderer) {
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("制作影集中...");
        progressDialog.setMax(100);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The start time is kept only to log how long recording took.
        final long startRecodTime = System.currentTimeMillis();

        final GLMovieRecorder glMovieRecorder = new GLMovieRecorder(activity);
        final File file = initVideoFile(activity);
        // The bit rate starts at 4,000,000 and doubles when the view's area is over 1,500,000
        // pixels. A 1080 by 1920 view has 2,073,600 pixels, which gives 8,000,000. A 720 by 1280
        // view has 921,600 pixels and keeps 4,000,000.
        int targetBitRate = 4 * 1000000;
        if (glTextureView.getWidth() * glTextureView.getHeight() > 1500000) {
            targetBitRate *= 2;
        }
        // The output size is the screen's pixel size, not the view's size, and the output path is
        // the file chosen by initVideoFile.
        glMovieRecorder.configOutput(DisplayUtils.getScreenWidthPixels(activity), DisplayUtils.getScreenHeightPixels(activity), targetBitRate, 60, 1, file.getAbsolutePath());
        // A new PhotoMovie of the given type is built from the preview's photo source and given to
        // a renderer constructed from the preview renderer. Recording therefore gets its own movie
        // and renderer objects.
        PhotoMovie newPhotoMovie = PhotoMovieFactory.generatePhotoMovie(mPhotoMovie.getPhotoSource(), mMovieType);
        final GLSurfaceMovieRenderer newMovieRenderer = new GLSurfaceMovieRenderer(mMovieRenderer);
        newMovieRenderer.setPhotoMovie(newPhotoMovie);
        // Mixing in music needs API 18 (JELLY_BEAN_MR2). On older devices a toast is shown and the
        // movie is still recorded, without music.
        if (!TextUtils.isEmpty(mMusicUri)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                Toast.makeText(activity.getApplicationContext(),
                        "Mix audio needs api18!", Toast.LENGTH_LONG).show();
            } else {
                glMovieRecorder.setMusic(mMusicUri);
            }
        }
        LogUtil.d("SAKDASLDJ",mMusicUri);
        glMovieRecorder.setDataSource(newMovieRenderer);
        glMovieRecorder.startRecord(new GLMovieRecorder.OnRecordListener() {
            @Override
            public void onRecordFinish(final boolean success) {
                final long endTime=System.currentTimeMillis();
                MLog.i("Record","record:"+(endTime-startRecodTime));
                // The dialog is closed first, in every outcome.
                progressDialog.dismiss();
                if(success){
                    // Let the media scanner add the video to the system album.
                    activity.sendBroadcast(new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                            .fromFile(file)));
                    // The saved file's absolute path goes to the view only on success.
                    mView.onSuccessSave(file.getAbsolutePath());
                }
                else{
                    Toast.makeText(activity.getApplicationContext(),
                            "com.hw.photomovie.record error!",
                            Toast.LENGTH_LONG).show();
                }
                // An audio recording exception is reported on its own, so this toast can appear
                // even when the video was saved.
                if(glMovieRecorder.getAudioRecordException()!=null){
                    Toast.makeText(activity.getApplicationContext(), "record audio failed:"+glMovieRecorder.getAudioRecordException().toString(),
                            Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onRecordProgress(
                    int recordedDuration, int totalDuration) {
                // Converts progress to a percentage for the dialog. The float cast stops the
                // division from truncating: 3,000 of 12,000 gives 0.25, which becomes 25.
                progressDialog
                        .setProgress((int) ((recordedDuration / (float)totalDuration)*100));
            }
        });
    }

    /**
     * Picks the output file. It uses a klez/movie folder under ToolsUtil.getSDCard(), creating the
     * folder if needed, and falls back to the app cache directory if the folder still does not
     * exist after mkdirs.
     */
    private File initVideoFile(Activity activity) {
        File vedioFileDir = new File(ToolsUtil.getSDCard()+"/klez/movie/");
        if(!vedioFileDir.exists()){
            vedioFileDir.mkdirs();
        }
        if(!vedioFileDir.exists()){
            vedioFileDir = activity.getCacheDir();
        }
        // The name records the time down to the second, so two recordings started within the same
        // second get the same file name.
        File vedioFile = new File(vedioFileDir,String.format("photo_movie_%s.mp4",
                new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss")
                        .format(System.currentTimeMillis())));
        return vedioFile;
    }
}
