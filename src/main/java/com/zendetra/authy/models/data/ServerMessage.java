package com.zendetra.authy.models.data;

import com.google.gson.annotations.SerializedName;

/**
 * Generic server answer, also the shape of error bodies. "success" may come as a boolean or as
 * the string "true".
 */
public class ServerMessage {
    @SerializedName("message")
    private String message;

    @SerializedName("success")
    private boolean success;

    public String getMessage() {
        return message;
    }

    public boolean isSucessful() {
        return success;
    }
}
