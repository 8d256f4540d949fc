package com.zendetra.authy.models;

import com.google.gson.annotations.SerializedName;

/**
 * Status of a device registration request: pending until another device accepts or rejects it.
 */
public class StatusResponse {
    public static final String STATUS_PENDING = "pending";
    public static final String STATUS_ACCEPTED = "accepted";

    @SerializedName("status")
    private String status;

    @SerializedName("registration_pin")
    private String registrationPin;

    public boolean isPending() {
        return STATUS_PENDING.equals(status);
    }

    public boolean isAccepted() {
        return STATUS_ACCEPTED.equals(status);
    }

    public String getRegistrationPin() {
        return registrationPin;
    }
}
