/*
 * Turns a successful add-device response into a launch of the new-device confirmation screen. The
 * push notification's extras are carried along so that its tracking data survives. Retrofit
 * delivers the result through DefaultCallback, which calls onSuccess here; failures are dropped.
 */
package com.zendetra.authy.models.api.callbacks;

import android.content.Context;
import android.content.Intent;

import com.zendetra.authy.activities.ConfirmNewDeviceActivity;
import com.zendetra.authy.models.analytics.events.PushNotificationOpenEventHelper;
import com.zendetra.authy.models.data.sync.AddDeviceRequest;

public class AddDeviceCallback extends DefaultCallback<AddDeviceRequest> {

    private Context context;
    private int deviceId;
    private final Intent pushNotificationIntent;

    public AddDeviceCallback(Context context, int deviceId, Intent pushNotificationIntent) {
        this.context = context;
        this.deviceId = deviceId;
        this.pushNotificationIntent = pushNotificationIntent;
    }

    @Override
    public void onSuccess(AddDeviceRequest addDeviceRequest) {
        String deviceName = addDeviceRequest.getDeviceName();
        String requestId = addDeviceRequest.getRequestId();
        String ipAddress = addDeviceRequest.getIpAddress();
        String confirmationToken = addDeviceRequest.getConfirmationToken();
        // The int device id becomes a string through concatenation with an empty string, and the
        // sixth argument is passed as an empty string.
        Intent confirmNewDevice =
                ConfirmNewDeviceActivity.getDefaultIntent(
                        context, confirmationToken, deviceId + "", deviceName, ipAddress, "",
                        requestId);

        // wrap the intent, inject notification-related data so that tracking data is preserved.
        Intent wrapped =
                PushNotificationOpenEventHelper.wrapIntent(confirmNewDevice,
                        pushNotificationIntent.getExtras());

        // The stored context need not be an Activity, and Android requires FLAG_ACTIVITY_NEW_TASK
        // to start an activity from one. setFlags also replaces any flags already on the wrapped
        // intent.
        wrapped.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(wrapped);
    }

    /**
     * Errors are swallowed, so no screen opens and nothing is reported.
     */
    @Override
    public void onFail(Throwable error) {
    }

}
