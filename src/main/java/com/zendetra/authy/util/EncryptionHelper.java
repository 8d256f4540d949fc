package com.zendetra.authy.util;

import android.content.Context;

import com.zendetra.authy.models.crypto.Crypto;
import com.zendetra.authy.models.crypto.SecureMasteKeyStore;
import com.zendetra.authy.storage.Storage;

import javax.crypto.SecretKey;

/**
 * Encrypts stored values with the app's master AES key (AES-GCM, "iv::ciphertext"). The key is
 * created on first use and kept in its key store.
 */
public class EncryptionHelper {

    private final Storage<SecretKey> keyStorage;

    public EncryptionHelper(Context context) {
        this(new SecureMasteKeyStore(context));
    }

    EncryptionHelper(Storage<SecretKey> keyStorage) {
        this.keyStorage = keyStorage;
    }

    public String encrypt(String plainText) {
        return Crypto.encrypt(plainText, getKey());
    }

    /**
     * Returns null when the content was not encrypted with this key or was altered.
     */
    public String decrypt(String cipherText) {
        return Crypto.decrypt(cipherText, getKey());
    }

    private SecretKey getKey() {
        synchronized (EncryptionHelper.class) {
            SecretKey key = keyStorage.load();
            if (key == null) {
                key = Crypto.generateSymmetricKey();
                keyStorage.save(key);
            }
            return key;
        }
    }
}
