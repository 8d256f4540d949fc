/*
 * Unlock screen that accepts a PIN or, when fingerprint is enabled and not turned off through an
 * extra, a fingerprint. Either success sets RESULT_OK and finishes, and the PIN check itself is
 * done by PinParentActivity. getIntent stores the caller's intent and an up-navigation flag as
 * extras. Back opens the home screen instead of returning, and time-sync bus events are passed on
 * to the parent's handlers.
 */
package com.zendetra.authy.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.zendetra.authy.R;
import com.zendetra.authy.models.fingerprint.FingerprintAuthenticationEvent;
import com.zendetra.authy.models.fingerprint.FingerprintAuthenticationState;
import com.zendetra.authy.services.TimeSyncService;
import com.zendetra.authy.ui.InputPinView;
import com.zendetra.authy.ui.dialogs.ValidateFingerprintDialog;
import com.zendetra.authy.util.Log;
import com.zendetra.authy.util.LogHelper;
import com.zendetra.authy.util.Logger;
import com.squareup.otto.Subscribe;

import org.jetbrains.annotations.NotNull;

public class PinActivity extends PinParentActivity implements ValidateFingerprintDialog.OnFingerprintAuthenticationEventListener {
    public static final String EXTRA_ORIGIN_INTENT = "extras.origin_intent";
    private static final String EXTRA_ENABLE_UP_NAVIGATION = "enable_up_navigation";
    public static final String EXTRA_DISABLE_FINGERPRINT = "extra_disable_fingerprint";
    public static final int DISABLE_REQUEST_ID = 19;
    /**
     * Holds the caller's intent. closeActivity uses it only for a log message and finishes the
     * same way either way.
     */
    private Intent origin;
    private boolean disableFingerprint = false;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unlock_app_activity);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setTitle(R.string.unlock_app_title_unlock_the_app);
        origin = getIntent().getParcelableExtra(EXTRA_ORIGIN_INTENT);
        disableFingerprint = getIntent().getBooleanExtra(EXTRA_DISABLE_FINGERPRINT, false);
        // Up navigation is on unless the intent sets the flag to false.
        getSupportActionBar().setDisplayHomeAsUpEnabled(getIntent().getBooleanExtra(EXTRA_ENABLE_UP_NAVIGATION, true));
    }

    /**
     * Otto calls these handlers for events on the bus, and each one forwards to the parent's
     * handler, which takes no arguments.
     */
    @Subscribe
    public void onTimeSyncSuccessful(TimeSyncService.TimeSyncSuccessful event) {
        super.onTimeSyncSuccessful();
    }

    @Subscribe
    public void onTimeSyncFailed(TimeSyncService.TimeSyncFailed event) {
        super.onTimeSyncFailed();
    }

    @Override protected void onResume() {
        super.onResume();
        ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(findViewById(R.id.pinHidden), 0);
    }

    @Override protected void onPause() {
        super.onPause();
        ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getPinView().getWindowToken(), 0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Checked on every start, and showIfNotPresent keeps a second dialog from being added when
        // one is already showing.
        if (lockManager.isFingerPrintEnabled() && !disableFingerprint) {
            createFingerprintValidationDialog().showIfNotPresent(getSupportFragmentManager());
        }
    }

    @Override public void onBackPressed() {
        // Back sends the user to the launcher home screen in a new task instead of leaving this
        // screen for the one behind it.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override public void finish() {
        super.finish();
        // The same animation is given for both enter and exit, after the finish.
        this.overridePendingTransition(R.anim.fade_in_up, R.anim.fade_in_up);
    }

    private ValidateFingerprintDialog createFingerprintValidationDialog() {
        return new ValidateFingerprintDialog.Builder()
            .mode(ValidateFingerprintDialog.Mode.UNLOCK)
            .build();
    }

    /**
     * On a wrong PIN this returns false and does nothing else.
     */
    @Override public boolean verifyPin(@NotNull String pin) {
        if (super.verifyPin(pin)) {
            setResult(RESULT_OK);
            closeActivity();
            Logger.log( "Successful attempt to unlock screen..." );
            return true;
        } else {
            return false;
        }
    }

    public void closeActivity() {
        if(origin != null) {
            Log.d("Navigate up to " + LogHelper.getDescriptiveIntentString(origin));
            finish();
        } else {
            Log.d("Origin Intent == null calling finish()");
            finish();
        }
    }

    public Intent getOrigin() {
        return origin;
    }

    public static Intent getIntent(Activity origin) {
        return getIntent(origin, true);
    }

    /**
     * The caller's current intent is stored so closeActivity can log where the user came from.
     */
    public static Intent getIntent(Activity origin, boolean enableUpNavigation) {
        Intent originIntent = origin.getIntent();
        Intent pinIntent = new Intent(origin, PinActivity.class);
        pinIntent.putExtra(EXTRA_ORIGIN_INTENT, originIntent);
        pinIntent.putExtra(EXTRA_ENABLE_UP_NAVIGATION, enableUpNavigation);
        return pinIntent;
    }

    @Override public void onFingerprintAuthenticationEvent(@NotNull FingerprintAuthenticationEvent event) {
        // Events that arrive after finishing has started are ignored, so a late SUCCESS cannot
        // close the activity twice.
        if (isFinishing()) return;
        FingerprintAuthenticationState state = event.getState();
        switch (state) {
            case SUCCESS:
                // Success closes the dialog and the activity, and CANCEL only closes the dialog,
                // so the PIN can still be entered.
                ValidateFingerprintDialog.dismiss(getSupportFragmentManager());
                setResult(RESULT_OK);
                closeActivity();
                break;
            case CANCEL:
                ValidateFingerprintDialog.dismiss(getSupportFragmentManager());
                break;
            // Every other state leaves the dialog as it is.
            default:
                break;
        }
    }

    /**
     * The PIN view is looked up again on each call, including from onPause.
     */
    @NotNull @Override public InputPinView getPinView() {
        return (InputPinView)findViewById(R.id.pin);
    }
    /**
     * Always true on this screen.
     */
    @Override public boolean canRunSyncTask() {
        return true;
    }
}
