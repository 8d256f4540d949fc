package com.zendetra.commonandroid.internal.crypto.storage;

import android.support.annotation.NonNull;

import com.zendetra.commonandroid.external.TwilioException;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

/**
 * Access to the loaded "AndroidKeyStore" shared by the key stores kept there.
 */
public abstract class BaseAndroidKeyStoreStorage {

    protected static final String ANDROID_KEY_STORE = "AndroidKeyStore";

    protected KeyStore getKeyStore() throws KeyStoreException, CertificateException,
            NoSuchAlgorithmException, IOException {
        KeyStore keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
        keyStore.load(null);
        return keyStore;
    }

    /**
     * Removes the entry under the alias; keystore errors become TwilioException code -1.
     */
    protected void deleteKey(@NonNull String alias) {
        try {
            getKeyStore().deleteEntry(alias);
        } catch (GeneralSecurityException | IOException e) {
            throw new TwilioException(e, -1);
        }
    }
}
