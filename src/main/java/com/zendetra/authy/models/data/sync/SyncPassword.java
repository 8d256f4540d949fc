/*
 * Holds sync-password data read by Gson from JSON: a salt, an encrypted seed and a timestamp. It
 * exposes them through read-only getters and prints them through LogHelper.
 */
package com.zendetra.authy.models.data.sync;

import com.zendetra.authy.util.LogHelper;
import com.google.gson.annotations.SerializedName;

public class SyncPassword {

    @SerializedName("salt") private String salt;
    @SerializedName("encrypted_seed") private String encryptedSeed;
    /**
     * A primitive, so it reads as 0 when the JSON has no timestamp.
     */
    @SerializedName("timestamp") private long passwordTimestamp;

    public String getEncryptedSeed() {
        return encryptedSeed;
    }

    public String getSalt() {
        return salt;
    }

    public long getPasswordTimestamp() {
        return passwordTimestamp;
    }

    @Override
    public String toString() {
        return LogHelper.getLogAttributes(this);
    }
}
