/*
 * Turns accelerometer readings into shake callbacks. When the squared acceleration reaches seven
 * times g squared, onShake fires at most once per burst and only if at least a second has passed
 * since lastUpdate. A reported shake moves lastUpdate, and so does a calm period of four seconds
 * or more, so a shake right after such a calm mark is held back for another second. start
 * registers for updates and stop unregisters; the listener must be set first because
 * onSensorChanged calls it without a null check.
 */
package in.ixdalor.shaking;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.List;

public class ShakeListener implements SensorEventListener {

    private static final String TAG = ShakeListener.class.getName();
    private SensorManager sensorManager;
    private Sensor sensor;
    private List<Sensor> sensors;
    private long lastUpdate = -1;
    private OnShakeListener onShakeListener;
    private Context mContext;
    /**
     * Set after a report and cleared by the first reading below the threshold, so one continuous
     * shake yields one callback.
     */
    Boolean shakeReported = false;
    /**
     * Keeps the calm branch from resetting lastUpdate on every quiet reading once four seconds
     * have passed.
     */
    Boolean calmNoted = false;

    public ShakeListener(Activity parent) {

        sensorManager = (SensorManager) parent
                .getSystemService(Context.SENSOR_SERVICE);
        // Only the first accelerometer is used; with none, sensor stays null and start does
        // nothing.
        sensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
        if (sensors.size() > 0)
            sensor = sensors.get(0);
        lastUpdate = System.currentTimeMillis();
    }

    /**
     * With this constructor sensor and sensorManager stay null, so start() and stop() do nothing.
     */
    public ShakeListener(Context context) {
        this.mContext = context;
    }

    public void setOnShakeListener(OnShakeListener listener) {
        onShakeListener = listener;
    }

    public void start() {
        if (sensor != null) {
            // SENSOR_DELAY_UI asks for the sampling rate meant for user interface updates.
            sensorManager.registerListener(this, sensor,
                    SensorManager.SENSOR_DELAY_UI);
        }
    }

    /**
     * Unregisters this listener from every sensor it was registered for.
     */
    public void stop() {
        if (sensorManager != null)
            sensorManager.unregisterListener(this);
    }

    public interface OnShakeListener {
        public void onShake();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float[] values = event.values;

            // Example: at rest x=0, y=0, z=9.81 gives a force of 1; the threshold of 7 needs a
            // magnitude of about 2.65 g, such as 26 m/s² on one axis (676 / 96.2 ≈ 7.03).
            float x = values[0];
            float y = values[1];
            float z = values[2];

            // Squared acceleration magnitude
            // (in units of g squared)
            float force = (x * x + y * y + z * z)
                    / (SensorManager.GRAVITY_EARTH * SensorManager.GRAVITY_EARTH);

            long currentTime = System.currentTimeMillis();
            // Does it match the threshold?
            if (force >= 7) {
                calmNoted = false;
                // Example: with lastUpdate at 0 and strong readings at 800 ms and 1200 ms, the
                // first reading is skipped as too soon and the second fires. Later strong readings
                // in the same burst are blocked by shakeReported.
                if (!shakeReported && (currentTime - lastUpdate >= 1000)) {
                    lastUpdate = currentTime;
                    onShakeListener.onShake();
                    shakeReported = true;
                }
            } else {
                shakeReported = false;
                // Example: after a shake at 1000 ms, quiet readings until 5000 ms move lastUpdate
                // to 5000, so a new shake is reported only from 6000 ms.
                if (!calmNoted && (currentTime - lastUpdate >= 4000)) {
                    lastUpdate = currentTime;
                    calmNoted = true;
                }
            }
        }

    }

}
