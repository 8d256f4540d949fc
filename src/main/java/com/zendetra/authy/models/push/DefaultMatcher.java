/*
 * Catch-all matcher that accepts every push and opens the tokens screen, passing the push extras
 * to the open-event helper.
 */
package com.zendetra.authy.models.push;

import android.content.Context;
import android.content.Intent;

import com.zendetra.authy.activities.TokensActivity;
import com.zendetra.authy.models.analytics.events.PushNotificationOpenEventHelper;

public class DefaultMatcher extends NotificationParser.NotificationMatcher {

    public DefaultMatcher(Context context) {
        super(context);
    }

    @Override
    public void performAction(Intent intent) {
        Intent i = TokensActivity.getIntent(context);
        i = PushNotificationOpenEventHelper.wrapIntent(i, intent.getExtras());
        context.startActivity(i);
    }

    @Override
    public boolean matches(Intent intent) {
        // Because this always returns true, any matcher registered after it in a
        // NotificationParser can never run, so it only makes sense last.
        return true;
    }

}
