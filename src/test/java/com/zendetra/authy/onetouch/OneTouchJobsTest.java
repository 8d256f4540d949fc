/*
 * Tests OneTouch approval requests on a device registered against the API server. Each test calls
 * oneTouchRegistered(), which adds a server token and syncs so its OneTouch key is registered, and
 * sets the shared app field that later ApiServer calls use for the serial id. Requests are created
 * on the server for the current device id, reached through the list screen, the menu or a push
 * notification, and answered on TransactionShowActivity. The outcome is then polled on the server
 * with approvalStatus.
 */
package com.zendetra.authy.onetouch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;

import com.google.firebase.messaging.RemoteMessage;
import com.zendetra.authy.AppTest;
import com.zendetra.authy.R;
import com.zendetra.authy.activities.TokensActivity;
import com.zendetra.authy.activities.hit.TransactionShowActivity;
import com.zendetra.authy.activities.hit.TransactionsListActivity;
import com.zendetra.authy.models.MasterApp;
import com.zendetra.authy.models.onetouch.OneTouchAccountCollection;
import com.zendetra.authy.services.FetchTransactionsService;
import com.zendetra.authy.services.FirebasePushNotificationService;
import com.zendetra.authy.services.OneTouchRegistrationService;
import com.zendetra.authy.services.TokensSyncService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import apiserver.ApiServer;

/** OneTouch approval requests on a device registered against the API server. */
public class OneTouchJobsTest extends AppTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set by oneTouchRegistered(), so it is null in any test that does not call it first.
     */
    private ApiServer.AppInfo app;

    /** The main screen's sync brings the user's server token in and registers its OneTouch key. */
    private TokensActivity oneTouchRegistered() throws Exception {
        app = ApiServer.addApp(Integer.parseInt(registeredAndUnlocked()[0]), "Acme Bank", 7);
        return syncedWithOneTouch();
    }

    /** The key is registered for the token's serial id and the main screen says so. */
    @Test
    public void syncRegistersOneTouchForServerToken() throws Exception {
        oneTouchRegistered();
        // The serial id is cast to long so that assertEquals compares it as a long with
        // app.serialId.
        assertEquals(app.serialId, (long) new OneTouchAccountCollection().getList().get(0).getSerialId());
        waitUntil("toast", () -> "Registered 1 OneTouch account".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The main screen's OneTouch menu lists the pending requests (expired within a day among them). */
    @Test
    public void menuListsPendingRequests() throws Exception {
        TokensActivity tokens = oneTouchRegistered();
        // The second request's negative value makes it one that is already expired, which the list
        // is still expected to show.
        ApiServer.createApprovalRequest(MasterApp.getDeviceId(), app.serialId, "Log in to <b>Acme</b>", null, 600);
        ApiServer.createApprovalRequest(MasterApp.getDeviceId(), app.serialId, "Old transfer", null, -60);

        shadowOf(tokens).clickMenuItem(R.id.oneTouch);
        TransactionsListActivity list = follow(TransactionsListActivity.class);

        waitUntil("requests listed", () -> texts(list).contains("Old transfer"));
        // The <b> tags in the request text are removed for display, leaving "Log in to Acme".
        assertTrue(texts(list).contains("Log in to Acme"));
    }

    /** A request tapped in the list is approved; the server takes the signed answer. */
    @Test
    public void approveFromTheList() throws Exception {
        oneTouchRegistered();
        String uuid = ApiServer.createApprovalRequest(MasterApp.getDeviceId(), app.serialId, "Pay 20 EUR", null, 600);
        TransactionShowActivity show = open("Pay 20 EUR");

        show.findViewById(R.id.btnApproveTransaction).performClick();

        waitUntil("approved", () -> "approved".equals(ApiServer.approvalStatus(uuid)));
        waitUntil("toast", () -> context.getString(R.string.hit___transaction_approved).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(show.isFinishing());
    }

    /** A pending request tapped in the account's request list. */
    private TransactionShowActivity open(String message) {
        TransactionsListActivity list = launch(TransactionsListActivity.class, TransactionsListActivity.getIntent(context, app.serialId));
        waitUntil("request listed", () -> texts(list).contains(message));
        // Position 0 is the only request created in the calling tests.
        shadowOf((ListView) list.findViewById(android.R.id.list)).performItemClick(0);
        return follow(TransactionShowActivity.class);
    }

    /** Answer rules: an answer after expiry is refused with the screen's error; a key the server lost (60129) is registered again by a token sync and the answer retried. */
    @Test
    public void lateAnswerFailsAndLostKeyIsRegisteredAgain() throws Exception {
        oneTouchRegistered();
        // The request lives 1 s, and the 1.5 s sleep lets it expire before the approve click.
        String late = ApiServer.createApprovalRequest(MasterApp.getDeviceId(), app.serialId, "Late login", null, 1);
        TransactionShowActivity show = open("Late login");
        Thread.sleep(1500);
        show.findViewById(R.id.btnApproveTransaction).performClick();
        waitUntil("error dialog", () -> context.getString(R.string.hit___error_processing).equals(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        assertEquals("expired", ApiServer.approvalStatus(late));

        String uuid = ApiServer.createApprovalRequest(MasterApp.getDeviceId(), app.serialId, "Pay rent", null, 600);
        // Dropping the device's key on the server makes the next answer fail, so the token sync
        // and registration services must register the key again.
        ApiServer.dropOneTouchKey(Integer.parseInt(MasterApp.getDeviceId()), app.serialId);
        open("Pay rent").findViewById(R.id.btnApproveTransaction).performClick();
        runStartedService(TokensSyncService.class);
        runStartedService(OneTouchRegistrationService.class);
        waitUntil("key registered again", () -> new OneTouchAccountCollection().size() == 1);
        // Advancing the main looper 3 s lets the delayed retry of the answer run after the key is
        // back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitUntil("approved on retry", () -> "approved".equals(ApiServer.approvalStatus(uuid)));
    }

    /** A OneTouch push fetches the request and notifies; the tap opens it and it is denied. */
    @Test
    public void pushNotifiesAndTapOpensTheRequest() throws Exception {
        oneTouchRegistered();
        String uuid = ApiServer.createApprovalRequest(MasterApp.getDeviceId(), app.serialId, "Wire <i>900 EUR</i>", null, 600);
        Bundle data = new Bundle();
        data.putString("type", "onetouch_approval_request");
        data.putString("serial_id", String.valueOf(app.serialId));
        data.putString("approval_request_uuid", uuid);

        // The push data is built by hand, and delivering it starts the fetch service that the next
        // line runs.
        Robolectric.buildService(FirebasePushNotificationService.class).create().get().onMessageReceived(new RemoteMessage(data));
        runStartedService(FetchTransactionsService.class);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        waitUntil("notification", () -> shadowOf(manager).size() == 1);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Acme Bank", notification.extras.getString(Notification.EXTRA_TITLE));
        // The <i> tags are removed in the notification text, just as <b> is in the list.
        assertEquals("Wire 900 EUR", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The notification's content intent is opened directly, standing for the user's tap.
        TransactionShowActivity show = launch(TransactionShowActivity.class, shadowOf(notification.contentIntent).getSavedIntent());
        show.findViewById(R.id.btnDenyTransaction).performClick();

        waitUntil("denied", () -> "denied".equals(ApiServer.approvalStatus(uuid)));
    }
}
