/*
 * Lets the user add an authenticator account in one of three ways: from a URI carried in the
 * launching intent, from a camera scan (ScanHelper or ZXing), or from a secret key typed into a
 * dialog. Scanned and intent URIs go through otpUriHelper.parse. Typed keys go through the secret
 * and digit checks. A success starts CreateAuthenticatorTokenActivity and finishes this screen. A
 * failure shows a single error dialog, held in dialogResultFailed. That dialog is dismissed on
 * pause, and when the input came from the intent, closing it also finishes the activity.
 */
package com.zendetra.authy.activities.authenticator;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendetra.authy.R;
import com.zendetra.authy.activities.BaseActivity;
import com.zendetra.authy.models.OtpUri;
import com.zendetra.authy.models.tasks.SyncAuthenticatorAssetsTask;
import com.zendetra.authy.models.tokens.TokensCollection;
import com.zendetra.authy.util.DialogHelper;
import com.zendetra.authy.util.OtpUriException;
import com.zendetra.authy.util.OtpUriHelper;
import com.zendetra.authy.util.PermissionsHelper;
import com.zendetra.authy.util.UIHelper;
import com.zendetra.scanner.main.ScanHelper;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.List;

import javax.inject.Inject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class ScanAuthAccountActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    private static final int RC_CAMERA_PERMISSION = 100;

    /**
     * The request code passed to ScanHelper.scan; onActivityResult processes only results that
     * carry it.
     */
    public static final int CODE = 49374;

    @Inject
    TokensCollection tokensCollection;

    @Inject
    PermissionsHelper permissionsHelper;

    @Inject
    OtpUriHelper otpUriHelper;

    /**
     * Holds the current error dialog so showError can replace it and onPause can dismiss it.
     */
    protected AlertDialog dialogResultFailed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.scan_uri_title);
        // The asset sync task starts on every creation, including the intent-URI path, which
        // inflates no layout.
        new SyncAuthenticatorAssetsTask(getApplicationContext()).execute();

        // With intent data, no layout is inflated and the URI is parsed at once. It passes true so
        // an error dialog finishes the activity, because there is no scan screen to return to.
        if (fromUri()) {
            Uri uri = getIntent().getData();
            String otpUriString = uri.toString();
            parseResults(otpUriString, true);
        } else {
            setContentView(R.layout.activity_scan_token);
            ButterKnife.bind(this);
            setFonts();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses the dialog so it is not left attached to a paused activity.
        if (dialogResultFailed != null) {
            dialogResultFailed.dismiss();
        }
    }

    /**
     * EasyPermissions calls this method again after RC_CAMERA_PERMISSION is granted, so the scan
     * starts without a second tap and onPermissionsGranted needs no body.
     */
    @AfterPermissionGranted(RC_CAMERA_PERMISSION)
    @OnClick(R.id.open_camera)
    public void onOpenCamera() {
        if (permissionsHelper.hasPermissions(this, Manifest.permission.CAMERA)) {
            ScanHelper.scan(this, CODE);
        } else {
            permissionsHelper.requestPermissions(this,
                    getString(R.string.camera_permission_rationale), RC_CAMERA_PERMISSION, Manifest.permission.CAMERA);
        }
    }

    @OnClick(R.id.use_zxing_scanner)
    public void onLaunchZxing() {
        IntentIntegrator intentIntegrator = new IntentIntegrator(this);
        intentIntegrator.setTitle(getString(R.string.scan_qr_scanning_qr));
        intentIntegrator.setMessageByID(R.string.scan_qr_scanning_qr_message);
        intentIntegrator.setButtonNoByID(R.string.general_no_lc);
        intentIntegrator.setButtonYesByID(R.string.general_yes_lc);
        intentIntegrator.initiateScan();
    }

    @OnClick(R.id.enter_qr_code_manually)
    public void onEnterQRManually() {
        showEnterKeyManuallyPopup();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are dropped silently.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == CODE) {
            // First tries ZXing's parser. If it yields no contents, the result is read in
            // ScanHelper's format instead; either string then goes to the non-finishing
            // parseResults.
            IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if (scanResult.getContents() == null) {
                parseResults(ScanHelper.getScannedCode(data));
            } else {
                parseResults(scanResult.getContents());
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to permissionsHelper with this activity as the callbacks receiver.
        permissionsHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // do nothing
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A plain denial does nothing, so the user can tap again. Only a permanent denial shows
        // the explanatory dialog.
        if (permissionsHelper.somePermissionPermanentlyDenied(this, perms)) {
            permissionsHelper.showCameraPermissionDeniedDialog(this);
        }
    }

    public void onCancelButtonClicked(View v) {
        finish();
    }

    public void showEnterKeyManuallyPopup() {

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(R.string.enter_qr_code_manually);
        alert.setMessage(R.string.manual_key_dialog_enter_key_message);
        LinearLayout.LayoutParams layoutParams = UIHelper
                .getinearLayoutParamsWithLeftAndRightForDp(UIHelper.DIALOG_LEFT_RIGHT_PADDING,
                        getApplicationContext());
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);

        final EditText input = new EditText(ScanAuthAccountActivity.this);
        // Asks for an all-caps keyboard but does not convert the text, so lowercase input is still
        // possible.
        input.setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        input.setLayoutParams(layoutParams);

        layout.addView(input);
        alert.setView(layout);
        alert.setPositiveButton(R.string.general_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Removes every character that is not a letter, digit or underscore, e.g. "abcd
                // efgh-ijkl" becomes "abcdefghijkl".
                String code = input.getText().toString().replaceAll("\\W", "");
                // A typed key has an empty account name, a null issuer and a fixed six-digit code
                // length, and its errors never finish the activity.
                validateKeyAndGoToNextStep("", null, code, 6);
            }
        });

        // The cancel button has no action; the dialog closes on its own.
        alert.setNegativeButton(R.string.general_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Canceled.
            }
        });

        alert.show();
    }

    /**
     * Data is attached only when non-null, so a null uri opens the scan screen rather than the
     * intent-URI path.
     */
    public static Intent getIntent(Context context, @Nullable Uri data) {
        Intent intent = new Intent(context, ScanAuthAccountActivity.class);
        if (data != null) {
            intent.setData(data);
        }
        return intent;
    }

    private boolean fromUri() {
        return getIntent().getData() != null;
    }

    private void parseResults(String results) {
        parseResults(results, false);
    }

    /**
     * finishOnDialogDismiss is passed on to CreateAuthenticatorTokenActivity and also decides
     * whether an error dialog finishes this activity.
     */
    private void parseResults(String results, boolean finishOnDialogDismiss) {
        try {
            OtpUri otpUri = otpUriHelper.parse(results);
            startActivity(CreateAuthenticatorTokenActivity.getIntent(
                    this,
                    otpUri.getSecret(),
                    otpUri.getLabel(),
                    otpUri.getIssuer(),
                    otpUri.getOtpDigits(),
                    finishOnDialogDismiss));
            finish();
        } catch (OtpUriException e) {
            // Codes 101 and 105 share the unsupported-format message. Code 102 means
            // counter-based, 103 means digits, and 104 or any other code gets the invalid-format
            // message.
            switch (e.getErrorCode()) {
                case 101:
                case 105: {
                    showError(R.string.scan_uri_error_not_supported_format, finishOnDialogDismiss);
                    break;
                }
                case 102: {
                    showError(R.string.scan_uri_error_counter_based_not_supported, finishOnDialogDismiss);
                    break;
                }
                case 103: {
                    showError(R.string.scan_uri_error_digits, finishOnDialogDismiss);
                    break;
                }
                case 104: {
                    showError(R.string.scan_uri_error_invalid_format, finishOnDialogDismiss);
                    break;
                }
                default: {
                    showError(R.string.scan_uri_error_invalid_format, finishOnDialogDismiss);
                }
            }
        }
    }

    private void validateKeyAndGoToNextStep(String accountName, String issuer, String key, int codeSize) {

        // The key is checked before the digit count, so a bad key reports only the format error.
        // Both failures leave the activity open.
        if (!otpUriHelper.isSecretSeedValid(key)) {
            showError(R.string.scan_uri_error_not_supported_format, false);
            return;
        }

        if (!otpUriHelper.isDigitsValid(codeSize)) {
            showError(R.string.scan_uri_error_digits, false);
            return;
        }

        startActivity(CreateAuthenticatorTokenActivity.getIntent(this, key, accountName, issuer, codeSize, false));
        finish();
    }

    private void showError(@StringRes int errorMessage, boolean isFromUri) {
        // Closes any dialog still showing before the field is overwritten, so two error dialogs
        // never stack.
        if (dialogResultFailed != null && dialogResultFailed.isShowing()) {
            dialogResultFailed.dismiss();
        }

        DialogInterface.OnClickListener dismissListener = null;
        // When the parameter is true, the dialog button finishes the activity. Otherwise a null
        // listener is passed.
        if (isFromUri) {
            dismissListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            };
        }

        dialogResultFailed = DialogHelper.getSimpleDialog(R.string.scan_uri_error_title, errorMessage,
                ScanAuthAccountActivity.this, dismissListener);

        dialogResultFailed.show();
    }

    private void setFonts() {
        Button enterQRManually = (Button) findViewById(R.id.enter_qr_code_manually);
        // Reads the button's paint flags and sets the same value back, so its appearance is
        // unchanged.
        int oldFlags = enterQRManually.getPaintFlags();
        enterQRManually.setPaintFlags(oldFlags);
    }
}
