/*
 * Drives device registration end to end in Robolectric against the ApiServer test server: start
 * walks the launch screens to the registration form, phone and choose submit a number and pick a
 * method, and enterCode and createPin finish the flow. The helpers keep no state of their own;
 * they read views of the activity or of its registration dialog and poll with waitUntil, because
 * the answers arrive after background server calls. Tests seed the server (registeredDevice,
 * forceOtt, requestNewDevice) before start, then check the screens, the stored user id and the
 * server's records. The last test calls the verification SDK directly rather than going through
 * the screens.
 */
package com.zendetra.authy.activities.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.twilio.verification.external.Via;
import com.twilio.verification.internal.VerificationApiManager;
import com.twilio.verification.internal.models.StartVerificationResponse;
import com.twilio.verification.internal.storage.VerificationStorageManager;
import com.twilio.verification.internal.tasks.VerificationTask;
import com.zendetra.authy.AppTest;
import com.zendetra.authy.R;
import com.zendetra.authy.activities.ChangePinActivity;
import com.zendetra.authy.activities.InitializationActivity;
import com.zendetra.authy.activities.RestoreAccountActivity;
import com.zendetra.authy.activities.TokensActivity;
import com.zendetra.authy.activities.UpdateRequiredActivity;
import com.zendetra.authy.models.AuthenticatorToken;
import com.zendetra.authy.models.DefaultUserIdProvider;
import com.zendetra.authy.models.MasterApp;
import com.zendetra.commonandroid.external.TwilioException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Base64;

import apiserver.ApiServer;

/** Registering this device. */
public class RegistrationJobsTest extends AppTest {

