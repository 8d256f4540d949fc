/*
 * Runs the backups flows against ApiServer: setting and changing the password, refusing bad ones,
 * and decrypting backed-up tokens on a second install. It also covers re-entering a password
 * changed on another device, the settings switch and the periodic reminder. A backup counts as
 * present only when one of the server's entries for the user decrypts to SEED under the given
 * password, which is how backedUpUnder ties the app's encryption to the server's copy. Dialogs are
 * found by polling Robolectric's shown dialogs, and their text fields by walking the view tree.
 */
package com.zendetra.authy.activities.authenticator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.zendetra.authy.AppTest;
import com.zendetra.authy.Authy;
import com.zendetra.authy.R;
import com.zendetra.authy.activities.TokensActivity;
import com.zendetra.authy.activities.settings.SettingsActivity;
import com.zendetra.authy.models.AuthenticatorToken;
import com.zendetra.authy.models.BackupManagerImpl;
import com.zendetra.authy.models.BackupPasswordReminder;
import com.zendetra.authy.models.analytics.events.BackupEvent;
import com.zendetra.authy.models.tokens.TokensCollection;
import com.zendetra.authy.services.TokensSyncService;
import com.zendetra.authy.storage.DefPasswordTimeStampProvider;
import com.zendetra.authy.ui.dialogs.PasswordTimestampExpiredDialog;
import com.zendetra.authy.util.CryptoHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Date;

import apiserver.ApiServer;

/** Backups of authenticator tokens. */
public class BackupsJobsTest extends AppTest {

    /**
     * The seed every test token carries; backedUpUnder compares decrypted backups against it.
     */
    private static final String SEED = "JBSWY3DPEHPK3PXP";
    private final Application app = RuntimeEnvironment.getApplication();

    /** A registered device whose PIN was just entered; returns the user id. */
    private static int registered() {
        // The first returned string is the user id, parsed here for the server lookups.
        return Integer.parseInt(registeredAndUnlocked()[0]);
    }

    /** An authenticator token the user added earlier (backups off). */
    private void addToken(TokensCollection tokens) {
        // The token goes into the screen's own collection and is saved, so it is there to encrypt
        // when the password is saved.
        tokens.add(new AuthenticatorToken.Builder(app).setId("1700000000").setName("Mail").setDecryptedSeed(SEED).setDigits(6).build(), true);
        tokens.save();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Idling after each click lets the dialogs and results it causes appear before the next
        // assertion.
        idle();
    }

    private String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private boolean backedUpUnder(int userId, String password) {
        for (JsonObject b : ApiServer.backups(userId)) {
            // Each backup is decrypted with the password and that backup's own salt; one match is
            // enough, and an empty list gives false.
            if (SEED.equals(CryptoHelper.AESDecryptFromBase64(password, b.get("salt").getAsString(), b.get("encrypted_seed").getAsString()))) {
                return true;
            }
        }
        return false;
    }

    private ChangeBackupPasswordActivity setPassword(int userId, String password) {
        ChangeBackupPasswordActivity screen = launch(ChangeBackupPasswordActivity.class,
                ChangeBackupPasswordActivity.getIntent(app, false, false, BackupEvent.BackupMode.SETTINGS));
        // On a second call the screen already holds the token saved by the first, so only an empty
        // collection gets one.
        if (screen.tokensCollection.isEmpty()) addToken(screen.tokensCollection);
        type(screen, R.id.txtPasswordField, password);
        type(screen, R.id.txtPasswordFieldConfirmation, password);
        click(screen, R.id.savePasswordButton);
        // Both conditions are awaited, since the backup and the screen finishing arrive after the
        // click returns.
        waitUntil("the backup under " + password, () -> backedUpUnder(userId, password) && screen.isFinishing());
        settle(); // the upload's own end (its token states saved) comes after the server has the backup
        return screen;
    }

    /** The password is set, the token encrypted with it and uploaded; a new password re-encrypts and re-uploads it. */
    @Test
    public void setAndChangeBackupsPasswordUploadsEncryptedTokens() {
        int userId = registered();
        ChangeBackupPasswordActivity first = setPassword(userId, "first backups pw");
        assertTrue(first.backupManager.isEnabled());
        // The first password's timestamp is kept to show the second one's is not older.
        long firstTimestamp = first.timeStampStorage.getPasswordTimestamp();

        setPassword(userId, "second backups pw");
        // No server entry still decrypts under the first password, so the change replaced the old
        // backup.
        assertFalse(backedUpUnder(userId, "first backups pw"));
        // The first screen's backupManager reads the shared stored password, which now holds the
        // second one.
        assertEquals("second backups pw", first.backupManager.getPassword());
        assertTrue(ApiServer.backups(userId).get(0).get("password_timestamp").getAsLong() >= firstTimestamp);
    }

