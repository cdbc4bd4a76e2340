/*
 * Turns accelerometer readings into shake events. start() registers this object with the default
 * accelerometer, and stop() unregisters it; between those calls every reading reaches
 * onSensorChanged. There the reading's overall size is compared with the threshold, and a shake
 * counts only if the previous counted shake was more than MIN_INTERVAL milliseconds earlier.
 * lastShakeTime is the only state kept between readings. The listener can be swapped at any time.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Hears the phone being shaken: an acceleration beyond SHAKE_THRESHOLD (gravity included) tells
 * the listener, at most once a second.
 */
public class ShakeManager implements SensorEventListener {
    /**
     * 2.5 × 9.80665 ≈ 24.5 m/s². A phone at rest reads about 9.8 from gravity alone, so only a
     * sharp jolt crosses this.
     */
    public static final float SHAKE_THRESHOLD = 2.5f * SensorManager.GRAVITY_EARTH;
    public static final long MIN_INTERVAL = 1000;

    public interface ShakeListener {
        void onShake();
    }

    public final SensorManager sensorManager;
    public final Sensor accelerometer;
    public ShakeListener listener;
    /**
     * Starts at 0, so the first reading over the threshold always passes the interval check.
     */
    public long lastShakeTime;

    public ShakeManager(Context context) {
        sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        // Null when the device has no sensor service or no accelerometer; isSupported() then
        // returns false and start() does nothing.
        accelerometer = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    public boolean isSupported() {
        return accelerometer != null;
    }

    public void setListener(ShakeListener listener) {
        this.listener = listener;
    }

    public void setCallback(ShakeListener callback) {
        setListener(callback);
    }

    public void start() {
        if (isSupported()) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stop() {
        if (sensorManager != null) {
            // Unregisters this listener from every sensor it holds, so it also works if start()
            // was never called.
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // Example: (20, 10, 5) gives sqrt(525) ≈ 22.9, which is ignored; (20, 15, 5) gives
        // sqrt(650) ≈ 25.5, which counts.
        double acceleration = Math.sqrt(x * x + y * y + z * z);
        long now = System.currentTimeMillis();
        // The comparison is strict: a second peak exactly 1000 ms later is dropped, while one 1001
        // ms later counts.
        if (acceleration > SHAKE_THRESHOLD && now - lastShakeTime > MIN_INTERVAL) {
            // The time is stored even when no listener is set, so a shake nobody hears still opens
            // a new one-second gap.
            lastShakeTime = now;
            if (listener != null) {
                listener.onShake();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
