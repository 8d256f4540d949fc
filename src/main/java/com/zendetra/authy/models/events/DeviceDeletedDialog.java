/*
 * Asks the user whether to restore a deleted device and, on restore, runs re-registration inside a
 * second dialog. View holders report the user's choices through the handler callbacks, which
 * forward them to a RegistrationProcess. That process both calls back here and notifies update()
 * as an Observer, and update() swaps the registration dialog's content to match the process state.
 * Progress and network error fragments are shown and dismissed through the activity's fragment
 * manager. isCallSelected records that a phone call was requested, so a later return to method
 * selection closes the dialog instead of redrawing it.
 */
package com.zendetra.authy.models.events;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import com.zendetra.authy.R;
import com.zendetra.authy.activities.TokensActivity;
import com.zendetra.authy.models.MasterApp;
import com.zendetra.authy.models.RegistrationProcess;
import com.zendetra.authy.ui.dialogs.NetworkDialogFragment;
import com.zendetra.authy.ui.dialogs.ProgressDialogFragment;
import com.zendetra.authy.ui.dialogs.RegistrationDialog;
import com.zendetra.authy.ui.viewholders.registration.AccountVerificationViewHolder;
import com.zendetra.authy.ui.viewholders.registration.ConfirmationCodeViewHolder;
import com.zendetra.authy.ui.viewholders.registration.EnterRegistrationPinViewHolder;
import com.zendetra.authy.util.DialogHelper;
import com.zendetra.authy.util.PushTokenRegister;

import java.util.Observable;
import java.util.Observer;

