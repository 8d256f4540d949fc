/*
 * Each task is wrapped so that its finally block hands the next queued task to the pool, even when
 * the task throws.
 */
package com.zendetra.authy.models.api;

import android.os.AsyncTask;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Runs the submitted tasks one at a time, in submission order, on the AsyncTask thread pool.
 */
public class SerialExecutor implements Executor {
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    private Runnable active;

    @Override
    public synchronized void execute(final Runnable r) {
        tasks.offer(new Runnable() {
            @Override
            public void run() {
                try {
                    r.run();
                } finally {
                    scheduleNext();
                }
            }
        });
        // Only an idle executor starts the chain; otherwise the running wrapper schedules this one
        // when it ends.
        if (active == null) {
            scheduleNext();
        }
    }

    private synchronized void scheduleNext() {
        // An empty queue leaves active null, so the next execute call restarts the chain.
        if ((active = tasks.poll()) != null) {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(active);
        }
    }
}
