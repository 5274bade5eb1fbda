/*
 * Keeps a list of subscriber objects and, on post, scans each subscriber's public methods by
 * reflection for the KyzhSubscribe annotation, then calls every method whose single parameter
 * accepts the event. register, unregister and the snapshot taken in post share the instance lock.
 * Delivery itself runs outside that lock, so a subscriber may register or unregister during a post
 * without disturbing the loop. The thread for each call depends on that method's ThreadMode and on
 * whether the posting thread is the main thread.
 */
package com.dornenex.sdk.utils.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Hands a posted object to every registered subscriber's @KyzhSubscribe method whose one
 * parameter takes it, on the thread its ThreadMode names: POST the posting thread, Main the main
 * thread, BACKGROUND a background thread.
 */
public class EventBus {
    private static EventBus instance;
    /**
     * Membership is by equals, and register skips a subscriber already present, so registering
     * twice does not cause double delivery.
     */
    private final List<Object> subscribers = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService background = Executors.newSingleThreadExecutor();

    public static synchronized EventBus getInstance() {
        if (instance == null) {
            instance = new EventBus();
        }
        return instance;
    }

    public synchronized void register(Object subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(final Object event) {
        List<Object> targets;
        synchronized (this) {
            // The copy is taken under the lock so the loop below runs without holding it; changes
            // made during delivery apply from the next post.
            targets = new ArrayList<>(subscribers);
        }
        for (final Object subscriber : targets) {
            for (final Method method : subscriber.getClass().getMethods()) {
                KyzhSubscribe subscribe = method.getAnnotation(KyzhSubscribe.class);
                if (subscribe == null || method.getParameterTypes().length != 1
                        || !method.getParameterTypes()[0].isInstance(event)) {
                    continue;
                }
                Runnable call = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            method.invoke(subscriber, event);
                        } catch (Exception e) {
                            // Any failure, including an exception thrown inside the subscriber and
                            // wrapped by invoke, is rethrown unchecked on whichever thread runs
                            // the call.
                            throw new RuntimeException(e);
                        }
                    }
                };
                boolean onMain = Looper.myLooper() == Looper.getMainLooper();
                switch (subscribe.threadMode()) {
                    case Main:
                        if (onMain) call.run(); else main.post(call);
                        break;
                    case BACKGROUND:
                        // When the post is already off the main thread, BACKGROUND runs inline.
                        // From the main thread it is queued on the single worker, so those calls
                        // run one at a time in posting order.
                        if (onMain) background.execute(call); else call.run();
                        break;
                    default:
                        call.run();
                        break;
                }
            }
        }
    }
}
