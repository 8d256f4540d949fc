/*
 * Polls the status of a registration request whose id was obtained earlier and passed in.
 * getRequestId returns that id as is and starts no new request.
 */
package com.zendetra.authy.models.tasks.registration;

import com.zendetra.authy.models.StatusResponse;
import com.zendetra.authy.models.api.callbacks.DefaultCallback;

public class PhoneCallPollingTask extends PollingTask {
    private final String requestId;

    public PhoneCallPollingTask(String userId, String signature, String requestId, DefaultCallback<StatusResponse> callback) {
        super(userId, signature, callback);
        this.requestId = requestId;
    }

    @Override
    public String getRequestId() {
        return requestId;
    }
}
