/*
 * Checks a verification code against the API off the main thread and reports the outcome to an
 * optional listener. doInBackground stores either the response or an exception in fields.
 * onPostExecute, which AsyncTask runs on the main thread after doInBackground finishes, reads
 * those fields to pick the listener callback. I/O failures and TwilioException both reach the
 * listener as a TwilioException.
 */
package com.twilio.verification.internal.tasks;

import android.os.AsyncTask;

import com.zendetra.commonandroid.external.TwilioException;
import com.twilio.verification.internal.VerificationApiManager;
import com.twilio.verification.internal.models.CheckVerificationResponse;

import java.io.IOException;

public class CheckPinTask extends AsyncTask<Void, Void, Void> {
    private final String token;
    private final String verificationCode;
    private final String verificationUUID;

    private final VerificationApiManager verificationApiManager;
    private final CheckPinTaskListener checkPinTaskListener;

    /**
     * This field is written on the background thread and read in onPostExecute; AsyncTask makes
     * the write visible before that read.
     */
    private CheckVerificationResponse checkVerificationResponse;
    protected TwilioException exception;

    public CheckPinTask(String token, String verificationCode, String verificationUUID,
                        VerificationApiManager verificationApiManager,
                        CheckPinTaskListener checkPinTaskListener) {
        this.token = token;
        this.verificationCode = verificationCode;
        this.verificationUUID = verificationUUID;
        this.verificationApiManager = verificationApiManager;
        this.checkPinTaskListener = checkPinTaskListener;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            checkVerificationResponse = verificationApiManager.checkVerification(token, verificationCode, verificationUUID);

        } catch (IOException e) {
            // Wrapping the I/O failure with code -5 means the listener only has to handle one
            // exception type.
            exception = new TwilioException(e, -5);
        } catch (TwilioException e) {
            exception = e;
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        // Without a listener, the result and any error are dropped silently.
        if (checkPinTaskListener == null) return;

        // A recorded exception takes precedence. Success is reported only when none was caught,
        // and the response passed on is whatever checkVerification returned.
        if (exception != null) {
            checkPinTaskListener.onCheckPinTaskError(exception);
        } else {
            checkPinTaskListener.onCheckPinTaskSuccess(checkVerificationResponse);
        }
    }

    public interface CheckPinTaskListener {
        void onCheckPinTaskSuccess(CheckVerificationResponse checkVerificationResponse);

        void onCheckPinTaskError(TwilioException exception);
    }
}