    /** The password's checks: an empty password, then a confirmation that differs, each say so and upload nothing. */
    @Test
    public void invalidOrUnconfirmedBackupsPasswordIsRefused() {
        int userId = registered();
        ChangeBackupPasswordActivity screen = launch(ChangeBackupPasswordActivity.class,
                ChangeBackupPasswordActivity.getIntent(app, false, false, BackupEvent.BackupMode.SETTINGS));
        addToken(screen.tokensCollection);
        // With both fields empty, the click shows the validation message.
        click(screen, R.id.savePasswordButton);
        assertEquals(app.getString(R.string.setup_backups_password_dialog_message_validation_failed), dialogMessage());

        type(screen, R.id.txtPasswordField, "first backups pw");
        // The confirmation differs in its last character, which brings up the mismatch message.
        type(screen, R.id.txtPasswordFieldConfirmation, "first backups px");
        click(screen, R.id.savePasswordButton);
        assertEquals(app.getString(R.string.dialog_passwords_dont_match), dialogMessage());
        assertFalse(screen.backupManager.isEnabled());
        assertTrue(ApiServer.backups(userId).isEmpty());
    }

    /** Tokens uploaded from one install arrive encrypted on a second install of the user; a wrong password says so, the right one restores their codes. */
    @Test
    public void secondInstallDecryptsBackedUpTokens() throws Exception {
        int userId = registered();
        setPassword(userId, "first backups pw");

        // reinstall wipes local data while ApiServer keeps the user's device and backup, so the
        // new install can come back as the same device.
        reinstall();
        String[] device = ApiServer.registeredDevice(userId);
        registeredAndUnlocked(device);
        TokensActivity main = launch(TokensActivity.class);
        // The sync service is run by hand; it brings the backed-up token down still encrypted,
        // which the main screen shows through viewEncryptedTokens.
        runStartedService(TokensSyncService.class);
        waitUntil("the encrypted tokens", () -> main.findViewById(R.id.viewEncryptedTokens).getVisibility() == View.VISIBLE);

        shadowOf(main).clickMenuItem(R.id.scanToken);
        DecryptAccountsActivity decrypt = follow(DecryptAccountsActivity.class);
        AuthenticatorToken token = decrypt.tokensCollection.getAuthenticatorTokens().get(0);
        // Until it is decrypted, the token shows six dashes instead of a code.
        assertEquals("------", token.getOtp());
        type(decrypt, R.id.txtPassword, "wrong backups pw");
        click(decrypt, R.id.btnDecryptToken);
        waitUntil("the refusal", () -> app.getString(R.string.setup_backups_password_dialog_message_password_incorrect).equals(dialogMessage()));

        type(decrypt, R.id.txtPassword, "first backups pw");
        click(decrypt, R.id.btnDecryptToken);
        follow(ScanAuthAccountActivity.class);
        // The decrypted token computes the same code as one built straight from SEED with six
        // digits, and the right password becomes the stored backups password.
        assertEquals(new AuthenticatorToken.Builder(app).setDecryptedSeed(SEED).setDigits(6).build().getOtp(), token.getOtp());
        assertEquals("first backups pw", decrypt.backupManager.getPassword());
    }

