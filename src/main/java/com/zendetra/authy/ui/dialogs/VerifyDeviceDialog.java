package com.zendetra.authy.ui.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.zendetra.authy.R;

/**
 * Asks the user to confirm that the new device asking to join the account is really theirs before
 * it is accepted.
 */
public class VerifyDeviceDialog extends AlertDialog {

    public interface OnVerifyListener {
        void onVerify();
    }

    public VerifyDeviceDialog(Context context, final OnVerifyListener listener) {
        super(context);
        setTitle(R.string.verify_device_dialog_title);
        setMessage(context.getString(R.string.verify_device_dialog_message));
        setButton(BUTTON_POSITIVE, context.getString(R.string.general_yes_lc), new OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                listener.onVerify();
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(R.string.general_cancel), new OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }
}
