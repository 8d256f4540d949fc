/*
 * Synchronizes authenticator tokens in the background. run loads the token collection from disk if
 * it is empty, deletes expired tokens, then uploads and synchronizes tokens. Next it runs two
 * asset steps, and a failure in either only writes a log entry. startService launches the service
 * through AsyncTaskService in EXPONENTIAL_BACKOFF mode as a foreground service. On Android O and
 * later, run shows a notification while it works and removes it at the end.
 */
package com.zendetra.authy.services;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.zendetra.authy.R;
import com.zendetra.authy.models.tasks.SyncAuthenticatorAssetsTask;
import com.zendetra.authy.models.tokens.TokensCollection;
import com.zendetra.authy.util.AuthyAssetsManager;
import com.zendetra.authy.util.Log;
import com.zendetra.authy.util.NotificationHelper;

import javax.inject.Inject;

public class TokensSyncService extends AsyncTaskService<Void> {
    /**
     * Identifies the notification that startForeground shows while the sync runs.
     */
    private static final int NOTIFICATION_ID = 1545843282;
    public static String TAG = "TokensSyncService";

    @Inject
    TokensCollection         tokensCollection;
    @Inject
    AuthyAssetsManager       assetsManager;
    @Inject
    NotificationHelper notificationHelper;

    public TokensSyncService() {
        super("TokensSyncService");
    }

    @Override
    public Void run(Intent intent) throws Exception {
        // Must come first: on O and later, a service started with startForegroundService has to
        // call startForeground soon after it starts.
        startForegroundIfNeeded();

        Log.d(TAG, "Synchronizing authenticator tokens");

        Log.d(TAG, "Loading tokens from disk");
        // Skips the disk read when tokens are already in memory, so a non-empty collection is not
        // reloaded.
        if (tokensCollection.isEmpty()) tokensCollection.loadSync();

        // Exceptions from these three token steps propagate out of run, and the asset steps below
        // are then skipped.
        tokensCollection.deleteExpiredTokens();
        tokensCollection.uploadAuthenticatorTokens();
        tokensCollection.synchronizeTokens();

        try {
            SyncAuthenticatorAssetsTask syncAssetsTask = new SyncAuthenticatorAssetsTask(this);
            syncAssetsTask.run();
        } catch (Exception e) {
            Log.e(TAG, "Unable to SyncAuthenticatorAssetsTask", e);
        }

        // Runs even when the assets task above failed, because each asset step has its own catch.
        try {
            assetsManager.sync(tokensCollection);
        } catch (Exception e) {
            Log.e(TAG, "Failed to sync assets", e);
        }

        stopForegroundIfNeeded();

        return null;
    }

    /**
     * ContextCompat.startForegroundService calls startForegroundService on O and later and plain
     * startService on earlier versions. That is why run enters the foreground only on O and later.
     */
    public static void startService(Context context) {
        Intent intent = getIntent(context, TokensSyncService.class, Mode.EXPONENTIAL_BACKOFF);
        ContextCompat.startForegroundService(context.getApplicationContext(), intent);
    }

    private void startForegroundIfNeeded() {
        // Uses the same version split as startService, so startForeground is called only when the
        // service was started as a foreground service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(NOTIFICATION_ID, notificationHelper.createDefaultNotification(getString(R.string.synchronizing_tokens)));
        }
    }

    private void stopForegroundIfNeeded() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        }
    }

}
