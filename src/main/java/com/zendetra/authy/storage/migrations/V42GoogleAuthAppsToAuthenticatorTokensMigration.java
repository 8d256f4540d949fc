/*
 * Converts each GoogleAuthApp of the legacy config into an AuthenticatorToken and appends those
 * not yet stored. The storage is written once, at the end, and only if at least one token was
 * added.
 */
package com.zendetra.authy.storage.migrations;

import android.content.Context;

import com.zendetra.authy.models.AuthenticatorToken;
import com.zendetra.authy.models.GoogleAuthApp;
import com.zendetra.authy.models.GoogleAuthConfig;
import com.zendetra.authy.models.StorageUpdateManager;
import com.zendetra.authy.models.data.AuthenticatorTokensResponse.AuthenticatorDataObject;
import com.zendetra.authy.storage.AuthenticatorTokensStorage;

import java.util.Collection;

/**
 * Moves the legacy GoogleAuthApp configs into the authenticator tokens storage. A decrypted app
 * keeps its plain seed; an encrypted one (restored from a backup) keeps its encrypted seed and
 * salt. Apps already in the storage (same id) are left as they are.
 */
public class V42GoogleAuthAppsToAuthenticatorTokensMigration extends StorageUpdateManager.DefaultUpdateTask {
    private final Context context;
    private final AuthenticatorTokensStorage storage;

    public V42GoogleAuthAppsToAuthenticatorTokensMigration(Context context, AuthenticatorTokensStorage storage) {
        super(42);
        this.context = context;
        this.storage = storage;
    }

    @Override
    public void runUpdate() {
        Collection<AuthenticatorToken> tokens = storage.load();
        boolean changed = false;
        for (GoogleAuthApp app : GoogleAuthConfig.loadGoogleAppsFromConfig(context)) {
            AuthenticatorToken token = convert(app);
            // Uses token equality, so running the task again adds nothing that was migrated
            // before.
            if (!tokens.contains(token)) {
                tokens.add(token);
                changed = true;
            }
        }
        if (changed) storage.save(tokens);
    }

    /**
     * Copies the id, name, new flag, account type, original name and digits straight across. The
     * upload state and deletion date are derived, and the seed goes either into the token or into
     * its attributes.
     */
    private AuthenticatorToken convert(GoogleAuthApp app) {
        // An app marked for reupload counts as not uploaded even after an upload. For example,
        // isUploaded true with isMarkForReupload true gives notUploaded.
        boolean uploaded = app.isUploaded() && !app.isMarkForReupload();
        // The deletion date is set only for apps marked for deletion and is null otherwise. The
        // decrypted seed is null for an encrypted app, because its secret key is still encrypted.
        AuthenticatorToken token = new AuthenticatorToken.Builder(context)
                .setId(app.getId())
                .setName(app.getName())
                .setNew(app.isNew())
                .setAccountType(app.getAccountType())
                .setOriginalName(app.getOriginalName())
                .setDigits(app.getDigits())
                .setDeletionDate(app.isMarkedForDeletion() ? app.getMarkedForDeletionDate() : null)
                .setDecryptedSeed(app.isEncrypted() ? null : app.getSecretKey())
                .setUploadState(uploaded ? AuthenticatorToken.UploadState.uploaded : AuthenticatorToken.UploadState.notUploaded)
                .build();
        // An encrypted app's secret key and salt go into the token's attributes, along with its
        // id, names, account type and digits.
        if (app.isEncrypted()) {
            token.setAttributes(AuthenticatorDataObject.create(app.getId(), app.getName(), app.getOriginalName(),
                    app.getAccountType(), app.getSecretKey(), app.getSalt(), null, app.getDigits()));
        }
        return token;
    }
}
