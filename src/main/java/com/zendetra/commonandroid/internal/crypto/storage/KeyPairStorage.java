/*
 * Contract for an RSA key pair store keyed by alias: look up, create, delete one alias, or clear
 * all. The implementations here use preferences or the Android keystore.
 */
package com.zendetra.commonandroid.internal.crypto.storage;

import android.support.annotation.NonNull;

import com.zendetra.commonandroid.external.TwilioException;

import java.security.KeyPair;

public interface KeyPairStorage {
    void clearAll();

    KeyPair createKeyPair(@NonNull String str) throws TwilioException;

    void deleteKeyPair(@NonNull String str);

    KeyPair getKeyPair(@NonNull String str) throws TwilioException;
}
