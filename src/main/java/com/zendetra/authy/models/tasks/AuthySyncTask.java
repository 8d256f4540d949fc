/*
 * Runs one background sync of this device with the server and turns the response into Otto bus
 * events. The events cover the backup-password reminder, a deleted device, clock drift, a health
 * check, key rotation, an add-device request and an outdated sync password. When the response asks
 * for it, the task also syncs authenticator assets. The constructor injects dependencies through
 * Authy.inject. run returns false when throttled and true when it finishes or the device is
 * deleted. It throws when both sync calls fail without a readable error body.
 */
package com.zendetra.authy.models.tasks;

import android.content.Context;

import com.zendetra.authy.Authy;
import com.zendetra.authy.models.BackupManager;
import com.zendetra.authy.models.BackupPasswordReminder;
import com.zendetra.authy.models.DeviceIdProvider;
import com.zendetra.authy.models.PasswordTimestampProvider;
import com.zendetra.authy.models.UserIdProvider;
import com.zendetra.authy.models.api.BackgroundTask;
import com.zendetra.authy.models.api.apis.DevicesApi;
import com.zendetra.authy.models.api.apis.SyncApi;
import com.zendetra.authy.models.api.callbacks.DefaultCallback;
import com.zendetra.authy.models.data.sync.AddDeviceRequest;
import com.zendetra.authy.models.data.sync.SyncPassword;
import com.zendetra.authy.models.data.sync.SyncResponse;
import com.zendetra.authy.models.events.DeviceDeletedDialog;
import com.zendetra.authy.models.events.NewDeviceRequest;
import com.zendetra.authy.models.events.PerformHealthCheckEvent;
import com.zendetra.authy.models.events.RotateKeysEvent;
import com.zendetra.authy.models.events.SyncPasswordEvent;
import com.zendetra.authy.models.events.TimeOutOfSyncEvent;
import com.zendetra.authy.models.movingFactor.MovingFactor;
import com.zendetra.authy.models.tokens.TokensConfig;
import com.zendetra.authy.ui.dialogs.RememberBackupsPasswordDialog;
import com.zendetra.authy.util.Log;
import com.squareup.otto.Bus;

import dagger.Lazy;

import java.util.Date;

import javax.inject.Inject;

import retrofit.RetrofitError;

public class AuthySyncTask extends BackgroundTask<Boolean> {
    public static final String TAG = "AuthySyncTask";

    public static final int SECONDS_BETWEEN_EXECUTIONS = 30;
    private final Context context;
    private final int appVersion;
    /**
     * Static, so the throttle is shared by every instance in the process. It starts at the epoch,
     * so the first run is never throttled.
     */
    public static Date lastExecutionDate = new Date(0);
    private final boolean shouldCompareLastExecutionTime;

    @Inject Lazy<SyncApi> syncApi;
    @Inject Lazy<DevicesApi> devicesApi;
    @Inject Lazy<DeviceIdProvider> deviceId;
    @Inject UserIdProvider userIdProvider;
    @Inject PasswordTimestampProvider passwordTimeStampProvider;
    @Inject TokensConfig tokensConfig;
    @Inject BackupManager backupManager;
    @Inject Bus bus;

    /**
     * When shouldCompareLastExecutionTime is false, the throttle check is skipped, but
     * lastExecutionDate is still updated and so throttles later instances that do compare.
     */
    public AuthySyncTask(Context context, DefaultCallback<Boolean> defaultCallback, int appVersion, boolean shouldCompareLastExecutionTime) {
        super(defaultCallback);
        Authy.inject(context, this);
        this.context = context;
        this.appVersion = appVersion;
        this.shouldCompareLastExecutionTime = shouldCompareLastExecutionTime;
    }

