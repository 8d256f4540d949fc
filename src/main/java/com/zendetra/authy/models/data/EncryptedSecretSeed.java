package com.zendetra.authy.models.data;

import com.google.gson.annotations.SerializedName;

/**
 * New device seed, RSA-encrypted with the device public key and Base64-encoded.
 */
public class EncryptedSecretSeed {
    @SerializedName("encrypted_seed")
    private String encryptedSeed;

    public String getEncryptedSeed() {
        return encryptedSeed;
    }
}
