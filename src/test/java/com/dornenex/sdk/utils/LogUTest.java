/*
 * Checks how LogU writes through Robolectric's ShadowLog: which calls reach the Android log, under
 * which tag, and how the class-wide level silences them.
 */
package com.dornenex.sdk.utils;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import com.dornenex.sdk.utils.log.LogU;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LogUTest {
    @After
    public void tearDown() {
        // The level is set on the class, so it is put back after each test to keep it from leaking
        // into the next.
        LogU.setLogLevel(LogU.LOG_LEVEL_ALL);
    }

    @Test
    public void levels() {
        ShadowLog.clear();
        LogU log = LogU.getInstance("pay");
        log.e("one");
        log.d("d");
        log.i("i");
        log.v("v");
        log.w("w");
        // A named instance logs under the prefix joined to its name by two underscores, and of the
        // five calls only e lands there.
        assertEquals(1, ShadowLog.getLogsForTag("KyzhLog__pay").size());
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("KyzhLog__pay").get(0).type);

        LogU.setLogLevel(LogU.LOG_LEVEL_ERROR);
        // An empty name drops the suffix, so the message appears under the bare tag.
        LogU.getInstance("").e("two");
        assertEquals("two", ShadowLog.getLogsForTag("KyzhLog").get(0).msg);

        LogU.setLogLevel(LogU.LOG_LEVEL_NONE);
        // The instance reports the level set on the class.
        assertEquals(LogU.LOG_LEVEL_NONE, log.getLogLevel());
        log.e("three");
        assertEquals(1, ShadowLog.getLogsForTag("KyzhLog").size());
    }
}
