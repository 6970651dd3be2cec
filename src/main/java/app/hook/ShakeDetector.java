package app.hook;

import android.content.Context;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import app.ad.common.sensor.ShakeSensorListener;

/**
 * Watches the gyroscope and forwards every shake reported by ShakeSensorListener to one
 * ShakeListener. At most one manager is held at a time.
 */
public class ShakeDetector {
    public SensorManager sensorManager;
    public SensorEventListener sensorListener;

    public void stopListening() {
        if (this.sensorManager != null) {
            this.sensorManager.unregisterListener(this.sensorListener);
        }
        // Cleared even when it was already null, so the next startListening fetches the
        // SensorManager again.
        this.sensorManager = null;
    }

    public void startListening(Context context, final ShakeListener shakeListener) {
        if (this.sensorManager == null) {
            this.sensorManager = (SensorManager) context.getSystemService("sensor");
        }
        if (this.sensorManager != null) {
            if (this.sensorListener != null) {
                this.sensorManager.unregisterListener(this.sensorListener);
            }
            this.sensorListener = new ShakeSensorListener(1.0F) {
                @Override
                public void onShake(float v, float v2, float v3) {
                    shakeListener.onShake();
                }
            };
            // 4 is Sensor.TYPE_GYROSCOPE
            this.sensorManager.registerListener(this.sensorListener, this.sensorManager.getDefaultSensor(4), 0);
        }
    }

    public interface ShakeListener {
        void onShake();
    }
}
