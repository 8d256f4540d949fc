/*
 * Dagger 1 binding that creates UserInfoFragment instances and fills their four injected fields.
 * The linker calls attach first, which resolves a binding for each dependency by its class-name
 * key. getDependencies then reports all four as members-injection dependencies, and get or
 * injectMembers reads a value from each binding into the fragment. attach must run before get or
 * injectMembers, because the binding fields stay null until then.
 */
package com.zendetra.authy.activities.settings;

import com.zendetra.authy.models.ActivityLauncher;
import com.zendetra.authy.models.LockManager;
import com.zendetra.authy.models.UserIdProvider;
import com.zendetra.authy.storage.UserInfoStorage;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Serves as a {@code dagger.internal.Binding}
 * for {@code com.zendetra.authy.activities.settings.UserInfoFragment}.
 */
public final class UserInfoFragment$$InjectAdapter extends Binding<UserInfoFragment>
    implements Provider<UserInfoFragment>, MembersInjector<UserInfoFragment> {
  private Binding<UserInfoStorage> storage;

  private Binding<UserIdProvider> userIdProvider;

  private Binding<ActivityLauncher> launcher;

  private Binding<LockManager> lockManager;

  /** Construct a binding which is linked into the application. */
  public UserInfoFragment$$InjectAdapter() {
    // Registers under both the provide key and the members key. The false flag marks the binding
    // as not a singleton, so every get() builds a new fragment. The class is passed as the
    // requirer used in error reporting.
    super("com.zendetra.authy.activities.settings.UserInfoFragment", "members/com.zendetra.authy.activities.settings.UserInfoFragment", false, UserInfoFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    storage = (Binding<UserInfoStorage>) linker.requestBinding("com.zendetra.authy.storage.UserInfoStorage", UserInfoFragment.class, getClass().getClassLoader());
    userIdProvider = (Binding<UserIdProvider>) linker.requestBinding("com.zendetra.authy.models.UserIdProvider", UserInfoFragment.class, getClass().getClassLoader());
    launcher = (Binding<ActivityLauncher>) linker.requestBinding("com.zendetra.authy.models.ActivityLauncher", UserInfoFragment.class, getClass().getClassLoader());
    lockManager = (Binding<LockManager>) linker.requestBinding("com.zendetra.authy.models.LockManager", UserInfoFragment.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four go in the members set and none in getBindings, because the fragment is built with a
    // no-argument constructor and receives its dependencies only through fields.
    injectMembersBindings.add(storage);
    injectMembersBindings.add(userIdProvider);
    injectMembersBindings.add(launcher);
    injectMembersBindings.add(lockManager);
  }

  @Override
  public UserInfoFragment get() {
    UserInfoFragment result = new UserInfoFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(UserInfoFragment object) {
    object.storage = storage.get();
    object.userIdProvider = userIdProvider.get();
    object.launcher = launcher.get();
    object.lockManager = lockManager.get();
  }

}
