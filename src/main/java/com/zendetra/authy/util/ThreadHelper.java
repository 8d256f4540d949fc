/*
 * Posts Runnables to a Looper's Handler, mostly the main thread's. postAndClear wraps the task in
 * RunnableUnique, which counts posts per task id in a shared static map. Of several pending posts
 * under one id, only the one created last runs, and the earlier ones do nothing when their turn
 * comes.
 */
package com.zendetra.authy.util;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

@SuppressWarnings("unused")
public class ThreadHelper {

    /**
     * Execute delayed on the main thread, avoiding repeated calls
     * @param runnable code to execute
     * @param delay time to wait before run
     * @param taskID task identifier, ID : ONE-TO-ONE RunnableUnique
     */
    public static void postAndClear(Runnable runnable, long delay, String taskID) {
        new Handler(Looper.getMainLooper()).postDelayed(new RunnableUnique(runnable, taskID), delay);
    }

    public static void post(Runnable runnableCode, long delay, Looper looper) {
        new Handler(looper).postDelayed(runnableCode, delay);
    }

    public static void postOnUi(Runnable runnableCode, long delay) {
        ThreadHelper.post(runnableCode, delay, Looper.getMainLooper());
    }

    public static void postOnUi(Runnable runnableCode) {
        // On the main thread the code runs at once, before returning. From any other thread it is
        // queued with zero delay and runs later.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnableCode.run();
        } else {
            ThreadHelper.post(runnableCode, 0, Looper.getMainLooper());
        }
    }

    static class RunnableUnique implements Runnable {
        /**
         * For each task id, how many RunnableUnique objects have been created. It is never reset,
         * so ids keep growing.
         */
        private static HashMap<String, Integer> numStarted = new HashMap<>();
        private long runnableId;
        private Runnable runnable;
        private String taskId;

        public RunnableUnique(Runnable runnable, String taskId) {
            this.taskId = taskId;

            //register runnable
            Integer runnableQuantity = numStarted.get(taskId);
            if (runnableQuantity == null) {
                runnableQuantity = 0;
            }
            // Pre-increment gives this instance the new count: three posts under "sync" get ids 1,
            // 2 and 3, and the map then holds 3.
            runnableId = ++runnableQuantity;
            numStarted.put(taskId, runnableQuantity);

            this.runnable = runnable;
        }

        @Override
        public void run() {
            //run only the last one
            if (   numStarted.get(taskId) == runnableId) {
                // Only reached when the map's latest count equals this instance's id. In the
                // example only id 3 matches, so ids 1 and 2 are skipped. A post made after id 3
                // has run gets id 4 and runs too, so only posts still pending are collapsed.
                this.runnable.run();
            }
        }
    }
}
