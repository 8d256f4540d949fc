package com.zendetra.authy.models.data;

import com.google.gson.annotations.SerializedName;

/**
 * JWT that authorizes a phone verification with the verification service.
 */
public class VerificationToken {
    @SerializedName("jwt_token")
    private String jwtToken;

    public String getJwtToken() {
        return jwtToken;
    }
}
