/*
 * Holds the server's reply to a request to register a new device, as read by Gson, including the
 * request ID and the approval PIN. A missing provider reads as "unknown".
 */
package com.zendetra.authy.models.data;

import com.google.gson.annotations.SerializedName;

public class RegisterNewDeviceResponse {
    @SerializedName("message")
    private String message;

    @SerializedName("success")
    private String success;

    @SerializedName("request_id")
    private String requestId;

    /**
     * A primitive int, so it reads as 0 when the reply has no approval_pin.
     */
    @SerializedName("approval_pin")
    private int approvalPin;

    @SerializedName("provider")
    private String provider;

    public String getRequestId(){
        return requestId;
    }

    public int getApprovalPin(){
        return approvalPin;
    }

    public String getMessage(){
        return message;
    }

    public String getProvider() {
        return provider == null ? "unknown" : provider;
    }

    /**
     * A non-static inner class with package access, so an instance needs an enclosing
     * RegisterNewDeviceResponse. Unset fields pass their defaults (null or 0) into the built
     * response.
     */
    class Builder {
        String message;
        String success;
        String requestId;
        int approvalPin;
        String provider;

        public RegisterNewDeviceResponse build() {
            RegisterNewDeviceResponse response = new RegisterNewDeviceResponse();
            response.message = message;
            response.requestId = requestId;
            response.approvalPin = approvalPin;
            response.success = success;
            response.provider = provider;
            return response;
        }
    }
}
