/*
 * Handles push payloads whose "type" is a OneTouch approval request. It starts
 * FetchTransactionsService to fetch pending requests for the pushed serial id and show a
 * notification. matches checks the type. execute reads the serial id and the request uuid, builds
 * the service intent and wraps it with PushNotificationOpenEventHelper together with the original
 * payload before starting it.
 */
package com.zendetra.authy.models.push.messaging;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zendetra.authy.models.analytics.events.PushNotificationOpenEventHelper;
import com.zendetra.authy.services.AsyncTaskService;
import com.zendetra.authy.services.FetchTransactionsService;
import com.zendetra.onetouch.models.ApprovalRequest;

public class OneTouchRequestMessageHandler implements PushMessageHandler {

    private Context context;
    public static final String PARAM_TYPE_ONETOUCH_APPROVAL_REQUEST = "onetouch_approval_request";
    public static final String PARAM_SERIAL_ID = "serial_id";
    public static final String PARAM_APPROVAL_REQUEST_UUID = "approval_request_uuid";

    public OneTouchRequestMessageHandler(Context context) {
        this.context = context;
    }

    @Override
    public boolean matches(Bundle data) {
        // The constant is the receiver of equals, so a payload with no type (getString gives null)
        // yields false instead of throwing.
        return PARAM_TYPE_ONETOUCH_APPROVAL_REQUEST.equals(data.getString("type"));
    }

    @Override
    public void execute(Bundle data) {
        String serialId = data.getString(PARAM_SERIAL_ID);
        String approvalRequestUuid = data.getString(PARAM_APPROVAL_REQUEST_UUID);
        // Without a serial id nothing is started. Long.parseLong throws NumberFormatException on a
        // non-numeric serial id. A missing uuid is passed on as null.
        if (serialId != null) {
            Intent intent = new FetchTransactionsService.IntentBuilder(context)
                    .setSerialIdFromPush(Long.parseLong(serialId))
                    .setApprovalRequestIdFromPush(approvalRequestUuid)
                    .setOpenIfPending(false)
                    .setStatus(ApprovalRequest.Status.pending)
                    .setMode(AsyncTaskService.Mode.SIMPLE)
                    .setShowNotification(true)
                    .build();
            // wrapIntent returns an Intent that replaces the local one, so the flag below goes on
            // the wrapped intent.
            intent = PushNotificationOpenEventHelper.wrapIntent(intent, data);
            // setFlags replaces the intent's flags rather than adding to them.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startService(intent);
        }
    }

}
