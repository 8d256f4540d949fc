/*
 * Holds the result of a device registration as a bean whose fields Gson maps to and from JSON by
 * the @SerializedName keys, with a getter and setter for each field. Only the two message getters
 * replace null, and they substitute an empty string.
 */
package com.zendetra.authy.models;

import com.zendetra.authy.models.analytics.events.RegistrationEvent;
import com.google.gson.annotations.SerializedName;

public class RegistrationState {

    @SerializedName("uuid")
    private String uuid;

    @SerializedName("userId")
    private String userId;

    /**
     * Stored as a primitive int, so it reads 0 rather than null when the key is absent from the
     * JSON.
     */
    @SerializedName("approvalPin")
    private int approvalPin;

    @SerializedName("isNew")
    private boolean isNew;

    @SerializedName("numDevices")
    private int numDevices;

    @SerializedName("signature")
    private String signature;

    /**
     * Exposed through isOttEnforced and setForceOtt. Renaming either accessor does not change the
     * JSON key.
     */
    @SerializedName("forceOtt")
    private boolean forceOtt;

    @SerializedName("recoveryMessage")
    private String recoveryMessage;

    @SerializedName("rateLimitMessage")
    private String rateLimitMessage;

    /**
     * Unlike the two message fields, this one has no null fallback, so getVerificationMethod
     * returns null when the value was never set.
     */
    @SerializedName("verificationMethod")
    private RegistrationEvent.VerificationMethod verificationMethod;

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getNumDevices() {
        return numDevices;
    }

    public void setNumDevices(int numDevices) {
        this.numDevices = numDevices;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getApprovalPin() {
        return approvalPin;
    }

    public void setApprovalPin(int approvalPin) {
        this.approvalPin = approvalPin;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public boolean isOttEnforced() {
        return forceOtt;
    }

    public void setForceOtt(boolean forceOtt) {
        this.forceOtt = forceOtt;
    }

    public String getRecoveryMessage() {
        // A null field becomes an empty string and is written back, so later calls skip this
        // branch. A later setRecoveryMessage(null) restores null until the next read.
        if (recoveryMessage == null) {
            recoveryMessage = "";
        }

        return recoveryMessage;
    }

    public void setRecoveryMessage(String recoveryMessage) {
        this.recoveryMessage = recoveryMessage;
    }

    public String getRateLimitMessage() {
        // Same lazy fallback as getRecoveryMessage: an unset message reads as an empty string,
        // never null.
        if (rateLimitMessage == null) {
            rateLimitMessage = "";
        }

        return rateLimitMessage;
    }

    public void setRateLimitMessage(String rateLimitMessage) {
        this.rateLimitMessage = rateLimitMessage;
    }

    public RegistrationEvent.VerificationMethod getVerificationMethod() {
        return verificationMethod;
    }

    public void setVerificationMethod(RegistrationEvent.VerificationMethod verificationMethod) {
        this.verificationMethod = verificationMethod;
    }
}
