/*
 * Bus event whose DataEvent payload is an AddDeviceRequest.
 */
package com.zendetra.authy.models.events;

import com.zendetra.authy.models.data.sync.AddDeviceRequest;

public class NewDeviceRequest extends DataEvent<AddDeviceRequest> {

    public NewDeviceRequest(AddDeviceRequest data) {
        super(data);
    }
}
