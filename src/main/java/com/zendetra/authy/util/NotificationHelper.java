/*
 * Registers the app's six notification channels on construction, then posts, cancels and builds
 * notifications through the system NotificationManager. Three parallel arrays describe the
 * channels by index: id, name string resource and importance. getChannelId maps a push's "type"
 * extra to one of these ids, and getCurrentChannelPriority reads back the importance the user may
 * since have changed, folded into one of five words. Channels exist only from API 26, so both
 * channel methods bail out below it.
 */
package com.zendetra.authy.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.zendetra.authy.R;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Posts and cancels the app's notifications on its channels (created on first use, API 26+).
 */
@Singleton
public class NotificationHelper {

    public static final String APPROVAL_REQUEST_CHANNEL = "APPROVAL_REQUEST_CHANNEL";
    public static final String NEW_DEVICE_REQUEST_CHANNEL = "NEW_DEVICE_REQUEST_CHANNEL";
    public static final String DEVICES_CHANNEL = "DEVICES_CHANNEL";
    public static final String TOKENS_CHANNEL = "TOKENS_CHANNEL";
    public static final String SUPPORT_CHANNEL = "SUPPORT_CHANNEL";
    public static final String MESSAGE_CHANNEL = "MESSAGE_CHANNEL";

    /**
     * Index i of CHANNEL_IDS, CHANNEL_NAMES and CHANNEL_IMPORTANCE describes the same channel;
     * createChannels loops to CHANNEL_IDS.length, so adding an id without a name and an importance
     * throws ArrayIndexOutOfBoundsException.
     */
    private static final String[] CHANNEL_IDS = {APPROVAL_REQUEST_CHANNEL, NEW_DEVICE_REQUEST_CHANNEL,
            DEVICES_CHANNEL, TOKENS_CHANNEL, SUPPORT_CHANNEL, MESSAGE_CHANNEL};
    private static final int[] CHANNEL_NAMES = {R.string.notification_channel_approval_requests,
            R.string.notification_channel_new_device_requests, R.string.notification_channel_devices,
            R.string.notification_channel_tokens, R.string.notification_channel_support,
            R.string.notification_channel_messages};
    /** Tokens sync runs in the foreground; its notification should not make noise. */
    private static final int[] CHANNEL_IMPORTANCE = {NotificationManager.IMPORTANCE_HIGH,
            NotificationManager.IMPORTANCE_HIGH, NotificationManager.IMPORTANCE_DEFAULT,
            NotificationManager.IMPORTANCE_LOW, NotificationManager.IMPORTANCE_DEFAULT,
            NotificationManager.IMPORTANCE_DEFAULT};

    private final Context context;
    private final NotificationManager notificationManager;

    @Inject
    public NotificationHelper(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Done in the constructor so the channels exist before any notify or
        // getNotificationChannel call; re-creating an existing id does not reset an importance the
        // user changed.
        createChannels();
    }

    private void createChannels() {
        // Below API 26 there are no channels and notifications use the channel id only as a
        // builder argument.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        for (int i = 0; i < CHANNEL_IDS.length; i++) {
            notificationManager.createNotificationChannel(new NotificationChannel(
                    CHANNEL_IDS[i], context.getString(CHANNEL_NAMES[i]), CHANNEL_IMPORTANCE[i]));
        }
    }

    public void notify(int id, Notification notification) {
        notificationManager.notify(id, notification);
    }

    public void closeNotification(int id) {
        notificationManager.cancel(id);
    }

    public Notification createDefaultNotification(String text) {
        // Always posts on TOKENS_CHANNEL, the low-importance channel, with the app name as title
        // and the given text as body.
        return new NotificationCompat.Builder(context, TOKENS_CHANNEL)
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(text)
                .build();
    }

    /**
     * The channel for a push whose data travels as the intent's extras, chosen by its "type".
     */
    public String getChannelId(Intent intent) {
        // A missing extra and any unknown type both fall back to MESSAGE_CHANNEL; for example
        // "add_device" gives NEW_DEVICE_REQUEST_CHANNEL and "foo" gives MESSAGE_CHANNEL.
        String type = intent.getStringExtra("type");
        if (type == null) {
            return MESSAGE_CHANNEL;
        }
        switch (type) {
            case "onetouch_approval_request":
                return APPROVAL_REQUEST_CHANNEL;
            case "add_device":
                return NEW_DEVICE_REQUEST_CHANNEL;
            case "show_devices":
                return DEVICES_CHANNEL;
            case "open_token":
                return TOKENS_CHANNEL;
            case "change_phone":
                return SUPPORT_CHANNEL;
            default:
                return MESSAGE_CHANNEL;
        }
    }

    /**
     * The importance the user left on the channel ("none", "min", "low", "default", "high"), or
     * null when the channel does not exist.
     */
    public String getCurrentChannelPriority(String channelId) {
        // Below API 26 the answer is null, the same as for a channel that was never created.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return null;
        }
        NotificationChannel channel = notificationManager.getNotificationChannel(channelId);
        if (channel == null) {
            return null;
        }
        switch (channel.getImportance()) {
            case NotificationManager.IMPORTANCE_NONE:
                return "none";
            case NotificationManager.IMPORTANCE_MIN:
                return "min";
            case NotificationManager.IMPORTANCE_LOW:
                return "low";
            // IMPORTANCE_MAX is reported as "high" too, so callers cannot tell the two apart;
            // IMPORTANCE_DEFAULT, IMPORTANCE_UNSPECIFIED and any other value fall through to
            // "default".
            case NotificationManager.IMPORTANCE_HIGH:
            case NotificationManager.IMPORTANCE_MAX:
                return "high";
            default:
                return "default";
        }
    }
}
