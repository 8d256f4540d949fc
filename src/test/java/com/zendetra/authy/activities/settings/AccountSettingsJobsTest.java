/*
 * Tests the account tab of the settings: viewing the user's details, changing the email and the
 * phone number, and the checks each form makes. The static helpers here (registered, settings,
 * unlocked, shown, click, type, dialog, serverUserInfo) are also imported by DevicesJobsTest, so
 * changing their signatures affects both suites. Each change is checked twice: once on screen and
 * once on the server, through the app's own API clients against ApiServer. Dialogs are handled by
 * waiting until they show, reading their message and pressing OK, so each test advances one dialog
 * at a time.
 */
package com.zendetra.authy.activities.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.zendetra.authy.AppTest;
import com.zendetra.authy.R;
import com.zendetra.authy.activities.TokensActivity;
import com.zendetra.authy.models.DefaultUserIdProvider;
import com.zendetra.authy.models.MasterApp;
import com.zendetra.authy.models.api.ApiContainer;
import com.zendetra.authy.models.data.UserInfo;
import com.zendetra.authy.models.tasks.AuthySyncTask;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Date;

import apiserver.ApiServer;

/** The account tab of the settings, its email and phone changes. */
public class AccountSettingsJobsTest extends AppTest {

    /** A registered device with a PIN, as registration leaves it (and other devices of the user); returns the user id. */
    static int registered(int otherDevices) {
        // Every call registers the same number "1" / "5550100123"; the later tests use it to look
        // up the codes that are sent.
        String[] device = ApiServer.registeredDevice("1", "5550100123");
        // Adds further devices to the same user, which the devices tab then lists.
        for (int i = 0; i < otherDevices; i++) ApiServer.registeredDevice(Integer.parseInt(device[0]));
        registeredWithPin(device);
        AuthySyncTask.lastExecutionDate = new Date(0); // as a new process starts
        return Integer.parseInt(device[0]);
    }

    /** The settings, opened from the main screen's menu. */
    static SettingsActivity settings(int otherDevices) {
        registered(otherDevices);
        // Opens the settings through the menu item of the unlocked main screen.
        shadowOf(unlocked()).clickMenuItem(R.id.settingsButton);
        return follow(SettingsActivity.class);
    }

    /** The main screen the app starts, after the user typed the PIN it asks for (the PIN screen covers it, then returns). */
    static TokensActivity unlocked() {
        TokensActivity tokens = unlockedFromLauncher();
        // The sync it runs ends by asking for Google Play services, which this host lacks; the user closes that dialog.
        shown("Google Play services").cancel();
        idle();
        return tokens;
    }

