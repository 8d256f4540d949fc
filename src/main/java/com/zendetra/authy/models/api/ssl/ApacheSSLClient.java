/*
 * Retrofit Apache HTTP client built on the client that HttpClientHelper supplies for the given
 * context.
 */
package com.zendetra.authy.models.api.ssl;

import android.content.Context;

import retrofit.client.ApacheClient;

public class ApacheSSLClient extends ApacheClient {

    public ApacheSSLClient(Context context) {
        super(HttpClientHelper.getInstance(context));
    }

}
