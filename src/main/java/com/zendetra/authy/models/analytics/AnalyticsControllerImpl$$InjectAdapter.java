/*
 * Injects the twelve dependency fields of AnalyticsControllerImpl for Dagger 1. attach asks the
 * Linker for a binding of each Lazy-wrapped type by its string key. getDependencies reports those
 * bindings so the graph can link and check them. injectMembers then copies each binding's value
 * into the matching field of a given controller. attach must run before injectMembers, because
 * every binding field stays null until then and calling get() on it would throw a
 * NullPointerException.
 */
package com.zendetra.authy.models.analytics;

import com.zendetra.authy.models.BackupManager;
import com.zendetra.authy.models.DevicesCollection;
import com.zendetra.authy.models.MasterApp;
import com.zendetra.authy.models.UserIdProvider;
import com.zendetra.authy.models.analytics.authentication.AuthenticationLogTokenManager;
import com.zendetra.authy.models.api.apis.AccountApi;
import com.zendetra.authy.models.fingerprint.FingerprintHelper;
import com.zendetra.authy.models.tokens.TokensCollection;
import com.zendetra.authy.storage.UserInfoStorage;
import com.zendetra.authy.util.DeviceInfoProvider;
import com.zendetra.authy.util.NotificationHelper;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding representing class com.zendetra.authy.models.analytics.AnalyticsControllerImpl.  This binding
 * specifies class members requiring injection.
 */
public final class AnalyticsControllerImpl$$InjectAdapter extends Binding<AnalyticsControllerImpl> implements MembersInjector<AnalyticsControllerImpl> {
  /**
   * Each field holds the linked binding for one Lazy dependency and is null until attach runs; the
   * names mirror the controller's fields, so usersApi holds the AccountApi binding.
   */
  private Binding<Lazy<TokensCollection>> tokensCollection;
  private Binding<Lazy<UserIdProvider>> userIdProvider;
  private Binding<Lazy<UserInfoStorage>> userInfoStorage;
  private Binding<Lazy<DevicesCollection>> devicesCollection;
  private Binding<Lazy<MasterApp>> masterApp;
  private Binding<Lazy<AccountApi>> usersApi;
  private Binding<Lazy<AnalyticsManager>> analyticsManager;
  private Binding<Lazy<BackupManager>> backupManager;
  private Binding<Lazy<AuthenticationLogTokenManager>> analyticsTokenManager;
  private Binding<Lazy<FingerprintHelper>> fingerprintHelper;
  private Binding<Lazy<DeviceInfoProvider>> deviceInfoProvider;
  private Binding<Lazy<NotificationHelper>> notificationHelper;

  public AnalyticsControllerImpl$$InjectAdapter() {
    // A null provide key means this binding cannot supply new controllers and only fills the
    // members of one that already exists; the members key names the class, and false marks it as
    // not a singleton.
    super(null, "members/com.zendetra.authy.models.analytics.AnalyticsControllerImpl", false, AnalyticsControllerImpl.class);
  }

