/*
 * Lists the user's tokens, offers context-menu actions to hide, reveal, remove, restore or edit
 * them, and controls the backups switch and the change-password row. onCreateView injects the
 * dependencies, binds the views and builds the adapter and dialogs; the bus is registered only
 * between onResume and onPause, and while registered, token and upload events refresh the list.
 * Turning backups off disables them in BackupManager at once; turning them on opens either the
 * decrypt screen or the change-password screen. When the password timestamp has expired, any
 * toggle forces backups off and shows a dialog. That dialog's two callbacks either store the new
 * password and its timestamp or keep backups off and expire the timestamp.
 */
package com.zendetra.authy.activities.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.SwitchCompat;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendetra.authy.Authy;
import com.zendetra.authy.R;
import com.zendetra.authy.activities.TokensActivity;
import com.zendetra.authy.activities.authenticator.ChangeBackupPasswordActivity;
import com.zendetra.authy.activities.authenticator.DecryptAccountsActivity;
import com.zendetra.authy.activities.authenticator.ModifyAuthenticatorTokenActivity;
import com.zendetra.authy.models.AuthenticatorToken;
import com.zendetra.authy.models.BackupManager;
import com.zendetra.authy.models.OTBridge;
import com.zendetra.authy.models.PasswordTimestampProvider;
import com.zendetra.authy.models.analytics.AnalyticsController;
import com.zendetra.authy.models.analytics.events.AccountEvent;
import com.zendetra.authy.models.analytics.events.BackupEvent;
import com.zendetra.authy.models.analytics.events.EventFactory;
import com.zendetra.authy.models.analytics.events.EventType;
import com.zendetra.authy.models.api.NetworkHelper;
import com.zendetra.authy.models.data.sync.AuthyToken;
import com.zendetra.authy.models.data.sync.SyncPassword;
import com.zendetra.authy.models.push.FetchApprovalRequestsTask;
import com.zendetra.authy.models.tokens.AbstractToken;
import com.zendetra.authy.models.tokens.Token;
import com.zendetra.authy.models.tokens.TokenType;
import com.zendetra.authy.models.tokens.TokenUploadedEvent;
import com.zendetra.authy.models.tokens.TokenUploadingEvent;
import com.zendetra.authy.models.tokens.TokenUploadingFailedEvent;
import com.zendetra.authy.models.tokens.TokensCollection;
import com.zendetra.authy.models.tokens.TokensModifiedEvent;
import com.zendetra.authy.storage.SyncPasswordStorage;
import com.zendetra.authy.ui.adapters.TokensAdapter;
import com.zendetra.authy.ui.dialogs.DialogDeleteToken;
import com.zendetra.authy.ui.dialogs.PasswordTimestampExpiredDialog;
import com.zendetra.authy.util.IntentHelper;
import com.zendetra.authy.util.Log;
import com.zendetra.authy.util.MenuHelper;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

public class AccountsFragment extends Fragment implements PasswordTimestampExpiredDialog.OnPasswordEnteredListener, DialogDeleteToken.OnDialogClicked {
    @Inject Bus bus;
    @Inject TokensCollection tokensCollection;
    @Inject PasswordTimestampProvider timeStampStorage;
    @Inject BackupManager backupManager;
    @Inject SyncPasswordStorage syncPasswordStorage;
    @Inject OTBridge otBridge;
    @Inject AnalyticsController analyticsController;
    @Inject IntentHelper intentHelper;

    @BindView(R.id.backup_change_password_section) View changePasswordRow;
    @BindView(R.id.btnAddAccount) View btnAddAccount;
    @BindView(R.id.listViewTokens) ListView listView;
    @BindView(R.id.btnToggleBackups) SwitchCompat onOffButton;

