/*
 * Gson model of a check answer; verification_token fills verificationToken, left null if absent.
 */
package com.twilio.verification.internal.models;

import com.google.gson.annotations.SerializedName;

public class CheckVerificationResponse {
    @SerializedName("verification_token")
    private String verificationToken;

    public String getVerificationToken() {
        return verificationToken;
    }
}
