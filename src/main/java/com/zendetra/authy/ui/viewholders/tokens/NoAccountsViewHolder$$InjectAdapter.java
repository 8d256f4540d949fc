package com.zendetra.authy.ui.viewholders.tokens;

import com.zendetra.authy.models.ActivityLauncher;
import com.zendetra.authy.ui.viewholders.ViewHolder;
import com.zendetra.authy.util.IntentHelper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A per-type adapter that knows how to inject fields of {@link NoAccountsViewHolder}.
 */
public final class NoAccountsViewHolder$$InjectAdapter extends Binding<NoAccountsViewHolder> implements MembersInjector<NoAccountsViewHolder> {
  /**
   * Null until attach() links them.
   */
  private Binding<ActivityLauncher> activityLauncher;
  private Binding<IntentHelper> intentHelper;
  private Binding<ViewHolder> supertype;

  public NoAccountsViewHolder$$InjectAdapter() {
    // A members-only binding that fills fields but never constructs NoAccountsViewHolder; not a
    // singleton.
    super(null, "members/com.zendetra.authy.ui.viewholders.tokens.NoAccountsViewHolder", false, NoAccountsViewHolder.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    activityLauncher = (Binding<ActivityLauncher>) linker.requestBinding("com.zendetra.authy.models.ActivityLauncher", NoAccountsViewHolder.class, getClass().getClassLoader());
    intentHelper = (Binding<IntentHelper>) linker.requestBinding("com.zendetra.authy.util.IntentHelper", NoAccountsViewHolder.class, getClass().getClassLoader());
    // Lets ViewHolder's own injected fields be filled; linking still succeeds if it has none.
    supertype = (Binding<ViewHolder>) linker.requestBinding("members/com.zendetra.authy.ui.viewholders.ViewHolder", NoAccountsViewHolder.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally gather dependencies
   * This allows this adapter to fulfill dependency requests
   * of dependent adapters.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Members dependencies only, since injection targets an existing object.
    injectMembersBindings.add(activityLauncher);
    injectMembersBindings.add(intentHelper);
    injectMembersBindings.add(supertype);
  }

  /**
   * Resolve the field and method dependencies on a supplied {@link NoAccountsViewHolder} object.
   */
  @Override
  public void injectMembers(NoAccountsViewHolder object) {
    object.activityLauncher = activityLauncher.get();
    object.intentHelper = intentHelper.get();
    // Subclass fields first, then the supertype's.
    supertype.injectMembers(object);
  }
}
