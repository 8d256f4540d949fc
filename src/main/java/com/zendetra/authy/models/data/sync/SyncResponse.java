/*
 * Maps the JSON reply of a sync call through Gson. Most boolean flags tell the caller which
 * follow-up steps are needed, such as a password sync, a health check or device removal. The reply
 * can also carry an updated AuthyToken, OneTouch app ids and notification ids. Every field is only
 * read through getters; primitive flags that the JSON leaves out read as false.
 */
package com.zendetra.authy.models.data.sync;

import com.zendetra.authy.util.LogHelper;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class SyncResponse {

    @SerializedName("sync_password") private boolean syncPassword;
    /**
     * Kept as a string; isSuccessful accepts only the exact text "true".
     */
    @SerializedName("success") private String success;
    @SerializedName("needs_health_check") private boolean needsHealthCheck;
    @SerializedName("sync_ga") private boolean syncGoogleAuthenticator;
    @SerializedName("authy_token") private AuthyToken authyToken;
    @SerializedName("deleted") private boolean isDeviceDeleted;
    @SerializedName("add_device_request") private boolean addDeviceRequest;
    /**
     * Boxed, so it is null when the reply has no moving factor.
     */
    @SerializedName("moving_factor") private Long movingFactor;
    @SerializedName("key_rotation_nonce") private String keyRotationNonce;
    @SerializedName("onetouch_apps") OneTouchApps oneTouchAppsToRegister;
    @SerializedName("onetouch_notifications") List<String> oneTouchNotifications;
    @SerializedName("update") boolean isUpdateAvailable;

    public OneTouchApps getOneTouchAppsToRegister() {
        return oneTouchAppsToRegister;
    }

    /**
     * Returns a new list on each call, and an empty list when the field is absent. The HashSet
     * drops duplicates but not order: ["a","b","a"] gives two entries in no fixed order.
     */
    public List<String> getOneTouchNotifications() {
        // Deduplicate the resulting list
        return oneTouchNotifications != null ? new ArrayList<String>(new HashSet<String>(oneTouchNotifications)) : new ArrayList<String>();
    }

    /**
     * Either list is null when its key is missing from the JSON.
     */
    public static class OneTouchApps {

        @SerializedName("serial_ids") List<Long> serialIds;
        @SerializedName("ids") List<String> appIds;

        public List<Long> getSerialIds() {
            return serialIds;
        }

        public List<String> getAppIds() {
            return appIds;
        }

    }

    public boolean isSuccessful() {
        // "True", "1" or a missing value all count as unsuccessful.
        return success != null && "true".equals(success);
    }

    public boolean isPasswordOutdated() {
        return syncPassword;
    }

    public boolean isHealthCheckNeeded() {
        return needsHealthCheck;
    }

    public boolean isSyncGoogleAuthenticator() {
        return syncGoogleAuthenticator;
    }

    public AuthyToken getAuthyToken() {
        return authyToken;
    }

    public boolean isAddDeviceRequestPresent() {
        return addDeviceRequest;
    }

    public Long getMovingFactor() {
        return movingFactor;
    }

    public String getKeyRotationNonce() {
        return keyRotationNonce;
    }

    @Override
    public String toString() {
        return LogHelper.getLogAttributes(this);
    }

    public boolean isUpdateAvailable() { return isUpdateAvailable; }

    public boolean isDeviceDeleted() {
        return isDeviceDeleted;
    }
}
