/*
 * Holds the key pair, device id and signing key only in fields, so they vanish with the object and
 * are never encrypted or persisted. Unlike the KeyStore-backed storage, saveAsymmetricKeys really
 * keeps the given pair.
 */
package com.zendetra.onetouch.storage;

import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;

public class RAMKeysStorage implements KeysStorage {

    /**
     * Null until saveAsymmetricKeys is called, and the key getters then return null instead of
     * throwing.
     */
    private KeyPair pair;
    private String deviceId;
    private String signingKey;

    @Override
    public void saveAsymmetricKeys(KeyPair pair) {
        this.pair = pair;
    }

    @Override
    public PublicKey getPublicKey() {
        if (pair == null) return null;

        return pair.getPublic();
    }

    @Override
    public PrivateKey getPrivateKey() {
        if (pair == null) return null;

        return pair.getPrivate();
    }

    @Override
    public void saveDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public void saveSigningKey(String signingKey) {
        this.signingKey = signingKey;
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public String getSigningKey() {
        return signingKey;
    }

    @Override
    public boolean containsPublicKey() {
        // A saved pair counts only if its public part is non-null, and containsPrivateKey checks
        // the private part the same way.
        return (pair != null && pair.getPublic() != null);
    }

    @Override
    public void clear() {
        pair = null;
        deviceId = null;
        signingKey = null;
    }

    @Override
    public boolean containsDeviceId() {
        return deviceId != null;
    }

    @Override
    public boolean containsSigningKey() {
        return signingKey != null;
    }

    @Override
    public boolean containsPrivateKey() {
        return (pair != null && pair.getPrivate() != null);
    }
}
