/*
 * Holds one approval request as read from JSON by Gson: the expiration and logos at the top level,
 * and every other field in a nested TransactionData that the getters and setters read and write.
 * Getters give defaults for some null fields (status pending, location "", flags false, empty
 * device details, empty image list), and the setters shown reject null, except setFlagged, which
 * takes a primitive boolean. Transactions turns a server response grouped by status and then by
 * device UUID into a flat list, and create builds a fresh pending request locally. Times are
 * stored as seconds since the epoch and converted to millisecond Dates.
 */
package com.zendetra.onetouch.models;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultApprovalRequest implements Serializable, ApprovalRequest {

    @SerializedName("expiration_timestamp")
    long expirationTimestamp;
    
    @SerializedName("transaction")
    TransactionData transactionData;

    /**
     * May be missing from the JSON; getImages then returns an empty list.
     */
    @SerializedName("logos")
    List<DefaultImage> logos;

    @Override
    public String getDeviceUuid() {
        // deviceUuid is transient and is set only while parsing Transactions, so it is null for
        // requests from create or from plain Gson parsing.
        return transactionData.deviceUuid;
    }

    @Override
    public List<? extends Image> getImages() {

        if (logos == null) {
            return new ArrayList<DefaultImage>(0);
        }
        return logos;
    }

    @Override
    public String getMessage() {
        return transactionData.message;
    }

    @Override
    public ApprovalRequest.Status getStatus() {
        // A missing status reads as pending, so isPending is true for it.
        return ifNull(transactionData.status, ApprovalRequest.Status.pending);
    }

    @Override
    public String getUuid() {
        return transactionData.uuid;
    }

    @Override
    public Long getSerialId() {
        // The serial id is the customer_uuid field.
        return transactionData.customerUuid;
    }

    @Override
    public Date getCreationDate() {
        // Seconds become milliseconds: 1700000000 becomes 1700000000000 ms.
        return asDate(transactionData.createdAt);
    }

    @Override
    public void setStatus(Status status) {
        throwIfNull(status);
        // Setters write straight into transactionData, so later getters and equals see the change.
        transactionData.status = status;
    }

    @Override
    public boolean isPending() {
        return ApprovalRequest.Status.pending.equals(getStatus());
    }

    @Override
    public boolean isApproved() {
        return ApprovalRequest.Status.approved.equals(getStatus());
    }

    @Override
    public boolean isDenied() {
        return ApprovalRequest.Status.denied.equals(getStatus());
    }

    @Override
    public boolean isExpired() {
        return ApprovalRequest.Status.expired.equals(getStatus());
    }

    @Override
    public Map<String, String> getDetails() {
        return transactionData.details;
    }

    @Override
    public Map<String, String> getHiddenDetails() {
        return transactionData.hiddenDetails;
    }

    @Override
    public Map<String, String> getRequesterDetails() {
        return transactionData.requesterDetails;
    }

    @Override
    public Map<String, String> getDeviceDetails() {
        // Only device details get an empty default; details, hidden details and requester details
        // are returned as stored and may be null.
        return emptyIfNull(transactionData.deviceDetails);
    }

    @Override
    public long getExpirationTimestamp() {
        return expirationTimestamp;
    }

    @Override
    public void setDeviceDetails(Map<String, String> deviceDetails) {
        throwIfNull(deviceDetails);
        transactionData.deviceDetails = deviceDetails;
    }

    @Override
    public Date getSigningTime() {
        return asDate(transactionData.signingTime);
    }

    @Override
    public void setSigningTime(Date signingTime) {
        throwIfNull(signingTime);
        // Truncates to whole seconds: 1500 ms is stored as 1.
        transactionData.signingTime = asTimestamp(signingTime);
    }

    @Override
    public String getLocation() {
        return ifNull(transactionData.geolocation, "");
    }

    @Override
    public void setLocation(String location) {
        throwIfNull(location);
        transactionData.geolocation = location;
    }

    @Override
    public String getReason() {
        return transactionData.reason;
    }

    @Override
    public void setReason(String reason) {
        throwIfNull(reason);
        transactionData.reason = reason;
    }

    @Override
    public boolean isFlagged() {
        return ifNull(transactionData.flagged, false);
    }

    @Override
    public void setFlagged(boolean flagged) {
        transactionData.flagged = flagged;
    }

    @Override
    public boolean isEncrypted() {
        return ifNull(transactionData.encrypted, false);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Hashes only the UUID, which matches equals.
        result = prime * result + ((getUuid() == null) ? 0 : getUuid().hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        DefaultApprovalRequest other = (DefaultApprovalRequest) obj;
        // Two requests are equal when their UUIDs match, including when both are null; all other
        // fields are ignored.
        if (this.transactionData.uuid == null ? other.transactionData.uuid == null
                : this.transactionData.uuid.equals(other.transactionData.uuid))
            return true;

        return false;
    }

    private static Map<String, String> emptyIfNull(Map<String, String> value) {
        return ifNull(value, new HashMap<String, String>());
    }

    private static <T> T ifNull(T value, T defaultValue) {
        return value == null ? defaultValue : value;
    }

    private static Date asDate(long timestamp) {
        return new Date(timestamp * 1000); // multiply by 1000 as Date accepts millis
    }

    private static long asTimestamp(Date date) {
        return date.getTime() / 1000; // divide by 1000 as timestamp is in seconds
    }

    private static void throwIfNull(Object value) {
        if (value == null) throw new IllegalArgumentException("Value cannot be null");
    }

    public static DefaultApprovalRequest create(String uuid, String customerUuid) {
        DefaultApprovalRequest request = new DefaultApprovalRequest();
        request.transactionData = new TransactionData();
        // Every field gets a non-null default except signingTime, which stays null until
        // setSigningTime.
        request.transactionData.geolocation = "";
        request.transactionData.status = ApprovalRequest.Status.pending;
        request.transactionData.createdAt = asTimestamp(new Date());
        request.transactionData.message = "";
        request.transactionData.details = new HashMap<>();
        request.transactionData.hiddenDetails = new HashMap<>();
        request.transactionData.requesterDetails = new HashMap<>();
        request.transactionData.deviceDetails = new HashMap<>();
        request.transactionData.signingTime = null;
        request.transactionData.uuid = uuid;
        // Long.parseLong throws NumberFormatException for a non-numeric customerUuid.
        request.transactionData.customerUuid = Long.parseLong(customerUuid);
        request.transactionData.reason = "";
        request.transactionData.flagged = false;
        request.transactionData.encrypted = false;
        return request;
    }

    public static class Transactions implements Serializable {

        private static final long serialVersionUID = -4344839448041794948L;

        /**
         * Expected shape: {status: {deviceUuid: [request, ...]}}, read by configureRequests.
         */
        @SerializedName("approval_requests")
        JsonElement requests;

        public Transactions(JsonObject requests) {

            this.requests = requests;
        }

        public JsonElement getRequests() {

            return requests;
        }

        public List<ApprovalRequest> getRequests(ArrayList<String> deviceUUIDs) {

            return configureRequests(deviceUUIDs);
        }

        public List<ApprovalRequest> configureRequests(ArrayList<String> deviceUUIDs) {

            String pendingStatus  = ApprovalRequest.Status.pending.name();
            String approvedStatus = ApprovalRequest.Status.approved.name();
            String deniedStatus   = ApprovalRequest.Status.denied.name();
            String expiredStatus  = ApprovalRequest.Status.expired.name();

            // The order of this list sets the output order: pending, then approved, denied and
            // expired.
            ArrayList<String> statuses = new ArrayList<>();

            statuses.add(pendingStatus);
            statuses.add(approvedStatus);
            statuses.add(deniedStatus);
            statuses.add(expiredStatus);

            List<ApprovalRequest> requestsToReturn = new ArrayList<ApprovalRequest>();
            // requests must be a JSON object; getAsJsonObject throws IllegalStateException for any
            // other element.
            JsonObject requestsObject = this.requests.getAsJsonObject();

            for (String status : statuses) {
                if (requestsObject.has(status)) {
                    JsonObject statusRequests = requestsObject.getAsJsonObject(status);

                    ArrayList<ApprovalRequest> requestsForStatus = getCustomersRequestsForStatusAndForDevicesUUIDs(deviceUUIDs, statusRequests, status);
                    if (requestsForStatus.size() > 0) {
                        requestsToReturn.addAll(requestsForStatus);
                    }
                }
            }

            return requestsToReturn;
        }

        private ArrayList<ApprovalRequest> getCustomersRequestsForStatusAndForDevicesUUIDs(ArrayList<String> deviceUUIDs, JsonObject statusRequests, String status) {
            ArrayList<ApprovalRequest> requestsForStatus = new ArrayList<ApprovalRequest>();
            // Requests follow the order of deviceUUIDs. UUIDs missing from the response are
            // skipped, and a UUID listed twice adds its requests twice.
            for (String uuid : deviceUUIDs) {

                if (statusRequests.has(uuid)) {
                    JsonArray requestsArray = statusRequests.getAsJsonArray(uuid);

                    for (JsonElement request : requestsArray) {
                        DefaultApprovalRequest dreq = new Gson().fromJson(request, DefaultApprovalRequest.class);
                        // The device UUID comes from the JSON key the array sits under, not from
                        // the request body.
                        dreq.transactionData.setDeviceUuid(uuid);

                        // Requests listed under the expired key get the expired status set explicitly.
                        if (status.equals(ApprovalRequest.Status.expired.name())) {
                            dreq.setStatus(ApprovalRequest.Status.expired);
                        }

                        requestsForStatus.add(dreq);
                    }
                }
            }

            return requestsForStatus;
        }
    }

    public static class TransactionData implements Serializable {

        /**
         * transient keeps this field out of both Gson output and Java serialization.
         */
        private transient String deviceUuid;

        @SerializedName("uuid")
        String uuid;

        @SerializedName("customer_uuid")
        Long customerUuid;

        @SerializedName("flagged")
        Boolean flagged;

        @SerializedName("encrypted")
        Boolean encrypted;

        @SerializedName("created_at_time")
        Long createdAt;

        @SerializedName("message")
        String message;

        @SerializedName("status")
        Status status;

        @SerializedName("details")
        Map<String, String> details;

        @SerializedName("hidden_details")
        Map<String, String> hiddenDetails;

        @SerializedName("requester_details")
        Map<String, String> requesterDetails;

        @SerializedName("device_details")
        Map<String, String> deviceDetails;

        @SerializedName("device_signing_time")
        Long signingTime;

        @SerializedName("device_geolocation")
        String geolocation;

        @SerializedName("reason")
        String reason;

        /**
         * Copies every field from apr but takes the new status from the argument; dates are
         * converted back to seconds.
         */
        public static TransactionData from(ApprovalRequest apr, ApprovalRequest.Status status) {
            TransactionData td = new TransactionData();
            td.message = apr.getMessage();
            td.details = apr.getDetails();
            td.hiddenDetails = apr.getHiddenDetails();
            td.requesterDetails = apr.getRequesterDetails();
            td.deviceDetails = apr.getDeviceDetails();
            td.signingTime = asTimestamp(apr.getSigningTime());
            td.geolocation = apr.getLocation();
            td.uuid = apr.getUuid();
            td.customerUuid = apr.getSerialId();
            td.createdAt = asTimestamp(apr.getCreationDate());
            td.status = status;
            td.reason = apr.getReason();
            td.flagged = apr.isFlagged();
            td.encrypted = apr.isEncrypted();
            return td;
        }

        public void setDeviceUuid(String deviceUuid) {

            this.deviceUuid = deviceUuid;
        }
    }

    /**
     * One logo entry; both getters turn a missing value into "".
     */
    private static class DefaultImage implements Image {
        @SerializedName("url")
        String url;

        @SerializedName("res")
        String resolution;

        @Override
        public String getResolution() {
            return ifNull(resolution, "");
        }

        @Override
        public String getUrl() {
            return ifNull(url, "");
        }

    }
}
