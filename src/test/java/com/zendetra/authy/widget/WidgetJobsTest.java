/*
 * Drives the home-screen widget through the AppTest host. lockedDeviceRows registers a server
 * device with the PIN "1234" but does not unlock it, builds the widget service's row factory and
 * stores one six-digit authenticator token through it. The first test checks that the rows stay
 * empty until the PIN is typed on the screen that the widget header opens. The second enables the
 * widget and polls the stored analytics records for its install event.
 */
package com.zendetra.authy.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zendetra.authy.AppTest;
import com.zendetra.authy.R;
import com.zendetra.authy.activities.UnlockWidgetActivity;
import com.zendetra.authy.models.AuthenticatorToken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.io.File;
import java.time.Duration;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;

import apiserver.ApiServer;

/** The home-screen widget and its analytics events, kept with the device's log token. */
public class WidgetJobsTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** A registered device with a PIN, not unlocked in this process, and an authenticator token. */
    private AuthyWidgetService.AppRemoteViewsServiceFactory lockedDeviceRows() {
        // registeredWithPin sets the PIN to "1234", the one typed on the unlock screen later;
        // nothing here enters it, so the device stays locked.
        registeredWithPin(ApiServer.registeredDevice("1", "5551234567"));
        AuthyWidgetService.AppRemoteViewsServiceFactory rows = (AuthyWidgetService.AppRemoteViewsServiceFactory)
                Robolectric.buildService(AuthyWidgetService.class).create().get().onGetViewFactory(new Intent());
        // Robolectric only builds the service, so the factory's onCreate is called here by hand,
        // as a widget host would call it.
        rows.onCreate();
        rows.tokensCollection.add(new AuthenticatorToken.Builder(app).setId("1700000000").setName("Mail")
                .setDecryptedSeed("JBSWY3DPEHPK3PXP").setDigits(6).build(), true);
        rows.tokensCollection.save();
        return rows;
    }

    @Test
    public void widgetShowsCodesOnceUnlocked() {
        AuthyWidgetService.AppRemoteViewsServiceFactory rows = lockedDeviceRows();
        rows.onDataSetChanged();
        // While locked the stored token is not listed, so the count is 0.
        assertEquals(0, rows.getCount());

        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(AuthyWidgetProvider.class, R.layout.widget_tokens);
        // The header click makes the app start a screen, and follow fails unless that screen is
        // UnlockWidgetActivity.
        widgets.getViewFor(id).findViewById(R.id.widgetHeader).performClick();
        UnlockWidgetActivity unlock = follow(UnlockWidgetActivity.class);
        ((EditText) unlock.findViewById(R.id.pinHidden)).setText("1234");
        // Advances the main looper's clock by 250 ms so work that the PIN entry posted with a
        // delay runs; after that the unlock screen must be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertTrue(unlock.isFinishing());

        // Once unlocked, reloading lists the single saved token.
        rows.onDataSetChanged();
        assertEquals(1, rows.getCount());
        View row = rows.getViewAt(0).apply(app, null);
        assertEquals("Mail", ((TextView) row.findViewById(R.id.widgetTokenName)).getText().toString());
        // The code may be shown grouped with spaces, so they are removed before matching exactly
        // six digits, the length given by setDigits(6).
        assertTrue(((TextView) row.findViewById(R.id.widgetTokenOtp)).getText().toString().replace(" ", "").matches("\\d{6}"));
    }

    @Test
    public void widgetAddedEventIsRecordedWithLogToken() {
        lockedDeviceRows();
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setClass(app, AuthyWidgetProvider.class));
        // Events are kept one per line in this file; until the first one is written the file may
        // not exist, so the loop below reads no lines and keeps polling.
        File records = new File(app.getDir("com.zendetra.storage.instrumentation_data", 0), "kinesis_records");
        String[] event = new String[1];
        waitUntil("the widget event kept", () -> {
            try {
                for (String line : records.exists() ? Files.readAllLines(records.toPath()) : List.<String>of()) {
                    // The payload is the base64 after the first tab; with no tab, indexOf gives
                    // -1, so substring(0) decodes the whole line.
                    String data = new String(Base64.getDecoder().decode(line.substring(line.indexOf('\t') + 1)));
                    if (data.contains("widget_app_installed")) event[0] = data;
                }
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
            return event[0] != null;
        });
        // The event text is the failure message, so a missing log token shows what was actually
        // kept.
        assertTrue(event[0], event[0].contains("authentication_log_token"));
    }
}
