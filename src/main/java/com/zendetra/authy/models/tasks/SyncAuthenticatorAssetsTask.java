/*
 * Fetches the server's authenticator app configuration and acts on it only when its version is
 * newer than the stored one. In that case it saves the new token settings and version, forces a
 * resync of authenticator tokens, and then updates each token's account type and assets. Finally
 * it saves the collection and notifies listeners of the change. A null response, or a version
 * equal to or older than the stored one, leaves everything unchanged and returns null.
 */
package com.zendetra.authy.models.tasks;

import android.content.Context;

import com.zendetra.authy.Authy;
import com.zendetra.authy.models.AuthenticatorToken;
import com.zendetra.authy.models.api.BackgroundTask;
import com.zendetra.authy.models.api.apis.AppsApi;
import com.zendetra.authy.models.api.callbacks.VoidDefaultCallback;
import com.zendetra.authy.models.data.SyncAuthenticatorResponse;
import com.zendetra.authy.models.tokens.TokensCollection;
import com.zendetra.authy.models.tokens.TokensConfig;
import com.zendetra.authy.util.Log;

import javax.inject.Inject;

public class SyncAuthenticatorAssetsTask extends BackgroundTask<Void> {
    @Inject AppsApi appsApi;
    @Inject TokensCollection tokensCollection;
    @Inject TokensConfig tokensConfig;

    public SyncAuthenticatorAssetsTask(Context context) {
        super(new VoidDefaultCallback<Void>());

        Authy.inject(context, this);
    }

    @Override
    public Void run() throws Exception {
        SyncAuthenticatorResponse response = appsApi.syncAuthenticatorApps();

        // The comparison is strict. A response at version 5 when version 5 is already stored is
        // skipped, so the same configuration is not applied twice.
        if (response != null && response.getVersion() > tokensConfig.getVersion()) {
            tokensConfig.save(response.getTokens());
            // The version is stored only after the tokens are saved. If that save throws, the old
            // version stays and the next run applies the response again.
            tokensConfig.setVersion(response.getVersion());

            tokensCollection.forceAuthenticatorTokensSync();

            // Each token's account type is changed before its assets are refreshed, so
            // refreshAssets runs with the updated value.
            for (AuthenticatorToken authenticatorToken : tokensCollection.getAuthenticatorTokens()) {
                updateAccountTypeIfNeeded(authenticatorToken);
                authenticatorToken.refreshAssets();
            }

            tokensCollection.save();
            tokensCollection.notifyChanges();
        }

        return null;
    }

    /**
     * Takes the account type from the configuration only when the token's current type is null or
     * starts with "authenticator" and the configured type does not. For example, "authenticator_x"
     * becomes a configured "github", and the token is marked changed. A current type of "github"
     * is never touched.
     */
    private void updateAccountTypeIfNeeded(AuthenticatorToken authenticatorToken) {
        String currentAccountType = authenticatorToken.getAccountType();

        // Saved accountType doesn't start with authenticator
        if (currentAccountType != null && !currentAccountType.startsWith("authenticator")) {
            return;
        }

        String name = authenticatorToken.getOriginalName();

        Log.d(SyncAuthenticatorAssetsTask.class, "Trying to update authenticator token " + name);

        String newAccountType = tokensConfig.getAccountType(authenticatorToken.getOriginalName(), null);

        // A missing configuration entry, or one that still starts with "authenticator", leaves the
        // token unchanged.
        if (newAccountType == null || newAccountType.startsWith("authenticator")) {
            return;
        }

        if (!newAccountType.equals(currentAccountType)) {
            authenticatorToken.setAccountType(newAccountType);
            authenticatorToken.setChanged();
        }
    }
}
