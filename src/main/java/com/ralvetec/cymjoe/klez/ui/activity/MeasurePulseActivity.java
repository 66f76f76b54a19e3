/*
 * Runs a morning-pulse screen that shows a guide video once, plays an instruction video, and then
 * speaks a 5-to-1 countdown. After the countdown it runs a 60-second timed count, drawn on an arc,
 * while the user counts their pulse; the user then enters and uploads the number. Handler messages
 * drive the timers: START_DOWN_TIME_WHAT shows the countdown, DOWN_TIME_WHAT steps it every 1.3 s
 * and then hands off to DOWN_TIME_WHAT_60, which ticks once a second until zero. The handler and
 * the click handler share time and start_time, and the click handler resets them before it
 * restarts. Saving checks the entered value with getPulse, asks for confirmation outside 40–120
 * and otherwise uploads through the presenter.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.bean.MaiBean;
import com.ralvetec.cymjoe.klez.constant.Constant;
import com.ralvetec.cymjoe.klez.contract.MeasurePulseContract;
import com.ralvetec.cymjoe.klez.presenter.MeasurePulsePresenter;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.StartArcView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MeasurePulseActivity extends BaseMvpActivity<MeasurePulsePresenter> implements MeasurePulseContract.View {
    @BindView(R.id.et)
    EditText et;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_preservation)
    TextView tvPreservation;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_toolbar)
    RelativeLayout rlToolbar;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.startArcView)
    StartArcView startArcView;
    @BindView(R.id.jz)
    JzvdStd jz;
    @BindView(R.id.ll_measure)
    LinearLayout llMeasure;
    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.ll_start)
    LinearLayout llStart;
    @BindView(R.id.tv_countDown)
    TextView tvCountDown;
    /**
     * Instruction video for the main player; it is loaded in initData and loaded again when the
     * guide dialog closes.
     */
    String video = "http://vod.example/measure/pulse.mp4";
    /**
     * Seconds left in the timed count; set back to 60 whenever a run starts.
     */
    private int time = 60;
    /**
     * Current countdown digit, from 5 down to 1; set back to 5 at each hand-off and restart.
     */
    private int start_time = 5;
    private static final int START_DOWN_TIME_WHAT = 1;
    private static final int DOWN_TIME_WHAT = 2;
    private static final int DOWN_TIME_WHAT_60 = 3;
    /**
     * Cue players still sounding; each one removes and releases itself when it finishes, so
     * onDestroy releases only the unfinished ones.
     */
    private final List<MediaPlayer> cuePlayers = new ArrayList<>();
    /**
     * Built without a Looper argument, so it binds to the thread that constructs the activity and
     * its messages touch views on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Shows the countdown digit in place of the start controls, plays the first cue
                // and schedules the first step 1.3 s later.
                case START_DOWN_TIME_WHAT: {
                    //开启检测
                    playCue(R.raw.n005);//铃声在此位置
                    tvStart.setVisibility(View.GONE);
                    startArcView.setVisibility(View.GONE);
                    llStart.setVisibility(View.GONE);
                    tvCountDown.setVisibility(View.VISIBLE);
                    tvCountDown.setText(String.valueOf(start_time));
                    handler.sendEmptyMessageDelayed(DOWN_TIME_WHAT, 1300);
                }
                break;
                case DOWN_TIME_WHAT: {
                    //倒计时60秒之前
                    if (start_time > 1) {
                        start_time--;
                        switch (start_time) {
                            case 4:
                                playCue(R.raw.n004);
                                break;
                            case 3:
                                playCue(R.raw.n003);
                                break;
                            case 2:
                                playCue(R.raw.n002);
                                break;
                            case 1:
                                playCue(R.raw.n001);
                                break;
                        }
                        tvCountDown.setText(String.valueOf(start_time));
                        handler.sendEmptyMessageDelayed(DOWN_TIME_WHAT, 1300);
                    } else {
                        // Resets both counters so the next run starts clean, then swaps the
                        // countdown for the arc and the time label.
                        time = 60;
                        start_time = 5;
                        tvStart.setVisibility(View.GONE);
                        tvCountDown.setVisibility(View.GONE);
                        startArcView.setVisibility(View.VISIBLE);
                        llStart.setVisibility(View.VISIBLE);
                        tvTime.setText(time + "s");
                        //开始检测
                        playCue(R.raw.kscl);//铃声在此位置
                        handler.sendEmptyMessageDelayed(DOWN_TIME_WHAT_60, 1000);
                        // With time at 60 this gives 0 percent, so the arc starts empty.
                        startArcView.setPercent((60 - time) * 100 / 60);
                    }
                }
                break;
                case DOWN_TIME_WHAT_60: {
                    // Each tick sets percent = (60 - time) * 100 / 60 with integer division: time
                    // 59 gives 1, time 45 gives 25 and time 0 would give 100.
                    if (time > 0) {
                        time--;
                        tvTime.setText(time + "s");
                        handler.sendEmptyMessageDelayed(DOWN_TIME_WHAT_60, 1000);
                        startArcView.setPercent((60 - time) * 100 / 60);
                    } else {
                        //铃声在此位置
                        MediaPlayer sjdPlayer = playCue(R.raw.sjd);
                        // This replaces the listener that playCue set, so it must remove and
                        // release the player itself before it chains the second cue.
                        sjdPlayer.setOnCompletionListener(mp -> {
                            cuePlayers.remove(mp);
                            mp.release();
                            playCue(R.raw.qjlcm);

                        });
                        startArcView.setPercent(0);
                    }
                }
                break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        // Keeps the screen awake while this activity is shown, so the display stays on through the
        // minute-long count.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        return R.layout.activity_measure_pulse;
    }

    Dialog dialogVideo;
    JzvdStd jzs;

    @Override
    public void initView() {
        // Builds dialogVideo and jzs here, because initData's delayed task uses both of them.
        initDialog();
        setStatusBarDarkIcon(true);
        mPresenter = new MeasurePulsePresenter();
        mPresenter.attachView(this);
        tvTitle.setText(getResources().getString(R.string.string_cmcl));
        setStatusBarDarkIcon(true);
    }

    /**
     * Builds a full-screen dialog on a black background that holds the guide video player.
     */
    private void initDialog() {
        dialogVideo = new Dialog(mContext, R.style.SquareEntranceDialogStyle);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_video, null);
        Window window = dialogVideo.getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(attributes);
            window.setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.text_black)));
            dialogVideo.setContentView(view);
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
            );
            window.setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT
            );
            // Copies the activity's system UI visibility flags so the dialog's bars match the
            // screen behind it.
            window.getDecorView().setSystemUiVisibility(
                    getWindow().getDecorView().getSystemUiVisibility()
            );
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        TextView tv = view.findViewById(R.id.tv);
        jzs = view.findViewById(R.id.jz);
        jzs.setUp("http://vod.example/measure/guide.mp4", "");
        // On dismiss, records through PreferenceUtil that the guide was shown, which stops
        // initData from showing it again. It then stops the guide, releases all players and sets
        // up the main player again with its thumbnail.
        dialogVideo.setOnDismissListener(dialog -> {
            PreferenceUtil.setShowByYD(MeasurePulseActivity.class.getName());
            int state = jzs.state;
            LogUtil.d("SADASDAS", "" + state);
            // When the guide player reports STATE_PLAYING, its start button is clicked before all videos
            // are released.
            if (state == Jzvd.STATE_PLAYING) {
                jzs.startButton.performClick();
            }
            Jzvd.releaseAllVideos();
            jz.setUp(video, "", 0);
            jz.thumbImageView.setImageResource(R.mipmap.cm_pic);
            jz.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        });
        tv.setOnClickListener(v -> {
            if (dialogVideo.isShowing()) {
                dialogVideo.dismiss();
            }
        });


    }

    @Override
    public void onBackPressed() {
        // When the video player handles the back press itself, the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // The start button toggles playback, so clicking it only while playing pauses the
            // video without starting it.
            if (jz.mediaInterface != null && jz.mediaInterface.isPlaying()) {
                jz.startButton.performClick();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes only a player that already has a media interface and is not playing; a player
        // never started is left alone.
        if (jz.mediaInterface != null && !jz.mediaInterface.isPlaying()) {
            jz.startButton.performClick();
        }
    }

    @Override
    public void initData() {
        jz.setUp(video, "", 0);
        jz.thumbImageView.setImageResource(R.mipmap.cm_pic);
        jz.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Waits 300 ms, then shows the guide only if it has not been marked as shown and is not
        // already open, and auto-plays it with a start click.
        new Handler().postDelayed(() -> {
            if (!PreferenceUtil.isShowByYD(MeasurePulseActivity.class.getName()) && !dialogVideo.isShowing()) {
                dialogVideo.show();
                jzs.startButton.performClick();
            }
        }, 300);
    }

    @Override
    public void onError(Throwable throwable) {
        // The only action on error is hiding the loading indicator.
        hintLoading();
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {
        // Builds a confirmation dialog for a pulse outside 40–120; its message puts the entered
        // text in front of a fixed string.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_measure_error, null);
        Dialog dialog = new Dialog(mContext, R.style.SquareEntranceDialogStyle);
        TextView tv_msg = view.findViewById(R.id.tv_msg);
        TextView tv_do = view.findViewById(R.id.tv_do);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = getResources().getDimensionPixelOffset(R.dimen.dp_320);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
        dialog.setContentView(view);

        tv_msg.setText(et.getText().toString().trim() + getResources().getString(R.string.string_hlfw));

        if (!dialog.isShowing()) {
            dialog.show();

        }
        // "Do" clears the input so the user enters the value again; "cancel" uploads the value as
        // it is.
        tv_do.setOnClickListener(v -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            et.setText("");
        });
        tv_cancel.setOnClickListener(v -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            mPresenter.uploadPulse();
        });
    }

    @OnClick({R.id.img_back, R.id.ll_measure, R.id.ll_start, R.id.tv_preservation, R.id.tv_start})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.ll_measure:
                ToolsUtil.toWeb(mContext, Constant.MORNING_PULSE, mContext.getResources().getString(R.string.string_cmsm));
                break;
            case R.id.tv_preservation:
                if (ToolsUtil.isLogin(mContext)) {
                    return;
                }
                // This call only tests whether the text parses; non-numeric text throws here and
                // ends the save with a toast. Blank text parses as 0.
                try {
                    getPulse();
                } catch (NumberFormatException e) {
                    showToast("请输入正确的晨脉");
                    return;
                }
                // Worked cases: 0 asks for input, 35 or 130 opens the confirmation dialog, and 72
                // goes on to upload.
                if (getPulse() == 0) {
                    showToast(getResources().getString(R.string.string_qsrn));
                } else {
                    if (getPulse() > 120 || getPulse() < 40) {
                        showError();
                    } else {
                        if (ToolsUtil.isLogin(mContext)) {
                            return;
                        }
                        mPresenter.uploadPulse();
                    }
                }
                break;
            case R.id.ll_start:
                // Resets both counters and removes pending messages of all three kinds, so an
                // earlier chain cannot tick alongside the new one. It then does what
                // START_DOWN_TIME_WHAT does.
                time = 60;
                start_time = 5;
                handler.removeMessages(START_DOWN_TIME_WHAT);
                handler.removeMessages(DOWN_TIME_WHAT);
                handler.removeMessages(DOWN_TIME_WHAT_60);
                //开启检测
                playCue(R.raw.n005);//铃声在此位置
                tvStart.setVisibility(View.GONE);
                startArcView.setVisibility(View.GONE);
                llStart.setVisibility(View.GONE);
                tvCountDown.setVisibility(View.VISIBLE);
                tvCountDown.setText(String.valueOf(start_time));
                handler.sendEmptyMessageDelayed(DOWN_TIME_WHAT, 1300);
                break;
            case R.id.tv_start:
                // Posts the start message right away without clearing messages already queued.
                handler.sendEmptyMessage(START_DOWN_TIME_WHAT);
                break;
        }
    }

    /**
     * Creates and starts a one-off sound and tracks it until its completion listener releases it.
     * It returns the player so a caller can put its own completion listener in place.
     */
    private MediaPlayer playCue(int resId) {
        MediaPlayer player = MediaPlayer.create(mContext, resId);
        player.setOnCompletionListener(mp -> {
            cuePlayers.remove(mp);
            mp.release();
        });
        cuePlayers.add(player);
        player.start();
        return player;
    }

    @Override
    protected void onDestroy() {
        // Removing the pending messages stops any countdown tick from touching views after
        // destruction.
        handler.removeMessages(START_DOWN_TIME_WHAT);
        handler.removeMessages(DOWN_TIME_WHAT);
        handler.removeMessages(DOWN_TIME_WHAT_60);
        for (MediaPlayer player : cuePlayers) {
            player.release();
        }
        cuePlayers.clear();
        super.onDestroy();
    }

    @Override
    public void onSuccess(Integer points) {
        // Nonzero points are shown after 积分+; zero shows 成功.
        if (points != 0) {
            showToast("积分+" + points);
        } else {
            showToast("成功");

        }
        // Posts the trimmed entered text as a MaiBean, opens the list screen and finishes this one
        // with a slide-in animation.
        EventBus.getDefault().post(new MaiBean(et.getText().toString().trim()));
        ToolsUtil.startActivityForClass(mContext, MeasureListActivity.class);
        finish();
        overridePendingTransition(R.anim.dialog_bottom_in, R.anim.no);
    }

    @Override
    public int getPulse() {
        // Text that ToolsUtil.isEmpty treats as empty becomes "0"; any other non-integer text
        // throws NumberFormatException to the caller.
        String trim = et.getText().toString().trim();
        if (ToolsUtil.isEmpty(trim)) {
            trim = "0";
        }
        return Integer.parseInt(trim);
    }
}
