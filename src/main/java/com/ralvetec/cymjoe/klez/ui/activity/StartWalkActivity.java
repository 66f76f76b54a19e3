/*
 * Runs one walking session screen: a spoken three-second countdown, then a once-per-second handler
 * loop that reads elapsed seconds from the bound StepService. Each tick refreshes the step, time,
 * calorie and distance figures, saves them into today's unfinished WalkData row and plays voice
 * prompts measured against a time or distance target. Location fixes from an AMap client append
 * coordinates to that same row. A metronome plays at the chosen beat while its switch is on and
 * sound is not muted. When today already has an unfinished row, the countdown is skipped and the
 * session resumes from the stored steps and seconds; a slide gesture ends the session, and the
 * service controller exists only after onServiceConnected, so timer calls made before then are
 * skipped by null checks.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.JiePaiCheckAdapter;
import com.ralvetec.cymjoe.klez.adapter.WalkMiddleAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.bean.JPBean;
import com.ralvetec.cymjoe.klez.bean.LocationBean;
import com.ralvetec.cymjoe.klez.bean.RefreshPlan;
import com.ralvetec.cymjoe.klez.contract.StartWalkContract;
import com.ralvetec.cymjoe.klez.presenter.StartWalkPresenter;
import com.ralvetec.cymjoe.klez.receiver.PhoneStatReceiver;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.JiePaiEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.WalkMiddleEntity;
import com.ralvetec.cymjoe.klez.service.StepService;
import com.ralvetec.cymjoe.klez.step.lib.OnStepCounterListener;
import com.ralvetec.cymjoe.klez.step.lib.TodayStepDetector;
import com.ralvetec.cymjoe.klez.step.step.bean.StepData;
import com.ralvetec.cymjoe.klez.step.step.bean.WalkData;
import com.ralvetec.cymjoe.klez.step.step.utils.DbUtils;
import com.ralvetec.cymjoe.klez.ui.fragment.sport.WalkFragment;
import com.ralvetec.cymjoe.klez.utils.FastBlur;
import com.ralvetec.cymjoe.klez.utils.GDMapUtils;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.MediaMusicJB;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.CustomDialog;
import com.linxk.lib.MySlidingView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own ServiceConnection to receive the StepService controller, and as a step listener
 * for both the service (onStepChange) and the detector (onChangeStepCounter); both step callbacks
 * write CURRENT_STEP, which the handler loop then shows and saves.
 */
