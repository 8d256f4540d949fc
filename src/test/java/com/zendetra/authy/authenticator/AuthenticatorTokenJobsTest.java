/*
 * Robolectric end-to-end tests for authenticator accounts, run against the ApiServer test server:
 * adding by QR scan, by typed secret and by link, checking bad input, choosing a logo, renaming,
 * deleting and restoring, and hiding server tokens. Most tests call registered() first, which sets
 * userId so that ApiServer.backups(userId) looks at the right user. The tests then drive real
 * screens through launch, follow and nextScreen from AppTest. The helpers share app and the latest
 * alert dialog. A shown code is checked by recomputing the TOTP value for SECRET with code() and
 * accepting either the current step or the one before it.
 */
package com.zendetra.authy.authenticator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.zendetra.authy.AppTest;
import com.zendetra.authy.R;
import com.zendetra.authy.activities.PinActivity;
import com.zendetra.authy.activities.TokensActivity;
import com.zendetra.authy.activities.authenticator.ChangeBackupPasswordActivity;
import com.zendetra.authy.activities.authenticator.CreateAuthenticatorTokenActivity;
import com.zendetra.authy.activities.authenticator.ModifyAuthenticatorTokenActivity;
import com.zendetra.authy.activities.authenticator.ScanAuthAccountActivity;
import com.zendetra.authy.activities.authenticator.SelectLogoActivity;
import com.zendetra.authy.activities.registration.OpenTokenFilterActivity;
import com.zendetra.authy.activities.settings.AccountsFragment;
import com.zendetra.authy.activities.settings.SettingsActivity;
import com.zendetra.authy.models.AuthenticatorToken;
import com.zendetra.authy.models.tokens.Token;
import com.zendetra.authy.models.tokens.TokensCollection;
import com.zendetra.authy.ui.adapters.SelectLogoAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.ByteBuffer;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import apiserver.ApiServer;

/** Authenticator tokens added, opened from links, given a logo, renamed, deleted and hidden. */
public class AuthenticatorTokenJobsTest extends AppTest {

    /**
     * Every seeded, typed or scanned account in these tests uses this seed, and code() builds its
     * key from the raw bytes.
     */
    private static final String SECRET = "JBFHX9CSUMMI2IFV"; // "Hello!" DE AD BE EF
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Stays 0 until registered() runs, so backup lookups before that would ask about the wrong
     * user.
     */
    private int userId;

    /** A device that registration left registered with a PIN, unlocked by typing the PIN. */
    private void registered() {
        // Element 0 of the returned array is parsed as the user id, and the whole array is handed
        // to registeredWithPin.
        String[] device = ApiServer.registeredDevice("1", "5551234567");
        userId = Integer.parseInt(device[0]);
        registeredWithPin(device);
        ((EditText) launch(PinActivity.class).findViewById(R.id.pinHidden)).setText("1234");
        idle();
    }

    private static AlertDialog dialog() {
        // Returns whichever alert dialog was shown most recently anywhere, so when one dialog
        // opens another the newer one is returned.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling after the click makes the button's handler and any screen it starts finish before
        // the next assertion.
        idle();
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    /** The code a TOTP app shows for SECRET, some 30 s steps back from now. */
    private static String code(int stepsBack) throws Exception {
        // TOTP per RFC 6238 with HMAC-SHA1, the 30 s step and 6 digits that addToken and the
        // scanned links use.
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(new byte[]{'H', 'e', 'l', 'l', 'o', '!', (byte) 0xde, (byte) 0xad, (byte) 0xbe, (byte) 0xef}, "HmacSHA1"));
        // The counter is epoch milliseconds / 30000 minus stepsBack, packed as an 8-byte
        // big-endian long; stepsBack 1 gives the code of the previous 30 s window.
        byte[] h = mac.doFinal(ByteBuffer.allocate(8).putLong(System.currentTimeMillis() / 30000 - stepsBack).array());
        // Dynamic truncation: the low 4 bits of the last HMAC byte h[19] give an offset from 0 to
        // 15, four bytes read big-endian from there lose their sign bit, and the result is taken
        // mod 1000000 and zero-padded, so 1234 becomes "001234".
        return String.format("%06d", (ByteBuffer.wrap(h, h[19] & 15, 4).getInt() & 0x7fffffff) % 1000000);
    }

