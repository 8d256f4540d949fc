/*
 * AlertDialog for errors from network work. setMessage maps a throwable to a title, a message and
 * an ErrorType, covering plain network failures, server text, server string resources,
 * verification bodies and a generic fallback. Both show methods catch and log failures so that a
 * window that is no longer valid does not crash the app. dismiss runs the callback before closing
 * and then resets the error type to none.
 */
package com.zendetra.authy.ui.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.WindowManager;

import com.zendetra.authy.R;
import com.zendetra.authy.models.exceptions.HasErrorMessage;
import com.zendetra.authy.models.exceptions.HasErrorRes;
import com.zendetra.authy.models.exceptions.NetworkErrorException;
import com.zendetra.authy.util.Log;
import com.twilio.verification.external.VerificationException;

public class NetworkErrorDialog extends AlertDialog implements DialogInterface.OnClickListener {

    private NetworkDialogFragment.DialogCallback dialogCallback;
    /**
     * Starts at none and returns to none after each dismiss, so it reports the kind of the last
     * message set while the dialog is open.
     */
    private ErrorType errorType = ErrorType.none;

    public NetworkErrorDialog(Activity context) {
        super(context);
        // The click listener is empty, but the button still closes the dialog because AlertDialog
        // dismisses after a button press.
        setButton(DialogInterface.BUTTON_POSITIVE, "OK", this);
    }

    public void show(Throwable throwable) {
        setMessage(throwable);

        try {
            show();
        } catch (WindowManager.BadTokenException ex) {
            Log.logException(ex);
        }
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            Log.logException(e);
        }
    }

    public void setMessage(Throwable throwable) {
        String title, message;
        // Checks run top down, so a throwable matching more than one type takes the first branch
        // that matches it.
        if (throwable instanceof NetworkErrorException) {
            title = getNetworkErrorTitle();
            message = getNetworkErrorMessage();
            errorType = ErrorType.network;
        } else if (throwable instanceof HasErrorMessage) {
            title = getNetworkErrorTitle();
            message = ((HasErrorMessage) throwable).getErrorMessage();
            errorType = ErrorType.server;
        } else if (throwable instanceof HasErrorRes) {
            title = getNetworkErrorTitle();
            message = getContext().getString(((HasErrorRes) throwable).getErrorMessageRes());
            errorType = ErrorType.server;
        } else if (throwable instanceof VerificationException) {
            title = getNetworkErrorTitle();
            // errorType is not assigned in this branch, so it keeps whatever value it had before.
            message = ((VerificationException) throwable).getBody();
        } else {
            title = getNetworkErrorTitle();
            message = getNetworkErrorMessage();
            errorType = ErrorType.other;
        }
        setTitle(title);
        // The String argument resolves to AlertDialog's CharSequence overload, not back to this
        // Throwable method.
        setMessage(message);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

    @Override
    public void dismiss() {
        if (dialogCallback != null) {
            // The callback fires before the dialog is actually closed.
            dialogCallback.onDismiss();
        }
        super.dismiss();
        errorType = ErrorType.none;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public String getNetworkErrorMessage() {
        return getContext().getString(R.string.dialog_network_error_message);
    }

    public String getNetworkErrorTitle() {
        return getContext().getString(R.string.dialog_network_error_title);
    }

    public enum ErrorType {
        network,
        server,
        other,
        none
    }

    public void setDialogCallback(NetworkDialogFragment.DialogCallback dialogCallback) {
        this.dialogCallback = dialogCallback;
    }

}
