/*
 * Handles a link that was opened from outside the app and routes it to either the add-account
 * screen or a specific app's screen. onCreate injects dependencies and loads tokens synchronously.
 * It finishes at once if the device is not registered; otherwise it passes the intent's URI to
 * handleIntentData, as onNewIntent also does. Each path through handleIntentData ends by calling
 * finish(), so the activity never stays on screen.
 */
package com.zendetra.authy.activities.registration;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.zendetra.authy.Authy;
import com.zendetra.authy.models.IntentProcessor;
import com.zendetra.authy.models.MasterApp;
import com.zendetra.authy.models.data.DeviceStatus;
import com.zendetra.authy.models.tokens.TokensCollection;
import com.zendetra.authy.util.ActivityHelper;
import com.zendetra.authy.util.IntentHelper;
import com.zendetra.authy.util.Log;

import javax.inject.Inject;

public class OpenTokenFilterActivity extends Activity {

    private static String TAG = "OpenTokenFilterActivity";
    public static final String OTP_AUTH_SCHEME = "otpauth";

    @Inject MasterApp masterApp;
    @Inject TokensCollection tokensCollection;
    @Inject IntentHelper intentHelper;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setApplicationContext(getApplication());
        Log.d(TAG, "Opening token from URL...");
        Authy.inject(this);

        // Loads tokens synchronously so they are in memory before any screen for an app is opened.
        this.tokensCollection.loadSync();

        // This check runs only in onCreate; onNewIntent goes straight to handleIntentData.
        if (!DeviceStatus.isDeviceRegistered(masterApp)) {
            finish();
            return;
        }

        handleIntentData(getIntent().getData());
    }

    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntentData(intent.getData());
    }

    private void openAppWithNameOrAccountType(String nameOrAccountType) {
        Intent openedAppIntent = IntentProcessor.getShowAppIntent(getApplicationContext(), nameOrAccountType);
        startActivity(openedAppIntent);
    }

    private void showAddAccount() {
        startActivity(intentHelper.getAddAccountIntent(this, getIntent().getData()));
    }

    /**
     * Returns false when the intent has no data; the scheme comparison is case-sensitive, unlike
     * the checks in handleIntentData.
     */
    private boolean isOtpAuthScheme(Intent intent) {
        return intent.getData() != null && OTP_AUTH_SCHEME.equals(intent.getData().getScheme());
    }

    private void handleIntentData(Uri data) {

        Log.d(TAG, "Detected uri: " + data);


        // Rejects a URI that has no scheme or no path; for example, a bare "otpauth:" with no path
        // ends here.
        if (data == null || data.getScheme() == null || data.getPath() == null) {
            Log.d(TAG, "The detected url is invalid.");
            finish();
            return;
        }


        // An otpauth link hands its whole URI to the add-account screen.
        if (isOtpAuthScheme(getIntent())) {
            showAddAccount();
            finish();
            return;
        }

        // Case-insensitive: "OAAUTH" and "HTTPS" both pass.
        if (!data.getScheme().equalsIgnoreCase("oaauth") && !data.getScheme().equalsIgnoreCase("https")) {
            Log.d(TAG, "The detected url doesn't have the correct scheme.");
            finish();
            return;
        }

        String accountType = data.getLastPathSegment();

        Log.d(TAG, "Detected account type: %s", accountType);

        if (accountType != null && accountType.length() != 0) {
            openAppWithNameOrAccountType(accountType);
        }
        else
        {
            // Falls back to "authy" when the URI carries no segment to use.
            openAppWithNameOrAccountType("authy");
        }


        finish();

    }


}
