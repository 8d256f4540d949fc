/*
 * A view holder for unlocking encrypted tokens with a typed password. A click checks the password
 * locally with PasswordValidator and then asks TokensCollection to decrypt. It reacts to the
 * DecryptionResultEvent that arrives on the Otto bus. On success the password is stored in
 * BackupManager and backups are enabled; on failure the field is cleared. The Listener shows
 * progress and messages. init must run before a result is expected, because it registers with the
 * bus, and finish unregisters.
 */
package com.zendetra.authy.ui.viewholders.tokens;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendetra.authy.Authy;
import com.zendetra.authy.R;
import com.zendetra.authy.models.BackupManager;
import com.zendetra.authy.models.tokens.DecryptionResultEvent;
import com.zendetra.authy.models.tokens.TokensCollection;
import com.zendetra.authy.ui.viewholders.ViewHolder;
import com.zendetra.authy.models.passwords.PasswordValidator;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

public class DecryptAccountsViewHolder extends ViewHolder {

    @BindView(com.ca.gis.oaauth.R.id.btnDecryptToken)
    Button btnDecryptAccounts;

    @BindView(R.id.txtPassword)
    TextView txtPassword;

    @BindView(R.id.viewUnlockTokensRoot)
    View root;

    public static final int LAYOUT = R.layout.view_unlock_tokens;

    @Inject
    Bus bus;

    @Inject
    BackupManager backupManager;

    @Inject
    TokensCollection tokensCollection;

    private Listener listener;

    public DecryptAccountsViewHolder(Context context, Listener listener) {
        super(context);
        // Fills bus, backupManager and tokensCollection, which must happen before init uses bus.
        Authy.inject(context, this);
        this.listener = listener;
    }

    @Override
    public void init() {
        // Without this registration onDecryptionResult is never called, so after a valid password
        // the controls would stay disabled.
        bus.register(this);
    }

    @Override
    public void finish() {
        bus.unregister(this);
    }

    @OnClick(com.ca.gis.oaauth.R.id.btnDecryptToken)
    public void onDecryptToken() {
        // Inputs are locked while a request is open, so the same password cannot be submitted
        // twice.
        listener.showProgressBar(true);
        btnDecryptAccounts.setEnabled(false);
        txtPassword.setEnabled(false);

        // A rejected password never reaches TokensCollection, so no result event will come and the
        // fields are unlocked here instead.
        if (!PasswordValidator.isBackupsPasswordValid(getPassword())) {
            reEnableFields();
            listener.showPasswordIncorrect();
        } else {
            tokensCollection.decryptTokens(getPassword());
        }
    }

    @Subscribe
    public void onDecryptionResult(DecryptionResultEvent event) {

        // Runs for both outcomes, undoing the locking done in onDecryptToken.
        reEnableFields();

        // Read back from the field, which stayed disabled since the click, so it holds the
        // password that was submitted.
        String password = getPassword();

        if (event.isDecryptionSuccessful()) {
            backupManager.setPassword(password);
            backupManager.setEnabled(true);
            listener.showDecryptionFinished();
        } else {
            // Clears the rejected password so the user types it again.
            txtPassword.setText("");
            listener.showPasswordIncorrect();
        }
    }

    public void setVisible(boolean value) {
        root.setVisibility(value ? View.VISIBLE : View.GONE);
    }

    private String getPassword() {
        return txtPassword.getText().toString();
    }

    private void reEnableFields() {
        btnDecryptAccounts.setEnabled(true);
        txtPassword.setEnabled(true);
        listener.showProgressBar(false);
    }

    public TokensCollection getTokensCollection() {
        return tokensCollection;
    }

    public interface Listener {
        void showPasswordIncorrect();

        void showDecryptionFinished();

        void showProgressBar(boolean show);
    }
}
