/*
 * Generic contract for reporting an asynchronous result, either as a typed value or as a failure.
 */
package com.zendetra.authy.models.api.callbacks;

public interface AsyncCallback<T> {

    public void onSuccess(T result);

    public void onFail(Throwable error);

}