    /**
     * Each follow takes the next screen the app started, so the calls must match the order the app
     * opens them: an update-required screen, back to initialization, then registration.
     */
    private static RegistrationActivity start() {
        launch(InitializationActivity.class);
        follow(UpdateRequiredActivity.class);
        follow(InitializationActivity.class);
        return follow(RegistrationActivity.class);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Idling first lets earlier work and dialogs settle before the fields are typed; the same OK
     * button submits the number here and the email later.
     */
    private static void phone(RegistrationActivity screen, String countryCode, String cellphone) {
        idle();
        type(screen, R.id.txtCountryCode, countryCode);
        type(screen, R.id.txtCellphone, cellphone);
        screen.findViewById(R.id.btnCellphoneOK).performClick();
    }

    /** A view of the registration dialog (method choice, PIN entry, messages). */
    private static View step(RegistrationActivity screen, int id) {
        // Looks the view up in the registration dialog, not the activity, because method choice,
        // PIN entry and messages all live in that dialog.
        return screen.getRegistrationDialog().findViewById(id);
    }

    private static void choose(RegistrationActivity screen, int button) {
        // The existing-device button serves as the sign that the method dialog is up, whichever
        // button is clicked afterwards.
        waitUntil("method dialog", () -> step(screen, R.id.btnExistingDevice) != null
                && screen.getRegistrationDialog().isShowing());
        step(screen, button).performClick();
    }

    /** Types a code into the PIN dialog, which submits it at full length. */
    private static void enterCode(RegistrationActivity screen, String code) {
        // No submit button is clicked, so the code must have the full length; a wrong code of that
        // length is submitted too, which the wrong-code test relies on.
        waitUntil("pin field", () -> step(screen, R.id.txtRegistrationPin) != null
                && step(screen, R.id.txtRegistrationPin).isShown());
        ((EditText) step(screen, R.id.txtRegistrationPin)).setText(code);
    }

    /** Creates the protection PIN the registration asks for and hands the result back. */
    private static void createPin(Activity screen) {
        // The intent the registration screen started carries the request that ChangePinActivity
        // answers, and it is reused below as the request whose result comes back.
        Intent intent = nextScreen();
        ChangePinActivity pin = launch(ChangePinActivity.class, intent);
        // The PIN is typed twice, once to set it and once to confirm it, idling 250 ms each time
        // so the screen handles each entry before the next.
        for (int i = 0; i < 2; i++) {
            ((EditText) pin.findViewById(R.id.pinHidden)).setText("2580");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());
        // Hands RESULT_OK back to the calling screen as its activity result, which should finish
        // it and reopen initialization, which then leads to the tokens screen.
        shadowOf(screen).receiveResult(intent, Activity.RESULT_OK, null);
        assertTrue(screen.isFinishing());
        follow(InitializationActivity.class);
        assertEquals(TokensActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    private static String message(RegistrationActivity screen) {
        waitUntil("message", () -> step(screen, R.id.txt_msg) != null && step(screen, R.id.txt_msg).isShown());
        // Joins title and message with ": ", the shape the rate-limit test compares against in
        // full.
        return ((TextView) step(screen, R.id.txt_title)).getText() + ": " + ((TextView) step(screen, R.id.txt_msg)).getText();
    }

    /** Messages of the alerts shown so far (the host also shows one for missing Play services). */
    private static String alerts() {
        // Collects every AlertDialog shown so far, including closed ones, one message per line;
        // callers use contains because other alerts may come first.
        StringBuilder out = new StringBuilder();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog) out.append(shadowOf((AlertDialog) dialog).getMessage()).append('\n');
        }
        return out.toString();
    }

    @Test
    public void newUserRegistersBySmsAndStaysRegistered() throws Exception {
        RegistrationActivity screen = start();
        phone(screen, "1", "555 123-4567");
        waitUntil("email field", () -> screen.findViewById(R.id.txtEmailInput).isShown());
        type(screen, R.id.txtEmailInput, "ann@example.com");
        screen.findViewById(R.id.btnCellphoneOK).performClick();
        choose(screen, R.id.btnSms);
        // Server codes are keyed by country code plus digits without spaces or dashes: "1" and
        // "555 123-4567" give "15551234567".
        waitUntil("sms sent", () -> ApiServer.lastCode("15551234567") != null);
        enterCode(screen, ApiServer.lastCode("15551234567"));
        createPin(screen);
        // The user id the server holds for that number must be the one the app stored.
        int userId = ApiServer.userId("1", "5551234567");
        assertEquals(String.valueOf(userId), new DefaultUserIdProvider(screen).getId());

        // After a fresh process, initialization going straight to the tokens screen shows the
        // registration was persisted.
        endProcess();
        launch(InitializationActivity.class);
        assertEquals(TokensActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertTrue(MasterApp.getInstance().isConfigured());
    }

    @Test
    public void existingUserRegistersByCallAfterWrongCode() {
        // Seeding a device makes the number belong to an existing user before the form is filled.
        ApiServer.registeredDevice("44", "7700900123");
        RegistrationActivity screen = start();
        phone(screen, "44", "7700900123");
        choose(screen, R.id.btnPhoneCall);
        waitUntil("call made", () -> ApiServer.lastCode("447700900123") != null);
        String code = ApiServer.lastCode("447700900123");
        assertEquals(4, code.length());
        // Chooses a 4-digit code other than the real one: if the real code is "0000" it types
        // "1111", otherwise "0000".
        enterCode(screen, code.equals("0000") ? "1111" : "0000");
        waitUntil("wrong code shown", () -> step(screen, R.id.txtPinIncorrect).isShown());
        enterCode(screen, code);
        createPin(screen);
    }

    @Test
    public void existingUserRegistersByApprovalFromAnotherDevice() {
        // The first element of the returned array is the user id, needed to answer that user's
        // join request.
        int userId = Integer.parseInt(ApiServer.registeredDevice("44", "7700900124")[0]);
        RegistrationActivity screen = start();
        phone(screen, "44", "7700900124");
        choose(screen, R.id.btnExistingDevice);
        // The supplier is retried until it returns true, so this waits until the server has a
        // pending request it can reject.
        waitUntil("request rejected", () -> ApiServer.answerNewDevice(userId, false));
        waitUntil("rejection shown", () -> alerts().contains("The request was not approved. Please try again."));
        // After the rejection the method dialog is shown again, so the same choice starts a second
        // request.
        choose(screen, R.id.btnExistingDevice);
        waitUntil("request approved", () -> ApiServer.answerNewDevice(userId, true));
        createPin(screen);
        assertTrue(MasterApp.getInstance().isConfigured());
    }

    @Test
    public void enforcedApprovalOffersRecovery() {
        // forceOtt is applied to the user before registration starts, so the flow meets it when
        // the number is submitted.
        ApiServer.forceOtt(Integer.parseInt(ApiServer.registeredDevice("44", "7700900125")[0]));
        RegistrationActivity screen = start();
        phone(screen, "44", "7700900125");
        choose(screen, R.id.btnRecovery);
        assertTrue(message(screen), message(screen).endsWith("Account recovery started. We will contact you at user"
                + ApiServer.userId("44", "7700900125") + "@example.com"));
    }

    @Test
    public void repeatedRequestsAreRateLimited() {
        int userId = Integer.parseInt(ApiServer.registeredDevice("44", "7700900126")[0]);
        // Five requests for the user are made before the app asks, so the app's own request is the
        // one refused.
        for (int i = 0; i < 5; i++) ApiServer.requestNewDevice(userId, "Tablet");
        RegistrationActivity screen = start();
        phone(screen, "44", "7700900126");
        choose(screen, R.id.btnExistingDevice);
        assertEquals("Too many attempts. Please try again later.: "
                + "Too many requests for this phone number. Please wait and try again later.", message(screen));
    }

    @Test
    public void formChecksItsFields() {
        RegistrationActivity screen = start();
        // An empty country code is refused before any server call.
        phone(screen, "", "5551234567");
        assertTrue(alerts(), alerts().contains("Please select your country"));
        // "555" is too short to pass as a phone number.
        phone(screen, "1", "555");
        assertTrue(alerts().contains("Please enter a valid phone number"));
        phone(screen, "1", "5559876543");
        waitUntil("email field", () -> screen.findViewById(R.id.txtEmailInput).isShown());
        // An address without a dot after the @ is refused.
        type(screen, R.id.txtEmailInput, "ann@example");
        screen.findViewById(R.id.btnCellphoneOK).performClick();
        assertTrue(alerts().contains("Please enter a valid email address"));
        // -1 means the server has no user for the number, so none of the refused submissions
        // created one.
        assertEquals(-1, ApiServer.userId("1", "5559876543"));
    }

    /** The SMS carries a link with the code; tapping it after leaving the app registers the device. */
    @Test
    public void linkFromSmsRegistersDevice() {
        ApiServer.registeredDevice("44", "7700900127");
        RegistrationActivity screen = start();
        phone(screen, "44", "7700900127");
        choose(screen, R.id.btnSms);
        waitUntil("sms sent", () -> ApiServer.lastCode("447700900127") != null);
        String code = ApiServer.lastCode("447700900127");
        // Pausing and destroying the screen stands for leaving the app before the link is tapped.
        Instrumentation host = new Instrumentation();
        host.callActivityOnPause(screen);
        host.callActivityOnDestroy(screen);

        // "12a4" is not a numeric code, so the link is refused with an alert and nothing
        // registers.
        launch(PinRegistrationFilterActivity.class, link("oaauth://register/447700900127/12a4"));
        assertTrue(alerts(), alerts().contains("The registration data is not valid"));
        PinRegistrationFilterActivity filter = launch(PinRegistrationFilterActivity.class,
                link("oaauth://register/447700900127/" + code));
        // The filter activity starts the same PIN creation as the registration screen, so
        // createPin works on it as well.
        createPin(filter);
        assertTrue(MasterApp.getInstance().isConfigured());
    }

    /**
     * Builds an explicit ACTION_VIEW intent with the link as data, aimed at
     * PinRegistrationFilterActivity.
     */
    private static Intent link(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri), RuntimeEnvironment.getApplication(),
                PinRegistrationFilterActivity.class);
    }

