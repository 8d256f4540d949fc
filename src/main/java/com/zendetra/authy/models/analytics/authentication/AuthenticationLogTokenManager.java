/*
 * Hands out a usable analytics log token, preferring the persisted one and falling back to a
 * network fetch. getAnalyticsToken reuses the stored token only when storage reports one, it loads
 * as non-null and it has not expired. Every other path calls the API with the device id, saves the
 * new token and returns it.
 */
package com.zendetra.authy.models.analytics.authentication;

import com.zendetra.authy.models.MasterApp;
import com.zendetra.authy.models.api.LogTokenResponse;
import com.zendetra.authy.models.api.apis.DevicesApi;

import retrofit.RetrofitError;

public class AuthenticationLogTokenManager {
    private final AuthenticationLogTokenStorage authenticationLogTokenStorage;
    private final DevicesApi devicesApi;

    public AuthenticationLogTokenManager(AuthenticationLogTokenStorage authenticationLogTokenStorage, DevicesApi devicesApi) {
        this.authenticationLogTokenStorage = authenticationLogTokenStorage;
        this.devicesApi = devicesApi;
    }

    public AuthenticationLogToken getAnalyticsToken() {
        AuthenticationLogToken token;
        if (!authenticationLogTokenStorage.isStored()) {
            return refreshAuthenticationLogTokenFromApi();
        }
        token = authenticationLogTokenStorage.load();
        if (token == null) {
            return refreshAuthenticationLogTokenFromApi();
        }
        if (!token.isValid()) {
            return refreshAuthenticationLogTokenFromApi();
        }
        return token;
    }

    /**
     * Returns null if the request fails with a RetrofitError. Nothing is saved in that case, so
     * any earlier stored token stays in place.
     */
    private AuthenticationLogToken refreshAuthenticationLogTokenFromApi() {
        try {
            LogTokenResponse logToken = devicesApi.getLogToken(MasterApp.getDeviceId());
            AuthenticationLogToken token = new AuthenticationLogToken(logToken.getLogToken());
            authenticationLogTokenStorage.save(token);
            return token;
        } catch (RetrofitError ignored) {}
        return null;
    }
}