public class DeviceDeletedDialog extends AlertDialog
                        implements DialogInterface.OnClickListener,
                        RegistrationProcess.Handler, AccountVerificationViewHolder.Handler, Observer,
                        EnterRegistrationPinViewHolder.PinHandler, DialogInterface.OnKeyListener, DialogInterface.OnDismissListener{

    /**
     * The owning activity supplies the strings and the fragment manager for progress and error
     * fragments, and it runs the device reconfiguration after a successful restore.
     */
    private TokensActivity context;
    private PushTokenRegister pushTokenRegister;
    private RegistrationProcess registrationProcess;
    private AccountVerificationViewHolder accountVerificationViewHolder;
    private EnterRegistrationPinViewHolder enterRegistrationPinViewHolder;
    private ConfirmationCodeViewHolder confirmationCodeViewHolder;
    /**
     * A single second-level dialog is reused for every registration step; update() and
     * setDialogView replace its content view rather than creating new dialogs.
     */
    private RegistrationDialog registrationDialog;
    /**
     * Set to true in the constructor; it gates the progress fragment and back-key handling, and
     * isRunning reports it.
     */
    private boolean running;
    /**
     * Set by onRequestPhoneCall and cleared on successful registration; update() reads it when the
     * process reaches method selection.
     */
    private boolean isCallSelected;

    public DeviceDeletedDialog(TokensActivity context, String userId, PushTokenRegister pushTokenRegister) {
        super(context);
        this.context = context;
        this.pushTokenRegister = pushTokenRegister;
        this.setTitle(R.string.dialogs_device_deleted_title);
        this.setMessage(context.getString(R.string.dialogs_device_deleted_message));
        this.setButton(BUTTON_POSITIVE, this.getContext().getString(R.string.dialogs_device_deleted_restore), this);
        this.setButton(BUTTON_NEGATIVE, this.getContext().getString(R.string.dialogs_device_deleted_ignore), this);

        // The process receives this object twice: as Handler for callbacks such as onError and
        // onIncorrectPin, and as Observer, so that state changes reach update().
        registrationProcess = new RegistrationProcess(this.context, this);
        registrationProcess.addObserver(this);
        registrationProcess.setUserId(userId);

        accountVerificationViewHolder = new AccountVerificationViewHolder(context);
        accountVerificationViewHolder.setHandler(this);
        // Rendered up front with the process's OTT-enforced flag; update() reuses this holder when
        // the process returns to method selection.
        accountVerificationViewHolder.render(0, registrationProcess.isOttEnforced());
        enterRegistrationPinViewHolder = new EnterRegistrationPinViewHolder(context);
        enterRegistrationPinViewHolder.setPinHandler(this);
        confirmationCodeViewHolder = new ConfirmationCodeViewHolder(context);

        registrationDialog = new RegistrationDialog(this.context);
        // The key listener makes back presses step the process backward; the dismiss listener does
        // nothing.
        registrationDialog.setOnDismissListener(this);
        registrationDialog.setOnKeyListener(this);

        running = true;
        isCallSelected = false;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Ignore only dismisses this alert, while Restore builds a fresh verification view and
        // opens the registration dialog on it.
        if (which == BUTTON_NEGATIVE) {
            dismiss();
        } else if (which == BUTTON_POSITIVE) {
            final AccountVerificationViewHolder holder = new AccountVerificationViewHolder(context);
            holder.setHandler(this);
            holder.render(0, registrationProcess.isOttEnforced());
            registrationDialog.setView(holder.getView());
            registrationDialog.show();
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the key-down half of a back press is acted on, so one press moves the process back
        // one step; returning true consumes that event so the dialog does not handle it itself.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN & running) {
            registrationProcess.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onPhoneFormattingCompleted(Integer countryCode, String phoneNumber) {

    }

    @Override
    public void onIncorrectPin() {
        // Redraws the PIN entry with its error flag set, taking the length and message from the
        // process.
        this.enterRegistrationPinViewHolder.render(new EnterRegistrationPinViewHolder.ViewState(true,
                        this.registrationProcess.getPinLength(),
                        this.registrationProcess.getPinDialogMessage()));
    }

    @Override
    public void onRequestPhoneCall() {
        // The flag must be set before requesting, since update() reads it when the process
        // notifies.
        this.isCallSelected = true;
        showProgressDialog();
        this.registrationProcess.requestPhoneCall();
    }

    public void showProgressDialog() {
        if (running) {
            ProgressDialogFragment.show(this.context.getSupportFragmentManager());
        }
    }

    @Override
    public void onRequestSms() {
        this.registrationProcess.requestSms();
    }

    @Override
    public void onRecoveryRequest() {
        this.registrationProcess.requestRecovery();
    }

    @Override
    public void onMultideviceRequest() {

    }

    @Override
    public void validatePin(String pin) {
        this.registrationProcess.completeRegistration(pin, null);
    }

    @Override
    public void onDebugMessage(String s) {

    }

    @Override
    public void update(Observable observable, Object data) {
        // Any pending progress fragment is dismissed on every state notification, before the state
        // is inspected.
        ProgressDialogFragment.dismiss(this.context.getSupportFragmentManager());

        // This first chain only decides whether to close or redraw the dialog; the chain below
        // runs independently on the same notification.
        if (this.registrationProcess.isStarting()) {
            hideRegistrationDialog();
        } else if (this.registrationProcess.isSelectMethod()) {
            // Do I come from a dialog?
            if (this.isCallSelected) {
                hideRegistrationDialog();
            } else {
                accountVerificationViewHolder.render(0, this.registrationProcess.isOttEnforced());
                registrationDialog.setView(accountVerificationViewHolder.getView());
            }
        }

        if (this.registrationProcess.isPhoneAuthReady()) {
            // The user enters this PIN during the call; the call's polling completes the registration.
            this.confirmationCodeViewHolder.render(this.registrationProcess.getApprovalPin());
            setDialogView(confirmationCodeViewHolder.getView());
        } else if (this.registrationProcess.isWaitingForSMS() || this.registrationProcess.isWaitingForPhoneAuth()
                || this.registrationProcess.isSMSAuthReady()) {

            // The same PIN view serves SMS and phone authentication; false means no error is
            // shown.
            this.enterRegistrationPinViewHolder.render(new EnterRegistrationPinViewHolder.ViewState(false,
                    this.registrationProcess.getPinLength(),
                    this.registrationProcess.getPinDialogMessage()));

            setDialogView(enterRegistrationPinViewHolder.getView());
        } else if (this.registrationProcess.isWaitingForProtectionPin()) {
            // This install's protection PIN is already set.
            this.registrationProcess.protectionPinSet();
        } else if (this.registrationProcess.isRegistrationSuccessful()) {
            isCallSelected = false;
            // The restored device id is read from the token data, stored on the app and handed to
            // the activity as a string before the push token is re-sent.
            MasterApp app = MasterApp.getInstance();
            int deviceId = app.getTokenData().getId();

            app.setUniqueId(deviceId);

            context.setCurrentDeviceId(String.valueOf(deviceId));
            pushTokenRegister.sendPushToken(context);
            context.deregisterOneTouchAccounts();
            // The started activity is registered on the bus already; configuring registers it again.
            EventBus.get().unregister(context);
            context.configureTokensActivityViewWhenStarted();

            this.registrationDialog.dismiss();
        } else if (this.registrationProcess.isCallRejected()) {
            // Call rejection and device rejection are handled alike: step back, clear the progress
            // and network error fragments, then show a simple failure dialog; only the title
            // differs.
            this.registrationProcess.goBack();
            hideProgressDialog();
            hideErrorDialog();

            AlertDialog dialog = DialogHelper.getSimpleDialog(
                            R.string.registration___call_failed,
                            R.string.waiting_for_approval_dialog_fail_message,
                            this.context);

            dialog.show();
        } else if (this.registrationProcess.isDeviceRejected()) {
            this.registrationProcess.goBack();
            hideProgressDialog();
            hideErrorDialog();

            AlertDialog dialog = DialogHelper.getSimpleDialog(
                            R.string.waiting_for_approval_dialog_fail_title,
                            R.string.waiting_for_approval_dialog_fail_message,
                            this.context);

            dialog.show();
        }
    }

    public void hideErrorDialog(){
        NetworkDialogFragment.dismiss(this.context.getSupportFragmentManager());
    }


    /**
     * Shows the dialog first if it is hidden, then replaces its content, so callers need not track
     * visibility.
     */
    public void setDialogView(View view) {
        if (!registrationDialog.isShowing()) {
            registrationDialog.show();
        }

        registrationDialog.setView(view);
    }

    /**
     * Any process error hides progress, shows the network error fragment for the throwable and
     * steps the process back one state.
     */
    @Override
    public void onError(Throwable t) {
        this.hideProgressDialog();

        NetworkDialogFragment.show(this.context.getSupportFragmentManager(), t);

        this.registrationProcess.goBack();
    }

    public void hideProgressDialog() {
        ProgressDialogFragment.dismiss(this.context.getSupportFragmentManager());
    }

    /**
     * Checks isShowing, so it can be called on every notification whether or not the dialog is
     * open.
     */
    public void hideRegistrationDialog() {
        if (this.registrationDialog.isShowing()) {
            this.registrationDialog.dismiss();
        }
    }

/**
 * Empty nested event type that carries no data.
 */
public static class DeviceDeletedEvent{

}

    @Override
    public void onDismiss(DialogInterface arg0) {

    }

    public boolean isRunning() {
        return running;
    }
}
