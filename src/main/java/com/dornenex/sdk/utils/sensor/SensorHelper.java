/*
 * Detects strong device motion from the accelerometer and reports it to a SensorChange callback.
 * The constructor registers the helper for accelerometer readings unless the static canClose flag
 * is set. A reading fires the callback when x, y or z passes the sensitive threshold. After
 * firing, the helper may vibrate and then ignores further readings for two seconds. A delayed
 * handler message clears the control flag to end that pause. The static flags are shared by every
 * instance, and stop unregisters the listener.
 */
package com.dornenex.sdk.utils.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;

import com.dornenex.sdk.utils.log.LogU;

public class SensorHelper implements SensorEventListener {
    public static Boolean vibrator = true;
    public static Boolean canClose = false;
    /**
     * The threshold is raised to 20 on the next reading if it is set lower, so a value of 15 acts
     * as 20.
     */
    public static float sensitive = 30;
    private Context context;
    private boolean control = false;
    private SensorChange listener;
    private Vibrator mVibrator;
    private Sensor sensor;
    private SensorManager sensorManager;
    /**
     * The handler is bound to the looper of the thread that builds the helper, so the cooldown
     * reset runs on that thread.
     */
    private Handler handler = new Handler(Looper.myLooper()){
        @Override
        public void dispatchMessage(Message msg) {
            // Message 1000 is sent two seconds after a trigger and re-arms detection.
            if (msg.what==1000)
                control = false;
        }
    };

    public SensorHelper(Context context, SensorChange sensor) {
        this.listener = sensor;
        // When canClose is true, no context is kept and nothing is registered, so onChange is
        // never called.
        if(!canClose){
            this.context = context;
            initSensor();
        }
    }

    private void initSensor() {

        if(context==null){
            return;
        }
        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor != null) {
                // If the device has no accelerometer, nothing is registered and no readings
                // arrive.
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            if(sensitive < 20){
                sensitive = 20;
            }
            // With sensitive at 30, a reading of (2, 35, 9) passes because |y| > 30, while (25,
            // 25, 25) is ignored.
            if(!(Math.abs(x)>sensitive||Math.abs(y)>sensitive||Math.abs(z)>sensitive))
            return;
            if(!control){
                // The flag is set before the callback, so readings in the next two seconds return
                // early.
                control = true;
                listener.onChange();
                handler.sendEmptyMessageDelayed(1000,2000);
                if (vibrator)
                    mVibrator.vibrate(300);
            }else{
                return;
            }
        }

    }

    public void stop() {
        LogU.getInstance("KyzhFloat").i("stop");
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        // Message 1000 may still be pending after stop; it only clears control.
        sensor = null;
    }
}
