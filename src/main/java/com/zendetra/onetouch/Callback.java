package com.zendetra.onetouch;

/**
 * Result of an asynchronous OneTouch call. Exactly one of the two methods is called.
 */
public interface Callback<T> {

    void onSuccess(T response);

    void onFail(OneTouchException e);
}
