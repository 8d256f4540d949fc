/*
 * Dagger members-injection binding for TokensCorruptedViewHolder that fills its three injected
 * fields and then hands the same object to the ViewHolder supertype's members binding. The linker
 * calls attach first to resolve each dependency by its key. getDependencies then reports those
 * bindings, and injectMembers copies each binding's value into the target. injectMembers depends
 * on attach having run, since the binding fields stay null until then.
 */
package com.zendetra.authy.ui.viewholders.tokens.restoreAccount;

import com.zendetra.authy.models.ActivityLauncher;
import com.zendetra.authy.models.UserIdProvider;
import com.zendetra.authy.models.api.apis.RegistrationApi;
import com.zendetra.authy.ui.viewholders.ViewHolder;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class TokensCorruptedViewHolder$$InjectAdapter extends Binding<TokensCorruptedViewHolder> implements MembersInjector<TokensCorruptedViewHolder> {
  private Binding<RegistrationApi> registrationApi;
  private Binding<UserIdProvider> userIdProvider;
  private Binding<ActivityLauncher> activityLauncher;
  private Binding<ViewHolder> supertype;

  public TokensCorruptedViewHolder$$InjectAdapter() {
    // A null provide key means this binding can only inject members of an existing instance and
    // never constructs one; false marks it as not a singleton.
    super(null, "members/com.zendetra.authy.ui.viewholders.tokens.restoreAccount.TokensCorruptedViewHolder", false, TokensCorruptedViewHolder.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    registrationApi = (Binding<RegistrationApi>) linker.requestBinding("com.zendetra.authy.models.api.apis.RegistrationApi", TokensCorruptedViewHolder.class, getClass().getClassLoader());
    userIdProvider = (Binding<UserIdProvider>) linker.requestBinding("com.zendetra.authy.models.UserIdProvider", TokensCorruptedViewHolder.class, getClass().getClassLoader());
    activityLauncher = (Binding<ActivityLauncher>) linker.requestBinding("com.zendetra.authy.models.ActivityLauncher", TokensCorruptedViewHolder.class, getClass().getClassLoader());
    // The extra flags allow the ViewHolder members binding to exist even if that class declares
    // nothing to inject.
    supertype = (Binding<ViewHolder>) linker.requestBinding("members/com.zendetra.authy.ui.viewholders.ViewHolder", TokensCorruptedViewHolder.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(registrationApi);
    injectMembersBindings.add(userIdProvider);
    injectMembersBindings.add(activityLauncher);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(TokensCorruptedViewHolder object) {
    object.registrationApi = registrationApi.get();
    object.userIdProvider = userIdProvider.get();
    object.activityLauncher = activityLauncher.get();
    // The subclass fields are set first, then the supertype binding injects the inherited members
    // on the same object.
    supertype.injectMembers(object);
  }

}
