/*
 * Listens to the proximity sensor from construction until unregister is called. Each reading
 * routes audio either to the earpiece in communication mode or to the loudspeaker in normal mode.
 * Devices without the sensor never register, so routing stays untouched until unregister turns the
 * speaker on.
 */
package vip.songzi.chat.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;

/**
 * 播放语音时按距离传感器切换听筒与扬声器：贴近耳朵用听筒，离开用扬声器；不再需要时 unregister
 */
public class AudioModeManager implements SensorEventListener {

    private final AudioManager audioManager;
    private final SensorManager sensorManager;
    private final Sensor sensor;

    public AudioModeManager(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Null when the device has no proximity sensor; in that case no listener is registered.
        sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /**
     * 停止监听距离传感器，恢复扬声器
     */
    public void unregister() {
        if (sensorManager != null && sensor != null) {
            sensorManager.unregisterListener(this);
        }
        if (audioManager != null) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            // The speaker is left on after unregistering, whatever the last reading was.
            audioManager.setSpeakerphoneOn(true);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (audioManager == null) {
            return;
        }
        // Any reading below the sensor's maximum range counts as near. sensor is non-null here
        // because the listener is registered only when the sensor exists.
        boolean near = event.values[0] < sensor.getMaximumRange();
        audioManager.setSpeakerphoneOn(!near);
        audioManager.setMode(near ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_NORMAL);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
