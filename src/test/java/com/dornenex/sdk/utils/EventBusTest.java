/*
 * Tests the SDK event bus's registration and per-method thread modes with one subscriber whose
 * annotated methods record what they got and on which thread. Posted from the main thread, default
 * and Main delivery run on it, while BACKGROUND moves off it. Posted from another thread, default
 * and BACKGROUND stay on that thread and Main is handed to the main looper. Delivery follows the
 * event type, unannotated methods get nothing, and unregister stops delivery.
 */
package com.dornenex.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.dornenex.sdk.utils.eventbus.EventBus;
import com.dornenex.sdk.utils.eventbus.KyzhSubscribe;
import com.dornenex.sdk.utils.eventbus.ThreadMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import testing.Wait;

@RunWith(RobolectricTestRunner.class)
public class EventBusTest {
    public static class Subscriber {
        final List<String> got = new CopyOnWriteArrayList<>();
        final Map<String, Thread> threads = new ConcurrentHashMap<>();

        @KyzhSubscribe
        public void onPost(String s) {
            got.add("post:" + s);
            threads.put("post:" + s, Thread.currentThread());
        }

        @KyzhSubscribe(threadMode = ThreadMode.Main)
        public void onMain(String s) {
            got.add("main:" + s);
            threads.put("main:" + s, Thread.currentThread());
        }

        @KyzhSubscribe(threadMode = ThreadMode.BACKGROUND)
        public void onBackground(String s) {
            got.add("bg:" + s);
            threads.put("bg:" + s, Thread.currentThread());
        }

        @KyzhSubscribe
        public void onNumber(Integer i) {
            got.add("int:" + i);
        }

        /**
         * Not annotated, so it is never called, even though it takes a String.
         */
        public void notSubscribed(String s) {
            got.add("plain:" + s);
        }
    }

    @Test
    public void registerPostUnregisterWithThreadModes() throws Exception {
        Subscriber subscriber = new Subscriber();
        EventBus bus = EventBus.getInstance();
        bus.register(subscriber);
        // A second register adds no second delivery: one post of a gives exactly three entries.
        bus.register(subscriber);
        Thread main = Looper.getMainLooper().getThread();

        bus.post("a");
        // The background delivery can land later, so the count is awaited.
        Wait.until(() -> subscriber.got.size() == 3);
        assertSame(main, subscriber.threads.get("post:a"));
        assertSame(main, subscriber.threads.get("main:a"));
        assertNotSame(main, subscriber.threads.get("bg:a"));

        Thread poster = new Thread(() -> bus.post("b"));
        poster.start();
        poster.join();
        // The Main delivery for b is still queued when the poster thread ends.
        assertTrue(!subscriber.got.contains("main:b"));
        Wait.until(() -> subscriber.got.contains("main:b"));
        assertSame(poster, subscriber.threads.get("post:b"));
        assertSame(poster, subscriber.threads.get("bg:b"));
        assertSame(main, subscriber.threads.get("main:b"));

        bus.post(7);
        // Checked without waiting: a default-mode post from the main thread is delivered before
        // post returns.
        assertTrue(subscriber.got.contains("int:7"));
        // Three entries come from a, three from b and one from 7; the String methods ignore the
        // Integer.
        assertEquals(7, subscriber.got.size());

        bus.unregister(subscriber);
        bus.post("c");
        bus.post(8);
        // A wait pass gives any late delivery the chance to arrive before the unchanged count is
        // checked.
        Wait.until(() -> true);
        assertEquals(7, subscriber.got.size());
    }
}
