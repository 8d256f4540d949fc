/*
 * Orders approval requests by creation date with the newest first, breaks equal timestamps by UUID
 * in descending order, and places null requests before non-null ones.
 */
package com.zendetra.onetouch.ui;

import com.zendetra.onetouch.models.ApprovalRequest;

import java.util.Comparator;
import java.util.Date;

public class ApprovalRequestComparator implements Comparator<ApprovalRequest> {

    @Override
    public int compare(ApprovalRequest lhs, ApprovalRequest rhs) {
        if(lhs == null && rhs == null) {
            return 0;
        }

        if(lhs == null) {
            return -1;
        }

        if(rhs == null) {
            return 1;
        }

        Date firstDate = lhs.getCreationDate();
        Date secondDate = rhs.getCreationDate();

        // Both creation dates must be non-null; equal millisecond times fall back to UUID, so
        // requests with different UUIDs always get a fixed order.
        if(firstDate.getTime() == secondDate.getTime()) {
            return rhs.getUuid().compareTo(lhs.getUuid());
        } else {
            return secondDate.compareTo(firstDate);
        }
    }
}
