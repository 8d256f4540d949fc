package com.zendetra.authy.util;

import android.content.Context;

import com.zendetra.authy.models.analytics.DeviceInfo;

/**
 * Supplies the analytics identity of this device (anonymous id, session id, device type).
 */
public class DeviceInfoProvider {

    private final Context context;

    public DeviceInfoProvider(Context context) {
        this.context = context;
    }

    public DeviceInfo getDeviceInfo() {
        return DeviceHelper.getAnalyticsDeviceInfo(context);
    }
}