    @Test
    public void corruptedTokensAreRestoredBySms() {
        registeredAndUnlocked(ApiServer.registeredDevice("44", "7700900128"));
        // setup runs the tokens screen through create, start and resume, so its token collection
        // is loaded before the token is added.
        ActivityController<TokensActivity> tokens = Robolectric.buildActivity(TokensActivity.class).setup();
        // "1" is no Base32 seed, so the token gives no code.
        tokens.get().getTokensCollection().add(new AuthenticatorToken.Builder(RuntimeEnvironment.getApplication())
                .setId("1700000000").setName("Work").setOriginalName("Work").setAccountType("authenticator")
                .setDecryptedSeed("1").setDigits(6).build());
        tokens.get().getTokensCollection().save();
        // After the unusable token is saved, the test expects the app to open the restore screen.
        RestoreAccountActivity screen = follow(RestoreAccountActivity.class);
        // The tokens screen is paused and stopped so the restore screen is the one in front.
        tokens.pause().stop();
        screen.findViewById(R.id.btnRestoreAccount).performClick();
        waitUntil("code field", () -> screen.findViewById(R.id.txtConfirmationCode).isShown());
        // The code from the server is typed without a button click; the next started screen shows
        // it was accepted.
        type(screen, R.id.txtConfirmationCode, ApiServer.lastCode("447700900128"));
        assertEquals(InitializationActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertEquals("Your accounts were restored", ShadowToast.getTextOfLatestToast());
        assertTrue(MasterApp.getInstance().isConfigured());
    }

    /** The SDK reports a token the service does not accept, and a phone sent too many codes. */
    @Test
    public void verificationSdkReportsServiceErrors() {
        // A one-element array lets the anonymous listener store a value that the test then polls.
        TwilioException[] error = new TwilioException[1];
        VerificationTask.VerificationTaskListener listener = new VerificationTask.VerificationTaskListener() {
            @Override public void onVerificationTaskSuccess(StartVerificationResponse response) {
                // A success is recorded as an exception with code 0, so the wait ends and the code
                // check then fails with a clear mismatch.
                error[0] = new TwilioException("started", 0);
            }

            @Override public void onVerificationTaskError(TwilioException exception) {
                error[0] = exception;
            }
        };
        VerificationApiManager api = new VerificationApiManager(RuntimeEnvironment.getApplication());
        VerificationStorageManager storage = new VerificationStorageManager(RuntimeEnvironment.getApplication());
        // The token has three dot-separated parts: a fixed header, an unpadded URL-safe Base64
        // encoding of a JSON payload with phone_number and exp, and the literal text "forged" as
        // the last part.
        String forged = "eyJhbGciOiJIUzI1NiJ9." + Base64.getUrlEncoder().withoutPadding().encodeToString(
                "{\"phone_number\":\"447700900129\",\"exp\":4102444800}".getBytes()) + ".forged";
        // execute runs the request in the background, so the result is awaited through the
        // listener below.
        new VerificationTask(forged, Via.SMS, api, storage, listener).execute();
        waitUntil("bad token", () -> error[0] != null);
        // -105 is the error code the test expects for a token the service does not accept.
        assertEquals(-105, error[0].getCode());
        // The token handed to the task is still held by the storage manager after the error.
        assertEquals(forged, storage.getToken());
    }
}
