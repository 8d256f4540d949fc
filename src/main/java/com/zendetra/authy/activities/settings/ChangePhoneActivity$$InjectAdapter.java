/*
 * Dagger 1 binding that fills ChangePhoneActivity's injected AccountApi and UserIdProvider fields
 * and then hands the same object to the BaseActivity members binding. The linker calls attach
 * first to resolve the three bindings by key. getDependencies then reports them for graph
 * checking. Only after that may get or injectMembers read from them, because before attach the
 * fields are still null.
 */
package com.zendetra.authy.activities.settings;

import com.zendetra.authy.activities.BaseActivity;
import com.zendetra.authy.models.UserIdProvider;
import com.zendetra.authy.models.api.apis.AccountApi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code dagger.internal.Binding} for {@code @Inject}-annotated members on {@link
 * com.zendetra.authy.activities.settings.ChangePhoneActivity}. This binding also delegates for the
 * {@code @Inject}-annotated members in the {@link com.zendetra.authy.activities.BaseActivity}
 * superclass. Do not modify.
 */
public final class ChangePhoneActivity$$InjectAdapter extends Binding<ChangePhoneActivity>
    implements MembersInjector<ChangePhoneActivity>, Provider<ChangePhoneActivity> {
  private Binding<AccountApi> usersApi;
  private Binding<UserIdProvider> userIdStorage;
  private Binding<BaseActivity> supertype;

  public ChangePhoneActivity$$InjectAdapter() {
    // The first key provides the type and the second, with the members/ prefix, injects its
    // fields; false marks the binding as not a singleton.
    super("com.zendetra.authy.activities.settings.ChangePhoneActivity", "members/com.zendetra.authy.activities.settings.ChangePhoneActivity", false, ChangePhoneActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    usersApi = (Binding<AccountApi>) linker.requestBinding("com.zendetra.authy.models.api.apis.AccountApi", ChangePhoneActivity.class, getClass().getClassLoader());
    userIdStorage = (Binding<UserIdProvider>) linker.requestBinding("com.zendetra.authy.models.UserIdProvider", ChangePhoneActivity.class, getClass().getClassLoader());
    // The members/ key asks only for BaseActivity's field injection, not for a way to construct a
    // BaseActivity.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.zendetra.authy.activities.BaseActivity", ChangePhoneActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three are listed as members-injection dependencies. getBindings stays empty because the
    // no-argument constructor needs no injected arguments.
    injectMembersBindings.add(usersApi);
    injectMembersBindings.add(userIdStorage);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ChangePhoneActivity get() {
    // Builds a fresh instance with the no-argument constructor and injects it; Android-created
    // activities go through injectMembers instead.
    ChangePhoneActivity result = new ChangePhoneActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ChangePhoneActivity object) {
    object.usersApi = usersApi.get();
    object.userIdStorage = userIdStorage.get();
    // This class's fields are set first, then the inherited ones, so both sets are filled before
    // the method returns.
    supertype.injectMembers(object);
  }
}
