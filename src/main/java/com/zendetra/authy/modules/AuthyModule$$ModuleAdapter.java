/*
 * Describes AuthyModule to the Dagger 1 runtime as a ModuleAdapter, so the object graph reads the
 * module's entry points and included modules from the arrays below. The superclass constructor
 * receives the three static arrays once, and newModule supplies the instance the graph then asks
 * for bindings. getBindings is not overridden, so the module adds no provider bindings of its own.
 * What it gives the graph is the list of classes that may be injected and the seven modules it
 * installs.
 */
package com.zendetra.authy.modules;

import dagger.internal.ModuleAdapter;

public final class AuthyModule$$ModuleAdapter extends ModuleAdapter<AuthyModule> {
  private static final String[] INJECTS = { "members/com.zendetra.authy.Authy", "members/com.zendetra.authy.services.TimeSyncService", "members/com.zendetra.authy.services.TokensSyncService", "members/com.zendetra.authy.services.SyncAssetService", "members/com.zendetra.authy.services.FetchTransactionsService", "members/com.zendetra.authy.services.OneTouchRegistrationService", "members/com.zendetra.authy.services.OneTouchRegistrationService", "members/com.zendetra.authy.services.FirebasePushNotificationService", "members/com.zendetra.authy.models.push.messaging.AlertMessageHandler", "members/com.zendetra.authy.activities.InitializationActivity", "members/com.zendetra.authy.activities.TokensActivity", "members/com.zendetra.authy.activities.authenticator.ScanAuthAccountActivity", "members/com.zendetra.authy.activities.authenticator.CreateAuthenticatorTokenActivity", "members/com.zendetra.authy.activities.authenticator.SelectLogoActivity", "members/com.zendetra.authy.activities.settings.SettingsActivity", "members/com.zendetra.authy.activities.settings.ChangePhoneActivity", "members/com.zendetra.authy.activities.settings.ChangeEmailActivity", "members/com.zendetra.authy.activities.ChangePinActivity", "members/com.zendetra.authy.activities.settings.ConfirmChangePhoneActivity", "members/com.zendetra.authy.activities.settings.ProtectionPinConfigActivity", "members/com.zendetra.authy.models.LockManager", "members/com.zendetra.authy.activities.authenticator.DecryptAccountsActivity", "members/com.zendetra.authy.activities.authenticator.ChangeBackupPasswordActivity", "members/com.zendetra.authy.activities.authenticator.ModifyAuthenticatorTokenActivity", "members/com.zendetra.authy.activities.LearnMoreActivity", "members/com.zendetra.authy.activities.UnlockWidgetActivity", "members/com.zendetra.authy.activities.ConfirmNewDeviceActivity", "members/com.zendetra.authy.activities.registration.OpenTokenFilterActivity", "members/com.zendetra.authy.activities.PinActivity", "members/com.zendetra.authy.activities.registration.PinRegistrationFilterActivity", "members/com.zendetra.authy.activities.hit.TransactionsListActivity", "members/com.zendetra.authy.activities.hit.TransactionShowActivity", "members/com.zendetra.authy.activities.registration.RegistrationActivity", "members/com.zendetra.authy.models.push.AddDeviceMatcher", "members/com.zendetra.authy.receivers.PushNotificationReceiver", "members/com.zendetra.authy.widget.AuthyWidgetProvider", "members/com.zendetra.authy.widget.AuthyWidgetService", "members/com.zendetra.authy.widget.AuthyWidgetService$AppRemoteViewsServiceFactory", "members/com.zendetra.authy.activities.settings.AccountsFragment", "members/com.zendetra.authy.activities.settings.DevicesFragment", "members/com.zendetra.authy.activities.settings.UserInfoFragment", "members/com.zendetra.authy.ui.viewholders.hit.TransactionsTab", "members/com.zendetra.authy.activities.settings.DeviceDetailsFragment", "members/com.zendetra.authy.ui.dialogs.RememberBackupsPasswordDialog", "members/com.zendetra.authy.ui.dialogs.ValidateFingerprintDialog", "members/com.zendetra.authy.models.data.sync.AuthyToken", "members/com.zendetra.authy.models.AuthenticatorToken", "members/com.zendetra.authy.models.DevicesCollection", "members/com.zendetra.authy.models.tokens.TokensCollection", "members/com.zendetra.authy.models.tasks.SyncAuthenticatorAssetsTask", "members/com.zendetra.authy.models.AuthyAssetData", "members/com.zendetra.authy.models.AuthenticatorAssetData", "members/com.zendetra.authy.models.badges.BadgeSpec", "members/com.zendetra.authy.models.AuthyTokensFactory", "members/com.zendetra.authy.models.MasterTokenChecker", "members/com.zendetra.authy.ui.viewholders.tokens.NoAccountsViewHolder", "members/com.zendetra.authy.ui.viewholders.tokens.DecryptAccountsViewHolder", "members/com.zendetra.authy.ui.viewholders.tokens.restoreAccount.TokensCorruptedViewHolder", "com.zendetra.authy.storage.TokensStorage", "members/com.zendetra.authy.models.tasks.SyncAssetsTask", "members/com.zendetra.authy.models.tasks.AuthySyncTask", "members/com.zendetra.authy.models.push.FetchApprovalRequestsTask", "members/com.zendetra.authy.ui.adapters.SelectLogoAdapter", "members/com.zendetra.authy.ui.adapters.TransactionsAdapter", "members/com.zendetra.authy.ui.viewholders.hit.AccountsViewHolder", "members/com.zendetra.authy.models.routingRules.RegistrationRule", "members/com.zendetra.authy.models.RegistrationProcess", "members/com.zendetra.authy.util.AuthyAssetsManager", "members/com.zendetra.authy.models.analytics.AnalyticsControllerImpl", "members/com.zendetra.authy.models.AuthyDataProvider$Factory", "members/com.zendetra.authy.ui.common.LinkButton" };

  /**
   * Empty, so no static fields are injected for this module.
   */
  private static final Class<?>[] STATIC_INJECTIONS = { };

  private static final Class<?>[] INCLUDES = { AndroidModule.class, BusModule.class, ModelsModule.class, TokensModule.class, ApiModule.class, GsonModule.class, PushAuthenticationModule.class };

  /**
   * Public and without arguments, so the runtime can create the adapter from its class name alone.
   */
  public AuthyModule$$ModuleAdapter() {
    // The arguments come in Dagger 1 order: module class, entry-point keys, static injections,
    // overrides false (its bindings cannot replace others), includes, complete true (every
    // dependency of the entry points must resolve within this module set), and library false.
    super(AuthyModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override
  public AuthyModule newModule() {
    // AuthyModule holds no state, so every instance made here behaves the same.
    return new AuthyModule();
  }
}
