/*
 * Performs Dagger member injection for CreatePasswordViewHolder. attach requests the
 * HitKeyProvider binding by its key, along with the ViewHolder members binding. getDependencies
 * reports both so the graph can check them. injectMembers sets keyProvider and then lets the
 * supertype binding inject inherited members. attach must run before injectMembers, since both
 * binding fields start null.
 */
package com.zendetra.authy.ui.viewholders.hit;

import com.zendetra.authy.models.hit.HitKeyProvider;
import com.zendetra.authy.ui.viewholders.ViewHolder;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class CreatePasswordViewHolder$$InjectAdapter extends Binding<CreatePasswordViewHolder> implements MembersInjector<CreatePasswordViewHolder> {
  private Binding<HitKeyProvider> keyProvider;
  private Binding<ViewHolder> supertype;

  public CreatePasswordViewHolder$$InjectAdapter() {
    // The null provide key makes this a members-only binding: it injects into existing holders and
    // never constructs one.
    super(null, "members/com.zendetra.authy.ui.viewholders.hit.CreatePasswordViewHolder", false, CreatePasswordViewHolder.class);
  }

  @Override
  public void attach(Linker linker) {
    keyProvider = (Binding<HitKeyProvider>) linker.requestBinding("com.zendetra.authy.models.hit.HitKeyProvider", CreatePasswordViewHolder.class, getClass().getClassLoader());
    // The extra flags let ViewHolder be requested even though it has no injectable members of its
    // own.
    supertype = (Binding<ViewHolder>) linker.requestBinding("members/com.zendetra.authy.ui.viewholders.ViewHolder", CreatePasswordViewHolder.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(keyProvider);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(CreatePasswordViewHolder object) {
    object.keyProvider = keyProvider.get();
    supertype.injectMembers(object);
  }

}
