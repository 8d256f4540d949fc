package com.zendetra.authy.models.data;

import com.google.gson.annotations.SerializedName;

/**
 * Result of completing a device registration: the new device id and its plain secret seed.
 */
public class DeviceRegistrationData {
    @SerializedName("device_id")
    private int id;

    @SerializedName("secret_seed")
    private String secretSeed;

    public int getId() {
        return id;
    }

    public String getSecretSeed() {
        return secretSeed;
    }
}
