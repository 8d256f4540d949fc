/*
 * Background service that syncs assets by passing the injected token collection to
 * AuthyAssetsManager.sync; callers start it with the intent from getIntent.
 */
package com.zendetra.authy.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.zendetra.authy.Authy;
import com.zendetra.authy.models.tokens.TokensCollection;
import com.zendetra.authy.util.AuthyAssetsManager;

import javax.inject.Inject;

public class SyncAssetService extends IntentService {

    @Inject
    AuthyAssetsManager assetManager;
    @Inject
    TokensCollection tokensCollection;

    public SyncAssetService() {
        super("AssetDownloaderService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Injects here because the system, not the object graph, creates the service, and its
        // context is attached only after construction.
        Authy.inject(this);
    }

    /**
     * Runs on the IntentService worker thread. The intent carries no data and is ignored, and any
     * exception is printed and swallowed so the service still stops normally.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            assetManager.sync(tokensCollection);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Intent getIntent(Context context) {
        return new Intent(context, SyncAssetService.class);
    }
}
