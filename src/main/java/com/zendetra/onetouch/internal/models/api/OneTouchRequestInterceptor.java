package com.zendetra.onetouch.internal.models.api;

import retrofit.RequestInterceptor;

/**
 * Adds the SDK api key to every request as the api_key query parameter. Being a query
 * parameter, it is also covered by the OneTouchClient signature.
 */
public class OneTouchRequestInterceptor implements RequestInterceptor {

    public static final String PARAM_API_KEY = "api_key";
    private final String sdkApiKey;

    public OneTouchRequestInterceptor(String sdkApiKey) {
        this.sdkApiKey = sdkApiKey;
    }

    @Override
    public void intercept(RequestFacade request) {
        request.addQueryParam(PARAM_API_KEY, sdkApiKey);
    }
}
