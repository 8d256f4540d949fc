/*
 * Members-injection binding for AuthySyncTask. attach asks the Linker for one binding per @Inject
 * field of AuthySyncTask, plus the members binding of BackgroundTask. getDependencies reports
 * those bindings. injectMembers copies each binding's value into the matching field and then runs
 * the superclass injection. attach must run first, because every binding field stays null until
 * then. The string keys must name the exact declared field types, so adding, removing or retyping
 * an @Inject field in AuthySyncTask needs matching changes in all three methods.
 */
package com.zendetra.authy.models.tasks;

import com.zendetra.authy.models.BackupManager;
import com.zendetra.authy.models.DeviceIdProvider;
import com.zendetra.authy.models.PasswordTimestampProvider;
import com.zendetra.authy.models.UserIdProvider;
import com.zendetra.authy.models.api.BackgroundTask;
import com.zendetra.authy.models.api.apis.DevicesApi;
import com.zendetra.authy.models.api.apis.SyncApi;
import com.zendetra.authy.models.tokens.TokensConfig;
import com.squareup.otto.Bus;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding representing injection for com.zendetra.authy.models.tasks.AuthySyncTask.
 */
public final class AuthySyncTask$$InjectAdapter extends Binding<AuthySyncTask>
    implements MembersInjector<AuthySyncTask> {
  /**
   * These three hold bindings for Lazy wrappers, so the task receives a Lazy and gets the
   * underlying object only when it calls get on it.
   */
  private Binding<Lazy<SyncApi>> syncApi;
  private Binding<Lazy<DevicesApi>> devicesApi;
  private Binding<Lazy<DeviceIdProvider>> deviceId;
  private Binding<UserIdProvider> userIdProvider;
  private Binding<PasswordTimestampProvider> passwordTimeStampProvider;
  private Binding<TokensConfig> tokensConfig;
  private Binding<BackupManager> backupManager;
  private Binding<Bus> bus;
  /**
   * Binding that injects the fields AuthySyncTask inherits from BackgroundTask.
   */
  private Binding<BackgroundTask> supertype;

  public AuthySyncTask$$InjectAdapter() {
    // No provide key is given, only a members key, so this binding fills the fields of an
    // AuthySyncTask that already exists instead of creating one. The false marks it as not a
    // singleton.
    super(null, "members/com.zendetra.authy.models.tasks.AuthySyncTask", false, AuthySyncTask.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each request names AuthySyncTask as the requester and uses this class's loader to resolve
    // the key.
    syncApi = (Binding<Lazy<SyncApi>>) linker.requestBinding("dagger.Lazy<com.zendetra.authy.models.api.apis.SyncApi>", AuthySyncTask.class, getClass().getClassLoader());
    devicesApi = (Binding<Lazy<DevicesApi>>) linker.requestBinding("dagger.Lazy<com.zendetra.authy.models.api.apis.DevicesApi>", AuthySyncTask.class, getClass().getClassLoader());
    deviceId = (Binding<Lazy<DeviceIdProvider>>) linker.requestBinding("dagger.Lazy<com.zendetra.authy.models.DeviceIdProvider>", AuthySyncTask.class, getClass().getClassLoader());
    userIdProvider = (Binding<UserIdProvider>) linker.requestBinding("com.zendetra.authy.models.UserIdProvider", AuthySyncTask.class, getClass().getClassLoader());
    passwordTimeStampProvider = (Binding<PasswordTimestampProvider>) linker.requestBinding("com.zendetra.authy.models.PasswordTimestampProvider", AuthySyncTask.class, getClass().getClassLoader());
    tokensConfig = (Binding<TokensConfig>) linker.requestBinding("com.zendetra.authy.models.tokens.TokensConfig", AuthySyncTask.class, getClass().getClassLoader());
    backupManager = (Binding<BackupManager>) linker.requestBinding("com.zendetra.authy.models.BackupManager", AuthySyncTask.class, getClass().getClassLoader());
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", AuthySyncTask.class, getClass().getClassLoader());
    // The "members/" prefix asks for field injection of the BackgroundTask part of the object, not
    // for a new BackgroundTask.
    supertype = (Binding<BackgroundTask>) linker.requestBinding("members/com.zendetra.authy.models.api.BackgroundTask", AuthySyncTask.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally gather the complete dependencies of this binding.
   * Prefer implementing {@link #attach(Linker)} as a lighter-weight
   * alternative.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every binding goes into injectMembersBindings and none into getBindings, since this binding
    // only injects fields and never builds an instance.
    injectMembersBindings.add(syncApi);
    injectMembersBindings.add(devicesApi);
    injectMembersBindings.add(deviceId);
    injectMembersBindings.add(userIdProvider);
    injectMembersBindings.add(passwordTimeStampProvider);
    injectMembersBindings.add(tokensConfig);
    injectMembersBindings.add(backupManager);
    injectMembersBindings.add(bus);
    injectMembersBindings.add(supertype);
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * recursively injecting all of its dependencies.
   *
   * @param object An object instance
   */
  @Override
  public void injectMembers(AuthySyncTask object) {
    // The task's fields are assigned directly, so they must stay visible to this package.
    object.syncApi = syncApi.get();
    object.devicesApi = devicesApi.get();
    object.deviceId = deviceId.get();
    object.userIdProvider = userIdProvider.get();
    object.passwordTimeStampProvider = passwordTimeStampProvider.get();
    object.tokensConfig = tokensConfig.get();
    object.backupManager = backupManager.get();
    object.bus = bus.get();
    // The superclass fields are injected after the task's own fields.
    supertype.injectMembers(object);
  }

}
