/*
 * Counts steps from raw accelerometer samples. Each sample becomes the length of the x, y, z
 * vector, and detect marks a peak when that length starts falling after at least two rises. onPeak
 * accepts a peak whose rise above the latest valley reaches the current threshold. After a pause
 * longer than MAX_STEP_INTERVAL, the first accepted peak only starts the timing; later accepted
 * peaks go to onStep, which raises the persisted daily total and notifies the listener.
 * checkNewDay runs from getCurrentStep and onStep and resets the total to zero once the date
 * string changes.
 */
package com.ralvetec.cymjoe.klez.step.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 用加速度传感器数步（设备没有计步传感器时用）：取三轴合加速度，找波峰，
 * 波峰与前一个波谷的差超过阈值、且离上一步 250ms~2s 之间算一步。阈值随最近几次的峰谷差调整。
 * 今天的步数存在 SharedPreferences，跨天清零并回调 onStepCounterClean。
 */
public class TodayStepDetector implements SensorEventListener {

    private static final String SP_NAME = "today_step_detector";
    private static final String KEY_DATE = "date";
    private static final String KEY_STEP = "step";

    /**
     * 两步之间的最短、最长间隔（毫秒）
     */
    private static final long MIN_STEP_INTERVAL = 250;
    private static final long MAX_STEP_INTERVAL = 2000;
    /**
     * 初始阈值和阈值的下限（m/s²）
     */
    private static final float INIT_THRESHOLD = 2.0f;
    private static final float MIN_THRESHOLD = 1.3f;
    /**
     * Number of accepted peak-to-valley rises that are averaged for the threshold; it is also the
     * size of the ring buffer diffs.
     */
    private static final int THRESHOLD_SAMPLES = 4;

    private final SharedPreferences sp;
    private final OnStepCounterListener listener;

    private int currentStep;
    private String today;

    /**
     * Previous magnitude; 0 means no sample has been seen yet, which detect uses as its starting
     * condition.
     */
    private float lastValue;
    private boolean lastRising;
    private int risingCount;
    private float peak;
    private float valley;
    /**
     * Time of the last peak, whether or not it counted; it starts at 0, so the first peak always
     * passes the minimum interval.
     */
    private long lastPeakTime;
    /**
     * Time of the last accepted peak; 0 means no peak has been accepted yet, so the first accepted
     * peak is never counted.
     */
    private long lastStepTime;
    private float threshold = INIT_THRESHOLD;
    private final float[] diffs = new float[THRESHOLD_SAMPLES];
    private int diffCount;

    public TodayStepDetector(Context context, OnStepCounterListener listener) {
        this.sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        this.listener = listener;
        today = todayDate();
        if (today.equals(sp.getString(KEY_DATE, ""))) {
            currentStep = sp.getInt(KEY_STEP, 0);
        } else {
            currentStep = 0;
            save();
        }
    }

    public int getCurrentStep() {
        checkNewDay();
        return currentStep;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor == null || event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // Gravity alone gives about 9.8 in any orientation, so only changes in this magnitude
        // carry the walking signal.
        float value = (float) Math.sqrt(x * x + y * y + z * z);
        detect(value, System.currentTimeMillis());
    }

    /**
     * 找波峰：由升转降且之前至少升了两次，前一个值就是波峰
     */
    private void detect(float value, long now) {
        if (lastValue == 0) {
            lastValue = value;
            valley = value;
            return;
        }
        boolean rising = value >= lastValue;
        if (rising) {
            risingCount++;
        } else {
            // Requiring two rises filters out single-sample jitter; for example, values 9.8, 10.5,
            // 11.9, 11.2 give a peak of 11.9.
            if (lastRising && risingCount >= 2) {
                peak = lastValue;
                onPeak(now);
            }
            risingCount = 0;
        }
        if (rising && !lastRising) {
            // 由降转升，前一个值是波谷
            valley = lastValue;
        }
        lastRising = rising;
        lastValue = value;
    }

    private void onPeak(long now) {
        float diff = peak - valley;
        long interval = now - lastPeakTime;
        lastPeakTime = now;
        // Rejected peaks still move lastPeakTime, so a second peak 200 ms after a weak one is also
        // dropped.
        if (diff < threshold || interval < MIN_STEP_INTERVAL) {
            return;
        }
        updateThreshold(diff);
        // 停下很久后的第一步只作起点，不计数，防止偶然晃动
        if (lastStepTime != 0 && now - lastStepTime <= MAX_STEP_INTERVAL) {
            onStep();
        }
        lastStepTime = now;
    }

    /**
     * 阈值取最近几次峰谷差的平均，打个折，不低于下限
     */
    private void updateThreshold(float diff) {
        diffs[diffCount % THRESHOLD_SAMPLES] = diff;
        diffCount++;
        // The threshold stays at INIT_THRESHOLD until four rises are collected. Example: rises
        // 3.0, 2.5, 3.5, 3.0 sum to 12 and average 3.0, which times 0.6 gives 1.8; an average of
        // 2.0 would give 1.2 and be raised to 1.3.
        if (diffCount >= THRESHOLD_SAMPLES) {
            float sum = 0;
            for (float d : diffs) {
                sum += d;
            }
            threshold = Math.max(MIN_THRESHOLD, sum / THRESHOLD_SAMPLES * 0.6f);
        }
    }

    private void onStep() {
        // The date is checked before incrementing, so the first step after midnight becomes 1
        // rather than yesterday's total plus 1.
        checkNewDay();
        currentStep++;
        save();
        if (listener != null) {
            listener.onChangeStepCounter(currentStep);
        }
    }

    private void checkNewDay() {
        String date = todayDate();
        if (!date.equals(today)) {
            today = date;
            currentStep = 0;
            save();
            if (listener != null) {
                listener.onStepCounterClean();
            }
        }
    }

    private void save() {
        // apply writes asynchronously; date and count are stored together, so a reload only trusts
        // a count from the same day.
        sp.edit().putString(KEY_DATE, today).putInt(KEY_STEP, currentStep).apply();
    }

    static String todayDate() {
        // Formatted in the device's default time zone; callers compare these strings only for
        // equality.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
