/*
 * Base for update tasks that holds the context, the stored app version and the callback; execute
 * calls run and turns any Throwable into onFail.
 */
package com.zendetra.authy.models.updates;

import android.content.Context;

public abstract class DefaultUpdateTask implements UpdateTask {

    protected Context context;
    protected int storedAppVersion;
    protected UpdateTaskCallback updateTaskCallback;

    public DefaultUpdateTask(Context context, int storedAppVersion, UpdateTaskCallback updateTaskCallback) {
        this.context = context;
        this.storedAppVersion = storedAppVersion;
        this.updateTaskCallback = updateTaskCallback;
    }

    @Override
    public void execute() {
        // execute never calls onSuccess itself, only onFail.
        try {
            run();
        } catch (Throwable e) {
            updateTaskCallback.onFail(this, e);
        }
    }
}
