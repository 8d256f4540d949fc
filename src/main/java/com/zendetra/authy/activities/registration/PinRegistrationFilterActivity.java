/*
 * Finishes device registration from a link whose path carries a phone number and a PIN. If the
 * device is already registered, it opens the tokens screen, unless a protection PIN is enforced
 * but not yet configured. In that case, or when the device is not registered, it parses the link,
 * checks both values, and subscribes a RegistrationProcess to SMS updates. The process notifies
 * update(), which asks for a protection PIN, finishes with analytics and initialization, or
 * validates the PIN from the link. Errors show dialogs that mostly lead back to
 * RegistrationActivity.
 */
package com.zendetra.authy.activities.registration;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneNumberUtils;

import com.zendetra.authy.Authy;
import com.zendetra.authy.R;
import com.zendetra.authy.activities.ChangePinActivity;
import com.zendetra.authy.activities.InitializationActivity;
import com.zendetra.authy.activities.TokensActivity;
import com.zendetra.authy.models.LockManager;
import com.zendetra.authy.models.MasterApp;
import com.zendetra.authy.models.RegistrationProcess;
import com.zendetra.authy.models.analytics.AnalyticsController;
import com.zendetra.authy.models.analytics.AnalyticsControllerImpl;
import com.zendetra.authy.models.analytics.events.EventFactory;
import com.zendetra.authy.models.analytics.events.EventType;
import com.zendetra.authy.models.analytics.events.RegistrationEvent;
import com.zendetra.authy.models.api.apis.RegistrationApi;
import com.zendetra.authy.models.data.DeviceStatus;
import com.zendetra.authy.ui.dialogs.NetworkDialogFragment;
import com.zendetra.authy.ui.dialogs.ProgressDialogFragment;
import com.zendetra.authy.util.ActivityHelper;
import com.zendetra.authy.util.DialogHelper;
import com.zendetra.authy.util.Logger;

import java.util.Observable;
import java.util.Observer;

import javax.inject.Inject;

/**
 * Filter activity that checks if the deviceId has been registered
 */
public class PinRegistrationFilterActivity extends AppCompatActivity implements RegistrationProcess.Handler, Observer {

    /**
     * matches() requires the whole string to fit, so "4321" passes while "43a1" and "" fail.
     */
    public static final String PIN_PATTERN = "[\\d]+";

