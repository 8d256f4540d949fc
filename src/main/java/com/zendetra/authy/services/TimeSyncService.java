/*
 * Fetches the current time from the network in a background job and passes it to
 * MovingFactor.Corrector to update the moving-factor correction. It then reports the outcome on
 * the injected Otto Bus. onCreate must inject the bus and build the HTTP client and
 * NetworkTimeProvider before onHandleWork runs. Each handled intent posts exactly one
 * TimeSyncSuccessful or TimeSyncFailed event.
 */
package com.zendetra.authy.services;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;

import com.zendetra.authy.Authy;
import com.zendetra.authy.models.api.ssl.ApacheSSLClient;
import com.zendetra.authy.models.movingFactor.MovingFactor;
import com.zendetra.authy.models.otp.timesync.NetworkTimeProvider;
import com.zendetra.authy.util.Log;
import com.squareup.otto.Bus;

import javax.inject.Inject;

public class TimeSyncService extends JobIntentService {
    public static final String TAG = "TimeSyncService";
    /**
     * JobIntentService expects the same job id every time work is enqueued for this service class.
     */
    private static final int JOB_ID = 1542740472;

    @Inject
    Bus   bus;
    private NetworkTimeProvider networkTimeProvider;
    private ApacheSSLClient     httpClient;

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, TimeSyncService.class, JOB_ID, work);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Fills bus before any work is handled, because both outcomes in onHandleWork post to it.
        Authy.inject(this);
        httpClient = new ApacheSSLClient(this);
        networkTimeProvider = new NetworkTimeProvider(httpClient);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        Log.d(TAG, "calling TimeSyncService");

        long unixTimeStamp;
        try {
            unixTimeStamp = networkTimeProvider.getNetworkTime();
        } catch (Exception e) {
            Log.w(TAG, "unable to sync time");
            // Any exception from the fetch, not only network errors, ends the job here and leaves
            // the current correction unchanged.
            bus.post(new TimeSyncFailed(e));
            return;
        }
        // Reached only after a successful fetch, so the correction is updated only from a real
        // network timestamp.
        MovingFactor.Corrector.updateMovingFactorCorrection(unixTimeStamp);
        Log.d(TAG, "time correction: " + MovingFactor.Corrector.getMovingFactor());

        bus.post(new TimeSyncSuccessful());
    }

    /**
     * Event that carries the exception that stopped the sync to bus subscribers.
     */
    public static class TimeSyncFailed {

        Throwable error;

        public TimeSyncFailed(Throwable error) {
            this.error = error;
        }

        public Throwable getError() {
            return error;
        }
    }

    /**
     * Marker event with no data; posting it means the correction has just been updated.
     */
    public static class TimeSyncSuccessful {
    }
}
