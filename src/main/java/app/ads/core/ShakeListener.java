/*
 * Turns gyroscope readings into shake callbacks. Subclasses pass a threshold and implement
 * onShake. For each gyroscope event, the listener counts how many of the three axis rates exceed
 * the threshold in absolute value, and calls onShake with the raw values when at least two do.
 * Events from other sensor types are ignored.
 */
package app.ads.core;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public abstract class ShakeListener implements SensorEventListener {
    private final float threshold;

    public ShakeListener(float threshold) {
        this.threshold = threshold;
    }

    public abstract void onShake(float x, float y, float z);

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
            // With threshold 2, values (3, -2.5, 1) count two axes and fire, while (3, 1, 1) count
            // one and do not.
            int times = 0;
            float shakeX = event.values[0];
            float shakeY = event.values[1];
            float shakeZ = event.values[2];

            if (Math.abs(shakeX) > threshold) {
                times++;
            }
            if (Math.abs(shakeY) > threshold) {
                times++;
            }
            if (Math.abs(shakeZ) > threshold) {
                times++;
            }
            // 至少两个轴超过阈值时回调
            if (times > 1) {
                onShake(shakeX, shakeY, shakeZ);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
