/*
 * Lets the user set or change the password that protects token backups, and during first-account
 * setup offers to skip it. After both checks pass, the password goes to BackupManager. A fresh
 * timestamp goes with it to TokensCollection, and the tokens are encrypted with it. The result
 * comes back later as an EncryptionResultEvent on the Otto bus, and this activity is registered to
 * receive it only between onResume and onPause. On success nextStep opens the account scanner or
 * just finishes. A skip choice is saved in this activity's preferences, so a later launch that
 * allows skipping goes straight to nextStep.
 */
package com.zendetra.authy.activities.authenticator;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendetra.authy.Authy;
import com.zendetra.authy.R;
import com.zendetra.authy.activities.BaseActivity;
import com.zendetra.authy.models.BackupManager;
import com.zendetra.authy.models.LockManager;
import com.zendetra.authy.models.PasswordTimestampProvider;
import com.zendetra.authy.models.analytics.AnalyticsController;
import com.zendetra.authy.models.analytics.events.BackupEvent;
import com.zendetra.authy.models.analytics.events.EventFactory;
import com.zendetra.authy.models.analytics.events.EventType;
import com.zendetra.authy.models.tokens.EncryptionResultEvent;
import com.zendetra.authy.models.tokens.TokensCollection;
import com.zendetra.authy.util.ActivityHelper;
import com.zendetra.authy.util.DialogHelper;
import com.zendetra.authy.util.KeyboardHelper;
import com.zendetra.authy.models.passwords.PasswordValidator;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

public class ChangeBackupPasswordActivity extends BaseActivity implements TextView.OnEditorActionListener {
    /**
     * When true, the skip menu item is shown and a saved skip choice is honoured.
     */
    public static final String EXTRA_CAN_SKIP = "extras.can_skip";
    /**
     * Key of the skip flag, stored in this activity's own preferences.
     */
    public static final String KEY_SKIP = "keys.skip";
    /**
     * Holds a Serializable BackupEvent.BackupMode that is attached to analytics events. It is null
     * if the launching intent left it out.
     */
    public static final String EXTRA_BACKUP_MODE = "extras.backup_mode";
    /**
     * Private, so only the static getIntent builders can set it.
     */
    private static final String EXTRA_SHOW_ADD_ACCOUNT = "extras.showAddAccount";

    @BindView(R.id.txtPasswordField)
    EditText txtPassword;
    @BindView(R.id.txtPasswordFieldConfirmation)
    EditText txtPasswordConfirmation;
    @BindView(R.id.savePasswordButton)
    Button btnSavePassword;
    @BindView(R.id.decrypt_apps_progressbar)
    ProgressBar progressBar;
    @BindView(R.id.backupExplanationText1)
    TextView backupExplanationText1;
    @BindView(R.id.backupExplanationText2)
    TextView backupExplanationText2;