    /** From the codes screen's add-account menu to the scan screen, skipping or setting the backups password. */
    private ScanAuthAccountActivity scanScreen(String backupsPassword) {
        // The scan menu item does not open the scanner directly; it first leads to the
        // backups-password screen.
        shadowOf(launch(TokensActivity.class)).clickMenuItem(R.id.scanToken);
        ChangeBackupPasswordActivity backups = follow(ChangeBackupPasswordActivity.class);
        // A null password means the skip path, which goes through a dialog whose negative button
        // carries the test on to the scan screen.
        if (backupsPassword == null) {
            shadowOf(backups).clickMenuItem(R.id.skipButton);
            click(dialog(), DialogInterface.BUTTON_NEGATIVE);
        } else {
            ((EditText) backups.findViewById(R.id.txtPasswordField)).setText(backupsPassword);
            ((EditText) backups.findViewById(R.id.txtPasswordFieldConfirmation)).setText(backupsPassword);
            // Saving a password here is what makes later new accounts upload an encrypted backup,
            // as the typed-secret test checks.
            backups.findViewById(R.id.savePasswordButton).performClick();
        }
        ScanAuthAccountActivity scan = follow(ScanAuthAccountActivity.class);
        // Emptying the queue of started screens means later nextScreen or follow calls only see
        // screens started from the scan screen onward.
        shadowOf(app).clearNextStartedActivities();
        return scan;
    }

    private static void assertShowsCode(TokensActivity codes) throws Exception {
        // Spaces are removed so that a code shown in groups such as "123 456" still matches.
        // Accepting code(1) covers a 30 s boundary that passes between drawing the screen and
        // checking it.
        String shown = texts(codes).replace(" ", "");
        assertTrue(shown, shown.contains(code(0)) || shown.contains(code(1)));
    }

    private AuthenticatorToken addToken(TokensActivity tokens, String name) {
        // The account is built already decrypted and not uploaded, with a fixed id and SECRET as
        // its seed, so it never needs a server round trip.
        AuthenticatorToken token = new AuthenticatorToken.Builder(app).setId("1700000000").setName(name)
                .setOriginalName(name).setAccountType("authenticator").setDecryptedSeed(SECRET).setDigits(6)
                .setUploadState(AuthenticatorToken.UploadState.notUploaded).build();
        tokens.getTokensCollection().add(token);
        // Saving after adding persists the collection, so screens launched later, such as
        // Settings' account list, see the account.
        tokens.getTokensCollection().save();
        return token;
    }

    /** Settings' Accounts tab, one of its rows long-pressed (row 0 is the section header). */
    private static AccountsFragment longPressAccount(int row) {
        AccountsFragment accounts = null;
        // accounts stays null if Settings holds no AccountsFragment, and the next line would then
        // fail with a NullPointerException.
        for (Fragment f : launch(SettingsActivity.class).getSupportFragmentManager().getFragments()) {
            if (f instanceof AccountsFragment) accounts = (AccountsFragment) f;
        }
        ((ListView) accounts.getView().findViewById(R.id.listViewTokens)).getChildAt(row).performLongClick();
        idle();
        return accounts;
    }

    @Test
    public void addTokenByQrScan() throws Exception {
        registered();
        ScanAuthAccountActivity scan = scanScreen(null);
        // The stand-in for the device's scanner app: installed, camera allowed, returns what it read.
        ComponentName scanner = new ComponentName("com.google.zxing.client.android", "com.google.zxing.client.android.CaptureActivity");
        // Registering an activity for the SCAN action with the default category, and granting the
        // camera, lets the open_camera click resolve an intent and start it for a result.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(scanner);
        IntentFilter filter = new IntentFilter("com.google.zxing.client.android.SCAN");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(scanner, filter);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        scan.findViewById(R.id.open_camera).performClick();
        ShadowActivity.IntentForResult scanning = shadowOf(scan).getNextStartedActivityForResult();
        assertEquals("com.google.zxing.client.android.SCAN", scanning.intent.getAction());
        shadowOf(scan).receiveResult(scanning.intent, Activity.RESULT_OK, new Intent()
                .putExtra("SCAN_RESULT", "otpauth://totp/Example:alice@example.com?secret=" + SECRET + "&issuer=Example")
                .putExtra("SCAN_RESULT_FORMAT", "QR_CODE"));

        CreateAuthenticatorTokenActivity create = follow(CreateAuthenticatorTokenActivity.class);
        assertEquals("Example:alice@example.com", ((EditText) create.findViewById(com.ca.gis.oaauth.R.id.txtTokenName)).getText().toString());
        create.findViewById(R.id.btnSaveToken).performClick();
        assertShowsCode(follow(TokensActivity.class));
        // The backups password was skipped, so saving the account must upload no backup.
        assertTrue(ApiServer.backups(userId).isEmpty());
    }

