/*
 * Checks the transaction payload flow at two levels: TransactionPayloadMapper turns scanned txotp
 * text into a payload or throws an exception carrying an error code, and TransactionPayloadDecoder
 * then decodes its text. The screen tests feed text through ScanTransactionPayloadActivity by
 * answering its scan request with a scanner app's result, after the token sync has run when a real
 * code is expected.
 */
package com.zendetra.authy.transactionalOtp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.zendetra.authy.transactionalOtp.entity.TransactionPayload;
import com.zendetra.authy.transactionalOtp.entity.mapper.TransactionPayloadMapper;
import com.zendetra.authy.transactionalOtp.entity.mapper.TransactionPayloadMapperException;
import com.zendetra.authy.transactionalOtp.show.util.TransactionPayloadDecoder;
import com.zendetra.authy.util.StringUriParser;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import com.zendetra.authy.AppTest;
import com.zendetra.authy.R;
import com.zendetra.authy.activities.TokensActivity;
import com.zendetra.authy.services.TokensSyncService;
import com.zendetra.authy.transactionalOtp.scan.view.ScanTransactionPayloadActivity;
import com.zendetra.authy.transactionalOtp.show.view.ShowTransactionDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import apiserver.ApiServer;

/** A scanned txotp: payload is mapped, decoded and shown with its transaction-bound code. */
public class TransactionPayloadTest extends AppTest {

    /**
     * One mapper for the whole class; it reads the URI through StringUriParser.
     */
    private final TransactionPayloadMapper mapper = new TransactionPayloadMapper(new StringUriParser());

    @Test
    public void scannedPayloadIsMappedAndDecoded() throws Exception {
        // Percent escapes are decoded; details[...] and hidden_details[...] keys go to separate
        // maps and other parameters are dropped, so details holds only amount.
        TransactionPayload payload = new TransactionPayloadDecoder().decode(mapper.transactionPayload(
                "txotp://pay?message=Send%20money&details[amount]=10%20USD&hidden_details[to]=Bob&other=x"));
        assertEquals("Send money", payload.getMessage());
        assertEquals("10 USD", payload.getDetails().get("amount"));
        assertEquals(1, payload.getDetails().size());
        assertEquals("Bob", payload.getHiddenDetails().get("to"));
    }

    @Test
    public void badPayloadsAreRejectedWithTheirCode() {
        // Empty text, the otpauth scheme, a foreign scheme, an empty message and an empty detail
        // value each fail with their own code.
        assertRejected("", TransactionPayloadMapperException.invalidURL);
        assertRejected("otpauth://totp/a?secret=AB", TransactionPayloadMapperException.gaSchemeNotSupported);
        assertRejected("https://example.com/?message=a", TransactionPayloadMapperException.invalidScheme);
        assertRejected("txotp://pay?message=", TransactionPayloadMapperException.invalidURL);
        assertRejected("txotp://pay?details[amount]=", TransactionPayloadMapperException.invalidURL);
    }

    private void assertRejected(String data, String code) {
        try {
            mapper.transactionPayload(data);
            // fail throws an AssertionError, which the catch below does not take, so a payload
            // that maps fails the test.
            fail(data);
        } catch (TransactionPayloadMapperException e) {
            assertEquals(code, e.getErrorCode());
        }
    }

    /** The transaction screen of a synced server token, whose camera scan (a scanner app's result) gives the text. */
    private ScanTransactionPayloadActivity scan(long serialId, String scanned) {
        Application app = RuntimeEnvironment.getApplication();
        // The camera permission is granted so the screen goes on to start a scan.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ResolveInfo scanner = new ResolveInfo();
        scanner.activityInfo = new ActivityInfo();
        scanner.activityInfo.packageName = "com.google.zxing.client.android";
        scanner.activityInfo.name = "CaptureActivity";
        // Makes the zxing SCAN intent with the default category resolve to an activity, so the
        // screen finds a scanner to start.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("com.google.zxing.client.android.SCAN").addCategory(Intent.CATEGORY_DEFAULT), scanner);
        ScanTransactionPayloadActivity screen = launch(ScanTransactionPayloadActivity.class, ScanTransactionPayloadActivity.getIntent(app, serialId));
        // The scan request the screen started for result is answered with RESULT_OK and the text
        // under SCAN_RESULT.
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", scanned));
        idle();
        return screen;
    }

    @Test
    public void scannedTransactionShowsItsCode() {
        String[] device = registeredAndUnlocked();
        ApiServer.AppInfo bank = ApiServer.addApp(Integer.parseInt(device[0]), "Acme Bank", 7);
        launch(TokensActivity.class);
        // Runs the token sync the tokens screen started, so the bank's token exists locally when
        // the scan names its serial id.
        runStartedService(TokensSyncService.class);
        scan(bank.serialId, "txotp://pay?message=Send%20money&details[amount]=10%20USD&hidden_details[to]=Bob");
        ShowTransactionDetailActivity detail = follow(ShowTransactionDetailActivity.class);
        assertEquals("Send money", ((TextView) detail.findViewById(R.id.message)).getText().toString());
        assertTrue(texts(detail), texts(detail).contains("Acme Bank"));
        // Waits until the shown code, spaces removed, is seven digits.
        waitUntil("code", () -> ((TextView) detail.findViewById(R.id.txtTokenOtp)).getText().toString().replace(" ", "").matches("\\d{7}"));
    }

    @Test
    public void wrongQrCodesShowTheirMessage() {
        // Serial id 42 is used with no device registered in this test; only the dialog messages
        // are checked.
        scan(42, "otpauth://totp/a?secret=AB");
        assertEquals("This QR code adds an account. Scan it from the add account screen.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        scan(42, "txotp://pay?message=Hi");
        assertEquals("This QR code is not valid.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
