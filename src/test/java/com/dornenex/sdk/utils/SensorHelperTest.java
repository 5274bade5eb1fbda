/*
 * Checks SensorHelper's shake detection by feeding accelerometer events through Robolectric's
 * shadow sensor manager: the threshold on the axis values, the vibration, the lockout after a
 * shake and what the static switches change. Each test adds an accelerometer before building a
 * helper, then checks that the helper is registered as its listener. sensitive, vibrator and
 * canClose are static and shared by all helpers, so each test puts back what it changes.
 */
package com.dornenex.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.Vibrator;

import com.dornenex.sdk.utils.sensor.SensorHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SensorHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    /**
     * Counts shake callbacks; JUnit builds a new test object per test, so each test starts at 0.
     */
    private int shakes;

    @After
    public void tearDown() {
        // The statics are reset to their defaults here, since one test changes them and a later
        // test reads them.
        SensorHelper.sensitive = 30;
        SensorHelper.vibrator = true;
    }

    private void send(SensorHelper helper, float x, float y, float z) {
        // The event goes to all listeners registered with the manager.
        Sensor sensor = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[]{x, y, z}).build());
    }

    @Test
    public void shakeThenTwoSecondLockout() {
        // The sensor is added before the helper is built; the next check shows the helper
        // registered as its listener.
        shadowOf(manager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        SensorHelper helper = new SensorHelper(context, () -> shakes++);
        assertTrue(shadowOf(manager).hasListener(helper));

        // 35 on z is above the default 30, so the callback runs once and the device vibrates for
        // 300 ms.
        send(helper, 0, 0, 35);
        assertEquals(1, shakes);
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(300, shadowOf(vibrator).getMilliseconds());

        // Right after a shake, -40 on x does not count.
        send(helper, -40, 0, 0);
        // 1900 ms later the helper still ignores 40 on y; once 2000 ms have passed since the shake
        // it counts again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        send(helper, 0, 40, 0);
        assertEquals(1, shakes);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        send(helper, 0, 40, 0);
        assertEquals(2, shakes);

        // stop unregisters the helper.
        helper.stop();
        assertFalse(shadowOf(manager).hasListener(helper));
    }

    @Test
    public void thresholdFloorAndSwitches() {
        shadowOf(manager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        SensorHelper helper = new SensorHelper(context, () -> shakes++);
        // No single axis reaches 30, so nothing happens, although the vector is about 50 long (the
        // square root of 3 × 29²).
        send(helper, 29, -29, 29);
        assertEquals(0, shakes);

        // a sensitivity below 20 counts as 20
        SensorHelper.sensitive = 5;
        // With sensitive set to 5, 15 on x still does not count, and the field reads back as 20
        // after the event.
        send(helper, 15, 0, 0);
        assertEquals(0, shakes);
        assertEquals(20f, SensorHelper.sensitive, 0f);
        SensorHelper.vibrator = false;
        // 21 passes the raised threshold of 20; with vibrator off the callback still runs but the
        // vibrator stays off.
        send(helper, 21, 0, 0);
        assertEquals(1, shakes);
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        assertFalse(shadowOf(vibrator).isVibrating());
        helper.stop();

        // With canClose set, a newly built helper is not registered as a listener.
        SensorHelper.canClose = true;
        try {
            SensorHelper closed = new SensorHelper(context, () -> shakes++);
            assertFalse(shadowOf(manager).hasListener(closed));
        } finally {
            // Reset in finally so a failed check cannot leave it set for other tests.
            SensorHelper.canClose = false;
        }
    }
}
