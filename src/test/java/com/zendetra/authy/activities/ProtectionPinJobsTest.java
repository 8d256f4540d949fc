/*
 * Drives the PIN screens end to end under Robolectric. Each test seeds storage through registered,
 * then reaches a screen either by start (the launcher's route) or by launching it directly, and
 * enters PINs with type. It then checks the screen's title, texts and result against what a fresh
 * LockStorage reads back. Fingerprint tests first fake a sensor with sensor, then deliver a
 * successful touch with touch once a fingerprint dialog is up. All storage goes through the one
 * application context, so a LockStorage made after a screen acts sees what that screen saved.
 */
package com.zendetra.authy.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zendetra.authy.AppTest;
import com.zendetra.authy.R;
import com.zendetra.authy.activities.settings.ProtectionPinConfigActivity;
import com.zendetra.authy.models.DefaultUserIdProvider;
import com.zendetra.authy.models.LockManager;
import com.zendetra.authy.models.LockStorage;
import com.zendetra.authy.models.movingFactor.MovingFactor;
import com.zendetra.authy.ui.dialogs.FingerprintMissingDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadow.api.Shadow;

import java.time.Duration;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/** The protection PIN and fingerprint unlock. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProtectionPinJobsTest extends AppTest {

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static LockStorage storage() {
        return new LockStorage(app());
    }

    /** A registered device, with a PIN stored when one is given. */
    private static void registered(String pin) {
        // User id 7 stands for a registered device in every test here; with a null pin nothing is
        // stored, which routes the start to PIN creation.
        new DefaultUserIdProvider(app()).saveId(7);
        if (pin != null) new LockManager(app(), storage(), 4).setPin(pin);
    }

    private static <T extends Activity> T start(Class<T> firstScreen) {
        // The route runs InitializationActivity, then UpdateRequiredActivity, then
        // InitializationActivity again, and only then the first real screen, which is returned for
        // the test to drive.
        launch(InitializationActivity.class);
        follow(UpdateRequiredActivity.class);
        follow(InitializationActivity.class);
        return follow(firstScreen);
    }

    /** Types a whole PIN into the PIN boxes and lets the screen check it. */
    private static void type(Activity screen, String pin) {
        ((EditText) screen.findViewById(R.id.pinHidden)).setText(pin);
        // Setting the text alone is not the whole entry; advancing the main looper's clock by 250
        // ms runs any work the screen posted or delayed in reaction to it, so the assertions that
        // follow see the outcome.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
    }

    /** A device with a fingerprint sensor, with or without an enrolled finger. */
    private static ShadowFingerprintManager sensor(boolean enrolled) {
        // The system feature and the shadow's hardware flag are both set, so the package manager
        // and FingerprintManager agree that a sensor exists.
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager sensor = Shadow.extract(app().getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setHasEnrolledFingerprints(enrolled);
        return sensor;
    }

    /** The finger touches the sensor; the dialog's icon is drawn so its animation runs to its end. */
    private static void touch(ShadowFingerprintManager sensor) {
        // Idling first lets the dialog open and its authentication request start, so the shadow
        // has a pending request to report success to.
        idle();
        sensor.authenticationSucceeds();
        ShadowDialog.getLatestDialog().findViewById(R.id.fingerprintIcon)
                .draw(new Canvas(Bitmap.createBitmap(72, 72, Bitmap.Config.ARGB_8888)));
        // Two seconds of looper time covers the icon's animation and what the screen does once it
        // ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void registeredDeviceWithoutPinCreatesOneThenReachesTokens() {
        // With no PIN stored the route ends at ChangePinActivity, asking for a new PIN.
        registered(null);
        ChangePinActivity create = start(ChangePinActivity.class);
        assertEquals("Enter a new PIN", create.getTitle().toString());
        type(create, "1357");
        assertEquals("Confirm the new PIN", create.getTitle().toString());
        // A confirmation that differs (1358 against 1357) shows the mismatch text and returns to
        // the first step, so the whole pair has to be typed again.
        type(create, "1358");
        assertTrue(texts(create), texts(create).contains("The PINs did not match. Please try again."));
        assertEquals("Enter a new PIN", create.getTitle().toString());
        type(create, "1357");
        type(create, "1357");
        // The matching pair finishes the screen and stores the PIN, and the route then carries on
        // to the tokens screen.
        assertTrue(create.isFinishing());
        assertEquals("1357", storage().getPin());
        follow(TokensActivity.class);
    }

    @Test
    public void oldLengthPinIsMigratedAtStart() {
        // A stored six-digit PIN routes the start to ChangePinActivity asking for the current PIN,
        // which must be proven before a four-digit one replaces it.
        registered("123456");
        ChangePinActivity migrate = start(ChangePinActivity.class);
        assertEquals("Enter your current PIN", migrate.getTitle().toString());
        type(migrate, "654321");
        assertTrue(texts(migrate).contains("Wrong PIN"));
        type(migrate, "123456");
        type(migrate, "2468");
        type(migrate, "2468");
        assertEquals("2468", storage().getPin());
        follow(TokensActivity.class);
    }

    @Test
    public void pinIsChangedFromSettings() {
        registered("1234");
        ProtectionPinConfigActivity config = launch(ProtectionPinConfigActivity.class);
        config.findViewById(R.id.changePinButton).performClick();
        ChangePinActivity change = follow(ChangePinActivity.class);
        type(change, "1234");
        type(change, "9876");
        type(change, "9876");
        // Opened from settings, the change ends by reporting RESULT_OK to its caller, and 9876
        // replaces 1234 in storage.
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        assertEquals("9876", storage().getPin());
    }

    @Test
    public void lockedAppUnlocksWithPin() {
        registered("1234");
        // A stored PIN makes the tokens screen open the PIN lock over itself.
        launch(TokensActivity.class);
        PinActivity lock = follow(PinActivity.class);
        // Three wrong entries stay under the four that ban in fourWrongPinsBanTheNextTry, so the
        // correct PIN still unlocks, and the count goes from 3 back to 0.
        for (int i = 0; i < 3; i++) type(lock, "0000");
        assertTrue(texts(lock).contains("Wrong PIN"));
        type(lock, "1234");
        assertTrue(lock.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
        assertEquals(0, storage().getFailedAttempts());
    }

    /** The lock that returns after a minute away hides the codes in the view the user toggled to. */
    @Test
    public void returningLockHidesTheToggledView() {
        registered("1234");
        // setup() takes the tokens screen to resumed, the lock opens at once, and the PIN typed
        // there unlocks it.
        ActivityController<TokensActivity> tokens = Robolectric.buildActivity(TokensActivity.class).setup();
        type(follow(PinActivity.class), "1234");
        tokens.pause().resume();
        shadowOf(tokens.get()).clickMenuItem(R.id.toogleView);
        // The content's first child is captured after the toggle, so the later check looks at the
        // view the user switched to; listViewTokens inside it confirms it is the list layout.
        View list = ((ViewGroup) tokens.get().findViewById(android.R.id.content)).getChildAt(0);
        assertNotNull(list.findViewById(R.id.listViewTokens));
        // 61 seconds is just over the minute away that brings the lock back when the screen is
        // stopped and started again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        tokens.pause().stop().start();
        assertEquals(View.INVISIBLE, list.getVisibility());
    }

    /** Four failures ban for 30 seconds: even the right PIN is wiped unread. Ten ban for an hour. */
    @Test
    public void fourWrongPinsBanTheNextTry() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata")); // UTC+5:30: the time left reads the same in any zone
        registered("1234");
        PinActivity lock = launch(PinActivity.class);
        for (int i = 0; i < 4; i++) type(lock, "0000");
        type(lock, "1234");
        // Five entries at 250 ms each pass before the text is read, so the pattern accepts 20 to
        // 39 seconds left rather than an exact 30.
        assertTrue(texts(lock), texts(lock).matches("(?s).*4 wrong attempts. Try again in [23]\\d seconds.*"));
        assertFalse(lock.isFinishing());
        // The refused correct entry counts neither as success nor as failure: the count stays at
        // 4.
        assertEquals(4, storage().getFailedAttempts());

        // A count of 10 and bannedUntil at now plus 3600 seconds set up the hour-long ban
        // directly; 3600 / 60 gives the expected 60 minutes.
        LockStorage banned = storage();
        banned.setFailedAttempts(10);
        banned.setBannedUntil((int) MovingFactor.Corrector.getCurrentTime(TimeUnit.SECONDS) + 3600);
        assertEquals("60 minutes", new LockManager(app(), banned, 4).remainingTimeToGetUnbanned());
        // The saved zone is restored so later tests run in the zone they started with.
        TimeZone.setDefault(zone);
    }

    @Test
    public void fingerprintUnlockIsEnabledUsedAndDisabled() {
        ShadowFingerprintManager sensor = sensor(true);
        registered("1234");
        ProtectionPinConfigActivity config = launch(ProtectionPinConfigActivity.class);
        SwitchCompat toggle = config.findViewById(R.id.toggleFingerprint);
        // Turning the switch on opens the fingerprint dialog; after the touch, both the stored
        // flag and the switch are on.
        toggle.performClick();
        touch(sensor);
        assertTrue(storage().isFingerprintEnabled());
        assertTrue(toggle.isChecked());

        launch(TokensActivity.class);
        PinActivity lock = follow(PinActivity.class);
        // With fingerprint enabled, the lock opened by the tokens screen accepts the touch in
        // place of a PIN.
        touch(sensor);
        assertTrue(lock.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());

        // Turning the switch off needs no touch; the flag clears at once.
        toggle.performClick();
        assertFalse(storage().isFingerprintEnabled());
        assertFalse(toggle.isChecked());
    }

    @Test
    public void fingerprintNeedsAnEnrolledFinger() {
        sensor(false);
        registered("1234");
        ProtectionPinConfigActivity config = launch(ProtectionPinConfigActivity.class);
        SwitchCompat toggle = config.findViewById(R.id.toggleFingerprint);
        // With hardware but no enrolled finger, the switch shows FingerprintMissingDialog, looked
        // up by its class name as fragment tag, and both the switch and the stored flag stay off.
        toggle.performClick();
        idle();
        assertTrue(config.getSupportFragmentManager().findFragmentByTag(FingerprintMissingDialog.class.getName()) != null);
        assertFalse(toggle.isChecked());
        assertFalse(storage().isFingerprintEnabled());
    }

    /** The code enforces the PIN, so its switch is disabled and the PIN stays. */
    @Test
    public void enforcedPinCannotBeTurnedOff() {
        registered("1234");
        ProtectionPinConfigActivity config = launch(ProtectionPinConfigActivity.class);
        SwitchCompat pinSwitch = config.findViewById(R.id.toggleProtectionPin);
        assertTrue(pinSwitch.isChecked());
        assertFalse(pinSwitch.isEnabled());
        assertEquals("1234", storage().getPin());
    }
}
