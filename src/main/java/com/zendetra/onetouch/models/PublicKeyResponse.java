/*
 * Answer of the public key upload; only its success flag is read.
 */
package com.zendetra.onetouch.models;

import com.google.gson.annotations.SerializedName;

public class PublicKeyResponse {

    @SerializedName("success")
    boolean success;

    public boolean isSuccess() {
        return success;
    }
}
