package com.zendetra.onetouch;

import com.zendetra.onetouch.models.ApprovalRequest;
import com.zendetra.onetouch.models.ApprovalRequestStatusOption;
import com.zendetra.onetouch.models.ApprovalRequestsResponse;
import com.zendetra.onetouch.models.PublicKeyResponse;
import com.zendetra.onetouch.models.UpdateApprovalRequestResponse;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.List;

/**
 * OneTouch client of the main server. The blocking methods must not run on the main thread.
 */
public interface OneTouch {

    /**
     * A null serialId asks for the requests of every account of the device; null timestamps are
     * left out.
     */
    ApprovalRequestsResponse getApprovalRequests(String deviceId, List<ApprovalRequestStatusOption> statuses,
                                                 Long serialId, Long fromTimestamp, Long toTimestamp) throws OneTouchException;

    /**
     * Sends the request under its current status, signed with privateKey. Only approved and denied
     * can be sent.
     */
    void updateApprovalRequest(String deviceId, ApprovalRequest request, PrivateKey privateKey,
                               Callback<UpdateApprovalRequestResponse> callback);

    PublicKeyResponse uploadPublicKey(String deviceId, Long serialId, PublicKey publicKey) throws OneTouchException;
}
