package com.zendetra.commonandroid.internal.crypto.storage;

import android.content.Context;
import android.support.annotation.NonNull;

import java.security.GeneralSecurityException;
import java.security.KeyPair;

/**
 * RSA key pairs by alias; getKeyPair creates the pair when it is missing.
 */
public interface KeyPairManager {

    KeyPair getKeyPair(String alias);

    boolean isKeyPairStored(String alias);

    void clearKeyPair(String alias);

    void clearAll();

    class Builder {
        public static KeyPairManager create(@NonNull Context context) throws GeneralSecurityException {
            return new ConcreteKeyPairManager(context);
        }
    }
}
