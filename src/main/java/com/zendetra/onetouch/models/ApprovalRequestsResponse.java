package com.zendetra.onetouch.models;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of GET approval_requests: the requests grouped by status, each group an array (absent
 * when the status was not asked for).
 */
public class ApprovalRequestsResponse {

    @SerializedName("success")
    boolean success;

    @SerializedName("approval_requests")
    ApprovalRequests approvalRequests;

    public boolean isSuccess() {
        return success;
    }

    public ApprovalRequests getApprovalRequests() {
        return approvalRequests;
    }

    public static class ApprovalRequests {

        @SerializedName("pending")
        DefaultApprovalRequest[] pending;

        @SerializedName("approved")
        DefaultApprovalRequest[] approved;

        @SerializedName("denied")
        DefaultApprovalRequest[] denied;

        @SerializedName("expired")
        DefaultApprovalRequest[] expired;

        public DefaultApprovalRequest[] getPending() {
            return pending;
        }

        public DefaultApprovalRequest[] getApproved() {
            return approved;
        }

        public DefaultApprovalRequest[] getDenied() {
            return denied;
        }

        /**
         * A request listed as expired may still carry the status it had when it ran out, so the
         * group sets it, as DefaultApprovalRequest.Transactions does.
         */
        public DefaultApprovalRequest[] getExpired() {
            if (expired != null) {
                for (DefaultApprovalRequest request : expired) {
                    request.setStatus(ApprovalRequest.Status.expired);
                }
            }
            return expired;
        }
    }
}
