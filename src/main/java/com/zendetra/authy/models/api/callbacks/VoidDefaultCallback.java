/*
 * DefaultCallback with empty hooks; errors are still converted by ExceptionHelper before being
 * discarded.
 */
package com.zendetra.authy.models.api.callbacks;

public class VoidDefaultCallback<T> extends DefaultCallback<T> {

    @Override
    public void onSuccess(T addDeviceRequest) {

    }

    @Override
    public void onFail(Throwable error) {

    }
}
