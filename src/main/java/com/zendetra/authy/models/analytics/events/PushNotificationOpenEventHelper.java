/*
 * Carries push-notification data from a notification tap into the opened activity and turns it
 * into an analytics event. wrapIntent stores the bundle under one private extra key, and
 * extractInfo and processIntent read it back from that same key, so an intent must pass through
 * wrapIntent before either finds anything.
 */
package com.zendetra.authy.models.analytics.events;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.zendetra.authy.models.analytics.AnalyticsController;

public class PushNotificationOpenEventHelper {
    private static final String EXTRA_PUSH_NOTIFICATION_INFO = "extra.push_notification_info";

    public static Intent wrapIntent(@NonNull Intent intent, Bundle pushNotificationBundle) {
        intent.putExtra(EXTRA_PUSH_NOTIFICATION_INFO, pushNotificationBundle);
        return intent;
    }

    /**
     * Returns null when the intent, its extras or the wrapped bundle is missing.
     */
    public static Bundle extractInfo(Intent intent) {
        if (intent == null || intent.getExtras() == null) return null;
        return intent.getExtras().getBundle(EXTRA_PUSH_NOTIFICATION_INFO);
    }

    public static void processIntent(Context context, AnalyticsController analyticsController, Intent activityIntent) {
        if (activityIntent == null || activityIntent.getExtras() == null) return;
        Bundle pushNotificationBundle = activityIntent.getExtras().getBundle(EXTRA_PUSH_NOTIFICATION_INFO);
        if (pushNotificationBundle == null) return;
        // The cast assumes the factory builds a PushNotificationEvent for PUSH_OPEN; any other
        // type would throw a ClassCastException here.
        PushNotificationEvent eventBuilder = (PushNotificationEvent)EventFactory.createEvent(EventType.PUSH_OPEN);
        eventBuilder.setType(pushNotificationBundle.getString("type"));
        eventBuilder.setTwiMessageId(pushNotificationBundle.getString("twi_message_id"));
        analyticsController.sendPushNotificationEvent(eventBuilder);
    }
}
