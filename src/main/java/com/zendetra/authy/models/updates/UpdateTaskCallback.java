/*
 * Told when an UpdateTask ends: success, or failure with its cause.
 */
package com.zendetra.authy.models.updates;

public interface UpdateTaskCallback {
    void onSuccess(UpdateTask task);

    void onFail(UpdateTask task, Throwable cause);
}
