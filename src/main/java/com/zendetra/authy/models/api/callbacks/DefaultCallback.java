/*
 * Adapts Retrofit's Callback to two simpler abstract hooks. Successes pass only the body to
 * onSuccess and drop the raw Response, while each RetrofitError is converted by ExceptionHelper
 * before it reaches onFail.
 */
package com.zendetra.authy.models.api.callbacks;

import com.zendetra.authy.models.exceptions.ExceptionHelper;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class DefaultCallback<T> implements Callback<T> {

    @Override
    public void failure(RetrofitError error) {
        onFail(ExceptionHelper.create(error));
    }

    @Override
    public void success(T returnInfo, Response response) {
        onSuccess(returnInfo);
    }

    public abstract void onSuccess(T info);

    public abstract void onFail(Throwable error);

}
