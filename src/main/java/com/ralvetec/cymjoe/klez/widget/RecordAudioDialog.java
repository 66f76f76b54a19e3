/*
 * Full-screen dialog that records a voice clip of up to 30 seconds to an mp3 file and then lets
 * the user play it back. Building the dialog shows it at once and starts both the recorder and a
 * 50 ms countdown driven by handler. The type field holds the state that a tap on rl_btn acts on:
 * 1 while recording, 2 when stopped and ready to play, 3 while playing. The recorder's onStop
 * callback sets audioUrl, which playMusic and getAudioUrl read. On dismissal the player is
 * released, any live recording is stopped, and once a take was named the recording directory is
 * handed to FileUtil.deleteDir.
 */
package com.ralvetec.cymjoe.klez.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.buihha.audiorecorder.Mp3Recorder;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.utils.FileUtil;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.dou361.dialogui.DialogUIUtils;

import java.io.IOException;

public class RecordAudioDialog extends Dialog implements MediaPlayer.OnCompletionListener, DialogInterface.OnDismissListener {
    public RecordAudioArcView record;
    public ImageView icon_audio;
    public TextView tv_time, tv_cancel;
    public TextView tv_do;
    public RelativeLayout rl_btn;
    public LinearLayout ll_bottoms, ll_bottom;
    /**
     * Elapsed recording time in milliseconds, advanced 50 at a time by the TIME_WHAT tick; it is
     * also the playback length, and because it stays a multiple of 50 the equality checks in the
     * handler can be reached.
     */
    public long recodSecond;
    public AudioRecoderUtils utils;
    public String name;
    MediaPlayer player;
    Mp3Recorder mRecorder;
    String audioUrl;
    private static final int TIME_WHAT = 11;
    private static final int TIME_PLAY_WHAT = 121;
    private static final int TIME_DELAY = 50;
    /**
     * Full-arc value for record.setPercent, 50 * 2000 = 100000; both countdowns scale elapsed time
     * onto 0..MAX_RECORD.
     */
    private static final int MAX_RECORD = TIME_DELAY * 2000;
    long playSecond;
    /**
     * 1 while recording, 2 once stopped or after playback, 3 while playing; the rl_btn tap handler
     * branches on it.
     */
    int type = 1;
    //录音文件保存路径
    String dir = Environment.getExternalStorageDirectory() + "/record/";


    /**
     * Drives both countdowns: each message adds TIME_DELAY, redraws the arc and the seconds label,
     * and reposts itself until its end condition; removeMessages with the matching what value is
     * how the other paths halt it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TIME_WHAT:
                    recodSecond += TIME_DELAY;
                    // Example: at 15000 ms the arc gets 15000 * 100000 / 30000 = 50000, half of
                    // it, and the label reads 30 - 15 = 15 seconds left.
                    record.setPercent((int) (recodSecond * MAX_RECORD / (30 * 1000)));
                    tv_time.setText(30 - recodSecond / 1000 + "秒");
                    // At 30 seconds the take ends exactly as a stop tap would end it.
                    if (recodSecond == 30 * 1000) {
                        stopRecord();
                    } else {
                        handler.sendEmptyMessageDelayed(TIME_WHAT, TIME_DELAY);
                    }
                    break;
                case TIME_PLAY_WHAT:
                    playSecond += TIME_DELAY;
                    // Example: 1000 ms into a 4000 ms take gives 100000 * 1000 / 4000 = 25000 and
                    // a label of 3 seconds.
                    record.setPercent((int) (MAX_RECORD * playSecond / recodSecond));
                    tv_time.setText((recodSecond - playSecond) / 1000 + "秒");
                    // Whichever comes first, this tick reaching the take length or the player's
                    // onCompletion, ends playback through complete().
                    if (playSecond == recodSecond) {
                        complete();
                    } else {
                        handler.sendEmptyMessageDelayed(TIME_PLAY_WHAT, TIME_DELAY);
                    }
                    break;
            }
        }
    };

    public RecordAudioDialog(Context context) {
        super(context, R.style.noanim2);
        init(context);
    }

    /**
     * Each take gets a millisecond-timestamped file name under dir. An IOException stops the
     * countdown, shows a toast and closes the dialog.
     */
    public void startRecord() {
        // The guard keeps a second call from restarting a running recorder; name is set before
        // startRecording so that onStop later builds audioUrl from this take.
        if (!mRecorder.isRecording()) {
            try {
                //开始录音
                name = System.currentTimeMillis() + "record.mp3";
                mRecorder.startRecording(dir, name);
            } catch (IOException e) {
                e.printStackTrace();
                handler.removeMessages(TIME_WHAT);
                DialogUIUtils.showToast("录音失败");
                if (isShowing()) {
                    dismiss();
                }
            }
        }
    }

    public void cancelRecord() {
        // After utils.cancelRecord, the countdown is cancelled and the mp3 recorder is stopped
        // only if it is still running, so a call after a normal stop does not stop it twice.
        utils.cancelRecord();
        handler.removeMessages(TIME_WHAT);
        if (mRecorder != null && mRecorder.isRecording()) {
            mRecorder.stopRecording();
        }
    }

