/*
 * Contract for playing a class's videos and recording progress. The View exposes the VideoPlayer,
 * a SeekBar and start and end TextViews, so playVideo, pause, start, release and seekTo can reach
 * playback and its controls. The Model's three calls report completion, add a training, and send
 * sport time.
 */
package com.ralvetec.cymjoe.klez.contract;

import android.widget.SeekBar;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.SportClaszEntity;
import com.ralvetec.cymjoe.klez.widget.VideoPlayer;

import io.reactivex.Flowable;

import java.util.List;

public interface ClassPlayContract {

    interface View extends BaseView{
        VideoPlayer player();
        int position();
        List<SportClaszEntity.MediaListBean> mediaList();
        void onSuccessForAddComplete();
        void onAddTrainingSuccess();
        long getClassId();
        SeekBar seekBar();
        TextView tvStart();
        TextView tvEnd();
    }

    interface Presenter {
        void addComplete(String title);
        void playVideo();
        void pause();
        void start();
        void release();
        void addTraining();
        /**
         * Two unlabelled longs, duration then position; a swap compiles silently.
         */
        void seekTo(long duration, long position);
        void updateTimeForSport(long time, long actionId);
    }

    interface Model {
        /**
         * The title is a String while the class id is long. The Presenter's addComplete takes
         * only the String.
         */
        Flowable<ResponseEntity<String>> completeAdd(long classId, String title);
        Flowable<ResponseEntity<String>> addTraining(long classId);

        /**
         * Returns an Integer, unlike the String results of completeAdd and addTraining.
         */
        Flowable<ResponseEntity<Integer>> updateTimeForSport(long time, long actionId);
    }
}
