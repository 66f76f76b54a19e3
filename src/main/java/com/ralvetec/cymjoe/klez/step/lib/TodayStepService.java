/*
 * A sticky background service that keeps today's step count in currentStep and hands it to bound
 * clients through the binder. onCreate restores today's saved count. startStepSensor then prefers
 * the hardware step counter and falls back to a TodayStepDetector fed by the accelerometer when
 * the counter is missing or fails to register. In counter mode, onSensorChanged turns the
 * boot-relative reading into today's count using a stored base; in detector mode, the detector's
 * callbacks update currentStep. Binder reads and sensor callbacks synchronize on the service
 * instance.
 */
package com.ralvetec.cymjoe.klez.step.lib;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;

import com.ralvetec.cymjoe.klez.ISportStepInterface;

/**
 * 常驻的全天计步服务，绑定后返回 ISportStepInterface，getCurrentTimeSportStep 是今天的步数。
 * 有计步传感器（TYPE_STEP_COUNTER，开机以来的累计步数）时用它：记下今天的起点，
 * 今天步数 = 传感器读数 - 起点，重启后读数变小时接着之前的步数算；没有时用加速度传感器 + TodayStepDetector。
 */
public class TodayStepService extends Service implements SensorEventListener, OnStepCounterListener {

    private static final String SP_NAME = "today_step_service";
    private static final String KEY_DATE = "date";
    private static final String KEY_BASE = "base";
    private static final String KEY_LAST_SENSOR = "last_sensor";
    private static final String KEY_STEP = "step";

    private SensorManager sensorManager;
    private SharedPreferences sp;
    private TodayStepDetector stepDetector;
    /**
     * True only when the step counter listener registered.
     */
    private boolean useCounter;
    private int currentStep;

    /**
     * Binder calls arrive on binder threads, which is why getTodayStep is synchronized.
     */
    private final ISportStepInterface.Stub binder = new ISportStepInterface.Stub() {
        @Override
        public int getCurrentTimeSportStep() {
            return getTodayStep();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        sp = getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        String today = TodayStepDetector.todayDate();
        // A saved count from an earlier day is ignored, so a restart after midnight begins at 0.
        currentStep = today.equals(sp.getString(KEY_DATE, "")) ? sp.getInt(KEY_STEP, 0) : 0;
        startStepSensor();
    }

    private void startStepSensor() {
        if (sensorManager == null) {
            return;
        }
        Sensor counter = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (counter != null) {
            // registerListener returns false when registration fails, and that also sends control
            // to the accelerometer path below.
            useCounter = sensorManager.registerListener(this, counter, SensorManager.SENSOR_DELAY_NORMAL);
        }
        if (!useCounter) {
            Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (accelerometer != null) {
                stepDetector = new TodayStepDetector(this, this);
                // Takes the detector's persisted count, which already resets itself on a new day.
                currentStep = stepDetector.getCurrentStep();
                sensorManager.registerListener(stepDetector, accelerometer, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the service after it has been killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * 今天的步数；跨天时归零
     */
    private synchronized int getTodayStep() {
        if (stepDetector != null) {
            currentStep = stepDetector.getCurrentStep();
        } else if (!TodayStepDetector.todayDate().equals(sp.getString(KEY_DATE, ""))) {
            currentStep = 0;
        }
        return currentStep;
    }

    /**
     * 计步传感器的累计值换成今天的步数
     */
    @Override
    public synchronized void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_STEP_COUNTER) {
            return;
        }
        // The reading counts steps since boot and restarts near zero after a reboot.
        int sensorStep = (int) event.values[0];
        String today = TodayStepDetector.todayDate();
        // -1 means no reading has been saved yet.
        int lastSensor = sp.getInt(KEY_LAST_SENSOR, -1);
        int base;
        if (!today.equals(sp.getString(KEY_DATE, ""))) {
            // 新的一天从当前读数算起
            base = sensorStep;
        } else if (lastSensor < 0 || sensorStep < lastSensor) {
            // 第一次读或设备重启过：保留今天已有的步数
            base = sensorStep - sp.getInt(KEY_STEP, 0);
        } else {
            base = sp.getInt(KEY_BASE, sensorStep);
        }
        // Example: a first reading today of 10000 gives base 10000 and 0 steps, and a later 10250
        // gives 250. After a reboot, a reading of 30 is below 10250, so base becomes 30 - 250 =
        // -220 and the count stays 250; a following 40 then gives 260. max keeps the count from
        // going negative.
        currentStep = Math.max(0, sensorStep - base);
        sp.edit()
                .putString(KEY_DATE, today)
                .putInt(KEY_BASE, base)
                .putInt(KEY_LAST_SENSOR, sensorStep)
                .putInt(KEY_STEP, currentStep)
                .apply();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public synchronized void onChangeStepCounter(int step) {
        currentStep = step;
    }

    @Override
    public synchronized void onStepCounterClean() {
        currentStep = 0;
    }

    @Override
    public void onDestroy() {
        if (sensorManager != null) {
            // This removes the counter registration only; the detector is a separate listener and
            // is unregistered on its own.
            sensorManager.unregisterListener(this);
            if (stepDetector != null) {
                sensorManager.unregisterListener(stepDetector);
            }
        }
        super.onDestroy();
    }
}
