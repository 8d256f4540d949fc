package com.zendetra.authy.models.data;

import com.google.gson.annotations.SerializedName;

/**
 * The device's RSA private key as a PKCS#8 PEM string.
 */
public class PrivateRSAKey {
    @SerializedName("private_rsa_key")
    private String privateRsaKey;

    public String getPrivateRsaKey() {
        return privateRsaKey;
    }
}
