/*
 * Polls the status of a push-type registration. The request id comes from starting a new
 * registration with the push pin type, and that happens on the worker thread when the base run
 * calls getRequestId.
 */
package com.zendetra.authy.models.tasks.registration;

import com.zendetra.authy.models.StatusResponse;
import com.zendetra.authy.models.api.apis.RegistrationApi;
import com.zendetra.authy.models.api.callbacks.DefaultCallback;

public class MultiDevicePollingTask extends PollingTask {
    public MultiDevicePollingTask(String userId, String signature, DefaultCallback<StatusResponse> callback) {
        super(userId, signature, callback);
    }

    @Override
    public String getRequestId() {
        return registrationApi.startRegistration(userId, signature, RegistrationApi.PinType.push).getRequestId();
    }
}
