/*
 * Persists a single AuthenticationLogToken as JSON through JsonSerializerStorage, under a fixed
 * location name.
 */
package com.zendetra.authy.models.analytics.authentication;

import android.content.Context;

import com.zendetra.authy.storage.JsonSerializerStorage;
import com.google.gson.reflect.TypeToken;

public class AuthenticationLogTokenStorage extends JsonSerializerStorage<AuthenticationLogToken>{
    private static final String STORAGE_LOCATION = "com.zendetra.authy.models.analytics.authentication.AnalyticsTokenStorage";

    public AuthenticationLogTokenStorage(Context context) {
        super(context, getTypeToken(), STORAGE_LOCATION);
    }

    /**
     * An anonymous TypeToken subclass captures the generic type at runtime, so Gson can rebuild
     * AuthenticationLogToken instances.
     */
    private static TypeToken<AuthenticationLogToken> getTypeToken() {
        return new TypeToken<AuthenticationLogToken>() {};
    }
}
