/*
 * Main screen that shows the token codes in either a grid view or a list view, with placeholder
 * views for "no accounts" and "all encrypted" states. onCreate injects the dependencies, builds
 * the view holders and dialogs, loads tokens if none are loaded yet and starts a secret-key check.
 * onStart hides the content and asks for a PIN when lockManager requires one, then registers with
 * the event bus. onResume shows the content, renders tokens and starts background sync work, but
 * only once the app is unlocked. Bus events drive re-rendering, dialogs and navigation until
 * onStop unregisters. The chosen view type is saved in the activity's preferences, and
 * TokenSelector keeps the selected token across stops and view swaps.
 */
package com.zendetra.authy.activities;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.VisibleForTesting;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.zendetra.authy.Authy;
import com.zendetra.authy.R;
import com.zendetra.authy.activities.authenticator.DecryptAccountsActivity;
import com.zendetra.authy.activities.authenticator.ModifyAuthenticatorTokenActivity;
import com.zendetra.authy.activities.hit.TransactionsListActivity;
import com.zendetra.authy.activities.settings.SettingsActivity;
import com.zendetra.authy.database.OneTouchAccountModel;
import com.zendetra.authy.models.AuthenticatorToken;
import com.zendetra.authy.models.BackupManager;
import com.zendetra.authy.models.DeviceIdProvider;
import com.zendetra.authy.models.IntentProcessor;
import com.zendetra.authy.models.LockManager;
import com.zendetra.authy.models.OTBridge;
import com.zendetra.authy.models.PasswordTimestampProvider;
import com.zendetra.authy.models.UserIdProvider;
import com.zendetra.authy.models.analytics.AnalyticsController;
import com.zendetra.authy.models.analytics.events.AccountEvent;
import com.zendetra.authy.models.analytics.events.EventFactory;
import com.zendetra.authy.models.analytics.events.EventType;
import com.zendetra.authy.models.analytics.events.OneTouchEvent;
import com.zendetra.authy.models.analytics.events.SearchBarEvent;
import com.zendetra.authy.models.analytics.events.TransactionalOtpEvent;
import com.zendetra.authy.models.api.apis.RegistrationApi;
import com.zendetra.authy.models.api.callbacks.DefaultCallback;
import com.zendetra.authy.models.badges.BadgesManager;
import com.zendetra.authy.models.data.DeviceStatus;
import com.zendetra.authy.models.data.UserInfo;
import com.zendetra.authy.models.data.sync.AddDeviceRequest;
import com.zendetra.authy.models.data.sync.AuthyToken;
import com.zendetra.authy.models.data.sync.SyncPassword;
import com.zendetra.authy.models.events.DeviceDeletedDialog;
import com.zendetra.authy.models.events.NewDeviceRequest;
import com.zendetra.authy.models.events.PerformHealthCheckEvent;
import com.zendetra.authy.models.events.RotateKeysEvent;
import com.zendetra.authy.models.events.SyncPasswordEvent;
import com.zendetra.authy.models.events.TimeOutOfSyncEvent;
import com.zendetra.authy.models.exceptions.CryptoException;
import com.zendetra.authy.models.exceptions.NetworkErrorException;
import com.zendetra.authy.models.tasks.AuthySyncTask;
import com.zendetra.authy.models.tasks.CheckSecretKeyTask;
import com.zendetra.authy.models.tasks.DownloadRSAKeyTask;
import com.zendetra.authy.models.tasks.RotateKeyTask;
import com.zendetra.authy.models.tokens.Token;
import com.zendetra.authy.models.tokens.TokenSelector;
import com.zendetra.authy.models.tokens.TokenType;
import com.zendetra.authy.models.tokens.TokensCollection;
import com.zendetra.authy.models.tokens.TokensModifiedEvent;
import com.zendetra.authy.services.OneTouchRegistrationService;
import com.zendetra.authy.services.TimeSyncService;
import com.zendetra.authy.services.TokensSyncService;
import com.zendetra.authy.storage.AppSettingsStorage;
import com.zendetra.authy.storage.SyncPasswordStorage;
import com.zendetra.authy.storage.UserInfoStorage;
import com.zendetra.authy.transactionalOtp.scan.view.ScanTransactionPayloadActivity;
import com.zendetra.authy.ui.dialogs.DialogDeleteToken;
import com.zendetra.authy.ui.dialogs.NetworkErrorDialog;
import com.zendetra.authy.ui.dialogs.PasswordTimestampExpiredDialog;
import com.zendetra.authy.ui.dialogs.RememberBackupsPasswordDialog;
import com.zendetra.authy.ui.viewholders.ViewHolder;
import com.zendetra.authy.ui.viewholders.tokens.DecryptAccountsViewHolder;
import com.zendetra.authy.ui.viewholders.tokens.EncryptedTokensViewHolder;
import com.zendetra.authy.ui.viewholders.tokens.MainActionBar;
import com.zendetra.authy.ui.viewholders.tokens.MainActionBarImpl;
import com.zendetra.authy.ui.viewholders.tokens.NoAccountsViewHolder;
import com.zendetra.authy.ui.viewholders.tokens.TokensGridView;
import com.zendetra.authy.ui.viewholders.tokens.TokensListView;
import com.zendetra.authy.ui.viewholders.tokens.TokensView;
import com.zendetra.authy.util.ActivityHelper;
import com.zendetra.authy.util.DeviceHelper;
import com.zendetra.authy.util.DialogHelper;
import com.zendetra.authy.util.IntentHelper;
import com.zendetra.authy.util.KeyboardHelper;
import com.zendetra.authy.util.Log;
import com.zendetra.authy.util.PushTokenRegister;
import com.zendetra.authy.util.Utility;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import dagger.Lazy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

