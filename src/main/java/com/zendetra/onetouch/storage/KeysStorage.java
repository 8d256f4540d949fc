/*
 * The save and get methods may throw IOException, but the contains checks and clear declare none,
 * so a caller can test for a value before reading it.
 */
package com.zendetra.onetouch.storage;

import java.io.IOException;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;

/**
 * Where a device keeps its OneTouch RSA pair, device id and signing key.
 */
public interface KeysStorage {

    /**
     * Saved as one pair but read back half by half.
     */
    void saveAsymmetricKeys(KeyPair pair) throws IOException;

    PublicKey getPublicKey() throws IOException;

    PrivateKey getPrivateKey() throws IOException;

    void saveDeviceId(String deviceId) throws IOException;

    void saveSigningKey(String signingKey) throws IOException;

    String getDeviceId() throws IOException;

    String getSigningKey() throws IOException;

    boolean containsPublicKey();

    boolean containsDeviceId();

    boolean containsSigningKey();

    boolean containsPrivateKey();

    void clear();
}
