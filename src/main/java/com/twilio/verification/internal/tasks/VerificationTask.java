/*
 * Starts a verification off the main thread over the chosen Via and reports the outcome to an
 * optional listener. The background step first saves the JWT token through the storage manager and
 * then asks the API to start the verification. The response or the caught exception is kept in
 * fields. onPostExecute, which runs on the main thread after the background step, reads those
 * fields to choose the success or error callback.
 */
package com.twilio.verification.internal.tasks;

import android.os.AsyncTask;

import com.zendetra.commonandroid.external.TwilioException;
import com.twilio.verification.external.Via;
import com.twilio.verification.internal.VerificationApiManager;
import com.twilio.verification.internal.models.StartVerificationResponse;
import com.twilio.verification.internal.storage.VerificationStorageManager;

import java.io.IOException;

public class VerificationTask extends AsyncTask<Void, Void, Void> {

    private final String jwtToken;
    private final Via via;
    private final VerificationApiManager verificationApiManager;
    private final VerificationStorageManager verificationStorageManager;
    private final VerificationTaskListener verificationTaskListener;
    private StartVerificationResponse startVerificationResponse;
    protected TwilioException exception;

    public VerificationTask(String jwtToken, Via via, VerificationApiManager verificationApiManager,
            VerificationStorageManager verificationStorageManager, VerificationTaskListener verificationTaskListener) {
        this.jwtToken = jwtToken;
        this.via = via;
        this.verificationApiManager = verificationApiManager;
        this.verificationStorageManager = verificationStorageManager;
        this.verificationTaskListener = verificationTaskListener;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // The token is saved before the request, so it stays stored even if starting fails. If
            // saving throws IOException or TwilioException, the start request is skipped and that
            // error is reported instead.
            verificationStorageManager.saveToken(jwtToken);

            startVerificationResponse = verificationApiManager.startVerification(jwtToken, via);

        } catch (IOException e) {
            // The I/O failure is wrapped with code -5 so the listener only receives
            // TwilioException.
            exception = new TwilioException(e, -5);
        } catch (TwilioException e) {
            exception = e;
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        // With no listener the outcome is discarded, but the token saved in the background step
        // stays stored.
        if (verificationTaskListener == null) {
            return;
        }

        // Any caught exception wins over success, so a failed save is reported as an error even
        // though the request never ran.
        if (exception != null) {
            verificationTaskListener.onVerificationTaskError(exception);
        } else {
            verificationTaskListener.onVerificationTaskSuccess(startVerificationResponse);
        }
    }

    public interface VerificationTaskListener {
        void onVerificationTaskSuccess(StartVerificationResponse startVerificationResponse);

        void onVerificationTaskError(TwilioException exception);
    }


}