  /** {@inheritDoc} */
  @SuppressWarnings({"unchecked","rawtypes"})
  @Override
  public void attach(Linker linker) {
    // Each request uses the full Lazy<...> key string, since the key and not the field's declared
    // type decides what gets bound. AnalyticsControllerImpl.class is passed as the requiring
    // class, and this adapter's class loader loads the bound types. Changing a field type in the
    // controller means changing both the cast and the key here.
    tokensCollection = (Binding<Lazy<TokensCollection>>) linker.requestBinding("dagger.Lazy<com.zendetra.authy.models.tokens.TokensCollection>", AnalyticsControllerImpl.class, getClass().getClassLoader());
    userIdProvider = (Binding<Lazy<UserIdProvider>>) linker.requestBinding("dagger.Lazy<com.zendetra.authy.models.UserIdProvider>", AnalyticsControllerImpl.class, getClass().getClassLoader());
    userInfoStorage = (Binding<Lazy<UserInfoStorage>>) linker.requestBinding("dagger.Lazy<com.zendetra.authy.storage.UserInfoStorage>", AnalyticsControllerImpl.class, getClass().getClassLoader());
    devicesCollection = (Binding<Lazy<DevicesCollection>>) linker.requestBinding("dagger.Lazy<com.zendetra.authy.models.DevicesCollection>", AnalyticsControllerImpl.class, getClass().getClassLoader());
    masterApp = (Binding<Lazy<MasterApp>>) linker.requestBinding("dagger.Lazy<com.zendetra.authy.models.MasterApp>", AnalyticsControllerImpl.class, getClass().getClassLoader());
    usersApi = (Binding<Lazy<AccountApi>>) linker.requestBinding("dagger.Lazy<com.zendetra.authy.models.api.apis.AccountApi>", AnalyticsControllerImpl.class, getClass().getClassLoader());
    analyticsManager = (Binding<Lazy<AnalyticsManager>>) linker.requestBinding("dagger.Lazy<com.zendetra.authy.models.analytics.AnalyticsManager>", AnalyticsControllerImpl.class, getClass().getClassLoader());
    backupManager = (Binding<Lazy<BackupManager>>) linker.requestBinding("dagger.Lazy<com.zendetra.authy.models.BackupManager>", AnalyticsControllerImpl.class, getClass().getClassLoader());
    analyticsTokenManager = (Binding<Lazy<AuthenticationLogTokenManager>>) linker.requestBinding("dagger.Lazy<com.zendetra.authy.models.analytics.authentication.AuthenticationLogTokenManager>", AnalyticsControllerImpl.class, getClass().getClassLoader());
    fingerprintHelper = (Binding<Lazy<FingerprintHelper>>) linker.requestBinding("dagger.Lazy<com.zendetra.authy.models.fingerprint.FingerprintHelper>", AnalyticsControllerImpl.class, getClass().getClassLoader());
    deviceInfoProvider = (Binding<Lazy<DeviceInfoProvider>>) linker.requestBinding("dagger.Lazy<com.zendetra.authy.util.DeviceInfoProvider>", AnalyticsControllerImpl.class, getClass().getClassLoader());
    notificationHelper = (Binding<Lazy<NotificationHelper>>) linker.requestBinding("dagger.Lazy<com.zendetra.authy.util.NotificationHelper>", AnalyticsControllerImpl.class, getClass().getClassLoader());
  }

  /** {@inheritDoc} */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All twelve go into injectMembersBindings and none into getBindings, because the controller
    // is never constructed through this binding, only filled in.
    injectMembersBindings.add(tokensCollection);
    injectMembersBindings.add(userIdProvider);
    injectMembersBindings.add(userInfoStorage);
    injectMembersBindings.add(devicesCollection);
    injectMembersBindings.add(masterApp);
    injectMembersBindings.add(usersApi);
    injectMembersBindings.add(analyticsManager);
    injectMembersBindings.add(backupManager);
    injectMembersBindings.add(analyticsTokenManager);
    injectMembersBindings.add(fingerprintHelper);
    injectMembersBindings.add(deviceInfoProvider);
    injectMembersBindings.add(notificationHelper);
  }

  /** {@inheritDoc} */
  @Override
  public void injectMembers(com.zendetra.authy.models.analytics.AnalyticsControllerImpl object) {
    // Each get() yields a Lazy wrapper, so no dependency object is built here; the real object is
    // created on the controller's first call to get() on that field.
    object.tokensCollection = tokensCollection.get();
    object.userIdProvider = userIdProvider.get();
    object.userInfoStorage = userInfoStorage.get();
    object.devicesCollection = devicesCollection.get();
    object.masterApp = masterApp.get();
    object.usersApi = usersApi.get();
    object.analyticsManager = analyticsManager.get();
    object.backupManager = backupManager.get();
    object.analyticsTokenManager = analyticsTokenManager.get();
    object.fingerprintHelper = fingerprintHelper.get();
    object.deviceInfoProvider = deviceInfoProvider.get();
    object.notificationHelper = notificationHelper.get();
  }

}
