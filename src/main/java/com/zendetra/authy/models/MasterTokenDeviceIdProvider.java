/*
 * Supplies the device id from the master app's unique id, caching it in memory and letting callers
 * set it directly. The application context is handed to ActivityHelper before the MasterApp
 * singleton is fetched.
 */
package com.zendetra.authy.models;

import android.content.Context;
import android.text.TextUtils;

import com.zendetra.authy.util.ActivityHelper;

public class MasterTokenDeviceIdProvider implements DeviceIdProvider {
    private MasterApp masterApp;
    private String deviceId;

    public MasterTokenDeviceIdProvider(Context context) {
        ActivityHelper.setApplicationContext(context);
        masterApp = MasterApp.getInstance();
    }

    @Override
    public String getDeviceId() {
        // A null, empty or "-1" id is fetched again, so setting one of those values is replaced on
        // the next read.
        if (TextUtils.isEmpty(deviceId) || deviceId.equalsIgnoreCase(String.valueOf(-1))) {
            deviceId = String.valueOf(masterApp.getUniqueId());
        }
        return deviceId;
    }

    @Override
    public boolean isConfigured() {
        return masterApp.isConfigured();
    }

    @Override
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
