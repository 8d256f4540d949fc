/*
 * Registration variant of the API-key interceptor. It also identifies the device through a UUID
 * header and names the calling app in both a header and a query parameter.
 */
package com.zendetra.authy.models.api.requestInterceptors;

import android.content.Context;

import com.zendetra.authy.util.DeviceHelper;

public class RegistrationRequestInterceptor extends ApiKeyRequestInterceptor {

    private static final String DEVICE_UUID = "X-Authy-Device-UUID";
    private static final String DEVICE_APP = "X-Authy-Device-App";

    private final String deviceUUID;

    public RegistrationRequestInterceptor(Context context) {
        super(context);
        // The device id is read once, at construction, and reused for every request this
        // interceptor handles.
        this.deviceUUID = DeviceHelper.getDeviceId(context);
    }

    @Override
    public void intercept(RequestFacade request) {
        super.intercept(request);

        request.addHeader(DEVICE_UUID, deviceUUID);
        request.addHeader(DEVICE_APP, "catech");
        request.addQueryParam("device_app", "catech");
    }

}