/**
 * The activity is the listener for the token views, the decrypt-accounts holder, the
 * password-expired dialog and the IntentProcessor, so their callbacks all arrive as the public
 * methods below.
 */
public class TokensActivity extends AppCompatActivity implements PasswordTimestampExpiredDialog.OnPasswordEnteredListener, IntentProcessor.IntentCallback, TokensView.Listener, DecryptAccountsViewHolder.Listener {

    // region Fields
    public static final String KEY_VIEW_TYPE = "view_type";
    /**
     * Log tag used by the sync callbacks.
     */
    public static final String TAG = "TokensActivity";

    /**
     * The injected fields are filled by the injection call in onCreate and are package-private so
     * the injection adapter can assign them; none of them may be used before that call.
     */
    @Inject
    Bus bus;
    @Inject
    PasswordTimestampProvider timestampStorage;
    @Inject
    BackupManager backupManager;
    @Inject
    UserIdProvider userIdStorage;
    @Inject
    UserInfoStorage userInfoStorage;
    @Inject
    PushTokenRegister pushTokenRegister;
    @Inject
    SyncPasswordStorage syncPasswordStorage;
    @Inject
    AppSettingsStorage appSettingsStorage;
    @Inject
    TokensCollection tokensCollection;
    /**
     * Wrapped in Lazy so the device id provider is only created when setCurrentDeviceId or
     * onNewDeviceRequest first needs it.
     */
    @Inject
    Lazy<DeviceIdProvider> deviceIdProvider;
    @Inject
    Lazy<RegistrationApi> registrationApi;
    @Inject
    AnalyticsController analyticsController;
    @Inject
    OTBridge otBridge;
    @Inject
    LockManager lockManager;
    @Inject
    IntentHelper intentHelper;

    /**
     * The current grid or list holder; swapViews replaces it, so read the field each time instead
     * of keeping a reference to it.
     */
    @VisibleForTesting
    protected TokensView tokensView;
    /**
     * The layout inflated from the current tokensView; checkPinProtection hides it, and only
     * updateView shows it again.
     */
    private View rootView;
    private NoAccountsViewHolder viewHolderNoAccounts;
    private EncryptedTokensViewHolder viewHolderEncryptedTokens;
    private SearchView searchView;
    private MainActionBar actionBar;
    /**
     * Remembers the selected token so grid view can restore the selection after onStop or a view
     * swap.
     */
    private TokenSelector tokenSelector;
    /**
     * The previous search query; searchTokens compares against it so it jumps to the first match
     * only when the text really changes.
     */
    private String oldQueryText = "";
    /**
     * Null until onCreateOptionsMenu runs, which is why oneTouchMenuItemVisibility checks it
     * first.
     */
    private MenuItem oneTouchMenuItem;
    private IntentProcessor intentProcessor;
    private NetworkErrorDialog dialogServerError;
    /**
     * Kept as a field so onShowDeviceDeletedReminder can see whether it is already on screen.
     */
    private DeviceDeletedDialog deviceDeletedDialog;
    // endregion

    // region: activity lifecycle

    @Override
    protected void onCreate(Bundle bundle) {
        // FLAG_SECURE is set before any content exists, so the token codes never appear in
        // screenshots or in the recent-apps preview.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE
            );

        super.onCreate(bundle);
        getSupportActionBar().setElevation(0f);
        // Injection has to happen before any injected field is touched; userIdStorage and
        // tokensCollection are used a few lines below.
        Authy.inject(this);

        // Picks grid or list from the saved preference, which defaults to grid.
        tokensView = getPreferredViewHolder();
        viewHolderNoAccounts = new NoAccountsViewHolder(this);
        viewHolderEncryptedTokens = new EncryptedTokensViewHolder(this);

        actionBar = new MainActionBarImpl(this);
        // The action bar is attached before inflate so the view can use it while building its
        // layout.
        tokensView.setActionBar(actionBar);

        rootView = tokensView.inflate(this);

        setContentView(rootView);

