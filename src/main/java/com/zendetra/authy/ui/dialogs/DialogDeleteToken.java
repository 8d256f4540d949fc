/*
 * Confirmation dialog for deleting an authenticator token. The message depends on whether the
 * token is encrypted, OK hands the token to the listener, and Cancel only closes the dialog.
 */
package com.zendetra.authy.ui.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.zendetra.authy.R;
import com.zendetra.authy.models.AuthenticatorToken;

public class DialogDeleteToken extends AlertDialog {

    private OnDialogClicked listener;

    public DialogDeleteToken(Context context, OnDialogClicked listener) {
        super(context);
        setTitle(R.string.dialogs_title_warning);
        this.listener = listener;
    }

    /**
     * Message and buttons are set again on each call, so one dialog instance can be reused for
     * different tokens. The listener captured at construction must be non-null by the time OK is
     * pressed.
     */
    public void show(final AuthenticatorToken token) {
        if (token.isEncrypted()) {
            setMessage(getString(R.string.delete_account_dialog_confirm));
        } else {
            setMessage(getString(R.string.delete_account_dialog_success));
        }

        setButton(DialogInterface.BUTTON_POSITIVE,getString(R.string.ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onDelete(token);
            }
        });

        setButton(DialogInterface.BUTTON_NEGATIVE,getString(R.string.general_cancel), new DialogInterface.OnClickListener() {

            // Nothing to do here, because AlertDialog closes itself after any button press.
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        show();
    }

    public String getString(int resid) {
        return getContext().getString(resid);
    }

    public interface OnDialogClicked {
        void onDelete(AuthenticatorToken token);
    }
}
