/*
 * Runs queued update tasks one at a time in the order they were added, and moves on only when a
 * task reports success through onSuccess.
 */
package com.zendetra.authy.models.updates;

import java.util.LinkedList;
import java.util.Queue;

public class UpdateRunner implements UpdateTaskCallback {
    private final UpdateCallback updateCallback;
    private final Queue<UpdateTask> updateTasks = new LinkedList<UpdateTask>();


    public UpdateRunner(UpdateCallback updateCallback) {
        this.updateCallback = updateCallback;
    }

    public void addTask(UpdateTask task) {
        updateTasks.add(task);
    }

    public void executeUpdates() {
        executeNextTask();
    }

    @Override
    public void onSuccess(UpdateTask task) {
        executeNextTask();
    }

    public void executeNextTask() {
        UpdateTask nextTask = updateTasks.poll();
        // An empty queue reports success, so executeUpdates with no tasks succeeds at once; a task
        // whose shouldRunUpdate is false is dropped and the next one is polled.
        if (nextTask == null) {
            updateCallback.onUpdatesSuccessful();
        } else if (nextTask.shouldRunUpdate()) {
            nextTask.execute();
        } else {
            executeNextTask();
        }
    }

    @Override
    public void onFail(UpdateTask task, Throwable cause) {
        // Failure stops the chain, and tasks after the failed one stay queued.
        updateCallback.onUpdateFailed(task, cause);
    }

    public static interface UpdateCallback {
        void onUpdatesSuccessful();

        void onUpdateFailed(UpdateTask task, Throwable cause);
    }
}
