/*
 * Gson model of a start answer; verification_uuid names the verification later checks address.
 */
package com.twilio.verification.internal.models;

import com.google.gson.annotations.SerializedName;

public class StartVerificationResponse {
    @SerializedName("verification_uuid")
    private String verificationUUID;

    public String getVerificationUUID() {
        return verificationUUID;
    }
}
