/*
 * On an "open_token" push, opens the screen for the app named by "app_id", using the "token_type"
 * extra to choose the token type, and passes the push extras to the open-event helper.
 */
package com.zendetra.authy.models.push;

import android.content.Context;
import android.content.Intent;

import com.zendetra.authy.models.IntentProcessor;
import com.zendetra.authy.models.analytics.events.PushNotificationOpenEventHelper;
import com.zendetra.authy.models.tokens.TokenType;

public class OpenTokenMatcher extends NotificationParser.TypeNotifMatcher {

    public static final String EXTRA_APP_ID = "app_id";
    public static final String EXTRA_TOKEN_TYPE = "token_type";

    public OpenTokenMatcher(Context context) {
        super(context);
    }

    @Override
    public void performAction(Intent intent) {
        String appId = intent.getStringExtra(EXTRA_APP_ID);
        String tokenType = intent.getStringExtra(EXTRA_TOKEN_TYPE);
        // TokenType.authy is handed to parse as the default alongside the raw extra, which may be
        // null.
        Intent i = IntentProcessor.getShowAppIntent(context, appId, TokenType.parse(tokenType, TokenType.authy));
        i = PushNotificationOpenEventHelper.wrapIntent(i, intent.getExtras());
        // NEW_TASK lets a non-Activity context start the activity, and CLEAR_TOP removes
        // activities above an existing instance of it.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    @Override
    public String getType() {
        return "open_token";
    }
}