    /** The main screen's sync learns the password changed on another device: a wrong one is refused, cancelling turns backups off; the settings switch asks again and the new one is taken. */
    @Test
    public void passwordChangedElsewhereIsEnteredAgain() {
        int userId = registered();
        new BackupManagerImpl(app).setPassword("first backups pw");
        DefPasswordTimeStampProvider timestamp = new DefPasswordTimeStampProvider(app);
        // The local timestamp of 1000 is older than the server's 2000, which is how the sync
        // learns the password changed elsewhere.
        timestamp.save(1000L);
        // The server holds one backup of the same token, encrypted under the second password with
        // its own salt and timestamp 2000.
        ApiServer.addBackup(userId, "1700000000", "Mail", "second backups pw", "0123456789abcdef", SEED, 2000L);

        launch(TokensActivity.class);
        AlertDialog dialog = shown(PasswordTimestampExpiredDialog.class);
        settle(); // the syncs that found the new password end first
        edit(dialog.getWindow().getDecorView()).setText("wrong backups pw");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // A wrong password only shows a toast; the dialog stays up for another try.
        assertEquals(app.getString(R.string.dialog_incorrect_password_timestamp), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(app.getString(R.string.backups_toast_disabled), ShadowToast.getTextOfLatestToast());
        assertFalse(new BackupManagerImpl(app).isEnabled());
        // Cancelling disables backups and marks the local timestamp expired; the settings switch
        // then asks for the password again.
        assertTrue(timestamp.isExpired());

        SettingsActivity settings = launch(SettingsActivity.class, SettingsActivity.getIntent(app, SettingsActivity.TabToShow.externalAccount));
        click(settings, R.id.btnToggleBackups);
        dialog = shown(PasswordTimestampExpiredDialog.class);
        edit(dialog.getWindow().getDecorView()).setText("second backups pw");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(app.getString(R.string.setup_backups_password__password_changed), ShadowToast.getTextOfLatestToast());
        assertEquals("second backups pw", new BackupManagerImpl(app).getPassword());
        // The right password is stored, and the local timestamp takes the server's 2000, so the
        // two agree again.
        assertEquals(2000L, timestamp.getPasswordTimestamp());
    }

    /** The settings switch opens the password setup when turned on, and turns backups off (password dropped). */
    @Test
    public void backupsSwitchEnablesAndDisables() {
        registered();
        SettingsActivity settings = launch(SettingsActivity.class, SettingsActivity.getIntent(app, SettingsActivity.TabToShow.externalAccount));
        click(settings, R.id.btnToggleBackups);
        // With no password stored, the switch starts ChangeBackupPasswordActivity instead of
        // turning backups on.
        assertEquals(ChangeBackupPasswordActivity.class.getName(), nextScreen().getComponent().getClassName());

        new BackupManagerImpl(app).setPassword("first backups pw");
        settings = launch(SettingsActivity.class, SettingsActivity.getIntent(app, SettingsActivity.TabToShow.externalAccount));
        // A screen launched after the password is stored shows the switch on.
        assertTrue(((Checkable) settings.findViewById(R.id.btnToggleBackups)).isChecked());
        assertNull(shadowOf(app).getNextStartedActivity()); // showing the switch on opens no screen
        click(settings, R.id.btnToggleBackups);
        assertFalse(new BackupManagerImpl(app).isEnabled());
        assertEquals("", new BackupManagerImpl(app).getPassword());
        assertEquals(View.GONE, settings.findViewById(R.id.backup_change_password_section).getVisibility());
    }

    /** The main screen's sync reminds of the backups password when due, checks it, and restarts the interval. */
    @Test
    public void backupsPasswordReminderChecksThePassword() {
        registered();
        new BackupManagerImpl(app).setPassword("first backups pw");
        assertFalse(BackupPasswordReminder.newInstance("first backups pw", app).shouldRemindUser()); // the interval starts now
        // Backdating the last reminder by 40 days (40 × 86,400,000 = 3,456,000,000 ms) puts it
        // past its interval, so the main screen asks.
        BackupPasswordReminder.newInstance("first backups pw", app).setLastReminderDate(new Date(System.currentTimeMillis() - 40 * 86400000L));
        assertFalse(BackupPasswordReminder.newInstance("", app).shouldRemindUser());

        launch(TokensActivity.class);
        // The reminder is a support-library AlertDialog, so that is the class searched for, not
        // the platform one.
        android.support.v7.app.AlertDialog dialog = shown(android.support.v7.app.AlertDialog.class);
        edit(dialog.getWindow().getDecorView()).setText("first backups pw");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(app.getString(R.string.remember_backups_password_correct), ShadowToast.getTextOfLatestToast());
        assertFalse(BackupPasswordReminder.newInstance("first backups pw", app).shouldRemindUser());
    }

    /** The shown dialog of the given class (the host also shows one about Google Play services). */
    private static <T extends Dialog> T shown(Class<T> type) {
        // A one-element array lets the lambda hand back the dialog; when several showing dialogs
        // match, the last one in the list wins.
        Dialog[] found = new Dialog[1];
        waitUntil(type.getSimpleName(), () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) if (type.isInstance(d) && d.isShowing()) found[0] = d;
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    private static EditText edit(View view) {
        // Depth-first: the first EditText in child order is returned, or null when the tree has
        // none, and the loop's instanceof test keeps non-group views from being cast.
        if (view instanceof EditText) return (EditText) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = edit(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** A new install: the app's data wiped and its process started again. */
    private void reinstall() throws Exception {
        endProcess();
        // What the old install asked Android to start goes with it.
        while (shadowOf(app).getNextStartedService() != null) { }
        // Each getNextStartedService call takes one intent off the queue, so the loop above ends
        // with it empty. DBFlow is shut down before its database files are deleted, so the
        // restarted app opens fresh ones.
        FlowManager.destroy();
        for (String db : app.databaseList()) app.deleteDatabase(db);
        // list() gives null when the directory does not exist, hence the empty array;
        // deleteSharedPreferences takes the name without its .xml ending.
        String[] prefs = new File(app.getDataDir(), "shared_prefs").list();
        for (String file : prefs == null ? new String[0] : prefs) app.deleteSharedPreferences(file.replace(".xml", ""));
        ((Authy) app).onCreate();
    }
}
