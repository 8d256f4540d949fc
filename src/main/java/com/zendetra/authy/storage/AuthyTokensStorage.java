/*
 * Persists AuthyToken objects as a JSON collection at a fixed location. load returns an empty list
 * when nothing is stored, and it injects and refreshes every token it reads. getUpdateTasks
 * supplies the single V42AuthyAppToAuthyTokenMigration, which writes into this storage.
 */
package com.zendetra.authy.storage;

import android.content.Context;

import com.zendetra.authy.Authy;
import com.zendetra.authy.models.StorageUpdateManager;
import com.zendetra.authy.models.data.sync.AuthyToken;
import com.zendetra.authy.storage.migrations.V42AuthyAppToAuthyTokenMigration;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AuthyTokensStorage extends JsonSerializerStorage<Collection<AuthyToken>> {

    private Context context;
    public static final String STORAGE_LOCATION = "com.zendetra.storage.tokens.authy";

    public AuthyTokensStorage(Context context) {
        super(context, getTokenType(), STORAGE_LOCATION);
        this.context = context;
    }

    @Override
    public List<StorageUpdateManager.UpdateTask> getUpdateTasks() {
        // Capacity 1 matches the single migration added below.
        List<StorageUpdateManager.UpdateTask> updateTasks = new ArrayList<>(1);
        updateTasks.add(new V42AuthyAppToAuthyTokenMigration(getContext(), this));
        return updateTasks;
    }

    @Override
    public Collection<AuthyToken> load() {
        Collection<AuthyToken> tokens = super.load();
        // Replaces null with an empty list, so the loop below and all callers always get a
        // collection.
        if (tokens == null) tokens = new ArrayList<>(0);
        for (AuthyToken token : tokens) {
            // Each deserialized token gets its injected fields here, before refreshAssets is
            // called on it.
            Authy.inject(context, token);
            token.refreshAssets();
        }
        return tokens;
    }

    public static TypeToken<Collection<AuthyToken>> getTokenType() {
        return new TypeToken<Collection<AuthyToken>>() {
        };
    }
}
