/*
 * Settings screen that turns the protection PIN and its fingerprint unlock on or off. Each
 * onResume rebuilds both switches from LockManager through updateView, so a change made elsewhere
 * or a cancelled flow shows correctly on return. Turning the PIN off first launches PinActivity,
 * and the PIN is reset only when onActivityResult sees RESULT_OK for request code 19. Turning
 * fingerprint on shows ValidateFingerprintDialog, whose outcome arrives through
 * onFingerprintAuthenticationEvent. Each completed change sends a ProtectionPinEvent to the
 * analytics controller.
 */
package com.zendetra.authy.activities.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendetra.authy.Authy;
import com.zendetra.authy.R;
import com.zendetra.authy.activities.BaseActivity;
import com.zendetra.authy.activities.ChangePinActivity;
import com.zendetra.authy.activities.PinActivity;
import com.zendetra.authy.models.LockManager;
import com.zendetra.authy.models.analytics.AnalyticsController;
import com.zendetra.authy.models.analytics.events.EventFactory;
import com.zendetra.authy.models.analytics.events.EventType;
import com.zendetra.authy.models.analytics.events.ProtectionPinEvent;
import com.zendetra.authy.models.fingerprint.FingerprintAuthenticationEvent;
import com.zendetra.authy.models.fingerprint.FingerprintHelper;
import com.zendetra.authy.ui.dialogs.FingerprintMissingDialog;
import com.zendetra.authy.ui.dialogs.ValidateFingerprintDialog;

import javax.inject.Inject;