public class StartWalkActivity extends BaseMvpActivity<StartWalkPresenter> implements ServiceConnection, StartWalkContract.View, OnStepCounterListener, StepService.OnStepListener {
    @BindView(R.id.imgBg)
    ImageView imgBg;
    @BindView(R.id.rl_stop_close)
    RelativeLayout rlStopClose;
    @BindView(R.id.slide)
    MySlidingView imgSlider;
    @BindView(R.id.tv_music)
    TextView tv_music;
    @BindView(R.id.rl_show)
    RelativeLayout rlShow;
    @BindView(R.id.tv_countDown)
    TextView tvCountDown;
    @BindView(R.id.tv_top_right)
    TextView tv_top_right;
    @BindView(R.id.img_top_right)
    ImageView imgTopRight;
    @BindView(R.id.rv_jpmb)
    RecyclerView rvJpmb;
    @BindView(R.id.rv_middle)
    RecyclerView rvMiddle;
    @BindView(R.id.ll_pause)
    LinearLayout llPause;
    @BindView(R.id.ll_is_pause)
    LinearLayout llIsPause;
    @BindView(R.id.ll_play)
    LinearLayout llPlay;
    @BindView(R.id.ll_stop)
    LinearLayout llStop;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.rl_countDown)
    RelativeLayout rlCountDown;
    @BindView(R.id.rl_walk)
    RelativeLayout rl_walk;
    @BindView(R.id.ll_close)
    LinearLayout llClose;
    /**
     * Both plan ids come from intent extras; the presenter reads them through planItemId() and
     * planId(), and the slide-to-end path forwards them to ShowMapLocationActivity.
     */
    long planItemId;
    long planId;
    /**
     * One-shot prompt flags: half200, halfMinute, halfWalk, doneWalk and halfTime each let their
     * prompt fire once per target, and the dismiss listener in showMbDialog clears all five so a
     * newly chosen target can trigger them again.
     */
    boolean half200;
    boolean halfMinute;
    JiePaiCheckAdapter jiePaiCheckAdapter;
    WalkMiddleAdapter walkMiddleAdapter;
    /**
     * Steps shown and saved for this session. onStepChange sets it to the service count plus the
     * restored current_step, while the sensor listener and onChangeStepCounter add one per event
     * while running.
     */
    private int CURRENT_STEP = 0;
    /**
     * Countdown value; three COUNTDOWNWHAT ticks take it 3 to 2 to 1 to 0, and reaching 0 starts
     * the session.
     */
    private int maxNum = 3;
    /**
     * Elapsed session seconds, recomputed on each running tick as controller.time() plus use_time;
     * the voice prompts and the 120-second end rule both read it.
     */
    private long allTime = 0;
    /**
     * Starts true so nothing counts before the countdown; the first countdown tick or a resumed
     * row clears it, and the pause and stop buttons set it again. The tick loop, location
     * recording and both step listeners check it.
     */
    private boolean isPause = true;
    /**
     * Gate for the overridden finish(); only the slide gesture sets it, and the dialog's continue
     * button clears it again.
     */
    private boolean isStop = false;
    List<JiePaiEntity> jiePaiEntities = new ArrayList<>();
    /**
     * Index into musicString for the two-minute rotation, kept in 0..4 by the wraps in the loop.
     */
    int musicPosition;
    List<Integer> music = new ArrayList<>();
    List<String> musicString = new ArrayList<>();
    List<WalkMiddleEntity> walkMiddleEntities = new ArrayList<>();
    boolean halfWalk;
    boolean doneWalk;
    /**
     * Beat text, parsed as a float and truncated wherever a beat number is needed; initView turns
     * null, empty or "30" into "100", and the beat dialog replaces it with the picked value.
     */
    String jp;
    /**
     * Metronome switch state, first taken from the INTENT_JP_START extra and mirrored into the
     * SP_PLAY preference whenever it changes.
     */
    boolean startJP;
    boolean halfTime;
    /**
     * The unfinished row as found right after initDb; the short-session dialog deletes it by id.
     */
    WalkData startupRow;
    /**
     * Last value computed by setMiddleData; sent with the step log and put into the JSON passed to
     * the map screen.
     */
    double calorie;

    /**
     * Needs both the metronome switch on and sound unmuted, otherwise it does nothing, which is
     * why callers wanting silence call pausePlay instead.
     */
    private void playMusic(int beat) {
        if (startJP&&!stopAllMusic){
            musicJB.setNum(beat);
            musicJB.playJB();
        }
    }

    private void setVoice(MediaPlayer mediaPlayer) {
        mediaPlayer.setVolume(1.0f, 1.0f);
    }

    /**
     * Two self-reposting loops share this handler: COUNTDOWNWHAT runs the countdown and
     * ALLTIMEWHAT the session tick. Each posts its next message one second ahead, so removing the
     * pending message on pause, stop or onDestroy ends that loop until something posts it again.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case COUNTDOWNWHAT:
                    // Trace from the first tick posted by initDb: maxNum becomes 2 (clip, repost),
                    // 1 (clip, repost), then 0 (start). Each of the two non-zero ticks also
                    // recreates the location client and clears isPause.
                    maxNum--;
                    switch (maxNum) {
                        case 2:
                            play("n002.mp3");
                            break;
                        case 1:
                            play("n001.mp3");
                            break;
                    }
                    tvCountDown.setText(String.valueOf(maxNum));
                    // At zero the service step and time counters are cleared before the timer
                    // starts, so the session counts from 0 seconds; the first session tick is
                    // queued one second out, and the metronome starts or stays stopped by the
                    // switch.
                    if (maxNum == 0) {
                        play("ksyd.mp3");
                        rlShow.setVisibility(View.VISIBLE);
                        handler.sendEmptyMessageDelayed(ALLTIMEWHAT, 1000);
                        clearTime();
                        startTime();
                        if(startJP) {
                            startPlayer();
                        }else {
                            pausePlay();
                        }
                        tvCountDown.setVisibility(View.GONE);
                    } else {
                        sendEmptyMessageDelayed(COUNTDOWNWHAT, 1000);
                        initLocation();
                        isPause = false;
                    }
                    break;
                // The prompts below test allTime as left by the previous tick, because it is
                // refreshed only at the end of this case. Entry 1 of jiePaiEntities holds the
                // target, with its value text in bottomLeft and its unit in bottomRight.
                case ALLTIMEWHAT:
                    if(!startJP){
                        pausePlay();
                    }
                    String bottomRight = jiePaiEntities.get(1).getBottomRight();
                    Double targetValue = Double.parseDouble(jiePaiEntities.get(1).getBottomLeft());
                    // Zero on whole two-minute marks, e.g. allTime 240 gives 0 and 250 gives 10.
                    int twoMinuteRemainder = (int) (allTime % 120);
                    LogUtil.d("MMKSKSSS",twoMinuteRemainder + "=----=" + allTime+"=----="+targetValue);
                if(!stopAllMusic) {
                    // A unit equal to string_minute picks the time chain; any other unit is
                    // handled as a distance target compared with tvLocation. Both chains are
                    // else-if, so at most one prompt plays per tick and earlier branches win: with
                    // a 30-minute target, second 1800 plays the target prompt, not the five-minute
                    // one, and second 600 plays the five-minute prompt instead of the rotation.
                    if (bottomRight.equals(getResources().getString(R.string.string_minute))) {
                        // Exact equality between a whole second and target×60/2, e.g. a 30-minute
                        // target fires only at allTime 900, so a tick that skips that second
                        // misses the halfway prompt.
                        if (allTime == ((targetValue*60)/2)) {
                            if(!halfTime) {
                                halfTime = !halfTime;
                                LogUtil.d("POQQQ111", "已经完成一半目标了 播放您真棒");
                                // Two players chained: the first releases itself on completion and
                                // starts the second, which releases itself when done. These fields
                                // are overwritten by the next chain and are separate from the
                                // mediaPlayers field used by play().
                                mediaPlayer = MediaPlayer.create(mContext, R.raw.wchalf);
                                mediaPlayer1 = MediaPlayer.create(mContext, R.raw.nzb);
                                mediaPlayer.setWakeMode(mContext, PowerManager.PARTIAL_WAKE_LOCK);
                                mediaPlayer1.setWakeMode(mContext, PowerManager.PARTIAL_WAKE_LOCK);
                                mediaPlayer.setOnCompletionListener((mp) -> {
                                    mediaPlayer.release();
                                    mediaPlayer1.start();
                                    setVoice(mediaPlayer1);
                                });
                                mediaPlayer1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mediaPlayer) {
                                        mediaPlayer1.release();
                                    }
                                });
                                mediaPlayer.start();
                                setVoice(mediaPlayer);
                            }

                        } else if ((allTime / 60f) + 1 == Double.parseDouble(targetValue+"")) {
                            if(!halfMinute) {
                                halfMinute = !halfMinute;
                                play("wcmbhyyfz.mp3");
                                LogUtil.d("POQQQ111", "离完成目标还有1分钟");
                            }
                        } else if ((allTime / 60f) == Double.parseDouble(targetValue+"")) {
                            mediaPlayer = MediaPlayer.create(mContext, R.raw.sjd);
                            mediaPlayer1 = MediaPlayer.create(mContext, R.raw.wcmb);
                            mediaPlayer2 = MediaPlayer.create(mContext, R.raw.nzb);
                            mediaPlayer.setWakeMode(mContext, PowerManager.PARTIAL_WAKE_LOCK);
                            mediaPlayer1.setWakeMode(mContext, PowerManager.PARTIAL_WAKE_LOCK);
                            mediaPlayer2.setWakeMode(mContext, PowerManager.PARTIAL_WAKE_LOCK);
                            mediaPlayer.start();
                            setVoice(mediaPlayer);
                            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mediaPlayer) {
                                    mediaPlayer.release();
                                    mediaPlayer1.start();
                                    setVoice(mediaPlayer1);
                                }
                            });
                            mediaPlayer1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mediaPlayer) {
                                    mediaPlayer1.release();
                                    mediaPlayer2.start();
                                    setVoice(mediaPlayer2);
                                }
                            });
                            mediaPlayer2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mediaPlayer) {
                                    mediaPlayer2.release();
                                }
                            });
                            LogUtil.d("POQQQ111", "完成目标 您真棒");
                        } else if (allTime % 300 == 0 && allTime >= 300) {
                            LogUtil.d("POQQQ111", "又运动了5分钟 您真棒");
                            mediaPlayer = MediaPlayer.create(mContext, R.raw.yyd5f);
                            mediaPlayer1 = MediaPlayer.create(mContext, R.raw.nzb);
                            mediaPlayer.setWakeMode(mContext, PowerManager.PARTIAL_WAKE_LOCK);
                            mediaPlayer1.setWakeMode(mContext, PowerManager.PARTIAL_WAKE_LOCK);
                            mediaPlayer.start();
                            setVoice(mediaPlayer);
                            mediaPlayer1.setOnCompletionListener((mediaPlayer1) -> mediaPlayer1.release());
                            mediaPlayer.setOnCompletionListener((mp) -> {
                                mp.release();
                                mediaPlayer1.start();
                                setVoice(mediaPlayer1);
                            });
                        } else if (twoMinuteRemainder == 0 && allTime >= 120) {
                            LogUtil.d("POQQQ111", "随机播放");
                            play(musicString.get(musicPosition));
                            musicPosition++;
                            if (musicPosition == 5) {
                                musicPosition = 0;
                            }
                        }
                    } else {
                        // The text parsed here is what setMiddleData writes from
                        // getDistanceByStep, so distance prompts follow the step count, not the
                        // location fixes.
                        double km = Double.parseDouble(tvLocation.getText().toString().trim());
                        // For a 3 km target, the halfway prompt plays once at 1.5 km and the
                        // 200 m prompt once at 2.8 km, both from this branch. On other ticks the
                        // chain goes on to the periodic prompts and, once, the target-reached one.
                        if (km >= (targetValue / 2) && (!halfWalk || ((km+0.2) >= targetValue && !half200))) {
                            if(!halfWalk) {
                                halfWalk = !halfWalk;
                                LogUtil.d("POQQQ222", "已经完成一半目标了 播放您真棒");
                                mediaPlayer1 = MediaPlayer.create(mContext, R.raw.nzb);
                                mediaPlayer = MediaPlayer.create(mContext, R.raw.wchalf);
                                mediaPlayer.setWakeMode(mContext, PowerManager.PARTIAL_WAKE_LOCK);
                                mediaPlayer1.setWakeMode(mContext, PowerManager.PARTIAL_WAKE_LOCK);
                                mediaPlayer.setOnCompletionListener((mp) -> {
                                    mediaPlayer.release();
                                    mediaPlayer1.start();
                                    setVoice(mediaPlayer1);
                                });
                                mediaPlayer1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mediaPlayer) {
                                        mediaPlayer1.release();
                                    }
                                });
                                mediaPlayer.start();
                                setVoice(mediaPlayer);
                            } else if ((km+0.2) >= targetValue&&!half200) {
                                half200 = !half200;
                                LogUtil.d("POQQQ222", "离完成目标还有200米");
                                play("c200m.mp3");
                            }

                        } else if ((km+0.2) >= targetValue && !half200) {
                            if(!half200) {
                                half200 = !half200;
                                LogUtil.d("POQQQ222", "离完成目标还有200米");
                                play("c200m.mp3");
                            }
                        } else if (allTime % 300 == 0 && allTime >= 300) {
                            LogUtil.d("POQQQ222", "又运动了5分钟 您真棒");
                            mediaPlayer = MediaPlayer.create(mContext, R.raw.yyd5f);
                            mediaPlayer1 = MediaPlayer.create(mContext, R.raw.nzb);
                            mediaPlayer.start();
                            setVoice(mediaPlayer);
                            mediaPlayer.setWakeMode(mContext, PowerManager.PARTIAL_WAKE_LOCK);
                            mediaPlayer1.setWakeMode(mContext, PowerManager.PARTIAL_WAKE_LOCK);
                            mediaPlayer1.setOnCompletionListener((mediaPlayer1) -> mediaPlayer1.release());
                            mediaPlayer.setOnCompletionListener((mp) -> {
                                mp.release();
                                mediaPlayer1.start();
                                setVoice(mediaPlayer1);
                            });
                        } else if (twoMinuteRemainder == 0 && allTime >= 120) {
                            LogUtil.d("POQQQ222", "随机播放");
                            play(musicString.get(musicPosition));
                            musicPosition++;
                            if (musicPosition >= 5) {
                                musicPosition = 0;
                            }
                        } else if (km >= targetValue && !doneWalk) {
                            doneWalk = !doneWalk;
                            mediaPlayer = MediaPlayer.create(mContext, R.raw.wcmb);
                            mediaPlayer1 = MediaPlayer.create(mContext, R.raw.nzb);
                            mediaPlayer.setWakeMode(mContext, PowerManager.PARTIAL_WAKE_LOCK);
                            mediaPlayer1.setWakeMode(mContext, PowerManager.PARTIAL_WAKE_LOCK);
                            mediaPlayer.start();
                            setVoice(mediaPlayer);
                            mediaPlayer1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mPlayer) {
                                    mediaPlayer1.release();
                                }
                            });
                            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mediaPlayer) {
                                    mediaPlayer.release();
                                    mediaPlayer1.start();
                                    setVoice(mediaPlayer1);
                                }
                            });
                        }
                    }
                }
                    // Only while running and bound: allTime becomes the service seconds plus
                    // use_time (e.g. 10 + 300 restored = 310), then the panel refreshes, the row
                    // is saved and the next tick is queued. If either check fails, no tick is
                    // queued and the loop stays stopped until ll_play or the resume path in initDb
                    // posts ALLTIMEWHAT again.
                    if (!isPause&& controller != null) {
                        allTime = controller.time()+use_time;
                        setMiddleData(CURRENT_STEP);
                        pauseSaveData();
                        sendEmptyMessageDelayed(ALLTIMEWHAT, 1000);
                    }
                    break;
            }
        }
    };
    private PhoneStatReceiver mBroadcastReceiver;
    /**
     * Action the phone-state receiver is registered for in registerIt.
     */
    public static final String B_PHONE_STATE = "android.intent.action.PHONE_STATE";
    private AMapLocationClient aMapLocationClient;
    Dialog dialog;
    MediaMusicJB musicJB;
    private long use_time;
    CustomDialog dialogs;
    private int current_step;
    private TodayStepDetector mStepDetector;
    private int streamMaxVolume;
    SensorManager sensorManager;
    private int streamVolume;
    StepService.StepController controller;
    MediaPlayer mediaPlayers;
    private static final int SAMPLING_PERIOD_US = 0;
    private final static int GPS_REQUEST_CODE = 1111;
    private static final int ALLTIMEWHAT = 2;
    private static final int COUNTDOWNWHAT = 1;
    /**
     * Passed to GDMapUtils.setTime_interval before each location client is built in initLocation.
     */
    private static final int TIME_INTERVAL = 3000;
    MediaPlayer mediaPlayer2;
    MediaPlayer mediaPlayer1;
    MediaPlayer mediaPlayer;
    boolean stopAllMusic = false;
    PowerManager.WakeLock wakeLock = null;

    /**
     * The lock is created only once but acquired on every call; releaseWakeLock drops the
     * reference, so the next acquire builds a fresh lock.
     */
    private void acquireWakeLock() {
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE); //获取电源管理器对象
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "PostLocationService"); //获取PowerManager.WakeLock对象，后面的参数|表示同时传入两个值，最后的是LogCat里用的Tag
        }
        if (null != wakeLock) {
            wakeLock.acquire();
        }
    }

    private void releaseWakeLock() {
        if (null != wakeLock) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    Sensor detectorSensor;

    @Override
    public int getLayoutId() {
        return R.layout.activity_start_walk;
    }

    /**
     * Resumes the service timer with pauseStartTime(true); stopTime passes false to pause it, and
     * both do nothing before onServiceConnected.
     */
    private void startTime() {
        if (controller != null) {
            controller.pauseStartTime(true);
        }
    }

    /**
     * Clears the service step counter and then its timer. The countdown calls this just before
     * startTime so a new session starts from zero, and the end dialog and onDestroy call it as
     * well.
     */
    private void clearTime() {
        clearStep();
        if (controller != null) {
            controller.clearTime();
        }
    }

    private void clearStep() {
        if (controller != null) {
            controller.clearStep();
        }

    }

    /**
     * onPause saved the wall-clock time when leaving while running. The seconds away are handed to
     * the service timer, e.g. 90 s away gives setTime(90), and a running session's timer goes on;
     * a session the user paused stays paused. Before the service connects, controller is null and
     * the exception is caught, so the key is kept and is applied on a later resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            long leftAt = PreferenceUtil.getLong("TIME_LONG", 0);
            if (leftAt > 0) {
                long secondsAway = (System.currentTimeMillis() - leftAt) / 1000;
                if (secondsAway > 0) {
                    controller.setTime(secondsAway);
                    PreferenceUtil.remove("TIME_LONG");
                }
            }
            if (!isPause) {
                controller.pauseStartTime(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a running session pauses the service timer and records the leave time that onResume
     * turns into seconds away; an exception, such as from a null controller, is printed and
     * skipped.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (!isPause) {
                controller.pauseTime();
                PreferenceUtil.putLong("TIME_LONG", System.currentTimeMillis());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void initView() {
        musicJB = new MediaMusicJB(mContext);
        planId = getIntent().getLongExtra("INTENT_ID", 0);
        planItemId = getIntent().getLongExtra("INTENT_ID2", 0);
        music.add(R.raw.jxjy);
        music.add(R.raw.zyjz);
        music.add(R.raw.zytzhx);
        music.add(R.raw.zytt);
        music.add(R.raw.rystbsqyd);
        musicString.add("jxjy.mp3");
        musicString.add("zyjz.mp3");
        musicString.add("zytzhx.mp3");
        musicString.add("zytt.mp3");
        musicString.add("rystbsqyd.mp3");
        dialogs = new CustomDialog(mContext);
        startJP = getIntent().getBooleanExtra("INTENT_JP_START", false);
        PreferenceUtil.put("SP_PLAY",startJP);
        jp = getIntent().getStringExtra("INTENT_JP");
        // Null, empty or "30" beat text becomes "100"; any other text is kept as given.
        if(!ToolsUtil.isEmpty(jp)){
            if (jp.equals("30")){
                jp="100";
            }
        }else {
            jp="100";
        }
        // Order matters: jp must be final before initJiePaiRy copies it into entry 0, and
        // initMiddleRy must build the three panel entries before initDb, whose setMiddleData
        // indexes them 0 to 2.
        initJiePaiRy();
        setStatusTranslation();
        mPresenter = new StartWalkPresenter();
        mPresenter.attachView(this);
        // Binding completes asynchronously, so controller is still null while initDb runs below;
        // the resume path there delays startTime by 300 ms and goes through the null check.
        initServiceStep();
        initMiddleRy();
        initDb();
        dialogs.getTvDo().setText("确定结束");
        dialogs.getTvCancel().setText("继续运动");
        dialogs.setTitle("运动不足2分钟不会生成行走记录，是否结束？");
        dialogs.getTvCancel().setOnClickListener((v) -> {
            isStop = false;
            imgSlider.scrollStart();
            dialogs.dismiss();
        });
        // Taken after initDb, so this is the row initDb created or resumed, found by getWalkData
        // as the last unfinished row of today, or null when none exists.
        startupRow = getWalkData();
        // Confirms ending a session shorter than 120 seconds. It deletes the startupRow by id,
        // then any other unfinished row of today takes the steps and seconds and is marked done.
        // With steps, the presenter logs them and onSportWorkLogSuccess closes the screen; with
        // zero steps finish() closes at once, which works because the slide listener already set
        // isStop.
        dialogs.getTvDo().setOnClickListener((v) -> {
            DbUtils.deleteWhere(WalkData.class, "id", new String[]{startupRow.getId()+""});
            WalkData walkData = getWalkData();
            if (walkData != null) {
                walkData.setStep(CURRENT_STEP + "");
                walkData.setUse_time(allTime);
                walkData.setSuccess(true);
                DbUtils.update(walkData);
            }
            clearTime();
            if (CURRENT_STEP>0) {
                // The second argument is steps × 0.55, truncated, e.g. 1000 steps gives 550;
                // seconds and the last computed calorie follow.
                mPresenter.sportWorkLogStep(CURRENT_STEP, (int) (CURRENT_STEP * 0.55f), (int) allTime, calorie,null);
            }else {
                finish();
            }
        });
        // Sets isStop first so the later finish() calls go through. At 120 seconds or more, the
        // row is marked done and sent to ShowMapLocationActivity as JSON together with both plan
        // ids; calorie is set on the object after DbUtils.update, so it travels in the JSON extra.
        imgSlider.setSlidingTipListener(() -> {
            isStop = true;
            if (allTime < 120) {
                if (!dialogs.isShowing()) {
                    dialogs.show();
                }

            } else {
                WalkData walkData = getWalkData();
                if (walkData != null) {
                    walkData.setStep(CURRENT_STEP + "");
                    walkData.setUse_time(allTime);
                    walkData.setSuccess(true);
                    DbUtils.update(walkData);
                    walkData.setCalorie(calorie);
                }
                Intent intent = new Intent(mContext, ShowMapLocationActivity.class);
                intent.putExtra("data", GsonUtils.toJsonString(walkData));
                intent.putExtra("INTENT_ID", planId);
                intent.putExtra("INTENT_ID2", planItemId);
                startActivity(intent);
                finish();

            }
        });
        registerIt();
    }

    /**
     * True only when this pid's process name equals the package name; a null name, as when no
     * running entry matches, gives false.
     */
    public boolean isAppProcess(Context context) {
        String processName = getProcessName(context);
        if (processName != null && processName.equalsIgnoreCase(context.getPackageName())) {
            return true;
        }
        return false;
    }

    /**
     * Scans the running processes for this pid and returns the first matching name, or null if
     * none matches; only the comparison is inside the try.
     */
    public String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String processName = null;
        ActivityManager manager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            try {
                if (processInfo.pid == pid) {
                    processName = processInfo.processName;
                    return processName;
                }
            } catch (Exception e) {
                // ignore
            }
        }
        return processName;
    }

    private void initServiceStep() {
        Intent intentStep = new Intent(mContext, StepService.class);
        startService(intentStep);
        // Gated by the same process test that onDestroy applies before unbindService, so binding
        // and unbinding stay paired; the controller arrives later in onServiceConnected.
        if (isAppProcess(mContext)) {
            bindService(intentStep, this, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Scans all of today's rows and keeps the last one not marked success, because the loop has no
     * break, or returns null when none exists; initDb instead takes the first. Every save path,
     * whether tick, location fix, stop or end, goes through this lookup.
     */
    private WalkData getWalkData() {
        List<WalkData> today = DbUtils.getQueryByWhere(WalkData.class, "today", new String[]{ToolsUtil.getTodayDate()});
        WalkData unfinished = null;
        for (WalkData d : today) {
            if (!d.isSuccess()) {
                unfinished = d;
            }
        }
        return unfinished;
    }

    /**
     * 动态注册广播监听接听电话状态
     */
    public void registerIt() {
        // Ringing stops the metronome, a return to idle restarts it only when the switch is on,
        // and off-hook changes nothing. The receiver is kept in a field so unregisterIt can remove
        // the same instance in onDestroy.
        Log.i("AAAA", "registerIt");
        mBroadcastReceiver = new PhoneStatReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(B_PHONE_STATE);
        intentFilter.setPriority(Integer.MAX_VALUE);
        mBroadcastReceiver.setOnPhoneCallListener((state) -> {
            LogUtil.d("KSDJALKD", state + "");
            switch (state) {
                case PhoneStatReceiver.STATE_RINGING:
                    pausePlay();
                    break;
                case PhoneStatReceiver.STATE_OFFHOOK:
                    break;
                case PhoneStatReceiver.STATE_IDLE:
                    if(startJP) {
                        startPlayer();
                    }
                    //播放语句
                    break;
            }
        });
        registerReceiver(mBroadcastReceiver, intentFilter);
    }

    public void unregisterIt() {
        Log.i("AAAA", "unregisterIt");
        unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Each call destroys the previous client and creates a new one, which the field keeps. While
     * running, each successful fix appends one lat/lng pair to the row's JSON list and writes the
     * row back.
     */
    private void initLocation() {
        if (aMapLocationClient != null) {
            aMapLocationClient.onDestroy();
        }
        GDMapUtils gdMapUtils = GDMapUtils.getInstance().setTime_interval(TIME_INTERVAL);
        aMapLocationClient = gdMapUtils.simpleLocation(mContext,(aMapLocation) -> {
            if (aMapLocation != null) {
                if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    // Fixes that arrive while paused, or before the first countdown tick clears
                    // isPause, are dropped; each kept fix also refreshes the GPS icon, label and
                    // banner.
                    if(!isPause) {
                        if (ToolsUtil.gpsIsOpen(mContext)) {
                            imgTopRight.setImageResource(R.mipmap.ic_dingweikaiqi);
                            tv_top_right.setText(getResources().getString(R.string.string_dw));
                            showGPSWeiKaiQi(false);
                        } else {
                            imgTopRight.setImageResource(R.mipmap.ic_dingweiweikaiqi);
                            tv_top_right.setText(getResources().getString(R.string.string_dw));
                            showGPSWeiKaiQi(true);
                        }
                        LogUtil.d("OOWQEQW", aMapLocation.getGpsAccuracyStatus() + "");
                        LocationBean locationBean = new LocationBean();
                        locationBean.setLat(aMapLocation.getLatitude());
                        locationBean.setLng(aMapLocation.getLongitude());
                        WalkData walkData = getWalkData();
                        if (walkData != null) {
                            String location_list = walkData.getLocation_list();
                            // Empty list text starts a new one-element list; otherwise the stored
                            // JSON is parsed, the point is appended and the whole list is written
                            // back, so the row grows by one point per fix.
                            if (ToolsUtil.isEmpty(location_list)) {
                                List<LocationBean> locationBeans = new ArrayList<>();
                                locationBeans.add(locationBean);
                                walkData.setLocation_list(GsonUtils.toJsonString(locationBeans));
                            } else {
                                ArrayList<LocationBean> locationBeans = GsonUtils.jsonToArrayList(location_list, LocationBean.class);
                                locationBeans.add(locationBean);
                                walkData.setLocation_list(GsonUtils.toJsonString(locationBeans));
                            }
                            DbUtils.update(walkData);
                        }
                    }
                } else {
                    Log.e("AmapError", "location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                    // Only a permission failure shows the GPS banner; other error codes are just
                    // logged.
                    if (aMapLocation.getErrorCode() == AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION) {
                        showGPSWeiKaiQi(true);
                        imgTopRight.setImageResource(R.mipmap.ic_dingweiweikaiqi);
                        tv_top_right.setText(getResources().getString(R.string.string_dw));
                    }
                }
            }
        });
    }

    /**
     * rl_walk is the banner whose click opens the location settings in onViewClicked.
     */
    private void showGPSWeiKaiQi(boolean show) {
        if (show) {
            rl_walk.setVisibility(View.VISIBLE);
        } else {
            rl_walk.setVisibility(View.GONE);
        }
    }

    private int scaleRatio = 5;
    private int blurRadius = 10;

    /**
     * Worked size: a 1080×1920 screenshot becomes 216×384 before blurring with radius 10, and the
     * result backs the slide-to-end overlay.
     */
    private void initSlideBg() {
        Bitmap mBitmap = ToolsUtil.activityShot(mContext, true);
        //先进行缩小，减少内存占用
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(mBitmap, mBitmap.getWidth() / scaleRatio,
                mBitmap.getHeight() / scaleRatio, false);
        //压缩之后马上进行模糊
        Bitmap blurBitmap = FastBlur.doBlur(scaledBitmap, blurRadius, true);
        imgBg.setImageBitmap(blurBitmap);
    }

    private void initDb() {
        // A failing query is taken to mean the database does not exist yet, so it is created and
        // its debug output is turned off.
        try {
            DbUtils.getQueryAll(WalkData.class);
        } catch (Exception e) {
            e.printStackTrace();
            DbUtils.createDb(mContext, "Db_Walk");
            DbUtils.getLiteOrm().setDebugged(false);
        }

        // Three cases follow. No rows today, or rows but none unfinished, both insert a fresh row
        // (beat 120, target 3.5, 0 steps), clear StepData and start the countdown; an unfinished
        // row is resumed without a countdown.
        List<WalkData> today = DbUtils.getQueryByWhere(WalkData.class, "today", new String[]{ToolsUtil.getTodayDate()});
        if (today.size() != 0) {
            WalkData unfinished = null;
            for (WalkData d : today) {
                if (!d.isSuccess()) {
                    unfinished = d;
                    break;
                }
            }
            if (unfinished == null) {
                initLocation();
                play("n003.mp3");
                handler.sendEmptyMessageDelayed(COUNTDOWNWHAT, 1000);
                WalkData walkData = new WalkData();
                walkData.setJp(120l);
                walkData.setStep("0");
                walkData.setMb(3.5);
                walkData.setStart_time(System.currentTimeMillis());
                walkData.setSuccess(false);
                walkData.setToday(ToolsUtil.getTodayDate());
                DbUtils.insert(walkData);
                DbUtils.deleteAll(StepData.class);
            } else {
                // current_step becomes the base that onStepChange adds to, and use_time the offset
                // each tick adds to the service seconds. The timer starts after 300 ms and the
                // metronome after 1 s through one-off handlers, and ALLTIMEWHAT is posted directly
                // because no countdown runs.
                current_step = Integer.parseInt(unfinished.getStep());
                use_time = unfinished.getUse_time();
                allTime = allTime + use_time;
                rlShow.setVisibility(View.VISIBLE);
                rlCountDown.setVisibility(View.GONE);
                isPause = false;
                initLocation();
                LogUtil.d("asdasdas", "" + startJP);
                if (startJP) {
                    new Handler().postDelayed(() -> {
                        startPlayer();
                    }, 1000);
                }
                handler.sendEmptyMessageDelayed(ALLTIMEWHAT, 1000);
                new Handler().postDelayed(() -> {
                    startTime();
                }, 300);
            }
        } else {
            WalkData walkData = new WalkData();
            walkData.setJp(120l);
            walkData.setMb(3.5);

            walkData.setStep("0");
            walkData.setStart_time(System.currentTimeMillis());
            walkData.setSuccess(false);
            walkData.setToday(ToolsUtil.getTodayDate());
            DbUtils.insert(walkData);
            DbUtils.deleteAll(StepData.class);
            initLocation();
            play("n003.mp3");
            handler.sendEmptyMessageDelayed(COUNTDOWNWHAT, 1000);
        }
        // Fills the panel at once with the current step count (0 in every case) instead of the "-"
        // placeholders.
        setMiddleData(CURRENT_STEP);
    }

    /**
     * Ignored until isStop is true, so the end dialog and onSportWorkLogSuccess close the screen
     * only after the slide gesture has set it.
     */
    @Override
    public void finish() {
        if (isStop) {
            super.finish();
        }
    }

    /**
     * Calorie comes from steps and seconds, and time is passed to generateTime in milliseconds
     * (allTime × 1000). The tvLocation text written here is what the distance branch of the tick
     * parses as km, and entries 0, 1 and 2 are steps, time and calorie in the order initMiddleRy
     * adds them.
     */
    private void setMiddleData(int CURRENT_STEP) {
        calorie = ToolsUtil.getCalorieBySteps(CURRENT_STEP, allTime);
        walkMiddleEntities.get(2).setNum(calorie + "");
        walkMiddleEntities.get(1).setNum(ToolsUtil.generateTime(allTime * 1000));
        walkMiddleEntities.get(0).setNum(String.valueOf(CURRENT_STEP));
        tvLocation.setText(ToolsUtil.getDistanceByStep(CURRENT_STEP));
        walkMiddleAdapter.notifyDataSetChanged();
    }

    /**
     * Three entries show "-" until the first setMiddleData call and are laid out in a three-column
     * grid.
     */
    private void initMiddleRy() {
        WalkMiddleEntity stepEntry = new WalkMiddleEntity();
        stepEntry.setIcon(R.mipmap.ic_shoe);
        stepEntry.setNum("-");
        stepEntry.setTitle(getResources().getString(R.string.string_bu));
        WalkMiddleEntity timeEntry = new WalkMiddleEntity();
        timeEntry.setIcon(R.mipmap.ic_time);
        timeEntry.setNum("-");
        timeEntry.setTitle(getResources().getString(R.string.string_yongshi));
        WalkMiddleEntity calorieEntry = new WalkMiddleEntity();
        calorieEntry.setIcon(R.mipmap.ic_kaluli);
        calorieEntry.setNum("-");
        calorieEntry.setTitle(getResources().getString(R.string.string_qk));
        walkMiddleEntities.add(stepEntry);
        walkMiddleEntities.add(timeEntry);
        walkMiddleEntities.add(calorieEntry);
        walkMiddleAdapter = new WalkMiddleAdapter(mContext, walkMiddleEntities);
        rvMiddle.setLayoutManager(new GridLayoutManager(mContext, 3));
        rvMiddle.setAdapter(walkMiddleAdapter);
    }


    /**
     * 添加计步监听
     */
    private void addBasePedoListener() {
        // Returns early if a detector already exists or there is no accelerometer, so repeated
        // calls register at most one detector; baseN keeps the detector's count at the moment of
        // registration.
        if (mStepDetector != null) {
            return;
        }
        //获取传感器类型
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor == null) {
            //没有这类传感器
            return;
        }
        //添加计步监听
        mStepDetector = new TodayStepDetector(this, this);
        baseN = mStepDetector.getCurrentStep();
        //由于这里是实时更新数据，因此delay直接填0
        //这是启动传感器
        sensorManager.registerListener(mStepDetector, sensor, SensorManager.SENSOR_DELAY_FASTEST);
    }

    int baseN;

    /**
     * Entry 0 holds the beat text and the switch state as its check; entry 1 holds the target
     * value and unit from INTENT_MB and INTENT_MB_RIGHT and is always checked. The tick loop,
     * onStop and both dialogs read these entries by index, and a tap opens the matching dialog.
     */
    private void initJiePaiRy() {
        String mb = getIntent().getStringExtra("INTENT_MB");
        String mbRight = getIntent().getStringExtra("INTENT_MB_RIGHT");
        JiePaiEntity beatEntry = new JiePaiEntity();
        beatEntry.setBottomLeft(jp);
        beatEntry.setTitle(getResources().getString(R.string.string_jpq));
        beatEntry.setBottomRight(getResources().getString(R.string.string_cmf));
        beatEntry.setIcon_on(R.mipmap.ic_jiepai);
        beatEntry.setIcon_off(R.mipmap.ic_jiepaiqi_huise);
        beatEntry.setCheck(startJP);
        jiePaiEntities.add(beatEntry);
        JiePaiEntity targetEntry = new JiePaiEntity();
        targetEntry.setBottomLeft(mb);
        targetEntry.setTitle(getResources().getString(R.string.string_mb));
        targetEntry.setCheck(true);
        targetEntry.setBottomRight(mbRight);
        targetEntry.setIcon_on(R.mipmap.ic_mubiao);
        targetEntry.setIcon_off(R.mipmap.ic_mubiao_gray);
        jiePaiEntities.add(targetEntry);
        jiePaiCheckAdapter = new JiePaiCheckAdapter(mContext, jiePaiEntities);
        rvJpmb.setLayoutManager(new GridLayoutManager(mContext, 2));
        rvJpmb.setAdapter(jiePaiCheckAdapter);
        jiePaiCheckAdapter.setOnItemClickListener(new RVBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View v, int position) {
                switch (position) {
                    case 0:
                        //节拍器
                        showJpDialog();
                        break;
                    case 1:
                        //目标
                        showMbDialog();
                        break;
                }
            }
        });
    }


    /**
     * Float parse then truncation, e.g. "100" gives 100 and "112.5" gives 112; non-numeric text
     * throws NumberFormatException.
     */
    private void startPlayer() {
        int beat = (int)Float.parseFloat(jp);
        LogUtil.d("KDJASLJD",beat+"");
        playMusic(beat);
    }


    @Override
    public void initData() {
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

    /**
     * One shared player serves all single clips: an existing one is stopped and reset, so a new
     * prompt cuts off the clip still playing. Playback begins in onPrepared after the asynchronous
     * prepare, calls while muted do nothing, and any error such as a missing asset is printed and
     * swallowed.
     */
    private void play(String path) {
        try {
            if(!stopAllMusic) {
                if (mediaPlayers == null) {
                    initMediaPlayer();
                } else {
                    mediaPlayers.stop();
                    mediaPlayers.reset();
                }
                AssetFileDescriptor fd = this.getAssets().openFd(path);
                mediaPlayers.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                //准备文件以进行播放；异步模式
                mediaPlayers.prepareAsync();

                mediaPlayers.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        setVoice(mp);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initMediaPlayer() {
        if (mediaPlayers == null) {

            mediaPlayers = new MediaPlayer();
        }
        mediaPlayers.setLooping(false);
        //当设备处于休眠状态时启用wakelock，这种方法保证CPU将继续当设备是活跃的，让音乐继续播放
        mediaPlayers.setWakeMode(this, PowerManager.PARTIAL_WAKE_LOCK);
    }

    /**
     * Each time the screen stops, the target unit and value, the beat text and the switch state
     * are written to preferences under the keys the dialogs also update.
     */
    @Override
    protected void onStop() {
        JiePaiEntity jiePaiEntity = jiePaiEntities.get(1);
        PreferenceUtil.put("SP_MBDW",jiePaiEntity.getBottomRight());
        PreferenceUtil.put("SP_MBCODE",jiePaiEntity.getBottomLeft());
        PreferenceUtil.put("SP_JP",jiePaiEntities.get(0).getBottomLeft());
        PreferenceUtil.put("SP_PLAY",startJP);
        super.onStop();
    }

    /**
     * Releases the receiver, service counters and binding, player, location client and metronome,
     * and stops both handler loops.
     */
    @Override
    protected void onDestroy() {
        unregisterIt();
        clearTime();
        if (isAppProcess(mContext)) {
            unbindService(this);
        }
        if (mediaPlayers != null) {
            mediaPlayers.stop();
            mediaPlayers.release();
            mediaPlayers = null;
        }
        if (sensorManager != null) {
            if (detectorSensor != null) {
                sensorManager.unregisterListener(listener, detectorSensor);
            }
        }
        if (dialogs != null && dialogs.isShowing()) {
            dialogs.dismiss();
        }
        handler.removeMessages(COUNTDOWNWHAT);
        handler.removeMessages(ALLTIMEWHAT);
        if (aMapLocationClient != null) {
            aMapLocationClient.onDestroy();
        }
        musicJB.destory();
        EventBus.getDefault().post(new JPBean());
        super.onDestroy();
    }

    private void pausePlay() {
        musicJB.stop();
    }

    /**
     * Two ids share the GPS action. Pause and play disable both buttons for 200 ms, so a quick
     * second tap cannot run pause and play back to back.
     */
    @OnClick({R.id.ll_close, R.id.tv_music, R.id.ll_pause, R.id.ll_play, R.id.ll_stop, R.id.rl_walk,R.id.ll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll:
            case R.id.rl_walk:
                // Settings open only while GPS is off; onActivityResult updates the icon and
                // banner when the user returns.
                if (!ToolsUtil.gpsIsOpen(mContext)) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, GPS_REQUEST_CODE);
                }
                break;
            case R.id.ll_close:
                hintSlideClose();
                break;
            case R.id.ll_pause:
                llPause.setClickable(false);
                llPlay.setClickable(false);
                // Pausing sets isPause, pauses the service timer and drops the pending tick, so
                // allTime freezes at its last value and step events stop counting.
                isPause = true;
                stopTime();
                llIsPause.setVisibility(View.VISIBLE);
                llPause.setVisibility(View.GONE);
                handler.removeMessages(ALLTIMEWHAT);
                pausePlay();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        llPause.setClickable(true);
                        llPlay.setClickable(true);
                    }
                }, 200);
                break;
            case R.id.ll_play:
                llPlay.setClickable(false);
                llPause.setClickable(false);
                if (startJP) {
                    startPlayer();
                }
                // Play clears isPause, resumes the service timer and posts a fresh tick one second
                // out, restarting the loop that pause ended.
                isPause = false;
                startTime();
                llPause.setVisibility(View.VISIBLE);
                llIsPause.setVisibility(View.GONE);
                handler.sendEmptyMessageDelayed(ALLTIMEWHAT, 1000);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        llPause.setClickable(true);
                        llPlay.setClickable(true);
                    }
                }, 200);
                break;
            case R.id.ll_stop:
                // Unlike pause, stop also saves the row at once and shows the slide overlay; the
                // session stays paused until the slide ends it, and ll_close only hides the
                // overlay without restarting the loop.
                pausePlay();
                isPause = true;
                stopTime();
                handler.removeMessages(ALLTIMEWHAT);
                pauseSaveData();
                showSlideClose();
                break;
            case R.id.tv_music:
                // Works only while running. Muting stops the metronome and makes play() and every
                // tick prompt skip; unmuting calls playMusic, which still plays only when the
                // switch is on.
                if (!isPause) {
                    stopAllMusic = !stopAllMusic;
                    if (stopAllMusic) {
                        pausePlay();
                        tv_music.setText("开启声音");
                        tv_music.setTextColor(getResources().getColor(R.color.main_color));
                        tv_music.setBackground(getResources().getDrawable(R.drawable.rec_22_green_stroke));
                    } else {
                        playMusic((int)Float.parseFloat(jp));
                        tv_music.setText("静音");
                        tv_music.setTextColor(getResources().getColor(R.color.color_gz_red));
                        tv_music.setBackground(getResources().getDrawable(R.drawable.rec_22_red_stroke));
                    }
                }
                break;
        }
    }

    private void stopTime() {
        if (controller != null) {
            controller.pauseStartTime(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case GPS_REQUEST_CODE:
                if (ToolsUtil.gpsIsOpen(mContext)) {
                    imgTopRight.setImageResource(R.mipmap.ic_dingweikaiqi);
                    tv_top_right.setText(getResources().getString(R.string.string_dw));
                    showGPSWeiKaiQi(false);
                } else {
                    imgTopRight.setImageResource(R.mipmap.ic_dingweiweikaiqi);
                    tv_top_right.setText(getResources().getString(R.string.string_dw));
                    showGPSWeiKaiQi(true);
                }
                break;
        }
    }

    private void hintSlideClose() {
        rlStopClose.setVisibility(View.GONE);
    }

    private void showSlideClose() {
        initSlideBg();
        // swallow clicks on the overlay
        rlStopClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        rlStopClose.setVisibility(View.VISIBLE);
    }

    /**
     * Writes the seconds and steps into the last unfinished row. It runs on every tick and on
     * stop, so initDb can resume from these values on a later launch the same day.
     */
    private void pauseSaveData() {
        WalkData walkData = getWalkData();
        if (walkData != null) {
            walkData.setUse_time(allTime);
            walkData.setStep(CURRENT_STEP + "");
            DbUtils.update(walkData);
        }
    }

    private void showMbDialog() {
        dialog = new Dialog(mContext, R.style.SquareEntranceDialogStyle);
        Window window = dialog.getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);

            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = getResources().getDimensionPixelOffset(R.dimen.dp_320);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setGravity(Gravity.CENTER);
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_mb, null);
        dialog.setContentView(view);
        if (!dialog.isShowing()) {
            dialog.show();
        }

        TextView tv_do = (TextView) view.findViewById(R.id.tv_do);
        TextView tv_dialog = (TextView) view.findViewById(R.id.tv_dialog);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_right = (TextView) view.findViewById(R.id.tv_right);
        RadioGroup rg = (RadioGroup) view.findViewById(R.id.rg);
        RadioButton rb_time = (RadioButton) view.findViewById(R.id.rb_time);
        NumberPickerView number_time = (NumberPickerView) view.findViewById(R.id.number_time);
        RadioButton rb_location = (RadioButton) view.findViewById(R.id.rb_location);
        String target = jiePaiEntities.get(1).getBottomLeft();
        String[] timeArray = getResources().getStringArray(R.array.time_display);
        String[] locationArray = getResources().getStringArray(R.array.location_display);
        // A current value found in the time array preselects time mode; otherwise distance mode is
        // checked, and the picker is set only if the value is in the distance array.
        int index = WalkFragment.getIndex(timeArray, target);
        if (index >= 0) {
            rb_time.setChecked(true);
            number_time.setDisplayedValuesAndPickedIndex(timeArray, index, false);
        } else {
            rb_location.setChecked(true);
            int index1 = WalkFragment.getIndex(locationArray, target);
            if(index1!=-1) {
                number_time.setDisplayedValuesAndPickedIndex(locationArray, index1, false);
            }
        }
        // Any dismissal clears all five one-shot flags, so prompts already played can fire again
        // against the new target.
        dialog.setOnDismissListener((dialog) -> {
            halfWalk = false;
            doneWalk = false;
            half200 = false;
            halfTime = false;
            halfMinute = false;
        });
        // Confirming writes the picked value and the unit of the checked radio button into entry 1
        // and the SP_MBDW and SP_MBCODE preferences; the tick loop reads entry 1 from the next
        // second on.
        tv_do.setOnClickListener((v) -> {
            String contentByCurrValue = number_time.getContentByCurrValue();
            if (dialog.isShowing()) {
                dialog.dismiss();
                //目标时间或距离
                JiePaiEntity jiePaiEntity = jiePaiEntities.get(1);
                jiePaiEntity.setBottomLeft(contentByCurrValue);
                if (rb_time.isChecked()) {
                    jiePaiEntity.setBottomRight(getResources().getString(R.string.string_minute));
                } else {
                    jiePaiEntity.setBottomRight(getResources().getString(R.string.string_gl));
                }
                PreferenceUtil.put("SP_MBDW",jiePaiEntity.getBottomRight());
                PreferenceUtil.put("SP_MBCODE",contentByCurrValue);
                jiePaiCheckAdapter.notifyDataSetChanged();
            }
        });
        if (rb_time.isChecked()) {
            tv_right.setText(getResources().getString(R.string.string_minute));
            tv_title.setText(getResources().getString(R.string.string_xzsc));
            tv_dialog.setText(getResources().getString(R.string.string_shicahng) + "为目标");
        } else {
            tv_right.setText(getResources().getString(R.string.string_gl));
            tv_title.setText(getResources().getString(R.string.string_xzjl));
            tv_dialog.setText(getResources().getString(R.string.string_jl) + "为目标");
        }
        // Switching mode swaps the picker between the time and distance arrays and relabels the
        // dialog to match.
        rg.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_location:
                    tv_right.setText(getResources().getString(R.string.string_gl));
                    tv_title.setText(getResources().getString(R.string.string_xzjl));
                    tv_dialog.setText(getResources().getString(R.string.string_jl) + "为目标");
                    number_time.setDisplayedValues(getResources().getStringArray(R.array.location_display), true);
                    break;
                case R.id.rb_time:
                    tv_right.setText(getResources().getString(R.string.string_minute));
                    tv_title.setText(getResources().getString(R.string.string_xzsc));
                    tv_dialog.setText(getResources().getString(R.string.string_shicahng) + "为目标");
                    number_time.setDisplayedValues(getResources().getStringArray(R.array.time_display), true);
                    break;
            }
        });
    }

    private void showJpDialog() {
        dialog = new Dialog(mContext, R.style.SquareEntranceDialogStyle);
        Window window = dialog.getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);

            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = getResources().getDimensionPixelOffset(R.dimen.dp_320);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setGravity(Gravity.CENTER);
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_jp, null);
        TextView tv_level = (TextView) view.findViewById(R.id.tv_level);
        TextView tv_do = (TextView) view.findViewById(R.id.tv_do);
        dialog.setContentView(view);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        Switch switchs = (Switch) view.findViewById(R.id.switchs);
        switchs.setChecked(startJP);
        // The switch acts at once: on starts the metronome at the current jp, off pauses it, and
        // both store the state in SP_PLAY.
        switchs.setOnCheckedChangeListener((buttonView, isChecked) -> {
            startJP = isChecked;
            PreferenceUtil.put("SP_PLAY",startJP);
            if (startJP) {
                startPlayer();
            } else {
                musicJB.pause();
            }
        });
        NumberPickerView number_time = (NumberPickerView) view.findViewById(R.id.number_time);
        String beat = jiePaiEntities.get(0).getBottomLeft();
        int beatValue = Integer.parseInt(beat);
        // Level bands: 100–120, 121–149, 150–180 and above 180, e.g. 135 shows string_zj; values
        // under 100 leave the label unchanged.
        if (beatValue >= 100 && beatValue <= 120) {
            tv_level.setText(getResources().getString(R.string.string_cj));
        } else if (beatValue > 120 && beatValue < 150) {
            tv_level.setText(getResources().getString(R.string.string_zj));
        } else if (beatValue >= 150 && beatValue <= 180) {
            tv_level.setText(getResources().getString(R.string.string_gj));
        } else if (beatValue > 180) {
            tv_level.setText(getResources().getString(R.string.string_tgj));
        }
        String[] stringArray = getResources().getStringArray(R.array.jp_display);
        int index = WalkFragment.getIndex(stringArray, beat);
        // jp is set to the array value matching the current beat, so dismissing without a change
        // keeps the same beat.
        if (index >= 0) {
            number_time.setDisplayedValuesAndPickedIndex(stringArray, index, false);
            jp = stringArray[index];
        }

        // Confirm updates jp, entry 0 and the SP_JP preference; while running, it restarts or
        // stops the metronome according to the switch.
        tv_do.setOnClickListener((v) -> {
            //确定
            String contentByCurrValue = number_time.getContentByCurrValue();
            if (dialog.isShowing()) {
                dialog.dismiss();
                jp = contentByCurrValue;
                if (!isPause) {
                    if (startJP) {
                        playMusic((int)Float.parseFloat(jp));
                    } else {
                        pausePlay();
                    }
                }

                JiePaiEntity jiePaiEntity = jiePaiEntities.get(0);
                jiePaiEntity.setBottomLeft(contentByCurrValue);
                jiePaiCheckAdapter.notifyDataSetChanged();
                PreferenceUtil.put("SP_JP",contentByCurrValue);
            }
        });
        // Any dismissal, confirmed or not, copies the picked value into jp and applies it while
        // running, but entry 0 and SP_JP change only through confirm.
        dialog.setOnDismissListener((dialog) -> {
            String contentByCurrValue = number_time.getContentByCurrValue();
            jp = contentByCurrValue;
            if (!isPause) {
                if (startJP) {
                    playMusic((int)Float.parseFloat(jp));
                } else {
                    pausePlay();
                }
            }
        });
        // Relabels the level band live as the picker moves, using the same thresholds as the
        // initial label.
        number_time.setOnValueChangedListener((picker, oldVal, newVal) -> {
            String contentByCurrValue = picker.getContentByCurrValue();
            int pickedBeat = Integer.parseInt(contentByCurrValue);
            if (pickedBeat >= 100 && pickedBeat <= 120) {
                tv_level.setText(getResources().getString(R.string.string_cj));
            } else if (pickedBeat > 120 && pickedBeat < 150) {
                tv_level.setText(getResources().getString(R.string.string_zj));
            } else if (pickedBeat >= 150 && pickedBeat <= 180) {
                tv_level.setText(getResources().getString(R.string.string_gj));
            } else if (pickedBeat > 180) {
                tv_level.setText(getResources().getString(R.string.string_tgj));
            }
        });
    }

    /**
     * Called after sportWorkLogStep succeeds: it posts RefreshPlan, shows a toast only for
     * positive points, and closes the screen, which finish() allows because the slide already set
     * isStop.
     */
    @Override
    public void onSportWorkLogSuccess(Integer points) {
        LogUtil.d("KDSADA","jdklsad");
        EventBus.getDefault().post(new RefreshPlan());
        if(points>0) {
            showToast("积分+" + points);
        }
        finish();
    }

    @Override
    public long planItemId() {
        return planItemId;
    }

    @Override
    public long planId() {
        return planId;
    }
    /**
     * Makes onChangeStepCounter treat its first callback as a reset to 0 rather than as a step.
     */
    boolean isFrist = true;
    @Override
    public void onChangeStepCounter(int step) {
        LogUtil.d("SAKDSAD",step+"");
        if(isFrist){
            CURRENT_STEP = 0;
            isFrist = !isFrist;
        }else {
            if (!isPause) {
                CURRENT_STEP++;
                setMiddleData(CURRENT_STEP);
            }
        }
    }

    @Override
    public void onStepCounterClean() {

    }

    /**
     * A failed cast is printed and leaves controller null, which the null checks then treat as not
     * bound; the listener set here drives onStepChange.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            controller = (StepService.StepController) service;
            controller.setOnStepListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onServiceDisconnected(ComponentName name) {
        // With controller null, the next tick does not repost itself, so the session loop stops
        // until play or a resume posts it again.
        controller = null;

    }

    @Override
    public void onStepChange(long current_step) {
        // Service steps plus the base restored in initDb, e.g. 40 new steps on a row resumed at
        // 200 gives 240.
        this.CURRENT_STEP= (int) current_step + this.current_step;
    }


    /**
     * Each sensor event counts one step while running and refreshes the panel; onDestroy
     * unregisters it only when detectorSensor is set.
     */
    SensorEventListener listener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (!isPause) {
                CURRENT_STEP++;
                setMiddleData(CURRENT_STEP);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

}