    @Override
    public Boolean run() throws Exception {
        Date now = new Date();
        // Example: last run at 10:00:00 and now 10:00:25 gives 25000 ≤ 30000, so run returns
        // false. A gap of exactly 30000 ms is also throttled. Math.abs keeps a clock moved back
        // within 30 s inside the window.
        if (shouldCompareLastExecutionTime && Math.abs(now.getTime() - lastExecutionDate.getTime()) <= SECONDS_BETWEEN_EXECUTIONS * 1000) {
            return false;
        }

        // The time is stored before any network call, so a run that fails still blocks further
        // runs for 30 seconds.
        lastExecutionDate = now;
        BackupPasswordReminder backupPasswordVerifier = BackupPasswordReminder.newInstance(backupManager.getPassword(), context);
        Log.d(TAG, "Checking backup password reminder");
        if (backupPasswordVerifier.shouldRemindUser()) {
            Log.d(TAG, "Reminding user");
            bus.post(new RememberBackupsPasswordDialog.RememberBackupsPasswordEvent());
        }
        SyncResponse response;
        String tokensVersion = tokensConfig.getVersion() + "";
        long passwordTimestamp = passwordTimeStampProvider.getPasswordTimestamp();
        try {
            // A stored timestamp of 0 or less is sent as null instead of as a number.
            Long pwdTimestamp = passwordTimestamp > 0 ? passwordTimestamp : null;
            // The authenticated sync comes first. Any exception from it falls through to the
            // unauthenticated call, which sends only the device id and tokens version.
            response = syncApi.get().syncDeviceSync(deviceId.get().getDeviceId(),
                    tokensVersion, pwdTimestamp != null ? pwdTimestamp + "" : null, appVersion);
        } catch (Exception e) {
            try {
                response = syncApi.get().syncNonAuthSync(deviceId.get().getDeviceId(),
                        tokensVersion);
            } catch (RetrofitError retrofitError) {
                // Only RetrofitError is caught here; other exceptions from the fallback propagate
                // out of run, as does a failure without a readable body. A deleted device ends
                // the task with true, and the remaining steps are skipped.
                response = (SyncResponse) retrofitError.getBodyAs(SyncResponse.class);
                if (response != null && response.isDeviceDeleted()) {
                    bus.post(new DeviceDeletedDialog.DeviceDeletedEvent());
                    return true;
                }
                if (response == null) {
                    throw retrofitError;
                }
            }
        }

        // This point is reached with a normal response, or with an error body that parsed and does
        // not report a deleted device. Such a body goes through every check below.
        Log.d(TAG, "adjusting time");
        // This only reads MovingFactor.Corrector's state and posts an event. Nothing in this
        // method changes the clock.
        boolean correctionSignificant = MovingFactor.Corrector.isTimeCorrectionSignificant();
        if (correctionSignificant) {
            bus.post(new TimeOutOfSyncEvent());
        }

        boolean needsHealthCheck = response.isHealthCheckNeeded();

        Log.d(TAG, "needsHealthCheck: " + needsHealthCheck);

        if (needsHealthCheck) {
            Log.d(TAG, "performing health check");
            bus.post(new PerformHealthCheckEvent());
        }

        // A null nonce means no key rotation was requested.
        String nonce = response.getKeyRotationNonce();
        Log.d(TAG, "needs rotation: " + nonce);
        if (nonce != null) {
            Log.d(TAG, "rotating keys");
            bus.post(new RotateKeysEvent(nonce));
        }

        boolean addDevice = response.isAddDeviceRequestPresent();
        Log.d(TAG, "add device:" + addDevice);
        if (addDevice) {
            Log.d(TAG, "processing add device request");
            // This is a blocking network call. An exception here leaves run and skips the password
            // and asset steps below.
            AddDeviceRequest addDeviceRequest = devicesApi.get().getAddDeviceRequestInfo(
                    userIdProvider.getId(), deviceId.get().getDeviceId());
            bus.post(new NewDeviceRequest(addDeviceRequest));
        }

        boolean isPasswordOutdated = response.isPasswordOutdated();
        Log.d(TAG, "is password outdated:" + isPasswordOutdated);

        if (isPasswordOutdated) {
            SyncPassword syncPassword = syncApi.get().getSyncPassword(userIdProvider.getId());
            bus.post(new SyncPasswordEvent(syncPassword));
        }

        Log.d(TAG, "Synchronizing Authenticator assets");
        if (response.isSyncGoogleAuthenticator()) {
            // The asset task's run is called directly, so it works on this same thread before true
            // is returned.
            new SyncAuthenticatorAssetsTask(context).run();
        }
        Log.d(TAG, "Authy sync finished successfully");
        return true;
    }

}
