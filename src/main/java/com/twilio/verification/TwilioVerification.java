/*
 * Runs the verification flow for the host app. startVerification and checkVerificationPin each run
 * a task on the shared API and storage managers, and the task calls back into the four listener
 * methods here. A successful start stores the verification UUID. A later check reads that UUID
 * together with the stored JWT, so a check needs an earlier successful start. Every callback ends
 * in notifyStatus, which wraps the result in a VerificationStatus.
 */
package com.twilio.verification;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.twilio.verification.external.VerificationStatus;
import com.twilio.verification.external.Via;
import com.twilio.verification.internal.VerificationApiManager;
import com.twilio.verification.internal.models.CheckVerificationResponse;
import com.twilio.verification.internal.models.StartVerificationResponse;
import com.twilio.verification.internal.storage.VerificationStorageManager;
import com.twilio.verification.internal.tasks.CheckPinTask;
import com.twilio.verification.internal.tasks.VerificationTask;
import com.zendetra.commonandroid.external.TwilioException;

/**
 * Entry point of the SDK. Results are not returned: each one is broadcast locally as a
 * VerificationStatus (action ACTION_STATUS, extra EXTRA_STATUS).
 */
public class TwilioVerification implements VerificationTask.VerificationTaskListener,
        CheckPinTask.CheckPinTaskListener {
    public static final String ACTION_STATUS = "com.twilio.verification.STATUS";
    public static final String EXTRA_STATUS = "verification_status";

    private final Context context;
    private final VerificationApiManager apiManager;
    private final VerificationStorageManager storageManager;

    public TwilioVerification(Context context) {
        // The application context is kept so this object does not hold an Activity past its life;
        // the managers and the broadcaster all use it.
        this.context = context.getApplicationContext();
        this.apiManager = new VerificationApiManager(this.context);
        this.storageManager = new VerificationStorageManager(this.context);
    }

    /**
     * Starts a verification for the phone number the JWT names; STARTED follows once the code is
     * on its way.
     */
    public void startVerification(String jwtToken, Via via) {
        new VerificationTask(jwtToken, via, apiManager, storageManager, this).execute();
    }

    /**
     * Checks the code against the last started verification; SUCCESS carries the verification
     * token.
     */
    public void checkVerificationPin(String pin) {
        // Both values come from preferences. If no start has succeeded yet, the UUID passed on is
        // null.
        new CheckPinTask(storageManager.getToken(), pin, storageManager.getVerificationUUID(), apiManager, this).execute();
    }

    @Override
    public void onVerificationTaskSuccess(StartVerificationResponse response) {
        // Saved before broadcasting STARTED, so a receiver that answers STARTED with
        // checkVerificationPin already finds the UUID. SharedPreferences updates its in-memory
        // copy at once.
        storageManager.saveVerificationUUID(response.getVerificationUUID());
        notifyStatus(new VerificationStatus(VerificationStatus.State.STARTED, null, null));
    }

    @Override
    public void onVerificationTaskError(TwilioException exception) {
        notifyStatus(new VerificationStatus(VerificationStatus.State.ERROR, null, exception));
    }

    @Override
    public void onCheckPinTaskSuccess(CheckVerificationResponse response) {
        // The token is taken from the service's answer and is only present on success; error
        // statuses carry null instead.
        notifyStatus(new VerificationStatus(VerificationStatus.State.SUCCESS, response.getVerificationToken(), null));
    }

    @Override
    public void onCheckPinTaskError(TwilioException exception) {
        notifyStatus(new VerificationStatus(VerificationStatus.State.ERROR, null, exception));
    }

    private void notifyStatus(VerificationStatus status) {
        // LocalBroadcastManager delivers only inside this app's process, so receivers must
        // register with the same manager for ACTION_STATUS.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_STATUS).putExtra(EXTRA_STATUS, status));
    }
}
