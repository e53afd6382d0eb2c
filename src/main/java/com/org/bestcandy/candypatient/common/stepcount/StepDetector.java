package com.org.bestcandy.candypatient.common.stepcount;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Counts steps from the accelerometer. A step is a peak of the acceleration's magnitude that stands
 * more than THRESHOLD above its running mean, at least MIN_INTERVAL after the step before.
 */
public class StepDetector implements SensorEventListener {
    /** Steps counted so far; StepVie reads it, YunDongActivity sets it back to 0 on a new day. */
    public static int CURRENT_SETP = 0;

    private static final float THRESHOLD = 2.0f; // m/s²
    private static final long MIN_INTERVAL = 250; // ms

    private float mean = SensorManager.GRAVITY_EARTH;
    private float last = SensorManager.GRAVITY_EARTH;
    private boolean rising = false;
    private long lastStepTime = 0;

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        float magnitude = (float) Math.sqrt(x * x + y * y + z * z);
        // The previous value was a peak if the magnitude rose to it and falls now.
        if (rising && magnitude < last && last - mean > THRESHOLD) {
            long now = event.timestamp / 1000000;
            if (now - lastStepTime >= MIN_INTERVAL) {
                CURRENT_SETP++;
                lastStepTime = now;
            }
        }
        rising = magnitude > last;
        last = magnitude;
        mean = mean * 0.9f + magnitude * 0.1f;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
