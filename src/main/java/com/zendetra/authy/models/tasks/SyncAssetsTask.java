/*
 * Runs an asset sync as a background task. The constructor fills the injected asset manager and
 * token collection from the context's object graph, and run passes the collection to the manager
 * and returns the manager's boolean result.
 */
package com.zendetra.authy.models.tasks;

import android.content.Context;

import com.zendetra.authy.Authy;
import com.zendetra.authy.models.api.BackgroundTask;
import com.zendetra.authy.models.api.callbacks.VoidDefaultCallback;
import com.zendetra.authy.models.tokens.TokensCollection;
import com.zendetra.authy.util.AuthyAssetsManager;

import javax.inject.Inject;

public class SyncAssetsTask extends BackgroundTask<Boolean> {
    @Inject AuthyAssetsManager assetsManager;
    @Inject TokensCollection tokensCollection;

    public SyncAssetsTask(Context context) {
        super(new VoidDefaultCallback<Boolean>());

        // Injection must happen here, before run is called, or both fields are still null when run
        // uses them.
        Authy.inject(context, this);
    }

    @Override
    public Boolean run() throws Exception {
        return assetsManager.sync(tokensCollection);
    }
}
