/*
 * Hands out a single AES secret key under a fixed alias and creates it on first request. The
 * storage is fixed at construction. KEYSTORE uses SecretKeyStorageM and ignores the key pair
 * manager. BASIC keeps RSA-wrapped keys in a private preferences file and needs the manager to
 * wrap and unwrap them.
 */
package com.zendetra.commonandroid.internal.crypto.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import java.security.Key;

class ConcreteSecretKeyManager implements SecretKeyManager {
    private static final String AUTHY_SECRET_KEY_ALIAS = "AUTHY_secret_key";
    private static final String AUTHY_SECRET_KEY_PREFS = "authy_sdk_secret_keys_prefs";
    private SecretKeyStorage secretKeyStorage;
    private final SecretKeyManager.StorageType storageType;

    ConcreteSecretKeyManager(@NonNull Context context, @NonNull KeyPairManager keyPairManager, @NonNull SecretKeyManager.StorageType storageType) {
        this.storageType = storageType;
        if (storageType == SecretKeyManager.StorageType.KEYSTORE) {
            this.secretKeyStorage = new SecretKeyStorageM();
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(AUTHY_SECRET_KEY_PREFS, Context.MODE_PRIVATE);
        this.secretKeyStorage = new BasicSecretKeyStorage(prefs, keyPairManager);
    }

    @Override // com.zendetra.commonandroid.internal.crypto.storage.SecretKeyManager
    public Key getSecretKey() {
        // With preference storage, a failed decryption raises an exception rather than returning
        // null, so no new key is created in that case.
        Key secretKey = this.secretKeyStorage.getSecretKey(AUTHY_SECRET_KEY_ALIAS);
        if (secretKey == null) {
            return this.secretKeyStorage.createSecretKey(AUTHY_SECRET_KEY_ALIAS);
        }
        return secretKey;
    }

    @Override // com.zendetra.commonandroid.internal.crypto.storage.SecretKeyManager
    public void clearSecretKey() {
        this.secretKeyStorage.deleteSecretKey(AUTHY_SECRET_KEY_ALIAS);
    }

    @Override // com.zendetra.commonandroid.internal.crypto.storage.SecretKeyManager
    public SecretKeyManager.StorageType getStorageType() {
        return this.storageType;
    }

    @Override // com.zendetra.commonandroid.internal.crypto.storage.SecretKeyManager
    public boolean isSecretKeyStored() {
        // Uses the same alias as the other methods, and does not create a key when none is stored.
        return this.secretKeyStorage.getSecretKey("AUTHY_secret_key") != null;
    }
}
