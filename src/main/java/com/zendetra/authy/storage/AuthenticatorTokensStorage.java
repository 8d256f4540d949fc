/*
 * Persists the collection of authenticator tokens as JSON at a fixed location. load turns missing
 * data into an empty list. For each token read, it injects dependencies through Authy.inject and
 * refreshes the token's assets before returning it. getUpdateTasks gives the storage update
 * process one migration, V42GoogleAuthAppsToAuthenticatorTokensMigration, bound to this storage.
 */
package com.zendetra.authy.storage;

import android.content.Context;

import com.zendetra.authy.Authy;
import com.zendetra.authy.models.AuthenticatorToken;
import com.zendetra.authy.models.StorageUpdateManager;
import com.zendetra.authy.storage.migrations.V42GoogleAuthAppsToAuthenticatorTokensMigration;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AuthenticatorTokensStorage extends JsonSerializerStorage<Collection<AuthenticatorToken>> {

    public static final String STORAGE_LOCATION = "com.zendetra.storage.tokens.authenticator";

    private Context context;

    public AuthenticatorTokensStorage(Context context) {
        super(context, getTokenType(), STORAGE_LOCATION);
        this.context = context;
    }

    @Override
    public List<StorageUpdateManager.UpdateTask> getUpdateTasks() {
        List<StorageUpdateManager.UpdateTask> updateTasks = new ArrayList<>();
        updateTasks.add(new V42GoogleAuthAppsToAuthenticatorTokensMigration(getContext(), this));
        return updateTasks;
    }

    @Override
    public Collection<AuthenticatorToken> load() {
        Collection<AuthenticatorToken> tokens = super.load();
        // An empty list with capacity 0, so callers can iterate without a null check.
        if (tokens == null) tokens = new ArrayList<>(0);
        for (AuthenticatorToken token : tokens) {
            // Objects created by the JSON parser skip dependency injection, so each token is
            // injected here before refreshAssets runs.
            Authy.inject(context, token);
            token.refreshAssets();
        }
        return tokens;
    }

    /**
     * Returns a new anonymous subclass on each call; it is public so other code can parse with the
     * same generic type.
     */
    public static TypeToken<Collection<AuthenticatorToken>> getTokenType() {
        return new TypeToken<Collection<AuthenticatorToken>>() {
        };
    }
}
