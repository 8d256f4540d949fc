/*
 * Extends the API-key interceptor with three consecutive app OTPs and the device's unique id, all
 * sent as query parameters after the base ones.
 */
package com.zendetra.authy.models.api.requestInterceptors;

import android.content.Context;

import com.zendetra.authy.models.MasterApp;

import java.util.ArrayList;

public class CompleteParamsRequestInterceptor extends ApiKeyRequestInterceptor {

    public CompleteParamsRequestInterceptor(Context context) {
        super(context);
    }

    @Override
    public void intercept(RequestFacade request) {
        super.intercept(request);

        MasterApp instance = MasterApp.getInstance();

        // Indexes 0 to 2 are read directly, so the list must hold at least three codes or get
        // throws IndexOutOfBoundsException.
        ArrayList<String> otps = instance.getConsecutiveAppOTPs(3);
        String otp1     = otps.get(0);
        String otp2     = otps.get(1);
        String otp3     = otps.get(2);
        String deviceId = instance.getUniqueId() + "";

        request.addQueryParam("otp1", otp1);
        request.addQueryParam("otp2", otp2);
        request.addQueryParam("otp3", otp3);
        request.addQueryParam("device_id", deviceId);
    }
}
