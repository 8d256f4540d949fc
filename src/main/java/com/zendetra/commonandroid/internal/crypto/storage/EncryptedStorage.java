/*
 * Keeps string values in SharedPreferences, encrypted with an AES key the caller passes on each
 * call. A value can only be read back with the key that wrote it. Values are stored under the
 * plain preference key; only the value is encrypted.
 */
package com.zendetra.commonandroid.internal.crypto.storage;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zendetra.commonandroid.external.TwilioException;
import com.zendetra.commonandroid.internal.crypto.AESCipher;
import com.zendetra.commonandroid.internal.util.ValidationUtils;

import java.security.Key;
import java.util.Set;

public class EncryptedStorage {
    private final AESCipher aesCipher;
    private final SharedPreferences sharedPreferences;

    public EncryptedStorage(@NonNull SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
        this.aesCipher = new AESCipher();
    }

    public void putString(@NonNull Key secretKey, @NonNull String key, @NonNull String value) {
        // The value is checked before the key, so when both are null the value message is the one
        // reported.
        ValidationUtils.throwIfNull(value, "Invalid value");
        ValidationUtils.throwIfNull(key, "Invalid key");
        try {
            String encrypted = this.aesCipher.encrypt(secretKey, value);
            this.sharedPreferences.edit().putString(key, encrypted).apply();
        } catch (TwilioException e) {
            // Encryption failures are rethrown with code -8 and a fixed message.
            throw new TwilioException("Error storing the value", -8);
        }
    }

    public String getString(@NonNull Key secretKey, @NonNull String key) {
        String encrypted = this.sharedPreferences.getString(key, "");
        // Missing and empty entries both read as null instead of being passed to the cipher.
        if (TextUtils.isEmpty(encrypted)) {
            return null;
        }
        return this.aesCipher.decrypt(secretKey, encrypted);
    }

    public boolean isStringStored(@NonNull String key) {
        if (!this.sharedPreferences.contains(key)) {
            return false;
        }
        return !TextUtils.isEmpty(this.sharedPreferences.getString(key, ""));
    }

    public void remove(@NonNull String key) {
        this.sharedPreferences.edit().remove(key).apply();
    }

    /**
     * Lists every key in the preferences file, including ones not written through putString.
     */
    public Set<String> keySet() {
        return this.sharedPreferences.getAll().keySet();
    }
}
