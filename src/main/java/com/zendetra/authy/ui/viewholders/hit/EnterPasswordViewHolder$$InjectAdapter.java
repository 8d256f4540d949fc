/*
 * Performs Dagger member injection for EnterPasswordViewHolder. attach requests the HitKeyProvider
 * binding and the ViewHolder members binding. getDependencies reports both to the graph.
 * injectMembers sets hitKeyProvider and then injects inherited members through the supertype
 * binding. attach must run first, because injectMembers dereferences both bindings.
 */
package com.zendetra.authy.ui.viewholders.hit;

import com.zendetra.authy.models.hit.HitKeyProvider;
import com.zendetra.authy.ui.viewholders.ViewHolder;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class EnterPasswordViewHolder$$InjectAdapter extends Binding<EnterPasswordViewHolder> implements MembersInjector<EnterPasswordViewHolder> {
  private Binding<HitKeyProvider> hitKeyProvider;
  private Binding<ViewHolder> supertype;

  public EnterPasswordViewHolder$$InjectAdapter() {
    // The null provide key means this binding only injects into holders that already exist and
    // never constructs one.
    super(null, "members/com.zendetra.authy.ui.viewholders.hit.EnterPasswordViewHolder", false, EnterPasswordViewHolder.class);
  }

  @Override
  public void attach(Linker linker) {
    hitKeyProvider = (Binding<HitKeyProvider>) linker.requestBinding("com.zendetra.authy.models.hit.HitKeyProvider", EnterPasswordViewHolder.class, getClass().getClassLoader());
    // The extra flags allow ViewHolder to be requested even though it declares no injectable
    // members itself.
    supertype = (Binding<ViewHolder>) linker.requestBinding("members/com.zendetra.authy.ui.viewholders.ViewHolder", EnterPasswordViewHolder.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(hitKeyProvider);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(EnterPasswordViewHolder object) {
    object.hitKeyProvider = hitKeyProvider.get();
    supertype.injectMembers(object);
  }

}
