package com.zendetra.authy.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.zendetra.authy.models.analytics.AnalyticsController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNotificationManager;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** J40: an "alert" data message is shown as a notification on its channel, and the tap closes it. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    @Test
    public void alertPushIsPostedOnItsChannelAndClosed() {
        Context context = RuntimeEnvironment.getApplication();
        final List<String> sent = new ArrayList<>();
        AnalyticsController analytics = (AnalyticsController) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{AnalyticsController.class},
                (proxy, method, args) -> sent.add(method.getName()));
        NotificationHelper notificationHelper = new NotificationHelper(context);
        Bundle data = new Bundle();
        data.putString("alert", "Your phone number was changed");
        data.putString("type", "change_phone");

        new FirebaseManager(context, analytics, notificationHelper).handlePush(new RemoteMessage(data));

        assertEquals("[sendPushNotificationEvent]", sent.toString());
        ShadowNotificationManager manager = Shadows.shadowOf(
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        assertEquals(6, manager.getNotificationChannels().size());
        Notification notification = manager.getAllNotifications().get(0);
        assertEquals(NotificationHelper.SUPPORT_CHANNEL, notification.getChannelId());
        assertEquals("Your phone number was changed",
                notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("default", notificationHelper.getCurrentChannelPriority(NotificationHelper.SUPPORT_CHANNEL));
        assertNull(notificationHelper.getCurrentChannelPriority("NO_SUCH_CHANNEL"));

        int id = Shadows.shadowOf(notification.contentIntent).getSavedIntent().getIntExtra("notification_id", 0);
        notificationHelper.closeNotification(id);
        assertEquals(0, manager.size());
    }
}
