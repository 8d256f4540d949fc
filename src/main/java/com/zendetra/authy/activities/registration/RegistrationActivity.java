/*
 * Drives the phone-based registration screen: user choices from the view holders are passed on to
 * a RegistrationProcess, and each state change the process publishes as an Observable arrives in
 * update. update then picks which view goes into one shared RegistrationDialog, or opens the next
 * screen. The running flag is true only between onResume and onPause and gates every dialog show,
 * so nothing is shown while paused. onResume replays the current state and onPause saves it. Many
 * user actions also send a registration analytics event.
 */
package com.zendetra.authy.activities.registration;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zendetra.authy.Authy;
import com.zendetra.authy.R;
import com.zendetra.authy.activities.ChangePinActivity;
import com.zendetra.authy.activities.InitializationActivity;
import com.zendetra.authy.models.MasterApp;
import com.zendetra.authy.models.RegistrationProcess;
import com.zendetra.authy.models.analytics.AnalyticsController;
import com.zendetra.authy.models.analytics.events.EventFactory;
import com.zendetra.authy.models.analytics.events.EventType;
import com.zendetra.authy.models.analytics.events.RegistrationEvent;
import com.zendetra.authy.models.tasks.SyncAssetsTask;
import com.zendetra.authy.ui.dialogs.NetworkDialogFragment;
import com.zendetra.authy.ui.dialogs.ProgressDialogFragment;
import com.zendetra.authy.ui.dialogs.RegistrationDialog;
import com.zendetra.authy.ui.viewholders.registration.AccountVerificationViewHolder;
import com.zendetra.authy.ui.viewholders.registration.ConfirmationCodeViewHolder;
import com.zendetra.authy.ui.viewholders.registration.EnterRegistrationPinViewHolder;
import com.zendetra.authy.ui.viewholders.registration.RecoveryViewHolder;
import com.zendetra.authy.ui.viewholders.registration.RegistrationViewHolder;
import com.zendetra.authy.ui.viewholders.registration.VerificationRateLimitViewHolder;
import com.zendetra.authy.ui.viewholders.registration.WaitingForApprovalViewHolder;
import com.zendetra.authy.util.DialogHelper;
import com.zendetra.authy.util.Log;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Observable;
import java.util.Observer;

import javax.inject.Inject;

