/*
 * Watches the default accelerometer and, when the reading changes fast enough, calls the
 * registered ShakeListener and vibrates for 500 ms. The constructor registers with the sensor
 * service right away, and unregister detaches it. Each callback compares the new x, y, z with the
 * previous sample kept in fields. Samples closer than 50 ms apart are ignored. The code calls the
 * listener without a null check, so setListener must be called before a shake can occur.
 */
package com.tencent.ysdk.framework.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;

public class ShakeDetector implements SensorEventListener {

    private SensorManager sensorManager;
    private Sensor sensor;
    private ShakeListener listener;
    private long lastTime;
    private float lastX;
    private float lastY;
    private float lastZ;
    /**
     * Minimum scaled speed that counts as a shake; see the formula in onSensorChanged.
     */
    private final int shakeThreshold = 5000;
    /**
     * Minimum gap in milliseconds between two samples that are compared.
     */
    private final int shakeInterval = 50;
    private Context context;
    private Vibrator vibrator;

    public ShakeDetector(Context context) {
        this.context = context;
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Registration happens in the constructor, so events can arrive before setListener is
        // called.
        register();
    }

    /**
     * 注册加速度传感器
     */
    public void register() {
        sensorManager = (SensorManager) context
                .getSystemService(Context.SENSOR_SERVICE);
        // With no sensor service or no accelerometer, nothing is registered and no shake is ever
        // reported.
        if (sensorManager != null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }

        if (sensor != null) {
            sensorManager.registerListener(this, sensor,
                    SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void setListener(ShakeListener listener) {
        this.listener = listener;
    }

    /**
     * 卸载加速度传感器
     */
    public void unregister() {
        // Uses the manager obtained in register, which the constructor always calls.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @SuppressLint("MissingPermission")
    @Override
    public void onSensorChanged(SensorEvent event) {
        long nowTime = System.currentTimeMillis();
        // lastTime starts at 0, so the first event passes the interval check with a huge duration
        // and a near-zero speed. It only seeds the last x, y, z values.
        long duration = (nowTime - lastTime);
        if (duration >= shakeInterval) {
            lastTime = nowTime;
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            float deltaX = x - lastX;
            float deltaY = y - lastY;
            float deltaZ = z - lastZ;
            lastX = x;
            lastY = y;
            lastZ = z;
            double distance = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ
                    * deltaZ);
            // The change is scaled per 10 seconds. For example, a change of length 25 over 50 ms
            // gives 25 / 50 * 10000 = 5000, which just reaches the threshold.
            double speed = distance / duration * 10000;
            if (speed >= shakeThreshold) {
                listener.onShake();
                try {
                    // Failures from the vibrator, such as a missing vibrate permission, are
                    // swallowed so the shake callback still completes.
                    vibrator.vibrate(500);
                } catch (Exception e) {
                }
            }
        }
    }

    public interface ShakeListener {
        void onShake();
    }


}
