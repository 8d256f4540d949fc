package com.zendetra.onetouch.models;

import java.security.PrivateKey;
import java.security.PublicKey;

/**
 * A customer the device approves requests for. Requests to its url are signed with the secret
 * key; approvals are signed with the private key.
 */
public interface CustomerAccount {

    String getId();

    String getUrl();

    String getName();

    PublicKey getPublicKey();

    PrivateKey getPrivateKey();

    String getDeviceId();

    boolean isRegistered();

    String getSecretKey();

    void setDeviceId(String deviceId);

    void setSecretKey(String key);
}
