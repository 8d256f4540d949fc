/*
 * Persists two strings in a private SharedPreferences file, one key each. Each save overwrites the
 * earlier value, so only the latest verification is remembered. Both getters return null until
 * something was saved.
 */
package com.twilio.verification.internal.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the JWT and the id of the running verification, so a code can be checked later.
 */
public class VerificationStorageManager {
    private static final String PREFS = "twilio_verification_storage";
    private static final String KEY_TOKEN = "jwt_token";
    private static final String KEY_VERIFICATION_UUID = "verification_uuid";
    private final SharedPreferences preferences;

    public VerificationStorageManager(Context context) {
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void saveToken(String token) {
        // apply() updates the in-memory values immediately and writes to disk in the background,
        // so a following get already sees the new value.
        preferences.edit().putString(KEY_TOKEN, token).apply();
    }

    public String getToken() {
        return preferences.getString(KEY_TOKEN, null);
    }

    public void saveVerificationUUID(String verificationUUID) {
        preferences.edit().putString(KEY_VERIFICATION_UUID, verificationUUID).apply();
    }

    public String getVerificationUUID() {
        return preferences.getString(KEY_VERIFICATION_UUID, null);
    }
}
