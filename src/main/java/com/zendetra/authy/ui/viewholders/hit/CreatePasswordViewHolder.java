/*
 * Drives the screen for choosing a new master password. After inflation it injects its
 * HitKeyProvider and creates a PasswordValidator, and the save button runs both fields through
 * that validator. On success the password goes to the key provider and the listener is told; on
 * failure the first error appears on the password field. onSave depends on postInflate having run,
 * because both the provider and the validator are set there.
 */
package com.zendetra.authy.ui.viewholders.hit;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendetra.authy.Authy;
import com.zendetra.authy.R;
import com.zendetra.authy.models.hit.HitKeyProvider;
import com.zendetra.authy.models.passwords.PasswordValidator;
import com.zendetra.authy.ui.viewholders.ViewHolder;

import java.util.List;

import javax.inject.Inject;

public class CreatePasswordViewHolder extends ViewHolder {
    public interface Listener {
        void onPasswordEntered();
    }

    public static final int LAYOUT = R.layout.view_create_master_password;

    @Inject
    HitKeyProvider keyProvider;

    @BindView(R.id.txtPassword) EditText txtPassword;
    @BindView(R.id.txtPasswordConfirmation) EditText txtConfirmation;

    private PasswordValidator passwordValidator;
    private Listener listener;

    public CreatePasswordViewHolder(Context context) {
        super(context);
    }

    public View inflate(Context context) {
        return inflate(LAYOUT);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void postInflate() {
        super.postInflate();
        // Injection happens here rather than in the constructor, so keyProvider stays null until
        // the holder is inflated.
        Authy.inject(context, this);
        passwordValidator = new PasswordValidator();
    }

    @OnClick(R.id.btnSave)
    public void onSave() {
        // Both inputs are trimmed, so leading and trailing spaces never become part of the stored
        // password.
        String password = txtPassword.getText().toString().trim();
        String confirmation = txtConfirmation.getText().toString().trim();
        // The errors are string resource ids, and an empty list means the pair was accepted.
        List<Integer> errors = passwordValidator.validate(password, confirmation);
        if (errors.size() > 0) {
            // Only the first error is shown, and it is always placed on the password field.
            int errorKey = errors.get(0);
            String message = context.getString(errorKey);
            txtPassword.setError(message);
        } else {
            keyProvider.setPassword(password);
            if (listener != null) {
                listener.onPasswordEntered();
            }
        }
    }
}
