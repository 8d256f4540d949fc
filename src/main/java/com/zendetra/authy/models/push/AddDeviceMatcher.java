/*
 * Handles "add_device" pushes: once the master app is configured, it asks the devices API for the
 * pending add-device request of the current user and this device, and it hands the push intent to
 * an AddDeviceCallback.
 */
package com.zendetra.authy.models.push;

import android.content.Context;
import android.content.Intent;

import com.zendetra.authy.Authy;
import com.zendetra.authy.models.MasterApp;
import com.zendetra.authy.models.UserIdProvider;
import com.zendetra.authy.models.api.apis.DevicesApi;
import com.zendetra.authy.models.api.callbacks.AddDeviceCallback;

import javax.inject.Inject;

public class AddDeviceMatcher extends NotificationParser.TypeNotifMatcher {

    @Inject MasterApp masterApp;
    @Inject UserIdProvider userIdProvider;
    @Inject DevicesApi devicesApi;

    public AddDeviceMatcher(Context context) {
        super(context);
        // Injection happens in the constructor, so performAction can rely on the three fields
        // being set.
        Authy.inject(context, this);
    }

    @Override
    public void performAction(Intent intent) {
        // When the app is not configured nothing is sent, yet the matcher has still matched, so
        // the parser stops looking.
        if (masterApp.isConfigured()) {
            int uniqueId = MasterApp.getInstance().getUniqueId();
            AddDeviceCallback callback = new AddDeviceCallback(context, uniqueId, intent);
            String userId = userIdProvider.getId();
            // The int id is sent as text, so 42 becomes "42".
            devicesApi.getAddDeviceRequestInfo(userId, "" + uniqueId, callback);
        }
    }

    @Override
    public String getType() {
        return "add_device";
    }
}