public class ProtectionPinConfigActivity extends BaseActivity
        implements ValidateFingerprintDialog.OnFingerprintAuthenticationEventListener {
    @BindView(R.id.fingerPrintConfigContainer) View fingerPrintConfigContainer;
    @BindView(R.id.toggleFingerprint) SwitchCompat toggleFingerprint;
    @BindView(R.id.toggleProtectionPin) SwitchCompat togglePinButton;
    @BindView(R.id.changePinButton) View changePinButton;
    /**
     * Set by the inject call in onCreate; all three injected fields are null before that call.
     */
    @Inject LockManager lockManager;
    @Inject FingerprintHelper fingerprintHelper;
    @Inject AnalyticsController analyticsController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitle(R.string.protection_pin_config_title);

        super.onCreate(savedInstanceState);

        // Injection runs after super.onCreate but before this method and onResume read any
        // injected field.
        Authy.inject(this);

        setContentView(R.layout.protection_pin_config);
        // Binds the annotated view fields, which updateView in onResume depends on.
        ButterKnife.bind(this);

        final ProtectionPinEvent event =
                (ProtectionPinEvent) EventFactory.createEvent(EventType.PROTECTION_PIN_VIEW_ENTER);
        analyticsController.sendProtectionPinEvent(event);
    }

    @Override protected void onResume() {
        super.onResume();
        updateView();
    }

    protected void updateView() {
        // The listener is removed before setChecked so that restoring the stored state does not
        // fire toggleProtectionPin; it is attached again afterwards.
        togglePinButton.setOnCheckedChangeListener(null);
        togglePinButton.setChecked(lockManager.isConfigured());
        togglePinButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                toggleProtectionPin(togglePinButton);
            }
        });
        // Without a configured PIN the change button is disabled and hidden, and the fingerprint
        // section is shown only when a PIN exists.
        changePinButton.setEnabled(lockManager.isConfigured());

        if (!lockManager.isConfigured()) {
            findViewById(R.id.changePinButton).setVisibility(View.GONE);
            fingerPrintConfigContainer.setVisibility(View.GONE);
        } else {
            findViewById(R.id.changePinButton).setVisibility(View.VISIBLE);
            updateFingerprintRelatedViews();
        }

        // When LockManager enforces the PIN, the switch is disabled and its label greyed, so
        // protection cannot be turned off from this screen.
        if (lockManager.enforceProtectionPin()) {
            togglePinButton.setEnabled(false);
            ((TextView) findViewById(R.id.protectionPin))
                    .setTextColor(getResources().getColor(R.color.light_grey_text));
        }
    }

    /**
     * Acts on the switch's new position together with LockManager's state. Checked with no PIN
     * opens ChangePinActivity, unchecked with a PIN asks for the current PIN, and unchecked
     * without a PIN resets directly. Checked with a PIN already set does nothing. The switch is
     * not reverted here; if a flow is cancelled, the next onResume restores it from LockManager.
     */
    public void toggleProtectionPin(final SwitchCompat pinSwitch) {
        if (pinSwitch.isChecked()) {
            if (!lockManager.isConfigured()) {
                goToChangePinScreen(pinSwitch);
            }
        } else if (lockManager.isConfigured()) {
            // The current PIN must be entered before protection can be turned off
            Intent intent = new Intent(this, PinActivity.class);
            intent.putExtra("extra_disable_fingerprint", true);
            // Request code 19 must match the check in onActivityResult, or the PIN is never reset
            // after a successful entry.
            startActivityForResult(intent, 19);
        } else {
            disableProtectionPin();
        }
    }

    public void goToChangePinScreen(View view) {
        Intent intent = new Intent(this, ChangePinActivity.class);
        // This result is not handled in onActivityResult; updateView picks up the new PIN state
        // when the activity resumes.
        startActivityForResult(intent, ChangePinActivity.REQUEST_CODE);
    }

    private void disableProtectionPin() {
        // Clears the stored PIN, then reports the disable event.
        lockManager.resetPin();
        final ProtectionPinEvent event =
                (ProtectionPinEvent) EventFactory.createEvent(EventType.PROTECTION_PIN_DISABLE);
        analyticsController.sendProtectionPinEvent(event);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Android delivers this result before onResume, so the PIN is already reset when
        // updateView redraws the switches.
        final boolean isDisableProtectionPinRequest =
                requestCode == 19;
        final boolean configurationValidated =
                isDisableProtectionPinRequest && resultCode == Activity.RESULT_OK;
        if (configurationValidated) {
            disableProtectionPin();
        }
    }

    private void updateFingerprintRelatedViews() {
        // Without fingerprint support the section is hidden and its switch is never wired.
        if (!fingerprintHelper.isFingerprintSupported()) {
            fingerPrintConfigContainer.setVisibility(View.GONE);
            return;
        }
        fingerPrintConfigContainer.setVisibility(View.VISIBLE);
        // Uses the same detach, set and reattach order as the PIN switch, so syncing from
        // LockManager does not call toggleFingerprintSupport.
        toggleFingerprint.setOnCheckedChangeListener(null);
        toggleFingerprint.setChecked(lockManager.isFingerPrintEnabled());
        toggleFingerprint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                toggleFingerprintSupport();
            }
        });
    }

    /**
     * Reads LockManager's stored flag rather than the switch position. If the flag is off and no
     * fingerprints are enrolled, it shows FingerprintMissingDialog; if the flag is on, it turns it
     * off at once; otherwise it asks for validation through a dialog. Enabling never happens here
     * and waits for a SUCCESS event.
     */
    private void toggleFingerprintSupport() {
        final boolean fingerPrintEnabled = lockManager.isFingerPrintEnabled();

        if (!fingerPrintEnabled && !fingerprintHelper.hasEnrolledFingerprints()) {
            new FingerprintMissingDialog()
                    .show(getSupportFragmentManager(), FingerprintMissingDialog.class.getName());
        } else if (lockManager.isFingerPrintEnabled()) {
            lockManager.setFingerPrintEnabled(false);
            final ProtectionPinEvent event = (ProtectionPinEvent) EventFactory.createEvent(
                    EventType.PROTECTION_PIN_DISABLE_TOUCH_ID);
            analyticsController.sendProtectionPinEvent(event);
        } else {
            createFingerprintValidationDialog()
                    .showIfNotPresent(getSupportFragmentManager());
        }
        // Resets the switch to the stored flag, so after the missing-fingerprint dialog, or while
        // validation is pending, the switch shows off until SUCCESS sets the flag.
        updateFingerprintRelatedViews();
    }

    private ValidateFingerprintDialog createFingerprintValidationDialog() {
        return new ValidateFingerprintDialog
                .Builder()
                .mode(ValidateFingerprintDialog.Mode.VALIDATE)
                .build();
    }

    /**
     * Each state handled here dismisses the validation dialog first. SUCCESS stores the flag,
     * redraws the fingerprint views and logs the event. ERROR only shows the help message, so the
     * flag and the switch stay off. CANCEL redraws the whole screen through updateView.
     */
    @Override public void onFingerprintAuthenticationEvent(@NonNull FingerprintAuthenticationEvent authenticationEvent) {
        switch (authenticationEvent.getState()) {
            case SUCCESS:
                ValidateFingerprintDialog.dismiss(getSupportFragmentManager());
                lockManager.setFingerPrintEnabled(true);
                updateFingerprintRelatedViews();
                final ProtectionPinEvent event = (ProtectionPinEvent) EventFactory.createEvent(
                        EventType.PROTECTION_PIN_ENABLE_TOUCH_ID);
                analyticsController.sendProtectionPinEvent(event);
                break;
            case ERROR:
                ValidateFingerprintDialog.dismiss(getSupportFragmentManager());
                Toast.makeText(
                        this,
                        authenticationEvent.getHelpMessage(),
                        Toast.LENGTH_LONG
                ).show();
                break;
            case CANCEL:
                ValidateFingerprintDialog.dismiss(getSupportFragmentManager());
                updateView();
                break;
        }
    }
}