public class RegistrationActivity extends AppCompatActivity implements
        RegistrationViewHolder.Handler,
        AccountVerificationViewHolder.Handler,
        EnterRegistrationPinViewHolder.PinHandler,
        DialogInterface.OnDismissListener,
        Observer,
        RegistrationProcess.Handler,
        DialogInterface.OnKeyListener,
        GoogleApiClient.OnConnectionFailedListener,
        RegistrationViewHolder.PhoneHintListener {

    /**
     * Assigned by Authy.inject in onCreate through the inject adapter, which writes the field
     * directly, so it must stay non-private.
     */
    @Inject MasterApp masterApp;
    @Inject AnalyticsController analyticsController;
    /**
     * Holds the registration state; this activity both observes it and receives its handler
     * callbacks.
     */
    private RegistrationProcess registrationProcess;

    //Views
    private AccountVerificationViewHolder accountVerificationViewHolder;
    private ConfirmationCodeViewHolder confirmationCodeViewHolder;
    /**
     * One dialog reused for every step; setDialogView swaps its content view rather than opening a
     * new dialog.
     */
    private RegistrationDialog registrationDialog;
    private RegistrationViewHolder registrationViewHolder;
    private EnterRegistrationPinViewHolder enterRegistrationPinViewHolder;
    private WaitingForApprovalViewHolder waitingForApprovalViewHolder;
    private RecoveryViewHolder recoveryViewHolder;
    private VerificationRateLimitViewHolder verificationRateLimitViewHolder;

    /**
     * Checked before showing the registration, progress or network dialog so none is shown while
     * the activity is not in the foreground.
     */
    private boolean running;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before the RegistrationProcess is built, since that receives
        // analyticsController, and before onResume reads masterApp.
        Authy.inject(this);
        setContentView(R.layout.view_registration);

        this.registrationProcess = new RegistrationProcess(this, this, analyticsController);
        // From here on, every notifyChanges of the process ends in update on this activity.
        registrationProcess.addObserver(this);

        // The client built here is auto-managed by this activity and used by the view holder for
        // the phone and email hint pickers.
        registrationViewHolder = new RegistrationViewHolder(this, getGoogleApiClient());
        registrationViewHolder.setHandler(this);
        registrationViewHolder.inflate(this);

        registrationDialog = new RegistrationDialog(this);
        accountVerificationViewHolder = new AccountVerificationViewHolder(this);
        confirmationCodeViewHolder = new ConfirmationCodeViewHolder(this);
        enterRegistrationPinViewHolder = new EnterRegistrationPinViewHolder(this);
        waitingForApprovalViewHolder = new WaitingForApprovalViewHolder(this);
        recoveryViewHolder = new RecoveryViewHolder(this);
        verificationRateLimitViewHolder = new VerificationRateLimitViewHolder(this);

        registrationDialog.setOnDismissListener(this);
        accountVerificationViewHolder.setHandler(this);
        enterRegistrationPinViewHolder.setPinHandler(this);
        registrationDialog.setOnKeyListener(this);
        registrationViewHolder.setPhoneHintListener(this);

        running = false;
        new SyncAssetsTask(getApplicationContext()).execute();

        initViews();
    }

    private void initViews() {
        // The label is the string resource filled with the app name and then uppercased as a
        // whole.
        TextView txtEnterYourCellphone = (TextView) findViewById(R.id.txtEnterYourCellphoneLabel);
        txtEnterYourCellphone.setText(
                getString(R.string.registration___enter_your_cellphone,
                        getString(R.string.app_name)).toUpperCase());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A configured app means registration is already done, so the screen closes. Otherwise
        // notifyChanges replays the current state through update, which brings back the dialog
        // that onPause dismissed.
        if (masterApp.isConfigured()) {
            finish();
        } else {
            running = true;
            registrationProcess.notifyChanges();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sent on every start, so each return to the screen logs another init event.
        RegistrationEvent event = (RegistrationEvent) EventFactory.createEvent(
                EventType.REGISTRATION_INIT);
        analyticsController.sendRegistrationEvent(event);
    }

    @Override
    protected void onPause() {
        // Cleared first, so any update arriving during or after the pause cannot reopen a dialog.
        running = false;

        registrationDialog.dismiss();
        hideProgressDialog();
        hideErrorDialog();
        // Persists the state that onResume later replays through notifyChanges.
        registrationProcess.save();

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        registrationProcess.reset();
        super.onDestroy();
    }

    @Override
    public void update(Observable observable, Object o) {
        // Dismiss any progress dialog
        ProgressDialogFragment.dismiss(getSupportFragmentManager());

        // This first chain only handles the starting and method-selection states. The second chain
        // below runs on every call too and maps the remaining states to a dialog view or a
        // navigation. In each chain only the first matching branch acts.
        if (registrationProcess.isStarting()) {
            hideRegistrationDialog();
        } else if (registrationProcess.isSelectMethod()) {
            hideRegistrationDialog();
            // A new account gets the full form. An existing one gets the reduced form plus a
            // dialog offering verification choices, built from the device count and the
            // isOttEnforced flag.
            if (registrationProcess.isNew()) {
                registrationViewHolder.render(true);
            } else {
                registrationViewHolder.render(false);
                accountVerificationViewHolder.render(registrationProcess.getNumDevices(),
                        registrationProcess.isOttEnforced());
                registrationDialog.setView(accountVerificationViewHolder.getView());
                // When paused, only the view is set; the dialog appears once onResume replays the
                // state.
                if (running) {
                    registrationDialog.show();
                }
            }
        }

        if (registrationProcess.isWaitingForMultidevice()) {
            setDialogView(waitingForApprovalViewHolder.getView());
        } else if (registrationProcess.isWaitingForPhoneAuth() ||
                registrationProcess.isWaitingForSMS()) {
            // Both the waiting and the ready states show the PIN entry view with the error flag
            // false. Only onIncorrectPin renders it with true. The waiting states pass an extra
            // trailing false to ViewState.
            enterRegistrationPinViewHolder.render(new EnterRegistrationPinViewHolder
                    .ViewState(false, registrationProcess.getPinLength(),
                    registrationProcess.getPinDialogMessage(), false));
            setDialogView(enterRegistrationPinViewHolder.getView());
        } else if (registrationProcess.isPhoneAuthReady() || registrationProcess.isSMSAuthReady()) {
            enterRegistrationPinViewHolder.render(new EnterRegistrationPinViewHolder
                    .ViewState(false, registrationProcess.getPinLength(),
                    registrationProcess.getPinDialogMessage()));
            setDialogView(enterRegistrationPinViewHolder.getView());
        } else if (registrationProcess.isRegistrationSuccessful()) {
            registrationDialog.dismiss();
            // The next screen's intent comes from the application context. The finish event
            // records the verification method the process used.
            Intent i = InitializationActivity.getIntent(getApplicationContext());
            finish();
            startActivity(i);

            RegistrationEvent event = (RegistrationEvent) EventFactory.createEvent(
                    EventType.REGISTRATION_FINISH);
            event.setVerificationMethod(registrationProcess.getVerificationMethod());
            analyticsController.sendRegistrationEvent(event);

        } else if (registrationProcess.isCallRejected()) {
            // The process is stepped back, stale progress and network dialogs are cleared, and a
            // simple failure dialog is shown. The call and device rejection branches share the
            // message and differ only in title.
            registrationProcess.goBack();
            hideProgressDialog();
            hideErrorDialog();
            DialogHelper.getSimpleDialog(R.string.registration___call_failed,
                    R.string.waiting_for_approval_dialog_fail_message, this).show();
        } else if (registrationProcess.isDeviceRejected()) {
            registrationProcess.goBack();
            hideProgressDialog();
            hideErrorDialog();
            DialogHelper.getSimpleDialog(R.string.waiting_for_approval_dialog_fail_title,
                    R.string.waiting_for_approval_dialog_fail_message, this).show();
        } else if (registrationProcess.isWaitingForProtectionPin()) {
            // The forced PIN creation screen reports back in onActivityResult, where RESULT_OK
            // calls protectionPinSet.
            startActivityForResult(ChangePinActivity.getForcePinCreationIntent(this, null),
                    ChangePinActivity.REQUEST_CODE);
        } else if (registrationProcess.isRecoverySuccessful() ||
                registrationProcess.isRecoveryRejected()) {
            hideProgressDialog();
            // Success and rejection share one view; the process supplies the message text for
            // either outcome.
            recoveryViewHolder.render(registrationProcess.getRecoveryMessage());
            setDialogView(recoveryViewHolder.getView());
        } else if (registrationProcess.isVerificationRateLimited()) {

            String rateLimitMessage = registrationProcess.getRateLimitMessage();
            verificationRateLimitViewHolder.render(rateLimitMessage);
            setDialogView(verificationRateLimitViewHolder.getView());
        }
    }

    public void setDialogView(View view) {
        // setView runs even when the dialog is not shown, so the content is already current when a
        // later show happens.
        if (!registrationDialog.isShowing() && running) {
            registrationDialog.show();
        }
        registrationDialog.setView(view);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back on the dialog steps the process back instead of closing the dialog. Checking
        // ACTION_DOWN keeps the key-up of the same press from stepping back a second time.
        // Returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && running) {
            registrationProcess.goBack();
            return true;
        }
        return false;
    }

    public void hideErrorDialog() {
        NetworkDialogFragment.dismiss(getSupportFragmentManager());
    }

    public void hideProgressDialog() {
        ProgressDialogFragment.dismiss(getSupportFragmentManager());
    }

    public void hideRegistrationDialog() {
        if (registrationDialog.isShowing()) {
            registrationDialog.dismiss();
        }
    }

    public void showProgressDialog() {
        // A progress dialog is not shown while paused; the update that follows the request
        // dismisses any that is open.
        if (running) {
            ProgressDialogFragment.show(getSupportFragmentManager());
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {

    }

    @Override
    public void onRequestDeviceStatus(String countryCode, String phone) {
        // The analytics event records whether the phone number came from the hint picker or was
        // typed by hand.
        showProgressDialog();
        registrationProcess.getDeviceStatus(countryCode, phone);

        RegistrationEvent event = (RegistrationEvent) EventFactory.createEvent(
                EventType.REGISTRATION_CELLPHONE);
        event.setCellphoneEnteredMethod(registrationViewHolder.isCellphoneEnteredByPicker() ?
                RegistrationEvent.InputMethod.PICKER : RegistrationEvent.InputMethod.MANUAL);
        analyticsController.sendRegistrationEvent(event);
    }

    @Override
    public void onNewAccount(String email, String firstName, String lastName) {
        showProgressDialog();

        registrationProcess.createAccount(email, firstName, lastName);

        RegistrationEvent event = (RegistrationEvent) EventFactory.createEvent(
                EventType.REGISTRATION_EMAIL);
        // The same picker-or-manual choice is recorded for the email field.
        event.setEmailEnteredMethod(registrationViewHolder.isEmailEnteredByPicker() ?
                RegistrationEvent.InputMethod.PICKER : RegistrationEvent.InputMethod.MANUAL);
        analyticsController.sendRegistrationEvent(event);
    }

    @Override
    public void onPhoneNumberHintEntered(String phoneNumber) {
        // The formatted result comes back in onPhoneFormattingCompleted.
        showProgressDialog();
        registrationProcess.formatPhoneNumber(phoneNumber);
    }

    @Override
    public void onRequestPhoneCall() {

        // The number comes from the form's current contents, not from earlier values held by the
        // process.
        registrationProcess.requestPhoneCall(registrationViewHolder.getFullCellphone());

        RegistrationEvent event = (RegistrationEvent) EventFactory.createEvent(
                EventType.REGISTRATION_VERIFICATION);
        event.setVerificationMethod(RegistrationEvent.VerificationMethod.CALL);
        analyticsController.sendRegistrationEvent(event);
    }

    @Override
    public void onRequestSms() {
        registrationProcess.requestSms(registrationViewHolder.getFullCellphone());

        RegistrationEvent event = (RegistrationEvent) EventFactory.createEvent(
                EventType.REGISTRATION_VERIFICATION);
        event.setVerificationMethod(RegistrationEvent.VerificationMethod.SMS);
        analyticsController.sendRegistrationEvent(event);
    }

    @Override
    public void onMultideviceRequest() {
        registrationProcess.requestMultiDevice();

        RegistrationEvent event = (RegistrationEvent) EventFactory.createEvent(
                EventType.REGISTRATION_VERIFICATION);
        event.setVerificationMethod(RegistrationEvent.VerificationMethod.DEVICE);
        analyticsController.sendRegistrationEvent(event);
    }

    @Override
    public void onRecoveryRequest() {
        showProgressDialog();
        registrationProcess.requestRecovery();

        RegistrationEvent event = (RegistrationEvent) EventFactory.createEvent(
                EventType.REGISTRATION_RECOVERY_STARTED);
        analyticsController.sendRegistrationEvent(event);
    }

    @Override
    public void onDebugMessage(String message) {

    }

    @Override
    public void validatePin(String pin) {
        // A wrong PIN comes back through onIncorrectPin, which renders the PIN view again with the
        // error flag set.
        registrationProcess.validatePin(pin);
    }

    @Override
    public void onIncorrectPin() {
        enterRegistrationPinViewHolder.render(new EnterRegistrationPinViewHolder
                .ViewState(true, registrationProcess.getPinLength(),
                registrationProcess.getPinDialogMessage()));
    }

    @Override
    public void onError(Throwable throwable) {
        hideProgressDialog();
        // The network dialog appears only while running, but the process is stepped back in either
        // case.
        if (running) {
            NetworkDialogFragment.show(getSupportFragmentManager(), throwable);
        }

        registrationProcess.goBack();
    }

    @Override
    public void onPhoneFormattingCompleted(Integer countryCode, String base) {
        // The numeric country code is passed on as its decimal text, e.g. 44 becomes "44".
        registrationViewHolder.setPhoneNumber(countryCode.toString(), base);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A PIN result other than RESULT_OK does not call protectionPinSet. Request codes other
        // than these are ignored here.
        if (requestCode == ChangePinActivity.REQUEST_CODE && resultCode == RESULT_OK) {
            registrationProcess.protectionPinSet();
        } else if (requestCode == 101 || requestCode == 100) {
            // Results of the phone/email hint pickers
            registrationViewHolder.handleHintResult(requestCode, resultCode, data);
        }
    }

    public RegistrationDialog getRegistrationDialog() {
        return registrationDialog;
    }

    private GoogleApiClient getGoogleApiClient() {
        // enableAutoManage ties connecting and disconnecting to this activity's lifecycle and
        // sends unresolved connection failures to onConnectionFailed. A new client is built on
        // each call, and onCreate calls this once.
        return new GoogleApiClient
                .Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.CREDENTIALS_API)
                .build();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // A failure is only logged; registration goes on without the client connection.
        Log.d(RegistrationActivity.class, "Unable to use google api client");
    }
}
