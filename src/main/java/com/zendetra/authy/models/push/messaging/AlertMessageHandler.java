/*
 * Turns a push payload that carries an "alert" text into a system notification. Tapping the
 * notification broadcasts the payload back to PushNotificationReceiver. matches accepts any
 * payload with an "alert" key. execute takes an id from the clock, builds the notification through
 * getNotification and posts it with NotificationHelper under that id. getNotification writes the
 * id into the same Bundle before copying it into the broadcast intent, so the receiver can tell
 * which notification was opened.
 */
package com.zendetra.authy.models.push.messaging;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.zendetra.authy.R;
import com.zendetra.authy.receivers.PushNotificationReceiver;
import com.zendetra.authy.util.NotificationHelper;

public class AlertMessageHandler implements PushMessageHandler {

    private NotificationHelper notificationHelper;
    private Context context;

    public AlertMessageHandler(Context context, NotificationHelper notificationHelper) {
        this.context = context;
        this.notificationHelper = notificationHelper;
    }

    @Override
    public boolean matches(Bundle data) {
        return data.containsKey("alert");
    }

    @Override
    public void execute(Bundle data) {
        // The int cast keeps only the low 32 bits of the millisecond clock, so the id can be
        // negative.
        int notificationId = (int) System.currentTimeMillis();
        Notification notification = getNotification(context, data, notificationId);
        notificationHelper.notify(notificationId, notification);
    }

    private Notification getNotification(Context context, Bundle data, int notificationId) {
        // This changes the caller's Bundle. It must come before putExtras, or the id would not
        // travel with the intent.
        data.putInt("notification_id", notificationId);
        Intent intent = new Intent(context, PushNotificationReceiver.class);
        intent.putExtras(data);
        // The notification id is the request code, so each alert keeps its own PendingIntent and extras.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        String notificationText = data.getString("alert");
        // NotificationHelper picks the channel from the intent. setAutoCancel removes the
        // notification once it is tapped.
        return new NotificationCompat.Builder(context, notificationHelper.getChannelId(intent))
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle(context.getString(R.string.app_name))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationText))
                .setContentText(notificationText)
                .setColor(context.getResources().getColor(R.color.primary))
                .setContentIntent(pendingIntent)
                .setTicker(notificationText)
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_LIGHTS)
                .build();
    }

}