    /**
     * Ends a take, from a tap or from the 30-second tick: stopped look, full arc, the take length
     * in whole seconds (4950 ms shows 4) and the bottom bar. audioUrl is set by the recorder's
     * onStop callback, not here.
     */
    public void stopRecord() {
        type = 2;
        icon_audio.setImageResource(R.mipmap.ic_luyin_zanting);
        record.setPercent(MAX_RECORD);
        record.setArcColor(Color.parseColor("#67B962"));
        if (mRecorder != null) {
            if (mRecorder.isRecording()) {
                mRecorder.stopRecording();
            }
        }
        tv_time.setText(recodSecond / 1000 + "秒");
        handler.removeMessages(TIME_WHAT);
        ll_bottoms.setVisibility(View.VISIBLE);
    }

    /**
     * Tap in state 3: complete() returns the UI to state 2, then the player is paused and rewound.
     */
    public void stopMusic() {
        if (player != null) {
            complete();
            handler.removeMessages(TIME_PLAY_WHAT);
            player.pause();
            player.seekTo(0);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        complete();
    }

    /**
     * Shared end of playback: cancels the play tick, returns to state 2 with the stopped look and
     * a full arc, zeroes playSecond and shows the take length again.
     */
    private void complete() {
        handler.removeMessages(TIME_PLAY_WHAT);
        type = 2;
        icon_audio.setImageResource(R.mipmap.ic_luyin_zanting);
        record.setArcColor(Color.parseColor("#67B962"));
        record.setPercent(MAX_RECORD);
        playSecond = 0;
        tv_time.setText(recodSecond / 1000 + "秒");
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_record_audio, null);
        player = new MediaPlayer();
        player.setOnCompletionListener(this);
        mRecorder = new Mp3Recorder();
        RelativeLayout rl = view.findViewById(R.id.rl);
        rl_btn = view.findViewById(R.id.rl_btn);
        record = view.findViewById(R.id.record);
        icon_audio = view.findViewById(R.id.icon_audio);
        tv_time = view.findViewById(R.id.tv_time);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        ll_bottoms = view.findViewById(R.id.ll_bottoms);
        ll_bottom = view.findViewById(R.id.ll_bottom);
        tv_do = view.findViewById(R.id.tv_do);
        utils = new AudioRecoderUtils();
        tv_cancel.setOnClickListener(v -> dismiss());
        tv_cancel.setOnClickListener(v -> dismiss());
        record.setPercent(MAX_RECORD);
        icon_audio.setImageResource(R.mipmap.ic_luyinzhong);
        record.setArcColor(Color.parseColor("#FF605B"));
        // The tap handler is attached only after one second, so taps in that first second do
        // nothing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rl_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In state 1 a take under 1000 ms is discarded: a toast, then dismiss,
                        // whose listener stops the recorder.
                        if (type == 1) {
                            if (recodSecond >= 1000) {
                                stopRecord();
                            } else {
                                DialogUIUtils.showToast("录制时间过短");
                                if (isShowing()) {
                                    dismiss();
                                }
                            }
                        } else if (type == 2) {
                            playMusic();
                        } else if (type == 3) {
                            stopMusic();
                        }
                    }
                });
            }
        }, 1000);

        mRecorder.setOnRecordListener(new Mp3Recorder.OnRecordListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onStop() {
                type = 2;
                // audioUrl is set only here. Until the recorder reports a stop, playMusic does
                // nothing.
                audioUrl = dir + name;
                ll_bottoms.setVisibility(View.VISIBLE);
                LogUtil.d("KSDAJLSA", audioUrl);
            }

            @Override
            public void onRecording(int volume, double db) {

            }
        });
        setOnDismissListener(this);
        // Lifts rl above the navigation bar by that bar's height.
        android.widget.RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) rl.getLayoutParams();
        lp.setMargins(0, 0, 0, ToolsUtil.getNavigationBarHeight(context));
        Window window = this.getWindow();
        this.setCancelable(false);
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp2 = window.getAttributes();
            lp2.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp2.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp2);
            this.setContentView(view);
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
            int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
            window.setFlags(flag, flag);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            window.getDecorView()
                    .setSystemUiVisibility(
                            this.getWindow().getDecorView()
                                    .getSystemUiVisibility());
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        // Show first, then queue the first tick and start recording; if starting fails,
        // startRecord removes that tick and dismisses.
        if (!isShowing()) {
            show();
            handler.sendEmptyMessageDelayed(TIME_WHAT, TIME_DELAY);
            startRecord();
        }
    }

    /**
     * Acts only once audioUrl is set. complete() first cancels any old tick and zeroes playSecond;
     * reset, setDataSource and a blocking prepare reload the file on every play. An IOException
     * shows a toast and leaves the dialog in state 2.
     */
    private void playMusic() {
        try {
            if (!ToolsUtil.isEmpty(audioUrl)) {
                complete();
                player.reset();
                player.setDataSource(audioUrl);
                player.prepare();
                icon_audio.setImageResource(R.mipmap.ic_luyin_bofang);
                handler.sendEmptyMessageDelayed(TIME_PLAY_WHAT, TIME_DELAY);
                player.start();
                type = 3;
            }
        } catch (IOException e) {
            e.printStackTrace();
            DialogUIUtils.showToast("播放失败");
        }
    }

    /**
     * Stops and releases the player; a released MediaPlayer cannot be played again.
     */
    public void releaseMusic() {
        if (player != null) {
            handler.removeMessages(TIME_WHAT);
            player.stop();
            player.release();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        releaseMusic();
        // A take still recording (closed by the too-short tap or by tv_cancel) is stopped here.
        cancelRecord();
        // An empty name means no take was started, so dir is left alone; otherwise the whole dir,
        // not only this take's file, is handed to FileUtil.deleteDir.
        if (ToolsUtil.isEmpty(name)) {
            return;
        }
        FileUtil.deleteDir(dir);
    }
}
