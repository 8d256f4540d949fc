/*
 * On a "show_devices" push, opens settings on the devices tab and forwards the push extras for
 * open-event tracking.
 */
package com.zendetra.authy.models.push;

import android.content.Context;
import android.content.Intent;

import com.zendetra.authy.activities.settings.SettingsActivity;
import com.zendetra.authy.models.analytics.events.PushNotificationOpenEventHelper;

public class ShowDevicesMatcher extends NotificationParser.TypeNotifMatcher {
    public ShowDevicesMatcher(Context context) {
        super(context);
    }

    @Override
    public void performAction(Intent intent) {
        Intent i = SettingsActivity.getIntent(context, SettingsActivity.TabToShow.devices);
        i = PushNotificationOpenEventHelper.wrapIntent(i, intent.getExtras());
        // addFlags keeps any flags set by wrapIntent, and NEW_TASK lets a context that is not an
        // Activity start the screen.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    @Override
    public String getType() {
        return "show_devices";
    }
}