    @Test
    public void addTokenByTypedSecretUploadsEncryptedBackup() throws Exception {
        registered();
        ScanAuthAccountActivity scan = scanScreen("backups-pass");
        scan.findViewById(R.id.enter_qr_code_manually).performClick();
        AlertDialog popup = dialog();
        EditText key = (EditText) ((LinearLayout) shadowOf(popup).getView()).getChildAt(0);
        // The secret is typed in groups with a space and a hyphen; the matching code proves these
        // separators are dropped before the seed is used.
        key.setText("JBSW Y3DP-EHPK 3PXP");
        click(popup, DialogInterface.BUTTON_POSITIVE);

        CreateAuthenticatorTokenActivity create = follow(CreateAuthenticatorTokenActivity.class);
        ((EditText) create.findViewById(com.ca.gis.oaauth.R.id.txtTokenName)).setText("My mail");
        create.findViewById(R.id.btnSaveToken).performClick();
        TokensActivity codes = follow(TokensActivity.class);
        assertShowsCode(codes);
        List<JsonObject> backups = ApiServer.backups(userId);
        assertEquals(1, backups.size());
        JsonObject backup = backups.get(0);
        assertEquals("My mail", backup.get("name").getAsString());
        // The server helper recomputes the ciphertext from the same password and the salt stored
        // with the backup, so the two match only if the seed was encrypted with "backups-pass".
        assertEquals(ApiServer.encryptBackup("backups-pass", backup.get("salt").getAsString(), SECRET),
                backup.get("encrypted_seed").getAsString());
    }

