/*
 * Creates, looks up and deletes 256-bit AES keys kept inside AndroidKeyStore under an alias, on
 * API 23 and later. Keys are limited to GCM with no padding. Keystore failures come out as the
 * SDK's unchecked exception with code -1.
 */
package com.zendetra.commonandroid.internal.crypto.storage;

import android.annotation.TargetApi;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.support.annotation.NonNull;

import com.zendetra.commonandroid.external.TwilioException;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.Key;

import javax.crypto.KeyGenerator;

/**
 * API 23+ storage of AES keys inside the AndroidKeyStore (GCM, no padding). The IV is chosen by
 * the caller (AESCipher), so randomized encryption is not enforced.
 */
@TargetApi(23)
public class SecretKeyStorageM extends BaseAndroidKeyStoreStorage implements SecretKeyStorage {

    private static final int KEY_SIZE = 256;

    @Override
    public Key createSecretKey(@NonNull String alias) throws TwilioException {
        try {
            // Generating through the AndroidKeyStore provider stores the key under the alias; the
            // returned Key refers to the keystore entry rather than holding exportable material.
            KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE);
            generator.init(new KeyGenParameterSpec.Builder(alias,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .setRandomizedEncryptionRequired(false)
                    .setKeySize(KEY_SIZE)
                    .build());
            return generator.generateKey();
        } catch (GeneralSecurityException e) {
            throw new TwilioException(e, -1);
        }
    }

    @Override
    public void deleteSecretKey(@NonNull String alias) {
        deleteKey(alias);
    }

    /**
     * Returns null when no key is stored under the alias.
     */
    @Override
    public Key getSecretKey(@NonNull String alias) throws TwilioException {
        try {
            // AndroidKeyStore entries have no password, hence null.
            return getKeyStore().getKey(alias, null);
        } catch (GeneralSecurityException | IOException e) {
            throw new TwilioException(e, -1);
        }
    }
}
