/*
 * Builds one AuthyToken for each configured Authy app in the legacy config and appends the new
 * tokens to those already stored. The storage is written once, at the end, and only if something
 * was added.
 */
package com.zendetra.authy.storage.migrations;

import android.content.Context;

import com.zendetra.authy.models.App;
import com.zendetra.authy.models.AuthyApp;
import com.zendetra.authy.models.AuthyAssetData;
import com.zendetra.authy.models.StorageUpdateManager;
import com.zendetra.authy.models.data.sync.AuthyToken;
import com.zendetra.authy.storage.AuthyTokensStorage;

import java.util.Collection;

/**
 * Moves the Authy apps of the legacy KeyStore config ("app_ids") into the Authy tokens storage.
 * Apps already in the storage (same app id) are left as they are.
 */
public class V42AuthyAppToAuthyTokenMigration extends StorageUpdateManager.DefaultUpdateTask {
    private final Context context;
    private final AuthyTokensStorage storage;

    public V42AuthyAppToAuthyTokenMigration(Context context, AuthyTokensStorage storage) {
        // 42 is the version this task is registered under with StorageUpdateManager.
        super(42);
        this.context = context;
        this.storage = storage;
    }

    @Override
    public void runUpdate() {
        Collection<AuthyToken> tokens = storage.load();
        boolean changed = false;
        for (App app : App.loadAppsFromConfig(context).values()) {
            // Apps of other kinds are skipped, as are Authy apps whose isConfigured is false.
            if (!(app instanceof AuthyApp) || !app.isConfigured()) continue;
            // The token id is the app's unique id as text, while the app id keeps the app's own
            // id. Name, new flag, version, digits, secret key and asset data are copied from the
            // app.
            AuthyToken token = new AuthyToken.Builder()
                    .setContext(context)
                    .setId(String.valueOf(app.getUniqueId()))
                    .setAppId(new AuthyToken.AppId(app.getId()))
                    // The legacy config has no serial id.
                    .setSerialId(0L)
                    .setName(app.getName())
                    .setNew(app.isNew())
                    .setVersion(app.getVersion())
                    .setDigits(app.getDigits())
                    .setSecretKey(app.getTokenData().getSecretKey())
                    .setAssetData(AuthyAssetData.fromAuthyApp(context, (AuthyApp) app))
                    .build();
            // Uses AuthyToken equality, so running the task again adds nothing that was migrated
            // before.
            if (!tokens.contains(token)) {
                tokens.add(token);
                changed = true;
            }
        }
        if (changed) storage.save(tokens);
    }
}
