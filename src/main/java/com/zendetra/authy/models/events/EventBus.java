/*
 * A single shared Otto bus that accepts posts from any thread but hands each event to the UI
 * thread for delivery through ThreadHelper.
 */
package com.zendetra.authy.models.events;

import com.zendetra.authy.util.Log;
import com.zendetra.authy.util.ThreadHelper;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

public class EventBus extends Bus {
    private static final String TAG = "EventBus";
    private static EventBus instance;

    private EventBus() {
        super(ThreadEnforcer.ANY);
    }

    /**
     * Logs the event's class, then defers the real post, so subscribers run on the UI thread
     * rather than the poster's thread.
     */
    @Override public void post(final Object event) {
        Log.d(TAG, "Posting " + event.getClass());
        ThreadHelper.postOnUi(new Runnable() {
            @Override
            public void run() {
                EventBus.super.post(event);
            }
        });
    }

    public static EventBus get() {
        if (null == instance) {
            instance = new EventBus();
        }
        return instance;
    }

    /**
     * Otto throws when asked to unregister an object it does not hold; that exception is logged
     * here instead of propagating.
     */
    @Override public void unregister(Object object) {
        try {
            super.unregister(object);
        } catch (Exception e) {
            Log.logException(e);
        }
    }

    @Override public String toString() {
        return TAG + ":" + super.toString();
    }
}
