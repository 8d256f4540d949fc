/*
 * One approval request as the app reads and answers it: the server's fields, plus answer data
 * (status, signing time, location, reason, flag) that can be set locally.
 */
package com.zendetra.onetouch.models;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;

public interface ApprovalRequest extends Serializable {

    /**
     * Constant names are the server's status strings.
     */
    enum Status {
        pending,
        approved,
        denied,
        expired
    }

    String getDeviceUuid();

    List<? extends Image> getImages();

    String getMessage();

    Status getStatus();

    /**
     * TransactionUpdater sets this only after the server accepts the update, while
     * DefaultOneTouch.updateApprovalRequest sends whatever status is set here.
     */
    void setStatus(Status status);

    String getUuid();

    Long getSerialId();

    Date getCreationDate();

    boolean isPending();

    boolean isApproved();

    boolean isDenied();

    boolean isExpired();

    Map<String, String> getDetails();

    Map<String, String> getHiddenDetails();

    Map<String, String> getRequesterDetails();

    Map<String, String> getDeviceDetails();

    void setDeviceDetails(Map<String, String> deviceDetails);

    long getExpirationTimestamp();

    Date getSigningTime();

    /**
     * This must be set before DefaultOneTouch.payloadOf builds the signed payload;
     * TransactionUpdater sets it to the current time.
     */
    void setSigningTime(Date signingTime);

    String getLocation();

    void setLocation(String location);

    String getReason();

    void setReason(String reason);

    boolean isFlagged();

    void setFlagged(boolean flagged);

    boolean isEncrypted();
}
