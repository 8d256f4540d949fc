/*
 * Supplies SettingsActivity instances and fills their five injected fields from the dependency
 * graph. attach resolves each dependency by its string key, get builds an activity with its
 * no-argument constructor and injects it, and injectMembers assigns each binding's current value
 * to its field. No supertype binding is requested, so only fields declared on SettingsActivity
 * itself are filled. attach must run first, because every binding field stays null until then.
 */
package com.zendetra.authy.activities.settings;

import com.zendetra.authy.models.DevicesCollection;
import com.zendetra.authy.models.LockManager;
import com.zendetra.authy.models.UserIdProvider;
import com.zendetra.authy.models.api.apis.AccountApi;
import com.zendetra.authy.storage.UserInfoStorage;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class SettingsActivity$$InjectAdapter extends Binding<SettingsActivity> implements Provider<SettingsActivity>, MembersInjector<SettingsActivity> {
  private Binding<DevicesCollection> devicesStorage;
  private Binding<UserInfoStorage> userInfoStorage;
  /**
   * Field names follow the activity's field names rather than the injected types, for example
   * UserIdProvider is held in userIdStorage.
   */
  private Binding<UserIdProvider> userIdStorage;
  private Binding<AccountApi> usersApi;
  private Binding<LockManager> lockManager;

  public SettingsActivity$$InjectAdapter() {
    // The false argument leaves the binding unscoped, so each get returns a new activity.
    super("com.zendetra.authy.activities.settings.SettingsActivity", "members/com.zendetra.authy.activities.settings.SettingsActivity", false, SettingsActivity.class);
  }

  @Override public void attach(Linker linker) {
    // Lookups are by full class-name strings, so moving or renaming a dependency class requires
    // the matching string here to change.
    devicesStorage = (Binding<DevicesCollection>) linker.requestBinding("com.zendetra.authy.models.DevicesCollection", SettingsActivity.class, getClass().getClassLoader());
    userInfoStorage = (Binding<UserInfoStorage>) linker.requestBinding("com.zendetra.authy.storage.UserInfoStorage", SettingsActivity.class, getClass().getClassLoader());
    userIdStorage = (Binding<UserIdProvider>) linker.requestBinding("com.zendetra.authy.models.UserIdProvider", SettingsActivity.class, getClass().getClassLoader());
    usersApi = (Binding<AccountApi>) linker.requestBinding("com.zendetra.authy.models.api.apis.AccountApi", SettingsActivity.class, getClass().getClassLoader());
    lockManager = (Binding<LockManager>) linker.requestBinding("com.zendetra.authy.models.LockManager", SettingsActivity.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> injectedBindings, Set<Binding<?>> notInjectedBindings) {
    // All five field dependencies go into the second set and none into the first, so the graph
    // links every one of them.
    notInjectedBindings.add(devicesStorage);
    notInjectedBindings.add(userInfoStorage);
    notInjectedBindings.add(userIdStorage);
    notInjectedBindings.add(usersApi);
    notInjectedBindings.add(lockManager);
  }

  @Override public SettingsActivity get() {
    SettingsActivity result = new SettingsActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(SettingsActivity object) {
    object.devicesStorage = devicesStorage.get();
    object.userInfoStorage = userInfoStorage.get();
    object.userIdStorage = userIdStorage.get();
    object.usersApi = usersApi.get();
    object.lockManager = lockManager.get();
  }
}
