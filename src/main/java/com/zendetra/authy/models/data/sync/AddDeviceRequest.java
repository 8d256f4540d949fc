/*
 * Gson fills this holder for one pending join request, and the getters return the parsed strings
 * unchanged. Each one is null when its key is absent from the JSON, so callers should check before
 * use.
 */
package com.zendetra.authy.models.data.sync;

import com.google.gson.annotations.SerializedName;

/**
 * A pending request of another device to join the account.
 */
public class AddDeviceRequest {
    @SerializedName("device_name")
    private String deviceName;

    @SerializedName("request_id")
    private String requestId;

    @SerializedName("ip")
    private String ipAddress;

    @SerializedName("confirmation_token")
    private String confirmationToken;

    public String getDeviceName() {
        return deviceName;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getConfirmationToken() {
        return confirmationToken;
    }
}
