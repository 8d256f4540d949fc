/*
 * Tests the background jobs a registered device runs: the tokens screen's sync with seed rotation
 * and a new-device request, token sync, clock resync after a time change, logo download and
 * throttling of the device sync. Each test first gets a registered, unlocked device from
 * registeredAndUnlocked(), and then runs services by hand or polls with waitUntil until the job's
 * effect appears.
 */
package com.zendetra.authy.services;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.zendetra.authy.AppTest;
import com.zendetra.authy.activities.ConfirmNewDeviceActivity;
import com.zendetra.authy.activities.TokensActivity;
import com.zendetra.authy.models.MasterApp;
import com.zendetra.authy.models.MasterTokenChecker;
import com.zendetra.authy.models.RSAKey;
import com.zendetra.authy.models.movingFactor.MovingFactor;
import com.zendetra.authy.models.tasks.AuthySyncTask;
import com.zendetra.authy.models.api.callbacks.VoidDefaultCallback;
import com.zendetra.authy.receivers.TimeChangedReceiver;
import com.zendetra.authy.util.AuthyAssetsManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import apiserver.ApiServer;

/** Device sync, token sync, time sync, RSA key and seed rotation, assets, health check. */
public class BackgroundJobsTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The tokens screen's sync rotates the seed (after downloading the RSA key), verifies it and opens a new-device request. */
    @Test
    public void tokensScreenSyncRotatesSeedAndOpensNewDeviceRequest() {
        String[] d = registeredAndUnlocked();
        // d[1] is parsed as the id for the key rotation request and d[0] as the user id for the
        // new-device request; d[2] is later compared with the current secret to detect that it
        // changed.
        ApiServer.requestKeyRotation(Integer.parseInt(d[1]));
        ApiServer.requestNewDevice(Integer.parseInt(d[0]), "Tablet");
        // Verification is pending before the sync and must be cleared by the end of the test.
        assertTrue(new MasterTokenChecker(app).shouldVerify());
        launch(TokensActivity.class);
        ConfirmNewDeviceActivity confirm = follow(ConfirmNewDeviceActivity.class);
        assertTrue(texts(confirm), texts(confirm).contains("Tablet"));
        waitUntil("the RSA key", RSAKey::isConfigured);
        waitUntil("the rotated seed", () -> !d[2].equals(MasterApp.getInstance().getSecretKey()));
        assertTrue(MasterApp.getInstance().validateAndLock(app));
        runStartedService(TokensSyncService.class);
        // After the token sync, the tokens config version preferences contain "keys.version".
        assertTrue(app.getSharedPreferences("com.zendetra.storage.tokens_config_version", 0).contains("keys.version"));
        assertFalse(new MasterTokenChecker(app).shouldVerify());
    }

    @Test
    public void tokenSyncAddsServerTokens() {
        String[] d = registeredAndUnlocked();
        ApiServer.addApp(Integer.parseInt(d[0]), "Acme Bank", 7);
        TokensActivity tokens = launch(TokensActivity.class);
        runStartedService(TokensSyncService.class);
        waitUntil("Acme Bank shown", () -> texts(tokens).contains("Acme Bank"));
    }

    @Test
    public void timeChangeResyncsClockWithServer() {
        registeredAndUnlocked();
        // Puts the correction 600000 ms, ten minutes, off, which counts as significant. The
        // finally block resets it so that later tests do not inherit the skew.
        MovingFactor.Corrector.updateMovingFactorCorrection(System.currentTimeMillis() - 600_000);
        try {
            assertTrue(MovingFactor.Corrector.isTimeCorrectionSignificant());
            new TimeChangedReceiver().onReceive(app, new Intent(Intent.ACTION_TIME_CHANGED));
            // The receiver's effect is completed by running the sync service's onHandleWork
            // directly.
            Robolectric.buildService(TimeSyncService.class).create().get().onHandleWork(new Intent());
            assertFalse(MovingFactor.Corrector.isTimeCorrectionSignificant());
        } finally {
            MovingFactor.Corrector.updateMovingFactorCorrection(System.currentTimeMillis());
        }
    }

    @Test
    public void assetServiceDownloadsLogos() {
        registeredAndUnlocked();
        // Starts the service with flags 0 and start id 1.
        Robolectric.buildService(SyncAssetService.class, SyncAssetService.getIntent(app)).create().startCommand(0, 1);
        AuthyAssetsManager assets = new AuthyAssetsManager(app);
        waitUntil("logo", () -> assets.loadAccountAsset("authy", AuthyAssetsManager.Item.menu_item_v2_url) != null);
        assertNotNull(assets.loadAccountAsset("authy", AuthyAssetsManager.Item.logo_url));
    }

    /** The device sync runs at most once per 30 s; a run within that time does nothing and reports no change. */
    @Test
    public void deviceSyncIsThrottled() throws Exception {
        registeredAndUnlocked();
        VoidDefaultCallback<Boolean> ignored = new VoidDefaultCallback<>();
        // The first run within the window returns true and a second at once returns false; passing
        // false as the last argument makes the third run go ahead anyway.
        assertTrue(new AuthySyncTask(app, ignored, 0, true).run());
        assertFalse(new AuthySyncTask(app, ignored, 0, true).run());
        assertTrue(new AuthySyncTask(app, ignored, 0, false).run());
    }
}
