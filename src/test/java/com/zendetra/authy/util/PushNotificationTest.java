/*
 * Runs push handling against two shadows: Play services reports itself available, and Firebase
 * Instance ID yields a fixed install id and token. push builds a data message from key and value
 * pairs and hands it to the messaging service; tap finds the resulting notification by its text,
 * delivers its saved intent to PushNotificationReceiver and returns the screen that starts. The
 * tests check routing by message type, the OneTouch path through FetchTransactionsService and
 * registration of the push token with the server.
 */
package com.zendetra.authy.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.RemoteMessage;
import com.zendetra.authy.AppTest;
import com.zendetra.authy.activities.settings.SettingsActivity;
import com.zendetra.authy.activities.ConfirmNewDeviceActivity;
import com.zendetra.authy.activities.TokensActivity;
import com.zendetra.authy.activities.hit.TransactionShowActivity;
import com.zendetra.authy.receivers.PushNotificationReceiver;
import com.zendetra.authy.services.FetchTransactionsService;
import com.zendetra.authy.services.FirebasePushNotificationService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;
import java.time.Duration;

import apiserver.ApiServer;
import sun.misc.Unsafe;

/** Push messages and the push token. */
@Config(shadows = {PushNotificationTest.PlayServices.class, PushNotificationTest.InstanceId.class})
public class PushNotificationTest extends AppTest {

    /** Stand-in for Google Play services on the device: present and up to date. */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServices {
        @Implementation
        public int isGooglePlayServicesAvailable(Context context) {
            // 0 is ConnectionResult.SUCCESS.
            return 0;
        }
    }

    /** Stand-in for Firebase Instance ID: the token Firebase would hand this install. */
    @Implements(FirebaseInstanceId.class)
    public static class InstanceId {
        @Implementation
        protected static FirebaseInstanceId getInstance() throws Exception {
            // Unsafe.allocateInstance creates the object without running any FirebaseInstanceId
            // constructor.
            Field unsafe = Unsafe.class.getDeclaredField("theUnsafe");
            unsafe.setAccessible(true);
            Object id = ((Unsafe) unsafe.get(null)).allocateInstance(FirebaseInstanceId.class);
            // __robo_data__ is the field Robolectric's instrumentation adds to hold an object's
            // shadow; setting it to a new InstanceId routes instance calls such as getInstanceId
            // to this class.
            Field shadow = FirebaseInstanceId.class.getDeclaredField("__robo_data__");
            shadow.setAccessible(true);
            shadow.set(id, new InstanceId());
            return (FirebaseInstanceId) id;
        }

        @Implementation
        protected Task<InstanceIdResult> getInstanceId() {
            // An already completed task, so listeners get the result without waiting.
            return Tasks.forResult(new InstanceIdResult() {
                public String getId() { return "install-1"; }
                public String getToken() { return "fcm:install-1"; }
            });
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    /** Hands a data message to the app's messaging service as Firebase would. */
    private void push(String... keysAndValues) {
        Bundle data = new Bundle();
        // Arguments alternate key and value; an odd count throws ArrayIndexOutOfBoundsException on
        // the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) data.putString(keysAndValues[i], keysAndValues[i + 1]);
        // A new service per message, created so onCreate runs before onMessageReceived.
        Robolectric.buildService(FirebasePushNotificationService.class).create().get().onMessageReceived(new RemoteMessage(data));
    }

    /** Taps the notification that says the text: its broadcast goes to PushNotificationReceiver; returns what that starts. */
    private Intent tap(String text) {
        // The count before the tap; the tap must remove exactly one notification.
        int shown = shadowOf(notifications).size();
        // The first notification whose text extra equals the text; get throws if none matches.
        Notification notification = shadowOf(notifications).getAllNotifications().stream()
                .filter(n -> text.equals(n.extras.getString(Notification.EXTRA_TEXT))).findFirst().get();
        // The content intent's saved intent goes straight to the receiver, as the broadcast would
        // carry it.
        new PushNotificationReceiver().onReceive(context, shadowOf(notification.contentIntent).getSavedIntent());
        assertEquals(shown - 1, shadowOf(notifications).size());
        // getNextStartedActivity removes the intent it returns from the queue.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** An alert is shown as a notification; the tap opens the screen its type names. */
    @Test
    public void alertIsShownAndTapRoutesByType() {
        String[] device = registeredAndUnlocked();
        push("alert", "Your phone number was changed", "type", "change_phone", "twi_message_id", "m1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5)); // alerts a moment apart
        push("alert", "A new device was added", "type", "show_devices");
        // Each shown alert keeps its own target.
        Intent opened = tap("Your phone number was changed");
        assertEquals(TokensActivity.class.getName(), opened.getComponent().getClassName());
        // The push fields, twi_message_id included, travel in the extra.push_notification_info
        // bundle.
        assertEquals("m1", opened.getBundleExtra("extra.push_notification_info").getString("twi_message_id"));
        // show_devices opens settings.
        assertEquals(SettingsActivity.class.getName(), tap("A new device was added").getComponent().getClassName());

        push("alert", "Open your Acme token", "type", "open_token", "app_id", "app1", "token_type", "authy");
        assertEquals(TokensActivity.class.getName(), tap("Open your Acme token").getComponent().getClassName());
        // The server now holds a pending new-device request for this device, which the add_device
        // alert leads to confirm.
        ApiServer.requestNewDevice(Integer.parseInt(device[0]), "Pixel");
        push("alert", "Pixel asks to join", "type", "add_device");
        tap("Pixel asks to join");
        assertEquals(ConfirmNewDeviceActivity.class.getName(), nextScreen().getComponent().getClassName());
        // An unknown type falls back to the tokens screen.
        push("alert", "Hello", "type", "something_new");
        assertEquals(TokensActivity.class.getName(), tap("Hello").getComponent().getClassName());
        // A OneTouch push goes to its own handler; a tapped notification of that type fetches and opens the request.
        ApiServer.AppInfo acme = ApiServer.addApp(Integer.parseInt(device[0]), "Acme Bank", 7);
        syncedWithOneTouch();
        ApiServer.createApprovalRequest(device[1], acme.serialId, "Log in to Acme", null, 600);
        // Clears earlier starts so nextScreen reports the screen this OneTouch request opens.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Intent oneTouch = new Intent(context, PushNotificationReceiver.class).putExtra("type", "onetouch_approval_request");
        // The receiver is called directly with the OneTouch type and a device_uuid; the fetch
        // service it starts runs next and opens the request.
        new PushNotificationReceiver().onReceive(context, oneTouch.putExtra("device_uuid", "r1"));
        runStartedService(FetchTransactionsService.class);
        assertEquals(TransactionShowActivity.class.getName(), nextScreen().getComponent().getClassName());
        // A OneTouch push without its serial id is dropped.
        push("type", "onetouch_approval_request", "approval_request_uuid", "r2");
        // No service was started for the message lacking its serial id.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    /** The main screen's sync registers the install's push token with the server. */
    @Test
    public void pushTokenIsRegistered() {
        String[] device = registeredAndUnlocked();
        launch(TokensActivity.class);
        // The sync started by the main screen must store the shadowed token on the server for this
        // device.
        waitUntil("push token registered", () -> "fcm:install-1".equals(ApiServer.pushToken(Integer.parseInt(device[1]))));
    }
}
