package app.ad.common.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Reports a shake when a sensor reading (rotation speed on any axis, for the gyroscope) goes
 * beyond the threshold.
 */
public abstract class ShakeSensorListener implements SensorEventListener {
    private final float threshold;

    public ShakeSensorListener(float threshold) {
        this.threshold = threshold;
    }

    public abstract void onShake(float x, float y, float z);

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.values == null || event.values.length < 3) return;
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        if (Math.abs(x) > threshold || Math.abs(y) > threshold || Math.abs(z) > threshold) {
            onShake(x, y, z);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