    private TokensAdapter tokensAdapter;
    private PasswordTimestampExpiredDialog dialogPasswordTimestampExpired;
    /**
     * Set by onCreateContextMenu and read by onContextItemSelected, so the menu must be built
     * before an item is chosen. It keeps its last value after the menu closes.
     */
    private Token selected;
    private DialogDeleteToken dialogDeleteToken;
    /**
     * True only while renderBackupsState calls setChecked.
     */
    private boolean renderingBackupsState;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_accounts, container, false);
        // Injection has to happen before the adapter is built below, because the adapter is given
        // backupManager and otBridge.
        Authy.inject(getActivity(), this);
        // Binding has to come before any use of listView or onOffButton, which are null until
        // then.
        ButterKnife.bind(this, view);
        tokensAdapter = new TokensAdapter(getActivity(), backupManager, otBridge);
        listView.setAdapter(tokensAdapter);
        listView.setEmptyView(getEmptyView());
        // A long press on a row now calls onCreateContextMenu; the list is the only registered
        // view, which the cast of menuInfo there relies on.
        registerForContextMenu(listView);
        // Both dialogs report back to this fragment through the listener interfaces it implements.
        dialogPasswordTimestampExpired = new PasswordTimestampExpiredDialog(getActivity(), this);
        dialogDeleteToken = new DialogDeleteToken(getActivity(), this);

        // CompoundButton also fires this listener when setChecked changes the value, so calls
        // made while renderBackupsState runs are ignored and only a user tap reaches toggleBackups.
        onOffButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (renderingBackupsState) {
                    return;
                }
                toggleBackups(onOffButton);
            }
        });

        return view;
    }

    /**
     * The list shows this centred text view whenever the adapter has no items.
     */
    private View getEmptyView() {
        TextView emptyView = new TextView(getActivity());
        emptyView.setText(R.string.no_tokens___title);
        emptyView.setGravity(Gravity.CENTER);
        return emptyView;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        Object obj = tokensAdapter.getItem(info.position);
        // Starting from an empty menu means only the items MenuHelper adds are shown. For any
        // other item type the menu stays empty and selected keeps its previous token.
        menu.clear();
        if (obj instanceof AuthyToken) {
            AuthyToken readToken = (AuthyToken) obj;
            selected = readToken;
            menu.setHeaderTitle(selected.getName());
            MenuHelper.addMenuInfo(menu, readToken);
        } else if (obj instanceof AuthenticatorToken) {
            AuthenticatorToken token = (AuthenticatorToken) obj;
            selected = token;
            menu.setHeaderTitle(selected.getName());
            MenuHelper.addMenuInfo(menu, token);
            Intent intent = ModifyAuthenticatorTokenActivity.getIntent(getActivity(), token);
            // The edit item carries its own intent, which onContextItemSelected starts.
            menu.findItem(R.id.edit).setIntent(intent);
        }
    }

    @Override
    public void onDelete(AuthenticatorToken token) {
        // Confirming in the delete dialog only marks the token; the restore action reverses this
        // by passing false.
        tokensCollection.markForDeletion(token, true);
    }

    @Override public boolean onContextItemSelected(MenuItem item) {
        if (selected != null) {
            // The casts below rely on getType agreeing with the token's concrete class.
            if (selected.getType() == TokenType.authy) {
                AuthyToken token = (AuthyToken) selected;
                int i = item.getItemId();
                if (i == R.id.hide_token) {
                    tokensCollection.hide(token, true);
                    sendAccountEvent(EventType.ACCOUNT_AUTHY_HIDE, token);
                    return true;
                } else if (i == R.id.show_token) {
                    tokensCollection.hide(token, false);
                    sendAccountEvent(EventType.ACCOUNT_AUTHY_REVEALED, token);
                    return true;
                }
            } else if (selected.getType() == TokenType.authenticator) {
                AuthenticatorToken token = (AuthenticatorToken) selected;
                int i = item.getItemId();
                if (i == R.id.remove) {
                    dialogDeleteToken.show(token);
                    // The analytics event is sent when the dialog opens, before the user confirms
                    // in onDelete.
                    sendAccountEvent(EventType.ACCOUNT_AUTHENTICATOR_HIDE, token);
                    return true;
                } else if (i == R.id.restore) {
                    tokensCollection.markForDeletion(token, false);
                    sendAccountEvent(EventType.ACCOUNT_AUTHENTICATOR_UNDELETE, token);
                    return true;
                } else if (i == R.id.edit) {
                    startActivity(item.getIntent());
                    return true;
                }
            }
        }
        // Items not handled above fall through to the framework.
        return super.onContextItemSelected(item);
    }

    /**
     * Reads the switch state as it is after the user's tap. Example: with an expired timestamp,
     * switching on calls setBackupsState(false), which disables backups, shows the switch as off
     * and sends BACKUPS_DISABLE; the dialog then asks for the password, using the saved sync
     * password.
     */
    public void toggleBackups(SwitchCompat myOnOffButton) {
        if (timeStampStorage.isExpired()) {
            setBackupsState(false);
            SyncPassword password = syncPasswordStorage.load();
            dialogPasswordTimestampExpired.setSyncPassword(password);
            dialogPasswordTimestampExpired.show();
        } else {
            setBackupsState(myOnOffButton.isChecked());
        }
    }

    @OnClick(R.id.backup_change_password_section)
    public void onChangePassword() {
        // Being offline is checked first, so when the device is offline that toast is shown even
        // if the timestamp has also expired.
        if (!NetworkHelper.isOnline(getActivity())) {
            Toast.makeText(getActivity(), R.string.backups_toast_cant_change_password_offline, Toast.LENGTH_SHORT).show();
        } else if (timeStampStorage.isExpired()) {
            Toast.makeText(getActivity(), R.string.backups_toast_cant_change_password_until_update, Toast.LENGTH_SHORT).show();
        } else {
            showChangePassword();
        }
    }

    @OnClick(R.id.btnAddAccount)
    public void onAddAccount() {
        startActivity(intentHelper.getAddAccountIntent(getActivity()));
    }

    /**
     * Enabling does not turn backups on here and does not redraw the switch; it opens another
     * screen, and onResume later draws the switch from backupManager.isEnabled().
     */
    private void setBackupsState(boolean enabled) {
        if (enabled) {
            // If any tokens are still encrypted, they have to be decrypted before a new password
            // can be set.
            if (tokensCollection.hasEncrypted()) {
                showDecryptAccountsView();
            } else {
                showChangePassword();
            }
        } else {
            backupManager.setEnabled(false);
            renderBackupsState(false);
        }

        // The event is sent for both branches, including the forced disable on the expired path
        // and the disable from a cancelled dialog.
        BackupEvent event = (BackupEvent) EventFactory.createEvent(enabled ? EventType.BACKUPS_ENABLE : EventType.BACKUPS_DISABLE);
        event.setBackupMode(BackupEvent.BackupMode.SETTINGS);
        analyticsController.sendBackupEvent(event);
    }

    /**
     * setChecked triggers the switch listener when the value changes, which ignores it while this
     * method runs. The change-password row is visible only while backups are on.
     */
    private void renderBackupsState(boolean enabled) {
        renderingBackupsState = true;
        onOffButton.setChecked(enabled);
        renderingBackupsState = false;
        int visibility = enabled ? View.VISIBLE : View.GONE;
        changePasswordRow.setVisibility(visibility);
    }

    @Override public void onResume() {
        super.onResume();
        bus.register(this);
        // The switch and the change-password row are redrawn from the stored backup state each
        // time the fragment resumes.
        renderBackupsState(backupManager.isEnabled());
        // The bus is registered first, so any event that notifyChanges posts reaches
        // onTokensModified.
        tokensCollection.notifyChanges();
        tokensAdapter.notifyDataSetChanged();
    }

    @Override public void onPause() {
        super.onPause();
        // Matches the register in onResume, so the subscribers below run only while the fragment
        // is resumed.
        bus.unregister(this);
    }

    public void renderTokens() {
        // Gives the adapter the current collection before it redraws.
        tokensAdapter.setTokens(tokensCollection);
        tokensAdapter.notifyDataSetChanged();
    }

    @Subscribe public void onTokensModified(TokensModifiedEvent e) {
        renderTokens();
    }

    @Subscribe public void onTransactionsLoaded(FetchApprovalRequestsTask.FetchApprovalRequestsFinishedEvent e) {
        tokensAdapter.notifyDataSetChanged();
    }

    @Subscribe public void onTokenUploaded(TokenUploadedEvent e) {
        tokensAdapter.notifyDataSetChanged();
    }

    @Subscribe public void onTokenUploading(TokenUploadingEvent e) {
        tokensAdapter.notifyDataSetChanged();
    }

    @Subscribe public void onTokenUploadingFailed(TokenUploadingFailedEvent e) {
        tokensAdapter.notifyDataSetChanged();
        // The list is still refreshed, and the error carried by the event is logged.
        Log.logException(e.getError());
    }

    private void showChangePassword() {
        startActivity(ChangeBackupPasswordActivity.getIntent(getActivity(), false, false, BackupEvent.BackupMode.SETTINGS));
    }

    private void showDecryptAccountsView() {
        startActivity(DecryptAccountsActivity.getIntent(getActivity()));
    }

    /**
     * newPassword comes from the dialog, and password is the SyncPassword that toggleBackups
     * handed to it. The password's own timestamp is saved, the new password is stored, the
     * encrypted markers are cleared, the list is notified and the user is sent back to
     * TokensActivity. The saved sync password is cleared last.
     */
    @Override public void onPasswordEntered(String newPassword, SyncPassword password) {
        long timestamp = password.getPasswordTimestamp();
        timeStampStorage.save(timestamp);
        backupManager.setPassword(newPassword);
        tokensCollection.clearEncrypted();
        tokensCollection.notifyChanges();
        NavUtils.navigateUpTo(getActivity(), new Intent(getActivity(), TokensActivity.class));
        Toast.makeText(getActivity(), R.string.setup_backups_password__password_changed, Toast.LENGTH_LONG).show();
        syncPasswordStorage.clear();
    }

    @Override
    public void onDialogCancelled() {
        // Keeps backups off and expires the stored timestamp. The null check skips the toast once
        // the fragment is no longer attached to an activity.
        setBackupsState(false);
        timeStampStorage.expireTimestamp();
        if(getActivity() != null) {
            Toast.makeText(getActivity(), R.string.backups_toast_disabled, Toast.LENGTH_SHORT).show();
        }
    }

    private void sendAccountEvent(EventType eventType, AbstractToken token) {
        // Events are not sent while the fragment is detached from its activity.
        if (getActivity() != null) {
            AccountEvent event = (AccountEvent) EventFactory.createEvent(eventType);
            event.setInfoFromToken(token);
            analyticsController.sendAccountEvent(event);
        }
    }
}
