/*
 * Handles an incoming push broadcast. It makes sure the application context and injected fields
 * are ready, loads tokens synchronously if none are in memory, and dismisses the notification the
 * intent names. It then hands the intent to a parser that holds a fixed set of matchers.
 */
package com.zendetra.authy.receivers;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zendetra.authy.Authy;
import com.zendetra.authy.models.push.AddDeviceMatcher;
import com.zendetra.authy.models.push.ChangePhoneMatcher;
import com.zendetra.authy.models.push.DefaultMatcher;
import com.zendetra.authy.models.push.NotificationParser;
import com.zendetra.authy.models.push.OneTouchTransactionMatcher;
import com.zendetra.authy.models.push.OpenTokenMatcher;
import com.zendetra.authy.models.push.ShowDevicesMatcher;
import com.zendetra.authy.models.tokens.TokensCollection;
import com.zendetra.authy.util.ActivityHelper;
import com.zendetra.authy.util.Log;
import com.zendetra.authy.util.LogHelper;
import com.zendetra.authy.util.NotificationHelper;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

public class PushNotificationReceiver extends BroadcastReceiver {
    public static final String LOG_TAG = "PushNotificationReceiver";

    @Inject TokensCollection tokensCollection;
    @Inject NotificationHelper notificationHelper;

    /**
     * The parser is filled on the first onReceive call of this instance, not at construction,
     * because each matcher is built with the Context that onReceive receives.
     */
    private NotificationParser notificationParser = new NotificationParser();

    public PushNotificationReceiver() {
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Stores the application context for ActivityHelper before injection and parsing run; the
        // cast requires the context's application context to be an Application.
        ActivityHelper.setApplicationContext((Application) context.getApplicationContext());
        Authy.inject(context, this);

        // The load is synchronous, so tokens are in memory before the parser handles the intent.
        if (tokensCollection.isEmpty()) {
            tokensCollection.loadSync();
        }

        // A missing extra yields id 0, which is still passed to closeNotification.
        int notificationId = intent.getIntExtra("notification_id", 0);
        notificationHelper.closeNotification(notificationId);

        Log.d(LOG_TAG, "Received: "+LogHelper.getDescriptiveIntentString(intent));

        // The guard keeps matchers from being added twice if the same receiver instance gets more
        // broadcasts.
        if (notificationParser.isEmpty()) {
            List<NotificationParser.NotificationMatcher> notificationMatchers = Arrays.<NotificationParser.NotificationMatcher>asList(
                    new AddDeviceMatcher(context),
                    new ChangePhoneMatcher(context),
                    new OpenTokenMatcher(context),
                    new ShowDevicesMatcher(context),
                    new OneTouchTransactionMatcher(context),
                    new DefaultMatcher(context)
            );

            notificationParser.addAll(notificationMatchers);
        }
        notificationParser.onNotificationReceived(intent);
    }
}
