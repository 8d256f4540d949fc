/*
 * Dagger 1 binding that fills ConfirmChangePhoneActivity's three injected fields (UserIdProvider,
 * AccountApi and AnalyticsController) and then runs BaseActivity's member injection on the same
 * object. attach must run before get or injectMembers, since it resolves the four bindings those
 * methods read. getDependencies exposes the same four so the object graph can check and link them.
 */
package com.zendetra.authy.activities.settings;

import com.zendetra.authy.activities.BaseActivity;
import com.zendetra.authy.models.UserIdProvider;
import com.zendetra.authy.models.analytics.AnalyticsController;
import com.zendetra.authy.models.api.apis.AccountApi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code dagger.internal.Binding} for {@code @Inject}-annotated members on {@link
 * com.zendetra.authy.activities.settings.ConfirmChangePhoneActivity}. This binding also delegates for
 * the {@code @Inject}-annotated members in the {@link com.zendetra.authy.activities.BaseActivity}
 * superclass. Do not modify.
 */
public final class ConfirmChangePhoneActivity$$InjectAdapter
    extends
    Binding<ConfirmChangePhoneActivity>
    implements
    MembersInjector<ConfirmChangePhoneActivity>,
    Provider<ConfirmChangePhoneActivity> {
  private Binding<UserIdProvider> userIdStorage;
  private Binding<AccountApi> usersApi;
  private Binding<AnalyticsController> analyticsController;
  private Binding<BaseActivity> supertype;

  public ConfirmChangePhoneActivity$$InjectAdapter() {
    // Passing false as the singleton flag means each get builds a new activity rather than reusing
    // one.
    super("com.zendetra.authy.activities.settings.ConfirmChangePhoneActivity", "members/com.zendetra.authy.activities.settings.ConfirmChangePhoneActivity", false, ConfirmChangePhoneActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each key is a fully qualified type name, and the activity class is given as the requester of
    // the binding.
    userIdStorage = (Binding<UserIdProvider>) linker.requestBinding("com.zendetra.authy.models.UserIdProvider", ConfirmChangePhoneActivity.class, getClass().getClassLoader());
    usersApi = (Binding<AccountApi>) linker.requestBinding("com.zendetra.authy.models.api.apis.AccountApi", ConfirmChangePhoneActivity.class, getClass().getClassLoader());
    analyticsController = (Binding<AnalyticsController>) linker.requestBinding("com.zendetra.authy.models.analytics.AnalyticsController", ConfirmChangePhoneActivity.class, getClass().getClassLoader());
    // The members/ prefix requests only BaseActivity's field injection; the extra arguments
    // distinguish this lookup from the plain type lookups above.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.zendetra.authy.activities.BaseActivity", ConfirmChangePhoneActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The order matches attach; getBindings is left untouched because construction needs no
    // injected arguments.
    injectMembersBindings.add(userIdStorage);
    injectMembersBindings.add(usersApi);
    injectMembersBindings.add(analyticsController);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ConfirmChangePhoneActivity get() {
    ConfirmChangePhoneActivity result = new ConfirmChangePhoneActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ConfirmChangePhoneActivity object) {
    // Own fields are assigned before the superclass binding runs, so the inherited fields are
    // filled last on the same object.
    object.userIdStorage = userIdStorage.get();
    object.usersApi = usersApi.get();
    object.analyticsController = analyticsController.get();
    supertype.injectMembers(object);
  }
}
