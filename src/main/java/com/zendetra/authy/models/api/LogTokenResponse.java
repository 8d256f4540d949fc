/*
 * Gson-mapped response holding the log token, read from the JSON field log_token; the field stays
 * null when the response lacks it.
 */
package com.zendetra.authy.models.api;

import com.google.gson.annotations.SerializedName;

public class LogTokenResponse {

    @SerializedName("log_token")
    private String logToken;

    public String getLogToken() {
        return logToken;
    }

    public void setLogToken(String logToken) {
        this.logToken = logToken;
    }
}
