package com.zendetra.onetouch.models;

import java.io.Serializable;

/**
 * One status to fetch, optionally limited to a time window. A timestamp of 0 means no limit.
 */
public class ApprovalRequestStatusOption implements Serializable {

    private final ApprovalRequest.Status status;
    private final long sinceTimestamp;
    private final long untilTimestamp;

    private ApprovalRequestStatusOption(ApprovalRequest.Status status, long sinceTimestamp, long untilTimestamp) {
        this.status = status;
        this.sinceTimestamp = sinceTimestamp;
        this.untilTimestamp = untilTimestamp;
    }

    public ApprovalRequest.Status getStatus() {
        return status;
    }

    public long getSinceTimestamp() {
        return sinceTimestamp;
    }

    public long getUntilTimestamp() {
        return untilTimestamp;
    }

    public static class Builder {
        private final ApprovalRequest.Status status;

        /**
         * Pending requests, the ones still waiting for an answer.
         */
        public Builder() {
            this(ApprovalRequest.Status.pending);
        }

        public Builder(ApprovalRequest.Status status) {
            this.status = status;
        }

        public ApprovalRequestStatusOption build() {
            return new ApprovalRequestStatusOption(status, 0, 0);
        }
    }
}
