package com.zendetra.authy.models.updates;

/**
 * A step run after an app update. execute reports its end to the task's UpdateTaskCallback.
 */
public interface UpdateTask {
    boolean shouldRunUpdate();

    void execute();

    void run();
}
