package com.zendetra.authy.storage;

import com.google.gson.annotations.SerializedName;

/**
 * The JSON record EncryptedStorage keeps: the encrypted text of the value.
 */
public class EncryptedStorageWrapper {
    @SerializedName("encryptedData")
    public String encryptedData;

    public EncryptedStorageWrapper(String encryptedData) {
        this.encryptedData = encryptedData;
    }
}