    /**
     * Both stay empty until a valid link path is parsed; update() then validates this pin.
     */
    private String pin = "";
    private String phoneNumber = "";
    private AnalyticsController analyticsController;
    @Inject MasterApp masterApp;
    @Inject LockManager lockManager;
    protected RegistrationProcess registrationProcess;
    protected AlertDialog dialog;
    /**
     * True only between onResume and onPause; onError uses it to decide whether to show a dialog.
     */
    private boolean running;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setApplicationContext(getApplication());
        Authy.inject(getApplication(), this);
        this.analyticsController = AnalyticsControllerImpl.get(getApplicationContext());
        // This activity acts as both the context and the handler that receives onError and
        // onIncorrectPin callbacks.
        this.registrationProcess = new RegistrationProcess(this, this, analyticsController);
        // Without this observer registration, update() is never called and registration never
        // moves forward.
        this.registrationProcess.addObserver(this);
        if(DeviceStatus.isDeviceRegistered(masterApp) && ! lockManager.enforceProtectionPin()){
            launchTokensActivity();
            finish();
        } else if (DeviceStatus.isDeviceRegistered(masterApp) && lockManager.enforceProtectionPin() && lockManager.isConfigured()) {
            // just unlock
            launchTokensActivity();
            finish();
        }
        else { // register through the pin link
            // The progress dialog stays up until showDialog, onError or a successful update()
            // dismisses it.
            ProgressDialogFragment.dismiss(getSupportFragmentManager());
            ProgressDialogFragment.show(getSupportFragmentManager());
            Logger.log("Register in process...");

            // path of the link is /<phone number>/<pin>
            Uri uriData = getIntent().getData();
            Logger.log("Uri data from pin: " + uriData);

            if(uriData == null || uriData.getScheme() == null) {
                onIncorrectScheme();
                return;
            }
            if(uriData.getScheme().equalsIgnoreCase("oaauth") && (uriData.getPath() != null)) {
                // A path such as "/+100200300/4321" splits into "", "+100200300" and "4321"; the
                // leading empty entry is why the phone number is at index 1.
                String [] fullPath = uriData.getPath().split("/");
                    // "/4321" yields only two entries and is rejected here.
                    if (fullPath.length < 3) {
                    onIncorrectScheme();
                    return;
                }
                this.phoneNumber = fullPath[1];
                this.pin = fullPath[2];

                Logger.log("received pin");
                Logger.log("received phone number complete # " + phoneNumber);
                // An invalid value uses the default dialog listener, so pressing OK just finishes
                // the activity.
                if (!arePinAndNumberValids()) {
                    showDialog(getString(R.string.registration_data_invalid), null);
                } else {
                    registrationProcess.subscribeToUpdates(this.phoneNumber, RegistrationApi.PinType.sms);
                }
            }
            else
            {
                onIncorrectScheme();
            }
        }
    }

    private void onIncorrectScheme() {
        Logger.log("The scheme used is incorrect or data was null");
        showDialog(getString(R.string.incorrect_scheme), null);
    }

    @Override protected void onPause() {
        super.onPause();
        this.running = false;
        // Saves the registration state each time the activity leaves the foreground.
        this.registrationProcess.save();
    }

    @Override protected void onResume() {
        super.onResume();
        this.running = true;
    }

    @Override public void onDebugMessage(String message) {
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Resumes a process that was waiting for a protection PIN, once ChangePinActivity reports
        // success.
        if (requestCode == ChangePinActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            this.registrationProcess.protectionPinSet();
        }
    }

    private boolean arePinAndNumberValids() {
        if(!pin.matches(PIN_PATTERN)) {
            Logger.log("pin has an invalid pattern, ignoring pin registration.");
            return false;
        }
        // Checks only that the characters are allowed in a global number, such as digits and a
        // leading "+".
        if(! PhoneNumberUtils.isGlobalPhoneNumber(phoneNumber)) {
            Logger.log("number # " + phoneNumber + " has an invalid pattern, ignoring pin registration.");
            return false;
        }
        return true;
    }

    private void launchTokensActivity() {
        Intent intent = new Intent(this, TokensActivity.class);
        startActivity(intent);
    }

    @Override public void onError(Throwable error) {
        ProgressDialogFragment.dismiss(getSupportFragmentManager());

        // The dialog is skipped when the activity is paused, but goBack runs in both cases.
        if (running) {
            NetworkDialogFragment.show(getSupportFragmentManager(), error, new NetworkDialogFragment.DialogCallback() {
                @Override public void onDismiss() {
                    startRegistrationActivity();
                }
            });
        }
        registrationProcess.goBack();
    }
    
    private void startRegistrationActivity() {
        Intent intent = new Intent(this, RegistrationActivity.class);
        // Together these flags clear any activities above an existing RegistrationActivity and
        // allow the start from a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
    
    @Override public void onIncorrectPin() {
        showDialog(getString(R.string.register_need_internet_connection), new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                startRegistrationActivity();
            }
        });
    }

    @Override
    public void onPhoneFormattingCompleted(Integer formatterId, String formattedPhoneNumber) {
        // nothing to do, no phone number is entered manually here
    }

    private void showDialog(String message, DialogInterface.OnClickListener clickListener) {
        // A null listener means OK just finishes this activity.
        if (clickListener == null) {
            clickListener = new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            };
        }

        // Every message, including invalid-link messages, appears under the network-error title,
        // and the dialog has no second button.
        dialog = DialogHelper.getSimpleDialog(getString(R.string.dialog_network_error_title), message, this,
                getString(R.string.ok), clickListener, null, null, false);
        dialog.show();

        // dismiss progress dialog in case we were trying to register
        ProgressDialogFragment.dismiss(getSupportFragmentManager());
    }

    @Override public void update(Observable observable, Object data) {
        // The order of these checks matters: a pending protection PIN takes priority over success,
        // and validatePin runs only when neither applies.
        if(registrationProcess.isWaitingForProtectionPin()) {
            startActivityForResult(ChangePinActivity.getForcePinCreationIntent(this, null), ChangePinActivity.REQUEST_CODE);
        } else if(registrationProcess.isRegistrationSuccessful()) {
            RegistrationEvent registrationEvent = (RegistrationEvent) EventFactory.createEvent(EventType.REGISTRATION_FINISH);
            registrationEvent.setVerificationMethod(registrationProcess.getVerificationMethod());
            analyticsController.sendRegistrationEvent(registrationEvent);

            ProgressDialogFragment.dismiss(getSupportFragmentManager());

            Intent intent = InitializationActivity.getIntent(getApplicationContext());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else if (registrationProcess.isPhoneAuthReady() || registrationProcess.isSMSAuthReady()) {
            // Sends the PIN taken from the link for validation; the result comes back through
            // update() or onIncorrectPin.
            registrationProcess.validatePin(pin);
        }
    }
}
