/*
 * Bound service that counts steps and times one walking session. At creation it registers for the
 * first sensor source that works. Every source feeds addStep, which counts only while the counting
 * flag is on and then reports the total to the listener. Time is kept as stored milliseconds plus
 * a running segment measured with elapsedRealtime. The StepController from onBind switches timing
 * and counting together or separately, adds extra seconds, reads the time and clears either total.
 */
package com.ralvetec.cymjoe.klez.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.SystemClock;

import com.ralvetec.cymjoe.klez.step.lib.OnStepCounterListener;
import com.ralvetec.cymjoe.klez.step.lib.TodayStepDetector;

/**
 * 健走一次的计时计步服务（StartWalkActivity 绑定）：计时开始后才数步，
 * 步数来自计步传感器（TYPE_STEP_DETECTOR 每步一次，或 TYPE_STEP_COUNTER 的增量），都没有时用加速度 + TodayStepDetector。
 * 每走一步回调 OnStepListener.onStepChange(本次累计步数)。
 */
public class StepService extends Service implements SensorEventListener {

    private SensorManager sensorManager;
    private TodayStepDetector stepDetector;
    private Sensor registeredSensor;

    /**
     * 本次累计步数
     */
    private long currentStep;
    /**
     * 计步传感器上一次的累计值，-1 表示还没读过
     */
    private float lastCounterValue = -1;
    /**
     * 计步是否开启（计时开始后开启，pauseStartTime(false) 关闭）
     */
    private boolean counting;

    /**
     * 已累计的秒数（不含正在计的这一段）
     */
    private long accumulatedMillis;
    /**
     * 正在计时的这一段的起点（elapsedRealtime），0 表示没在计时
     */
    private long runningSince;

    private OnStepListener onStepListener;
    private final StepController controller = new StepController();

    @Override
    public void onCreate() {
        super.onCreate();
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        registerSensor();
    }

    private void registerSensor() {
        if (sensorManager == null) {
            return;
        }
        Sensor detector = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        Sensor counter = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        // registerListener can return false, so each source falls through to the next: step
        // detector, then step counter, then the accelerometer.
        if (detector != null && sensorManager.registerListener(this, detector, SensorManager.SENSOR_DELAY_FASTEST)) {
            registeredSensor = detector;
        } else if (counter != null && sensorManager.registerListener(this, counter, SensorManager.SENSOR_DELAY_FASTEST)) {
            registeredSensor = counter;
        } else {
            Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (accelerometer != null) {
                stepDetector = new TodayStepDetector(this, new OnStepCounterListener() {
                    @Override
                    public void onChangeStepCounter(int step) {
                        // The step value passed in is ignored; each callback counts as exactly one
                        // step.
                        addStep(1);
                    }

                    @Override
                    public void onStepCounterClean() {
                    }
                });
                sensorManager.registerListener(stepDetector, accelerometer, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int type = event.sensor.getType();
        if (type == Sensor.TYPE_STEP_DETECTOR) {
            addStep(1);
        } else if (type == Sensor.TYPE_STEP_COUNTER) {
            float value = event.values[0];
            // The first reading only sets the baseline; after that the rise is added, for example
            // readings of 5000 then 5003 add 3. A reading that does not rise adds nothing but
            // becomes the new baseline.
            if (lastCounterValue >= 0 && value > lastCounterValue) {
                addStep((long) (value - lastCounterValue));
            }
            // Updated even while counting is off, so steps taken during a pause are never added
            // later.
            lastCounterValue = value;
        }
    }

    private void addStep(long steps) {
        // Zero or negative deltas are dropped, and so are steps that arrive while counting is off.
        if (!counting || steps <= 0) {
            return;
        }
        currentStep += steps;
        if (onStepListener != null) {
            onStepListener.onStepChange(currentStep);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return controller;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Drops the listener so the service stops calling back into a page that has unbound.
        onStepListener = null;
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        if (sensorManager != null) {
            if (registeredSensor != null) {
                // Unregistering this listener removes it from whichever sensor it was registered
                // on.
                sensorManager.unregisterListener(this);
            }
            if (stepDetector != null) {
                sensorManager.unregisterListener(stepDetector);
            }
        }
        super.onDestroy();
    }

    private void startTimer() {
        // Does nothing if a segment is already running, so repeated starts keep the original start
        // time.
        if (runningSince == 0) {
            runningSince = SystemClock.elapsedRealtime();
        }
    }

    private void stopTimer() {
        if (runningSince != 0) {
            // Folds the running segment into the total; for example, a segment started at 10000
            // and stopped at 25500 adds 15500 ms.
            accumulatedMillis += SystemClock.elapsedRealtime() - runningSince;
            runningSince = 0;
        }
    }

    private long elapsedSeconds() {
        long millis = accumulatedMillis;
        if (runningSince != 0) {
            millis += SystemClock.elapsedRealtime() - runningSince;
        }
        // Integer division drops the remainder, so 62200 ms reads as 62 seconds.
        return millis / 1000;
    }

    /**
     * 页面通过它控制计时、计步
     */
    public class StepController extends Binder {

        public void setOnStepListener(OnStepListener listener) {
            onStepListener = listener;
        }

        /**
         * true 开始（继续）计时和计步，false 暂停两者
         */
        public void pauseStartTime(boolean start) {
            if (start) {
                startTimer();
                counting = true;
            } else {
                stopTimer();
                counting = false;
            }
        }

        /**
         * 只暂停计时（离开页面时），步数照数
         */
        public void pauseTime() {
            stopTimer();
        }

        /**
         * 把不在计时的 seconds 秒补进计时
         */
        public void setTime(long seconds) {
            if (seconds > 0) {
                // Adds to the stored total only, so zero or negative input changes nothing; for
                // example, 30 adds 30000 ms.
                accumulatedMillis += seconds * 1000;
            }
        }

        /**
         * 已计的秒数
         */
        public long time() {
            return elapsedSeconds();
        }

        /**
         * 计时归零并停止
         */
        public void clearTime() {
            // Does not touch counting, so steps can keep adding after the timer is cleared.
            runningSince = 0;
            accumulatedMillis = 0;
        }

        /**
         * 步数归零并停止计步
         */
        public void clearStep() {
            currentStep = 0;
            counting = false;
            // Resetting the baseline makes the next counter reading start a fresh delta instead of
            // adding the steps taken since clearing. Counting stays off until pauseStartTime(true)
            // is called.
            lastCounterValue = -1;
        }
    }

    public interface OnStepListener {
        /**
         * current_step 是本次累计步数
         */
        void onStepChange(long current_step);
    }
}
