/*
 * Lets the user unlock encrypted authenticator tokens by entering the backups password. A click
 * checks the password format locally and asks TokensCollection to decrypt. The outcome comes back
 * over the Otto bus as a DecryptionResultEvent, which is handled only while the activity is
 * registered, between onResume and onPause. On success the password is stored in BackupManager,
 * backups are enabled and the activity closes. When launched through getIntentToAddAccount, it
 * first opens the account scanner.
 */
package com.zendetra.authy.activities.authenticator;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendetra.authy.activities.BaseActivity;
import com.zendetra.authy.models.BackupManager;
import com.zendetra.authy.models.LockManager;
import com.zendetra.authy.models.tokens.DecryptionResultEvent;
import com.zendetra.authy.models.tokens.TokensCollection;
import com.zendetra.authy.ui.ProgressHandler;
import com.zendetra.authy.ui.progress.ProgressHandlerFactory;
import com.zendetra.authy.util.ActivityHelper;
import com.zendetra.authy.util.DialogHelper;
import com.zendetra.authy.models.passwords.PasswordValidator;
import com.ca.gis.oaauth.R;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

public class DecryptAccountsActivity extends BaseActivity {

    /**
     * Only the presence of this extra is checked in nextStep; its boolean value is never read.
     */
    private static final String EXTRA_SHOW_ADD_ACCOUNT = "extras.showAddAccount";

    @BindView(com.zendetra.authy.R.id.txtPassword)
    EditText txtPasswordField;
    @BindView(R.id.btnDecryptToken)
    Button btnDecryptAccounts;

    private ProgressHandler progressHandler;
    private AlertDialog dialogPasswordIncorrectFailed;
    @Inject Bus bus;
    @Inject BackupManager backupManager;
    @Inject TokensCollection tokensCollection;
    @Inject LockManager lockManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before super.onCreate and before any content is
        // set.
        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);
        setContentView(com.zendetra.authy.R.layout.view_unlock_tokens);
        progressHandler = ProgressHandlerFactory.getDefault(this);
        // Binding needs the layout set above, otherwise the password field and button cannot be
        // found.
        ButterKnife.bind(this);
        dialogPasswordIncorrectFailed = DialogHelper.getSimpleDialog(com.zendetra.authy.R.string.setup_backups_password_dialog_title_password_incorrect, com.zendetra.authy.R.string.setup_backups_password_dialog_message_password_incorrect, this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        bus.register(this);
        // With nothing encrypted there is nothing to unlock, so the screen shows the success
        // message and closes; otherwise the PIN lock may be requested first.
        if (!tokensCollection.hasEncrypted()) {
            Toast.makeText(this, com.zendetra.authy.R.string.setup_backups_password_dialog_message_password_correct, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            ActivityHelper.askPinIfNeeded(this, lockManager);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        bus.unregister(this);
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(txtPasswordField.getWindowToken(), 0);
    }

    @OnClick(R.id.btnDecryptToken)
    public void onClickDecryptAccounts() {
        // Progress stays visible and the button disabled until onDecryptionResult or the
        // invalid-format branch re-enables them, so a second decryption cannot start from this
        // button while one is pending.
        progressHandler.show();
        btnDecryptAccounts.setEnabled(false);
        if (PasswordValidator.isBackupsPasswordValid(getPassword())) {
            tokensCollection.decryptTokens(getPassword());
        } else {
            reEnableFields();
            dialogPasswordIncorrectFailed.show();
        }

    }

    @Subscribe
    public void onDecryptionResult(DecryptionResultEvent event) {
        // The field is read before the failure branch clears it; only the success branch uses the
        // value.
        reEnableFields();
        String password = getPassword();
        if (event.isDecryptionSuccessful()) {
            backupManager.setPassword(password);
            backupManager.setEnabled(true);
            Toast.makeText(this, com.zendetra.authy.R.string.setup_backups_password_dialog_message_password_correct,
                    Toast.LENGTH_SHORT).show();
            nextStep();
        } else {
            // A wrong password clears the field so the user retypes it in full.
            txtPasswordField.setText("");
            dialogPasswordIncorrectFailed.show();
        }

    }


    public static Intent getIntent(Context context) {
        return new Intent(context, DecryptAccountsActivity.class);
    }

    /**
     * A non-null data Uri is passed on to ScanAuthAccountActivity after a successful unlock.
     */
    public static Intent getIntentToAddAccount(Context context, @Nullable Uri data) {
        Intent intent = getIntent(context);
        intent.putExtra(EXTRA_SHOW_ADD_ACCOUNT, true);
        if (data != null) {
            intent.setData(data);
        }
        return intent;
    }

    private void nextStep() {
        // getIntent here is the Activity's launch intent, not the static factory above.
        if (getIntent().hasExtra(EXTRA_SHOW_ADD_ACCOUNT)) {
            Uri data = getIntent().getData();
            startActivity(ScanAuthAccountActivity.getIntent(this, data));
        }
        finish();
    }

    private void reEnableFields() {
        btnDecryptAccounts.setEnabled(true);
        progressHandler.hide();
    }

    private String getPassword() {
        return txtPasswordField.getText().toString();
    }
}
