/*
 * Retrofit callback whose success and failure handlers both do nothing, so responses and errors
 * are discarded.
 */
package com.zendetra.authy.models.api.callbacks;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class VoidCallback<T> implements Callback<T> {

    @Override
    public void failure(RetrofitError error) {
    }

    @Override
    public void success(T result, Response response) {
    }

}
