package com.zendetra.onetouch.models.crypto;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

public interface KeyGen {

    KeyPair generateKeyPair() throws GeneralSecurityException;

    /**
     * A software RSA 2048 pair, so it can be kept with its owner (e.g. serialised in a database
     * row) rather than in the Android KeyStore.
     */
    class DefaultKeyGen implements KeyGen {
        public static final int KEY_SIZE = 2048;

        @Override
        public KeyPair generateKeyPair() throws GeneralSecurityException {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(KEY_SIZE);
            return generator.generateKeyPair();
        }
    }
}
