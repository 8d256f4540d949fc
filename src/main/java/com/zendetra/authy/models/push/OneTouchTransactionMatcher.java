/*
 * On a "onetouch_approval_request" push that names a device UUID, starts the transaction-fetching
 * service for that device, with the push extras attached for open-event tracking.
 */
package com.zendetra.authy.models.push;

import android.content.Context;
import android.content.Intent;

import com.zendetra.authy.models.analytics.events.PushNotificationOpenEventHelper;
import com.zendetra.authy.services.FetchTransactionsService;

public class OneTouchTransactionMatcher extends NotificationParser.TypeNotifMatcher{

    public OneTouchTransactionMatcher(Context context) {
        super(context);
    }

    @Override
    public void performAction(Intent intent) {
        String deviceUuid = intent.getStringExtra("device_uuid");
        // Without "device_uuid" no service starts, but the matcher has already matched, so no
        // other matcher handles the push.
        if (deviceUuid != null) {
            Intent i = FetchTransactionsService.getOpenTransactionIntent(context, deviceUuid);
            i = PushNotificationOpenEventHelper.wrapIntent(i, intent.getExtras());
            // setFlags replaces any flags the wrapped intent carried instead of adding to them.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startService(i);
        }
    }

    @Override
    public String getType() {
        return "onetouch_approval_request";
    }

}