    @Inject
    Bus bus;
    @Inject
    PasswordTimestampProvider timeStampStorage;
    @Inject
    TokensCollection tokensCollection;
    @Inject
    BackupManager backupManager;
    @Inject
    AnalyticsController analyticsController;
    @Inject
    LockManager lockManager;
    /**
     * Rebuilt each time skip() runs.
     */
    AlertDialog backupPasswordDialog;
    private AlertDialog dialogPasswordInvalid;
    private AlertDialog dialogPasswordsDontMatch;
    private SharedPreferences activityPreferences;
    private boolean showSkip;
    private boolean showScanner;
    private BackupEvent.BackupMode backupMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_backup_password);
        // Injection has to come before backupManager is read for the title below.
        Authy.inject(this);

        if (backupManager.isEnabled()) {
            setTitle(R.string.backups_activity_change_password);
        } else {
            setTitle(R.string.google_auth_setup_backups_password);
        }

        // Binding runs after setContentView, so the annotated views are found in the inflated
        // layout.
        ButterKnife.bind(this);

        dialogPasswordInvalid = DialogHelper.getSimpleDialog(R.string.setup_backups_password_dialog_title_validation_failed, R.string.setup_backups_password_dialog_message_validation_failed, this);

        dialogPasswordsDontMatch = DialogHelper.getSimpleDialog(R.string.setup_backups_password_dialog_title_validation_failed, R.string.dialog_passwords_dont_match, this);

        // getPreferences is keyed to this activity class, so the skip flag is stored apart from
        // other activities' preferences.
        activityPreferences = getPreferences(Context.MODE_PRIVATE);

        txtPasswordConfirmation.setOnEditorActionListener(this);

        backupExplanationText1.setText(getString(R.string.google_auth_setup_authy_can_store, getString(R.string.app_name)));
        backupExplanationText2.setText(getString(R.string.google_auth_setup_enter_backups_password, getString(R.string.app_name)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause. An encryption result posted while the activity is
        // paused does not reach onTokensEncrypted.
        bus.register(this);

        Intent intent = getIntent();
        // The extras are read again on each resume. showSkip and showScanner are only valid after
        // the first onResume.
        showScanner = intent.getBooleanExtra(EXTRA_SHOW_ADD_ACCOUNT, false);
        showSkip = intent.getBooleanExtra(EXTRA_CAN_SKIP, false);
        backupMode = (BackupEvent.BackupMode) intent.getSerializableExtra(EXTRA_BACKUP_MODE);

        // Skips only if a skip was saved earlier and this launch also allows skipping. Otherwise
        // the PIN is asked for if needed.
        if (activityPreferences.getBoolean(KEY_SKIP, false) && showSkip) {
            nextStep();
        } else {
            ActivityHelper.askPinIfNeeded(this, lockManager);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        bus.unregister(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (showSkip) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.google_auth_setup_menu, menu);
            return true;
        } else {
            return super.onCreateOptionsMenu(menu);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Done action on the confirmation field submits. Other actions return false so
        // default handling still applies.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            KeyboardHelper.hideKeyboard(this);
            onPasswordEntered();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The super result is still returned after skip, so this method does not mark the item as
        // consumed.
        if (item.getItemId() == R.id.skipButton) {
            skip();
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.savePasswordButton)
    public void onPasswordEntered() {
        String password = getPassword();
        String passwordConfirmation = getPasswordConfirmation();

        // The password is checked on its own before it is compared with the confirmation. So a
        // password that fails validation shows the invalid dialog even when the confirmation also
        // differs.
        if (!PasswordValidator.isBackupsPasswordValid(password)) {
            dialogPasswordInvalid.show();
            return;
        }

        if (!PasswordValidator.isBackupsPasswordValid(password, passwordConfirmation)) {
            dialogPasswordsDontMatch.show();
            return;
        }

        // The button stays disabled until onTokensEncrypted enables it again, which blocks a
        // second submit while encryption runs.
        progressBar.setVisibility(View.VISIBLE);
        btnSavePassword.setEnabled(false);
        // setPassword must come first because the next call passes backupManager.getPassword()
        // along with the new timestamp.
        backupManager.setPassword(password);
        long timestamp = timeStampStorage.refreshTimestamp();
        tokensCollection.refreshTimestamp(timestamp, backupManager.getPassword());
        tokensCollection.encryptTokens(password);

        // isEnabled is checked after setPassword. The event is sent as soon as encryption starts,
        // before its result is known.
        if (backupManager.isEnabled()) {
            trackBackupPasswordEvent(EventType.BACKUPS_CHANGE_PASSWORD);
        }
    }

    private void trackBackupPasswordEvent(EventType eventType) {
        // The cast assumes EventFactory returns a BackupEvent for the backup event types passed
        // here.
        BackupEvent event = (BackupEvent) EventFactory.createEvent(eventType);
        event.setBackupMode(backupMode);
        analyticsController.sendBackupEvent(event);
    }

    @Subscribe
    public void onTokensEncrypted(EncryptionResultEvent event) {
        // Upload is requested whether or not the encryption succeeded.
        tokensCollection.uploadAuthenticatorTokens();
        progressBar.setVisibility(View.GONE);
        btnSavePassword.setEnabled(true);
        if (event.isSuccessful()) {
            nextStep();
        } else {
            Toast.makeText(this, "Failed to change password", Toast.LENGTH_SHORT).show();
        }
    }

    public void nextStep() {
        // The launching intent's data URI, which may be null, is passed on to the scanner.
        if(showScanner) {
            startActivity(ScanAuthAccountActivity.getIntent(this, getIntent().getData()));
        }
        finish();
    }

    public String getPassword() {
        return txtPassword.getText().toString();
    }

    public String getPasswordConfirmation() {
        return txtPasswordConfirmation.getText().toString();
    }

    public static Intent getIntent(Context context, boolean showAddAccount, boolean canSkip, BackupEvent.BackupMode backupMode) {
        Intent intent = new Intent(context, ChangeBackupPasswordActivity.class);
        intent.putExtra(EXTRA_SHOW_ADD_ACCOUNT, showAddAccount);
        intent.putExtra(EXTRA_CAN_SKIP, canSkip);
        intent.putExtra(EXTRA_BACKUP_MODE, backupMode);
        return intent;
    }

    public static Intent getIntentToAddFirstAccount(Context context, @Nullable Uri uri) {
        // First-account flow: the scanner follows, skipping is allowed, and the mode is
        // FIRST_ACCOUNT. The URI is attached only when it is non-null.
        Intent intent = getIntent(context, true, true, BackupEvent.BackupMode.FIRST_ACCOUNT);
        if (uri != null) {
            intent.setData(uri);
        }
        return intent;
    }

    @VisibleForTesting
    protected void skip() {
        // The first button ("enable password") only cancels the dialog so the user can type a
        // password. The ignore button saves KEY_SKIP with a synchronous commit before nextStep.
        backupPasswordDialog = DialogHelper.getSimpleDialog(R.string.google_auth_setup_backups_password, R.string.google_auth_skip_confirmation, this,
                R.string.google_auth_enable_password, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        if (!backupManager.isEnabled()) {
                            trackBackupPasswordEvent(EventType.BACKUPS_SKIP_ENABLE);
                        }
                    }
                }, R.string.google_auth_skip_confirmation_ignore, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activityPreferences.edit().putBoolean(KEY_SKIP, true).commit();
                        nextStep();
                        if (!backupManager.isEnabled()) {
                            trackBackupPasswordEvent(EventType.BACKUPS_SKIP_IGNORE);
                        }
                    }
                }, false);
        backupPasswordDialog.show();

        // BACKUPS_SKIP is sent when the dialog opens, and the two button events follow it. All
        // three are sent only while backups are not enabled.
        if (!backupManager.isEnabled()) {
            trackBackupPasswordEvent(EventType.BACKUPS_SKIP);
        }
    }
}