    /** The open dialog that says the text. */
    static AlertDialog shown(String text) {
        // The matching dialog is stored inside the predicate; the trailing "!= null" is true once
        // the assignment happens, so only the message and state tests decide the match.
        AlertDialog[] found = new AlertDialog[1];
        waitUntil(text, () -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d instanceof AlertDialog
                && String.valueOf(shadowOf((AlertDialog) d).getMessage()).contains(text) && (found[0] = (AlertDialog) d) != null));
        return found[0];
    }

    static void click(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Matches views whose text contains the given words; only the first match in the view tree
        // is clicked, and no match makes get(0) throw and fail the test.
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        idle();
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** The message of the dialog the app shows next, which the user closes with its OK button. */
    static String dialog() {
        // The message is read before OK is pressed, because pressing OK dismisses the dialog; the
        // idle after it lets the app handle the button.
        waitUntil("a dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(shown).getMessage().toString();
        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return message;
    }

    static UserInfo serverUserInfo() {
        // Reads the user straight from the server, using the stored user id and this device's id,
        // so the checks do not depend on what the screen shows.
        return ApiContainer.get().getUsersApi().getUserInfo(new DefaultUserIdProvider(RuntimeEnvironment.getApplication()).getId(), MasterApp.getDeviceId());
    }

    @Test
    public void viewAccountInfo() {
        SettingsActivity settings = settings(0);
        String id = new DefaultUserIdProvider(settings).getId();
        // The phone is shown with its country code in brackets, so the text proves the user info
        // was loaded.
        waitUntil("the user info", () -> texts(settings).contains("(+1) 5550100123"));
        assertTrue(texts(settings), texts(settings).contains("user" + id + "@example.com\n"));
        // The tab labels come first in the text of the screen, followed by the user id.
        assertTrue(texts(settings), texts(settings).startsWith("Account\nAccounts\nDevices\n" + id + "\n"));
    }

    @Test
    public void changeEmail() {
        SettingsActivity settings = settings(0);
        waitUntil("the user info", () -> texts(settings).contains("@example.com"));
        settings.findViewById(R.id.changeEmailButton).performClick();
        ChangeEmailActivity change = follow(ChangeEmailActivity.class);
        // The change screen is filled in with the address the server holds.
        assertEquals(serverUserInfo().getEmail(), ((TextView) change.findViewById(R.id.currentEmail)).getText().toString());
        type(change, R.id.newEmail, "ann@example.org");
        click(change, "Change email");
        waitUntil("the screen to close", change::isFinishing);
        assertEquals(change.getString(R.string.change_email_msg_please_approve_request), ShadowToast.getTextOfLatestToast());
        assertEquals("ann@example.org", serverUserInfo().getEmail());
    }

    @Test
    public void changePhoneByCall() {
        SettingsActivity settings = settings(0);
        waitUntil("the user info", () -> texts(settings).contains("5550100123"));
        settings.findViewById(R.id.changePhoneButton).performClick();
        // The settings screen is paused by hand so that resuming it later reloads the user info,
        // which the waits at the end rely on.
        Instrumentation host = new Instrumentation();
        host.callActivityOnPause(settings);
        ChangePhoneActivity change = follow(ChangePhoneActivity.class);
        // The form opens with the current country code and number already filled in.
        assertTrue(texts(change), texts(change).startsWith("1\n5550100123\n"));
        type(change, R.id.newCountryCode, "44");
        type(change, R.id.newPhone, "7700900123");
        click(change, "Change phone");
        ConfirmChangePhoneActivity confirm = follow(ConfirmChangePhoneActivity.class);
        click(confirm, "Call me");
        assertEquals("PIN sent via call", dialog());
        // The code is keyed by country code plus number, here "44" and "7700900123".
        type(confirm, R.id.pin, ApiServer.lastCode("447700900123"));
        click(confirm, "Verify");
        // Then the app navigates up to the settings, which Robolectric's activity manager leaves undone.
        waitUntil("the phone change", () -> "7700900123".equals(serverUserInfo().getPhone()));
        assertEquals("44", serverUserInfo().getCountryCode());
        // Resuming refreshes the Account tab, which then shows the new number in the "(+44)
        // 7700900123" form.
        host.callActivityOnResume(settings);
        waitUntil("the new phone in the Account tab", () -> texts(settings).contains("(+44) 7700900123"));
    }

    /** What the forms refuse before asking the server, and what the server refuses. */
    @Test
    public void mistakesInTheForms() {
        SettingsActivity settings = settings(0);
        settings.findViewById(R.id.changeEmailButton).performClick();
        ChangeEmailActivity email = follow(ChangeEmailActivity.class);
        type(email, R.id.newEmail, "ann@");
        click(email, "Change email");
        assertEquals("Please enter a valid email address", dialog());
        // A refused address leaves the change screen open.
        assertTrue(!email.isFinishing());

        settings.findViewById(R.id.changePhoneButton).performClick();
        ChangePhoneActivity phone = follow(ChangePhoneActivity.class);
        type(phone, R.id.newPhone, "7700900123");
        click(phone, "Change phone");
        // A number without a country code is refused before the length check.
        assertEquals("Please select a country", dialog());
        type(phone, R.id.newCountryCode, "44");
        type(phone, R.id.newPhone, "77009");
        click(phone, "Change phone");
        // Five digits for "44" are refused as not valid.
        assertEquals("The phone number is not valid", dialog());
        type(phone, R.id.newPhone, "7700900123");
        click(phone, "Change phone");

        ConfirmChangePhoneActivity confirm = follow(ConfirmChangePhoneActivity.class);
        click(confirm, "Text me");
        assertEquals("PIN sent via sms", dialog());
        // A two-digit code is refused by a toast, not a dialog, before the server is asked.
        type(confirm, R.id.pin, "12");
        click(confirm, "Verify");
        assertEquals("The code is too short", ShadowToast.getTextOfLatestToast());
        // Chooses a 6-digit code other than the real one: if the real code is "000000" it types
        // "111111", otherwise "000000".
        type(confirm, R.id.pin, "000000".equals(ApiServer.lastCode("447700900123")) ? "111111" : "000000");
        click(confirm, "Verify");
        assertEquals("Wrong PIN", dialog());
        // After the wrong PIN the server still holds the old number.
        assertEquals("5550100123", serverUserInfo().getPhone());
    }
}
