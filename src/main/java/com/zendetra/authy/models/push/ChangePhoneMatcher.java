/*
 * On a "change_phone" push, opens the tokens screen and carries the push extras along for
 * open-event tracking.
 */
package com.zendetra.authy.models.push;

import android.content.Context;
import android.content.Intent;

import com.zendetra.authy.activities.TokensActivity;
import com.zendetra.authy.models.analytics.events.PushNotificationOpenEventHelper;

public class ChangePhoneMatcher extends NotificationParser.TypeNotifMatcher {
    public ChangePhoneMatcher(Context context) {
        super(context);
    }

    @Override
    public void performAction(Intent intent) {
        Intent i = TokensActivity.getIntent(context);
        // wrapIntent returns the intent to launch, so its result replaces i.
        i = PushNotificationOpenEventHelper.wrapIntent(i, intent.getExtras());
        context.startActivity(i);
    }

    @Override
    public String getType() {
        return "change_phone";
    }
}