    @Test
    public void typedSecretAndScannedLinksAreChecked() {
        registered();
        ScanAuthAccountActivity scan = scanScreen(null);
        scan.findViewById(R.id.enter_qr_code_manually).performClick();
        // An empty secret is refused with the same not-supported-format message as a foreign URI.
        click(dialog(), DialogInterface.BUTTON_POSITIVE); // nothing typed
        assertEquals(scan.getString(R.string.scan_uri_error_not_supported_format), message(dialog()));
        // Dismisses the error dialog so the scan results below start from a clean state.
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        String[][] scans = {
                {"http://example.com", "scan_uri_error_not_supported_format"},
                {"otpauth://hotp/a?secret=" + SECRET, "scan_uri_error_counter_based_not_supported"},
                {"otpauth://totp/a?secret=" + SECRET + "&digits=9", "scan_uri_error_digits"},
                {"otpauth://totp/a?issuer=b", "scan_uri_error_invalid_format"}};
        for (String[] s : scans) {
            // Calls onActivityResult directly with the screen's request CODE, feeding each scanned
            // text without a scanner.
            scan.onActivityResult(ScanAuthAccountActivity.CODE, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", s[0]));
            // Each expected message is looked up by resource name through getIdentifier, and the
            // scanned text is used as the assertion message to show which case failed.
            assertEquals(s[0], scan.getString(scan.getResources().getIdentifier(s[1], "string", scan.getPackageName())), message(dialog()));
            // After each rejected scan the screen stays open for another try.
            assertFalse(scan.isFinishing());
        }
    }

    @Test
    public void openTokenOrAddAccountFromLink() {
        Intent otpauth = new Intent(Intent.ACTION_VIEW, Uri.parse("otpauth://totp/alice?secret=" + SECRET));
        // With no registration the filter screen finishes at once and starts nothing.
        assertTrue(launch(OpenTokenFilterActivity.class, otpauth).isFinishing());
        assertNull("unregistered: nothing opens", shadowOf(app).getNextStartedActivity());

        registered();
        shadowOf(app).clearNextStartedActivities();
        launch(OpenTokenFilterActivity.class, otpauth);
        // Registered but with no accounts yet, the link leads to the backups-password screen,
        // carrying the otpauth URI as its data.
        Intent add = nextScreen();
        assertEquals(ChangeBackupPasswordActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(otpauth.getData(), add.getData());

        TokensActivity tokens = launch(TokensActivity.class);
        addToken(tokens, "Work");
        shadowOf(app).clearNextStartedActivities();
        // With an account already present the same link reaches the scan screen, and saving on the
        // create screen adds "alice".
        launch(OpenTokenFilterActivity.class, otpauth);
        follow(ScanAuthAccountActivity.class);
        follow(CreateAuthenticatorTokenActivity.class).findViewById(R.id.btnSaveToken).performClick();
        assertTrue(texts(follow(TokensActivity.class)).contains("alice"));
        launch(OpenTokenFilterActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("oaauth://open/work")));
        TokensActivity shown = follow(TokensActivity.class);
        assertTrue(texts(shown), texts(shown).contains("Work"));
    }

    @Test
    public void chooseLogo() throws Exception {
        registered();
        CreateAuthenticatorTokenActivity create = launch(CreateAuthenticatorTokenActivity.class,
                CreateAuthenticatorTokenActivity.getIntent(app, SECRET, "alice", null, 6, false));
        create.findViewById(R.id.btnSelectLogo).performClick();
        idle();
        Intent picking = nextScreen();
        SelectLogoActivity[] screen = {null};
        // The select screen is launched again on each poll until the synced logo list is
        // non-empty; the one-element array carries the last instance out of the lambda, because a
        // captured local must be effectively final.
        waitUntil("the synced logos", () -> ((ListView) (screen[0] = launch(SelectLogoActivity.class, picking))
                .findViewById(R.id.select_logo_list)).getCount() > 0);
        SelectLogoActivity select = screen[0];
        ListView logos = select.findViewById(R.id.select_logo_list);
        int last = logos.getAdapter().getCount() - 1;
        // The last row is expected to hold the "example" logo; its id is kept to compare with the
        // saved account.
        String chosen = ((SelectLogoAdapter) logos.getAdapter()).getAccountIdAt(last);
        assertEquals("example", chosen);
        shadowOf(logos).performItemClick(last);
        assertTrue(select.isFinishing());
        // The select screen's result code and intent are passed back to the create screen by hand,
        // because Robolectric does not deliver activity results between screens by itself.
        shadowOf(create).receiveResult(picking, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        idle();
        create.findViewById(R.id.btnSaveToken).performClick();
        TokensCollection tokens = follow(TokensActivity.class).getTokensCollection();
        // The chosen logo's id is stored as the account type of the single authenticator token.
        assertEquals(chosen, tokens.getAuthenticatorTokens().get(0).getAccountType());
    }

    @Test
    public void renameToken() {
        registered();
        TokensActivity tokens = launch(TokensActivity.class);
        AuthenticatorToken token = addToken(tokens, "Work");
        longPressAccount(1);
        // The first item of the long-press dialog leads to the edit screen.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        ModifyAuthenticatorTokenActivity modify = follow(ModifyAuthenticatorTokenActivity.class);
        EditText name = modify.findViewById(com.ca.gis.oaauth.R.id.txtTokenName);
        assertEquals("Work", name.getText().toString());
        // A one-character name is refused with the too-short message and the screen stays open,
        // while "Work mail" is accepted.
        name.setText("W");
        modify.findViewById(R.id.btnSaveToken).performClick();
        idle();
        assertEquals(modify.getString(R.string.account_name_activity_validation_name_too_short), message(dialog()));
        name.setText("Work mail");
        modify.findViewById(R.id.btnSaveToken).performClick();
        assertTrue(modify.isFinishing());
        // The rename is checked through the screen's collection by local id, which stays the same
        // when the name changes.
        assertEquals("Work mail", tokens.getTokensCollection().findByLocalId(token.getLocalId()).getName());
    }

    @Test
    public void deleteTokenAndRestoreIt() {
        registered();
        TokensActivity tokens = launch(TokensActivity.class);
        AuthenticatorToken token = addToken(tokens, "Work");
        // Removing an authenticator token only marks it for deletion, after a success dialog,
        // rather than deleting it at once.
        tokens.onRemoveToken(token);
        assertEquals(tokens.getString(R.string.delete_account_dialog_success), message(dialog()));
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(token.isMarkedForDeletion());
        long hours = (token.getDeletionDate().getTime() - System.currentTimeMillis()) / 3600000;
        // Integer division floors the hours left, so the assertion holds for any gap between 47
        // and 48 hours, such as a 48 h delay read a few milliseconds later.
        assertEquals(47, hours);

        tokens.onEditToken(token);
        ModifyAuthenticatorTokenActivity modify = follow(ModifyAuthenticatorTokenActivity.class);
        // While the token is marked for deletion the save button is hidden, and the restore menu
        // item clears the mark and shows the button again.
        assertFalse(modify.findViewById(R.id.btnSaveToken).isShown());
        shadowOf(modify).clickMenuItem(R.id.restore);
        assertFalse(token.isMarkedForDeletion());
        assertTrue(modify.findViewById(R.id.btnSaveToken).isShown());
    }

    @Test
    public void hideAndUnhideServerToken() {
        registered();
        ApiServer.addApp(userId, "Acme", 7);
        TokensActivity tokens = launch(TokensActivity.class);
        TokensCollection collection = tokens.getTokensCollection();
        // synchronizeTokens pulls the server token added for this user into the collection.
        collection.synchronizeTokens();
        idle();
        Token acme = collection.getAuthyTokens().get(0);
        // Removing a server token hides it instead of marking it for deletion, so it drops out of
        // the visible apps.
        tokens.onRemoveToken(acme);
        assertTrue(acme.isHidden());
        assertTrue(collection.getVisibleApps().isEmpty());

        // The show_token context item on the hidden row unhides the token and puts it back among
        // the visible apps.
        longPressAccount(1).onContextItemSelected(new RoboMenuItem(R.id.show_token));
        assertFalse(acme.isHidden());
        assertEquals(1, collection.getVisibleApps().size());
    }
}
