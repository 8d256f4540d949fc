/*
 * Contract for storing secret keys by alias. The secret key manager creates a new key whenever a
 * lookup returns null.
 */
package com.zendetra.commonandroid.internal.crypto.storage;

import android.support.annotation.NonNull;

import com.zendetra.commonandroid.external.TwilioException;

import java.security.Key;

public interface SecretKeyStorage {
    Key createSecretKey(@NonNull String str) throws TwilioException;

    void deleteSecretKey(@NonNull String str);

    Key getSecretKey(@NonNull String str) throws TwilioException;
}