        viewHolderNoAccounts.inflate(this);
        viewHolderEncryptedTokens.inflate(this);
        dialogServerError = new NetworkErrorDialog(this);
        // The dialog takes the user id once, when the activity is created.
        deviceDeletedDialog = new DeviceDeletedDialog(this, userIdStorage.getId(), pushTokenRegister);

        // Loads only when the collection is empty, so tokens already in memory are not loaded
        // again.
        if (tokensCollection.size() == 0) {
            tokensCollection.loadSync();
        }

        intentProcessor = new IntentProcessor(this);

        // Only failures are acted on: they open the server-error dialog. onPerformHealthCheck runs
        // the same task through the constructor without the last flag.
        new CheckSecretKeyTask(getCheckSecretKeyCallback(), this, tokensCollection, bus, false).execute();
        // Built after the load so it works from the collection's current contents.
        tokenSelector = new TokenSelector(TokensActivity.this, tokensCollection);
    }

    @Override
    protected void onStart() {
        // Runs before super.onStart so the content is hidden before the activity becomes visible
        // and is only shown after the lock check passes.
        checkPinProtection();
        super.onStart();

        configureTokensActivityViewWhenStarted();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Dismisses the soft keyboard of the focused view, if there is one, when a configuration
        // change is delivered to this activity.
        final InputMethodManager manager = (InputMethodManager) getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (view != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rendering and the background work are all gated on the lock state inside updateView.
        updateView();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Pairs with the register call in configureTokensActivityViewWhenStarted; events posted
        // while the activity is stopped are not delivered here.
        bus.unregister(this);

        finishViewHolders();

        // The selection is saved so renderTokens can restore it when grid view comes back.
        if (null != tokensView.getSelectedToken()) {
            tokenSelector.save(tokensView.getSelectedToken());
        }

        // Updates the stored app version, which startBackgroundTasks passes to AuthySyncTask on
        // the next resume.
        appSettingsStorage.updateAppVersion();
    }

    @Override
    public void onBackPressed() {
        // The tokens view handles back first; the activity's default back handling runs only when
        // the view returns true.
        if (tokensView != null && tokensView.onBackPressed()) {
            super.onBackPressed();

        }
    }

    // endregion

    public void configureTokensActivityViewWhenStarted() {
        // Called from onStart; the view holders are set up and bus registration happens on every
        // start, matching the cleanup in onStop.
        initViewHolders();
        bus.register(this);

        if (tokensCollection.size() == 0) {
            tokensCollection.loadSync();
        }
    }

    private void checkPinProtection() {
        // The root view is hidden on every start, whether or not a PIN is needed; updateView makes
        // it visible again once the app is unlocked.
        rootView.setVisibility(View.INVISIBLE);
        if (lockManager.mustAskToken()) {
            // While locked, the view holders are stopped before the PIN screen is requested.
            finishViewHolders();
            ActivityHelper.askPinIfNeeded(this, lockManager, false);
        }
    }

    private void updateView() {
        // If a PIN is still required, nothing runs and the content stays hidden until a later
        // resume after unlocking.
        if (!lockManager.mustAskToken()) {
            rootView.setVisibility(View.VISIBLE);
            redrawMenu();
            renderTokens();
            startBackgroundTasks();
            // The unlock period is refreshed only after a successful unlocked render.
            lockManager.updateUnlockPeriod();
            // The launching intent is processed again on each unlocked resume; IntentProcessor
            // reports back through the onShowApp callbacks.
            intentProcessor.processIntent(getIntent());
        }
    }

    private void startBackgroundTasks() {
        // Starts three jobs on each unlocked resume: time sync, the device sync (which reports to
        // onAuthySyncSuccessful or onAuthySyncFailed), and the RSA key download.
        TimeSyncService.enqueueWork(this, new Intent());
        new AuthySyncTask(getApplicationContext(), getAuthySyncCallback(), appSettingsStorage.getAppVersion(), true).execute();
        new DownloadRSAKeyTask().execute();
    }

    /**
     * Shared by onCreate and onPerformHealthCheck; success needs no action.
     */
    private DefaultCallback<Void> getCheckSecretKeyCallback() {
        return new DefaultCallback<Void>() {
            @Override
            public void onFail(Throwable error) {
                dialogServerError.show(error);
            }

            @Override
            public void onSuccess(Void payload) {
            }
        };
    }

    private DefaultCallback<Boolean> getAuthySyncCallback() {
        return new DefaultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean changed) {
                TokensActivity.this.onAuthySyncSuccessful(changed);
            }

            @Override
            public void onFail(Throwable error) {
                TokensActivity.this.onAuthySyncFailed(error);
            }
        };
    }

    public void onAuthySyncSuccessful(Boolean changed) {
        // Does nothing unless the sync reports that something changed.
        if (changed) {
            TokensSyncService.startService(this);
            Log.d(TAG, "authy device sync performed successfully successful");

            // A known user id means the push token can be sent right away. Without one, the
            // exception is logged and the device status is requested using the stored phone number
            // and country code, so getDeviceStatusListener can save the id.
            if (userIdStorage.getId() != null) {
                pushTokenRegister.sendPushToken(this);
            } else {
                Log.logException(new Exception("userIdStorage returned a null id"));
                UserInfo userInfo = userInfoStorage.load();
                String phoneNumber = userInfo.getPhone();
                String countryCode = userInfo.getCountryCode();
                String deviceId = DeviceHelper.getDeviceId(this.getApplicationContext());
                registrationApi.get().getDeviceStatus(deviceId, phoneNumber, countryCode, getDeviceStatusListener());
            }
        }
    }

    public void onAuthySyncFailed(Throwable error) {
        // Network errors are expected and stay silent; every other failure opens the server-error
        // dialog.
        if (!(error instanceof NetworkErrorException)) {
            //we expect network-connectivity-related errors, so do not show a dialog for these.
            dialogServerError.show(error);
        }
    }

    /**
     * Triggered when <code>OneTouchRegistrationService.OneTouchRegistrationSuccessful</code> is posted to the <code>bus</code>.
     *
     * @param event
     */
    @Subscribe
    public void onOneTouchEnabled(OneTouchRegistrationService.OneTouchRegistrationSuccessful event) {
        // The event data is cast to a list of accounts. A toast appears only when the list is not
        // empty, and the count picks the singular or plural word.
        List<?> accounts = (List<?>) event.getData();
        if (!accounts.isEmpty()) {
            String plural_accounts = Utility.pluralize(accounts.size(), "account", "accounts");
            Toast.makeText(this, "Registered " + accounts.size() + " OneTouch " + plural_accounts,
                    Toast.LENGTH_LONG).show();
        }
    }

    private retrofit.Callback<DeviceStatus> getDeviceStatusListener() {
        return new DefaultCallback<DeviceStatus>() {
            @Override
            public void onSuccess(DeviceStatus status) {
                // Saves the returned user id only when no id is stored yet and the status marks it
                // as valid; failures are ignored.
                if (!userIdStorage.isSaved() && status.isUserIdValid()) {
                    Integer userId = status.getUserId();
                    userIdStorage.saveId(userId);
                }
            }

            @Override
            public void onFail(Throwable error) {
                //Nothing to do here
            }
        };
    }

    @Subscribe
    public void onShowBackupsPasswordReminder(RememberBackupsPasswordDialog.RememberBackupsPasswordEvent event) {
        // showIfNeeded decides whether the reminder really appears.
        new RememberBackupsPasswordDialog(this, backupManager).showIfNeeded();
    }

    @Subscribe
    public void onShowDeviceDeletedReminder(DeviceDeletedDialog.DeviceDeletedEvent event) {
        // Prevents a second copy of the dialog when the event is posted more than once.
        if (!deviceDeletedDialog.isShowing())
            deviceDeletedDialog.show();
    }

    public void setCurrentDeviceId(String deviceId) {
        // The first call here creates the lazily injected provider.
        deviceIdProvider.get().setDeviceId(deviceId);
    }

    public void deregisterOneTouchAccounts() {
        otBridge.removeOneTouchAccounts();
    }

    @Subscribe
    public void onTokensModified(TokensModifiedEvent event) {
        // After a change the menu and tokens are redrawn, and the active search query is applied
        // again so the filtered list survives the update.
        redrawMenu();
        renderTokens();
        if (searchView != null) {
            String query = searchView.getQuery().toString();
            searchTokens(query);
        }
    }

    // region: tokens and rendering

    public void renderTokens() {
        // Chooses one of three states: no visible tokens shows the no-accounts holder; grid view
        // with no selectable token shows the encrypted placeholder (list view never shows it);
        // anything else shows the tokens view, and in grid view with nothing selected the token
        // saved by tokenSelector is restored.
        List<Token> tokens = tokensCollection.getVisibleApps();

        // if all tokens are hidden
        if (tokens.size() == 0) {
            viewHolderNoAccounts.setVisible(true);
            viewHolderEncryptedTokens.setVisible(false);
            tokensView.setVisible(false);
        }
        // if all tokens are encrypted
        else if (tokensCollection.firstSelectable() == null && tokensView.getType() == TokensView.Type.grid) {
            viewHolderNoAccounts.setVisible(false);
            viewHolderEncryptedTokens.setVisible(true);
            tokensView.setVisible(false);

        }
        // if we have tokens to render
        else {
            viewHolderNoAccounts.setVisible(false);
            viewHolderEncryptedTokens.setVisible(false);
            tokensView.setVisible(true);
            if (tokensView.getType() == TokensView.Type.grid && tokensView.getSelectedToken() == null) {
                Token tokenToSelect = tokenSelector.get();
                if (tokenToSelect != null) {
                    tokensView.showToken(tokenToSelect);
                }
            }
        }

        // Runs in all three branches, so the view's token list stays current even while the view
        // is hidden.
        tokensView.setTokens(tokens);
    }

    @Subscribe
    public void onNewDeviceRequest(NewDeviceRequest event) {
        // Combines this device's id with the request's fields to open the confirmation screen for
        // adding a new device.
        String deviceId = deviceIdProvider.get().getDeviceId();
        AddDeviceRequest newDeviceRequest = event.getData();
        String deviceName = newDeviceRequest.getDeviceName();
        String requestId = newDeviceRequest.getRequestId();
        String ip = newDeviceRequest.getIpAddress();
        String locale = "";
        String confirmationToken = newDeviceRequest.getConfirmationToken();
        Intent intent = ConfirmNewDeviceActivity.getDefaultIntent(this, confirmationToken, deviceId, deviceName, ip, locale, requestId);
        startActivity(intent);
    }

    @Subscribe
    public void onPerformHealthCheck(PerformHealthCheckEvent event) {
        new CheckSecretKeyTask(getCheckSecretKeyCallback(), this, tokensCollection, bus).execute();
    }

    @Subscribe
    public void onRotateKeys(RotateKeysEvent event) {
        // The bus is handed to the task; onKeyRotationFailed below subscribes to RotateKeyTask's
        // failure event.
        new RotateKeyTask(this.getApplicationContext(), event.getKeyRotationNonce(), this.bus).execute();
    }

    @Subscribe
    public void onSyncPassword(SyncPasswordEvent event) {
        SyncPassword syncPassword = event.getData();
        // The sync password is stored before the dialog opens; the activity is the dialog's
        // listener, so onPasswordEntered or onDialogCancelled finishes the flow.
        syncPasswordStorage.save(syncPassword);
        PasswordTimestampExpiredDialog dialog = new PasswordTimestampExpiredDialog(this, this);
        dialog.setSyncPassword(syncPassword);
        dialog.show();
    }

    @Subscribe
    public void onTimeOutOfSync(TimeOutOfSyncEvent event) {
        DialogHelper.getSimpleDialog(R.string.dialogs_title_warning,
                R.string.time_out_of_sync, this).show();
        // Restarts the view's code timer after warning that the device clock is out of sync.
        tokensView.restartTimer();

    }

    @Subscribe
    public void onKeyRotationFailed(RotateKeyTask.KeyRotationFailedEvent event) {
        DialogHelper.getSimpleDialog(R.string.dialogs_rsa_rotation_failed_title,
                R.string.dialogs_rsa_rotation_failed_message, this).show();
    }

    @Override
    public void onShowTransactions(Token token) {
        startActivity(TransactionsListActivity.getIntent(this, otBridge.getAccount(token)));
    }

    @Override
    public void onShowLearnMore() {
    }

    @Override
    public void onShowApp(String accountDescription, TokenType tokenType) {
        // Marks the found token as new before showing it; onShowToken clears that flag again
        // through tokensCollection.
        final Token token = tokensCollection.find(accountDescription, tokenType);
        if (null != token) {
            token.setNew(true);
            showToken(token);
        }
    }

    /**
     * Utility method to avoid calling the deprecated method in previous versions
     *
     * @param view
     * @param victim The listener to be removed
     */
    @SuppressWarnings("deprecation")
    public static void removeOnGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener victim) {
        // Below API 16 only the older, deprecated method name exists, so the version decides which
        // method to call.
        if (Build.VERSION.SDK_INT < 16) {
            view.getViewTreeObserver().removeGlobalOnLayoutListener(victim);
        } else {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(victim);
        }
    }

    @Override
    public void onShowApp(String accountDescription) {
        // Looks up the account by name or account type and does nothing when there is no match.
        final Token token = tokensCollection.findByNameOrAccountType(accountDescription);
        if (null != token) {
            showToken(token);
        }
    }

    private void showToken(final Token token){
        // In list view, showing the token waits for the next layout pass of the window, so the
        // list is laid out before it scrolls; the listener then removes itself so it runs only
        // once. Grid view shows the token immediately.
        if (tokensView.getType() == TokensView.Type.list) {
            final View v = getWindow().getDecorView();
            v.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            tokensView.showToken(token);

                            // This is important, to erase the listener
                            // after the scroll
                            removeOnGlobalLayoutListener(v, this);
                        }
                    });
        } else {
            tokensView.showToken(token);
        }
    }

    @Override
    public void onShowBadges() {
        BadgesManager.getInstance(this).checkAndAwardBadges(this);
    }

    @Override
    public void onPasswordEntered(String password, SyncPassword syncPassword) {
        // Stores the new password timestamp and backup password, drops the encrypted tokens and
        // notifies the collection about the change. The pending sync password is cleared only
        // after all of that.
        long timestamp = syncPassword.getPasswordTimestamp();
        timestampStorage.save(timestamp);
        backupManager.setPassword(password);
        tokensCollection.clearEncrypted();
        tokensCollection.notifyChanges();
        Toast.makeText(this, R.string.setup_backups_password__password_changed, Toast.LENGTH_LONG).show();
        syncPasswordStorage.clear();
    }

    @Override
    public void onDialogCancelled() {
        // Cancelling turns backups off and expires the stored timestamp.
        backupManager.disable();
        timestampStorage.expireTimestamp();
        Toast.makeText(this, R.string.backups_toast_disabled, Toast.LENGTH_SHORT).show();
    }

    // endregion

    // region: options menu

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.option_menu, menu);
        // The item is kept so redrawMenu can update its visibility without rebuilding the whole
        // menu.
        oneTouchMenuItem = menu.findItem(R.id.oneTouch);
        oneTouchMenuItemVisibility();
        final MenuItem searchMenuItem = menu.findItem(R.id.search);
        if (null != searchMenuItem) {
            setupSearch(searchMenuItem);
        }
        updateSwitchViewsMenu(menu);

        return true;
    }

    private void setupSearch(MenuItem searchMenuItem) {
        // Search is hidden when the activity has no searchable configuration; otherwise it is
        // shown only when there are visible tokens.
        SearchableInfo searchableInfo = getSearchableInfo();
        if (null == searchableInfo) {
            searchMenuItem.setVisible(false);
            return;
        }
        searchMenuItem.setVisible(!tokensCollection.getVisibleApps().isEmpty());
        searchView = (SearchView) searchMenuItem.getActionView();
        // Lets the search field stretch across the whole action bar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setSearchableInfo(searchableInfo);
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // On losing focus the keyboard is hidden, and an empty query clicks the close
                // button to collapse the search field. Gaining focus sends a search-started
                // analytics event.
                if (!hasFocus) {
                    KeyboardHelper.hideKeyboard(view, TokensActivity.this);
                    if (searchView.getQuery().toString().isEmpty()) {
                        View btnClose = searchView.findViewById(R.id.search_close_btn);
                        btnClose.performClick();
                    }
                } else {
                    SearchBarEvent event = (SearchBarEvent) EventFactory.createEvent(EventType.TOKEN_SEARCH_STARTED);
                    analyticsController.sendSearchBarEvent(event);
                }
            }
        });
        // Both typing and submitting filter the tokens; submitting also hides the keyboard.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchTokens(query);
                KeyboardHelper.hideKeyboard(TokensActivity.this);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                searchTokens(query);
                return true;
            }
        });
    }

    /**
     * Returns null when the lookup throws; the exception is logged, and setupSearch then hides the
     * search item.
     */
    private SearchableInfo getSearchableInfo() {
        SearchableInfo searchableInfo = null;
        try {
            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            searchableInfo = searchManager.getSearchableInfo(new ComponentName(getApplicationContext(), TokensActivity.class));
        } catch (Exception e) {
            Log.logException(e);
        }

        return searchableInfo;
    }

    private void searchTokens(String query) {
        // Filters first. An empty query then re-renders the full state, and a changed non-empty
        // query jumps to the first match. For example, typing "g" and then "go" jumps twice, while
        // submitting "go" again does not jump.
        tokensView.search(query);
        if (query.isEmpty()) {
            renderTokens();
        } else if (!TextUtils.equals(query, oldQueryText)) {
            tokensView.showFirstToken();
        }
        oldQueryText = query;

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        updateSwitchViewsMenu(menu);
        // The menu is shown only when both the default handling and the tokens view agree.
        return super.onPrepareOptionsMenu(menu) && tokensView.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // The home item is consumed without doing anything; the one-touch item reports false
            // when there are no accounts.
            case android.R.id.home:
                return true;
            case R.id.scanToken:
                showAddAccount();
                return true;
            case R.id.settingsButton:
                startActivity(new Intent(this, SettingsActivity.class));
                return true;
            case R.id.toogleView:
                swapViews();
                return true;
            case R.id.oneTouch:
                return configureOneTouchSettingsOption();
        }
        return false;
    }

    public boolean configureOneTouchSettingsOption() {
        Intent intent = new Intent(this, TransactionsListActivity.class);
        ArrayList<Long> serials = new ArrayList<>();
        // The accounts are copied first; with zero accounts nothing is started and false is
        // returned. Otherwise their serial ids go into the intent extra and an analytics event is
        // sent.
        final ArrayList<OneTouchAccountModel> oneTouchAccounts = new ArrayList<>(otBridge.getAccounts());
        if (oneTouchAccounts.size() > 0) {
            for (OneTouchAccountModel x : oneTouchAccounts)
                serials.add(x.getSerialId());
            intent.putExtra("extras.account_serial_ids", serials);
            startActivity(intent);
            sendAnalyticsEvent((OneTouchEvent) EventFactory.createEvent(EventType.ONETOUCH_BUTTON_CLICKED), null);
            return true;
        }
        return false;
    }

    public boolean isOneTouchEnabled() {
        return otBridge.getAccounts().size() > 0;
    }

    @Override
    public void onRemoveToken(final Token token) {
        // Authenticator tokens are marked for deletion only after the confirmation dialog. The
        // other handled type is hidden immediately, and any other type is ignored. Each path sends
        // its own analytics event.
        if (token.getType() == TokenType.authenticator) {
            DialogDeleteToken dialogDeleteToken = new DialogDeleteToken(this, new DialogDeleteToken.OnDialogClicked() {
                @Override
                public void onDelete(AuthenticatorToken authyToken) {
                    tokensCollection.markForDeletion(authyToken, true);
                    AccountEvent event = (AccountEvent) EventFactory.createEvent(EventType.ACCOUNT_AUTHENTICATOR_HIDE);
                    sendAnalyticsEvent(event, authyToken);
                }
            });
            dialogDeleteToken.show((AuthenticatorToken) token);
        } else if (token.getType() == TokenType.authy) {
            tokensCollection.hide(token);
            AccountEvent accountEvent = (AccountEvent) EventFactory.createEvent(EventType.ACCOUNT_AUTHY_HIDE);
            sendAnalyticsEvent(accountEvent, token);
        }
    }

    @Override
    public void onEditToken(Token token) {
        // Only authenticator tokens can be edited; other types are ignored.
        if (token.getType() == TokenType.authenticator) {
            startActivity(ModifyAuthenticatorTokenActivity.getIntent(this, (AuthenticatorToken) token));
        }
    }

    @Override
    public void onDecryptTokens() {
        startActivity(DecryptAccountsActivity.getIntent(this));
    }

    @Override
    public void changeEncryptedViewVisibility(Boolean visible) {
        viewHolderEncryptedTokens.setVisible(visible);
    }

    @Override
    public void onShowToken(Token token) {
        // Leaves decrypt mode and clears the new flag that onShowApp may have set.
        showDecryptMode(false);

        if (token.isNew()) {
            tokensCollection.setNew(token, false);
        }
    }

    @Override
    public void onTokenSelected(Token token, AccountEvent.ViewMode viewMode, int row, int column) {
        // Records the grid or list position and view mode; a null transactional flag on the token
        // is sent as false.
        AccountEvent event = (AccountEvent) EventFactory.createEvent(EventType.ACCOUNT_SELECT);
        event.setAccountColumn(column);
        event.setAccountRow(row);
        event.setViewMode(viewMode);

        if (token instanceof AuthyToken) {
            Boolean transactionalOtp = ((AuthyToken) token).getTransactionalOtp();
            event.setTransactionalOtp(transactionalOtp == null ? Boolean.FALSE : transactionalOtp);
        }

        sendAnalyticsEvent(event, token);
    }

    @Override
    public void onTokenCopied(Token token) {
        AccountEvent event = (AccountEvent) EventFactory.createEvent(EventType.ACCOUNT_COPY);
        sendAnalyticsEvent(event, token);
    }

    @Override
    public void onTokenCorrupted(Token token, CryptoException exception) {
        AccountEvent event = (AccountEvent) EventFactory.createEvent(EventType.ACCOUNT_CORRUPTED);
        // The full stack trace goes into the event before the restore screen opens.
        String errorStack = android.util.Log.getStackTraceString(exception);
        event.setCorruptedAccountError(errorStack);
        sendAnalyticsEvent(event, token);
        startActivity(RestoreAccountActivity.getIntent(this));
    }

    @Override
    public void onScanTransaction(AuthyToken token) {
        TransactionalOtpEvent event = (TransactionalOtpEvent) EventFactory.createEvent(EventType.SCAN_TRANSACTION_BUTTON_CLICKED);
        // The token's numeric serial id is sent to analytics as a string and is also used to open
        // the scan screen.
        event.setAppId(Long.toString(token.getSerialId()));
        analyticsController.sendTransactionalOtpEvent(event);
        startActivity(ScanTransactionPayloadActivity.getIntent(this, token.getSerialId()));
    }

    @Override
    public void showProgressBar(boolean indeterminate) {
        setSupportProgressBarIndeterminate(indeterminate);
    }

    @Override
    public void showPasswordIncorrect() {
        Toast.makeText(this, R.string.setup_backups_password_dialog_message_password_incorrect, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showDecryptionFinished() {
        Toast.makeText(this, R.string.setup_backups_password_dialog_message_password_correct, Toast.LENGTH_SHORT).show();
        showDecryptMode(false);
    }
    // endregion

    // region: listeners

    public List<ViewHolder> getViewHolders() {
        // Only the tokens view and the no-accounts holder are in this list, so initViewHolders and
        // finishViewHolders do not touch the encrypted-tokens holder.
        return Arrays.asList((ViewHolder) tokensView, viewHolderNoAccounts);
    }

    private void showAddAccount() {
        startActivity(intentHelper.getAddAccountIntent(this));
    }

    //endregion

    // region: view holders

    public void initViewHolders() {
        for (ViewHolder viewHolder : getViewHolders()) {
            viewHolder.init();
        }
    }

    public void finishViewHolders() {
        for (ViewHolder viewHolder : getViewHolders()) {
            viewHolder.finish();
        }
    }

    public void showDecryptMode(boolean showDecrypt) {
        // Decrypt mode is simply the tokens view hidden.
        tokensView.setVisible(!showDecrypt);
    }

    // endregion

    // region: tokens view swapping

    public TokensView getTokensViewHolder(TokensView.Type type) {
        // Grid returns a grid view; any other type returns a list view.
        if (type == TokensView.Type.grid) {
            return new TokensGridView(this, this);
        }
        return new TokensListView(this, this);
    }

    public TokensView getOther(TokensView.Type type) {
        return getTokensViewHolder(type == TokensView.Type.list ? TokensView.Type.grid : TokensView.Type.list);
    }

    private boolean saveViewPref(TokensView.Type type) {
        // commit writes synchronously and returns whether the write succeeded.
        SharedPreferences.Editor editor = getPreferences(Context.MODE_PRIVATE).edit();
        editor.putString(KEY_VIEW_TYPE, type.toString());
        return editor.commit();
    }

    private TokensView getPreferredViewHolder() {
        return getTokensViewHolder(getViewPref());
    }

    private TokensView.Type getViewPref() {
        SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
        // Defaults to grid; valueOf throws if the stored string is not a constant name of
        // TokensView.Type.
        return TokensView.Type.valueOf(prefs.getString(KEY_VIEW_TYPE, TokensView.Type.grid.toString()));
    }

    public void swapViews() {
        // The selection is saved before the old view is finished so renderTokens can restore it in
        // the new view. The new type is saved next, and then setTokensView inflates and starts the
        // new view.
        tokenSelector.save(tokensView.getSelectedToken());
        ((ViewHolder) tokensView).finish();
        final TokensView tv = getOther(tokensView.getType());
        saveViewPref(tv.getType());
        setTokensView(tv);

        if (null != searchView) {
            // Clearing focus lets redrawMenu fully invalidate the menu instead of only updating
            // the one-touch item.
            searchView.clearFocus();
        }

        // draw view
        redrawMenu();
        // setContentView replaced the layout, so the placeholder holders are inflated again, and
        // the previous query is reset before rendering.
        viewHolderNoAccounts.inflate(this);
        viewHolderEncryptedTokens.inflate(this);
        oldQueryText = "";
        renderTokens();
    }
    //endregion

    // region: private methods

    private void updateSwitchViewsMenu(Menu menu) {
        // The toggle item shows the icon and title of the current type and is hidden when there
        // are no visible tokens.
        Drawable icon = getResources().getDrawable(tokensView.getType().getIconDrawable());
        MenuItem menuItem = menu.findItem(R.id.toogleView);
        menuItem.setIcon(icon);
        menuItem.setTitle(tokensView.getType().getTitle());
        menuItem.setVisible(!tokensCollection.getVisibleApps().isEmpty());
    }

    private void sendAnalyticsEvent(AccountEvent event, Token token) {
        // One-touch events go to their own sender and ignore the token, which is why
        // configureOneTouchSettingsOption can pass null; all other events take their details from
        // the token.
        if (event instanceof OneTouchEvent) {
            OneTouchEvent oneTouchEvent = (OneTouchEvent) event;
            analyticsController.sendOneTouchEvent(oneTouchEvent);
        } else {
            event.setInfoFromToken(token);
            analyticsController.sendAccountEvent(event);
        }
    }

    private void redrawMenu() {
        // While the search field has focus, rebuilding the menu would run onCreateOptionsMenu and
        // setupSearch again, so only the one-touch item's visibility is refreshed.
        if (null == searchView || !searchView.hasFocus()) {
            invalidateOptionsMenu();

        } else {
            oneTouchMenuItemVisibility();
        }
    }

    private void oneTouchMenuItemVisibility() {
        if (null != oneTouchMenuItem) {
            oneTouchMenuItem.setVisible(isOneTouchEnabled());
        }
    }

    // endregion

    // region: getters and setters
    public TokensCollection getTokensCollection() {
        return tokensCollection;
    }

    public void setTokensView(TokensView tokensView) {
        // Replaces the content view and starts the new holder; finishing the previous view is the
        // caller's job, as swapViews does.
        this.tokensView = tokensView;
        this.tokensView.setActionBar(actionBar);
        rootView = this.tokensView.inflate(this);
        setContentView(rootView);
        ((ViewHolder) tokensView).init();
    }

    // endregion

    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, TokensActivity.class);
        // The three flags start this screen as the only activity in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }
}
