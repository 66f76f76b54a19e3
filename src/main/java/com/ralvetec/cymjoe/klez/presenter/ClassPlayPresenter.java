/*
 * Presenter for the video class player: it drives the view's VideoPlayer directly for loading,
 * toggling, seeking and stopping, and uses ClassPlayModel for the server calls that record
 * training, completion and sport time. Player methods act synchronously on whatever mView.player()
 * returns, while server calls follow the shared stream chain through RxScheduler.Flo_io_main() and
 * the view's bindAutoDispose. Every method returns early when no view is attached.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.ClassPlayContract;
import com.ralvetec.cymjoe.klez.model.ClassPlayModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.SportClaszEntity;
import com.ralvetec.cymjoe.klez.widget.VideoPlayer;

public class ClassPlayPresenter extends BasePresenter<ClassPlayContract.View> implements ClassPlayContract.Presenter {

    ClassPlayContract.Model model = new ClassPlayModel();


    @Override
    public void playVideo() {
        if (!isViewAttached()) return;
        // The seek bar is reset to a 0 to 100 range, the same percentage scale that seekTo divides
        // by 100.
        mView.seekBar().setProgress(0);
        mView.seekBar().setMax(100);
        // position() must be a valid index into mediaList(), or List.get throws.
        final SportClaszEntity.MediaListBean mediaListBean = mView.mediaList().get(mView.position());
        VideoPlayer videoPlayer = mView.player();
        // The current playback is stopped before the new url is set and prepared asynchronously.
        videoPlayer.stopPlayback();
        videoPlayer.setVideoPath(mediaListBean.getUrl());
        videoPlayer.prepareAsync();
    }

    @Override
    public void pause() {
        if (!isViewAttached()) return;
        VideoPlayer videoPlayer = mView.player();
        // Despite the name this toggles: a playing player pauses, and a player in any other state
        // starts.
        if (videoPlayer.isPlaying())
            videoPlayer.pause();
        else {
            videoPlayer.start();
        }
    }

    @Override
    public void addTraining() {
        if (!isViewAttached()) return;
        model.addTraining(mView.getClassId())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.<String>bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        mView.onAddTrainingSuccess();
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });

    }

    @Override
    public void start() {
        if (!isViewAttached()) return;
        mView.player().start();
    }

    @Override
    public void release() {
        if (!isViewAttached()) return;
        mView.player().stopPlayback();
    }

    @Override
    public void seekTo(long max, long progress) {
        if (!isViewAttached()) return;
        // Multiplying before dividing keeps precision in long arithmetic: max 180000 and progress
        // 25 give 4500000 / 100 = 45000, while dividing progress by 100 first would give 0 for any
        // progress under 100.
        mView.player().getMediaPlayer().seekTo(max * progress / 100);
    }

    @Override
    public void addComplete(String title) {
        if (!isViewAttached()) return;
        mView.showLoading();
        model.completeAdd(mView.getClassId(), title)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.<String>bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        // On success the view is notified before the loading indicator is hidden;
                        // on failure hintLoading comes first.
                        mView.onSuccessForAddComplete();
                        mView.hintLoading();
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.hintLoading();
                        mView.onError(e);
                    }
                });
    }

    @Override
    public void updateTimeForSport(long time, long actionId) {
        if (!isViewAttached()) return;
        model.updateTimeForSport(time, actionId)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.<Integer>bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<Integer>() {
                    @Override
                    public void onSuccess(Integer entity) {
                        // Only a positive returned number is shown, appended to a fixed prefix; 0
                        // or less shows nothing.
                        if (entity > 0) mView.showToast("积分+" + entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }
}
