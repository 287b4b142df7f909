/*
 * While started, receives accelerometer events at game rate and compares the sum of the three axes
 * with the last stored reading. The first event after start only sets the baseline, because start
 * resets lastTime to 0. Events less than 100 ms later are ignored. Once 100 ms or more have
 * passed, the baseline moves forward and the speed is tested against the threshold. stop
 * unregisters the listener, and start must be called again to resume.
 */
package com.tools.screenshot.shake;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import app.resources.preferences.AppPreferences;

import com.tools.screenshot.theme.ScreenshotUtils;

/**
 * Listens to the accelerometer and schedules a capture when the device is shaken harder than
 * PREF_SHAKE_THRESHOLD. Readings are compared at least 100 ms apart; the speed is the change of
 * x + y + z per 100 ms, times 100.
 */
public class ShakeDetector implements SensorEventListener {

    private final Context context;
    private final SensorManager sensorManager;
    private long lastTime;
    private float lastSum;

    public ShakeDetector(Context context) {
        this.context = context;
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void start() {
        lastTime = 0;
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_GAME);
    }

    public void stop() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Sensor event timestamps are in nanoseconds, so dividing by 1000000 gives milliseconds.
        long time = event.timestamp / 1000000;
        float sum = event.values[0] + event.values[1] + event.values[2];
        if (lastTime == 0) {
            lastTime = time;
            lastSum = sum;
        } else if (time - lastTime >= 100) {
            // Example: sums of 9.8 and then 29.8 taken 100 ms apart give 20 / 100 * 10000 = 2000,
            // which exceeds a threshold of 1500.
            float speed = Math.abs(sum - lastSum) / (time - lastTime) * 10000;
            lastTime = time;
            lastSum = sum;
            // The preference is read again for each tested reading, so a changed threshold applies
            // without restarting the detector.
            if (speed > new AppPreferences(context).getInt("PREF_SHAKE_THRESHOLD", 1500)) {
                new ScreenshotUtils().scheduleDelayedCapture((Application) context.getApplicationContext(), 0);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
