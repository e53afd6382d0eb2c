package com.org.bestcandy.candypatient.common.stepcount;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.IBinder;

/**
 * Counts steps in the background: while it runs, a StepDetector listens to the accelerometer.
 * Started and stopped by StepVie.
 */
public class StepCounterService extends Service {
    /** True while the service runs; StepVie reports the count only then. */
    public static boolean FLAG = false;

    private SensorManager sensorManager;
    private StepDetector detector;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FLAG = true;
        detector = new StepDetector();
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorManager.registerListener(detector, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    @Override
    public void onDestroy() {
        FLAG = false;
        sensorManager.unregisterListener(detector);
        super.onDestroy();
    }
}
