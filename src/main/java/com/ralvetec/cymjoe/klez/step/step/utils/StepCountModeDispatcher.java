/*
 * Checks whether the device can count steps in hardware. The constructor records the
 * package-manager answer once in hasSensor. A static variant asks SensorManager directly for a
 * counter or detector sensor.
 */
package com.ralvetec.cymjoe.klez.step.step.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;

public class StepCountModeDispatcher {

    private Context context;
    private boolean hasSensor;

    public StepCountModeDispatcher(Context context) {
        this.context = context;
        // Computed once when the object is built, so later changes are not re-checked.
        hasSensor = isSupportStepCountSensor();
    }

    /**
     * 判断Android API是否支持计步传感器
     */
    public boolean isSupportStepCountSensor() {
        // Asks only whether the system declares the step-counter feature. No sensor object is
        // fetched.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER);
    }

    public static boolean isSupportStepCountSensor(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor countSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        Sensor detectorSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        // True if either sensor type exists, so a device with only a step detector still counts as
        // supported.
        return countSensor != null || detectorSensor != null;
    }

}
