/*
 * Non-cancellable prompt for the backups password when its timestamp is outdated. The caller sets
 * a SyncPassword before any click, and OK tries to decrypt the stored encrypted seed with the
 * typed password and the salt; only a non-null result counts as correct. A correct password sets
 * passwordEnteredOk and calls the listener, while a wrong one shows a toast and clears the field.
 * The dialog's own dismiss listener re-shows it until a correct password has been entered, and
 * Cancel hides it and notifies the listener instead.
 */
package com.zendetra.authy.ui.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zendetra.authy.R;
import com.zendetra.authy.models.data.sync.SyncPassword;
import com.zendetra.authy.util.CryptoHelper;
import com.zendetra.authy.util.Log;
import com.zendetra.authy.util.UIHelper;

public class PasswordTimestampExpiredDialog extends AlertDialog implements DialogInterface.OnClickListener, TextWatcher, DialogInterface.OnDismissListener {
    private EditText txtPassword;
    private OnPasswordEnteredListener listener;
    private SyncPassword syncPassword;
    /**
     * Read by onDismiss to decide whether to re-show the dialog. Only the exception path sets it
     * back to false.
     */
    private boolean passwordEnteredOk;

    public PasswordTimestampExpiredDialog(Context context, OnPasswordEnteredListener passwordListener) {
        super(context);
        this.listener = passwordListener;
        passwordEnteredOk = false;
        setTitle(R.string.password_timestamp_outdated_title);
        setMessage(context.getResources().getString(R.string.password_timestamp_outdated_message));

        txtPassword = new EditText(context);
        txtPassword.setHint(R.string.password_timestamp_outdated_hint);
        // Combining the text class with the password variation masks the typed characters.
        txtPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        txtPassword.addTextChangedListener(this);

        txtPassword.setLayoutParams(UIHelper.getinearLayoutParamsWithLeftAndRightForDp(UIHelper.DIALOG_LEFT_RIGHT_PADDING, context));

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.addView(txtPassword);
        setView(linearLayout);

        // Back presses and outside touches cannot close the dialog, so only the buttons can.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setButton(DialogInterface.BUTTON_POSITIVE, "OK", this);
        setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", this);
        setOnDismissListener(this);
    }

    @Override
    public void show() {
        super.show();
        // The button exists only once the dialog has been shown, so it must be disabled after
        // super.show. This runs on every show, including re-shows from onDismiss.
        enablePositiveButton(false);
    }

    private void enablePositiveButton(boolean enabled) {
        this.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(enabled);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Appending "" turns the Editable into a String. syncPassword is read before the button
        // check, so it must be set even when the user presses Cancel.
        String password = txtPassword.getText() + "";
        String salt = syncPassword.getSalt();
        String encryptedSeed = syncPassword.getEncryptedSeed();

        if (which == DialogInterface.BUTTON_POSITIVE) {
            try {
                String seed = CryptoHelper.AESDecryptFromBase64(password, salt, encryptedSeed);
                // A null result means the password is wrong; an exception in the catch below is
                // treated the same way.
                if (seed == null) {
                    Toast.makeText(getContext(), R.string.dialog_incorrect_password_timestamp, Toast.LENGTH_SHORT).show();
                } else {
                    passwordEnteredOk = true;
                    listener.onPasswordEntered(password, syncPassword);
                }
                // The field is cleared on both outcomes, and through afterTextChanged this
                // disables OK again.
                txtPassword.setText("");
            } catch (Exception e) {
                passwordEnteredOk = false;
                txtPassword.setText("");
                Toast.makeText(getContext(), R.string.dialog_incorrect_password_timestamp, Toast.LENGTH_SHORT).show();
                Log.w(PasswordTimestampExpiredDialog.class.getSimpleName(), "NPE when attempting to update de backups password. salt: " + salt + ", encryptedSeed: " + encryptedSeed);
            }
        } else {
            // hide, unlike dismiss, does not trigger onDismiss, so the dialog is not re-shown
            // after Cancel.
            this.hide();
            listener.onDialogCancelled();
        }
    }

    public void setSyncPassword(SyncPassword syncPassword) {
        this.syncPassword = syncPassword;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // OK needs more than four characters: "abcd" keeps it disabled, while "abcde" enables it.
        enablePositiveButton(s.length() > 4);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // A button press closes the AlertDialog even after a wrong password, so this call shows
        // the dialog again in that case.
        if(!passwordEnteredOk) this.show();
    }

    public interface OnPasswordEnteredListener {
        void onPasswordEntered(String password, SyncPassword syncPassword);

        void onDialogCancelled();
    }
}
